/*
 * Lets the user choose one row of a select in a modal dialog. The static pick builds the dialog,
 * runs one search with the starting filter and only then shows it. Each search goes through query,
 * which adds a prefix condition over the filter columns and the order to the select and asks the
 * server for the rows. The rows kept in the list and the table model are filled together in one
 * order, so a selected table index finds its row map. choose records that map and disposes the
 * dialog, and pick then returns it.
 */
package bb.gui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * The dialog of the pick buttons: rows of a query, narrowed by a text that the filter columns
 * start with; the user chooses one row (double click or OK).
 */
public class PickDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/** The most rows one search shows. */
	static final int MAX_ROWS = 300;

	private final String sql;
	private final HashMap<String, Object> params;
	private final String[] filterColumns;
	private final String orderBy;
	private final String[] keys;
	private final JTextField txtFilter = new JTextField(16);
	private final DefaultTableModel model;
	private final JTable table;
	/**
	 * Rows of the last search, in the order of the table rows; no sorter is set on the table,
	 * which keeps the indexes aligned.
	 */
	private final List<Map> rows = new ArrayList<Map>();
	/**
	 * Stays null unless choose runs with a row selected, so Cancel or closing the window makes
	 * pick return null.
	 */
	private Map chosen;

	/**
	 * @param sql
	 *            a select whose where clause takes more conditions (" and ...")
	 * @param keys
	 *            the column labels shown, headers the titles of those columns
	 */
	private PickDialog(Window owner, String title, String sql, HashMap<String, Object> params, String[] filterColumns,
			String orderBy, String[] keys, String[] headers) {
		// Application-modal, so setVisible in pick blocks until the dialog is disposed.
		super(owner, title, ModalityType.APPLICATION_MODAL);
		this.sql = sql;
		// query copies the map with the HashMap constructor, which fails on null, so a null map
		// becomes an empty one.
		this.params = params == null ? new HashMap<String, Object>() : params;
		this.filterColumns = filterColumns;
		this.orderBy = orderBy;
		this.keys = keys;
		model = new DefaultTableModel(headers, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		// choose reads one selected row, so only one row can be selected.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					choose();
			}
		});
		JButton btnSearch = new BB2UIButton(GeneralUtil.getString("PickDialog.Search"));
		ActionListener search = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		};
		btnSearch.addActionListener(search);
		// Enter in the filter field runs the same search as the button.
		txtFilter.addActionListener(search);
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel(GeneralUtil.getString("PickDialog.StartsWith")));
		north.add(txtFilter);
		north.add(btnSearch);
		JButton btnOk = new BB2UIButton(GeneralUtil.getString("ButtonPane.OK"));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		JButton btnCancel = new BB2UIButton(GeneralUtil.getString("ButtonPane.Cancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes without setting chosen, so pick returns null.
				dispose();
			}
		});
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(btnOk);
		south.add(btnCancel);
		getContentPane().add(north, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(520, 320));
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the rows whose filter columns start with the filter text (all for a blank one) and
	 * returns the row chosen, or null when the user cancels.
	 */
	public static Map pick(Component parent, String title, String sql, HashMap<String, Object> params,
			String[] filterColumns, String orderBy, String[] keys, String[] headers, String filter) {
		PickDialog dialog = new PickDialog(ClientUtil.getWindowForComponent(parent), title,
				sql, params, filterColumns, orderBy, keys, headers);
		dialog.txtFilter.setText(filter == null ? "" : filter.trim());
		// A failed first search has already shown its error, so the dialog is never shown and pick
		// returns null.
		if (!dialog.search())
			return null;
		dialog.setVisible(true);
		return dialog.chosen;
	}

	/** The rows of the query for the filter text (at most MAX_ROWS). */
	static Collection<Map> query(String sql, HashMap<String, Object> params, String[] filterColumns, String orderBy,
			String filter) throws ServerActionException {
		// The copy keeps pickFilter out of the caller's map, which every search of this dialog
		// reuses.
		HashMap<String, Object> p = new HashMap<String, Object>(params);
		StringBuilder q = new StringBuilder(sql);
		// With a blank filter or no filter columns the select runs unchanged. For example, the
		// filter "ab " with columns pn and ed appends " and (pn like :pickFilter or ed like
		// :pickFilter)" and binds "ab%".
		if (filter != null && filter.trim().length() > 0 && filterColumns.length > 0) {
			q.append(" and (");
			for (int i = 0; i < filterColumns.length; i++)
				q.append(i == 0 ? "" : " or ").append(filterColumns[i]).append(" like :pickFilter");
			q.append(")");
			p.put("pickFilter", filter.trim() + "%");
		}
		// The order by goes after the filter conditions, so the filter must be appended first.
		if (orderBy != null)
			q.append(" order by ").append(orderBy);
		return CompanySettingServerActionManager.getInstance().findAppDataBySql(q.toString(), p, 0, MAX_ROWS);
	}

	private boolean search() {
		try {
			rows.clear();
			rows.addAll(query(sql, params, filterColumns, orderBy, txtFilter.getText()));
		} catch (ServerActionException ex) {
			ClientUtil.showException(getOwner(), ex);
			return false;
		}
		// The table is rebuilt only after the query succeeds; each cell is read from the row map
		// by the label in keys at the same index.
		model.setRowCount(0);
		for (Map row : rows) {
			Object[] values = new Object[keys.length];
			for (int i = 0; i < keys.length; i++)
				values[i] = row.get(keys[i]);
			model.addRow(values);
		}
		// Selecting the top row lets OK choose it without a click.
		if (!rows.isEmpty())
			table.setRowSelectionInterval(0, 0);
		return true;
	}

	private void choose() {
		int row = table.getSelectedRow();
		// OK with nothing selected does nothing, and the dialog stays open.
		if (row < 0)
			return;
		chosen = rows.get(row);
		dispose();
	}
}
