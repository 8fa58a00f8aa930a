/*
 * Exports the rows currently in the report's table to a rotated PDF page or to an XLS sheet.
 * getHeader and getRow build string arrays of matching width: two leading columns, then one column
 * per month and MONTH_VALUES entry. Both exporters only lay these arrays out, PDF with a repeated
 * header row and XLS below the basic header block.
 */
package bb.gui.acc.budget;

import java.math.BigDecimal;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import bb.gui.ClientUtil;
import bb.gui.acc.FiscalYearReportTreeTable;
import bb.gui.base.BB2Node;
import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

/**
 * Prints the fiscal-year budget report as shown: each row's account and description, then per
 * month the budget, actual, variance and variance %, and the same year to date; accounts indented
 * by level when levels are shown.
 */
public class FiscalYearReportPrintGenerator extends TemplateGenerator {
	private final FiscalYearBudgetReportUI ui;
	/**
	 * When true, account numbers are indented two spaces per ancestor node; when false, they are
	 * not indented.
	 */
	private final boolean showLeaf;

	public FiscalYearReportPrintGenerator(FiscalYearBudgetReportUI ui, boolean showLeaf) {
		this.ui = ui;
		this.showLeaf = showLeaf;
	}

	@Override
	protected String getHeadTableTitle() {
		return ui.getTitle();
	}

	@Override
	protected boolean shouldRotate() {
		return true;
	}

	private String[] getHeader() {
		// The width is 2 + months × MONTH_VALUES.length, so 3 months with 4 values would give 14
		// columns. Without report data, only the two blank leading columns remain.
		int months = ui.getCashflowDataVO() == null ? 0 : ui.getCashflowDataVO().getMonths().size();
		String[] header = new String[2 + months * FiscalYearReportTreeTable.MONTH_VALUES.length];
		header[0] = "";
		header[1] = "";
		int c = 2;
		for (Object month : ui.getCashflowDataVO() == null ? new java.util.ArrayList() : ui.getCashflowDataVO().getMonths())
			for (String value : FiscalYearReportTreeTable.MONTH_VALUES)
				header[c++] = month + " " + bb.gui.acc.AccountingUtil.getString("FiscalYearReportTreeTable." + value);
		return header;
	}

	/** The cells of a shown row: account, description and the month values. */
	private String[] getRow(int row) {
		BB2Node node = (BB2Node) ui.getTable().getElementByRowIndex(row);
		// The header is rebuilt here only to size the array the same way, so every row has exactly
		// as many cells as the header.
		String[] header = getHeader();
		String[] cells = new String[header.length];
		Object account = node.getClientProperty("bb2.accountNumber");
		// Strips markup tags from the stored account text, so "<b>1000</b>" becomes "1000".
		String text = account == null ? "" : account.toString().replaceAll("<[^>]*>", "").trim();
		int level = 0;
		// Counts the ancestors up to the root. The loop runs only when showLeaf is set, so
		// otherwise level stays 0.
		for (calralia.Element e = node.getParent(); showLeaf && e != null; e = e.getParent())
			level++;
		// Builds level × 2 NUL characters and turns them into spaces; level 2 gives four leading
		// spaces.
		cells[0] = new String(new char[level * 2]).replace('\0', ' ') + text;
		Object description = node.getClientProperty("bb2.description");
		cells[1] = description == null ? "" : description.toString();
		int c = 2;
		for (Object month : ui.getCashflowDataVO().getMonths())
			for (String value : FiscalYearReportTreeTable.MONTH_VALUES) {
				// Each value comes from a client property named bb2.<value>@<month>. Anything that
				// is not a BigDecimal, including a missing value, prints as an empty cell.
				Object amount = node.getClientProperty("bb2." + value + "@" + month);
				cells[c++] = amount instanceof BigDecimal ? ClientUtil.getNumberString((BigDecimal) amount, 2) : "";
			}
		return cells;
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		String[] header = getHeader();
		PdfPTable pdf = new PdfPTable(header.length);
		pdf.setWidthPercentage(100);
		for (String title : header)
			pdf.addCell(new PdfPCell(getPhraseFromText(title, PrintConstant.TITLE_FONT_8)));
		pdf.setHeaderRows(1);
		for (int r = 0; r < ui.getTable().getRowCount(); r++) {
			String[] cells = getRow(r);
			for (int c = 0; c < cells.length; c++) {
				PdfPCell cell = new PdfPCell(getPhraseFromText(cells[c], PrintConstant.VALUE_FONT_8));
				// The account and description columns are left-aligned; all amount columns are
				// right-aligned.
				cell.setHorizontalAlignment(c < 2 ? Element.ALIGN_LEFT : Element.ALIGN_RIGHT);
				pdf.addCell(cell);
			}
		}
		document.add(pdf);
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		WritableSheet sheet = workbook.createSheet("Budget", 0);
		String[] header = getHeader();
		// The header goes on the row after the basic block that printBasicXlsData writes, and the
		// data rows follow, one per table row.
		int row = printBasicXlsData(sheet, header.length - 1) + 1;
		for (int c = 0; c < header.length; c++)
			addXLSCell(sheet, c, row, header[c], getXlsColumnFormat());
		for (int r = 0; r < ui.getTable().getRowCount(); r++) {
			row++;
			String[] cells = getRow(r);
			for (int c = 0; c < cells.length; c++)
				addXLSCell(sheet, c, row, cells[c], getXlsValueFormat());
		}
	}
}
