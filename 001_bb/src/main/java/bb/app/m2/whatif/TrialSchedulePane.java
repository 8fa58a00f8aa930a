/*
 * Lays out trial scheduling in a vertical split, with the schedule table and its move buttons on
 * top and tabs for the work order and purchase order source panes below. Each source pane is
 * initialised straight after construction, and then all three tables get the shared WhatifUtil
 * setup. The up and down buttons act on the schedule table. Getters expose the schedule table and
 * the work order pane, but not the purchase order pane.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.IconStore;
import bb.gui.swing.BB2UIButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class TrialSchedulePane extends JPanel {
	private TrialScheduleTable scheduleTable = null;

	private WoiSourceTablePane woTablePane = null;

	private PoiSourceTablePane poTablePane = null;

	private JSplitPane split = MainClientUI.createSplit(JSplitPane.VERTICAL_SPLIT);

	public TrialSchedulePane(final MainClientUI trialUI) {
		scheduleTable = new TrialScheduleTable(trialUI);
		woTablePane = new WoiSourceTablePane(trialUI);
		// init must run before setupTable so the table already has its columns and element class.
		woTablePane.init();
		poTablePane = new PoiSourceTablePane(trialUI);
		poTablePane.init();
		WhatifUtil.setupTable(scheduleTable);
		WhatifUtil.setupTable(woTablePane.getTable());
		WhatifUtil.setupTable(poTablePane.getTable());

		JTabbedPane tab = new JTabbedPane();
		tab.addTab(M2Util.getString("TrialSchedulePane.TabWorkOrder"), woTablePane);
		tab.addTab(M2Util.getString("TrialSchedulePane.TabPO"), poTablePane);

		JPanel scheduleTablePane = new JPanel(new BorderLayout());
		scheduleTablePane.add(new JScrollPane(scheduleTable), BorderLayout.CENTER);
		JPanel scheduleButtonPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		JButton btnUp = createButton(M2Util.getString("TrialSchedulePane.MoveUp"),
				IconStore.UP_ICON);
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scheduleTable.moveUp();
			}
		});
		scheduleButtonPane.add(btnUp);
		JButton btnDown = createButton(M2Util.getString("TrialSchedulePane.MoveDown"),
				IconStore.DOWN_ICON);
		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scheduleTable.moveDown();
			}
		});
		scheduleButtonPane.add(btnDown);
		scheduleButtonPane.add(new JLabel(" "));
		scheduleButtonPane.add(new JLabel(M2Util.getString("TrialSchedulePane.OperationTip")));
		scheduleTablePane.add(scheduleButtonPane, BorderLayout.NORTH);

		split.setContinuousLayout(true);
		split.setTopComponent(scheduleTablePane);
		split.setBottomComponent(tab);
		// The top pane starts 300 pixels tall.
		split.setDividerLocation(300);

		this.setLayout(new BorderLayout());
		this.add(split, BorderLayout.CENTER);
	}

	public TrialScheduleTable getWorkOrderQueneTable() {
		return scheduleTable;
	}

	public WoiSourceTablePane getWorkOrderSourceTablePane() {
		return woTablePane;
	}

	/**
	 * Builds an icon-only button whose tooltip carries the text, with one-pixel margins on every
	 * side.
	 */
	private JButton createButton(String tooltip, Icon icon) {
		BB2UIButton button = new BB2UIButton(icon);
		button.setToolTipText(tooltip);
		button.setMargin(new Insets(1, 1, 1, 1));
		return button;
	}
}
