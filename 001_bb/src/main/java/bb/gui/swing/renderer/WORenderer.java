package bb.gui.swing.renderer;

/**
 * A link to the work order of the cell, opened read-only.
 */
public class WORenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter name passed last must match the named parameter in the query
	 * (:workOrderNumber).
	 */
	public WORenderer() {
		super("Work Order", "SELECT * FROM wo WHERE wo = :workOrderNumber", "workOrderNumber");
	}
}
