package bb.gui.base;

import bb.gui.swing.CodeComboBox;

/**
 * A choice of the quality status a new vendor starts with (blank for none), each shown by the
 * text "VendorQualityStatusComboBox.&lt;status&gt;".
 */
public class VendorQualityStatusComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public VendorQualityStatusComboBox() {
		// These codes are the values stored; each text comes from the bundle under the prefix
		// given.
		super("VendorQualityStatusComboBox", new String[] { "", "APPROVED", "CONDITIONAL", "DISAPPROVED" });
	}

	/** Blank is no status. */
	public String getDisplayText(Object code) {
		// The blank code shows as a single space, not as a text looked up for an empty status.
		return "".equals(code) ? " " : super.getDisplayText(code);
	}
}
