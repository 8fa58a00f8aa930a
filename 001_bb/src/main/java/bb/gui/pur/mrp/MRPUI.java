/*
 * Runs MRP over a bill and lists one row per part it finds. The user types a part as
 * "number,type", and run() turns it into an agent for that part's bill. It asks the server for the
 * bill's parts, then hands them to setVO, which fetches each part's MRP result and adds it to the
 * table as a node carrying its computed shortage. Choosing a row shows that row's result in the
 * pane below. Callers holding their own part list and agent can call setVO directly.
 */
package bb.gui.pur.mrp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import bb.common.BillPK;
import bb.common.MrpItemResult;
import bb.common.MrpReportAgent;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import calralia.Element;
import calralia.ElementAttribute;

/**
 * MRP over a bill: the parts of a bill down to the agent's level, each with its stock, open
 * orders, need and shortage; the selected part shows in the pane under the table. A part typed
 * in ("number,type") runs MRP over its own bill.
 */
public class MRPUI extends bb.gui.base.ClientUI {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the part as "number,type"; setVO overwrites it with the bill of the agent it is given.
	 */
	private final JTextField txtPart = new JTextField(16);
	private final HyperElementTable table = new HyperElementTable();
	private final MRPUIGeneralPane generalPane = new MRPUIGeneralPane();

	public MRPUI() {
		setTitle(PurchasingUtil.getString("MRPUI.Title"));
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
		north.add(new JLabel(PurchasingUtil.getString("SingleMrpUITables.Part")));
		north.add(txtPart);
		JButton btnRun = new JButton(PurchasingUtil.getString("SingleMrpUITables.MRP_BOM"));
		north.add(btnRun);
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Each attribute pairs a property key with a column header. The number columns below all
		// use NumberRenderer.
		attributes.add(HyperElementTable.createClientProperty("bb2.part", PurchasingUtil.getString("SingleMrpUITables.Part"),
				false, new BB2PartRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.partBasicInfo.description",
				GeneralUtil.getString("PartDescription"), false, true));
		attributes.add(HyperElementTable.createClientProperty("bb2.partBasicInfo.bill",
				PurchasingUtil.getString("SingleMrpUITables.BOM"), false));
		// Each pair is an attribute key and the bundle key of its header. "shortage" has no "bb2."
		// prefix because setVO stores it on each node with putClientProperty.
		String[][] numbers = { { "bb2.onHand", "MRPUI.OnHand" }, { "bb2.onOrder", "MRPUI.OnOrder" },
				{ "bb2.demand", "MRPUI.Demand" }, { "shortage", "MRPUI.Shortage" } };
		for (String[] n : numbers)
			attributes.add(HyperElementTable.createClientProperty(n[0], PurchasingUtil.getString(n[1]), false,
					new NumberRenderer()));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(generalPane, BorderLayout.SOUTH);
		btnRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				run();
			}
		});
		// Clearing the selection, or selecting a row with no element, leaves the pane showing the
		// last result. The cast holds because setVO gives every node an MrpItemResult.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				Element element = row < 0 ? null : table.getElementByRowIndex(row);
				if (element != null)
					generalPane.setVO((MrpItemResult) element.getUserObject());
			}
		});
	}

	private void run() {
		PartPK part = ClientUtil.getPartPKByPartString(txtPart.getText());
		// Empty or unparsable input gives an empty part number, so nothing runs and the table
		// keeps its rows.
		if (part.getPartNumber().isEmpty())
			return;
		MrpReportAgent agent = new MrpReportAgent();
		agent.setBillPk(new BillPK(part));
		// The depth is fixed at 5 here; callers that use setVO directly bring their own agent and
		// level.
		agent.setLevel(5);
		try {
			// Index 0 selects the first row, so the pane fills as soon as results arrive.
			setVO(PurchasingServerActionManager.getInstance().getPartPKList(agent), agent, 0);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * Shows the MRP lines of the parts the agent's run found, the row of the index selected (none
	 * for -1).
	 */
	public void setVO(Collection<PartPK> parts, MrpReportAgent agent, int index) {
		txtPart.setText(agent.getBillPk().getBillNumber() + "," + agent.getBillPk().getBillType());
		// Clearing first means a rerun replaces the old rows instead of appending to them. If the
		// server call fails, the table is left empty.
		table.getDataBox().clear();
		try {
			for (MrpItemResult mrp : PurchasingServerActionManager.getInstance().findMrpItemResults(
					new ArrayList<PartPK>(parts))) {
				BB2Node node = new BB2Node();
				node.setUserObject(mrp);
				// The shortage is computed once per row. For example, demand 10, on hand 3 and on
				// order 4 give 3, while demand 5 with 8 on hand gives 0.
				node.putClientProperty("shortage", MRPUIAddToPOWorkSheetPane.getShortage(mrp));
				table.getDataBox().addElement(node);
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
		// An index of -1, or one past the rows found, selects nothing and leaves the pane as it
		// was.
		if (index >= 0 && index < table.getRowCount())
			table.getSelectionModel().setSelectionInterval(index, index);
	}
}
