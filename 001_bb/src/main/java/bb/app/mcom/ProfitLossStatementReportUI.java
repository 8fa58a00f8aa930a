/*
 * Builds a multi-company profit and loss report for the selected month on the report's worker
 * thread. It sets up one column per company, loads the mother company's first-level balances,
 * keeps only expense and revenue accounts and shows them. It then hands the rows to the
 * sub-company step and finally appends a net profit row. Every table update goes through the Swing
 * event thread with invokeAndWait, so each step is finished before the worker moves on to the
 * next.
 */
package bb.app.mcom;

import bb.common.AmountsStatementResult;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperElementTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

public class ProfitLossStatementReportUI extends BalanceSheetReportUI {

	/**
	 * The title is the localized report name, a dash, and the selected month's display name.
	 */
	protected void updateTitle() {
		setTitle(AccountingUtil.getString("ProfitLossStatementReportUI.Title") + " - " + getSelectedMonthDisplayName());
	}

	/**
	 * Called from ReportWorkerThread.run, off the event thread; each updateMessage call changes
	 * the heading of the waiting dialog so the user can follow the progress.
	 */
	public void setupData(ReportWorkerThread worker) throws Exception {

		// parent company
		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Gettingcompanyinformation"));

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Gettingallsubcompanies"));
		// subcompanies
		Collection<SubCompanyVO> subcompanies = Util.findAllSubCompanies();

		// now setup the columns
		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Settingtablecolumns"));
		try {
			// If the columns cannot be built, the error is shown, the window is disposed and no
			// balances are fetched at all.
			setupColumns(subcompanies);
			packTable();
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
			dispose();
			return;
		}

		// balance
		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Gettingmothercompanybalances"));

		// The ledger is closed on the server before the month's balances are requested.
		AccountingServerActionManager.getInstance().closeGeneralLedger();
		Collection<AmountsStatementResult> balances = AccountingServerActionManager.getInstance()
				.getAllFirstLevelAccountBalanceByMonth(this.getSelectedMonth());

		// Remove all balances that do not belong to the profit and loss statement
		for (Iterator<AmountsStatementResult> iterator = balances.iterator(); iterator.hasNext();) {
			AmountsStatementResult item = iterator.next();
			// A row is kept only when its upper-cased account type starts with E or R; for example
			// "Revenue" stays and "Asset" is removed from the collection itself.
			String type = item.getAccountType().toUpperCase();
			if (!type.toUpperCase().startsWith("E")
					&& !type.toUpperCase().startsWith("R")) {
				// not expense or revenue
				iterator.remove();
			}
		} // end for each item

		// One row per account number, in ascending string order, with the mother company's
		// balance; the Total column adds up the row's companies.
		SortedMap<String, ReportItemVO> rows = new TreeMap<String, ReportItemVO>();
		// The mother company's ID keys its column values in each row and is used again for the net
		// profit row.
		String motherCompanyID = CompanySettingServerActionManager.getInstance().getCompanyId();

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Addingupmothercompanybalances"));
		for (AmountsStatementResult item : balances) {
			ReportItemVO row = new ReportItemVO();
			row.setVO(item);
			row.setId(item.getAccountNumber());
			row.setName(item.getAccountNumber() + " " + item.getDescription() + item.getAccountType());
			row.setValue(motherCompanyID, item.getTotalAmount());
			// Rows are keyed by account number as a string, so "1000" sorts before "200", and a
			// repeated account number replaces the earlier row.
			rows.put(item.getAccountNumber(), row);
		}

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Updatingtabledata"));
		// The table is filled on the event thread while the worker waits, so the mother rows are
		// installed before addUpSubCompanies is given the same rows map.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((HyperElementTable) getTable()).installTableData(new ArrayList<ReportItemVO>(rows.values()));
			}
		});

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Addingupsubcompanybalances"));
		addUpSubCompanies(worker, subcompanies, rows);

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Calculatingtotals"));

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Finishdisplayingreport"));

		// The net profit row is computed last, on the event thread, after the sub-company step,
		// and it reads whatever values the rows hold at that point.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fillNetProfitRow(rows.values(), motherCompanyID, subcompanies);
			}
		});
	}

	/** Adds the net profit row under the accounts: revenue less expense, per company. */
	private void fillNetProfitRow(Collection<ReportItemVO> rows, String motherCompanyID, Collection<SubCompanyVO> subcompanies) {
		ArrayList<String> companyIDs = new ArrayList<String>();
		companyIDs.add(motherCompanyID);
		for (SubCompanyVO vo : subcompanies) {
			companyIDs.add(vo.getID());
		}
		ReportItemVO netProfit = new ReportItemVO();
		netProfit.setId("NET");
		netProfit.setName("NET PROFIT");
		for (ReportItemVO row : rows) {
			// Revenue rows add to the net and every other kept row, the expense ones, subtracts
			// from it; for example, revenue 1000 and expense 400 for one company give 600.
			boolean revenue = ((AmountsStatementResult) row.getVO()).getAccountType().toUpperCase().startsWith("R");
			for (String id : companyIDs) {
				BigDecimal value = row.getValue(id);
				// A company with no value on a row is skipped, so a company whose rows are all
				// empty gets no net value rather than zero.
				if (value != null) {
					BigDecimal net = netProfit.getValue(id) == null ? BigDecimal.ZERO : netProfit.getValue(id);
					netProfit.setValue(id, revenue ? net.add(value) : net.subtract(value));
				}
			}
		}
		ArrayList<ReportItemVO> tableRows = new ArrayList<ReportItemVO>(rows);
		// An empty item is added as a spacer line between the accounts and the net profit row.
		tableRows.add(new ReportItemVO());
		tableRows.add(netProfit);
		((HyperElementTable) getTable()).installTableData(tableRows);
	}

	public String getPrintFileName() {
		// Base name used for the printed or exported report file.
		return "multicom_profit_loss_report";
	}
}
