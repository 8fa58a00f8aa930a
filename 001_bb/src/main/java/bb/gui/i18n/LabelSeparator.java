package bb.gui.i18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A heading inside a form: the title followed by a line to the right edge.
 */
public class LabelSeparator extends JPanel {
	private static final long serialVersionUID = 1L;

	public LabelSeparator(String title) {
		super(new GridBagLayout());
		// Not opaque, so the form's background shows through.
		setOpaque(false);
		JLabel label = new JLabel(title);
		// The title keeps its natural width, with 5 pixels before the line.
		add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		// Weight 1 and horizontal fill let the line take all remaining width.
		add(new JSeparator(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
}
