package bb.gui.print;

import bb.gui.ClientContext;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.text.DateFormat;
import java.util.Date;

/**
 * Page header and footer of list reports, in two columns: column 1 is the left half of the
 * page, column 2 the right half. At the top, column 1 holds the title and, when there is one,
 * the signature image, and column 2 the print date; at the bottom, column 1 holds the company
 * above a rule and column 2 the page number. Override {@link #drawContent(int, PdfContentByte)}
 * to arrange the page differently (a stamp image, ...) and {@link #addBody(PdfPTable, int)} to
 * put rows before the report's detail rows.
 */
public class PrintHeaderFooterPageEvents extends PrintPageEvents {
	private static final float TITLE_SIZE = 12f;

	private static final float TEXT_SIZE = 8f;

	private final boolean printPageNumber;

	private Image stampImage = null;

	private Image signatureImage = null;

	/** The document being written, for the page geometry of the column methods. */
	private Document document = null;

	/**
	 * @param title
	 *            the title at the top; null takes the generator's head title
	 * @param printPageNumber
	 *            print "Page n" at the bottom right
	 */
	public PrintHeaderFooterPageEvents(String title, boolean printPageNumber) {
		super(title, false, false, false, false, false, false, false);
		this.printPageNumber = printPageNumber;
	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		// Stored before drawing, because every column method and columnX use its page geometry.
		this.document = document;
		try {
			drawContent(writer.getPageNumber(), writer.getDirectContent());
		} catch (Exception ex) {
			// onEndPage cannot throw checked exceptions, so they are wrapped in iText's unchecked
			// one.
			throw new ExceptionConverter(ex);
		}
	}

	/**
	 * Draws the header and footer of the page.
	 */
	protected void drawContent(int aPageNum, PdfContentByte aContentByte) throws Exception {
		BaseFont font = BaseReportJobForPdf.getFont();
		Image stamp = getStampImage();
		if (stamp != null) {
			// The stamp's right edge meets the right margin and its top sits 20 points below the
			// page top. This moves the shared stamp image on every page.
			stamp.setAbsolutePosition(document.right() - stamp.getScaledWidth(),
					document.getPageSize().getHeight() - 20 - stamp.getScaledHeight());
			addImage(stamp, aContentByte);
		}
		createColumn1Start(aContentByte, aPageNum, font, Element.ALIGN_LEFT, getSignatureImage());
		createColumn1Finish(aContentByte, aPageNum, font, Element.ALIGN_LEFT, true);
		createColumn2Start(aContentByte, aPageNum, font, Element.ALIGN_RIGHT);
		createColumn2Finish(aContentByte, aPageNum, font, Element.ALIGN_RIGHT);
	}

	/**
	 * Rows put into the report's detail table before its own rows; nothing by default. The
	 * report calls it once, with page number 1, before it adds the column header.
	 */
	protected void addBody(PdfPTable detailTable, int pageNum) {
	}

	/**
	 * Adds count empty rows of the height (points) across the whole table.
	 */
	protected void addEmptyRow(PdfPTable table, int count, int height) {
		for (int i = 0; i < count; i++) {
			PdfPCell cell = new PdfPCell();
			cell.setColspan(table.getNumberOfColumns());
			cell.setFixedHeight(height);
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
		}
	}

	/**
	 * Draws an image at its absolute position.
	 */
	protected void addImage(Image image, PdfContentByte aContentByte) throws Exception {
		aContentByte.addImage(image);
	}

	/**
	 * The stamp image (a company seal), or null.
	 */
	public Image getStampImage() {
		return stampImage;
	}

	public void setStampImage(Image stampImage) {
		this.stampImage = stampImage;
	}

	/**
	 * The signature image printed under the title, or null.
	 */
	public Image getSignatureImage() {
		return signatureImage;
	}

	public void setSignatureImage(Image signatureImage) {
		this.signatureImage = signatureImage;
	}

