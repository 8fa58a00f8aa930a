package bb.gui.swing.renderer;

/**
 * A link to the employee of the cell, opened read-only.
 */
public class EmployeeRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	public EmployeeRenderer() {
		// A plain cell value, or the id property of an object, binds :id.
		super("Employee", "SELECT * FROM emp_id WHERE id = :id", "id");
	}
}
