package bb.gui.swing;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A text area that shows longer read-only text (comments) the way a label would: not editable,
 * wrapped at words, with the label's font and background.
 */
public class JTextAreaLabel extends JTextArea {
	/**
	 * Word wrap needs line wrap on; the font and background come from the look and feel, so it
	 * matches labels and panels.
	 */
	private static final long serialVersionUID = 1L;

	public JTextAreaLabel() {
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(UIManager.getFont("Label.font"));
		setBackground(UIManager.getColor("Panel.background"));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
