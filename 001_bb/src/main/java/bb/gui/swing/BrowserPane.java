package bb.gui.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A read-only field with a browse button beside it; the button's action listeners open the
 * record whose key the field shows.
 */
public class BrowserPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField textField = new DisplayTextField();
	private final BrowserButton button = new BrowserButton();

	public BrowserPane() {
		super(new BorderLayout(2, 0));
		textField.setColumns(10);
		add(textField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	public JTextField getTextField() {
		return textField;
	}

	public BrowserButton getButton() {
		return button;
	}

	public String getText() {
		return textField.getText();
	}

	/** Shows the text (null shows nothing). */
	public void setText(String text) {
		textField.setText(text == null ? "" : text);
		// Caret to the start, so a key longer than the field shows its beginning.
		textField.setCaretPosition(0);
	}

	/** Listens to the browse button. */
	public void addActionListener(ActionListener listener) {
		button.addActionListener(listener);
	}

	public void setEnabled(boolean enabled) {
		// A disabled panel does not disable its children, so the field and button are set too.
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	/** The text trimmed; blank gives null. */
	protected String getKey() {
		String text = getText();
		// Surrounding spaces are dropped, so "  A12 " gives "A12".
		return text == null || text.trim().isEmpty() ? null : text.trim();
	}
}
