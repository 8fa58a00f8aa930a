package bb.gui.print;

import bb.gui.ClientContext;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.beans.PropertyDescriptor;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * The base of every printout: it writes a PDF (iText) or an XLS workbook (jxl) and lets the
 * report fill in the parts. For a PDF it opens a Letter page (turned when {@link #shouldRotate()}),
 * with the margins of getMarin*, registers {@link #getPageEvent()} (page header and footer), then
 * calls {@link #addCustomInfo(PdfWriter, Document)} (by default the head table and the address
 * table) and {@link #addItemTable(Document)}. For an XLS it calls
 * {@link #addXLSData(WritableWorkbook)}; {@link #printBasicXlsData(WritableSheet, int)} writes
 * the same head and address data at the top of a sheet.
 * <p>
 * The head of a printout is its title ({@link #getHeadTableTitle()}), label/value pairs
 * ({@link #getHeardTableData()}) and, when {@link #isPrintCO()}, the company; the address table
 * comes from {@link #getAddressTableData()}.
 */
public abstract class TemplateGenerator {
	/** Distance between two lines of the head, in points. */
	private static final float LINE = 12f;

	private Locale locale = null;

	private String templatePrintType = null;

	private Object[] templatePrintData = null;

	private PrintJobSwingWorker printJob = null;

	// ---------------------------------------------------------------- output

	/**
	 * Writes the PDF into the stream and closes it.
	 */
	public void writePdf(OutputStream out) throws Exception {
		// Cleared first so a printout without an address table never reports the address of an
		// earlier one.
		PrintPageEvents.setCustomerVendorAddressInfoVO(null);
		Rectangle pageSize = PageSize.LETTER;
		if (shouldRotate())
			pageSize = pageSize.rotate();
		// Letter is 612 by 792 points; rotated it is 792 by 612.
		Document document = new Document(pageSize, getMarinLeft(), getMarinRight(), getMarinTop(), getMarinBottom());
		PdfWriter writer = PdfWriter.getInstance(document, out);
		PdfPageEventHelper event = getPageEvent();
		// Must happen before open, because onEndPage reads the logo, company and locale from the
		// generator as each page ends.
		if (event instanceof PrintPageEvents)
			((PrintPageEvents) event).setGenerator(this);
		if (event != null)
			writer.setPageEvent(event);
		document.open();
		addCustomInfo(writer, document);
		addItemTable(document);
		// A report may draw on the page directly only; the page still counts.
		writer.setPageEmpty(false);
		// Closing ends the last page, which runs onEndPage once more and then onCloseDocument to
		// fill in the page total.
		document.close();
	}

	/**
	 * Writes the XLS workbook into the stream; the stream is left open.
	 */
	public void writeXls(OutputStream out) throws Exception {
		// Cleared for the same reason as in writePdf.
		PrintPageEvents.setCustomerVendorAddressInfoVO(null);
		WritableWorkbook workbook = Workbook.createWorkbook(out);
		addXLSData(workbook);
		// Excel needs at least one sheet, so a report that added none still gets an empty one.
		if (workbook.getNumberOfSheets() == 0)
			workbook.createSheet("Sheet1", 0);
		workbook.write();
		workbook.close();
	}

	// ---------------------------------------------------------------- settings of the job

	/**
	 * The language chosen in the setting pane; the client's locale when none was set.
	 */
	public Locale getLocale() {
		return locale != null ? locale : ClientContext.getLocale();
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * The print template kind of the printed screen (TemplatePrintableDetailUI), or null.
	 */
	public String getTemplatePrintType() {
		return templatePrintType;
	}

	public void setTemplatePrintType(String templatePrintType) {
		this.templatePrintType = templatePrintType;
	}

	/**
	 * The record of the printed screen (PrintableDetailUI.getTemplatePrintData), or null.
	 */
	public Object[] getTemplatePrintData() {
		return templatePrintData;
	}

	public void setTemplatePrintData(Object[] templatePrintData) {
		this.templatePrintData = templatePrintData;
	}

	/**
	 * The worker that runs this generator, or null when it runs without one.
	 */
	public PrintJobSwingWorker getPrintJob() {
		return printJob;
	}

	void setPrintJob(PrintJobSwingWorker printJob) {
		this.printJob = printJob;
	}

	// ---------------------------------------------------------------- PDF hooks

	/**
	 * Top margin in points; the page header of {@link #getPageEvent()} is drawn inside it.
	 */
	public int getMarinTop() {
		return 60;
	}

	public int getMarinBottom() {
		return 50;
	}

	public int getMarinLeft() {
		return 36;
	}

	public int getMarinRight() {
		return 36;
	}

	/**
	 * True prints the pages in landscape.
	 */
	protected boolean shouldRotate() {
		return false;
	}

	/**
	 * The page event drawing the page header and footer; by default the head title and the
	 * company at the top, page numbers and the date at the bottom. Null draws nothing.
	 */
	protected PdfPageEventHelper getPageEvent() {
		// The five-argument constructor gives no logo in the page header, plus page numbers, date
		// and both rules.
		return new PrintPageEvents(getHeadTableTitle(), isPrintCO(), shouldRotate(), false, true);
	}

	/**
	 * Adds the content above the item table; by default the head table and the address table.
	 */
	protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
		addHeadTable(writer, document);
		addAddressTable(document);
	}

	/**
	 * Adds the item table of the printout; nothing by default.
	 */
	protected void addItemTable(Document document) throws Exception {
	}

	/**
	 * The title of the head table and of the page header, or null.
	 */
	protected String getHeadTableTitle() {
		return null;
	}

	/**
	 * Label/value pairs of the head: label, value, label, value ... or null.
	 */
	protected ArrayList<String> getHeardTableData() {
		return null;
	}

	/**
	 * The address table: for n columns, n title/id pairs followed by n address infos (a
	 * CustomerVendorAddressInfoVO or a text), for example customer title, customer id, ship-to
	 * title, ship-to id, customer address, ship-to address. Null prints no address table.
	 */
	protected ArrayList<Object> getAddressTableData() {
		return null;
	}

	/**
	 * Whether the company is printed in the head and the page header.
	 */
	protected boolean isPrintCO() {
		return true;
	}

	/**
	 * The company logo as PNG bytes, or null for none.
	 */
	protected byte[] getLogo() {
		return null;
	}

	/**
	 * The company name printed in the head.
	 */
	protected String getCompanyName() {
		return ClientContext.getCompany();
	}

	/**
	 * Adds the head table: the company (and logo) on the left, the title and the label/value
	 * pairs on the right, the title on a black or white band as "PrintBlackBackground" says.
	 * Nothing is added when there is nothing to show.
	 */
	protected void addHeadTable(PdfWriter writer, Document document) throws Exception {
		String company = isPrintCO() ? getCompanyName() : null;
		String title = getHeadTableTitle();
		List<String> pairs = getHeardTableData();
		Image logo = getPdfLogo();
		boolean hasLeft = logo != null || (company != null && company.length() > 0);
		boolean hasRight = (title != null && title.length() > 0) || (pairs != null && !pairs.isEmpty());
		// With the company switched off and no logo, title or pairs, neither the table nor its
		// spacing is added.
		if (!hasLeft && !hasRight)
			return;

		PdfPTable head = new PdfPTable(2);
		head.setWidthPercentage(100);
		// Company and logo take 45 percent of the width; title and pairs take 55.
		head.setWidths(new float[] { 45, 55 });

		PdfPCell left = new PdfPCell();
		left.setBorder(Rectangle.NO_BORDER);
		if (logo != null) {
			logo.scaleToFit(120, 50);
			left.addElement(logo);
		}
		if (company != null && company.length() > 0)
			left.addElement(getPhraseFromText(company, PrintConstant.TITLE_FONT));
		head.addCell(left);

		// Four columns hold two label/value pairs per row; the title spans all four.
		PdfPTable right = new PdfPTable(4);
		right.setWidthPercentage(100);
		right.setWidths(new float[] { 22, 28, 22, 28 });
		if (title != null && title.length() > 0) {
			PdfPCell cell = new PdfPCell(getPhraseFromText(title, PrintConstant.getHeaderFont(PrintConstant.TITLE_FONT)));
			cell.setColspan(4);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(PrintConstant.getHeaderBackground());
			cell.setPadding(4);
			right.addCell(cell);
		}
		if (pairs != null) {
			for (int i = 0; i < pairs.size(); i += 2) {
				PdfPCell label = new PdfPCell(getPhraseFromText(pairs.get(i), PrintConstant.TITLE_FONT_8));
				label.setBorder(Rectangle.NO_BORDER);
				right.addCell(label);
				// In an odd-length list, the last label gets an empty value.
				String value = i + 1 < pairs.size() ? pairs.get(i + 1) : "";
				PdfPCell valueCell = new PdfPCell(getPhraseFromText(value, PrintConstant.VALUE_FONT_8));
				valueCell.setBorder(Rectangle.NO_BORDER);
				right.addCell(valueCell);
			}
		}
		// PdfPTable drops a row that is not full. Three pairs make six cells, so the second row is
		// padded with two empty cells.
		right.completeRow();
		PdfPCell rightCell = new PdfPCell(right);
		rightCell.setBorder(Rectangle.NO_BORDER);
		head.addCell(rightCell);
		head.setSpacingAfter(8f);
		document.add(head);
	}

	/**
	 * Adds the address table of {@link #getAddressTableData()}, one column per address, and
	 * remembers the first address for {@link PrintPageEvents#getCustomerVendorAddressInfoVO()}.
	 */
	private void addAddressTable(Document document) throws Exception {
		List<Object> data = getAddressTableData();
		// Each column uses three entries and any extra are ignored: 7 entries give 2 columns, and
		// the seventh is not printed.
		int columns = data == null ? 0 : data.size() / 3;
		if (columns == 0)
			return;
		// The first address follows the 2 * columns title/id entries, so with 2 columns it is
		// entry 4.
		PrintPageEvents.setCustomerVendorAddressInfoVO(data.get(2 * columns));
		PdfPTable table = new PdfPTable(columns);
		table.setWidthPercentage(100);
		for (int i = 0; i < columns; i++) {
			PdfPCell cell = new PdfPCell();
			cell.setBorder(Rectangle.NO_BORDER);
			// Entries 2i and 2i + 1 are the title and id of column i, printed on one line.
			cell.addElement(getPhraseFromText(text(data.get(2 * i)) + " " + text(data.get(2 * i + 1)),
					PrintConstant.TITLE_FONT_8));
			for (String line : getAddressLines(data.get(2 * columns + i)))
				cell.addElement(getPhraseFromText(line, PrintConstant.VALUE_FONT_8));
			table.addCell(cell);
		}
		table.setSpacingAfter(8f);
		document.add(table);
	}

	private Image getPdfLogo() {
		byte[] png = getLogo();
		if (png == null)
			return null;
		try {
			return Image.getInstance(png);
		} catch (Exception ex) {
			// A broken logo is left out rather than stopping the printout.
			return null;
		}
	}

	// ---------------------------------------------------------------- text helpers

	/**
	 * The text as a phrase in the font; Chinese text takes iText's CJK font of the same size and
	 * style when iTextAsian is available. Null prints as an empty phrase.
	 */
	public static Phrase getPhraseFromText(String text, Font font) {
		if (text == null)
			text = "";
		if (font == null)
			font = PrintConstant.VALUE_FONT;
		BaseFont cjk = PrintConstant.needsCJKFont(text) ? PrintConstant.getCJKFont() : null;
		// Keeps size, style and colour, so CJK text matches the Latin text around it.
		if (cjk != null)
			font = new Font(cjk, font.getSize(), font.getStyle(), font.getColor());
		return new Phrase(text, font);
	}

	/**
	 * As {@link #getPhraseFromText(String, Font)}, underlined.
	 */
	public static Phrase getPhraseFromTextUnderline(String text, Font font) {
		// Copied so the shared font constant is not underlined for every later use.
		Font underlined = new Font(font != null ? font : PrintConstant.VALUE_FONT);
		underlined.setStyle(underlined.getStyle() | Font.UNDERLINE);
		return getPhraseFromText(text, underlined);
	}

	/**
	 * The width in points of the text in the normal print font at the size.
	 */
	public static float getWidthPoint(String text, float size) {
		return getWidthPoint(text, false, size, null);
	}

	/**
	 * The width in points of the text at the size, in the base font given (or the normal or bold
	 * print font when null); Chinese text is measured in the CJK font when it is available.
	 */
	public static float getWidthPoint(String text, boolean bold, float size, BaseFont font) {
		if (text == null)
			return 0f;
		return baseFont(text, bold, font).getWidthPoint(text, size);
	}

	/**
	 * Shows the text at the current text position in the normal print font at the size; call
	 * between beginText and endText.
	 */
	public static void showText(PdfContentByte content, String text, float size) {
		showText(content, text, false, size, null);
	}

	/**
	 * Shows the text in the base font given (or the normal or bold print font when null); bold
	 * Chinese text is drawn stroked since the CJK font has no bold face.
	 */
	public static void showText(PdfContentByte content, String text, boolean bold, float size, BaseFont font) {
		if (text == null)
			text = "";
		BaseFont base = baseFont(text, bold, font);
		content.setFontAndSize(base, size);
		// This is an identity check: only the CJK font from PrintConstant gets the stroked bold.
		boolean fakeBold = bold && base == PrintConstant.getCJKFont();
		if (fakeBold)
			content.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
		content.showText(text);
		// Reset so the next text drawn into the same content is not stroked.
		if (fakeBold)
			content.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
	}

	private static BaseFont baseFont(String text, boolean bold, BaseFont font) {
		BaseFont latin = font != null ? font : (bold ? PrintConstant.BLOD_BASE_FONT_EN : PrintConstant.BASE_FONT_EN);
		return PrintConstant.getBaseFont(text, latin);
	}

	// ---------------------------------------------------------------- XLS hooks

	/**
	 * Fills the workbook; by default one sheet holding the head and address data.
	 */
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		String name = getHeadTableTitle();
		if (name == null || name.trim().length() == 0)
			name = "Sheet1";
		// Excel sheet names hold at most 31 characters and none of : \ / ? * [ ]
		name = name.replaceAll("[:\\\\/?*\\[\\]]", " ").trim();
		if (name.length() > 31)
			name = name.substring(0, 31);
		WritableSheet sheet = workbook.createSheet(name, 0);
		// Seven is the last column used, so the head starts at column 4.
		printBasicXlsData(sheet, 7);
	}

	/**
	 * Writes the head of the printout at the top of the sheet: the logo in the top left corner,
	 * the company, title and label/value pairs from column maxColumn - 3, then the address
	 * table below. Returns the first free row.
	 */
	protected int printBasicXlsData(WritableSheet sheet, int maxColumn) throws Exception {
		// The logo covers columns 0 to 2 and rows 0 to 6, so the rows below it must start at row 7
		// or later.
		boolean logo = addXLSLogo(sheet, 0, 0, 3, 7);
		int row = printHeadData(sheet, 0, Math.max(0, maxColumn - 3));
		if (logo && row < 7)
			row = 7;
		// Leaves one blank row before the address table. If the head ends at row 3 with a logo,
		// row becomes 7 and the table starts at row 8.
		row++;
		return printAddressInfo(sheet, maxColumn, row);
	}

	/**
	 * Writes the company (when {@link #isPrintCO()}), the head title and the label/value pairs
	 * of the head from the row down, labels in the column and values beside them. Returns the
	 * first free row.
	 */
	protected int printHeadData(WritableSheet sheet, int row, int column) throws Exception {
		String company = isPrintCO() ? getCompanyName() : null;
		if (company != null && company.length() > 0)
			addXLSCell(sheet, column, row++, company, getXlsBoldFormat());
		String title = getHeadTableTitle();
		if (title != null && title.length() > 0)
			addXLSCell(sheet, column, row++, title, getXlsColumnFormat());
		List<String> pairs = getHeardTableData();
		if (pairs != null) {
			for (int i = 0; i < pairs.size(); i += 2) {
				addXLSCell(sheet, column, row, pairs.get(i), getXlsBoldFormat());
				if (i + 1 < pairs.size())
					addXLSCell(sheet, column + 1, row, pairs.get(i + 1), getXlsValueFormat());
				row++;
			}
		}
		return row;
	}

	/**
	 * Writes the address table of {@link #getAddressTableData()} from the row down, its columns
	 * spread over the columns 0 to maxColumn. Returns the first free row.
	 */
	protected int printAddressInfo(WritableSheet sheet, int maxColumn, int row) throws Exception {
		List<Object> data = getAddressTableData();
		int columns = data == null ? 0 : data.size() / 3;
		if (columns == 0)
			return row;
		PrintPageEvents.setCustomerVendorAddressInfoVO(data.get(2 * columns));
		// With maxColumn 7, 2 columns give step 4 (columns 0 and 4) and 3 columns give step 2
		// (columns 0, 2, 4). More than 8 columns fall back to step 1.
		int step = Math.max(1, (maxColumn + 1) / columns);
		int last = row;
		for (int i = 0; i < columns; i++) {
			int column = i * step;
			addXLSCell(sheet, column, row, text(data.get(2 * i)) + " " + text(data.get(2 * i + 1)), getXlsBoldFormat());
			// The tallest address decides the first free row.
			last = Math.max(last, printAddressInfo(sheet, column, row + 1, data.get(2 * columns + i)));
		}
		return last;
	}

	/**
	 * Writes the lines of one address (a CustomerVendorAddressInfoVO: name, address, city, state,
	 * zip, phone, email; or a text) in the column from the row down. Returns the first free row.
	 */
	protected int printAddressInfo(WritableSheet sheet, int column, int row, Object addressInfo) throws Exception {
		for (String line : getAddressLines(addressInfo))
			addXLSCell(sheet, column, row++, line, getXlsValueFormat());
		return row;
	}

	/**
	 * Places the logo over the cells from (column, row), width columns wide and height rows
	 * high. Returns false when there is no logo.
	 */
	protected boolean addXLSLogo(WritableSheet sheet, int column, int row, int width, int height) {
		byte[] png = getLogo();
		if (png == null)
			return false;
		// The bytes go into jxl's WritableImage, so getLogo must return PNG data here as well.
		sheet.addImage(new WritableImage(column, row, width, height, png));
		return true;
	}

	/**
	 * Writes the text into the cell in the format; null writes nothing.
	 */
	protected void addXLSCell(WritableSheet sheet, int column, int row, String text, WritableCellFormat format)
			throws Exception {
		if (text == null)
			return;
		if (format == null)
			sheet.addCell(new Label(column, row, text));
		else
			sheet.addCell(new Label(column, row, text, format));
	}

	/**
	 * Bold Arial 10, right aligned.
	 */
	protected WritableCellFormat getFontBoldRight10() throws WriteException {
		WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
		format.setAlignment(Alignment.RIGHT);
		return format;
	}

	/**
	 * Writes the totals block in the last two columns from the row down: subtotal, tax and
	 * freight (these two only when not zero) and the total with its currency. Returns the first
	 * free row.
	 */
	protected int printTotal(WritableSheet sheet, int row, int maxColumn, BigDecimal subTotal, BigDecimal tax,
			BigDecimal freight, BigDecimal total, String currency) throws Exception {
		// Labels go in the next-to-last column and amounts in the last; maxColumn 0 still puts
		// labels in column 0 and amounts in column 1.
		int labelColumn = Math.max(0, maxColumn - 1);
		row = printTotalLine(sheet, row, labelColumn, "Subtotal", subTotal);
		// Tax and freight lines are left out when null or zero; subtotal and total always print,
		// with null shown as 0.
		if (tax != null && tax.signum() != 0)
			row = printTotalLine(sheet, row, labelColumn, "Tax", tax);
		if (freight != null && freight.signum() != 0)
			row = printTotalLine(sheet, row, labelColumn, "Freight", freight);
		// For example, "Total (USD)", or plain "Total" when no currency is given.
		String label = currency == null || currency.length() == 0 ? "Total" : "Total (" + currency + ")";
		return printTotalLine(sheet, row, labelColumn, label, total);
	}

	private int printTotalLine(WritableSheet sheet, int row, int labelColumn, String label, BigDecimal amount)
			throws Exception {
		addXLSCell(sheet, labelColumn, row, label, getFontBoldRight10());
		XlsPrintUtil.addValueCell(sheet, labelColumn + 1, row, amount == null ? BigDecimal.ZERO : amount, null);
		return row + 1;
	}

	/**
	 * Format of column headers and the head title: bold, white on black or black on white as
	 * "PrintBlackBackground" says.
	 */
	protected WritableCellFormat getXlsColumnFormat() throws WriteException {
		return XlsPrintUtil.createHeaderFormat();
	}

	/**
	 * Format of labels: bold Arial 8.
	 */
	protected WritableCellFormat getXlsBoldFormat() throws WriteException {
		return new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 8 + PrintConstant.getSizeOffset(),
				WritableFont.BOLD));
	}

	/**
	 * Format of values: Arial 8.
	 */
	protected WritableCellFormat getXlsValueFormat() throws WriteException {
		return new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 8 + PrintConstant.getSizeOffset()));
	}

	// ---------------------------------------------------------------- addresses

	private static String text(Object o) {
		// Null prints as an empty string, so a missing title or id leaves just the other part and
		// a space.
		return o == null ? "" : o.toString();
	}

	/**
	 * The printed lines of an address: a text is split at its line breaks; a bean (such as
	 * CustomerVendorAddressInfoVO) gives its name, address, "city, state zip", phone and email
	 * where present.
	 */
	static List<String> getAddressLines(Object info) {
		List<String> lines = new ArrayList<String>();
		if (info == null)
			return lines;
		if (info instanceof CharSequence) {
			// Splits on Unix or Windows line ends and drops blank or whitespace-only lines.
			for (String line : info.toString().split("\r?\n")) {
				if (line.trim().length() > 0)
					lines.add(line);
			}
			return lines;
		}
		String name = property(info, "name");
		String address = property(info, "address");
		String city = property(info, "city");
		String state = property(info, "state");
		String zip = property(info, "zip");
		String phone = property(info, "phone");
		String email = property(info, "email");
		// An object with none of these getters is printed as one line from toString.
		if (name == null && address == null && city == null && phone == null && email == null) {
			lines.add(info.toString());
			return lines;
		}
		add(lines, name);
		add(lines, address);
		// City, state and zip share one line: "Austin", "TX", "78701" gives "Austin, TX 78701",
		// and a zip alone gives "78701".
		StringBuilder place = new StringBuilder();
		if (city != null)
			place.append(city);
		if (state != null)
			place.append(place.length() > 0 ? ", " : "").append(state);
		if (zip != null)
			place.append(place.length() > 0 ? " " : "").append(zip);
		add(lines, place.toString());
		add(lines, phone);
		add(lines, email);
		return lines;
	}

	private static void add(List<String> lines, String line) {
		if (line != null && line.trim().length() > 0)
			lines.add(line);
	}

	/**
	 * The bean property of the object as text, or null when it has none.
	 */
	private static String property(Object bean, String name) {
		try {
			// The getter name is spelled out and the setter is left null, so a read-only property
			// is found but an "is" getter for a boolean is not.
			Method getter = new PropertyDescriptor(name, bean.getClass(), "get" + Character.toUpperCase(name.charAt(0))
					+ name.substring(1), null).getReadMethod();
			Object value = getter.invoke(bean);
			return value == null ? null : value.toString();
		} catch (Exception ex) {
			// A missing getter and a failing call both count as an absent property.
			return null;
		}
	}
}
