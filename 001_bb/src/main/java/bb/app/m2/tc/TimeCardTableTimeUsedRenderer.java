package bb.app.m2.tc;

import bb.common.BB2TimeFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows how long a running time card has been on: server time now minus its time on.
 */
public class TimeCardTableTimeUsedRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		TimeCardVO vo = (TimeCardVO) ((HyperElementTable) table).getElementByRowIndex(row).getUserObject();
		// Elapsed time is server time now minus time on; for example, on at 08:00 and now 09:30
		// gives 5,400,000 ms. It changes only when the cell is repainted. A card with no time on
		// shows blank.
		setText(vo.getTimeOn() == null ? ""
				: TimeCardUtil.getTimeLastString(BB2TimeFactory.getBB2Time().getTime() - vo.getTimeOn().getTime()));
		return this;
	}
}
