/*
 * Lays out a deposit slip PDF page from the items chosen for a deposit. The constructor takes the
 * item list and cash-back amount from the MakeDepositUI behind its setting pane, totals the
 * amounts and builds a second list with the cash entry first. When TemplateGenerator calls
 * addCustomInfo, it draws the date, item count, subtotal and net total at fixed positions and
 * fills the slip grid from the reordered list. showTable then writes a detail table of every item,
 * followed by subtotal, cash-back and total rows. Every position is measured down from
 * document.top() and multiplied by scale.
 */
package pos.report;

import bb.common.Constant;
import bb.common.DepositSummaryResult;
import bb.gui.ClientUtil;
import bb.gui.StringUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintPageEvents;
import bb.gui.print.TemplateGenerator;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DepositSummaryGenerator extends TemplateGenerator {
    /**
     * Factor applied to every layout offset in this class, so positions are written as small
     * numbers such as 7f or 0.85f and multiplied by it when drawn.
     */
    static float scale = 28.353f;
    private DepositSummarySettingPane parent;
    private MakeDepositUI ui;
    /**
     * The items as received from the UI, in their original order; used for the item count, the
     * subtotal and the detail table.
     */
    private List<DepositSummaryResult> data;
    /**
     * Amount taken off the subtotal; it is drawn in the last grid cell and as its own table row.
     */
    private BigDecimal lessCashBack = BigDecimal.ZERO;
    /**
     * Sum of every amount in data, computed once in the constructor.
     */
    private BigDecimal depositSubtotal = BigDecimal.ZERO;
    private int defaultFontSize = 8;
    /**
     * Same items as data but with a cash entry at index 0; only the slip grid reads this list.
     */
    private List<DepositSummaryResult> topData = new ArrayList<DepositSummaryResult>();
    /**
     * Precondition: the UI's data list must hold at least one item, because its last entry is
     * read; an empty list makes get throw IndexOutOfBoundsException.
     */
    protected DepositSummaryGenerator(DepositSummarySettingPane parent) {
        this.parent = parent;
        this.ui = this.parent.getSettingPaneParent();
        this.data = this.ui.getData();
        this.lessCashBack = this.ui.getLessCashBack();
        for (DepositSummaryResult item : this.data) {
            depositSubtotal = depositSubtotal.add(item.getAmount());
        }
        // The cash entry always goes first; add an empty one if none was selected
        DepositSummaryResult result = this.data.get(this.data.size()-1);
        if (Constant.PayableMethod.CASH.equals(result.getCheckNumber())) {
            this.topData.add(result);
            // Removing from a copy leaves data untouched, so the detail table still lists items in
            // their original order.
            List<DepositSummaryResult> tempData = new ArrayList<DepositSummaryResult>(data);
            tempData.remove(result);
            this.topData.addAll(tempData);
        } else {
            // The placeholder has amount zero, so it adds nothing to any total. It is not put into
            // data, so neither the item count nor the detail table includes it.
            result = new DepositSummaryResult();
            result.setCheckNumber(Constant.PayableMethod.CASH);
            result.setAmount(BigDecimal.ZERO);
            this.topData.add(result);
            this.topData.addAll(this.data);
        }
    }
    
    @Override
    protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
        // Text goes on the writer's direct content, so it sits at absolute positions that do not
        // depend on the document flow.
        PdfContentByte cb = writer.getDirectContent();
        String text = ClientUtil.getDateMonthDateYearString(new Date());
        showSelfText(document, cb, text, 1.3f*scale, 3.8f*scale);
        // Counts data, not topData, so a zero-amount cash placeholder is not counted.
        text = this.data.size()+"";
        showSelfText(document, cb, text, 14f*scale, 6.5f*scale);
        text = ClientUtil.getNumberStringWithTwoDigits(this.depositSubtotal);
        showSelfText(document, cb, text, 18.8f*scale, 4f*scale);
        // Net deposit: for example, a subtotal of 250.00 less cash back of 20.00 prints "$
        // 230.00".
        text = "$ "+ClientUtil.getNumberStringWithTwoDigits(this.depositSubtotal.subtract(this.lessCashBack));
        showSelfText(document, cb, text, 18.8f*scale, 6.5f*scale);
        int row = 0;
        int col = 0;
        float colWidth = 3f;
        float rowHight = 0.75f;
        // Deposit slip grid: 7 rows per column
        for (DepositSummaryResult item : this.topData) {
            // The last cell of the fourth column is kept for cash back; the detail table lists every item.
            if (col == 3 && row == 6) {
                break;
            }
            text = item.getCheckNumber();
            // The cash entry shows only its amount; its check-number slot is left blank.
            if (text.equals(Constant.PayableMethod.CASH)) {
                text = "";
            }
            showSelfText(document, cb, text, Element.ALIGN_RIGHT, (7f+colWidth*col)*scale, (0.85f+rowHight*row)*scale);
            text = ClientUtil.getNumberStringWithTwoDigits(item.getAmount());
            showSelfText(document, cb, text, Element.ALIGN_RIGHT, (8.5f+colWidth*col)*scale, (0.85f+rowHight*row)*scale);
            row ++;
            if (row > 6) {
                row = 0;
                col ++;
            }
        }
        // Drawn in the cell the loop left free, at x = 16·scale and y = 5.35·scale.
        text = ClientUtil.getNumberStringWithTwoDigits(this.lessCashBack);
        showSelfText(document, cb, text, Element.ALIGN_RIGHT, (7f+colWidth*3)*scale, (0.85f+rowHight*6)*scale);
        // Heading line with the bank description and today's date, placed above the detail table.
        text = this.ui.getBankDescritption()+ " - Checking on "+ClientUtil.getDateMonthDateYearString(new Date());
        showSelfText(document, cb, text, 1.5f*scale, 10.6f*scale);
        // Runs last, after all the fixed-position text, and places the table below this heading.
        this.showTable(document, cb);
    }
    
    /**
     * Builds a five-column table of data plus three summary rows and writes it at an absolute
     * position rather than adding it to the document.
     */
    private void showTable(Document document, PdfContentByte cb) throws DocumentException {
        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100f);
        // Relative widths; they sum to 520 and are scaled down to fit the 510-unit total width.
        table.setWidths(new int[] { 50, 60, 190, 165, 55 });
        // writeSelectedRows needs an absolute total width, because the document does not lay this
        // table out.
        table.setTotalWidth(510f);
        PdfPCell cell;
        // Header row; only the check-number label is passed through removeLastColon before use.
        cell = new PdfPCell(getPhraseFromText(StringUtil.removeLastColon(AccountingUtil.getString("DepositSummaryTable.checkNumber")), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        cell = new PdfPCell(getPhraseFromText(AccountingUtil.getString("DepositSummaryTable.pmtMethod"), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        cell = new PdfPCell(getPhraseFromText(AccountingUtil.getString("DepositSummaryTable.customerName"), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        cell = new PdfPCell(getPhraseFromText(AccountingUtil.getString("DepositSummaryTable.memo"), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        cell = new PdfPCell(getPhraseFromText(AccountingUtil.getString("DepositSummaryTable.amount"), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        // One row of five cells per item, in original order, with the amount formatted to two
        // decimals.
        for (DepositSummaryResult item : this.data) {
            cell = new PdfPCell(getPhraseFromText(item.getCheckNumber(), PrintConstant.VALUE_FONT_8));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            
            cell = new PdfPCell(getPhraseFromText(item.getPmtMethod(), PrintConstant.VALUE_FONT_8));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            
            cell = new PdfPCell(getPhraseFromText(item.getCustomerName(), PrintConstant.VALUE_FONT_8));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            
            cell = new PdfPCell(getPhraseFromText(item.getMemo(), PrintConstant.VALUE_FONT_8));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
            
            cell = new PdfPCell(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(item.getAmount()), PrintConstant.VALUE_FONT_8));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        }
        
        // Each summary row is a label spanning three columns and a value spanning two, which
        // together fill exactly the five columns.
        cell = new PdfPCell(getPhraseFromText(AccountingUtil.getString("DepositSummaryGenerator.DepositSubtotal"), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(3);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        cell = new PdfPCell(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(this.depositSubtotal), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        cell = new PdfPCell(getPhraseFromText(AccountingUtil.getString("DepositSummaryUI.LessCashBack"), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(3);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        cell = new PdfPCell(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(this.lessCashBack), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        cell = new PdfPCell(getPhraseFromText(AccountingUtil.getString("DepositSummaryGenerator.DepositTotal"), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(3);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        // Same net figure as the one on the page header: subtotal minus cash back.
        cell = new PdfPCell(getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(this.depositSubtotal.subtract(this.lessCashBack)), PrintConstant.TITLE_FONT_8));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        
        // Rows 0 to -1 selects all rows; the table's top-left corner is 1.5·scale from the left
        // and 11·scale below the top.
        table.writeSelectedRows(0, -1, 1.5f*scale, document.top()-11f*scale, cb);
    }
    
    /**
     * Left-aligned shorthand for the overload below.
     */
    private void showSelfText(Document document, PdfContentByte cb, String text, float x, float y) {
        showSelfText(document, cb, text, Element.ALIGN_LEFT, x, y);
    }
    
    /**
     * Draws one line of text in its own template. y is measured downward from document.top(),
     * which is why it is subtracted. With ALIGN_RIGHT the template starts one text width left of
     * x, so the text ends at x; any other alignment starts the text at x.
     */
    private void showSelfText(Document document, PdfContentByte cb, String text, int align, float x, float y) {
        float dateLen = TemplateGenerator.getWidthPoint(text, defaultFontSize);
        // The template is twice the text width and the font size plus 5 high (13 at size 8), which
        // leaves room below the baseline set at 4.
        PdfTemplate header = cb.createTemplate(dateLen * 2, defaultFontSize + 5);
        if (align == Element.ALIGN_RIGHT) {
            cb.addTemplate(header, x - dateLen, document.top()- y);
        } else {
            cb.addTemplate(header, x, document.top()- y);
        }
        // The template is placed before its text is written; iText writes template content when
        // the document closes, so this order still renders the text.
        header.beginText();
        header.setTextMatrix(0, 3 + 1);
        TemplateGenerator.showText(header, text, false, defaultFontSize, PrintConstant.BASE_FONT_EN);
        header.endText();
    }

    @Override
    protected PdfPageEventHelper getPageEvent() {
        return new PrintPageEvents("", false, false, false, false, false, false, false);
    }


    @Override
    public int getMarinTop() {
        return 0;
    }

}
