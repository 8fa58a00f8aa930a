package bb.gui.print;

import java.util.List;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Prints the rows of a list screen as one table: in PDF under the list's page event (whose
 * addBody rows come first), in XLS under the title, each followed by the list's totals.
 */
public class ListReportGenerator extends TemplateGenerator {
	/** The list being printed. */
	public interface Report {
		String getHeaderTitle();

		String[] getColumnTitles();

		/** The cells of each row, in column order. */
		List<Object[]> getRows();

		PdfPageEventHelper getPageEvent() throws Exception;

		int getTopMargin();

		/** Writes the totals below the rows of the sheet; returns the next free row. */
		int printTotalXLS(int startRow, WritableSheet sheet, Object data, PrintJobSwingWorker worker) throws Exception;

		Object getInfoPaneData() throws Exception;

		/** Adds the totals below the rows of the PDF table; returns the number of rows added. */
		int printTotalPdf(PdfPTable table, Object total, PrintJobSwingWorker worker) throws Exception;
	}

	private final Report report;
	private final PdfPageEventHelper event;

	public ListReportGenerator(Report report) throws Exception {
		this.report = report;
		// Taken once, so every page, addItemTable and getPageEvent share the same event object.
		this.event = report.getPageEvent();
	}

	@Override
	protected String getHeadTableTitle() {
		return report.getHeaderTitle();
	}

	@Override
	public int getMarinTop() {
		return report.getTopMargin();
	}

	@Override
	protected PdfPageEventHelper getPageEvent() {
		return event;
	}

	@Override
	protected void addCustomInfo(com.lowagie.text.pdf.PdfWriter writer, Document document) throws Exception {
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		String[] titles = report.getColumnTitles();
		PdfPTable table = new PdfPTable(titles.length);
		table.setWidthPercentage(100);
		if (event instanceof PrintHeaderFooterPageEvents)
			((PrintHeaderFooterPageEvents) event).addBody(table, 1);
		// table.size() counts rows, so this is the number of rows addBody put in.
		int bodyRows = table.size();
		for (String title : titles)
			table.addCell(new PdfPCell(getPhraseFromText(title, PrintConstant.VALUE_FONT_8)));
		// The titles repeat on every page, unless addBody put rows before them: those are for
		// page 1 only, and only a table's first rows can repeat.
		if (bodyRows == 0)
			table.setHeaderRows(table.size());
		// Each row must hold one cell per title; otherwise the following cells move into the next
		// line of the PDF table.
		for (Object[] row : report.getRows())
			for (Object cell : row)
				table.addCell(new PdfPCell(getPhraseFromText(text(cell), PrintConstant.VALUE_FONT_8)));
		// Runs before document.add, so the totals are rows of the same table.
		report.printTotalPdf(table, report.getInfoPaneData(), getPrintJob());
		document.add(table);
	}

	/**
	 * Null prints as an empty cell. Numbers get two decimals and dates the client's month/day/year
	 * form.
	 */
	private static String text(Object value) {
		if (value == null)
			return "";
		if (value instanceof Number)
			return bb.gui.ClientUtil.getNumberString((Number) value, 2);
		if (value instanceof java.util.Date)
			return bb.gui.ClientUtil.getDateMonthDateYearString((java.util.Date) value);
		return value.toString();
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		WritableSheet sheet = workbook.createSheet("Sheet1", 0);
		int row = 0;
		// Row 0 holds the title and row 1 the column titles, so data starts at row 2. With 3 data
		// rows the totals start at row 5.
		addXLSCell(sheet, 0, row++, report.getHeaderTitle(), getXlsBoldFormat());
		String[] titles = report.getColumnTitles();
		for (int c = 0; c < titles.length; c++)
			addXLSCell(sheet, c, row, titles[c], getXlsColumnFormat());
		row++;
		for (Object[] cells : report.getRows()) {
			for (int c = 0; c < cells.length; c++)
				XlsPrintUtil.addValueCell(sheet, c, row, cells[c], null);
			row++;
		}
		report.printTotalXLS(row, sheet, report.getInfoPaneData(), getPrintJob());
	}
}
