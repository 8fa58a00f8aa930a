/*
 * Wraps a plain text field for the contact's name and holds a customer id set by its callers.
 * Nothing in this class reads the id, so the text never depends on it.
 */
package pos.swing;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The contact of the invoiced customer who takes the goods, typed in.
 */
public class CustomerOfContactsBrowsePane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField textField = new PosTextField();
	private String customerID;

	public CustomerOfContactsBrowsePane() {
		super(new BorderLayout());
		add(textField, BorderLayout.CENTER);
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getCustomerID() {
		return customerID;
	}

	public String getValue() {
		return textField.getText();
	}

	public void setValue(String value) {
		textField.setText(value);
	}

	public JTextField getTextField() {
		return textField;
	}
}
