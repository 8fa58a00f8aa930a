package free;

import java.awt.Insets;

/**
 * A menu bar with no margin around its menus.
 */
public class FreeShrinkMenuBar extends FreeMenuBar {
	private static final long serialVersionUID = 1L;

	public FreeShrinkMenuBar() {
		// Zero insets on all four sides between the bar's border and its menus.
		setMargin(new Insets(0, 0, 0, 0));
	}
}
