package bb.gui.pur.mrp;

import java.awt.FlowLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;

import bb.common.MrpItemResult;
import bb.gui.ClientUtil;
import bb.gui.pur.PurchasingUtil;
import bb.gui.swing.NumberDisplayTextField;

/**
 * What an MRP line weighs before a part goes on the PO worksheet: stock, open on purchase orders,
 * still needed, and the shortage to buy (needed less stock and open orders).
 */
public class MRPUIAddToPOWorkSheetPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final NumberDisplayTextField txtOnHand = new NumberDisplayTextField();
	private final NumberDisplayTextField txtOnOrder = new NumberDisplayTextField();
	private final NumberDisplayTextField txtDemand = new NumberDisplayTextField();
	private final NumberDisplayTextField txtShortage = new NumberDisplayTextField();

	public MRPUIAddToPOWorkSheetPane() {
		super(new FlowLayout(FlowLayout.LEADING, 5, 2));
		// Labels and fields are paired by position, so both arrays must stay in the same order.
		String[] keys = { "MRPUI.OnHand", "MRPUI.OnOrder", "MRPUI.Demand", "MRPUI.Shortage" };
		NumberDisplayTextField[] fields = { txtOnHand, txtOnOrder, txtDemand, txtShortage };
		for (int i = 0; i < keys.length; i++) {
			add(new JLabel(PurchasingUtil.getString(keys[i])));
			fields[i].setColumns(8);
			add(fields[i]);
		}
	}

	public void setVO(MrpItemResult mrp) {
		txtOnHand.setText(mrp.getOnHand());
		txtOnOrder.setText(mrp.getOnOrder());
		txtDemand.setText(mrp.getDemand());
		txtShortage.setText(getShortage(mrp));
	}

	/** Needed less stock and open orders; none when these cover the need. */
	public static BigDecimal getShortage(MrpItemResult mrp) {
		// Null values count as zero. Demand 10, on hand 3 and on order 4 give 3.
		BigDecimal need = zero(mrp.getDemand()).subtract(zero(mrp.getOnHand())).subtract(zero(mrp.getOnOrder()));
		// The result is never negative. Demand 5 with 8 on hand gives 0, not -3.
		return need.signum() > 0 ? need : BigDecimal.ZERO;
	}

	private static BigDecimal zero(BigDecimal value) {
		return ClientUtil.isNullObject(value) ? BigDecimal.ZERO : value;
	}
}
