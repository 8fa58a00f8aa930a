package bb.gui.swing;

/**
 * A choice of status codes (such as ALL, OPEN, CLOSED), each shown by its text
 * "GeneralStatusComboBox.&lt;code&gt;".
 */
public class GeneralStatusComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public GeneralStatusComboBox(String[] statuses) {
		// This prefix and each status code form the text key of its entry.
		super("GeneralStatusComboBox", statuses);
	}
}
