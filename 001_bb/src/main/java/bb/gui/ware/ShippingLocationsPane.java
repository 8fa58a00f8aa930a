package bb.gui.ware;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import bb.common.PartOnhandVO;
import bb.common.ShipperItemDetailVO;
import bb.common.ShippingItemResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import calralia.ElementAttribute;

/**
 * The locations a shipped line takes its parts from: the part's stock at each location and the
 * quantity to ship from there, which the user enters.
 */
public class ShippingLocationsPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Rows are BB2Nodes whose client properties "location", "onHand" and "quantity" feed the
	 * columns; keys here and in setShippingData must match.
	 */
	private final HyperElementTable table = new HyperElementTable();

	/**
	 * @param tracking
	 *            whether tracking numbers are asked for (not used by the lines shipped here)
	 * @param fromStock
	 *            whether the locations are those where the part is in stock
	 */
	public ShippingLocationsPane(boolean tracking, boolean fromStock) {
		super(new BorderLayout());
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(HyperElementTable.createClientProperty("location",
				WareHouseUtil.getString("ReceiverItemLocationAndQtyDialog.Location"), false));
		attributes.add(HyperElementTable.createClientProperty("onHand",
				WareHouseUtil.getString("PartOnhandResult.TotalOnhand"), false, new NumberRenderer()));
		// Only the quantity column is editable (true); location and stock are display only.
		attributes.add(HyperElementTable.createClientProperty("quantity",
				WareHouseUtil.getString("OnLoanShipItemPane.QtyShip"), true, new NumberRenderer()));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		table.setEditable(true);
		add(new JScrollPane(table));
	}

	/** Shows the stock of the line's part by location, nothing yet to ship. */
	public void setShippingData(ShippingItemResult item) {
		// Cleared first, so each call replaces the rows instead of adding to them; on a server
		// error the table stays empty and the error is shown.
		table.getDataBox().clear();
		try {
			Collection<PartOnhandVO> onhand = WarehouseServerActionManager.getInstance().findPartOnhandByPk(
					item.getPartPk());
			for (PartOnhandVO vo : onhand) {
				BB2Node node = new BB2Node();
				node.putClientProperty("location", vo.getPk().getLocation());
				node.putClientProperty("onHand", vo.getOnHandQuantity());
				// Every location starts with nothing to ship; a location the user leaves at zero
				// is skipped by getShipperItemDetails.
				node.putClientProperty("quantity", BigDecimal.ZERO);
				table.getDataBox().addElement(node);
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	/** The locations with a quantity to ship (ShipperItemDetailVO). */
	public Collection getShipperItemDetails() {
		// Commits a value still being typed in a cell, so it is read below rather than lost.
		if (table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
		List<ShipperItemDetailVO> details = new ArrayList<ShipperItemDetailVO>();
		for (Object o : table.getDataBox().getAllElements()) {
			BB2Node node = (BB2Node) o;
			Object qty = node.getClientProperty("quantity");
			String text = qty == null ? "" : ClientUtil.getStringNumber(qty.toString());
			// Null, blank and zero quantities are skipped; negatives are kept, since only signum 0
			// is dropped. Text that is not a number throws NumberFormatException, which
			// NonproductivePickingShipUI.ship() catches. Example: "0.00" is skipped, "5" gives a
			// detail of 5 at that row's location.
			if (text == null || text.trim().isEmpty() || new BigDecimal(text.trim()).signum() == 0)
				continue;
			ShipperItemDetailVO detail = new ShipperItemDetailVO();
			detail.setLocation((String) node.getClientProperty("location"));
			detail.setQuantity(new BigDecimal(text.trim()));
			details.add(detail);
		}
		return details;
	}
}
