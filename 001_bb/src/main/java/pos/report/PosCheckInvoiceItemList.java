/*
 * Lists CheckInvoiceItemListResult lines with a signature thumbnail, shows totals per currency
 * (AccountingTotalMoneyResult) in its info pane, and prints the list as a check sheet through a
 * ListReportGenerator that uses this class as its Report. The data field, filled through setData,
 * is shared by signForAll, getRows and the generator. The class is abstract, and the Sign for all
 * button starts hidden; getBtnSignForAll exposes it. A signature taken by Sign for all is
 * preferred over the ones stored on the invoices when the sheet is given its signature image.
 */
package pos.report;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import bb.common.AccountingTotalMoneyResult;
import bb.common.BB2Util;
import bb.common.CheckInvoiceItemListResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.ListReportGenerator;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintHeaderFooterPageEvents;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import calralia.ElementAttribute;
import calralia.table.TTable;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import jxl.write.WritableSheet;
import pos.receipt.SigPane;

/**
 * A paged list of invoices (or credit memos) of a period with whether each is signed, the totals
 * per currency below, and a print of the whole list as a check sheet (PDF or XLS).
 */
public abstract class PosCheckInvoiceItemList extends AbstractListUI implements PrintableDetailUI,
		ListReportGenerator.Report {
	private static final long serialVersionUID = 1L;
	/**
	 * The order of this array is shared by the table's first columns, getColumnTitles and getRows,
	 * so these must stay in step; for example, index 6 is totalNet in all three.
	 */
	private static final String[] COLUMNS = { "arNumber", "invoiceDate", "customerId", "customerName",
			"customerFlatNo", "currency", "totalNet", "totalTax", "grandTotal" };

	private final JButton btnSignForAll = new JButton(CompanySettingsUtil.getString("PosCheckSheetPane.SignForAll"));
	/**
	 * Never null, because setData replaces null with an empty list, so the loops over it need no
	 * null check.
	 */
	private Collection<?> data = new ArrayList<Object>();
	private Date fromDate;
	private Date toDate;
	/** The signature Sign for all took last, printed on the sheet. */
	private byte[] signature;

	public PosCheckInvoiceItemList() {
		// Hidden at first; only code holding getBtnSignForAll can show it.
		btnSignForAll.setVisible(false);
		getSearchPane().add(btnSignForAll);
		btnSignForAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				signForAll();
			}
		});
		addLinkButton(bb.gui.base.GeneralUtil.getString("ButtonPane.Print"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PrintDetailSettingUI.print(PosCheckInvoiceItemList.this);
			}
		});
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The renderer is chosen by column name: totalNet and totalTax (the "total" prefix) and
		// grandTotal get two decimals, invoiceDate gets a date renderer, and every other column is
		// left-aligned.
		for (String column : COLUMNS)
			attributes.add(HyperElementTable.createClientProperty("bb2." + column, title(column), false, column
					.startsWith("total") || column.equals("grandTotal") ? new BigDecimalwithTwoRenderer()
					: column.equals("invoiceDate") ? new DateRenderer() : new LeftRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.signature", title("signature"), false,
				new DefaultTableCellRenderer() {
					private static final long serialVersionUID = 1L;

					@Override
					protected void setValue(Object value) {
						// The cell value is the signature's bytes. The icon is scaled to 16 pixels
						// high, with width -1 keeping the proportions, and no icon is shown when
						// the conversion gives null.
						ImageIcon icon = BB2Util.getImageIconFromByteArray((byte[]) value);
						setIcon(icon == null ? null : new ImageIcon(icon.getImage().getScaledInstance(-1, 16,
								java.awt.Image.SCALE_SMOOTH)));
					}
				}));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		return table;
	}

	/**
	 * Takes one signature on the register's signature pad and stores it on each unsigned invoice
	 * of the list, then loads the list again.
	 */
	private void signForAll() {
		SigPane pad = new SigPane(null, null);
		// Clicking the pad's image button takes the signature. When no image bytes come back,
		// nothing is sent to the server.
		pad.getBtnImage().doClick();
		byte[] bytes = BB2Util.getByteArrayFromImageIcon(pad.getImageIcon());
		if (bytes == null)
			return;
		// Only invoices without a signature are sent, so invoices that are already signed keep
		// their own.
		ArrayList<String> unsigned = new ArrayList<String>();
		for (Object o : data)
			if (((CheckInvoiceItemListResult) o).getSignature() == null)
				unsigned.add(((CheckInvoiceItemListResult) o).getArNumber());
		try {
			AccountingServerActionManager.getInstance().signInvoices(unsigned, bytes);
			// The signature is kept only after the server accepts it. refresh then reloads the
			// list so the new signatures show. On failure, the previous value stays and the
			// exception is shown.
			signature = bytes;
			refresh();
		} catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	private static String title(String column) {
		return CompanySettingsUtil.getString("PosCheckSheetPane." + column);
	}

	@Override
	protected boolean hasInfoPane() {
		return true;
	}

	@Override
	public ListUIInfoPane getInfoPane() {
		// A new pane is built on each call. Its setData expects a collection of
		// AccountingTotalMoneyResult, one row per currency; anything else leaves the table empty.
		return new ListUIInfoPane() {
			private static final long serialVersionUID = 1L;
			private final DefaultTableModel model = new DefaultTableModel(new Object[] {
					AccountingUtil.getString("ARAgingInvoiceByIdListUI.Currency"),
					AccountingUtil.getString("ARHomePageByDateSearchPane.UnitTotal"),
					AccountingUtil.getString("ARHomePageByDateSearchPane.TotalDiscount"),
					AccountingUtil.getString("ARHomePageByDateSearchPane.TotalNet"),
					AccountingUtil.getString("ARHomePageByDateSearchPane.TotalTax"),
					AccountingUtil.getString("ARHomePageByDateSearchPane.GrandTotal") }, 0);
			{
				setLayout(new BorderLayout());
				JTable table = new JTable(model);
				// Disabling the table makes the totals read-only.
				table.setEnabled(false);
				add(table.getTableHeader(), BorderLayout.NORTH);
				add(table, BorderLayout.CENTER);
			}

			@Override
			public void setData(Object totals) {
				// Clearing first replaces the old totals rather than adding to them.
				model.setRowCount(0);
				if (totals instanceof Collection)
					for (Object o : (Collection<?>) totals) {
						AccountingTotalMoneyResult t = (AccountingTotalMoneyResult) o;
						model.addRow(new Object[] { t.getCurrency(), ClientUtil.getNumberString(t.getUnitTotal(), 2),
								ClientUtil.getNumberString(t.getDiscountTotal(), 2),
								ClientUtil.getNumberString(t.getTotalNet(), 2),
								ClientUtil.getNumberString(t.getTotalTax(), 2),
								ClientUtil.getNumberString(t.getGrandTotal(), 2) });
					}
			}
		};
	}

	/** All invoices of the search, not only the page shown. */
	public Collection<?> getData() {
		return data;
	}

	public void setData(Collection<?> data) {
		// A null collection becomes an empty list.
		this.data = data == null ? new ArrayList<Object>() : data;
	}

	public JButton getBtnSignForAll() {
		return btnSignForAll;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public int getTopMargin() {
		return 60;
	}

	public com.lowagie.text.pdf.PdfPageEventHelper getPageEvent() throws Exception {
		return null;
	}

	/**
	 * Adds no total rows to the XLS sheet and returns startRow unchanged.
	 */
	public int printTotalXLS(int startRow, WritableSheet sheet, Object data, PrintJobSwingWorker worker)
			throws Exception {
		return startRow;
	}

	/** One row per currency below the printed invoices, with net, tax and grand total under their columns. */
	public int printTotalPdf(PdfPTable table, Object totals, PrintJobSwingWorker worker) throws Exception {
		// Each currency adds a label cell spanning five columns, then currency, net, tax and grand
		// total. That makes nine cells, matching the nine values of each row, so the amounts fall
		// under totalNet, totalTax and grandTotal.
		if (!(totals instanceof Collection))
			return 0;
		for (Object o : (Collection<?>) totals) {
			AccountingTotalMoneyResult t = (AccountingTotalMoneyResult) o;
			PdfPCell label = new PdfPCell(TemplateGenerator.getPhraseFromText(title("Total"), PrintConstant.VALUE_FONT_8));
			label.setColspan(5);
			table.addCell(label);
			for (String cell : new String[] { t.getCurrency(), ClientUtil.getNumberString(t.getTotalNet(), 2),
					ClientUtil.getNumberString(t.getTotalTax(), 2), ClientUtil.getNumberString(t.getGrandTotal(), 2) })
				table.addCell(new PdfPCell(TemplateGenerator.getPhraseFromText(cell, PrintConstant.VALUE_FONT_8)));
		}
		// Returns the number of total lines added, for example 2 when there are EUR and USD
		// totals, and 0 when totals is not a collection.
		return ((Collection<?>) totals).size();
	}

	public String[] getColumnTitles() {
		String[] titles = new String[COLUMNS.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = title(COLUMNS[i]);
		return titles;
	}

	/**
	 * Values follow the order of COLUMNS; the signature is not part of the printed rows.
	 */
	public List<Object[]> getRows() {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object o : data) {
			CheckInvoiceItemListResult r = (CheckInvoiceItemListResult) o;
			rows.add(new Object[] { r.getArNumber(), r.getInvoiceDate(), r.getCustomerId(), r.getCustomerName(),
					r.getCustomerFlatNo(), r.getCurrency(), r.getTotalNet(), r.getTotalTax(), r.getGrandTotal() });
		}
		return rows;
	}

	public PrintSettingPane getConcretSettingPane() {
		return new PrintSettingPane(true) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean checkInputAndGetData() throws Exception {
				// Calls queryFromServer before printing and always answers true, so printing goes
				// ahead. An exception from the query is passed to the caller.
				queryFromServer(0, 1);
				return true;
			}

			@Override
			public String getPrintFileName() {
				return "check_sheet";
			}
		};
	}

	public TemplateGenerator getConcretGenerator() {
		try {
			return new ListReportGenerator(this) {
				{
					// the sheet's page event prints the signature of the list
					byte[] sign = signature;
					// Uses the Sign for all signature first. Otherwise it takes the first
					// signature found on the data in iteration order, and the loop stops as soon
					// as one is found.
					for (Iterator<?> it = data.iterator(); sign == null && it.hasNext();)
						sign = ((CheckInvoiceItemListResult) it.next()).getSignature();
					// The image is set only when a signature was found and the page event is a
					// PrintHeaderFooterPageEvents.
					if (sign != null && getPageEvent() instanceof PrintHeaderFooterPageEvents)
						((PrintHeaderFooterPageEvents) getPageEvent()).setSignatureImage(Image.getInstance(sign));
				}
			};
		} catch (Exception e) {
			// A failure while building the generator is shown to the user, and null is returned.
			ClientUtil.showException(this, e);
			return null;
		}
	}

	public Object[] getTemplatePrintData() {
		return null;
	}
}