	/**
	 * Top of column 1: the title and, under it, the signature (scaled into 150 x 40 points).
	 */
	protected void createColumn1Start(PdfContentByte cb, int pageNum, BaseFont font, int align, Image signature)
			throws Exception {
		// 20 points below the page top; the title baseline is 12 points lower. On an 842-point
		// page that puts it at 810.
		float top = document.getPageSize().getHeight() - 20;
		String text = getTitle();
		if (text == null && getGenerator() != null)
			text = getGenerator().getHeadTableTitle();
		if (text != null && text.length() > 0)
			showText(cb, text, font, TITLE_SIZE, align, 1, top - TITLE_SIZE);
		if (signature != null) {
			// A copy is scaled, so the caller's signature image keeps its size from page to page.
			Image image = Image.getInstance(signature);
			image.scaleToFit(150, 40);
			// Right alignment puts the image's right edge on the column edge, and centre alignment
			// puts its middle on the column centre.
			float x = columnX(1, align) - (align == Element.ALIGN_RIGHT ? image.getScaledWidth()
					: align == Element.ALIGN_CENTER ? image.getScaledWidth() / 2 : 0);
			// The signature's top is 6 points below the title baseline.
			image.setAbsolutePosition(x, top - TITLE_SIZE - 6 - image.getScaledHeight());
			addImage(image, cb);
		}
	}

	/**
	 * Bottom of column 1: the company, and a rule across the page above the footer when
	 * printLine.
	 */
	protected void createColumn1Finish(PdfContentByte cb, int pageNum, BaseFont font, int align, boolean printLine)
			throws Exception {
		// The footer baseline is 20 points below the bottom margin, and the rule is drawn 12
		// points (TEXT_SIZE + 4) above it.
		float y = document.bottom() - 20;
		if (printLine)
			line(cb, document.left(), document.right(), y + TEXT_SIZE + 4);
		// With a generator its company name is used even when null, and then no company is
		// printed. ClientContext is asked only when there is no generator.
		String company = getGenerator() != null ? getGenerator().getCompanyName() : ClientContext.getCompany();
		if (company != null)
			showText(cb, company, font, TEXT_SIZE, align, 1, y);
	}

	/**
	 * Top of column 2: the print date.
	 */
	protected void createColumn2Start(PdfContentByte cb, int pageNum, BaseFont font, int align) throws Exception {
		// The date when the page is drawn, formatted for the report's locale.
		String date = DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale()).format(new Date());
		showText(cb, date, font, TEXT_SIZE, align, 2, document.getPageSize().getHeight() - 20 - TITLE_SIZE);
	}

	/**
	 * Bottom of column 2: "Page n" when the page numbers are on.
	 */
	protected void createColumn2Finish(PdfContentByte cb, int pageNum, BaseFont font, int align) throws Exception {
		if (printPageNumber)
			showText(cb, "Page " + pageNum, font, TEXT_SIZE, align, 2, document.bottom() - 20);
	}

	/**
	 * Where text of the alignment starts in the column (1 left half, 2 right half).
	 */
	private float columnX(int column, int align) {
		// The halves are split at the middle with a 5-point gap on each side. Margins at 36 and
		// 559 give column 1 36 to 292.5 and column 2 302.5 to 559.
		float middle = (document.left() + document.right()) / 2;
		float left = column == 1 ? document.left() : middle + 5;
		float right = column == 1 ? middle - 5 : document.right();
		if (align == Element.ALIGN_RIGHT)
			return right;
		if (align == Element.ALIGN_CENTER)
			return (left + right) / 2;
		return left;
	}

	private void showText(PdfContentByte cb, String text, BaseFont font, float size, int align, int column, float y) {
		// Text with CJK characters gets the CJK font when it is available.
		BaseFont base = PrintConstant.getBaseFont(text, font);
		float x = columnX(column, align);
		// Measured in the font actually used, so right-aligned text ends exactly at the column
		// edge.
		float width = base.getWidthPoint(text, size);
		if (align == Element.ALIGN_RIGHT)
			x -= width;
		else if (align == Element.ALIGN_CENTER)
			x -= width / 2;
		cb.beginText();
		cb.setFontAndSize(base, size);
		cb.setTextMatrix(x, y);
		cb.showText(text);
		cb.endText();
	}
}
