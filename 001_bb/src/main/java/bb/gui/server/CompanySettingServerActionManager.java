package bb.gui.server;

import bb.common.BB2Notice;
import bb.common.CompanyVO;
import bb.common.CurrencyVO;
import bb.common.MiscDocAgent;
import bb.common.PartPK;
import bb.common.PayableMethodVO;
import bb.common.PointOfSaleVO;
import bb.common.PosZipCodeTaxVO;
import bb.common.RunningAccountOrderItemPK;
import bb.common.RunningAccountOrderItemResult;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.common.ServerClientPropertyVO;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Client side of the company-setting module: company data, app properties, and the generic SQL
 * that the apps run over their own tables.
 */
public class CompanySettingServerActionManager {
	/**
	 * Name of the server-side access object. Every call below is routed to it together with the
	 * method name and the parameter types.
	 */
	private static final String ACCESS = "CompanySettingAccess";
	private static CompanySettingServerActionManager instance = null;
	/** The company settings as last read from the server; null until read or after clearCache. */
	private static CompanyVO companySettings = null;

	/**
	 * Private, so getInstance is the only way to get one.
	 */
	private CompanySettingServerActionManager() {
	}

	/**
	 * Synchronized, so two threads that ask first still share one instance. It locks the class,
	 * which is the same monitor that getCompanySettings and clearCache use.
	 */
	public static synchronized CompanySettingServerActionManager getInstance() {
		if (instance == null)
			instance = new CompanySettingServerActionManager();
		return instance;
	}

	/**
	 * The types name the server method's parameters separately from args. An int argument is boxed
	 * in the Object array and a null argument has no class, so args alone cannot give the
	 * signature. Every wrapper must keep args and types the same length and order.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	@SuppressWarnings("unchecked")
	public Collection<Map> findAppDataBySql(String sql, HashMap<String, Object> params, int firstIndex, int maxLength)
			throws ServerActionException {
		// Unchecked cast: the element type is not checked here, so a wrong element only fails
		// where it is read.
		return (Collection<Map>) invoke("findAppDataBySql", new Object[] { sql, params, firstIndex, maxLength },
				new Class[] { String.class, HashMap.class, int.class, int.class });
	}

	public int getAppDataCountBySql(String sql, HashMap<String, Object> params) throws ServerActionException {
		// Unboxing: a null result throws NullPointerException here.
		return (Integer) invoke("getAppDataCountBySql", new Object[] { sql, params },
				new Class[] { String.class, HashMap.class });
	}

	public void updateAppData(String sql, HashMap<String, Object> params) throws ServerActionException {
		invoke("updateAppData", new Object[] { sql, params }, new Class[] { String.class, HashMap.class });
	}

	/**
	 * Runs each {sql} or {sql, params} item in one transaction.
	 */
	public void updateAppData(ArrayList<Object[]> batch) throws ServerActionException {
		// Same server method name as the single-statement form. Only the ArrayList parameter type
		// tells the two apart.
		invoke("updateAppData", new Object[] { batch }, new Class[] { ArrayList.class });
	}

	public void executeSql(String sql) throws ServerActionException {
		invoke("executeSql", new Object[] { sql }, new Class[] { String.class });
	}

	public Object queryBySql(String sql) throws ServerActionException {
		return invoke("queryBySql", new Object[] { sql }, new Class[] { String.class });
	}

	@SuppressWarnings("unchecked")
	public Collection<Object> findCustomSearchResult(ArrayList<String> sqls, HashMap<String, Object> params,
			Object agent, int firstIndex, int maxLength) throws ServerActionException {
		// The types name ArrayList and Object, the declared parameter types, not the runtime
		// classes of sqls and agent.
		return (Collection<Object>) invoke("findCustomSearchResult",
				new Object[] { sqls, params, agent, firstIndex, maxLength },
				new Class[] { ArrayList.class, HashMap.class, Object.class, int.class, int.class });
	}

