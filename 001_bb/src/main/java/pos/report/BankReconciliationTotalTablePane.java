/*
 * Shows three fixed rows in a read-only table (starting balance, period total and ending balance),
 * each with debit and credit amounts formatted to two decimals. The constructor calls
 * setData(null) so the rows appear as zeros before any data arrives. Each later setData call
 * clears the table and builds the three rows again.
 */
package pos.report;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import bb.common.GLByDateTotalResult;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ListUIInfoPane;

/**
 * The totals under the bank reconciliation list: starting balance, total of the period and
 * ending balance, each as debit and credit (GLByDateTotalResult).
 */
public class BankReconciliationTotalTablePane extends ListUIInfoPane {
	private static final long serialVersionUID = 1L;

	/**
	 * The first header is blank because that column holds the row labels. The model starts with no
	 * rows, and only setData adds them.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "",
			AccountingUtil.getString("GeneralLedgerByDateListResult.DEBIT"),
			AccountingUtil.getString("GeneralLedgerByDateListResult.CREDIT") }, 0) {
		private static final long serialVersionUID = 1L;

		// No cell accepts edits, so the totals can only change through setData.
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public BankReconciliationTotalTablePane(BankReconciliationListUI listUI) {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		JTable table = new JTable(model);
		// The header is added by hand because the table is not inside a JScrollPane, which would
		// otherwise show it.
		add(table.getTableHeader(), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
		setData(null);
	}

	@Override
	public void setData(Object data) {
		// Null or any other type falls back to an empty result, so the three rows are still built;
		// addRow shows any null amount as zero.
		GLByDateTotalResult total = data instanceof GLByDateTotalResult ? (GLByDateTotalResult) data
				: new GLByDateTotalResult();
		// Clearing first keeps the table at exactly three rows, however often setData is called.
		model.setRowCount(0);
		addRow("GLCurrentBalanceForSpecifiedGLAccountUI.StartingBalance", total.getStartingBalanceDebit(),
				total.getStartingBalanceCredit());
		addRow("GLLedgerListUI.MonthTotal", total.getTotalDebit(), total.getTotalCredit());
		addRow("GLLedgerListUI.EndingBalance", total.getEndingBalanceDebit(), total.getEndingBalanceCredit());
	}

	private void addRow(String key, BigDecimal debit, BigDecimal credit) {
		// The label is the localized text of the key. A null amount is shown as zero, with two
		// decimals.
		model.addRow(new Object[] { AccountingUtil.getString(key),
				ClientUtil.getNumberString(debit == null ? BigDecimal.ZERO : debit, 2),
				ClientUtil.getNumberString(credit == null ? BigDecimal.ZERO : credit, 2) });
	}
}
