package bb.gui.server;

import bb.common.AccountReceivableInfoWithPrepayResult;
import bb.common.AccountsChartVO;
import bb.common.AccountsReceivableVO;
import bb.common.AllBudgetResult;
import bb.common.AmountsStatementResult;
import bb.common.CashFlowByMonthReportResult;
import bb.common.CashFlowMonthTotalResult;
import bb.common.DepositSummaryResult;
import bb.common.FiscalYearSettingsVO;
import bb.common.GeneralLedgerVO;
import bb.common.PaymentAgent;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Client side of the accounting module: chart of accounts, general ledger and its balances, AR
 * invoices and payments, deposits, vendor statements, fiscal years and budgets.
 * <p>
 * Months are keyed as in "Jan15" (English month abbreviation and two-digit year). Balances and
 * actual amounts come from closed general-ledger entries only; closeGeneralLedger closes the
 * balanced entries dated up to today.
 */
public class AccountingServerActionManager {
	/**
	 * Name of the server access that every call in this class goes through.
	 */
	private static final String ACCESS = "AccountingAccess";
	private static AccountingServerActionManager instance = null;

	private AccountingServerActionManager() {
	}

	/**
	 * Created lazily on first use. The method is synchronized so that two threads cannot create
	 * two instances.
	 */
	public static synchronized AccountingServerActionManager getInstance() {
		if (instance == null)
			instance = new AccountingServerActionManager();
		return instance;
	}

	/**
	 * The types list, not the argument values, describes the server signature. Booleans and ints
	 * travel boxed in args while types names boolean.class and int.class, and a null argument
	 * still has a type. Both arrays must stay in step with the server method.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** Marks every line of these entries cleared (bank reconciliation). */
	public void ClearGeneralLedgers(ArrayList<String> glNumbers) throws ServerActionException {
		// The method name is matched as written, capital C included.
		invoke("ClearGeneralLedgers", new Object[] { glNumbers }, new Class[] { ArrayList.class });
	}

	/** Closes the balanced entries dated up to today, so the balances include them. */
	public void closeGeneralLedger() throws ServerActionException {
		invoke("closeGeneralLedger", new Object[] {}, new Class[] {});
	}

	/** The invoice or credit memo, or null. */
	public AccountsReceivableVO findARByPk(String arNumber) throws ServerActionException {
		return (AccountsReceivableVO) invoke("findARByPk", new Object[] { arNumber }, new Class[] { String.class });
	}

	/**
	 * The open invoices of the customer due in the range; a blank company unit or currency and a
	 * null date do not filter.
	 */
	@SuppressWarnings("unchecked")
	public Collection<AccountReceivableInfoWithPrepayResult> findARToBatchReceivebyAddressId(String customerId,
			String companyUnitId, String currency, Date fromDate, Date toDate) throws ServerActionException {
		// Unchecked cast; the element type is not verified here.
		return (Collection<AccountReceivableInfoWithPrepayResult>) invoke("findARToBatchReceivebyAddressId",
				new Object[] { customerId, companyUnitId, currency, fromDate, toDate },
				new Class[] { String.class, String.class, String.class, Date.class, Date.class });
	}

	/**
	 * Totals per currency (AccountingTotalMoneyResult) of the invoices (isAR) or credit memos
	 * that findInvoiceByDate finds.
	 */
	public Object findARTotalMoneyByDate(boolean isAR, String arNumber, String customerId, boolean onlyUnpaid,
			Date fromDate, Date toDate) throws ServerActionException {
		return invoke("findARTotalMoneyByDate",
				new Object[] { isAR, arNumber, customerId, onlyUnpaid, fromDate, toDate },
				new Class[] { boolean.class, String.class, String.class, boolean.class, Date.class, Date.class });
	}

