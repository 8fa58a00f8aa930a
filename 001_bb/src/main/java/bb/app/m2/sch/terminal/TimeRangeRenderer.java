/*
 * Renders a time-range cell as begin and end times on two HTML lines, with a clock icon. It
 * ignores the cell value and reads the TimeVO from the row's element instead.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.gui.swing.CenteredRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import calralia.Element;

public class TimeRangeRenderer extends CenteredRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Requires the table to be a TimeTable and the element's user object to be a TimeVO;
		// otherwise a ClassCastException is thrown.
		Element element = ((TimeTable) table).getElementByRowIndex(row);
		TimeVO vo = (TimeVO) element.getUserObject();

		String text = "<html>" + SchUtil.getTimeString(vo.getBeginTime());
		text += "<br>" + SchUtil.getTimeString(vo.getEndTime());
		this.setText(text);
		this.setIcon(SchUtil.getImageIcon("time-icon.png"));
		this.setVerticalAlignment(SwingConstants.CENTER);
		return this;
	}

}
