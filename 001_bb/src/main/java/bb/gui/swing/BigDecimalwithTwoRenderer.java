package bb.gui.swing;

import java.math.BigDecimal;

/**
 * An amount with two decimals that a report can show with negative amounts in red and zero
 * amounts as empty cells.
 */
public class BigDecimalwithTwoRenderer extends NumberwithTwoRenderer {
	private static final long serialVersionUID = 1L;

	private boolean showNegativeRed = false;

	private boolean showZero = true;

	public BigDecimalwithTwoRenderer() {
	}

	/**
	 * Created by class name as "BigDecimalwithTwoRenderer@true": the argument turns on negative
	 * amounts in red.
	 */
	public BigDecimalwithTwoRenderer(String showNegativeRed) {
		// Anything but "true", in any case, gives false.
		this.showNegativeRed = Boolean.parseBoolean(showNegativeRed);
	}

	public void setShowNegativeRed(boolean showNegativeRed) {
		this.showNegativeRed = showNegativeRed;
	}

	/**
	 * False shows zero amounts as empty cells.
	 */
	public void setShowZero(boolean showZero) {
		this.showZero = showZero;
	}

	protected void setValue(Object value) {
		// The parent formats the value first; the checks below only change its text.
		super.setValue(value);
		if (!(value instanceof Number))
			return;
		// Built from toString so that any Number type works; signum ignores the scale, so 0.00
		// counts as zero.
		BigDecimal number = new BigDecimal(value.toString());
		if (number.signum() == 0 && !showZero)
			setText("");
		else if (number.signum() < 0 && showNegativeRed)
			setText("<html><font color=red>" + getText() + "</font></html>");
	}
}
