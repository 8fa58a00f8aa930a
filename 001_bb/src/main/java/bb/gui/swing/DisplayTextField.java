package bb.gui.swing;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A field that shows a value the user reads but does not type: not editable, with the background
 * of a label, and its text can still be selected and copied.
 */
public class DisplayTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public DisplayTextField() {
		setEditable(false);
		// The panel background makes the field read like a label rather than an input.
		setBackground(UIManager.getColor("Panel.background"));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(1, 3, 1, 3)));
	}

	public DisplayTextField(String text) {
		// Calls this() first, so the text lands in a field that is already read-only and styled.
		this();
		setText(text);
	}

	/**
	 * @param horizontalAlignment
	 *            e.g. SwingConstants.RIGHT for numbers
	 */
	public DisplayTextField(int horizontalAlignment) {
		this();
		setHorizontalAlignment(horizontalAlignment);
	}

	public DisplayTextField(int horizontalAlignment, int columns) {
		this(horizontalAlignment);
		setColumns(columns);
	}

	/**
	 * Shows the number as it prints; null shows nothing.
	 */
	public void setText(Number number) {
		// A null number gives empty text, never the word "null".
		setText(number == null ? "" : number.toString());
	}
}
