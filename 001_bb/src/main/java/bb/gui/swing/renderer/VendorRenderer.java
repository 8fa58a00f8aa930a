package bb.gui.swing.renderer;

/**
 * A link to the vendor of the cell, opened read-only.
 */
public class VendorRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter name passed last must match the named parameter in the query (:id).
	 */
	public VendorRenderer() {
		super("Vendor", "SELECT * FROM ab WHERE id = :id", "id");
	}
}
