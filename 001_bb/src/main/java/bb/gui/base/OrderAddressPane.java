/*
 * Shows one customer or vendor address read-only beside its labels: setTitle frames the pane with
 * a titled border, and setVO fills the six fields from the value object or blanks them all.
 */
package bb.gui.base;

import javax.swing.JLabel;
import javax.swing.JPanel;

import bb.common.CustomerVendorAddressInfoVO;
import bb.gui.ClientUtil;
import bb.gui.swing.DisplayTextField;
import calralia.swing.LabelValueLayout;

/**
 * The address of an order (customer, ship to, bill to) shown read-only under a title: ID, name,
 * street, city, state and zip, phone and e-mail.
 */
public class OrderAddressPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final DisplayTextField txtId = new DisplayTextField();
	private final DisplayTextField txtName = new DisplayTextField();
	private final DisplayTextField txtAddress = new DisplayTextField();
	private final DisplayTextField txtCity = new DisplayTextField();
	private final DisplayTextField txtPhone = new DisplayTextField();
	private final DisplayTextField txtEmail = new DisplayTextField();

	public OrderAddressPane() {
		super(new LabelValueLayout(5, 2));
		add(new JLabel(GeneralUtil.getString("OrderAddressPane.ID")));
		add(txtId);
		add(new JLabel(GeneralUtil.getString("OrderAddressPane.Name")));
		add(txtName);
		add(new JLabel(GeneralUtil.getString("OrderAddressPane.Address")));
		add(txtAddress);
		add(new JLabel(GeneralUtil.getString("OrderAddressPane.City")));
		add(txtCity);
		add(new JLabel(GeneralUtil.getString("OrderAddressPane.Phone")));
		add(txtPhone);
		add(new JLabel(GeneralUtil.getString("OrderAddressPane.Email")));
		add(txtEmail);
	}

	public void setTitle(String title) {
		setBorder(ClientUtil.createTitleBorder(title));
	}

	/** Shows the address; null clears the fields. */
	public void setVO(CustomerVendorAddressInfoVO vo) {
		// The none check guards every getter call below, so a null vo is never dereferenced.
		boolean none = vo == null;
		txtId.setText(none ? "" : vo.getId());
		txtName.setText(none ? "" : vo.getName());
		txtAddress.setText(none ? "" : vo.getAddress());
		// City, state and zip share one field: city and state join with a comma and a space, then
		// zip joins with a space, and blank parts drop out, e.g. "Austin", "TX", "78701" give
		// "Austin, TX 78701", and an empty city and state give just "78701".
		txtCity.setText(none ? "" : join(join(vo.getCity(), ", ", vo.getState()), " ", vo.getZip()));
		txtPhone.setText(none ? "" : vo.getPhone());
		txtEmail.setText(none ? "" : vo.getEmail());
	}

	/**
	 * Puts the separator in only when both parts are non-empty; otherwise it returns whichever
	 * part is present, or "" when neither is, so no stray comma or space appears.
	 */
	private static String join(String a, String separator, String b) {
		boolean hasA = a != null && a.length() > 0, hasB = b != null && b.length() > 0;
		return hasA && hasB ? a + separator + b : hasA ? a : hasB ? b : "";
	}
}
