package bb.gui.swing;

/**
 * The choice of which date a search filters on (codes such as "DUEDATE", "STARTDATE"), shown by
 * their texts.
 */
public class DateTypeComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public DateTypeComboBox(String[] dateTypes) {
		// The texts come from keys "DateTypeComboBox.<code>".
		super("DateTypeComboBox", dateTypes);
	}
}
