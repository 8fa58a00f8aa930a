/*
 * Shows general-ledger lines for bank reconciliation in an editable table and saves newly ticked
 * lines back to the server. When rows load, each node records whether its line was already
 * cleared. That flag makes the checkbox read-only for rows that were cleared, and on save it
 * filters the rows so that only lines moved from uncleared to cleared are sent. Subclasses supply
 * the queries. This class adds the save button, the column layout, and the three total rows
 * (starting balance, month total, ending balance) for PDF and spreadsheet output.
 */
package pos.report;

import bb.common.GLByDateTotalResult;
import bb.common.GeneralLedgerByDateListResult;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ListUIInfoPane;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberwithTwoRenderer;
import bb.gui.swing.renderer.CVAddressAndEmployeeRenderer;
import bb.gui.swing.renderer.ChartOfAccountRenderer;
import bb.gui.swing.renderer.CheckRenderer;
import bb.gui.swing.renderer.GLTypeRenderer;
import bb.gui.swing.renderer.GeneralLedgerRenderer;

import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;

import pos.swing.PosCheckBoxRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

public abstract class BankReconciliationListUI extends AbstractListUI {

    /**
     * Client-property key under which each row node keeps the clear state it had when loaded;
     * later edits change the row's value object but not this property.
     */
    public static String ORIGINAL_VALUE = "original_value";

