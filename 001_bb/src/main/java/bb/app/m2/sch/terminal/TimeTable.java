/*
 * A table of time entries for one job, with columns for ID, time-detail number, time range,
 * employee and length, each drawn by its own renderer. reloadTimeData fetches the job's TimeVO
 * records, sums their lengths, installs them as rows and returns the sum.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class TimeTable extends HyperElementTable {

	private String jobID = null;

	public TimeTable(String jobID) {
		this.jobID = jobID;

		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The first two columns take no extra width when the table is wider than needed; the last
		// three share that spare width.
		attributes.add(createElementAttribute("ID", "ID", new TimeIDRenderer(), false));
		attributes.add(createElementAttribute("timeDetailID", "Time Detail #", new TimeDetailIDRenderer(), false));
		
		// The key is jobID, but the renderer reads the begin and end times from the row's TimeVO,
		// so the column shows the time range.
		attributes.add(createElementAttribute("jobID", "Time Range", new TimeRangeRenderer(), true));
		attributes.add(createElementAttribute("employeeID", "Employee", new TimeEmployeeRenderer(), true));
		attributes.add(createElementAttribute("time", "Time Length", new TimeLengthRenderer(), true));

		this.registerElementClassAttributes(BB2Node.class, attributes);
		this.initExtendColumn();
		this.setRowHeight(70);
	}

	/**
	 * Each key is prefixed with "bb2." before it is passed to createClientProperty. The expend
	 * flag sets whether the column may take spare width.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	public long reloadTimeData() {
		// On a ServerActionException the error is shown, installTableData is skipped so the rows
		// stay unchanged, and 0 is returned.
		long total = 0;
		try {
			Collection<TimeVO> times = SchUtil.findTimes(jobID);
			for (TimeVO time : times) {
				// The total is in the same unit as TimeVO.getTime; for example, entries of 30 and
				// 45 return 75.
				total += time.getTime();
			}
			installTableData(times);
		} catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}
		return total;
	}

}
