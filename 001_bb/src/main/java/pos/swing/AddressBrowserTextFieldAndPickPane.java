package pos.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pos.PosUtil;

/**
 * An address id field of the point-of-sale screens with its label and a button that picks an
 * address of the type from the address book.
 */
public class AddressBrowserTextFieldAndPickPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField txtTextField = new PosTextField();
	private final JButton button = new JButton("...");
	private final String addressType;

	public AddressBrowserTextFieldAndPickPane(boolean browsable, String addressType, boolean upperCase) {
		this(browsable, addressType, upperCase, null);
	}

	/**
	 * @param browsable
	 *            whether the pick button shows
	 * @param upperCase
	 *            whether a picked or typed id is kept in upper case
	 * @param label
	 *            shown before the field, or null
	 */
	public AddressBrowserTextFieldAndPickPane(boolean browsable, String addressType, final boolean upperCase,
			JComponent label) {
		super(new BorderLayout(5, 0));
		this.addressType = addressType;
		if (label != null)
			add(label, BorderLayout.WEST);
		add(txtTextField, BorderLayout.CENTER);
		if (browsable)
			add(button, BorderLayout.EAST);
		// The listener is added even when the button is not shown, so a caller that places
		// getButton itself still gets the pick.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick(upperCase);
			}
		});
	}

	private void pick(boolean upperCase) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", addressType);
		Map<?, ?> row = PosUtil.pick(this, addressType,
				"select id, name from ab where coalesce(cv_type, :type)=:type order by id", params);
		if (row != null) {
			String id = (String) row.get("id");
			// Only a picked id is upper-cased here; typed text is kept as it is.
			setText(upperCase ? id.toUpperCase() : id);
		}
	}

	public JTextField getTxtTextField() {
		return txtTextField;
	}

	public JButton getButton() {
		return button;
	}

	public String getText() {
		return txtTextField.getText();
	}

	public void setText(String text) {
		txtTextField.setText(text);
	}

	/**
	 * Focusing the pane puts the cursor in its text field.
	 */
	public void requestFocus() {
		txtTextField.requestFocus();
	}
}