	public int getCustomSearchResultCount(ArrayList<String> sqls, HashMap<String, Object> params)
			throws ServerActionException {
		return (Integer) invoke("getCustomSearchResultCount", new Object[] { sqls, params },
				new Class[] { ArrayList.class, HashMap.class });
	}

	public void createAppTable(String tableName, String definition) throws ServerActionException {
		invoke("createAppTable", new Object[] { tableName, definition }, new Class[] { String.class, String.class });
	}

	public void dropAppTable(String tableName) throws ServerActionException {
		invoke("dropAppTable", new Object[] { tableName }, new Class[] { String.class });
	}

	public void createAppColumn(String tableName, String columnName, String definition) throws ServerActionException {
		invoke("createAppColumn", new Object[] { tableName, columnName, definition },
				new Class[] { String.class, String.class, String.class });
	}

	public void dropAppColumn(String tableName, String columnName) throws ServerActionException {
		invoke("dropAppColumn", new Object[] { tableName, columnName }, new Class[] { String.class, String.class });
	}

	public boolean isAppTableExist(String tableName) throws ServerActionException {
		// A null result throws NullPointerException on unboxing instead of giving false.
		return (Boolean) invoke("isAppTableExist", new Object[] { tableName }, new Class[] { String.class });
	}

	public String getAppProperty(String name) throws ServerActionException {
		return (String) invoke("getAppProperty", new Object[] { name }, new Class[] { String.class });
	}

	/**
	 * A null value clears the property.
	 */
	public void setAppProperty(String name, String value) throws ServerActionException {
		invoke("setAppProperty", new Object[] { name, value }, new Class[] { String.class, String.class });
	}

	/**
	 * The settings of the company of the login, read once and then kept until clearCache.
	 */
	public CompanyVO getCompanySettings() throws ServerActionException {
		// The lock is held across the server call. A clearCache issued during a read waits for it,
		// so the read cannot put stale settings back after the clear.
		synchronized (CompanySettingServerActionManager.class) {
			// A null from the server is not kept, so the next call asks again.
			if (companySettings == null)
				companySettings = (CompanyVO) invoke("getCompanySettings", new Object[] {}, new Class[] {});
			return companySettings;
		}
	}

	/**
	 * Saves every property of the settings; the next getCompanySettings reads them again.
	 */
	public void updateCompanySettings(CompanyVO vo) throws ServerActionException {
		invoke("updateCompanySettings", new Object[] { vo }, new Class[] { CompanyVO.class });
		// Cleared only after the save returns. If the save throws, the cached settings stay.
		// Clearing first would let a concurrent getCompanySettings cache the values from before
		// the save.
		clearCache();
	}

	/**
	 * Forgets the company settings read so far, e.g. after the target server changed.
	 */
	public static synchronized void clearCache() {
		// Static, so it clears the one cache that all callers share, even before any instance
		// exists.
		companySettings = null;
	}

	/**
	 * The logged-in user's property of that name, or null when it is not set.
	 */
	public ServerClientPropertyVO getMyServerClientProperty(String name) throws ServerActionException {
		return (ServerClientPropertyVO) invoke("getMyServerClientProperty", new Object[] { name },
				new Class[] { String.class });
	}

	/**
	 * Sets the logged-in user's property; a null value clears it.
	 */
	public void putServerClientProperty(String name, String value) throws ServerActionException {
		invoke("putServerClientProperty", new Object[] { name, value }, new Class[] { String.class, String.class });
	}

	/**
	 * Whether the server holds the document the agent names, of the given type ("WI_PICTURE": a
	 * work instruction picture, named by the agent's control number).
	 */
	public boolean isFileExistent(MiscDocAgent agent, String docType) throws ServerActionException {
		return (Boolean) invoke("isFileExistent", new Object[] { agent, docType },
				new Class[] { MiscDocAgent.class, String.class });
	}

