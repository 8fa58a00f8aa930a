package bb.gui.base;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.AddButton;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.RefreshButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import calralia.Element;
import calralia.VisibleFilter;
import calralia.table.TTable;
import calralia.table.TTableColumn;

/**
 * A paged list screen: getTotalCount counts the records, queryFromServer fetches one page of them
 * into the table (createTable), and an info pane may add them up. The first load runs when the
 * screen is first shown (or right after construction); the refresh button, refresh() and
 * initData() load again. A list made by a home-page search pane reads that pane's inputs with
 * getValue(i).
 */
public abstract class AbstractListUI extends ClientUI {
	/**
	 * Subclasses that override createTable run it from this constructor, before their own fields
	 * are set, so an override must not read them.
	 */
	private static final long serialVersionUID = 1L;

	/** Rows fetched per page. */
	public static final int PAGE_SIZE = 100;

	private final JLabel lbHeader = new JLabel();
	private final OperationPane operationPane = new OperationPane();
	private final JPanel searchPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
	private final JPanel centerPane = new JPanel(new BorderLayout());
	private final TTable table;
	private AbstractActionManager actionManager = null;
	private ListUIInfoPane infoPane = null;
	private String headerTitle = null;
	private JComponent[] cacheComponents = new JComponent[0];
	private int firstIndex = 0;
	private int totalCount = 0;
	private boolean loaded = false;

	public AbstractListUI() {
		this(false);
	}

