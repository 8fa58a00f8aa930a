package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows who logged a time entry: the employee id in bold over the user name, with an employee
 * icon.
 */
public class TimeEmployeeRenderer extends LeftRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The cell value is ignored. The row's TimeVO is read instead, so this works only in a
		// TimeTable whose rows hold TimeVO objects.
		TimeVO vo = (TimeVO) ((TimeTable) table).getElementByRowIndex(row).getUserObject();
		// A missing id or name shows as empty text instead of "null".
		String name = vo.getEmployeeName() == null ? "" : vo.getEmployeeName();
		setText("<html><b>" + (vo.getEmployeeID() == null ? "" : vo.getEmployeeID()) + "</b><br>" + name);
		setIcon(SchUtil.getImageIcon("table-employee.png"));
		setVerticalAlignment(SwingConstants.CENTER);
		return this;
	}
}
