/*
 * Prints the consolidated report table of a BalanceSheetReportUI, either as a landscape PDF or as
 * an XLS sheet. Each row's ReportItemVO is the user object of the table element. Column 0 holds
 * the row name, and every later column is an amount. That amount is picked by the part of the
 * column name after "text:" and turned into a cell by that column's ReportTableRenderer. The PDF
 * gives the name column three times the width of an amount column. The XLS puts the column titles
 * under the basic header block.
 */
package bb.app.mcom;

import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.math.BigDecimal;
import java.util.Arrays;

import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import calralia.table.TTable;

/**
 * Prints a consolidated report as it is shown: the row names, then each company's amount and the
 * total, in PDF (landscape) or XLS, the amount cells made by the columns' ReportTableRenderer.
 */
public class BalanceSheetPrintGenerator extends TemplateGenerator {
	private final BalanceSheetReportUI ui;

	public BalanceSheetPrintGenerator(BalanceSheetReportUI ui) {
		this.ui = ui;
	}

	@Override
	protected String getHeadTableTitle() {
		return ui.getTitle();
	}

	@Override
	protected boolean shouldRotate() {
		// Always true, so every print of the report is turned to landscape.
		return true;
	}

	private ReportItemVO getRow(int row) {
		// Casts without a check: every row's user object must be a ReportItemVO.
		return (ReportItemVO) ui.getTable().getElementByRowIndex(row).getUserObject();
	}

	private ReportTableRenderer getRenderer(int column) {
		return (ReportTableRenderer) ui.getTable().getColumnByIndex(column).getCellRenderer();
	}

	/** The amount of the row in the column ("bb2.text:" + company id, or "bb2.text:total"). */
	private static BigDecimal getAmount(ReportItemVO vo, String columnName) {
		// "text:" is five characters long. For example, "bb2.text:C01" gives the key "C01" and its
		// amount, and "bb2.text:total" gives the sum from getTotal.
		String key = columnName.substring(columnName.indexOf("text:") + 5);
		return "total".equals(key) ? vo.getTotal() : vo.getValue(key);
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		TTable table = ui.getTable();
		Font font = PrintConstant.VALUE_FONT_8;
		// One PDF column for each table column.
		PdfPTable pdf = new PdfPTable(table.getColumnCount());
		pdf.setWidthPercentage(100);
		float[] widths = new float[table.getColumnCount()];
		Arrays.fill(widths, 1f);
		// The name column gets 3 parts of width and each amount 1. With one company and the total
		// (3 columns), that is 3/5, 1/5 and 1/5 of the width.
		widths[0] = 3f;
		pdf.setWidths(widths);
		for (int c = 0; c < table.getColumnCount(); c++) {
			PdfPCell cell = new PdfPCell(getPhraseFromText(table.getColumnName(c), PrintConstant.TITLE_FONT_8));
			cell.setHorizontalAlignment(c == 0 ? Element.ALIGN_LEFT : Element.ALIGN_RIGHT);
			pdf.addCell(cell);
		}
		// The title row is marked as the header, which iText repeats at the top of each page.
		pdf.setHeaderRows(1);
		for (int r = 0; r < table.getRowCount(); r++) {
			ReportItemVO vo = getRow(r);
			pdf.addCell(new PdfPCell(getPhraseFromText(vo.getName(), font)));
			for (int c = 1; c < table.getColumnCount(); c++) {
				// The column's renderer builds the cell from the row and its amount; only the
				// alignment is set here.
				PdfPCell cell = getRenderer(c).getPrintCell(vo, getAmount(vo, table.getColumnByIndex(c).getName()), font);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				pdf.addCell(cell);
			}
		}
		document.add(pdf);
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		TTable table = ui.getTable();
		WritableSheet sheet = workbook.createSheet(ui.getPrintFileName(), 0);
		// The column titles go on the row just after the one printBasicXlsData returns.
		int row = printBasicXlsData(sheet, table.getColumnCount() - 1) + 1;
		for (int c = 0; c < table.getColumnCount(); c++)
			addXLSCell(sheet, c, row, table.getColumnName(c), getXlsColumnFormat());
		WritableCellFormat format = getXlsValueFormat();
		for (int r = 0; r < table.getRowCount(); r++) {
			// Incremented before writing, so the first data row falls right under the titles.
			row++;
			ReportItemVO vo = getRow(r);
			addXLSCell(sheet, 0, row, vo.getName(), format);
			for (int c = 1; c < table.getColumnCount(); c++) {
				// Rendering first gives the renderer the table it reads the column from.
				getRenderer(c).getTableCellRendererComponent(table, null, false, false, r, c);
				// Unlike the PDF path, no amount is passed; the renderer is given the row's VO and
				// null.
				getRenderer(c).addPrintExcelCell(c, row, vo, null, format, sheet);
			}
		}
		// jxl column widths are in characters: 50 for the names and 16 for each amount column.
		sheet.setColumnView(0, 50);
		for (int c = 1; c < table.getColumnCount(); c++)
			sheet.setColumnView(c, 16);
	}
}
