package bb.gui.swing.renderer;

/**
 * A link to the general ledger of the cell, opened read-only.
 */
public class GeneralLedgerRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	public GeneralLedgerRenderer() {
		// A plain value is the ledger number; an object gives its glNumber property.
		super("General Ledger", "SELECT * FROM acc_gl WHERE gl_number = :glNumber", "glNumber");
	}
}
