package bb.gui;

import free.FreeUtil;

import java.awt.Font;

/**
 * The fonts of the user's font setting (name and size from the preferences).
 */
public class FontStyle {
	private static FontStyle instance = null;

	private FontStyle() {
	}

	/**
	 * Created once, under the class lock. Each font call reads the current preference, so nothing
	 * is held here.
	 */
	public static synchronized FontStyle getInstance() {
		if (instance == null)
			instance = new FontStyle();
		return instance;
	}

	/**
	 * The user's font at the user's size.
	 */
	public Font getCurrentFont() {
		return FreeUtil.getFont(Font.PLAIN, FreeUtil.getFontSize());
	}

	/**
	 * The user's font at the given size, for text that must stand out.
	 */
	public Font getCurrentLargeFont(int size) {
		return FreeUtil.getFont(Font.PLAIN, size);
	}
}
