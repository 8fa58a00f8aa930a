package bb.gui.swing.renderer;

/**
 * A link to the account of the cell, opened read-only.
 */
public class ChartOfAccountRenderer extends RecordLinkRenderer {
	private static final long serialVersionUID = 1L;

	public ChartOfAccountRenderer() {
		// A plain value is the account number; an object gives its accountNumber property.
		super("Account", "SELECT * FROM acc_chart WHERE account_number = :accountNumber", "accountNumber");
	}
}
