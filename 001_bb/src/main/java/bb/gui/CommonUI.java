package bb.gui;

import bb.gui.swing.PickPane;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The client's standard message, confirm and input dialogs.
 */
public class CommonUI {
	private CommonUI() {
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showException(Component parent, Exception ex) {
		ClientUtil.showException(parent, ex);
	}

	public static void showSuccess(Component parent) {
		showMessage(parent, "Done successfully.");
	}

	public static void showNoData(Component parent) {
		showMessage(parent, "No data.");
	}

	/**
	 * Tells the user that the named input is required.
	 */
	public static void showInputRequied(Component parent, String name) {
		// The name may be a comma-separated list built by showInputRequired; the dialog adds " is
		// required." after it.
		JOptionPane.showMessageDialog(parent, name + " is required.", "Input required", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Tells the user that the named fields are required and puts the focus in the first.
	 */
	public static void showInputRequired(JTextField[] fields, String[] names) {
		StringBuilder text = new StringBuilder();
		// No separator goes before the first name, e.g. {"Part", "Qty"} gives "Part, Qty".
		for (String name : names)
			text.append(text.length() == 0 ? "" : ", ").append(name);
		// With no fields the dialog has no parent component, and no focus is moved.
		showInputRequied(fields.length > 0 ? fields[0] : null, text.toString());
		if (fields.length > 0)
			fields[0].requestFocus();
	}

	/**
	 * @return the option the user chose, e.g. JOptionPane.OK_OPTION
	 */
	public static int showWarningConfirm(Component parent, String message, int optionType) {
		return JOptionPane.showConfirmDialog(parent, message, "Warning", optionType, JOptionPane.WARNING_MESSAGE);
	}

	public static boolean showYesNoConfirm(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, "Confirm",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * @return 1 for Yes, 2 for Yes to all, 0 for No, -1 when the dialog is closed
	 */
	public static int showYesNoAllConfirm(Component parent, String message) {
		// The return value is the index in this array, so the order sets No 0, Yes 1, Yes to All
		// 2; Yes is the default button.
		Object[] options = { "No", "Yes", "Yes to All" };
		return JOptionPane.showOptionDialog(parent, message, "Confirm", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
	}

	/**
	 * @return the text typed, or null when cancelled
	 */
	public static String getInputText(Component parent, String label) {
		return getInputText(parent, label, "");
	}

	public static String getInputText(Component parent, String label, String initial) {
		return (String) JOptionPane.showInputDialog(parent, label, "Input", JOptionPane.QUESTION_MESSAGE, null, null,
				initial);
	}

	public static String getInputText(Component parent, String label, int rows, int columns) {
		return getInputText(parent, label, rows, columns, "");
	}

	/**
	 * Asks for a text of several lines.
	 */
	public static String getInputText(Component parent, String label, int rows, int columns, String initial) {
		// Cancel or closing the dialog returns null, not the typed text.
		JTextArea area = new JTextArea(initial, rows, columns);
		JPanel pane = new JPanel(new java.awt.BorderLayout(0, 4));
		pane.add(new JLabel(label), java.awt.BorderLayout.NORTH);
		pane.add(new JScrollPane(area), java.awt.BorderLayout.CENTER);
		int option = JOptionPane.showConfirmDialog(parent, pane, "Input", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		return option == JOptionPane.OK_OPTION ? area.getText() : null;
	}

	/**
	 * Asks for a text in the given field, shown with its label.
	 */
	public static String getInputText(JTextField field, Component parent, String label) {
		// Adding the caller's field to this pane takes it out of any container it was in.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 4));
		pane.add(new JLabel(label));
		pane.add(field);
		int option = JOptionPane.showConfirmDialog(parent, pane, "Input", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		return option == JOptionPane.OK_OPTION ? field.getText() : null;
	}

	/**
	 * Asks for a key in the pick pane (typed or picked), shown with its label.
	 */
	public static String getInputText(PickPane field, Component parent, String label) {
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 4));
		pane.add(new JLabel(label));
		pane.add(field);
		int option = JOptionPane.showConfirmDialog(parent, pane, "Input", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		// Only this variant trims the key; the others return the text as typed.
		return option == JOptionPane.OK_OPTION ? field.getText().trim() : null;
	}
}