	/**
	 * Invoices (isAR) or credit memos (CheckInvoiceItemListResult) by invoice date: AR numbers
	 * starting with arNumber, of the customer, only those with something still owed when
	 * onlyUnpaid; blank text and null dates do not filter.
	 */
	public Collection findInvoiceByDate(boolean isAR, String arNumber, String customerId, boolean onlyUnpaid,
			Date fromDate, Date toDate, int firstIndex, int maxLength) throws ServerActionException {
		// firstIndex and maxLength page the result. getInvoiceByDateCount takes the same filters
		// without them.
		return (Collection) invoke("findInvoiceByDate",
				new Object[] { isAR, arNumber, customerId, onlyUnpaid, fromDate, toDate, firstIndex, maxLength },
				new Class[] { boolean.class, String.class, String.class, boolean.class, Date.class, Date.class,
						int.class, int.class });
	}

	public int getInvoiceByDateCount(boolean isAR, String arNumber, String customerId, boolean onlyUnpaid,
			Date fromDate, Date toDate) throws ServerActionException {
		// The result is unboxed, so a null result would throw NullPointerException. The same holds
		// for the other count methods.
		return (Integer) invoke("getInvoiceByDateCount",
				new Object[] { isAR, arNumber, customerId, onlyUnpaid, fromDate, toDate },
				new Class[] { boolean.class, String.class, String.class, boolean.class, Date.class, Date.class });
	}

	/** Stores the signature (image bytes) on those of the invoices or credit memos that have none. */
	public void signInvoices(ArrayList<String> arNumbers, byte[] signature) throws ServerActionException {
		invoke("signInvoices", new Object[] { arNumbers, signature }, new Class[] { ArrayList.class, byte[].class });
	}

	/** The accounts in number order; only the active ones when activeOnly. */
	@SuppressWarnings("unchecked")
	public Collection<AccountsChartVO> findAllAccountsCharts(boolean activeOnly, int firstIndex, int maxLength)
			throws ServerActionException {
		// Pages with firstIndex and maxLength, like the other list methods.
		return (Collection<AccountsChartVO>) invoke("findAllAccountsCharts",
				new Object[] { activeOnly, firstIndex, maxLength },
				new Class[] { boolean.class, int.class, int.class });
	}

	@SuppressWarnings("unchecked")
	public Collection<AccountsChartVO> getAllFirstLevelAccountCharts() throws ServerActionException {
		return (Collection<AccountsChartVO>) invoke("getAllFirstLevelAccountCharts", new Object[] {},
				new Class[] {});
	}

	/** The account, or null. */
	public AccountsChartVO getAccountsChartByPk(String accountNumber) throws ServerActionException {
		return (AccountsChartVO) invoke("getAccountsChartByPk", new Object[] { accountNumber },
				new Class[] { String.class });
	}

	/** Actual revenue and expense of each month from fromMonth to toMonth ("Jan15"). */
	public CashFlowByMonthReportResult findCashFlowByMonthReport(String companyUnitId, String fromMonth,
			String toMonth) throws ServerActionException {
		return (CashFlowByMonthReportResult) invoke("findCashFlowByMonthReport",
				new Object[] { companyUnitId, fromMonth, toMonth },
				new Class[] { String.class, String.class, String.class });
	}

	/** Budgeted revenue and expense of each month from fromMonth to toMonth ("Jan15"). */
	@SuppressWarnings("unchecked")
	public Collection<CashFlowMonthTotalResult> findCashFlowMonthTotalBudget(String companyUnitId,
			String fromMonth, String toMonth) throws ServerActionException {
		return (Collection<CashFlowMonthTotalResult>) invoke("findCashFlowMonthTotalBudget",
				new Object[] { companyUnitId, fromMonth, toMonth },
				new Class[] { String.class, String.class, String.class });
	}

	/** Budget and actual of each expense and revenue account for the months of the date range. */
	public AllBudgetResult findFiscalYearBudgetByMonth(String fy, Date fromDate, Date toDate, String companyUnitId)
			throws ServerActionException {
		return (AllBudgetResult) invoke("findFiscalYearBudgetByMonth",
				new Object[] { fy, fromDate, toDate, companyUnitId },
				new Class[] { String.class, Date.class, Date.class, String.class });
	}

