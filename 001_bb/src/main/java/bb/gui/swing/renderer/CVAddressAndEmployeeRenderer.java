package bb.gui.swing.renderer;

/**
 * A link to the address or the employee whose ID the cell holds, opened read-only.
 */
public class CVAddressAndEmployeeRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	public CVAddressAndEmployeeRenderer() {
		// One :id parameter serves both halves of the union; an employee's name is the first and
		// last name joined by a space.
		super("Address", "SELECT id, name FROM ab WHERE id = :id UNION ALL "
				+ "SELECT id, CONCAT(name_first, ' ', name_last) FROM emp_id WHERE id = :id", "id");
	}
}
