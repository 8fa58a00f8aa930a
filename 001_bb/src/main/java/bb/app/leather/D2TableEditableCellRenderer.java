/*
 * Renders editable D2Table quantity cells as numbers. When a cell has a nonzero server total, a
 * gray "(n)" label of that total with a tooltip sits to the left of the number. The panel forwards
 * setBackground to the number component so selection colouring covers both halves.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.swing.NumberRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class D2TableEditableCellRenderer extends NumberRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		final Component com = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		D2Table d = (D2Table) table;

		Integer originalQty = d.getOriginQuantityValueAt(row, column);

		// With no server total, or a total of 0, the plain number component is returned alone.
		if (originalQty == null || originalQty == 0) {
			return com;
		}
		else {

			JPanel pane = new JPanel(new GridLayout(1, 2, 5, 0)) {

				@Override
				public void setBackground(Color bg) {
					super.setBackground(bg);
					com.setBackground(bg);
				}

			};

			JLabel lbOriginalQty = new JLabel("(" + ClientUtil.getNumberString(originalQty, 0) + ")");
			lbOriginalQty.setForeground(Color.gray);
			lbOriginalQty.setHorizontalAlignment(SwingConstants.TRAILING);
			pane.setToolTipText("Total quantity available: " + originalQty);

			pane.add(lbOriginalQty);
			pane.add(com);

			return pane;

		}

	}
}
