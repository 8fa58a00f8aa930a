package bb.gui;

/**
 * The default fonts of a language, offered when the user resets the font preferences.
 */
public interface IFreeFontStyle {
	/** The default font for Chinese text. */
	String getCnDefaultFontName();

	/** The default font for English (Latin) text. */
	String getEnDefaultFontName();
}
