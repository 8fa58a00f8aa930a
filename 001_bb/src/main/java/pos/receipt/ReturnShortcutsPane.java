package pos.receipt;

import java.awt.GridLayout;

/**
 * This is the pane for return shortcuts
 * 
 * 
 */
public class ReturnShortcutsPane extends AbstractShortcutsPane {

	public ReturnShortcutsPane(AbstractReceiptUI parent) {
		super(parent);
	}

	/**
	 * Four rows in a single column, with 1 pixel between rows.
	 */
	public GridLayout getLayout() {
		return new GridLayout(4, 1, 0, 1);
	}

	/**
	 * Marks these shortcuts as the return variant.
	 */
	public boolean isReturn() {
		return true;
	}
}
