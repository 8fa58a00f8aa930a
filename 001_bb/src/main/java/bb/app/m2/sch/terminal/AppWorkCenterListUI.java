/*
 * Lays out a split pane with the work-center list on the left and its job list on the right. The
 * job list holds a reference to the work-center list, so it can read the current selection. Jobs
 * are reloaded when exactly one work center is selected and the selection has settled. Work
 * centers are loaded after construction through invokeLater.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AppWorkCenterListUI extends ClientUI {

	private WorkCenterList wcList = new WorkCenterList();
	/**
	 * Depends on wcList being initialized first. Field initializers run top to bottom, so swapping
	 * these two lines would pass null.
	 */
	private JobListPane jobList = new JobListPane(wcList);

	public AppWorkCenterListUI() {
		init();
		ClientUtil.setupWindow(this);
		// Loading is queued on the event thread, so it runs after the constructor and window setup
		// have finished.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				wcList.loadData();
			}
		});
	}

	private void init() {
		setTitle(M2Util.getString("WorkCenterListUI.Title"));
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(centerPane, BorderLayout.CENTER);

		wcList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						// With no selection or several selected centers, the job list is left as
						// it was. Adjusting events are skipped, so a drag-select loads only once.
						if (wcList.getDataBox().getSelectionModel()
								.size() == 1) {
							if (!e.getValueIsAdjusting()) {
								jobList.loadData();
							}
						}
					}
				});

		final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setContinuousLayout(true);
		split.setLeftComponent(new JScrollPane(wcList));
		split.setRightComponent(new JScrollPane(jobList));
		centerPane.add(split, BorderLayout.CENTER);

		// A proportional divider location only takes effect once the split pane has a size, so it
		// is set on a later event-thread pass.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				split.setDividerLocation(0.3);
				split.setDividerSize(10);
			}
		});
	}

}
