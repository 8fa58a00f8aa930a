package bb.app.dashboard;

import javax.swing.JComboBox;

/**
 * The period a history chart sums by: Daily, Monthly or Yearly (these texts are also the keys).
 */
public class PeriodComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * Util.periodStart compares these texts ignoring case. Any other text sums by month.
	 */
	public PeriodComboBox() {
		super(new String[] { "Daily", "Monthly", "Yearly" });
	}
}
