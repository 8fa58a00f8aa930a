package bb.app.leather;

import bb.gui.swing.CenteredRenderer;

/**
 * Shows the description of an address category code (P, C or blank) in a table cell.
 */
public class AddressCategoryRenderer extends CenteredRenderer {

	@Override
	protected void setValue(Object value) {
		// Null shows an empty cell; any other value is looked up by its string form.
		super.setValue(value == null ? "" : AppUtil.getAddressCategoryDescription(value.toString()));
	}
}
