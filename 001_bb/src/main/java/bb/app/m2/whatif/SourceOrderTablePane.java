/*
 * Shows trial elements from a shared data box in a single-selection table, with buttons to load,
 * check, uncheck and clear rows. Subclasses supply the columns, the visibility rule, the row count
 * and the rows, and callers must call init after construction to build the layout. Loading runs as
 * two background steps. The count query runs first, and only a positive Integer count starts the
 * row query. Its rows are then merged into the data box, skipping IDs already present. Text fields
 * added as search options press the load button when they fire their action.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.HyperElementTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import calralia.Element;
import calralia.TDataBox;
import calralia.VisibleFilter;
import calralia.swing.LabelValueLayout;
import calralia.table.TElementTable;

public abstract class SourceOrderTablePane extends JPanel {
	/**
	 * The "checked" column, matched by name regardless of case, is always editable so rows can be
	 * ticked even where the base table would refuse; other columns keep the base table's answer.
	 */
	private HyperElementTable table = new HyperElementTable() {
		@Override
		public boolean isCellEditable(int row, int column) {
			boolean result = super.isCellEditable(row, column);
			String columnName = this.getColumnByIndex(column).getName();
			if (columnName.equalsIgnoreCase("checked"))
				return true;
			return result;
		}
	};

	private JPanel searchPane = new JPanel(new LabelValueLayout(10, 2));
	private BB2UIButton btnSearch = new BB2UIButton(
			M2Util.getString("SourceOrderTablePane.LoadData"));
	private BB2UIButton btnCheckAll = new BB2UIButton(
			M2Util.getString("SourceOrderTablePane.ScheduleAll"));
	private BB2UIButton btnUncheckAll = new BB2UIButton(
			M2Util.getString("SourceOrderTablePane.UnscheduleAll"));
	private BB2UIButton btnClearUnchecked = new BB2UIButton(
			M2Util.getString("SourceOrderTablePane.ClearUnscheduled"));
	private BB2UIButton btnClearAll = new BB2UIButton(
			M2Util.getString("SourceOrderTablePane.ClearAll"));

	private JLabel lbMessage = new JLabel();

	/**
	 * Only the data box is bound here. The table has no columns or element class until init runs.
	 */
	public SourceOrderTablePane(TDataBox box) {
		table.setDataBox(box);
	}

	protected void init() {
		setLayout(new BorderLayout());
		table.registerElementClassAttributes(TrialElement.class, getTableColumns());
		table.setElementClass(TrialElement.class);
		table.setIteratorByHiberarchy(true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// This filter also limits checkAll, which only touches elements the table reports as
		// visible.
		table.addVisibleFilter(new VisibleFilter() {
			@Override
			public boolean isVisible(Element element) {
				return isDataVisible(element);
			}
		});

		JPanel centerPane = new JPanel(new BorderLayout(0, 2));
		searchPane.setBorder(BorderFactory.createEmptyBorder(2, 5, 0, 0));

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
		buttonPane.add(lbMessage);
		buttonPane.add(new JLabel(" "));
		btnSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				loadDataFromServer();
			}
		});
		buttonPane.add(btnSearch);
		btnCheckAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				checkAll(true);
			}
		});
		buttonPane.add(btnCheckAll);
		btnUncheckAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				checkAll(false);
			}
		});
		buttonPane.add(btnUncheckAll);
		btnClearUnchecked.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearUnchecked();
			}
		});
		buttonPane.add(btnClearUnchecked);
		btnClearAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearAll();
			}
		});
		buttonPane.add(btnClearAll);

		centerPane.add(searchPane, BorderLayout.CENTER);
		centerPane.add(buttonPane, BorderLayout.SOUTH);

		add(new JLabel(M2Util.getString("SourceOrderTablePane.CheckToSchedule")), BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(centerPane, BorderLayout.SOUTH);
	}

	/**
	 * The row thread is built first but only started from inside the count thread's callback, so
	 * rows are fetched only after a positive count has been shown.
	 */
	private void loadDataFromServer() {
		AbstractDetailThread loadDataThread = new AbstractDetailThread(this) {
			public void actionPerformed(Object vo) throws Exception {
				dataLoaded(vo);
			}

			public Object queryFromServer() throws ServerActionException {
				return loadData();
			}

			protected void cancelPerformed() {
			}

		};
		AbstractDetailThread loadDataCountThread = new AbstractDetailThread(this) {
			public void actionPerformed(Object vo) throws Exception {
				// A null result, a non-Integer result, zero or a negative count all count as no
				// data. The message is set, a notice is shown, and the row query never starts.
				if (vo == null || !(vo instanceof Integer) || ((Integer) vo).intValue() <= 0) {
					setMessage(M2Util.getString("SourceOrderTablePane.NoData"));
					CommonUI.showNoData(SourceOrderTablePane.this);
					return;
				}

				int count = (Integer) vo;
				// The count is passed as a string argument, so a count of 25 fills the message
				// with "25".
				setMessage(M2Util.getString("SourceOrderTablePane.FoundTotal", count + ""));
				loadDataThread.execute();
			}

			public Object queryFromServer() throws ServerActionException {
				return getDataCount();
			}

			protected void cancelPerformed() {
			}
		};
		loadDataCountThread.execute();
	}

	/**
	 * The data must be a Collection of TrialElement, and anything else fails the cast. An element
	 * whose ID is already in the box is skipped, so reloading keeps the existing element and its
	 * checked state instead of adding a duplicate.
	 */
	public void dataLoaded(Object data) {
		Collection<TrialElement> elements = (Collection<TrialElement>) data;
		for (TrialElement element : elements) {
			if (!this.getTable().getDataBox().containsByID(element.getID()))
				this.getTable().getDataBox().addElement(element);
		}
	}

	public TElementTable getTable() {
		return table;
	}

	/**
	 * The confirmation text depends on the direction. All elements in the data box are walked, but
	 * only visible ones change. setChecked fires an event only when the value really changes.
	 */
	public void checkAll(boolean check) {
		String message = M2Util.getString("SourceOrderTablePane.ScheduleAllUnscheduledItems");
		if (!check)
			message = M2Util.getString("SourceOrderTablePane.UnscheduleAllItems");
		message += " " + M2Util.getString("SourceOrderTablePane.Continue");
		if (getConfirmed(message)) {
			Iterator<TrialElement> it = table.getDataBox().iterator();
			while (it.hasNext()) {
				TrialElement element = it.next();
				if (table.isVisible(element))
					element.setChecked(check);
			}
		}
	}

	/**
	 * Row 0 is removed repeatedly until the table is empty, which relies on each removal from the
	 * box shrinking the row count. Checked rows are unchecked first so listeners of the "checked"
	 * property see the change before the element goes.
	 */
	public void clearAll() {
		if (getConfirmed(M2Util.getString("SourceOrderTablePane.ClearAllConfirm"))) {
			while (table.getRowCount() > 0) {
				TrialElement element = (TrialElement) table.getElementByRowIndex(0);
				if (element.isChecked())
					element.setChecked(false);
				table.getDataBox().removeElement(element);
			}
		}
	}

	public void clearUnchecked() {
		// Walking from the last row down keeps the indices of rows not yet visited stable while
		// rows are removed. Unlike the other actions, this one asks for no confirmation.
		for (int i = table.getRowCount() - 1; i >= 0; i--) {
			TrialElement element = (TrialElement) table.getElementByRowIndex(i);
			if (!element.isChecked())
				table.getDataBox().removeElement(element);
		}
	}

	/**
	 * Each call adds one label and input pair to the search layout. Only JTextField inputs are
	 * wired to trigger a load.
	 */
	public void addSearchOption(String label, JComponent inputComponent) {
		searchPane.add(new JLabel(label));
		searchPane.add(inputComponent);
		if (inputComponent instanceof JTextField) {
			JTextField txtComponent = (JTextField) inputComponent;
			txtComponent.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSearch.doClick();
				}
			});
		}
	}

	public void setMessage(String message) {
		lbMessage.setText(message);
	}

	/**
	 * JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing OK confirms. Cancel or
	 * closing the dialog returns false.
	 */
	private boolean getConfirmed(String message) {
		int answer = CommonUI.showWarningConfirm(this, message,
				JOptionPane.OK_CANCEL_OPTION);
		return (answer == JOptionPane.YES_OPTION);
	}

	/**
	 * Decides which elements of the shared box this pane shows, and so which ones checkAll
	 * affects.
	 */
	public abstract boolean isDataVisible(Element element);

	public abstract List getTableColumns();

	/**
	 * The result is cast by dataLoaded to a Collection of TrialElement.
	 */
	public abstract Object loadData() throws ServerActionException;

	/**
	 * Only a positive result leads to loadData being called.
	 */
	public abstract int getDataCount() throws ServerActionException;
}