	/**
	 * @param loadNow
	 *            load right after construction; otherwise when the screen is first shown
	 */
	public AbstractListUI(boolean loadNow) {
		setLayout(new BorderLayout());
		// built here, as the subclasses expect: their own fields are not set yet
		table = createTable();
		lbHeader.setFont(lbHeader.getFont().deriveFont(java.awt.Font.BOLD, lbHeader.getFont().getSize() + 2f));
		lbHeader.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		JPanel north = new JPanel(new BorderLayout());
		north.add(lbHeader, BorderLayout.NORTH);
		north.add(operationPane, BorderLayout.CENTER);
		north.add(searchPane, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);

		// The quick search is applied as a visible filter, so it only hides rows of the page
		// already loaded and never queries the server.
		table.addVisibleFilter(new VisibleFilter() {
			public boolean isVisible(Element element) {
				return operationPane.matches(element);
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a double click on a row opens the detail; the action gets a null event.
				if (e.getClickCount() == 2 && table.rowAtPoint(e.getPoint()) >= 0)
					getActionManager().getDetailAction().actionPerformed(null);
			}
		});
		// initData() also sets loaded through refresh(). When a caller loads right after
		// construction, this deferred load skips, so the list never loads twice.
		if (loadNow) {
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (!loaded)
						initData();
				}
			});
		} else {
			// componentShown fires on every showing; the loaded flag limits it to the first load.
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					if (!loaded)
						initData();
				}
			});
		}
	}

	/** The table of the list; called once, from the constructor. */
	protected TTable createTable() {
		return new BaseListTable(getVOClass());
	}

	/** The class of the records the list shows. */
	protected Class getVOClass() {
		return null;
	}

	protected AbstractActionManager createActionManager() {
		return new AbstractActionManager(this) {
			@Override
			protected ClientUI getDetailUI(Object vo) throws ServerActionException {
				return null;
			}

			@Override
			protected ClientUI getAddUI() {
				return null;
			}
		};
	}

	public AbstractActionManager getActionManager() {
		// Created on first use, not in the constructor, so an overriding createActionManager can
		// rely on the subclass's fields.
		if (actionManager == null)
			actionManager = createActionManager();
		return actionManager;
	}

	public abstract int getTotalCount() throws ServerActionException;

	/** One page of records, from firstIndex on, at most maxLength. */
	public abstract Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException;

	/** Checks the search input before a load; false loads nothing. */
	public boolean checkInput() throws ServerActionException {
		return true;
	}

	/** What the info pane shows, fetched with each load. */
	public Object getInfoPaneData() throws ServerActionException {
		return null;
	}

	protected boolean hasInfoPane() {
		return false;
	}

	public ListUIInfoPane getInfoPane() {
		return null;
	}

	public String getHeaderTitle() {
		return "";
	}

	public void setHeaderTitle(String title) {
		headerTitle = title;
		lbHeader.setText(title);
	}

	@Override
	public String getTitle() {
		String title = super.getTitle();
		// An empty or null title falls back to the header title.
		return title == null || title.isEmpty() ? getHeaderTitle() : title;
	}

	public TTable getTable() {
		return table;
	}

	public OperationPane getOperationPane() {
		return operationPane;
	}

	/** The place for the list's own search inputs, above the table. */
	public JPanel getSearchPane() {
		return searchPane;
	}

	/** Adds a link-like button beside the list's buttons. */
	public void addLinkButton(String text, ActionListener listener) {
		JButton button = new JButton("<html><u>" + text + "</u></html>");
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		button.addActionListener(listener);
		operationPane.add(button);
	}

	/** The record of the selected row, or null. */
	public Object getSelectedObject() {
		int row = table.getSelectedRow();
		Element element = row < 0 ? null : table.getElementByRowIndex(row);
		return element == null ? null : element.getUserObject();
	}

	/**
	 * The search inputs of the home-page pane that made this list, in the pane's order.
	 */
	public void setCacheComponents(JComponent[] components) {
		// null becomes an empty array, so getCacheComponent then throws
		// ArrayIndexOutOfBoundsException for any index.
		cacheComponents = components == null ? new JComponent[0] : components;
	}

	public JComponent getCacheComponent(int i) {
		return cacheComponents[i];
	}

	/**
	 * The value of search input i: a date picker's date, a text's trimmed text, a check box's
	 * Boolean, a pick pane's or combo box's value (its getValue() where it has one, else the
	 * selected item).
	 */
	public Object getValue(int i) {
		// A null input throws NullPointerException at getClass below.
		JComponent c = getCacheComponent(i);
		// The date picker is tested first, so it gives its date even if it also matches a later
		// test. JToggleButton covers check boxes and radio buttons.
		if (c instanceof JDatePicker)
			return ((JDatePicker) c).getSelectedDate();
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText().trim();
		if (c instanceof JToggleButton)
			return Boolean.valueOf(((JToggleButton) c).isSelected());
		// Any component with a public no-argument getValue() is read through it. A failing call is
		// rethrown as IllegalStateException.
		try {
			Method m = c.getClass().getMethod("getValue");
			return m.invoke(c);
		} catch (NoSuchMethodException ex) {
			// a plain combo box
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		// Reached only when there is no getValue(); any other component gives null.
		if (c instanceof JComboBox)
			return ((JComboBox) c).getSelectedItem();
		return null;
	}

	/**
	 * Loads the list, on every call: callers load it this way after building it, and load it
	 * again after a change (the first showing loads only when nothing has loaded yet).
	 */
	public void initData() {
		refresh();
	}

	/**
	 * Loads the current page again (the first page when the count shrank), off the event thread.
	 */
	public void refresh() {
		// Set before the input check, so a refused or failed load still counts as loaded, and the
		// first showing does not try again.
		loaded = true;
		try {
			if (!checkInput())
				return;
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
			return;
		}
		// The info pane is fetched once, on the first load that wants it, and stays under the
		// table.
		if (hasInfoPane() && infoPane == null) {
			infoPane = getInfoPane();
			if (infoPane != null)
				centerPane.add(infoPane, BorderLayout.SOUTH);
		}
		// done() resets the cursor whether the load succeeds or fails.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new SwingWorker<Object[], Object>() {
			@Override
			protected Object[] doInBackground() throws Exception {
				// The count is read first so a page past the end can fall back to the first page.
				// Example: with 150 records and firstIndex 200, page 0-99 is fetched.
				int count = getTotalCount();
				int first = firstIndex >= count ? 0 : firstIndex;
				Collection data = queryFromServer(first, PAGE_SIZE);
				// The info data is fetched with the page, off the event thread.
				Object info = hasInfoPane() ? getInfoPaneData() : null;
				return new Object[] { count, first, data, info };
			}

			@Override
			protected void done() {
				setCursor(Cursor.getDefaultCursor());
				try {
					Object[] result = get();
					// Fields and table change only here, on the event thread. A failed load keeps
					// the previous page, count and pager.
					totalCount = (Integer) result[0];
					firstIndex = (Integer) result[1];
					installData((Collection) result[2]);
					if (infoPane != null)
						infoPane.setData(result[3]);
					// A title given to setHeaderTitle wins over getHeaderTitle().
					lbHeader.setText(headerTitle != null ? headerTitle : getHeaderTitle());
					operationPane.updatePager();
					revalidate();
				} catch (Exception ex) {
					// get() wraps the background failure in ExecutionException, so its cause is
					// shown. A cause that is no Exception, such as an Error, is wrapped.
					Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
					ClientUtil.showException(AbstractListUI.this,
							cause instanceof Exception ? (Exception) cause : new Exception(cause));
				}
			}
		}.execute();
	}

	/** Puts one page of records into the table, one row per record. */
	protected void installData(Collection data) {
		// A HyperElementTable fills itself. Any other table gets one BB2Node per record, and null
		// data leaves it empty.
		if (table instanceof HyperElementTable) {
			((HyperElementTable) table).installTableData(data);
			return;
		}
		table.getDataBox().clear();
		if (data != null) {
			for (Object vo : data) {
				BB2Node node = new BB2Node();
				node.setUserObject(vo);
				table.getDataBox().addElement(node);
			}
		}
	}

	private void showPage(int first) {
		// Negative starts become 0; a start past the end is reset by refresh().
		firstIndex = Math.max(0, first);
		refresh();
	}

	/**
	 * The bar above the table: Add, Edit, Delete and Refresh, the quick search that filters the
	 * rows shown, and the page buttons.
	 */
	public class OperationPane extends JPanel {
		private static final long serialVersionUID = 1L;

		private final JButton addButton = new AddButton();
		private final JButton editButton = new EditButton();
		private final JButton deleteButton = new DeleteButton();
		private final RefreshButton refreshButton = new RefreshButton();
		private final JPanel quickSearchPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 3, 0));
		private final JTextField txtSearch = new JTextField(12);
		private final JButton btnPrevious = new JButton("<");
		private final JButton btnNext = new JButton(">");
		private final JLabel lbPage = new JLabel();
		private boolean quickSearch = true;

		OperationPane() {
			super(new FlowLayout(FlowLayout.LEADING, 5, 2));
			add(addButton);
			add(editButton);
			add(deleteButton);
			add(refreshButton);
			quickSearchPane.add(new JLabel("Find:"));
			quickSearchPane.add(txtSearch);
			add(quickSearchPane);
			add(btnPrevious);
			add(lbPage);
			add(btnNext);
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getActionManager().getAddAction().actionPerformed(e);
				}
			});
			editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getActionManager().getDetailAction().actionPerformed(e);
				}
			});
			refreshButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					refresh();
				}
			});
			btnPrevious.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// From page 0 this asks for -100, which showPage turns into 0.
					showPage(firstIndex - PAGE_SIZE);
				}
			});
			btnNext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showPage(firstIndex + PAGE_SIZE);
				}
			});
			// Every edit re-runs the visible filter on the loaded rows.
			txtSearch.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					table.reloadData();
				}

				public void removeUpdate(DocumentEvent e) {
					table.reloadData();
				}

				public void changedUpdate(DocumentEvent e) {
					table.reloadData();
				}
			});
			// With nothing loaded this shows "0 of 0" and disables both page buttons.
			updatePager();
		}

		public JButton getAddButton() {
			return addButton;
		}

		public JButton getEditButton() {
			return editButton;
		}

		public JButton getDeleteButton() {
			return deleteButton;
		}

		public RefreshButton getRefreshButton() {
			return refreshButton;
		}

		/** Filters the rows shown by this text. */
		public void setSearchText(String text) {
			txtSearch.setText(text);
		}

		/** Takes the quick search away: every row of the page shows. */
		public void deleteQuickSearchPane() {
			// With the pane gone, matches() lets every row through, even when setSearchText put
			// text in the field.
			quickSearch = false;
			remove(quickSearchPane);
			revalidate();
		}

		/** Whether a row shows under the quick search: a cell holds its text. */
		boolean matches(Element element) {
			// The text is trimmed and compared case-insensitively as a substring. A column counts
			// only when it is a TTableColumn with an element attribute.
			String text = txtSearch.getText().trim().toLowerCase();
			if (!quickSearch || text.isEmpty())
				return true;
			Enumeration<TableColumn> columns = table.getColumnModel().getColumns();
			while (columns.hasMoreElements()) {
				TableColumn column = columns.nextElement();
				if (!(column instanceof TTableColumn) || ((TTableColumn) column).getElementAttribute() == null)
					continue;
				Object value = ((TTableColumn) column).getElementAttribute().getValue(element);
				if (value != null && String.valueOf(value).toLowerCase().contains(text))
					return true;
			}
			return false;
		}

		void updatePager() {
			// Example: firstIndex 100 of 250 shows "101-200 of 250" with both buttons on; at 200
			// it shows "201-250 of 250" and Next is off.
			int last = Math.min(firstIndex + PAGE_SIZE, totalCount);
			lbPage.setText(totalCount == 0 ? "0 of 0" : (firstIndex + 1) + "-" + last + " of " + totalCount);
			btnPrevious.setEnabled(firstIndex > 0);
			btnNext.setEnabled(last < totalCount);
		}
	}
}
