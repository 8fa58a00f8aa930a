/*
 * Renders read-only D2Table quantity cells as right-aligned links that open the cell's balance
 * detail. The quantity comes from the table's values map, not from the value argument. Zero and
 * missing quantities render blank, and negative ones show their absolute value with blue swapped
 * for red in the text. isHyperLinkable stores the table that actionPerformed later uses.
 */
package bb.app.leather;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.RightHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class D2TableCellRenderer extends RightHyperRenderer implements ActionRenderer {

	/**
	 * Set in isHyperLinkable; actionPerformed depends on this having happened first.
	 */
	private D2Table table = null;

	@Override
	public boolean isHyperLinkable(JTable table, int row, int column) {
		
		if(((D2Table)table).isHyperBalanceDetail()) {
			this.table = (D2Table) table;
			Integer value = ((D2Table) table).getQuantityValueAt(row, column);
			// Only nonzero quantities link, and only while hyper balance detail is on.
			return value != null && value != 0;
		}
		else {
			return false;	
		}
		
		
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		D2Table d = (D2Table) table;

		if (column > 0) {

			Integer qty = d.getQuantityValueAt(row, column);

			if (qty == null) {
				return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			}
			else if (qty == 0) {
				return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			}
			else {

				if (qty >= 0) {
					return super.getTableCellRendererComponent(table, qty, isSelected, hasFocus, row, column);
				}
				else {
					// A negative value renders as its magnitude, so -5 shows as 5, and its text is
					// then recoloured from blue to red.
					super.getTableCellRendererComponent(table, -qty, isSelected, hasFocus, row, column);
					String text = this.getText();
					text = text.replace("'blue'", "'red'");

					this.setText (text);

					return this;

				}

			}

		}
		else {
			// Column 0 skips the superclass call and returns the renderer as last configured.
			return this;
		}

	}

	@Override
	public void actionPerformed(Component parent, Object value) {
		table.showCellDetail(table.getFocusRow(), table.getFocusColumn());
	}

}
