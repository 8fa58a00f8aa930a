package free;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * A split pane of the free look: thin divider, no border of its own.
 */
public class FreeSplitPane extends JSplitPane {
	private static final long serialVersionUID = 1L;

	/**
	 * @param horizontal
	 *            true puts the components side by side, false one above the other
	 * @param continuousLayout
	 *            whether the components follow the divider while it is dragged
	 */
	public FreeSplitPane(boolean horizontal, boolean continuousLayout, Component first, Component second) {
		super(horizontal ? HORIZONTAL_SPLIT : VERTICAL_SPLIT, continuousLayout, first, second);
		setBorder(BorderFactory.createEmptyBorder());
		// The divider is 6 px thick.
		setDividerSize(6);
		// No one-touch arrows, so the divider moves only by dragging or by code.
		setOneTouchExpandable(false);
	}

	/**
	 * Puts the divider at the pixel position, counted from the left or top.
	 */
	public void setDividLocation(int location) {
		// Only delegates to setDividerLocation, which takes pixels.
		setDividerLocation(location);
	}
}
