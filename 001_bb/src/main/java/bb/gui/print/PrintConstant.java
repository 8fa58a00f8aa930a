package bb.gui.print;

import bb.gui.ClientUtil;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;

/**
 * Fonts and colours of printed reports. The fonts follow the client settings written by the print
 * preferences pane: "PrintSize" ("0", "3" or "6") is added to every font size, and
 * "PrintBlackBackground" ("true", the default, or "false") picks black headers with white text or
 * white headers with black text. {@link #initFont()} reads the settings again; the preferences
 * pane calls it after saving them.
 */
public class PrintConstant {
	/** Client setting: points added to every print font size. */
	public static final String PRINT_SIZE_KEY = "PrintSize";

	/** Client setting: "false" prints headers on white, anything else on black. */
	public static final String PRINT_BLACK_BACKGROUND_KEY = "PrintBlackBackground";

	/** Latin base font (Helvetica). */
	public static BaseFont BASE_FONT_EN;

	/** Bold Latin base font (Helvetica Bold). */
	public static BaseFont BLOD_BASE_FONT_EN;

	/** Bold title font, 10 points plus the print size. */
	public static Font TITLE_FONT;

	/** Bold title font, 8 points plus the print size. */
	public static Font TITLE_FONT_8;

	/** Bold title font, 15 points plus the print size. */
	public static Font TITLE_FONT_15;

	/** Value font, 10 points plus the print size. */
	public static Font VALUE_FONT;

	/** Value font, 8 points plus the print size. */
	public static Font VALUE_FONT_8;

	/**
	 * Field initializers run before the static block below, so they cannot overwrite what initFont
	 * sets. An initializer placed after the block would reset, for example, a saved "false"
	 * background back to true.
	 */
	private static int sizeOffset = 0;

	private static boolean blackBackground = true;

	/** The CJK base font when the iTextAsian jar is on the class path, otherwise null. */
	private static BaseFont cjkFont = null;

	private static boolean cjkFontLoaded = false;

	static {
		initFont();
	}

	private PrintConstant() {
	}

	/**
	 * Reads "PrintSize" and "PrintBlackBackground" again and rebuilds the fonts.
	 */
	public static synchronized void initFont() {
		// Reset first, so removing the setting after an earlier read goes back to 0.
		sizeOffset = 0;
		String size = ClientUtil.loadClientProperty(PRINT_SIZE_KEY);
		if (size != null) {
			try {
				// Negative sizes clamp to 0 and non-numbers give 0. "3" makes the 8-point fonts 11
				// points.
				sizeOffset = Math.max(0, Integer.parseInt(size.trim()));
			} catch (NumberFormatException ex) {
				sizeOffset = 0;
			}
		}
		// Only the exact value "false" turns the black background off, as in the preferences pane.
		blackBackground = !"false".equals(ClientUtil.loadClientProperty(PRINT_BLACK_BACKGROUND_KEY));
		try {
			BASE_FONT_EN = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
			BLOD_BASE_FONT_EN = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
		} catch (Exception ex) {
			// The 14 standard fonts are built into iText, so this does not happen.
			throw new IllegalStateException(ex);
		}
		// New Font objects each time: the static fields change, but a Font a caller kept from
		// before keeps its old size.
		TITLE_FONT = new Font(BLOD_BASE_FONT_EN, 10 + sizeOffset, Font.BOLD);
		TITLE_FONT_8 = new Font(BLOD_BASE_FONT_EN, 8 + sizeOffset, Font.BOLD);
		TITLE_FONT_15 = new Font(BLOD_BASE_FONT_EN, 15 + sizeOffset, Font.BOLD);
		VALUE_FONT = new Font(BASE_FONT_EN, 10 + sizeOffset, Font.NORMAL);
		VALUE_FONT_8 = new Font(BASE_FONT_EN, 8 + sizeOffset, Font.NORMAL);
	}

	/**
	 * The points added to every font size by the "PrintSize" setting.
	 */
	public static int getSizeOffset() {
		return sizeOffset;
	}

	/**
	 * Whether headers are printed white on black ("PrintBlackBackground").
	 */
	public static boolean isBlackBackground() {
		return blackBackground;
	}

	/**
	 * The background of header cells: black or white.
	 */
	public static Color getHeaderBackground() {
		return blackBackground ? Color.BLACK : Color.WHITE;
	}

	/**
	 * A copy of the font coloured for a header cell: white on a black background, black on white.
	 */
	public static Font getHeaderFont(Font font) {
		// Copied so that shared fonts such as TITLE_FONT_8 are never recoloured.
		Font result = new Font(font);
		result.setColor(blackBackground ? Color.WHITE : Color.BLACK);
		return result;
	}

	/**
	 * iText's CJK font (STSong-Light) when the iTextAsian jar is available, otherwise null.
	 */
	public static synchronized BaseFont getCJKFont() {
		if (!cjkFontLoaded) {
			// Set before trying, so a missing iTextAsian jar is tried only once; later calls
			// return null at once.
			cjkFontLoaded = true;
			try {
				cjkFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
			} catch (Exception ex) {
				// No iTextAsian: Chinese text falls back to Helvetica.
				cjkFont = null;
			}
		}
		return cjkFont;
	}

	/**
	 * Whether the text holds Chinese, Japanese or Korean characters, which Helvetica cannot show.
	 */
	public static boolean needsCJKFont(String text) {
		if (text == null)
			return false;
		for (int i = 0; i < text.length(); i++) {
			// Any single character at or above 0x2E80 sends the whole text to the CJK font.
			// "Total" stays Latin.
			if (text.charAt(i) >= 0x2E80)
				return true;
		}
		return false;
	}

	/**
	 * The base font that shows the text: the CJK font for Chinese text when it is available,
	 * otherwise the given Latin font.
	 */
	public static BaseFont getBaseFont(String text, BaseFont latin) {
		if (needsCJKFont(text)) {
			BaseFont cjk = getCJKFont();
			if (cjk != null)
				return cjk;
		}
		// A null Latin font means Helvetica.
		return latin != null ? latin : BASE_FONT_EN;
	}
}