	/**
	 * Stores a point-of-sale receipt paid at the register: gives it its number, date and line
	 * numbers, takes the parts sold out of stock and returns the receipt as stored.
	 */
	public RunningAccountOrderVO addRunningAccountOrder(RunningAccountOrderVO vo) throws ServerActionException {
		return (RunningAccountOrderVO) invoke("addRunningAccountOrder", new Object[] { vo },
				new Class[] { RunningAccountOrderVO.class });
	}

	/**
	 * Stores a return, of the lines of the receipt originalNumber (or, when "", of parts without a
	 * receipt): puts the parts back in stock and returns the return as stored. A line may not
	 * return more than is left to return of its receipt line.
	 */
	public RunningAccountOrderVO addReturnOrder(RunningAccountOrderVO vo, String originalNumber)
			throws ServerActionException {
		return (RunningAccountOrderVO) invoke("addReturnOrder", new Object[] { vo, originalNumber },
				new Class[] { RunningAccountOrderVO.class, String.class });
	}

	/** The receipt or return with its lines, or null. */
	public RunningAccountOrderVO getRunningAccountOrderById(String number) throws ServerActionException {
		return (RunningAccountOrderVO) invoke("getRunningAccountOrderById", new Object[] { number },
				new Class[] { String.class });
	}

	/**
	 * The receipt as far as it can still be returned: its lines with the quantities not returned
	 * yet; null when there is no such receipt, it is a return, or all of it came back.
	 */
	public RunningAccountOrderVO getCaneRunningAccountOrder(String number) throws ServerActionException {
		return (RunningAccountOrderVO) invoke("getCaneRunningAccountOrder", new Object[] { number },
				new Class[] { String.class });
	}

	/** One line of a receipt or return, or null. */
	public RunningAccountOrderItemVO getRunningAccountOrderItem(RunningAccountOrderItemPK pk)
			throws ServerActionException {
		return (RunningAccountOrderItemVO) invoke("getRunningAccountOrderItem", new Object[] { pk },
				new Class[] { RunningAccountOrderItemPK.class });
	}

	/**
	 * A new line of one of the part for the customer: list price, costs, last purchase price and
	 * the on-hand now (tempOnhand: what is left after selling one).
	 */
	public RunningAccountOrderItemVO getRunningAccountOrderItemByPartPK(PartPK pk, String customerId,
			String mfgPartNumber) throws ServerActionException {
		return (RunningAccountOrderItemVO) invoke("getRunningAccountOrderItemByPartPK",
				new Object[] { pk, customerId, mfgPartNumber },
				new Class[] { PartPK.class, String.class, String.class });
	}

	/**
	 * Stores the receipt of a customer who pays by invoice (as addRunningAccountOrder) and makes its
	 * invoice; returns the invoice number.
	 */
	public String makeAllActionForReceiptFromAdding(RunningAccountOrderVO vo) throws ServerActionException {
		return (String) invoke("makeAllActionForReceiptFromAdding", new Object[] { vo },
				new Class[] { RunningAccountOrderVO.class });
	}

	/**
	 * Stores the return of a customer who pays by invoice (as addReturnOrder) and makes its credit
	 * memo; returns the credit memo number.
	 */
	public String makeAllActionForReturnFromAdding(RunningAccountOrderVO vo, String originalNumber)
			throws ServerActionException {
		return (String) invoke("makeAllActionForReturnFromAdding", new Object[] { vo, originalNumber },
				new Class[] { RunningAccountOrderVO.class, String.class });
	}

	/**
	 * Raises the stock of each part whose sale would take it below zero by the shortfall
	 * (-tempOnhand), so that the sale leaves none.
	 */
	public void AdjustInventoryByPos(Collection<RunningAccountOrderItemResult> parts) throws ServerActionException {
		// Copied into an ArrayList because the server parameter is ArrayList, so any Collection
		// can be passed. A null parts throws NullPointerException here.
		invoke("AdjustInventoryByPos", new Object[] { new ArrayList<RunningAccountOrderItemResult>(parts) },
				new Class[] { ArrayList.class });
	}

