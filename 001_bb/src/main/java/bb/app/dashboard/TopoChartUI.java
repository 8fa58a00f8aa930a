/*
 * Draws the bill-of-material tree of one part number on a network view. On search, every BOM item
 * row is loaded and grouped by its bill, that is, bill number and type. The bill whose number
 * matches the entered part becomes the root. addNode then walks the items recursively, adding a
 * node and a link per item and placing each node by depth and row. The shared row counter is reset
 * before each layout and advanced once by each leaf.
 */
package bb.app.dashboard;

import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.PartNumberBrowsePane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

import calralia.Link;
import calralia.Node;
import calralia.TDataBox;
import calralia.network.TNetwork;

/**
 * The bill of material of a part as a tree: the part on the left, each item (with its quantity)
 * to the right of its bill, down to parts that are no bills.
 */
public class TopoChartUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	/**
	 * Caps the recursion, so a bill that contains itself, directly or further down, stops at this
	 * depth instead of recursing without end.
	 */
	private static final int MAX_DEPTH = 20;

	private TDataBox box = new TDataBox();

	private TNetwork network = new TNetwork(box);

	private PartNumberBrowsePane txtPartNumber = new PartNumberBrowsePane();

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");

	/** The next free row of the tree being laid out. */
	private int row;

	public TopoChartUI() {
		setTitle(Util.getString("AppDashboardUI.MenuBomTree"));
		setLayout(new BorderLayout());
		add(network, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		txtPartNumber.getTextField().setColumns(12);
		buttonPane.getLeftButtonPane().add(new JLabel(ClientUtil.getRequisiteLabelString(Util.getString("HistoryBaseChartUI.PartNumber"))));
		buttonPane.getLeftButtonPane().add(txtPartNumber);
		JButton btnSearch = buttonPane.getRefreshButton();
		buttonPane.getLeftButtonPane().add(btnSearch);
		btnSearch.setText(Util.getString("HistoryBaseChartUI.Search"));
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});
		ClientUtil.setupWindow(this);
	}

	public JButton getDefaultButton() {
		return buttonPane.getRefreshButton();
	}

	private void reloadData() {
		// An empty entry is rejected before any query. The root match below ignores case anyway.
		final String pn = txtPartNumber.getText().trim().toUpperCase();
		if (pn.isEmpty()) {
			CommonUI.showMessage(this, Util.getString("HistoryBaseChartUI.PartRequired"));
			return;
		}
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				// Every line of every bill is loaded, not just those of this part, so the tree can
				// descend through sub-bills without further queries.
				return Util.query("select bill_no, bill_type, pn, pa, qty from bomi order by bill_no, bill_type, line",
						new HashMap<String, Object>());
			}

			public void actionPerformed(Object rows) throws Exception {
				HashMap<PartPK, List<Map>> items = new HashMap<PartPK, List<Map>>();
				for (Map item : (Collection<Map>) rows) {
					PartPK bill = new PartPK((String) item.get("bill_no"), (String) item.get("bill_type"));
					if (!items.containsKey(bill))
						items.put(bill, new ArrayList<Map>());
					items.get(bill).add(item);
				}
				PartPK root = null;
				// Only the bill number is compared, not the type. When the number exists under
				// several types, the one the hash map yields last becomes the root.
				for (PartPK bill : items.keySet()) {
					if (bill.getPartNumber().equalsIgnoreCase(pn))
						root = bill;
				}
				// The old tree is cleared even when no bill is found, so the view is empty while
				// the message shows.
				box.clear();
				if (root == null) {
					CommonUI.showMessage(TopoChartUI.this, Util.getString("TopoChartUI.NoBill", pn));
					return;
				}
				row = 0;
				addNode(root, pn, items, 0);
				network.repaint();
				setTitle(pn + " " + Util.getString("AppDashboardUI.MenuBomTree"));
			}
		}.execute();
	}

	/** Adds the node of the part and, below its bill, those of its items; returns it. */
	private Node addNode(PartPK part, String label, HashMap<PartPK, List<Map>> items, int depth) {
		Node node = new Node();
		node.setName(label);
		box.addElement(node);
		// firstRow is the row this subtree starts on. After the children are added, row is one
		// past the last row the subtree used.
		int firstRow = row;
		List<Map> children = items.get(part);
		if (children != null && depth < MAX_DEPTH) {
			for (Map item : children) {
				PartPK child = new PartPK((String) item.get("pn"), (String) item.get("pa"));
				Node childNode = addNode(child, child.getPartNumber() + " x " + ClientUtil.getNumberString((Number) item.get("qty")), items,
						depth + 1);
				box.addElement(new Link(node, childNode));
			}
		} else {
			// A part with no items of its own, or one at the depth cap, takes one row and advances
			// the counter.
			row++;
		}
		// x is 60 plus 170 per level, and y is centred between the subtree's first and last rows,
		// which are 50 pixels apart. A leaf on row r sits at 40 + 50r. A bill whose items took
		// rows 2 to 4 (row ends at 5) sits at 40 + (2 + 5 − 1) × 25 = 190, level with row 3.
		node.setCenterLocation(60 + depth * 170, 40 + (firstRow + row - 1) * 50 / 2.0);
		return node;
	}
}
