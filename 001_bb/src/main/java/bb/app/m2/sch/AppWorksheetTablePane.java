/*
 * Shows the worksheet's work centers as a grid of lists, one per work center, each listing days
 * and their jobs, under table headers whose columns can be dragged to reorder. reloadData rebuilds
 * everything from mainUI's work-center elements. It filters days and jobs by the toolbar options,
 * builds one TList per work center, and splits the lists between two rows, each topped by a
 * header-only TTable. It then reapplies the saved column order. Toolbar options are stored as
 * client properties and read back when the fields are initialised, and changing one saves all four
 * and rebuilds. Reloads also happen when the pane is shown, on the refresh button, and every ten
 * seconds while the pane is showing.
 */
package bb.app.m2.sch;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.RefreshButton;

import free.FreeTableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.TDataBox;
import calralia.Text;
import calralia.list.TList;
import calralia.table.TTable;
import calralia.table.TTableColumn;

public class AppWorksheetTablePane extends ClientUI {

	/**
	 * These keys hold the comma-separated work-center IDs giving the column order of the top and
	 * bottom header tables, as written by saveColumnOrdering.
	 */
	private static final String columnOrderingKey1 = "app_job_sch_tableview_column_ordering_1";
	private static final String columnOrderingKey2 = "app_job_sch_tableview_column_ordering_2";
	private static final String daysToDisplayKey = "app_job_sch_days_to_display";
	private static final String hideEmptyWorkCenterKey = "app_job_sch_hide_empty_wc";
	private static final String hideOffDaysKey = "app_job_sch_hide_off_days";
	private static final String hideFinishedJobsKey = "app_job_sch_hide_finished_jobs";

	public static final Color BACKGROUND = Color.white;

	/**
	 * Gives bold day headings such as a short weekday name followed by yyyy-MM-dd, in the client
	 * locale.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("EEE yyyy-MM-dd", ClientContext.getLocale());

	private AppWorksheetUI mainUI = null;

	private JPanel centerPane = new JPanel(new GridLayout(2, 1));

	private JCheckBox cbHideEmptyWorkCenter = new JCheckBox("Hide empty WC", isPreferHideEmptyWorkCenter());
	private JCheckBox cbHideOffDays = new JCheckBox("Hide days off", isPreferHideOffDays());
	private AppWorksheetTableDayComboBox cbDaysToDisplay = new AppWorksheetTableDayComboBox(getPreferDaysToDisplay());
	private JCheckBox cbHideFinishedJobs = new JCheckBox("Hide finished jobs", isPreferHideFinishedJobs());

	private String columnOrderingValue1 = ClientUtil.getClientProperty(columnOrderingKey1);
	private String columnOrderingValue2 = ClientUtil.getClientProperty(columnOrderingKey2);

	private TTable table1 = null;
	private TTable table2 = null;

	/**
	 * Set by saveColumnOrdering when a stored order changes. The next mouse release on a header
	 * consumes it, so the lists below are rebuilt to follow a dragged column.
	 */
	private boolean sortDirty = false;

	/**
	 * Keyed by upper-cased work-center ID. Because it is a TreeMap, alphabetical ID order is the
	 * default column order before saved ordering is applied.
	 */
	private final TreeMap<String, TList> allLists = new TreeMap<String, TList>();

	/**
	 * The previous split pane is kept so a rebuild can carry its divider position over to the new
	 * one.
	 */
	private JSplitPane split = null;

	public AppWorksheetTablePane(AppWorksheetUI mainUI) {
		this.mainUI = mainUI;
		init();
		ClientUtil.setupWindow(this);

		// Background poller: it sleeps ten seconds, then hands reloadData to the event thread.
		// Hidden panes are skipped.
		Thread thread = new Thread() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(10000);
					}
					catch (InterruptedException e) {
						// do nothing
					}

