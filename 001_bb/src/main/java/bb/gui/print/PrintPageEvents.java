package bb.gui.print;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the page header and footer of a printout on every page, inside the margins. The header
 * holds the logo and company (left) and the title (right, white on a black band or black on
 * white as "PrintBlackBackground" says), then a rule; {@link #addOption(PdfWriter, Document,
 * float)} adds a report's own header lines below. The footer holds "Page n of m" and the print
 * date above a rule. Each part can be switched off.
 */
public class PrintPageEvents extends PdfPageEventHelper {
	/** The first address of the last printout, see {@link #getCustomerVendorAddressInfoVO()}. */
	private static volatile Object customerVendorAddressInfoVO = null;

	/** Distance from the page top to the first header line, in points. */
	private static final float HEADER_START = 20f;

	private static final float TITLE_SIZE = 12f;

	private static final float FOOTER_SIZE = 8f;

	private final String title;

	private final boolean printCO;

	private final boolean rotate;

	private final boolean printLogo;

	private final boolean printPageNumber;

	private final boolean printDate;

	private final boolean printHeaderLine;

	private final boolean printFooterLine;

	private TemplateGenerator generator = null;

	/** Holds the page count, written when the document closes. */
	private PdfTemplate totalPages = null;

	/**
	 * No title; page numbers, date and rules.
	 *
	 * @param printCO
	 *            print the company in the header
	 * @param rotate
	 *            the pages are in landscape (as the generator's shouldRotate)
	 */
	public PrintPageEvents(boolean printCO, boolean rotate) {
		this("", printCO, rotate, false, true);
	}

	/**
	 * With the print date and rules.
	 *
	 * @param title
	 *            the header title; empty or null for none
	 * @param printCO
	 *            print the company in the header
	 * @param rotate
	 *            the pages are in landscape (as the generator's shouldRotate)
	 * @param printLogo
	 *            print the company logo in the header
	 * @param printPageNumber
	 *            print "Page n of m" in the footer
	 */
	public PrintPageEvents(String title, boolean printCO, boolean rotate, boolean printLogo, boolean printPageNumber) {
		this(title, printCO, rotate, printLogo, printPageNumber, true);
	}

	/**
	 * With rules.
	 *
	 * @param printDate
	 *            print the date in the footer
	 */
	public PrintPageEvents(String title, boolean printCO, boolean rotate, boolean printLogo, boolean printPageNumber,
			boolean printDate) {
		this(title, printCO, rotate, printLogo, printPageNumber, printDate, true, true);
	}

	/**
	 * Every part chosen; all false draws nothing (for preprinted forms).
	 *
	 * @param printHeaderLine
	 *            draw a rule under the header
	 * @param printFooterLine
	 *            draw a rule above the footer
	 */
	public PrintPageEvents(String title, boolean printCO, boolean rotate, boolean printLogo, boolean printPageNumber,
			boolean printDate, boolean printHeaderLine, boolean printFooterLine) {
		this.title = title;
		this.printCO = printCO;
		this.rotate = rotate;
		this.printLogo = printLogo;
		this.printPageNumber = printPageNumber;
		this.printDate = printDate;
		this.printHeaderLine = printHeaderLine;
		this.printFooterLine = printFooterLine;
	}

	/**
	 * The customer or vendor address (a CustomerVendorAddressInfoVO) that the printout being
	 * written put first in its address table, or null; each printout starts with null.
	 */
	public static Object getCustomerVendorAddressInfoVO() {
		return customerVendorAddressInfoVO;
	}

	/**
	 * TemplateGenerator resets this to null at the start of each writePdf and writeXls. It is one
	 * value for the whole JVM, so it holds whichever printout set it last.
	 */
	static void setCustomerVendorAddressInfoVO(Object vo) {
		customerVendorAddressInfoVO = vo;
	}

	/**
	 * Set by writePdf before the document opens. Without it the header has no logo or company, and
	 * the date uses the default locale.
	 */
	void setGenerator(TemplateGenerator generator) {
		this.generator = generator;
	}

	/**
	 * The generator writing the document, or null.
	 */
	protected TemplateGenerator getGenerator() {
		return generator;
	}

	/**
	 * Whether the pages were declared landscape.
	 */
	public boolean isRotate() {
		return rotate;
	}

	/**
	 * The header title given to the constructor.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * The locale of the printout, for the date.
	 */
	protected Locale getLocale() {
		return generator != null ? generator.getLocale() : Locale.getDefault();
	}

	@Override
	public void onOpenDocument(PdfWriter writer, Document document) {
		// Reserves a template 60 by 12 points (FOOTER_SIZE + 4) and draws it on every page. It is
		// filled only once the page count is known.
		if (printPageNumber)
			totalPages = writer.getDirectContent().createTemplate(60, FOOTER_SIZE + 4);
	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		try {
			// addOption starts where the standard header ended, so the header has to be drawn
			// first.
			float hight = drawHeader(writer, document);
			addOption(writer, document, hight);
			drawFooter(writer, document);
		} catch (Exception ex) {
			// onEndPage cannot throw checked exceptions, so they are wrapped in iText's unchecked
			// ExceptionConverter.
			throw new ExceptionConverter(ex);
		}
	}

	@Override
	public void onCloseDocument(PdfWriter writer, Document document) {
		if (totalPages != null) {
			totalPages.beginText();
			// When the document closes, getPageNumber is already one past the last page: after 3
			// pages it returns 4, so "3" is written.
			TemplateGenerator.showText(totalPages, String.valueOf(writer.getPageNumber() - 1), FOOTER_SIZE);
			totalPages.endText();
		}
	}

