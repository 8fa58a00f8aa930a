package bb.gui;

import java.awt.Color;

/**
 * Colours of the client's theme.
 */
public class ThemeManager {
	private static final Color REVIEW_BACKGROUND = new Color(255, 230, 153);

	private ThemeManager() {
	}

	/**
	 * The colour that marks a field the user should look at again before going on (e.g. the
	 * point-of-sale field that holds the focus).
	 */
	public static Color getReviewBackground() {
		// One shared instance. Color cannot be changed, so callers cannot alter it.
		return REVIEW_BACKGROUND;
	}
}
