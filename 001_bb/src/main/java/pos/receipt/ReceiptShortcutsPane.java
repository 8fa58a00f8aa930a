/*
 * Shortcuts pane for sales receipts, laid out as three rows in one column and marked as not a
 * return.
 */
package pos.receipt;

import java.awt.GridLayout;

public class ReceiptShortcutsPane extends AbstractShortcutsPane {

	public ReceiptShortcutsPane(AbstractReceiptUI parent) {
		super(parent);
	}

	public GridLayout getLayout() {
		return new GridLayout(3, 1, 0, 1);
	}

	public boolean isReturn() {
		return false;
	}
}
