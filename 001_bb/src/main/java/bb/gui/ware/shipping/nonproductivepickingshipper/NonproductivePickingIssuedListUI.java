package bb.gui.ware.shipping.nonproductivepickingshipper;

import java.awt.FlowLayout;

import javax.swing.JLabel;

import bb.common.PartIssuedTotalResult;
import bb.common.PartIssuedVO;
import bb.gui.ClientUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.base.GeneralUtil;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.nonproductivePicking.NonproductivePickingItemIssuedTable;
import bb.gui.wo.WorkOrderUtil;
import calralia.table.TTable;

/**
 * Paged list of parts issued for non-productive pickings, with their totals under it.
 * Subclasses give the search.
 */
public abstract class NonproductivePickingIssuedListUI extends AbstractListUI {
	/**
	 * Lists PartIssuedVO rows in a NonproductivePickingItemIssuedTable. hasInfoPane returning true
	 * turns on an info pane under the list. That pane prints the total issued quantity and the
	 * total cost at average and at standard cost from a PartIssuedTotalResult.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	protected Class getVOClass() {
		return PartIssuedVO.class;
	}

	@Override
	protected TTable createTable() {
		return new NonproductivePickingItemIssuedTable();
	}

	@Override
	protected boolean hasInfoPane() {
		return true;
	}

	@Override
	public ListUIInfoPane getInfoPane() {
		// Each call builds a new pane with its own label.
		return new ListUIInfoPane() {
			private static final long serialVersionUID = 1L;
			private final JLabel lbTotal = new JLabel();

			{
				// The instance initializer lays out the single label as soon as the anonymous pane
				// is constructed.
				setLayout(new FlowLayout(FlowLayout.LEADING));
				add(lbTotal);
			}

			public void setData(Object data) {
				// null clears the label, while a value of another type throws ClassCastException
				// at this cast.
				PartIssuedTotalResult total = (PartIssuedTotalResult) data;
				// Four spaces separate the three figures, and each figure is formatted by
				// ClientUtil.getNumberString.
				lbTotal.setText(total == null ? "" : WareHouseUtil.getString("PartIssuedListUI.QtyIssued") + " "
						+ ClientUtil.getNumberString(total.getIssuedQty()) + "    "
						+ WorkOrderUtil.getString("WOPartDetail.IssuedTotalCost") + " ("
						+ GeneralUtil.getString("General.AvgCost") + ") "
						+ ClientUtil.getNumberString(total.getAvgTotalAmount()) + "    ("
						+ GeneralUtil.getString("General.StdCost") + ") "
						+ ClientUtil.getNumberString(total.getStdTotalAmount()));
			}
		};
	}
}