    public BankReconciliationListUI() {
        super(false);
        final BB2UIButton btnSave = new BB2UIButton(AccountingUtil.getString("BankReconciliationListUI.Save"));
        // The save button reaches the search pane through an ancestor listener, so its panel is
        // added when ancestorAdded fires for the search pane, not while the constructor runs.
        getSearchPane().addAncestorListener(new AncestorListener() {

            public void ancestorAdded(AncestorEvent event) {
                JPanel pane = new JPanel(new BorderLayout());
                pane.add(new JLabel(" "), "North");
                pane.add(btnSave, "Center");
                BankReconciliationListUI.this.getSearchPane().add(pane);
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
            }
        });

        btnSave.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveClearData();
            }
        });
    }

    @Override
    protected Class getVOClass() {
        return GeneralLedgerByDateListResult.class;
    }

    protected boolean hasInfoPane() {
        return true;
    }

    @Override
    protected TTable createTable() {
        HyperElementTable table = new HyperElementTable() {

            public boolean isCellEditable(int row, int column) {
                // rows that were already cleared keep their "clear" checkbox read-only
                if (column == 11) {
                    // Index 11 is the position of the clear attribute in the list built below
                    // (glNumber is 0, credit 9, checkNumber 10). A row whose loaded state was true
                    // stays read-only. Every other cell falls through to the parent rule, and
                    // createClientProperty's third argument is false for every column except
                    // clear.
                    BB2Node element = (BB2Node) getElementByRowIndex(row);
                    boolean originalValue = (Boolean) element.getClientProperty(ORIGINAL_VALUE);
                    if (originalValue) {
                        return false;
                    }
                }
                return super.isCellEditable(row, column);
            }

            // Runs as each value object is attached to its node. The clear state is copied before
            // the user object is set, so the node holds the state as loaded, and both
            // isCellEditable and saveClearData compare against it.
            protected void putNodeUserObject(BB2Node element, Object vo) {
                if (vo instanceof GeneralLedgerByDateListResult) {
                    GeneralLedgerByDateListResult result = (GeneralLedgerByDateListResult) vo;
                    element.putClientProperty(ORIGINAL_VALUE, result.isClear());
                }
                element.setUserObject(vo);
            }
        };
        // Attribute order sets column order. Debit and credit are the 9th and 10th columns
        // (indices 8 and 9), and the PDF and spreadsheet total rows line up with them.
        ArrayList<ElementAttribute> attrs = new ArrayList<ElementAttribute>();
        String prefix = "bb2.";
        attrs.add(HyperElementTable.createClientProperty(prefix + "glNumber",
                AccountingUtil.getString("GeneralLedgerByDateListResult.GL"), false, new GeneralLedgerRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "accountType",
                AccountingUtil.getString("GeneralLedgerByDateListResult.Type"), false, new GLTypeRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "transactionDate",
                AccountingUtil.getString("GeneralLedgerByDateListResult.Date"), false, new DateRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "accountNumber",
                AccountingUtil.getString("GeneralLedgerByDateListResult.AccountNumber"), false, new ChartOfAccountRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "accountDesctiption",
                AccountingUtil.getString("GeneralLedgerByDateListResult.AccountDesctiption"), false));
        attrs.add(HyperElementTable.createClientProperty(prefix + "description",
                AccountingUtil.getString("GeneralLedgerByDateListResult.GLDesctiption"), false));
        attrs.add(HyperElementTable.createClientProperty(prefix + "addressId",
                AccountingUtil.getString("GeneralLedgerByDateListResult.VendorID"), false, new CVAddressAndEmployeeRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "addressName",
                AccountingUtil.getString("GeneralLedgerByDateListResult.Name"), false));
        attrs.add(HyperElementTable.createClientProperty(prefix + "debit",
                AccountingUtil.getString("GeneralLedgerByDateListResult.DEBIT"), false, new NumberwithTwoRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "credit",
                AccountingUtil.getString("GeneralLedgerByDateListResult.CREDIT"), false, new NumberwithTwoRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "checkNumber",
                AccountingUtil.getString("GeneralLedgerByDateListResult.Check"), false, new CheckRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "clear",
                AccountingUtil.getString("BankReconciliationListUI.Clear"),
                true, PosCheckBoxRenderer.class.getName(), BooleanEditor.class.getName(), Integer.valueOf(38)));

        table.registerElementClassAttributes(BB2Node.class, attrs);
        table.initExtendColumn();
        table.setEditable(true);
        return table;
    }

    /**
     * Collects the GL numbers of rows that were not cleared when loaded but are now marked clear;
     * rows cleared at load are skipped even though their checkbox also reads true. For example,
     * three rows loaded as false, true, false, with the first now ticked, send only the first
     * row's GL number. With nothing collected it shows the no-data message and makes no server
     * call.
     */
    private void saveClearData() {
        HyperElementTable table = (HyperElementTable) getTable();
        ArrayList<String> glNumbers = new ArrayList<String>();
        table.getAllObjectToList();
        Iterator it = table.getDataBox().iterator();
        while (it.hasNext()) {
            BB2Node node = (BB2Node) it.next();
            if (!Boolean.TRUE.equals(node.getClientProperty(ORIGINAL_VALUE))) {
                GeneralLedgerByDateListResult result = (GeneralLedgerByDateListResult) node.getUserObject();
                if (result.isClear()) {
                    glNumbers.add(result.getGlNumber());
                }
            }
        }
        if (glNumbers.isEmpty()) {
            CommonUI.showNoData(this);
            return;
        }
        try {
            // On success the success message is shown and the list is disposed, so seeing the data
            // again needs a new search. On a server error the exception is shown and the list
            // stays open with its edits.
            AccountingServerActionManager.getInstance().ClearGeneralLedgers(glNumbers);
            CommonUI.showSuccess(this);
            dispose();
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }
    }

    public ListUIInfoPane getInfoPane() {
        return new BankReconciliationTotalTablePane(this);
    }

    /**
     * Writes one total row twelve columns wide: the title spans 2, an empty cell spans 6, then
     * debit, then credit, then an empty cell spans 2. Since 2 + 6 = 8, debit lands at column index
     * 8 and credit at 9, under the DEBIT and CREDIT columns. Amounts are formatted to two decimal
     * places.
     */
    private void addPfdTotal(PdfPTable table, String title, BigDecimal debit, BigDecimal credit) {
        Phrase phrase = TemplateGenerator.getPhraseFromText(title, PrintConstant.VALUE_FONT_8);
        PdfPCell cell = new PdfPCell(phrase);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(2);
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(6);
        table.addCell(cell);

        phrase = TemplateGenerator.getPhraseFromText(ClientUtil.getNumberString(debit, 2), PrintConstant.VALUE_FONT_8);
        cell = new PdfPCell(phrase);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        phrase = TemplateGenerator.getPhraseFromText(ClientUtil.getNumberString(credit, 2), PrintConstant.VALUE_FONT_8);
        cell = new PdfPCell(phrase);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(2);
        table.addCell(cell);
    }

    /**
     * Returns the number of rows added to the PDF table. That is 0 when there are no totals, and
     * otherwise 3: starting balance, month total and ending balance, each written by addPfdTotal.
     */
    public int printTotalPdf(PdfPTable table, Object total, PrintJobSwingWorker worker) throws Exception {
        GLByDateTotalResult item = (GLByDateTotalResult) total;
        if (item == null) {
            return 0;
        }
        addPfdTotal(table, AccountingUtil.getString("GLCurrentBalanceForSpecifiedGLAccountUI.StartingBalance"),
                item.getStartingBalanceDebit(), item.getStartingBalanceCredit());

        addPfdTotal(table, AccountingUtil.getString("GLLedgerListUI.MonthTotal"),
                item.getTotalDebit(), item.getTotalCredit());

        addPfdTotal(table, AccountingUtil.getString("GLLedgerListUI.EndingBalance"),
                item.getEndingBalanceDebit(), item.getEndingBalanceCredit());

        return 3;
    }

    /**
     * Returns the row after the last one written, so the caller can continue below it. Writing
     * starts at currentRow + 1. Starting at 10, the DEBIT/CREDIT header goes to row 11, starting
     * balance to 12, month total to 13 and ending balance to 14, and 15 is returned. With no
     * totals the row comes back unchanged.
     */
    public int printTotalXLS(int currentRow, WritableSheet sheet, Object object, PrintJobSwingWorker worker) throws Exception {
        GLByDateTotalResult item = (GLByDateTotalResult) object;
        if (item == null) {
            return currentRow;
        }

        BigDecimal credit = item.getTotalCredit();
        BigDecimal debit = item.getTotalDebit();

        BigDecimal startCre = item.getStartingBalanceCredit();
        BigDecimal startDeb = item.getStartingBalanceDebit();

        BigDecimal endCre = item.getEndingBalanceCredit();
        BigDecimal endDeb = item.getEndingBalanceDebit();
        int col = 0;
        WritableCell label;
        currentRow++;
        // Header cells go in columns 8 and 9, the same indices the debit and credit columns have
        // in the list table.
        label = new Label(col + 8, currentRow, AccountingUtil.getString("GeneralLedgerByDateListResult.DEBIT"));
        sheet.addCell(label);
        label = new Label(col + 9, currentRow, AccountingUtil.getString("GeneralLedgerByDateListResult.CREDIT"));
        sheet.addCell(label);

        currentRow++;
        label = new Label(col, currentRow, AccountingUtil.getString("GLCurrentBalanceForSpecifiedGLAccountUI.StartingBalance"));
        sheet.addCell(label);
        // A null amount leaves its cell blank; the row label is still written.
        if (startDeb != null) {
            worker.addXLSCell(startDeb, currentRow, col + 8, sheet);
        }

        if (startCre != null) {
            worker.addXLSCell(startCre, currentRow, col + 9, sheet);
        }

        currentRow++;
        label = new Label(col, currentRow, AccountingUtil.getString("GLLedgerListUI.MonthTotal"));
        sheet.addCell(label);
        if (debit != null) {
            worker.addXLSCell(debit, currentRow, col + 8, sheet);
        }

        if (credit != null) {
            worker.addXLSCell(credit, currentRow, col + 9, sheet);
        }

        currentRow++;
        label = new Label(col, currentRow, AccountingUtil.getString("GLLedgerListUI.EndingBalance"));
        sheet.addCell(label);
        if (endDeb != null) {
            worker.addXLSCell(endDeb, currentRow, col + 8, sheet);
        }

        if (endCre != null) {
            worker.addXLSCell(endCre, currentRow, col + 9, sheet);
        }
        currentRow++;

        return currentRow;
    }
}
