package bb.gui.swing;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean cell with a centred check box; the value is Boolean.TRUE or FALSE.
 */
public class BooleanEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public BooleanEditor() {
		// DefaultCellEditor reads a check box back as Boolean.valueOf(isSelected()), so the value
		// stays Boolean.
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
	}
}
