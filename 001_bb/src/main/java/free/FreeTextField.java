package free;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * A text field of the free look: the user's font and a flat border.
 */
public class FreeTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public FreeTextField() {
		// The font is read once, when the field is created.
		setFont(FreeUtil.getFont12Plain());
		// Same flat border as FreePasswordField.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(FreeUtil.ALL_UI_BACKGROUD_COLOR),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
	}
}
