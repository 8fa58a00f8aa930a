package bb.gui.swing.renderer;

/**
 * A link to the part of the cell, opened read-only.
 */
public class PartRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	public PartRenderer() {
		// With two keys, a plain string cell fills partNumber and binds partType as an empty
		// string.
		super("Part", "SELECT * FROM ps WHERE pn = :partNumber AND pa = :partType", "partNumber", "partType");
	}
}
