/*
 * Shows four read-only, right-aligned totals of an InventoryTotalResult, with a close button
 * below. Each label comes from the key "InventoryTotalUI." followed by its name. setVO fills the
 * fields by position.
 */
package bb.gui.ware.warehouse;

import bb.common.InventoryTotalResult;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayout;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The totals of the stock: how many parts are on hand, their quantity and their value at average
 * and at standard cost.
 */
public class InventoryTotalUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	/**
	 * The fields line up by index with the labels array: 0 part count, 1 total quantity, 2
	 * average-cost amount, 3 standard-cost amount. setVO writes by the same indexes, so the two
	 * arrays must stay in step.
	 */
	private DisplayTextField[] fields = { new DisplayTextField(), new DisplayTextField(), new DisplayTextField(), new DisplayTextField() };

	public InventoryTotalUI() {
		setTitle(WareHouseUtil.getString("InventoryTotalUI.Title"));
		setLayout(new BorderLayout());
		JPanel pane = new JPanel(new TableLayout(10, 5));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		String[] labels = { "PartCount", "TotalQuantity", "TotalAvgCost", "TotalStdCost" };
		for (int i = 0; i < labels.length; i++) {
			pane.add(new JLabel(WareHouseUtil.getString("InventoryTotalUI." + labels[i])));
			fields[i].setHorizontalAlignment(DisplayTextField.RIGHT);
			pane.add(fields[i]);
		}
		add(pane, BorderLayout.NORTH);
		add(ButtonPaneFactory.createButtonPane("|close"), BorderLayout.SOUTH);
		ClientUtil.setupWindow(this);
	}

	public void setVO(InventoryTotalResult vo) {
		fields[0].setText(String.valueOf(vo.getPartCount()));
		fields[1].setText(ClientUtil.getNumberString(vo.getTotalQuantity()));
		// The two cost amounts use a two-digit format, while the quantity uses the plain number
		// format.
		fields[2].setText(ClientUtil.getNumberStringWithTwoDigits(vo.getTotalAvgCostAmount()));
		fields[3].setText(ClientUtil.getNumberStringWithTwoDigits(vo.getTotalStdCostAmount()));
	}
}