	/** The fiscal year the date lies in, or null. */
	public FiscalYearSettingsVO findFiscalYearSettingsByDate(Date date) throws ServerActionException {
		return (FiscalYearSettingsVO) invoke("findFiscalYearSettingsByDate", new Object[] { date },
				new Class[] { Date.class });
	}

	/** The month keys ("Jan15") from one month to the other, both included. */
	public Collection findMonthList(String fromMonth, String toMonth) throws ServerActionException {
		// Example: "Nov14" to "Feb15" gives Nov14, Dec14, Jan15, Feb15.
		return (Collection) invoke("findMonthList", new Object[] { fromMonth, toMonth },
				new Class[] { String.class, String.class });
	}

	/**
	 * The payments received in the range and not yet deposited, of the company unit (null: all):
	 * one row per check or card payment, then one row for all cash ("CASH").
	 */
	@SuppressWarnings("unchecked")
	public List<DepositSummaryResult> findDepositSummary(String companyUnitId, Date fromDate, Date toDate)
			throws ServerActionException {
		return (List<DepositSummaryResult>) invoke("findDepositSummary",
				new Object[] { companyUnitId, fromDate, toDate },
				new Class[] { String.class, Date.class, Date.class });
	}

	/**
	 * Deposits the payments of the rows: a new GL entry that debits each agent's account and
	 * credits the accounts the payments were received into. The agents must add up to the
	 * payments. Returns the GL number.
	 */
	public String makeDepositGL(List<DepositSummaryResult> rows, ArrayList<PaymentAgent> agents)
			throws ServerActionException {
		return (String) invoke("makeDepositGL", new Object[] { rows, agents },
				new Class[] { List.class, ArrayList.class });
	}

	/**
	 * General-ledger lines (GeneralLedgerByDateListResult) of the account in the date range, by
	 * date; status ALL, CLEARED or NOTCLEARED; account descriptions in the language given when
	 * there is one. Blank text and null dates do not filter.
	 */
	public Collection findGeneralLedgerByDate(String companyUnitId, String accountNumber, String languageCode,
			Date fromDate, Date toDate, String status, String addressId, int firstIndex, int maxLength)
			throws ServerActionException {
		// Pages with firstIndex and maxLength.
		return (Collection) invoke("findGeneralLedgerByDate",
				new Object[] { companyUnitId, accountNumber, languageCode, fromDate, toDate, status, addressId,
						firstIndex, maxLength },
				new Class[] { String.class, String.class, String.class, Date.class, Date.class, String.class,
						String.class, int.class, int.class });
	}

	/**
	 * Takes the same filters as findGeneralLedgerByDate, minus the language code, which only picks
	 * the descriptions, and minus paging.
	 */
	public int getGeneralLedgerCountByDate(String companyUnitId, String accountNumber, Date fromDate, Date toDate,
			String status, String addressId) throws ServerActionException {
		return (Integer) invoke("getGeneralLedgerCountByDate",
				new Object[] { companyUnitId, accountNumber, fromDate, toDate, status, addressId },
				new Class[] { String.class, String.class, Date.class, Date.class, String.class, String.class });
	}

	/** The GLByDateTotalResult of the lines findGeneralLedgerByDate finds. */
	public Object getGeneralLedgerTotalByDate(String companyUnitId, String accountNumber, Date fromDate, Date toDate,
			String status, String addressId) throws ServerActionException {
		// Returns the total untyped; callers cast it to GLByDateTotalResult.
		return invoke("getGeneralLedgerTotalByDate",
				new Object[] { companyUnitId, accountNumber, fromDate, toDate, status, addressId },
				new Class[] { String.class, String.class, Date.class, Date.class, String.class, String.class });
	}

