/*
 * Builds the time-card manager window. It holds the running time cards in the upper half and,
 * below them, the work centers beside the open work order items. reloadData refills all three; it
 * runs once from the constructor and again from the Refresh button. Each table is created once and
 * reused across reloads.
 */
package bb.app.m2.tc;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The time-card manager: the running time cards, each with its Finish link, above the work
 * centers and the open work order items.
 */
public class TimeCardManagerUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final TimeCardTable timeCardTable = new TimeCardTable();
	private final TimeCardWorkOrderItemTable workOrderItemTable = new TimeCardWorkOrderItemTable();
	private final WorkCenterList workCenterList = new WorkCenterList();

	public TimeCardManagerUI() {
		setLayout(new BorderLayout());
		setTitle(M2Util.getString("AppTrialUI.TimeCardManager"));
		// The work centers go on the left and the open items on the right, each in a titled
		// border.
		JSplitPane bottom = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				titled(new JScrollPane(workCenterList), "TimeCardManagerUI.WorkCenters"),
				titled(new JScrollPane(workOrderItemTable), "TimeCardManagerUI.OpenItems"));
		// When resized, 30% of the extra width goes to the work center list and 70% to the item
		// table.
		bottom.setResizeWeight(0.3);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				titled(new JScrollPane(timeCardTable), "TimeCardManagerUI.RunningCards"), bottom);
		// Extra height is split evenly between the running cards and the lower pair.
		split.setResizeWeight(0.5);
		add(split, BorderLayout.CENTER);

		BB2UIButton btnRefresh = new BB2UIButton(M2Util.getString("TimeCardManagerUI.Refresh"));
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnRefresh);
		add(buttons, BorderLayout.SOUTH);
		// The window is set up before the first load, so the constructor returns with data already
		// shown.
		ClientUtil.setupWindow(this);
		reloadData();
	}

	private static JComponent titled(JComponent component, String key) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createTitledBorder(M2Util.getString(key)));
		pane.add(component, BorderLayout.CENTER);
		return pane;
	}

	/** Loads the running time cards, the work centers and the open work order items again. */
	public void reloadData() {
		// Both table loads share one try block, so if the running cards fail the item table is not
		// reloaded and the error is shown in this window.
		try {
			timeCardTable.installTableData(TimeCardUtil.findRunningTimeCards());
			workOrderItemTable.installTableData(TimeCardUtil.findOpenWorkOrderItems());
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
		// Runs outside the try block, so the work centers are reloaded even after a failed table
		// load.
		workCenterList.loadData();
	}

	/**
	 * Exposes the running-card table to code outside this window.
	 */
	public TimeCardTable getTimeCardTable() {
		return timeCardTable;
	}
}
