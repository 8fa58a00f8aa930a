package bb.gui.swing.renderer;

/**
 * A link to the nonproductive picking of the cell, opened read-only.
 */
public class NonproductivePickingRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	public NonproductivePickingRenderer() {
		// A plain value is the picking number; an object gives its pickingNumber property.
		super("Nonproductive Picking", "SELECT * FROM np WHERE np = :pickingNumber", "pickingNumber");
	}
}