	/** The entry with its lines, or null. */
	public GeneralLedgerVO getGeneralLedgerByPk(String glNumber) throws ServerActionException {
		return (GeneralLedgerVO) invoke("getGeneralLedgerByPk", new Object[] { glNumber },
				new Class[] { String.class });
	}

	/** The open AP items (VendorStatementListResult) of the vendor in the currency (blank: all). */
	public Collection findVendorStatementById(String vendorId, String currency, int firstIndex, int maxLength)
			throws ServerActionException {
		// Pages with firstIndex and maxLength. findVendorStatementsTotal gives the totals without
		// paging.
		return (Collection) invoke("findVendorStatementById",
				new Object[] { vendorId, currency, firstIndex, maxLength },
				new Class[] { String.class, String.class, int.class, int.class });
	}

	/** The vendor's unapplied payments (VendorPrepayStatementListResult) in the currency. */
	public Collection findVendorPrepayStatementById(String vendorId, String currency, int firstIndex,
			int maxLength) throws ServerActionException {
		// Pages with firstIndex and maxLength. findVendorPrepayStatementsTotal gives the totals
		// without paging.
		return (Collection) invoke("findVendorPrepayStatementById",
				new Object[] { vendorId, currency, firstIndex, maxLength },
				new Class[] { String.class, String.class, int.class, int.class });
	}

	/** The open AP balance by age (StatementTotalResult), one row per currency. */
	public Collection findVendorStatementsTotal(String vendorId, String currency) throws ServerActionException {
		return (Collection) invoke("findVendorStatementsTotal", new Object[] { vendorId, currency },
				new Class[] { String.class, String.class });
	}

	/** The unapplied payments by age (StatementTotalResult), one row per currency. */
	public Collection findVendorPrepayStatementsTotal(String vendorId, String currency)
			throws ServerActionException {
		return (Collection) invoke("findVendorPrepayStatementsTotal", new Object[] { vendorId, currency },
				new Class[] { String.class, String.class });
	}

	/**
	 * The balance of each first-level account, its sub-accounts included, at the end of the month
	 * ("Jan15"): balance-sheet accounts (types A*, L*, Q*) since the start, the others since the
	 * start of the fiscal year. The collection may be changed by the caller.
	 */
	@SuppressWarnings("unchecked")
	public Collection<AmountsStatementResult> getAllFirstLevelAccountBalanceByMonth(String month)
			throws ServerActionException {
		return (Collection<AmountsStatementResult>) invoke("getAllFirstLevelAccountBalanceByMonth",
				new Object[] { month }, new Class[] { String.class });
	}

	/** The first day of the month ("Jan15"). */
	public Date getMonthFirstDate(String month) throws ServerActionException {
		return (Date) invoke("getMonthFirstDate", new Object[] { month }, new Class[] { String.class });
	}

	/** AR invoices that charged sales tax (SalesTaxListResult): of the customer, by invoice date. */
	public Collection findSalesTaxList(String customerId, Date fromDate, Date toDate, int firstIndex, int maxLength)
			throws ServerActionException {
		// Pages with firstIndex and maxLength. getSalesTaxListCount takes the same filters without
		// them.
		return (Collection) invoke("findSalesTaxList", new Object[] { customerId, fromDate, toDate, firstIndex,
				maxLength }, new Class[] { String.class, Date.class, Date.class, int.class, int.class });
	}

	public int getSalesTaxListCount(String customerId, Date fromDate, Date toDate) throws ServerActionException {
		return (Integer) invoke("getSalesTaxListCount", new Object[] { customerId, fromDate, toDate },
				new Class[] { String.class, Date.class, Date.class });
	}

	/** Customers with open AR and their contacts (AllStatementsListResult), one per currency. */
	public Collection findAllStatementsList() throws ServerActionException {
		// Takes no arguments, so both arrays are empty.
		return (Collection) invoke("findAllStatementsList", new Object[0], new Class[0]);
	}
}
