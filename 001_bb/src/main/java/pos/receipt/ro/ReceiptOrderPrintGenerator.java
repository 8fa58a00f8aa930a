/*
 * Produces the printed form of one running account order as a PDF document and as an XLS workbook.
 * The order is read once from the setting pane's data when the generator is built, so the pane
 * must have loaded it first. TemplateGenerator calls the overridden hooks to fill in the title,
 * the header pairs, the address block, the item table and the page events. The PDF gets an item
 * table followed by a right-aligned totals box. The XLS sheet gets the basic data, the item table
 * and a totals block.
 */
package pos.receipt.ro;

import bb.common.CustomerVendorAddressInfoVO;
import bb.common.CustomerVendorAddressVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientConst;
import bb.gui.ClientUtil;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintPageEvents;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.XlsPrintUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.server.AddressServerActionManager;
import bb.gui.swing.HyperElementTable;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.math.BigDecimal;
import java.util.ArrayList;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReceiptOrderPrintGenerator extends TemplateGenerator {

    /**
     * Kept so later hooks can read the language the user picked in the pane.
     */
    private ReceiptOrderPrintSettingPane parent;
    private RunningAccountOrderVO vo;

    public ReceiptOrderPrintGenerator(ReceiptOrderPrintSettingPane pane) {
        this.parent = pane;
        // Takes whatever the pane loaded in checkInputAndGetData. If that has not run, the data
        // may not be set yet.
        this.vo = (RunningAccountOrderVO) pane.getData();
    }


    @Override
    protected void addItemTable(Document document) throws Exception {
        // With no item list, neither the item table nor the totals box is added to the PDF.
        if (vo.getRunningAccountOrderItems() != null) {
            HyperElementTable table = new ReceiptOrderItemTable();
            table.installTableData(vo.getRunningAccountOrderItems());
            ItextTableBuilder itb = new ItextTableBuilder(document, table);
            PdfPTable item_app_table = itb.getItextTable();
            // One relative width per column of ReceiptOrderItemTable. The first column gets 5 and
            // the other eleven get 10, so the number column takes half the space of the others.
            item_app_table.setWidths(new float[]{5f, 10f, 10f, 10f, 10f,
                    10f, 10f, 10f, 10f, 10f, 10f, 10f});
            item_app_table.setSpacingBefore(10);
            document.add(item_app_table);
            // Two-column totals box, right-aligned and 30% of the page width, with labels on the
            // left and amounts on the right.
            PdfPTable total_table = new PdfPTable(2);
            total_table.setHorizontalAlignment(Element.ALIGN_RIGHT);
            total_table.setWidthPercentage(30);
            PdfPCell cell1 = new PdfPCell();
            PdfPCell cell2 = new PdfPCell();
            // Only the top border is drawn, which puts a rule above the first totals row.
            cell1.setBorderWidth(0);
            cell1.setBorderWidthTop(1);
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setBorderWidth(0);
            cell2.setBorderWidthTop(1);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setPhrase(getPhraseFromText(CompanySettingsUtil.getString("CashRegisterUI.NetTotal") + " ", PrintConstant.VALUE_FONT_8));
            cell2.setPhrase(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(vo.getNetTotal()),
                    PrintConstant.VALUE_FONT_8));
            total_table.addCell(cell1);
            total_table.addCell(cell2);
            // The same two cell objects are reused for every row. Switching the top border off
            // after the first row keeps the rule above the net-total row only.
            cell1.setBorderWidthTop(0);
            cell2.setBorderWidthTop(0);
            // compareTo ignores scale, so a tax of 0.00 counts as zero and the row is skipped. A
            // negative tax is still printed, and a null tax throws NullPointerException.
            if (BigDecimal.ZERO.compareTo(vo.getTax()) != 0) {
                cell1.setPhrase(getPhraseFromText(CompanySettingsUtil.getString("ReceiptOrderPrintGenerator.TotalTax") + " ",
                        PrintConstant.VALUE_FONT_8));
                cell2.setPhrase(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(vo.getTax()) + "\n",
                        PrintConstant.VALUE_FONT_8));
                total_table.addCell(cell1);
                total_table.addCell(cell2);
            }
            // Freight follows the same rule as tax: the row appears only when the amount differs
            // from zero. Its label comes from the sales bundle.
            if (BigDecimal.ZERO.compareTo(vo.getFreight()) != 0) {
                cell1.setPhrase(getPhraseFromText(SalesUtil.getString("SalesOrderPrintGenerator.Freight") + " ",
                        PrintConstant.VALUE_FONT_8));
                cell2.setPhrase(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(vo.getFreight()) + "\n",
                        PrintConstant.VALUE_FONT_8));
                total_table.addCell(cell1);
                total_table.addCell(cell2);
            }
            // The grand-total row uses the larger VALUE_FONT and shows the accounts-receivable
            // amount rather than a sum worked out here.
            cell1.setPhrase(getPhraseFromText(CompanySettingsUtil.getString("ReceiptOrderPrintGenerator.GrantTotal"),
                    PrintConstant.VALUE_FONT));
            cell2.setPhrase(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(vo.getAccountsReceivable()) + "\n",
                    PrintConstant.VALUE_FONT));
            total_table.addCell(cell1);
            total_table.addCell(cell2);
            // Splits the 30% width 60:50, so the label column is slightly wider than the amount
            // column.
            total_table.setWidths(new int[]{60, 50});
            document.add(total_table);
        }

    }


    @Override
    protected String getHeadTableTitle() {
        return CompanySettingsUtil.getString("ReceiptOrderDetailUI.ReceipNumber") + "  "
                + vo.getRunningAccountOrderNumber();
    }


    @Override
    protected ArrayList<String> getHeardTableData() {
        ArrayList<String> result = new ArrayList<String>();
        result.add(CompanySettingsUtil.getString("ReceiptOrderDetailUI.SalesDate"));
        result.add(ClientUtil.getDateLocalString(vo.getSalesDate()));
        result.add(CompanySettingsUtil.getString("ReceiptOrderDetailUI.Salesman"));
        result.add(vo.getSalesman());
        result.add(CompanySettingsUtil.getString("ReceiptOrderDetailUI.TaxRate"));
        result.add(ClientUtil.getNumberString(vo.getTaxRate()));
        result.add(CompanySettingsUtil.getString("ReceiptOrderDetailUI.SONumber"));
        result.add(vo.getSalesOrder());
        result.add(CompanySettingsUtil.getString("ReceiptOrderDetailUI.InvoiceNumber"));
        result.add(vo.getInvoiceNumber());
        result.add(CompanySettingsUtil.getString("ReceiptOrderDetailUI.PayableMethod"));
        result.add(vo.getPayableMethod());
        return result;
    }

    @Override
    protected ArrayList<Object> getAddressTableData() {
        ArrayList<Object> result = new ArrayList<Object>();
        result.add(SalesUtil.getString("SalesOrderPrintGenerator.CustomerTitle"));
        result.add(vo.getCustomerId());
        result.add(SalesUtil.getString("SalesOrderPrintGenerator.ShipToTitle"));
        result.add(vo.getShipTo());
        result.add(vo.getCustomerAddressInfo());
        CustomerVendorAddressInfoVO caivo = CVAddressActionManager.getCustomerVendorAddressInfoVO(vo.getShipTo(),
                parent.txtLanguage.getSelectedLanguageCode());
        if (caivo != null) {
            result.add(caivo);
        } else {
            result.add(vo.getCustomerAddressInfo());
        }
        return result;
    }

    @Override
    protected boolean shouldRotate() {
        return true;
    }

    @Override
    protected PdfPageEventHelper getPageEvent() {
        // The head title and the rotation flag are read once, when the event is built.
        PrintPageEvents event = new PrintPageEvents(getHeadTableTitle(), isPrintCO(), shouldRotate(), true, true, false) {
            @Override
            public void onEndPage(PdfWriter writer, Document document) {
                super.onEndPage(writer, document);
                writer.getDirectContent();
                float data_len = TemplateGenerator.getWidthPoint(ReceiptOrderPrintGenerator.this.getHeadTableTitle(), 12);
                float x = document.right() - 260f + data_len - 15f;
                float y = document.getPageSize().getHeight() - 46f;
                // Chinese titles need an extra horizontal offset
                if (ReceiptOrderPrintGenerator.this.parent.txtLanguage.getSelectedLanguageCode()
                        .equals(ClientConst.CHINESE_LOCALE.toString())) {
                    x = x + 35f;
                }
            }
        };
        return event;
    }

    @Override
    public void addXLSData(WritableWorkbook workbook) throws Exception {
        // One sheet at index 0, named after the order number.
        WritableSheet sheet = workbook.createSheet(vo.getRunningAccountOrderNumber(), 0);
        HyperElementTable table = new ReceiptOrderItemTable();
        // The last column index: twelve columns give 11. The basic data and the totals are laid
        // out up to it.
        int max_column = table.getColumnCount() - 1;
        // Each print helper returns the next free row, which is passed on to the following step.
        int row = printBasicXlsData(sheet, max_column);
        table.installTableData(vo.getRunningAccountOrderItems());
        row = XlsPrintUtil.addTableToSheet(sheet, row, table, this, null);
        // Leaves one empty row between the item table and the totals.
        row += 1;
        // Currency comes from the customer record; an unknown customer id, or a customer with no
        // currency, prints no currency.
        CustomerVendorAddressVO customerVo = AddressServerActionManager.getInstance().getCustomerById(vo.getCustomerId());
        // For example, a stored currency of "usd" prints as "USD".
        String currency = customerVo != null && customerVo.getCurrency() != null ? customerVo.getCurrency().toUpperCase() : "";
        // The spreadsheet totals start from the subtotal, whereas the PDF's first total row shows
        // the net total.
        row = printTotal(sheet, row, max_column, vo.getSubTotal(), vo.getTax(),
                vo.getFreight(), vo.getAccountsReceivable(), currency);
    }

}
