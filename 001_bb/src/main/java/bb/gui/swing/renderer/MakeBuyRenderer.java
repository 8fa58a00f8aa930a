package bb.gui.swing.renderer;

import bb.gui.swing.CenteredRenderer;

/**
 * Shows the make-or-buy code of a part ("M" or "B") as Make or Buy.
 */
public class MakeBuyRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// Case and surrounding spaces are ignored: " m " shows Make. Any other code shows trimmed,
		// and null shows as empty.
		String code = value == null ? "" : value.toString().trim();
		if (code.equalsIgnoreCase("M"))
			setText("Make");
		else if (code.equalsIgnoreCase("B"))
			setText("Buy");
		else
			setText(code);
	}
}
