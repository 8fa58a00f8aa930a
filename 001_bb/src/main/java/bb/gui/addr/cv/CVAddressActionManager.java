package bb.gui.addr.cv;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

import bb.common.CustomerVendorAddressInfoVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;
import bb.gui.server.AddressServerActionManager;
import bb.gui.swing.AbstractDetailThread;

/**
 * Links to the address book: whether an address exists, and its entry opened read-only.
 */
public class CVAddressActionManager {
	private CVAddressActionManager() {
	}

	/** Whether an address of any type has the ID. */
	public static boolean isAddressExistent(String id) {
		// A blank or null ID is false without a server call.
		if (id == null || id.trim().isEmpty())
			return false;
		try {
			// The ID is trimmed. A server failure is shown and reported as no address.
			return AddressServerActionManager.getInstance().getCustomerVendorAddressById(id.trim()) != null;
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
			return false;
		}
	}

	/**
	 * Whether the field holds the ID of an address of the type (any type for null); if not, says
	 * so and puts the focus on the field.
	 */
	public static boolean isAddressExistent(Component parent, JTextField field, String type) {
		String id = field.getText().trim();
		try {
			// An empty field asks the server nothing and falls through to the message.
			if (!id.isEmpty() && find(id, type) != null)
				return true;
			// Reached both for an empty field and for an unknown ID.
			CommonUI.showMessage(parent, GeneralUtil.getString("CVAddressActionManager.NoSuchAddress", id));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
		// The focus goes back to the field on every false, a server failure included.
		field.requestFocus();
		return false;
	}

	/** The postal and contact data of the address, or null (none, or the server failed). */
	public static CustomerVendorAddressInfoVO getCustomerVendorAddressInfoVO(String id) {
		if (id == null || id.trim().isEmpty())
			return null;
		try {
			return AddressServerActionManager.getInstance().getCustomerVendorAddressInfo(id.trim());
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
			return null;
		}
	}

	/** As {@link #getCustomerVendorAddressInfoVO(String)}; the address book keeps one language. */
	public static CustomerVendorAddressInfoVO getCustomerVendorAddressInfoVO(String id, String languageCode) {
		// languageCode is ignored.
		return getCustomerVendorAddressInfoVO(id);
	}

	/**
	 * Opens the address entry read-only (this client edits no addresses, so enabledActions
	 * changes nothing); with a type, only an address of that type.
	 */
	public static void showCustomerVendorAddress(Component parent, String id, boolean enabledActions, String type) {
		if (id == null || id.trim().isEmpty())
			return;
		try {
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.Address", id.trim()),
					find(id.trim(), type));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}

	/** As showCustomerVendorAddress, with the address fetched off the event thread. */
	public static void showCustomerVendorAddressInThread(final Component parent, final String id,
			boolean enabledActions) {
		if (id == null || id.trim().isEmpty())
			return;
		// The address is fetched off the event thread, then shown when it arrives.
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				// Looks in all types, unlike the type-filtered form.
				return find(id.trim(), null);
			}

			public void actionPerformed(Object vo) throws Exception {
				RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.Address", id.trim()), vo);
			}
		}.execute();
	}

	/** The address book row of the ID (of the type, unless null), or null. */
	private static Map find(String id, String type) throws ServerActionException {
		// The values are bound as named parameters; the type clause is added only when type is
		// set, so null matches any type.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("type", type);
		return RecordLinks.findRow("select * from ab where id = :id"
				+ (type == null ? "" : " and cv_type = :type"), params);
	}
}
