package bb.gui.print;

import bb.gui.ClientContext;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import javax.swing.JTable;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * A list report: one Swing table printed under a title, as a PDF whose pages carry the page
 * event given (for example {@link PrintHeaderFooterPageEvents}, whose addBody rows come before
 * the column header) or as an XLS sheet. It also gives list reports their fonts.
 */
public class BaseReportJobForPdf extends TemplateGenerator {
	private final String title;

	private final JTable table;

	private final PdfPageEventHelper pageEvent;

	private final int topMargin;

	private final boolean rotate;

	/**
	 * @param title
	 *            the report title (the sheet name in an XLS)
	 * @param table
	 *            the table to print
	 * @param pageEvent
	 *            the page header and footer; null for the default of TemplateGenerator
	 * @param topMargin
	 *            the top margin in points, room for the page header
	 * @param rotate
	 *            landscape pages
	 */
	public BaseReportJobForPdf(String title, JTable table, PdfPageEventHelper pageEvent, int topMargin, boolean rotate) {
		this.title = title;
		this.table = table;
		this.pageEvent = pageEvent;
		this.topMargin = topMargin;
		this.rotate = rotate;
	}

	/**
	 * The base font of list reports: Helvetica, or the CJK font when the client runs in Chinese
	 * and iTextAsian is available.
	 */
	public static BaseFont getFont() {
		BaseFont cjk = PrintConstant.getCJKFont();
		// The CJK font is used only when it exists and the locale's language is "zh". Every other
		// case gets the English base font.
		if (cjk != null && "zh".equals(ClientContext.getLocale().getLanguage()))
			return cjk;
		return PrintConstant.BASE_FONT_EN;
	}

	/**
	 * The bold font of list report titles, 10 points plus the print size.
	 */
	public static Font getBoldFont() {
		BaseFont base = getFont();
		// For example, a print size offset of 2 gives a 12-point bold font.
		return new Font(base, 10 + PrintConstant.getSizeOffset(), Font.BOLD);
	}

	@Override
	protected String getHeadTableTitle() {
		return title;
	}

	@Override
	protected PdfPageEventHelper getPageEvent() {
		// Without a page event given, the default of TemplateGenerator applies.
		return pageEvent != null ? pageEvent : super.getPageEvent();
	}

	@Override
	public int getMarinTop() {
		// The top margin leaves room for the page header.
		return topMargin;
	}

	@Override
	protected boolean shouldRotate() {
		return rotate;
	}

	/**
	 * The title goes into the page header, so nothing comes before the table.
	 */
	@Override
	protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		ItextTableBuilder builder = new ItextTableBuilder(document, table);
		PdfPTable detailTable = builder.createTable();
		// With PrintHeaderFooterPageEvents, its body rows come before the column header, and
		// header repeating is left alone. Otherwise the column header is the one header row,
		// repeated on every page.
		if (pageEvent instanceof PrintHeaderFooterPageEvents) {
			((PrintHeaderFooterPageEvents) pageEvent).addBody(detailTable, 1);
			builder.addHeaderRow(detailTable);
		} else {
			builder.addHeaderRow(detailTable);
			detailTable.setHeaderRows(1);
		}
		builder.addRows(detailTable);
		document.add(detailTable);
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		// A null or blank title gives "Sheet1". The characters : \ / ? * [ ] become spaces because
		// sheet names may not hold them.
		String name = title == null || title.trim().length() == 0 ? "Sheet1" : title.replaceAll("[:\\\\/?*\\[\\]]", " ");
		// XLS sheet names hold at most 31 characters, so a 40-character title keeps its first 31.
		WritableSheet sheet = workbook.createSheet(name.length() > 31 ? name.substring(0, 31) : name, 0);
		int row = 0;
		// Any non-null title, even a blank one, takes row 0. Row 1 stays empty and the table
		// starts at row 2.
		if (title != null) {
			addXLSCell(sheet, 0, row, title, getXlsColumnFormat());
			row += 2;
		}
		XlsPrintUtil.addTableToSheet(sheet, row, table, this);
	}
}
