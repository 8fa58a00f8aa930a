package bb.gui.swing.browserpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.swing.BrowserPane;

/**
 * An address-book ID; its button opens the address (of the type, when one is given).
 */
public class AddressBrowserPane extends BrowserPane {
	private static final long serialVersionUID = 1L;

	public AddressBrowserPane() {
		this(null);
	}

	/**
	 * type may be null, as the no-argument constructor passes; it is handed on unchanged on every
	 * click.
	 */
	public AddressBrowserPane(final String type) {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The key is read anew at each click; the type stays as it was fixed at
				// construction.
				CVAddressActionManager.showCustomerVendorAddress(AddressBrowserPane.this, getKey(), false, type);
			}
		});
	}
}
