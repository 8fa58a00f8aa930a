package pos.report;

import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintPageEvents;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.XlsPrintUtil;
import bb.gui.server.CompanySettingServerActionManager;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.util.HashMap;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Tax Computation Print Generator
 */
public class TaxComputationGenerator extends TemplateGenerator {
    /** Parent window */
    private RunTaxPaymentSettingPane parent;

    /** Rotate the output */
    private boolean rotate = true;

    /** Tax computation report data */
    private Object[] data = null;

    /**
     * Constructor
     */
    protected TaxComputationGenerator(RunTaxPaymentSettingPane ui) {
        // Set parent component
        parent = ui;

        // Get detail data for this space
        data = (Object[]) ui.getData();
    }

    /**
     * Add more info into the PDF document
     * 
     * @param writer
     *            PdfWriter to add data
     * @param document
     *            PDF Document to add data
     * @throws Exception if this process failed.
     */
    @Override
    protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
        // The head table goes in before the title so the company header sits above the report
        // title on the first page.
        addHeadTable(writer, document);

        Paragraph paragraph = new Paragraph();

        paragraph.setAlignment(Element.ALIGN_CENTER);
        paragraph.add(getPhraseFromTextUnderline(CompanySettingServerActionManager.getInstance().getCompanyName()
                + "  " + CompanySettingsUtil.getString("RunTaxPaymentUI.TaxComputation"),
                PrintConstant.TITLE_FONT));
        paragraph.setSpacingAfter(8f);
        document.add(paragraph);

        TaxComputationTable table = new TaxComputationTable();

        // Index 4 of the report data holds the zip code totals map keyed by level; it must contain
        // TOTAL, STATE, CITY and COUNTY lists or building the table fails.
        table.setTableData((HashMap) data[4]);
        // The tree is expanded before building the PDF table so child rows appear in the output,
        // not only the zip code roots.
        table.getTree().expandAll();

        ItextTableBuilder builder = new ItextTableBuilder(document, table) {
            @Override
            public Font getValueFont() {
                return PrintConstant.VALUE_FONT_8;
            }

            @Override
            public Font getColumnFont() {
                return PrintConstant.TITLE_FONT_8;
            }
        };
        PdfPTable pdfTable = builder.getItextTable();
        // Five relative widths; the description column gets double width, so on a 100-unit row it
        // takes 30 and each other column 15.
        float[] widths = { 15f, 15f, 30f, 15f, 15f };

