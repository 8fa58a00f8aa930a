package bb.gui.company;

import bb.gui.swing.CodeComboBox;

/**
 * How prepayments (PA) offset invoices: the codes of the company setting, shown by their text
 * "PAOffsetTypeComboBox.&lt;code&gt;".
 */
public class PAOffsetTypeComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	private static final String PREFIX = "PAOffsetTypeComboBox";

	public PAOffsetTypeComboBox() {
		super(PREFIX, new String[] { "AUTO", "MANUAL" });
	}

	/** The text of a code; blank for none. */
	public static String getLabelText(String code) {
		// Null and empty give blank without building anything. Other codes build a throwaway box
		// and use its text lookup.
		return code == null || code.isEmpty() ? "" : new PAOffsetTypeComboBox().getDisplayText(code);
	}
}