	/**
	 * Adds a report's own header content on each page, from hight points below the page top
	 * (what the standard header took); nothing by default.
	 */
	public void addOption(PdfWriter writer, Document document, float hight) throws Exception {
	}

	/**
	 * Draws logo, company, title and rule. Returns the distance from the page top to below
	 * them.
	 */
	private float drawHeader(PdfWriter writer, Document document) throws Exception {
		PdfContentByte cb = writer.getDirectContent();
		float pageHeight = document.getPageSize().getHeight();
		// hight counts down from the page top while PDF y grows upward, so positions are
		// pageHeight - hight.
		float hight = HEADER_START;
		float bottom = hight;
		float x = document.left();

		byte[] logoBytes = printLogo && generator != null ? generator.getLogo() : null;
		if (logoBytes != null) {
			Image logo = Image.getInstance(logoBytes);
			logo.scaleToFit(100, 30);
			logo.setAbsolutePosition(x, pageHeight - hight - logo.getScaledHeight());
			cb.addImage(logo);
			// The company text starts right of the logo, with a 6-point gap.
			x += logo.getScaledWidth() + 6;
			bottom = Math.max(bottom, hight + logo.getScaledHeight());
		}
		String company = printCO && generator != null && generator.isPrintCO() ? generator.getCompanyName() : null;
		// Company and title share one baseline, 12 points below the header start.
		float baseline = pageHeight - hight - TITLE_SIZE;
		if (company != null && company.length() > 0) {
			showText(cb, company, true, TITLE_SIZE, Element.ALIGN_LEFT, x, baseline, Color.BLACK);
			bottom = Math.max(bottom, hight + TITLE_SIZE + 4);
		}
		if (title != null && title.length() > 0) {
			float width = TemplateGenerator.getWidthPoint(title, true, TITLE_SIZE, null);
			Color textColor = Color.BLACK;
			if (PrintConstant.isBlackBackground()) {
				cb.saveState();
				cb.setColorFill(Color.BLACK);
				// The band is 8 points wider than the title and reaches 4 points below the
				// baseline, so descenders stay on black.
				cb.rectangle(document.right() - width - 8, baseline - 4, width + 8, TITLE_SIZE + 6);
				cb.fill();
				cb.restoreState();
				textColor = Color.WHITE;
			}
			showText(cb, title, true, TITLE_SIZE, Element.ALIGN_RIGHT, document.right() - 4, baseline, textColor);
			bottom = Math.max(bottom, hight + TITLE_SIZE + 4);
		}
		hight = bottom;
		// A rule is drawn only when something was drawn above it. With a title only, bottom is 20
		// + 12 + 4 = 36, the rule sits at 39 and 42 is returned.
		if (printHeaderLine && hight > HEADER_START) {
			hight += 3;
			line(cb, document.left(), document.right(), pageHeight - hight);
			hight += 3;
		}
		return hight;
	}

	/**
	 * Draws rule, page number and date at the bottom.
	 */
	private void drawFooter(PdfWriter writer, Document document) throws Exception {
		PdfContentByte cb = writer.getDirectContent();
		// The footer sits 20 points below the bottom margin; with the default margin of 50 the
		// text is at y 30 and the rule at 42.
		float y = document.bottom() - 20;
		if (printFooterLine && (printPageNumber || printDate))
			line(cb, document.left(), document.right(), y + FOOTER_SIZE + 4);
		if (printPageNumber) {
			String text = "Page " + writer.getPageNumber() + " of ";
			float width = TemplateGenerator.getWidthPoint(text, FOOTER_SIZE);
			// Centred on the width of "Page n of " alone, so the total drawn after it shifts the
			// whole line slightly right.
			float x = (document.left() + document.right()) / 2 - width / 2;
			showText(cb, text, false, FOOTER_SIZE, Element.ALIGN_LEFT, x, y, Color.BLACK);
			// All pages share this one template, so they all show the total written at close.
			cb.addTemplate(totalPages, x + width, y);
		}
		if (printDate) {
			String date = DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale()).format(new Date());
			showText(cb, date, false, FOOTER_SIZE, Element.ALIGN_RIGHT, document.right(), y, Color.BLACK);
		}
	}

	/**
	 * Shows one line of text aligned at (x, y) on the page.
	 */
	static void showText(PdfContentByte cb, String text, boolean bold, float size, int align, float x, float y,
			Color color) {
		float width = TemplateGenerator.getWidthPoint(text, bold, size, null);
		// Left alignment keeps x; right and centre alignment move x by the measured width, so bold
		// must match the font actually shown.
		if (align == Element.ALIGN_RIGHT)
			x -= width;
		else if (align == Element.ALIGN_CENTER)
			x -= width / 2;
		// State is saved and restored so the white fill used for the title band does not carry
		// over to later content.
		cb.saveState();
		cb.setColorFill(color);
		cb.beginText();
		cb.setTextMatrix(x, y);
		TemplateGenerator.showText(cb, text, bold, size, null);
		cb.endText();
		cb.restoreState();
	}

	static void line(PdfContentByte cb, float x1, float x2, float y) {
		cb.saveState();
		// The line is half a point wide; restoring state lets report content keep its own line
		// width.
		cb.setLineWidth(0.5f);
		cb.moveTo(x1, y);
		cb.lineTo(x2, y);
		cb.stroke();
		cb.restoreState();
	}
}
