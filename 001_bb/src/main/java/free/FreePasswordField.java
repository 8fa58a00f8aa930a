package free;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;

/**
 * A password field of the free look: the user's font and a flat border.
 */
public class FreePasswordField extends JPasswordField {
	private static final long serialVersionUID = 1L;

	public FreePasswordField() {
		// The font is read once, so size changes reach only fields created afterwards.
		setFont(FreeUtil.getFont12Plain());
		// Line in the UI background colour, then 2 px above and below and 4 px at the sides.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(FreeUtil.ALL_UI_BACKGROUD_COLOR),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
	}
}
