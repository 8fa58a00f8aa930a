/*
 * Builds the read-only detail screen for a non-productive picking row. The picking's header values
 * go into a grid of label and display-field pairs at the top, and an items pane filled from the
 * same picking goes in the centre. A value of any other type gets null instead of a screen, and
 * getAddUI also returns null.
 */
package bb.gui.ware.nonproductivePicking;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import bb.common.NonproductivePickingVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.DisplayTextField;
import bb.gui.ware.WareHouseUtil;

/**
 * What a picking list opens: the picking of the row, with its lines and the parts issued for it.
 */
public class NonproductivePickingActionManager extends AbstractActionManager {

	public NonproductivePickingActionManager(AbstractListUI owner) {
		super(owner);
	}

	@Override
	protected ClientUI getDetailUI(Object vo) throws ServerActionException {
		// Any row value that is not a NonproductivePickingVO ends here with null, before anything
		// is built.
		if (!(vo instanceof NonproductivePickingVO))
			return null;
		NonproductivePickingVO np = (NonproductivePickingVO) vo;
		ClientUI ui = new ClientUI();
		ui.setTitle(WareHouseUtil.getString("NonproductivePickingListUI.PickingNumber") + " " + np.getPickingNumber());
		// Zero rows lets the grid grow as needed, and four columns hold two label/field pairs per
		// row, so the six fields below fill three rows.
		JPanel head = new JPanel(new GridLayout(0, 4, 5, 5));
		// Each entry is {label, value}, and the loop adds them in this order, so this order is the
		// on-screen order, read left to right.
		String[][] fields = { { WareHouseUtil.getString("NonproductivePickingListUI.PickingNumber"), np.getPickingNumber() },
				{ WareHouseUtil.getString("NonproductivePickingAddPane.AddressId"), np.getDepartmentId() },
				{ WareHouseUtil.getString("NonproductivePickingListUI.OrderType"), np.getOrderType() },
				{ WareHouseUtil.getString("NonproductivePickingListUI.AccountNumber"), np.getAccountNumber() },
				{ WareHouseUtil.getString("NonproductivePickingListUI.companyUnitId"), np.getCompanyUnitId() },
				{ GeneralUtil.getString("General.StatusColon"), np.getStatus() } };
		for (String[] field : fields) {
			head.add(new JLabel(field[0]));
			DisplayTextField text = new DisplayTextField();
			text.setText(field[1]);
			head.add(text);
		}
		head.setBorder(ClientUtil.createGeneralTitleBorder());
		NonproductivePickingItemsPane items = new NonproductivePickingItemsPane();
		// The items pane gets the whole picking and fills itself from it.
		items.setVO(np);
		ui.add(head, BorderLayout.NORTH);
		ui.add(items, BorderLayout.CENTER);
		return ui;
	}

	@Override
	protected ClientUI getAddUI() {
		// Returning null means this manager offers no screen for adding a picking.
		return null;
	}
}
