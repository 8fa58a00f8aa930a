package bb.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

/**
 * Helpers that act on all components of a pane.
 */
public class WindowUtil {
	private WindowUtil() {
	}

	/**
	 * Gives the pane and the panels, scroll panes and buttons in it the colour, so an add pane
	 * reads as one coloured area; fields keep their own background.
	 */
	public static void setBackgroundColor(Container container, Color color) {
		container.setBackground(color);
		for (Component child : container.getComponents()) {
			// Buttons get the colour but are not searched deeper. Text fields, combo boxes and
			// tables keep their own background.
			if (child instanceof JPanel || child instanceof JScrollPane || child instanceof JViewport
					|| child instanceof AbstractButton)
				child.setBackground(color);
			// Only panels, scroll panes and viewports are searched deeper.
			if (child instanceof JPanel || child instanceof JScrollPane || child instanceof JViewport)
				setBackgroundColor((Container) child, color);
		}
	}

	/**
	 * Lets the user change the inputs of the pane, or not: text fields become (not) editable,
	 * buttons, check boxes and combo boxes (not) enabled.
	 */
	public static void setEditable(Container container, boolean editable) {
		for (Component child : container.getComponents()) {
			// Text components become read-only but stay enabled, so text can still be selected and
			// copied.
			if (child instanceof JTextComponent)
				((JTextComponent) child).setEditable(editable);
			else if (child instanceof AbstractButton || child instanceof JComboBox)
				child.setEnabled(editable);
			else if (child instanceof Container)
				setEditable((Container) child, editable);
		}
	}

	/**
	 * A panel that shows the table with its header but without a scroll pane, for a small table
	 * of totals under a list.
	 */
	public static JPanel getPanelfromTable(JTable table) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table.getTableHeader(), BorderLayout.NORTH);
		// The header is added by hand, because without a scroll pane the table does not show it.
		panel.add(table, BorderLayout.CENTER);
		return panel;
	}
}
