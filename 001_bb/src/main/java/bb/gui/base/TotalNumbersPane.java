/*
 * Shows an order's totals as right-aligned fields in one row that flows to the right. The
 * constructor adds a label and a field for each total that is shown. The amount setters parse a
 * decimal string and format it to the pane's digits. The margin setters append the percentage with
 * two decimals. Only the five amounts can be made editable; the two margin fields always stay
 * read-only.
 */
package bb.gui.base;

import java.awt.FlowLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import bb.gui.ClientUtil;

/**
 * The totals under the lines of an order: sub total, discount, tax, freight, grand total and the
 * margins by average and by standard cost.
 */
public class TotalNumbersPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * The number of decimals for every amount and margin; percentages always use 2.
	 */
	private final int digits;
	private final JTextField txtSubTotal = field();
	private final JTextField txtDiscount = field();
	private final JTextField txtTax = field();
	private final JTextField txtFreight = field();
	private final JTextField txtGrantTotal = field();
	private final JTextField txtMarginByAvgCost = field();
	private final JTextField txtMarginByStdCost = field();

	/**
	 * @param editable
	 *            whether the amounts can be typed in
	 * @param showDiscount
	 *            whether the discount shows
	 * @param showFreight
	 *            whether the freight shows
	 * @param digits
	 *            the decimals of the amounts
	 */
	public TotalNumbersPane(boolean editable, boolean showDiscount, boolean showFreight, int digits) {
		super(new FlowLayout(FlowLayout.RIGHT, 6, 4));
		this.digits = digits;
		add("TotalNumbersPane.SubTotal", txtSubTotal, true);
		add("TotalNumbersPane.Discount", txtDiscount, showDiscount);
		add("TotalNumbersPane.Tax", txtTax, true);
		add("TotalNumbersPane.Freight", txtFreight, showFreight);
		add("TotalNumbersPane.GrantTotal", txtGrantTotal, true);
		add("TotalNumbersPane.MarginByAvgCost", txtMarginByAvgCost, true);
		add("TotalNumbersPane.MarginByStdCost", txtMarginByStdCost, true);
		// The margin fields are left out of this loop, so they stay read-only, as field() made
		// them, even when editable is true.
		for (JTextField field : new JTextField[] { txtSubTotal, txtDiscount, txtTax, txtFreight, txtGrantTotal })
			field.setEditable(editable);
	}

	private static JTextField field() {
		JTextField field = new JTextField(8);
		field.setEditable(false);
		field.setHorizontalAlignment(JTextField.RIGHT);
		return field;
	}

	private void add(String key, JTextField field, boolean show) {
		// A hidden total is never added to the pane, but its field still exists and its setter
		// still fills it.
		if (!show)
			return;
		add(new JLabel(GeneralUtil.getString(key)));
		add(field);
	}

	private String amount(String value) {
		// Null or blank input shows as empty. Other text goes to new BigDecimal, so text such as
		// "1,200.00" makes it throw NumberFormatException.
		return value == null || value.trim().length() == 0 ? "" : ClientUtil.getNumberString(new BigDecimal(value.trim()), digits);
	}

	public void setSubTotal(String value) {
		txtSubTotal.setText(amount(value));
	}

	public void setDiscount(String value) {
		txtDiscount.setText(amount(value));
	}

	public void setTax(String value) {
		txtTax.setText(amount(value));
	}

	public void setFreight(String value) {
		txtFreight.setText(amount(value));
	}

	public void setGrantTotal(String value) {
		txtGrantTotal.setText(amount(value));
	}

	public void setMarginByAvgCost(BigDecimal margin, BigDecimal percent) {
		txtMarginByAvgCost.setText(margin(margin, percent));
	}

	public void setMarginByStdCost(BigDecimal margin, BigDecimal percent) {
		txtMarginByStdCost.setText(margin(margin, percent));
	}

	private String margin(BigDecimal margin, BigDecimal percent) {
		// With no margin the field is empty even when a percent is given; margin 25 with percent
		// 12.5 gives the margin text, a space and the percent in brackets with a % sign.
		return margin == null ? "" : ClientUtil.getNumberString(margin, digits)
				+ (percent == null ? "" : " (" + ClientUtil.getNumberString(percent, 2) + "%)");
	}
}
