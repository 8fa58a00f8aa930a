package free;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

/**
 * A progress bar of the free look: the user's font, the bar in the selection colour.
 */
public class FreeProgressBar extends JProgressBar {
	private static final long serialVersionUID = 1L;

	public FreeProgressBar() {
		// The font is fixed when the bar is created.
		setFont(FreeUtil.getFont12Plain());
		setForeground(FreeUtil.OUTLOOK_LIST_SELECTED_COLOR);
		// Same flat line colour as the free text fields.
		setBorder(BorderFactory.createLineBorder(FreeUtil.ALL_UI_BACKGROUD_COLOR));
	}
}
