/*
 * Builds the sales tax exemption printout from the pane's data array in two forms. The PDF form,
 * through addCustomInfo, adds a head table, a title, the table filled from element 6, a schedule
 * title and the table filled from element 5. The Excel form, through addXLSData, writes the same
 * two titled tables below the address, logo and heading block that printBasicXlsData lays out.
 * Both forms read the array held since construction, and the rotate flag is returned by
 * shouldRotate and also passed to the page event, whose addOption draws a title template and a
 * header strip at a running offset from the page top.
 */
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

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class TaxExemptionPrintGenerator extends TemplateGenerator{

	private RunTaxPaymentSettingPane parent;
	private boolean rotate = true;
	/**
	 * Array taken from the pane at construction; only elements 5 and 6 are read, 6 for the first
	 * table and 5 for the exemption schedule.
	 */
	private Object[] data = null;
	
	protected TaxExemptionPrintGenerator(RunTaxPaymentSettingPane ui) {
		this.parent = ui;
		data = (Object[])(Object[]) ui.getData();
	}
	
	@Override
	protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
		
		// The head table is added first, so the titled tables follow it in document order.
		addHeadTable(writer, document);
		
		Paragraph titleParagraph = new Paragraph();
		titleParagraph.setAlignment(Element.ALIGN_CENTER);
		titleParagraph.add(getPhraseFromTextUnderline(CompanySettingServerActionManager.getInstance()
        		.getCompanyName() + "  " + CompanySettingsUtil.getString("RunTaxPaymentUI.TaxType"),
        		PrintConstant.TITLE_FONT));
		titleParagraph.setSpacingAfter(8.0f);
		document.add(titleParagraph);
		
		// Built with the true flag, unlike the schedule table below, and filled from data[6].
		TaxExemptTable table = new TaxExemptTable(true);
		table.installTableData(data[6]);
		// The anonymous builder overrides only the two font getters, switching values and column
		// titles to the _8 fonts.
		ItextTableBuilder builder = new ItextTableBuilder(document, table) {
			public Font getValueFont() {
				return PrintConstant.VALUE_FONT_8;
			}

			public Font getColumnFont(){
				return PrintConstant.TITLE_FONT_8;
			}
		};
		PdfPTable pdfTable = builder.getItextTable();
		// setWidths takes proportions, so three 15s split the table width into thirds; iText
		// rejects an array whose length differs from the table's column count.
		float[] widths = {15,15,15};
		pdfTable.setWidths(widths);
		document.add(pdfTable);
		
		Paragraph scheduleParagraph = new Paragraph();
		scheduleParagraph.setAlignment(Element.ALIGN_CENTER);
		scheduleParagraph.add(getPhraseFromTextUnderline(CompanySettingServerActionManager.getInstance()
        		.getCompanyName() + "  " + CompanySettingsUtil.getString("RunTaxPaymentUI.SalesTaxExemptionSchedule"),
        		PrintConstant.TITLE_FONT));
		scheduleParagraph.setSpacingAfter(8.0f);
		document.add(scheduleParagraph);
		
		TaxExemptTable taxExemptTable = new TaxExemptTable();
		taxExemptTable.installTableData(data[5]);
		ItextTableBuilder taxExemptBuilder = new ItextTableBuilder(document, taxExemptTable) {
			public Font getValueFont() {
				return PrintConstant.VALUE_FONT_8;
			}

			public Font getColumnFont(){
				return PrintConstant.TITLE_FONT_8;
			}
		};
		PdfPTable pdfTaxExemptTable = taxExemptBuilder.getItextTable();
		// Seven equal proportions give each column one seventh of the width.
		float[] taxExemptWidths = {15, 15, 15, 15, 15, 15, 15};
		pdfTaxExemptTable.setWidths(taxExemptWidths);
		document.add(pdfTaxExemptTable);
	}
	
	/**
	 * The same flag is passed into the page event in getPageEvent, so the page layout and the
	 * header drawing agree.
	 */
	protected boolean shouldRotate() {
		return rotate;
	}
	
	@Override
	protected int printBasicXlsData(WritableSheet sheet, int maxColumn) throws Exception {
		
		// print address
		int row = 0;
		// The address block is optional; without an address object, row stays 0 and only the
		// heading block sets the start row.
		if (PrintPageEvents.getCustomerVendorAddressInfoVO() != null) {
			row = printAddressInfo(sheet, 0, 0, PrintPageEvents.getCustomerVendorAddressInfoVO());
		}

		// print logo
		addXLSLogo(sheet, 0, 0, 3, 7);

		// print name phone
		int tempRow = printHeadData(sheet, 0, maxColumn - 3);
		// Later content must clear both blocks, so the larger end row wins: an address ending at
		// row 4 and a heading ending at row 6 give 6, then 7 after the increment.
		if (row < tempRow){
			row = tempRow;
		}
		row ++;
		row = printAddressInfo(sheet, maxColumn, row);
		return row;
	}
	
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		
		WritableSheet sheet = workbook.createSheet(
				CompanySettingsUtil.getString("RunTaxPaymentUI.SalesTaxExemptionSchedule"), 0);
		
		TaxExemptTable table = new TaxExemptTable(true);
		table.installTableData(data[6]);
		// The first table's column count positions the heading block in printBasicXlsData.
		int maxColumn = table.getColumnCount();
		
		int row = 0;
		row = printBasicXlsData(sheet, maxColumn);
		row ++;
		
		addXLSCell(sheet, 3, row, CompanySettingServerActionManager.getInstance().getCompanyName() +
        		"  " + CompanySettingsUtil.getString("RunTaxPaymentUI.TaxType"), getFontBoldRight10());
		
		int[] width = {15,15,15};
        for (int i = 0; i < width.length; i++) {
			sheet.setColumnView(i, width[i]);
		}
		row ++;
		row = XlsPrintUtil.addTableToSheet(sheet, row, table, null);
		
		TaxExemptTable taxExemptTable = new TaxExemptTable();
		taxExemptTable.installTableData(data[5]);
		
		// A blank row separates the second table from the first.
		row ++;
		addXLSCell(sheet, 3, row, CompanySettingServerActionManager.getInstance().getCompanyName() +
        		"  " + CompanySettingsUtil.getString("RunTaxPaymentUI.SalesTaxExemptionSchedule"), getFontBoldRight10());
		
		// A sheet keeps one width per column, so this loop overwrites columns 0 to 2 and adds 3
		// and 4.
		width = new int[]{15,15,15,15,15};
		for (int i = 0; i < width.length; i++) {
			sheet.setColumnView(i, width[i]);
		}
		row ++;
		// addTableToSheet returns the row after the table; here that row is not used further.
		row = XlsPrintUtil.addTableToSheet(sheet, row, taxExemptTable, null);
	}
	
	@Override
	public int getMarinTop() {
		// A top margin of 90 points leaves room for what the page event draws above the body.
		return 90;
	}
	
	@Override
	protected PdfPageEventHelper getPageEvent() {
    	// addOption is overridden to draw at hight, an offset measured down from the page top that
    	// grows as each piece is placed.
    	return new PrintPageEvents("", false, rotate, false, true){
    		@Override
    		public void addOption(PdfWriter writer, Document document,
    				float hight) throws Exception {
    			String titleStr = "";
				// Template width is the bold 12-size title width plus 10, capped at the width
				// between the left and right margins so it cannot overrun the page.
				float len = TemplateGenerator.getWidthPoint(titleStr, true, 12, PrintConstant.BLOD_BASE_FONT_EN) + 10;
				float pageWidth = document.right() - document.left();
				float templateWidth = Math.min(len, pageWidth);
				PdfTemplate title = writer.getDirectContent().createTemplate(templateWidth, 15.0f);
				// hight grows by the template height before placing it, putting the template's
				// bottom at pageHeight minus hight minus 10, and again after, so the header table
				// starts below it; with the 15-high template, hight grows by 30 in all.
				hight += title.getHeight();
				writer.getDirectContent().addTemplate(title, document.left(), document.getPageSize().getHeight() - hight - 10.0f);
				title.beginText();
				title.setTextMatrix(0, 3.0f);
				TemplateGenerator.showText(title, titleStr, 12);
				title.endText();
				hight += title.getHeight();
				PdfPTable headerTable = null;
				// Six columns in proportions 15:4:7:4:60:6 over the page width minus both margins;
				// a blank cell 24 high, aligned top left, is added.
				headerTable = new PdfPTable(6);
				headerTable.setTotalWidth(document.getPageSize().getWidth() - TaxExemptionPrintGenerator.this.getMarinLeft()
						- TaxExemptionPrintGenerator.this.getMarinRight());
				headerTable.setWidths(new int[]{15,4,7,4,60,6});
				PdfPCell cell = new PdfPCell();
				cell.setFixedHeight(24);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				headerTable.addCell(cell);
				// writeSelectedRows with 0 and -1 writes all rows at an absolute position, at the
				// left margin and hight below the page top, outside the normal document flow.
				headerTable.writeSelectedRows(0, -1, TaxExemptionPrintGenerator.this.getMarinLeft(),
						document.getPageSize().getHeight() - hight, writer.getDirectContent());
    		}
    	};
    }
}