	/** The way of payment of that name (CASH, CHECK ...), or null when the point of sale has none. */
	public PayableMethodVO getPaymentByName(String name) throws ServerActionException {
		return (PayableMethodVO) invoke("getPaymentByName", new Object[] { name }, new Class[] { String.class });
	}

	/** The settings of the point of sale. */
	public PointOfSaleVO getPointOfSale() throws ServerActionException {
		return (PointOfSaleVO) invoke("getPointOfSale", new Object[] {}, new Class[] {});
	}

	/** The sales-tax ranges of zip codes, by first zip code. */
	@SuppressWarnings("unchecked")
	public Collection<PosZipCodeTaxVO> findPosZipCodeTaxsList() throws ServerActionException {
		return (Collection<PosZipCodeTaxVO>) invoke("findPosZipCodeTaxsList", new Object[] {}, new Class[] {});
	}

	/** Replaces the zip-code tax ranges; overlapping ranges are refused. */
	public void savePosZipCodeTaxs(Collection<PosZipCodeTaxVO> taxes) throws ServerActionException {
		// Declared as Collection, unlike the ArrayList lists elsewhere, so the argument goes as
		// given.
		invoke("savePosZipCodeTaxs", new Object[] { taxes }, new Class[] { Collection.class });
	}

	/** The sales tax report of the receipts of the period (see RunTaxPaymentSettingPane). */
	public Object[] getSalesTaxReport(Date from, Date to) throws ServerActionException {
		return (Object[]) invoke("getSalesTaxReport", new Object[] { from, to }, new Class[] { Date.class, Date.class });
	}

	public String getCompanyName() throws ServerActionException {
		return (String) invoke("getCompanyName", new Object[] {}, new Class[] {});
	}

	public String getCompanyId() throws ServerActionException {
		return (String) invoke("getCompanyId", new Object[] {}, new Class[] {});
	}

	/** Whether stock is kept in branch warehouses; false when the server cannot be asked. */
	public boolean isUseBranchWarehouse() {
		try {
			// Only ServerActionException is caught. A null result still throws
			// NullPointerException on unboxing.
			return (Boolean) invoke("isUseBranchWarehouse", new Object[] {}, new Class[] {});
		} catch (ServerActionException ex) {
			// A failed call reads as "no branch warehouses".
			return false;
		}
	}

	/**
	 * Mails the customer statement: the server sends the notice with its attachments to its
	 * recipients and copies.
	 */
	public void sendARStatement(BB2Notice notice) throws ServerActionException {
		invoke("sendARStatement", new Object[] { notice }, new Class[] { BB2Notice.class });
	}

	/**
	 * The currency of the company, from the company settings (read once, see clearCache). It
	 * throws an unchecked IllegalStateException when the server cannot be asked.
	 */
	public String getCompanyCurrency() {
		try {
			// When the server sent no settings, getCompanySettings returns null and this line
			// throws NullPointerException.
			return getCompanySettings().getCurrency();
		} catch (ServerActionException ex) {
			// The checked exception is made unchecked so callers need no throws clause. The
			// message and the cause are kept.
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	/** The currency, or null when it is not defined. */
	public CurrencyVO getCurrencyByPk(String currencyId) throws ServerActionException {
		return (CurrencyVO) invoke("getCurrencyByPk", new Object[] { currencyId }, new Class[] { String.class });
	}

	/**
	 * The rate of the currency on the date (the latest rate up to it): an amount in the currency
	 * times the rate is the amount in the company currency. 1 for the company currency; null when
	 * no rate is set.
	 */
	public BigDecimal getCurrencyExchangeRate(Date date, String currencyId) throws ServerActionException {
		// Example: at a rate of 1.25, an amount of 100 in the currency is 125 in the company
		// currency.
		return (BigDecimal) invoke("getCurrencyExchangeRate", new Object[] { date, currencyId },
				new Class[] { Date.class, String.class });
	}
}
