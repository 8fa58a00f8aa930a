/*
 * Combo box holding integers from -1 to 30 that chooses how many days the worksheet table
 * displays, shown with readable labels.
 */
package bb.app.m2.sch;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class AppWorksheetTableDayComboBox extends JComboBox {

	public AppWorksheetTableDayComboBox(Integer initValue) {
		for (int i = -1; i <= 30; i++) {
			addItem(i);
		}
		setSelectedItem(initValue);
		setRenderer(new DefaultListCellRenderer() {
			// Renders -1 as All, 0 as Today, 1 as Tomorrow, and n of 2 or more as n + 1 days, so 2
			// shows "3 days".
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				Integer day = (Integer) value;
				if (day.intValue() == -1) {
					setText("All");
				}
				if (day.intValue() == 0) {
					setText("Today");
				}
				if (day.intValue() == 1) {
					setText("Tomorrow");
				}
				if (day.intValue() >= 2) {
					setText((day.intValue() + 1) + " days");
				}
				return this;
			}
		});
	}

	public int getSelectedDaysToDisplay() {
		return (Integer) getSelectedItem();
	}

}
