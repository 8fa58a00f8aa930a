package bb.gui;

import java.awt.Color;

/**
 * Colours that screens share.
 */
public class ColorStore {
	/** Background of a pane that adds a new record. */
	public static final Color BACKGROUND_ADD_PANE = new Color(234, 242, 230);

	/** Background of a field or cell whose value needs attention. */
	public static final Color BACKGROUND_WARNING_FIELD = new Color(255, 204, 204);

	/** Border of a screen that is in update mode. */
	public static final Color UPDATE_HIGHLIGHT = new Color(255, 153, 0);

	/**
	 * Holds constants only, so it is never instantiated.
	 */
	private ColorStore() {
	}
}
