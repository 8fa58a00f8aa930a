package pos.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pos.PosUtil;

/**
 * The part field of the register: a part number, "number,type", a manufacturer part number or NA
 * is typed or scanned into it; its button picks a part whose number starts with the text.
 */
public class PosPartNumberBrowsePane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField textField = new JTextField(14);
	private final JButton button = new JButton("...");

	public PosPartNumberBrowsePane(boolean browsable) {
		super(new BorderLayout(2, 0));
		add(textField, BorderLayout.CENTER);
		if (browsable)
			add(button, BorderLayout.EAST);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// A prefix match: "AB" becomes "AB%". Empty text lists every part that is not
				// deleted, and a typed "%" or "_" acts as a wildcard.
				params.put("pn", textField.getText().trim() + "%");
				// The picked value has the "number,type" form the field accepts, so part X1 of
				// type B gives "X1,B".
				Map<?, ?> row = PosUtil.pick(PosPartNumberBrowsePane.this, "Part", "select concat(pn, ',', pa) as part,"
						+ " ed as description from ps where pn like :pn and isdeleted=0 order by pn, pa", params);
				if (row != null) {
					textField.setText((String) row.get("part"));
					// Focus returns to the field so typing continues there.
					textField.requestFocus();
				}
			}
		});
	}

	public JTextField getTextField() {
		return textField;
	}

	public JButton getButton() {
		return button;
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String text) {
		textField.setText(text);
	}

	public void requestFocus() {
		textField.requestFocus();
	}
}
