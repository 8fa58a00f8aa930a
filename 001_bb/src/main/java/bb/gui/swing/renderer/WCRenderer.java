package bb.gui.swing.renderer;

/**
 * A link to the work center of the cell, opened read-only.
 */
public class WCRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter name passed last must match the named parameter in the query (:wc).
	 */
	public WCRenderer() {
		super("Work Center", "SELECT * FROM wc WHERE wc = :wc", "wc");
	}
}
