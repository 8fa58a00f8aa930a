package bb.gui.swing.homepage;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A home-page search by one text, such as a document number; Enter searches too.
 */
public class HomePageSingleTextFieldSearchPane extends HomePageBaseSearchPane {
	private static final long serialVersionUID = 1L;

	private final JTextField textField = new JTextField(20);
	private final boolean upperCase;

	/**
	 * @param upperCase
	 *            whether the text is searched in upper case
	 */
	public HomePageSingleTextFieldSearchPane(String title, boolean upperCase) {
		super(title);
		this.upperCase = upperCase;
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		pane.add(textField, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter goes through the button, so it searches exactly as a click does.
				getSearchButton().doClick();
			}
		});
	}

	public JTextField getTextField() {
		return textField;
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// The text is trimmed; an empty field passes an empty string, never null.
		String input = textField.getText().trim();
		// toUpperCase uses the default locale.
		return getSearchResultUI(upperCase ? input.toUpperCase() : input);
	}

	/**
	 * The screen that shows what the text finds.
	 */
	protected ClientUI getSearchResultUI(String input) throws ServerActionException {
		// Subclasses override this; null here means the search opens nothing.
		return null;
	}
}
