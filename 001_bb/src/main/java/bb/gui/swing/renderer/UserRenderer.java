package bb.gui.swing.renderer;

/**
 * A link to the user of the cell, opened read-only.
 */
public class UserRenderer extends RecordLinkRenderer {
	/**
	 * The parameter name passed last is the one bound in the query (:userName), so the two must be
	 * kept the same.
	 */
	private static final long serialVersionUID = 1L;

	public UserRenderer() {
		super("User", "SELECT username, ref_id, comment FROM bizbox_user WHERE username = :userName", "userName");
	}
}