        // setWidths needs exactly one entry per table column, so this array must change whenever
        // the column set does.
        pdfTable.setWidths(widths);
        document.add(pdfTable);
    }

    /**
     * Rotate PDF
     */
    @Override
    protected boolean shouldRotate() {
        return rotate;
    }

    /**
     * Print the basic data befor the detail table
     */
    @Override
    protected int printBasicXlsData(WritableSheet sheet, int maxColumn) throws Exception {
        int row = 0;

        // Print the customer/vendor address info if present
        if (PrintPageEvents.getCustomerVendorAddressInfoVO() != null) {
            // The address block starts at the top-left cell and returns the row after its last
            // line.
            row = printAddressInfo(sheet, 0, 0, PrintPageEvents.getCustomerVendorAddressInfoVO());
        }

        // The logo is drawn over the same top-left area as the address block.
        addXLSLogo(sheet, 0, 0, 3, 7);

        // Head data starts three columns before the last column so it sits at the right edge
        // beside the logo.
        int tempRow = printHeadData(sheet, 0, maxColumn - 3);

        // Fixed the case that the company infoabout is longer than the address information
        if (row < tempRow) {
            // Detail rows start below whichever of the address block or head data reaches further
            // down.
            row = tempRow;
        }

        // Skip one row space between the Head and detail information
        row++;
        row = printAddressInfo(sheet, maxColumn, row);

        return row;
    }

    /**
     * Add the XLS data
     */
    @Override
    public void addXLSData(WritableWorkbook workbook) throws Exception {
        WritableSheet sheet = workbook.createSheet(CompanySettingsUtil.getString("RunTaxPaymentUI.TaxComputation"), 0);

        // Get our table first, then try to figure out how much data we should print out for its separator line length
        TaxComputationTable table = new TaxComputationTable();

        // The same rows as the PDF: the zip code totals map, with the tree expanded so the
        // child rows are written too.
        table.setTableData((HashMap) data[4]);
        table.getTree().expandAll();

        // The column count drives the head data position and separator length in
        // printBasicXlsData.
        int maxColumn = table.getColumnCount();

        // Base information first, return the last row after finishing the process
        int row = 0;

        row = printBasicXlsData(sheet, maxColumn);

        // Skip one row space between the Head and detail information
        row++;

        // Add detail information
        addXLSCell(sheet, 3, row,
                CompanySettingServerActionManager.getInstance().getCompanyName() + "  "
                        + CompanySettingsUtil.getString("RunTaxPaymentUI.TaxComputation"), getFontBoldRight10());

        // Only the first five sheet columns get a width; any further column keeps the sheet
        // default.
        int[] width = { 15, 15, 15, 15, 15 };

        for (int i = 0; i < width.length; i++) {
            sheet.setColumnView(i, width[i]);
        }

        row++;
        // The returned row is not used, since nothing follows the table on this sheet.
        row = XlsPrintUtil.addTableToSheet(sheet, row, table, null);
    }

    /**
     * Set the marin
     */
    @Override
    public int getMarinTop() {
        // Top margin leaves room for the title and header table drawn by the page event on every
        // page.
        return 90;
    }

    /**
     * Overwrite the default event system for pdf page
     */
    @Override
    protected PdfPageEventHelper getPageEvent() {
        return new PrintPageEvents("", false, rotate, false, true) {
            /**
             * Draws the option title and an empty header row on each page
             */
            @Override
            public void addOption(PdfWriter writer, Document document, float hight) throws Exception {
                /* Add the option name first */
                String titleStr = "";

                // The title width is measured in the bold base font at size 12 plus 10 points of
                // padding, then capped at the page content width.
                float len = TemplateGenerator.getWidthPoint(titleStr, true, 12, PrintConstant.BLOD_BASE_FONT_EN) + 10;
                float pageWidth = document.right() - document.left();
                float templateWidth = Math.min(len, pageWidth);
                PdfTemplate title = writer.getDirectContent().createTemplate(templateWidth, 15);

                // The template height is added before placing it, because PDF coordinates count
                // from the bottom and the title must sit below earlier header content.
                hight += title.getHeight();
                writer.getDirectContent().addTemplate(title, document.left(),
                        document.getPageSize().getHeight() - hight - 10);
                title.beginText();
                title.setTextMatrix(0, 3);
                TemplateGenerator.showText(title, titleStr, 12);
                title.endText();
                // Adding the height again leaves a gap of one title height before the header
                // table.
                hight += title.getHeight();

                PdfPTable headerTable = null;

                // header table
                headerTable = new PdfPTable(6);
                // The header table spans the page width minus the generator's left and right
                // margins.
                headerTable.setTotalWidth(document.getPageSize().getWidth() - TaxComputationGenerator.this.getMarinLeft()
                        - TaxComputationGenerator.this.getMarinRight());

                // Six relative widths for six columns; setWidths rejects an array whose length
                // differs from the column count.
                int[] headerWidth = { 15, 4, 7, 4, 60, 6 };

                headerTable.setWidths(headerWidth);

                PdfPCell cell = new PdfPCell();

                // A single 24-point empty cell fills one slot only, so the rest of the header row
                // stays unfilled.
                cell.setFixedHeight(24);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(Element.ALIGN_TOP);
                headerTable.addCell(cell);

                // Rows from 0 to -1 means all rows, written at the left margin below the title
                // area.
                headerTable.writeSelectedRows(0, -1, TaxComputationGenerator.this.getMarinLeft(),
                        document.getPageSize().getHeight() - hight, writer.getDirectContent());
            }
        };
    }
}
