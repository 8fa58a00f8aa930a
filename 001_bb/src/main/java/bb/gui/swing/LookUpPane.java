package bb.gui.swing;

import bb.gui.base.GeneralUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The look-up of a detail screen's button pane: the number of another record and the button that
 * shows it. Enter in the field works as the button.
 */
public class LookUpPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField txtLookup = new JTextField(12);
	private final BB2UIButton btnLookup = new BB2UIButton(GeneralUtil.getString("LookUpButton.2LookUp"));

	public LookUpPane() {
		super(new BorderLayout(5, 0));
		// Not opaque, so the background of the pane it sits in shows through.
		setOpaque(false);
		add(txtLookup, BorderLayout.CENTER);
		add(btnLookup, BorderLayout.EAST);
	}

	public String getLookupText() {
		// Trimmed, so an empty string means nothing was typed.
		return txtLookup.getText().trim();
	}

	public void setLookupText(String text) {
		txtLookup.setText(text);
	}

	/**
	 * The listener hears the button and Enter in the field.
	 */
	public void addActionListener(ActionListener listener) {
		// One listener on each, so a click and Enter each fire it once.
		btnLookup.addActionListener(listener);
		txtLookup.addActionListener(listener);
	}
}
