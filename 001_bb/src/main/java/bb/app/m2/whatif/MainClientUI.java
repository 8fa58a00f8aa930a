package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.IconStore;
import bb.gui.base.ClientUI;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.BB2UIButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.ElementAttribute;
import calralia.TDataBox;

/**
 * The what-if worksheet: the schedule of ticked work-order and PO items with their sources on the
 * left, and on the right the tree of their parts with each part's variable and prediction. One
 * data box holds every row of both sides. The schedule is saved for the user.
 */
public class MainClientUI extends ClientUI implements PrintableDetailUI {
	private static final long serialVersionUID = 1L;

	private final TDataBox box = new TDataBox();
	private final TrialTreeTable treeTable = new TrialTreeTable(box);
	private final TrialSchedulePane schedulePane;
	private final BB2UIButton btnSave = new BB2UIButton(M2Util.getString("MainClientUI.Save"));
	private TrialPrintSettingPane printSettingPane = null;
	/**
	 * This is set while a calculation is queued on the event thread. A burst of added or removed
	 * rows then costs one calculate run.
	 */
	private boolean calculatePending = false;

	public MainClientUI() {
		setTitle(M2Util.getString("MainClientUI.Title"));
		// The schedule pane is built here rather than at the field because it takes this pane. The
		// box and tree table it reads already exist by now.
		schedulePane = new TrialSchedulePane(this);
		treeTable.initExtendColumn();
		treeTable.getTreeColumn().setMinWidth(140);

		final JCheckBox cbOnlyShort = new JCheckBox(M2Util.getString("MainClientUI.OnlyShort"));
		cbOnlyShort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				treeTable.setOnlyShowShort(cbOnlyShort.isSelected());
				// The filter is set first. calculate then lifts and restores it around the sums.
				calculate();
			}
		});
		final JCheckBox cbHideNA = new JCheckBox(M2Util.getString("MainClientUI.HideNA"), treeTable.isHideNA());
		cbHideNA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				treeTable.setHideNA(cbHideNA.isSelected());
			}
		});
		// Only dataChangeInformed(true) enables saving. Saving and reading turn it off again.
		btnSave.setEnabled(false);
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				schedulePane.getWorkOrderQueneTable().save();
				// After saving nothing is unsaved: the button turns off and the tree is not
				// rebuilt.
				dataChangeInformed(false);
			}
		});
		BB2UIButton btnReload = new BB2UIButton(M2Util.getString("MainClientUI.Reload"));
		btnReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				readData();
			}
		});
		BB2UIButton btnSort = new BB2UIButton(M2Util.getString("MainClientUI.SortByDueDate"));
		btnSort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				schedulePane.getWorkOrderQueneTable().sortByDueDate();
			}
		});
		BB2UIButton btnExpandAll = new BB2UIButton(M2Util.getString("MainClientUI.ExpandAll"));
		btnExpandAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				treeTable.expandAll();
			}
		});
		BB2UIButton btnPrint = new BB2UIButton(M2Util.getString("MainClientUI.Print"));
		btnPrint.setIcon(IconStore.PRINT_ICON);
		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PrintDetailSettingUI.print(MainClientUI.this);
			}
		});

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
		toolbar.add(btnSave);
		toolbar.add(btnReload);
		toolbar.add(btnSort);
		toolbar.add(btnExpandAll);
		toolbar.add(cbOnlyShort);
		toolbar.add(cbHideNA);
		toolbar.add(btnPrint);

		JSplitPane split = createSplit(JSplitPane.HORIZONTAL_SPLIT);
		split.setLeftComponent(schedulePane);
		split.setRightComponent(new JScrollPane(treeTable));
		// Extra width is split evenly between the two sides. The divider starts 620 pixels from
		// the left.
		split.setResizeWeight(0.5);
		split.setDividerLocation(620);

		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);

		// Rows come in from searches and from the saved schedule in the background; the variables
		// are worked out again once they are in.
		box.addDataBoxListener(new DataBoxListener() {
			public void elementAdded(DataBoxEvent e) {
				calculateLater();
			}

			public void elementRemoved(DataBoxEvent e) {
				calculateLater();
			}

			// Clearing queues no calculation; only adds and removes do.
			public void elementsCleared(DataBoxEvent e) {
			}
		});
		// The data is read last, once the listener is in, so rows loaded now also queue a
		// calculation.
		readData();
	}

	/**
	 * Replaces the rows with the user's saved schedule.
	 */
	private void readData() {
		schedulePane.getWorkOrderQueneTable().readData();
		// A fresh read leaves nothing unsaved, so saving is switched off.
		dataChangeInformed(false);
	}

	/**
	 * Queues one calculate on the event thread. Calls made before it runs are dropped, so many
	 * added rows lead to a single run.
	 */
	private void calculateLater() {
		if (!calculatePending) {
			calculatePending = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The flag is cleared before calculating, so changes made during the run queue
					// another one.
					calculatePending = false;
					calculate();
				}
			});
		}
	}

	/**
	 * Works the variables out over every loaded row and marks the short parts. The sums run over
	 * the shown rows, so "only short" is lifted meanwhile: rows it hides still count.
	 */
	private void calculate() {
		boolean onlyShort = treeTable.isOnlyShowShort();
		if (onlyShort)
			treeTable.setOnlyShowShort(false);
		treeTable.calculate();
		for (Object element : box.getAllElements()) {
			if (((TrialElement) element).isPartDetail())
				((TrialElement) element).isPredictionShort();
		}
		if (onlyShort)
			treeTable.setOnlyShowShort(true);
		// Widths are fitted after the values have changed.
		treeTable.packColumns();
	}

	public TDataBox getDataBox() {
		return box;
	}

	public TrialTreeTable getTreeTable() {
		return treeTable;
	}

	/**
	 * Told when the schedule changed (true: ticked, unticked or moved) or was saved or read
	 * (false). A change shows the tree again with the scheduled rows and their variables, and
	 * enables saving.
	 */
	public void dataChangeInformed(boolean changed) {
		btnSave.setEnabled(changed);
		if (changed) {
			treeTable.reloadData();
			calculateLater();
		}
	}

	/**
	 * A split pane of the worksheet's look, laid out while its divider is dragged.
	 */
	public static JSplitPane createSplit(int orientation) {
		JSplitPane split = new JSplitPane(orientation);
		split.setContinuousLayout(true);
		split.setOneTouchExpandable(true);
		split.setBorder(null);
		return split;
	}

	/**
	 * A column of the property with the title; the "icon" property is drawn as its icon.
	 */
	public static ElementAttribute createElementAttribute(String key, String title) {
		// Any key other than "icon" gets plain text.
		return createElementAttribute(key, title, false, "icon".equals(key) ? IconRenderer.class : null);
	}

	/**
	 * A read-only column of the element's bean property.
	 * 
	 * @param extraWidth
	 *            whether the column takes the width the others leave
	 * @param renderer
	 *            the renderer class, or null for plain text
	 */
	public static ElementAttribute createElementAttribute(String key, String title, boolean extraWidth, Class<?> renderer) {
		ElementAttribute attribute = new ElementAttribute();
		attribute.setName(key);
		attribute.setDisplayName(title);
		attribute.setExtraWidthAssignable(extraWidth);
		if (renderer != null)
			attribute.setRendererClass(renderer.getName());
		return attribute;
	}

	/**
	 * The columns of the work-order and PO source tables: a tick column, then the order columns.
	 */
	static List<ElementAttribute> createSourceColumns() {
		List<ElementAttribute> columns = new ArrayList<ElementAttribute>();
		// The tick column is the only editable one; ticking an item puts it on the schedule.
		ElementAttribute checked = createElementAttribute("checked", M2Util.getString("MainClientUI.Schedule"), false,
				bb.gui.swing.CheckBoxRenderer.class);
		checked.setEditable(true);
		checked.setEditorClass(bb.gui.swing.BooleanEditor.class.getName());
		columns.add(checked);
		columns.add(createElementAttribute("icon", " "));
		columns.add(createElementAttribute("name", M2Util.getString("TrialScheduleTable.OrderNumber"), false, OrderRenderer.class));
		columns.add(createElementAttribute("partNumber", M2Util.getString("TrialScheduleTable.PartNumber"), false, PartRenderer.class));
		columns.add(createElementAttribute("vendorID", M2Util.getString("TrialScheduleTable.Vendor"), false, VendorRenderer.class));
		columns.add(createElementAttribute("quantity", M2Util.getString("TrialScheduleTable.Qty"), false, bb.gui.swing.NumberRenderer.class));
		columns.add(createElementAttribute("quantityReceived", M2Util.getString("TrialScheduleTable.Rec"), false, HideZeroRenderer.class));
		columns.add(createElementAttribute("quantityOnhand", M2Util.getString("TrialScheduleTable.OnHand"), false, OnHandRenderer.class));
		columns.add(createElementAttribute("dueDate", M2Util.getString("TrialScheduleTable.Date"), false, DateRenderer.class));
		// Only the description takes the width the other columns leave.
		columns.add(createElementAttribute("partDescription", M2Util.getString("TrialScheduleTable.PartDesc"), true, null));
		columns.add(createElementAttribute("status", M2Util.getString("TrialScheduleTable.Status"), false, bb.gui.swing.StatusRenderer.class));
		return columns;
	}

	public PrintSettingPane getConcretSettingPane() {
		// Kept in the field because getConcretGenerator hands the last pane made here to the
		// generator.
		printSettingPane = new TrialPrintSettingPane(this);
		return printSettingPane;
	}

	public TemplateGenerator getConcretGenerator() {
		return new TrialPrintGenerator(printSettingPane);
	}

	public Object[] getTemplatePrintData() {
		return null;
	}
}
