package bb.gui.swing.renderer;

/**
 * A link to the address of the cell, opened read-only.
 */
public class CVAddressRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	public CVAddressRenderer() {
		// A plain cell value, or the id property of an object, binds :id.
		super("Address", "SELECT * FROM ab WHERE id = :id", "id");
	}
}