					// The reload itself is queued with invokeLater because it rebuilds Swing
					// components, which must happen on the event dispatch thread.
					if (isShowing())
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								reloadData();
							}

						});
				}
			}

		};
		thread.start();

	}

	private void init() {
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
		toolbar.add(new JLabel("Days to Display: "));
		toolbar.add(cbDaysToDisplay);
		toolbar.add(new JLabel(" "));
		toolbar.add(cbHideOffDays);
		toolbar.add(new JLabel(" "));
		toolbar.add(cbHideEmptyWorkCenter);
		toolbar.add(new JLabel(" "));
		toolbar.add(cbHideFinishedJobs);
		toolbar.add(new JLabel(" "));

		RefreshButton btnRefresh = new RefreshButton() {

			@Override
			public void onClick() {
				reloadData();
			}

		};
		// The tooltip text is reused as a visible label next to the icon.
		btnRefresh.setText(btnRefresh.getToolTipText());
		toolbar.add(btnRefresh);

		add(toolbar, BorderLayout.NORTH);

		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentShown(ComponentEvent e) {
				reloadData();
			}

		});

		ActionListener reloadDataListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				reloadData();
			}

		};

		ActionListener saveOptionListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				savePreferOptions();
			}

		};

		// Every option control persists all four options. Only the hide-empty checkbox reloads
		// through updateHideEmptyWorkCenters rather than through reloadDataListener.
		cbDaysToDisplay.addActionListener(saveOptionListener);
		cbHideEmptyWorkCenter.addActionListener(saveOptionListener);
		cbHideFinishedJobs.addActionListener(saveOptionListener);
		cbHideOffDays.addActionListener(saveOptionListener);

		cbHideOffDays.addActionListener(reloadDataListener);
		cbHideFinishedJobs.addActionListener(reloadDataListener);
		cbDaysToDisplay.addActionListener(reloadDataListener);

		cbHideEmptyWorkCenter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateHideEmptyWorkCenters();
			}

		});

		centerPane.setBackground(BACKGROUND);
		add(centerPane, BorderLayout.CENTER);
	}

	/**
	 * A full rebuild discards all panels, lists and tables and recreates them, so any state held
	 * by the old components, such as selection, is lost.
	 */
	private void reloadData() {
		centerPane.removeAll();
		allLists.clear();
		table1 = null;
		table2 = null;

		ArrayList<WorkCenterElement> wcElements = mainUI.getWorkCenterElements();
		TreeMap<String, TList> tempLists = new TreeMap<String, TList>();
		for (int index = 0; index < wcElements.size(); index++) {
			WorkCenterElement element = wcElements.get(index);

			TDataBox box = new TDataBox();
			// A work center stays empty unless at least one job passes the filters; date headings
			// alone do not count.
			boolean empty = true;

			Collection<Element> children = element.getChildren();
			for (Element child : children) {
				if (!(child instanceof DayElement))
					continue;

				DayElement dayElement = (DayElement) child;
				if (dayElement.isEmpty())
					continue;

				// Off days are asked of the calendar pane for each day. They are dropped only when
				// the hide-days-off box is ticked.
				boolean offDay = mainUI.getCalendarPane().isOffDay(dayElement.getDateElement().getDate());
				boolean hideOffDay = cbHideOffDays.isSelected();

				if (hideOffDay && offDay)
					continue;

				// A negative selection means no limit. With 3 selected, days at offsets 0 to 3 are
				// kept and offset 4 is skipped.
				boolean trimedOff = cbDaysToDisplay.getSelectedDaysToDisplay() >= 0 && dayElement.getDateElement().getDayOffset() > cbDaysToDisplay.getSelectedDaysToDisplay();
				if (trimedOff)
					continue;

				Text text = new Text();

				String dateString = format.format(dayElement.getDateElement().getDate());
				dateString = "<html><b>" + dateString;
				text.setName(dateString);
				text.setUserObject(dayElement);
				box.addElement(text);
				// Each day contributes a bold date Text followed by the DayElement itself, then
				// one Text per visible job.
				box.addElement(dayElement);

				Collection<Element> jobs = dayElement.getChildren();
				for (Element job : jobs) {
					if (!(job instanceof JobElement))
						continue;

					JobElement jobElement = (JobElement) job;
					if (cbHideFinishedJobs.isSelected() && jobElement.isFinished())
						continue;

					text = new Text();
					text.setName(getJobText(jobElement));
					text.setToolTipText(getJobTooltip(jobElement));
					text.setUserObject(jobElement);
					box.addElement(text);

					empty = false;
				}
			}

			TList list = new TList(box);
			list.setCellRenderer(new AppWorksheetTableRenderer(list));
			list.setBackground(BACKGROUND);
			list.setIconVisible(false);

			// A fully transparent selection background with black text keeps selected cells
			// looking like unselected ones.
			list.setSelectionBackground(new Color(0, 0, 0, 0));
			list.setSelectionForeground(Color.black);

			// The list is built before this check, but when hiding is on, empty centers are never
			// added to tempLists or allLists.
			if (cbHideEmptyWorkCenter.isSelected() && empty)
				continue;

			tempLists.put(element.getWorkCenterVO().getWorkCenterId().toUpperCase(), list);
		}
		allLists.putAll(tempLists);

		// Keeps at most one list with a selection. Clearing another box fires that box's own
		// listener, and the adjusting flag makes it return at once instead of clearing the rest
		// again.
		DataBoxSelectionListener selectionListener = new DataBoxSelectionListener() {

			@Override
			public void selectionChanged(DataBoxSelectionEvent event) {
				if (event.getBoxSelectionModel().getDataBox().getClientProperty("adjusting") != null)
					return;

				for (TList list : allLists.values()) {
					if (list != null && list.getDataBox() != event.getBoxSelectionModel().getDataBox()) {
						list.getDataBox().putClientProperty("adjusting", true);
						list.getDataBox().getSelectionModel().clearSelection();
						list.getDataBox().putClientProperty("adjusting", null);
					}
				}
			}

		};

		for (TList list : allLists.values()) {
			if (list == null)
				continue;

			list.getDataBox().getSelectionModel().addDataBoxSelectionListener(selectionListener);
		}

		// Each row's loop stops once index exceeds columnCount. With 5 lists columnCount is 2, so
		// the top row takes three and the bottom row takes the remaining two. GridLayout ignores
		// the column count because the row count is non-zero.
		int columnCount = tempLists.size() / 2;

		for (int rowIndex = 0; rowIndex < 2; rowIndex++) {
			JPanel rowPane = new JPanel(new BorderLayout());
			rowPane.setBackground(BACKGROUND);

			// The table has columns but no rows. A zero viewport height makes its scroll pane show
			// only the header strip above the lists.
			TTable table = new TTable() {

				@Override
				public Dimension getPreferredScrollableViewportSize() {
					return new Dimension(super.getPreferredScrollableViewportSize().width, 0);
				}

			};
			table.setSortable(false);

			TableColumnModelListener columnListener = new TableColumnModelListener() {

				@Override
				public void columnAdded(TableColumnModelEvent e) {
					// do nothing
				}

				@Override
				public void columnRemoved(TableColumnModelEvent e) {
					// do nothing
				}

				@Override
				public void columnMoved(TableColumnModelEvent e) {
					// Dragging a header column persists the new order at once; the lists are moved
					// later, on mouse release.
					saveColumnOrdering();
				}

				@Override
				public void columnMarginChanged(ChangeEvent e) {
					// do nothing
				}

				@Override
				public void columnSelectionChanged(ListSelectionEvent e) {
					// do nothing
				}

			};
			table.getTableHeader().getColumnModel().addColumnModelListener(columnListener);
			table.getTableHeader().setResizingAllowed(false);

			table.getTableHeader().addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					// Rebuilding is deferred to the release so it does not happen while a column
					// drag is in progress.
					if (!sortDirty)
						return;

					reloadData();
					sortDirty = false;
				}

			});

			if (rowIndex == 0)
				table1 = table;
			else
				table2 = table;

			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			JScrollPane columnScroll = new JScrollPane(table);
			columnScroll.getViewport().setBackground(BACKGROUND);
			columnScroll.setBackground(BACKGROUND);
			rowPane.add(columnScroll, BorderLayout.NORTH);

			JPanel oneItemPane = new JPanel(new GridLayout(1, columnCount));
			oneItemPane.setBackground(BACKGROUND);

			rowPane.add(oneItemPane, BorderLayout.CENTER);

			int index = 0;
			for (String wcID : tempLists.keySet()) {
				if (index > columnCount)
					break;

				// Lists already placed in the top row were nulled out and are skipped here without
				// advancing index.
				if (tempLists.get(wcID) == null)
					continue;

				String columnName = "<html>";
				WorkCenterElement element = mainUI.getWorkCenterElement(wcID);
				String groupID = element.getWorkCenterVO().getWorkCenterGroupId();
				if (groupID != null && !groupID.trim().isEmpty()) {
					groupID = groupID.trim().toUpperCase();
					columnName += groupID;
				}
				columnName += ("<br>" + wcID);

				TTableColumn c = new TTableColumn(columnName);
				c.setIdentifier(wcID);
				FreeTableHeaderRenderer headerRenderer = new FreeTableHeaderRenderer(table);
				headerRenderer.setHorizontalAlignment(SwingConstants.LEADING);
				c.setHeaderRenderer(headerRenderer);

				table.getColumnModel().addColumn(c);
				TList list = tempLists.get(wcID);
				oneItemPane.add(list);
				// Replacing the value of an existing key leaves the TreeMap's structure unchanged,
				// so the keySet iteration continues, and the bottom row then skips this entry.
				tempLists.put(wcID, null);

				index++;
			}

			// A row with no lists, such as the bottom row when only one center remains, is left
			// out, so centerPane holds one or two rows.
			if (oneItemPane.getComponentCount() > 0)
				centerPane.add(new JScrollPane(rowPane));
		}

		// With two rows, the split pane lets the user size them. With one row or none, the grid
		// layout is resized to fit.
		if (centerPane.getComponentCount() == 2) { // split
			final JSplitPane newSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			if (split != null) {
				int oldLocation = split.getDividerLocation();
				newSplit.setDividerLocation(oldLocation);
				newSplit.setDividerSize(8);

				// Applying the location again after pending layout runs keeps the earlier divider
				// position once the new split has its size.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						newSplit.setDividerLocation(oldLocation);
						newSplit.setDividerSize(8);
					}

				});
			}
			else {
				// A proportional location only takes effect once the split has a size, so the
				// midpoint is set after layout.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						newSplit.setDividerSize(8);
						newSplit.setDividerLocation(0.5d);
					}

				});
			}

			newSplit.setTopComponent(centerPane.getComponent(0));
			// Setting the top component moves the first row out of centerPane, so the second row
			// is now at index 0.
			newSplit.setBottomComponent(centerPane.getComponent(0));
			newSplit.setContinuousLayout(true);

			centerPane.setLayout(new BorderLayout());
			centerPane.add(newSplit, BorderLayout.CENTER);
			split = newSplit;
		}
		else {
			GridLayout centerPaneLayout = new GridLayout(centerPane.getComponentCount(), 1);
			centerPane.setLayout(centerPaneLayout);
		}
		centerPane.revalidate();
		centerPane.repaint();

		initColumnOrdering();
		ClientUtil.setupWindow(centerPane);

		revalidate();
	}

	private String getJobText(JobElement jobElement) {
		// The job index is shown one-based, so index 0 appears as (1).
		String index = (jobElement.getJobIndex() + 1) + "";
		String pn = jobElement.getVO().getPartNumber();
		String seq = jobElement.getVO().getSeqNumber();
		String wo = jobElement.getVO().getWorkOrderNumber();
		String wi = jobElement.getVO().getWorkOrderItemNumber();
		int time = jobElement.getJobTime();
		// Used time is in milliseconds and is truncated to whole minutes: 5,400,000 becomes 90,
		// and 119,999 becomes 1.
		int usedTime = (int) (jobElement.getUsedTime() / 1000 / 60);
		jobElement.getRunningPercent();
		String opStatus = SchUtil.getOperateStateString(jobElement.getOperateState());

		String space2 = "&nbsp;&nbsp;";

		String bullet = "(" + index + ")";
		String line1 = space2 + wo + "." + wi;
		String line2 = space2 + space2 + space2 + pn + space2 + space2 + seq;

		// HTML lines indented with non-breaking spaces give the layout: bullet and work order,
		// then part and sequence, operate status with minutes, scheduled state, due date, and an
		// optional employee line.
		String text = "<html><br>" + space2 + space2 + bullet + line1 + "<br>" + space2 + space2 + line2;
		text += "<br>" + space2 + space2 + space2 + space2 + space2 + opStatus;
		text += (", " + usedTime + "/" + time + " Min. ");

		int schState = jobElement.getScheduledState();
		String schStateString = SchUtil.getScheduledStateDescription(schState);
		text += "<br>" + space2 + space2 + space2 + space2 + space2 + schStateString.toUpperCase();

		String dueDateString = ClientUtil.getDateLocalString(jobElement.getVO().getDueDate());
		text += "<br>" + space2 + space2 + space2 + space2 + space2 + "DUE DATE: " + dueDateString;

		String empID = jobElement.getLastBeginEmployeeID();
		// The employee line appears only when a last-begin employee ID is present and non-empty.
		if (empID != null && !empID.isEmpty()) {
			String empName = jobElement.getLastBeginEmployeeName();
			text += "<br>" + space2 + space2 + space2 + space2 + space2 + empName + " (" + empID + ")";
		}

		text += ("<br>" + space2);
		return text;
	}

	private String getJobTooltip(JobElement jobElement) {
		String pn = jobElement.getVO().getPartNumber();
		String seq = jobElement.getVO().getSeqNumber();
		String wo = jobElement.getVO().getWorkOrderNumber();
		String wi = jobElement.getVO().getWorkOrderItemNumber();
		String qty = ClientUtil.getNumberString(jobElement.getVO().getQuantity());
		String seqDescription = jobElement.getVO().getSeqDescription();

		// Newlines in the sequence description become br tags because HTML rendering ignores plain
		// line breaks.
		String tip = "<html>" + pn + "<br>" + seq + "<br>" + wo + "." + wi + "<br>" + qty + "<br>" + seqDescription.replace("\n", "<br>");
		return tip;
	}

	/**
	 * Each listed ID's column is removed and re-added at the end, in saved order, and its list is
	 * likewise moved to the end of its panel. With columns A,B,C and saved C,A the result is
	 * B,C,A. IDs not listed keep their place at the front.
	 */
	private void initColumnOrdering() {
		HashMap<String, TTable> values = new HashMap<String, TTable>();
		values.put(columnOrderingValue1, table1);
		values.put(columnOrderingValue2, table2);

		for (String value : values.keySet()) {
			if (value == null || value.trim().isEmpty())
				continue;

			TTable table = values.get(value);
			String[] wcIDs = value.split(",");
			for (String wcID : wcIDs) {
				if (wcID == null || wcID.isEmpty())
					continue;

				try {
					// getColumnIndex throws IllegalArgumentException for an ID with no column in
					// this table, such as a center now hidden or placed in the other row, and the
					// catch skips it.
					int index = table.getColumnModel().getColumnIndex(wcID);
					TableColumn column = table.getColumnByIndex(index);

					if (column != null) {
						table.removeColumn(column);
						table.addColumn(column);

						TList list = allLists.get(wcID);
						JComponent listParent = (JComponent) list.getParent();
						listParent.remove(list);
						listParent.add(list);
						listParent.revalidate();
						listParent.repaint();
					}
				}
				catch (IllegalArgumentException ex) {
				}
			}

			// Saving after reordering writes back the order as it now stands, so it only lists IDs
			// this table actually shows.
			saveColumnOrdering();
		}
	}

	/**
	 * Rebuilds each table's ID list from its current column order and stores it only when it
	 * differs from the cached value. A change updates both the cache and the client property and
	 * marks sortDirty.
	 */
	private void saveColumnOrdering() {
		HashMap<TTable, String> values = new HashMap<TTable, String>();
		values.put(table1, columnOrderingValue1);
		values.put(table2, columnOrderingValue2);

		for (TTable table : values.keySet()) {
			String value = values.get(table);
			String newOrdering = null;

			for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
				TTableColumn columnObject = (TTableColumn) table.getColumnModel().getColumn(i);
				String wcID = columnObject.getIdentifier().toString();

				if (wcID.isEmpty())
					continue;

				if (newOrdering == null)
					newOrdering = wcID;
				else
					newOrdering += ("," + wcID);
			}

			// A table with no columns is stored as an empty string, which initColumnOrdering
			// ignores.
			if (newOrdering == null)
				newOrdering = "";

			if (!newOrdering.equals(value)) {
				if (table == table1) {
					columnOrderingValue1 = newOrdering;
					ClientUtil.saveClientProperty(columnOrderingKey1, newOrdering);
				}
				else {
					columnOrderingValue2 = newOrdering;
					ClientUtil.saveClientProperty(columnOrderingKey2, newOrdering);
				}

				sortDirty = true;
			}
		}
	}

	private void updateHideEmptyWorkCenters() {
		reloadData();
	}

	public AppWorksheetUI getWorksheetUI() {
		return mainUI;
	}

	private void saveDaysToDisplay() {
		ClientUtil.saveClientProperty(daysToDisplayKey, cbDaysToDisplay.getSelectedDaysToDisplay() + "");
	}

	private void savePreferHideOffDays() {
		ClientUtil.saveClientProperty(hideOffDaysKey, cbHideOffDays.isSelected() + "");
	}

	private void savePreferHideEmptyWorkCenter() {
		ClientUtil.saveClientProperty(hideEmptyWorkCenterKey, cbHideEmptyWorkCenter.isSelected() + "");
	}

	private void savePreferHideFinishedJobs() {
		ClientUtil.saveClientProperty(hideFinishedJobsKey, cbHideFinishedJobs.isSelected() + "");
	}

	/**
	 * All four options are written together whenever any control fires, so the stored set always
	 * matches the controls.
	 */
	private void savePreferOptions() {
		saveDaysToDisplay();
		savePreferHideEmptyWorkCenter();
		savePreferHideFinishedJobs();
		savePreferHideOffDays();
	}

	/**
	 * A missing or non-numeric stored value falls back to -1, meaning no day limit.
	 * Integer.valueOf on null also throws NumberFormatException.
	 */
	private Integer getPreferDaysToDisplay() {
		try {
			return Integer.valueOf(getPreferOption(daysToDisplayKey));
		}
		catch (NumberFormatException ex) {
			return -1;
		}
	}

	/**
	 * Boolean.valueOf yields true only for a case-insensitive "true", so an unset option is false.
	 */
	private boolean isPreferHideOffDays() {
		return Boolean.valueOf(getPreferOption(hideOffDaysKey));
	}

	private boolean isPreferHideEmptyWorkCenter() {
		return Boolean.valueOf(getPreferOption(hideEmptyWorkCenterKey));
	}

	private boolean isPreferHideFinishedJobs() {
		return Boolean.valueOf(getPreferOption(hideFinishedJobsKey));
	}

	/**
	 * Any failure while reading the property yields null, which the callers above turn into their
	 * defaults.
	 */
	private String getPreferOption(String key) {
		try {
			return ClientUtil.getClientProperty(key);
		}
		catch (Exception ex) {
			return null;
		}
	}

}
