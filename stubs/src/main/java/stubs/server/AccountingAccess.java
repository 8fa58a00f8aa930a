/*
 * Stand-in for the missing application server: the accounting module's chart of accounts, general
 * ledger and balances, AR invoices and payments, deposits, vendor statements, fiscal years and
 * budgets, over the acc_* tables and the address book ab.
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Months are keyed as "Jan15" (English month abbreviation, two-digit year). Balances, budget
 * actuals and cash flows count closed GL entries only.
 */
public class AccountingAccess {
	private static final String CHART_VO = "bb.common.AccountsChartVO";
	private static final String CHART_COLUMNS = "select c.account_number as accountNumber, c.description,"
			+ " c.account_type as accountType, cast(c.acc_level as char) as level,"
			+ " c.up_level_account as upLevelAccount, c.debit_or_credit as debitOrCredit";
	/** What is paid on each invoice, and on each credit memo what is refunded (its negative payments). */
	private static final String AR_PAID = "(select i.ar_number, sum(case when a.ar_type='C' then -i.amount else"
			+ " i.amount end) as paid from acc_ar_payment_item i join acc_ar a on a.ar_number=i.ar_number"
			+ " group by i.ar_number)";
	private static final String CASH = "CASH";

	private final Session session;
	private final Database db;

	public AccountingAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	// ----------------------------------------------------------------- months

	private static SimpleDateFormat monthFormat() {
		SimpleDateFormat format = new SimpleDateFormat("MMMyy", Locale.ENGLISH);
		format.setLenient(false);
		return format;
	}

	/** The first day of the month of a key such as "Jan15". */
	static Date parseMonth(String month) {
		if (month == null)
			throw new IllegalArgumentException("No month given.");
		try {
			return monthFormat().parse(month.trim());
		} catch (ParseException ex) {
			throw new IllegalArgumentException("Not a month such as Jan15: " + month);
		}
	}

	static String monthKey(Date date) {
		return monthFormat().format(date);
	}

	/** The first day of the date's month, at midnight. */
	static Date monthStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	static Date addMonths(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, months);
		return c.getTime();
	}

	/** The first days of the months from one date's month to the other's, both included. */
	private static List<Date> months(Date from, Date to) {
		List<Date> months = new ArrayList<Date>();
		for (Date m = monthStart(from); !m.after(to); m = addMonths(m, 1))
			months.add(m);
		return months;
	}

	public Date getMonthFirstDate(String month) {
		return parseMonth(month);
	}

	public Collection<String> findMonthList(String fromMonth, String toMonth) {
		List<String> keys = new ArrayList<String>();
		for (Date m : months(parseMonth(fromMonth), parseMonth(toMonth)))
			keys.add(monthKey(m));
		return keys;
	}

	// ----------------------------------------------------------------- chart of accounts

	private static BigDecimal amount(Object value) {
		return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
	}

	/** The amount on the normal side: debit less credit for a DEBIT account, else the reverse. */
	private static BigDecimal natural(String debitOrCredit, BigDecimal debit, BigDecimal credit) {
		return "CREDIT".equalsIgnoreCase(debitOrCredit) ? credit.subtract(debit) : debit.subtract(credit);
	}

	/** Every account by number: account_number, description, account_type, level ... */
	private Map<String, Map<String, Object>> chart() throws Exception {
		Map<String, Map<String, Object>> chart = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : db.query(CHART_COLUMNS + ", c.active from acc_chart c"
				+ " order by c.account_number", null, 0, -1))
			chart.put((String) row.get("accountNumber"), row);
		return chart;
	}

	/** The account and the accounts above it, up to its first-level account. */
	private static List<String> lineage(Map<String, Map<String, Object>> chart, String account) {
		List<String> lineage = new ArrayList<String>();
		String current = account;
		while (current != null && chart.containsKey(current) && !lineage.contains(current)) {
			lineage.add(current);
			current = (String) chart.get(current).get("upLevelAccount");
		}
		return lineage;
	}

	private List<Object> charts(List<Map<String, Object>> rows) throws Exception {
		Map<String, Set<Object>> descriptions = new HashMap<String, Set<Object>>();
		for (Map<String, Object> row : db.query("select account_number, language, description from acc_chart_lang",
				null, 0, -1)) {
			String account = (String) row.get("account_number");
			Object pk = Beans.create("bb.common.MultiLanguageAccountsChartPK",
					Params.of("accountNumber", account, "language", row.get("language")));
			Object vo = Beans.create("bb.common.MultiLanguageAccountsChartVO",
					Params.of("pk", pk, "description", row.get("description")));
			if (!descriptions.containsKey(account))
				descriptions.put(account, new HashSet<Object>());
			descriptions.get(account).add(vo);
		}
		List<Object> charts = new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			Object vo = Beans.create(CHART_VO, row);
			Set<Object> set = descriptions.get(row.get("accountNumber"));
			Beans.set(vo, "multiLanuageDescription", set == null ? new HashSet<Object>() : set);
			charts.add(vo);
		}
		return charts;
	}

	public Collection<Object> findAllAccountsCharts(boolean activeOnly, int first, int max) throws Exception {
		return charts(db.query(CHART_COLUMNS + " from acc_chart c" + (activeOnly ? " where c.active=1" : "")
				+ " order by c.account_number", null, first, max));
	}

	public Collection<Object> getAllFirstLevelAccountCharts() throws Exception {
		return charts(db.query(CHART_COLUMNS + " from acc_chart c where c.acc_level=1 order by c.account_number",
				null, 0, -1));
	}

	public Object getAccountsChartByPk(String accountNumber) throws Exception {
		List<Object> charts = charts(db.query(CHART_COLUMNS + " from acc_chart c where c.account_number=:account",
				Params.of("account", accountNumber), 0, 1));
		return charts.isEmpty() ? null : charts.get(0);
	}

	// ----------------------------------------------------------------- general ledger

	/** Closes every balanced entry dated up to today. */
	public void closeGeneralLedger() throws Exception {
		db.execute("update acc_gl g set g.closed=1 where g.closed=0 and g.transaction_date<=curdate()"
				+ " and (select coalesce(sum(i.debit-i.credit),0) from acc_gl_item i"
				+ " where i.gl_number=g.gl_number)=0", null);
	}

	public void ClearGeneralLedgers(ArrayList<String> glNumbers) throws Exception {
		if (glNumbers == null || glNumbers.isEmpty())
			return;
		db.execute("update acc_gl_item set cleared=1 where gl_number in (:gls)", Params.of("gls", glNumbers));
	}

	public Object getGeneralLedgerByPk(String glNumber) throws Exception {
		List<Map<String, Object>> rows = db.query("select gl_number as glNumber, gl_type as glType,"
				+ " transaction_date as transactionDate, description, closed from acc_gl where gl_number=:gl",
				Params.of("gl", glNumber), 0, 1);
		if (rows.isEmpty())
			return null;
		Object vo = Beans.create("bb.common.GeneralLedgerVO", rows.get(0));
		Beans.set(vo, "items", Beans.createAll("bb.common.GeneralLedgerItemVO", db.query("select item_number"
				+ " as itemNumber, account_number as accountNumber, company_unit_id as companyUnitId, debit, credit,"
				+ " description, address_id as addressId, check_number as checkNumber, cleared as clear"
				+ " from acc_gl_item where gl_number=:gl order by item_number", Params.of("gl", glNumber), 0, -1)));
		return vo;
	}

	/** The where clause of a GL line search over acc_gl_item i joined to acc_gl g; fills params. */
	private static String glFilter(String companyUnitId, String accountNumber, String status, String addressId,
			Map<String, Object> params) {
		StringBuilder where = new StringBuilder(" where 1=1");
		if (!Params.blank(companyUnitId)) {
			where.append(" and i.company_unit_id=:cu");
			params.put("cu", companyUnitId);
		}
		if (!Params.blank(accountNumber)) {
			where.append(" and i.account_number=:account");
			params.put("account", accountNumber);
		}
		if ("CLEARED".equalsIgnoreCase(status))
			where.append(" and i.cleared=1");
		else if ("NOTCLEARED".equalsIgnoreCase(status))
			where.append(" and i.cleared=0");
		if (!Params.blank(addressId)) {
			where.append(" and i.address_id=:address");
			params.put("address", addressId);
		}
		return where.toString();
	}

	private static String dateFilter(String column, Date from, Date to, Map<String, Object> params) {
		StringBuilder where = new StringBuilder();
		if (from != null) {
			where.append(" and ").append(column).append(">=date(:from)");
			params.put("from", from);
		}
		if (to != null) {
			where.append(" and ").append(column).append("<=date(:to)");
			params.put("to", to);
		}
		return where.toString();
	}

	public Collection<Object> findGeneralLedgerByDate(String companyUnitId, String accountNumber,
			String languageCode, Date from, Date to, String status, String addressId, int first, int max)
			throws Exception {
		Map<String, Object> params = Params.of("lang", languageCode == null ? "" : languageCode);
		String where = glFilter(companyUnitId, accountNumber, status, addressId, params)
				+ dateFilter("g.transaction_date", from, to, params);
		return Beans.createAll("bb.common.GeneralLedgerByDateListResult", db.query("select i.gl_number as glNumber,"
				+ " g.gl_type as accountType, g.transaction_date as transactionDate,"
				+ " i.account_number as accountNumber, coalesce(l.description, c.description) as accountDesctiption,"
				+ " i.description, i.address_id as addressId, ab.name as addressName, i.debit, i.credit,"
				+ " i.check_number as checkNumber, i.cleared as clear"
				+ " from acc_gl_item i join acc_gl g on g.gl_number=i.gl_number"
				+ " left join acc_chart c on c.account_number=i.account_number"
				+ " left join acc_chart_lang l on l.account_number=i.account_number and l.language=:lang"
				+ " left join ab on ab.id=i.address_id" + where
				+ " order by g.transaction_date, i.gl_number, i.item_number", params, first, max));
	}

	public int getGeneralLedgerCountByDate(String companyUnitId, String accountNumber, Date from, Date to,
			String status, String addressId) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		String where = glFilter(companyUnitId, accountNumber, status, addressId, params)
				+ dateFilter("g.transaction_date", from, to, params);
		return ((Number) db.query("select count(*) as total from acc_gl_item i join acc_gl g"
				+ " on g.gl_number=i.gl_number" + where, params, 0, 1).get(0).get("total")).intValue();
	}

	/** Sums of debit and credit of the lines: {debit, credit}. */
	private BigDecimal[] glSums(String where, Map<String, Object> params) throws Exception {
		Map<String, Object> row = db.query("select coalesce(sum(i.debit),0) as debit, coalesce(sum(i.credit),0)"
				+ " as credit from acc_gl_item i join acc_gl g on g.gl_number=i.gl_number" + where, params, 0, 1)
				.get(0);
		return new BigDecimal[] { amount(row.get("debit")), amount(row.get("credit")) };
	}

	public Object getGeneralLedgerTotalByDate(String companyUnitId, String accountNumber, Date from, Date to,
			String status, String addressId) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		String where = glFilter(companyUnitId, accountNumber, status, addressId, params);
		BigDecimal starting = BigDecimal.ZERO;
		if (from != null) {
			params.put("from", from);
			BigDecimal[] before = glSums(where + " and g.transaction_date<date(:from)", params);
			starting = before[0].subtract(before[1]);
		}
		Map<String, Object> periodParams = new HashMap<String, Object>(params);
		BigDecimal[] period = glSums(where + dateFilter("g.transaction_date", from, to, periodParams), periodParams);
		BigDecimal ending = starting.add(period[0]).subtract(period[1]);
		Map<String, Object> total = new HashMap<String, Object>();
		total.put("startingBalanceDebit", starting.signum() > 0 ? starting : BigDecimal.ZERO);
		total.put("startingBalanceCredit", starting.signum() < 0 ? starting.negate() : BigDecimal.ZERO);
		total.put("totalDebit", period[0]);
		total.put("totalCredit", period[1]);
		total.put("endingBalanceDebit", ending.signum() > 0 ? ending : BigDecimal.ZERO);
		total.put("endingBalanceCredit", ending.signum() < 0 ? ending.negate() : BigDecimal.ZERO);
		return Beans.create("bb.common.GLByDateTotalResult", total);
	}

	/** Debit and credit sums of closed lines per account, dated from (null: any) up to before. */
	private Map<String, BigDecimal[]> closedSums(Date from, Date before, String companyUnitId) throws Exception {
		Map<String, Object> params = Params.of("before", before);
		String where = " where g.closed=1 and g.transaction_date<date(:before)";
		if (from != null) {
			where += " and g.transaction_date>=date(:from)";
			params.put("from", from);
		}
		if (!Params.blank(companyUnitId)) {
			where += " and i.company_unit_id=:cu";
			params.put("cu", companyUnitId);
		}
		Map<String, BigDecimal[]> sums = new HashMap<String, BigDecimal[]>();
		for (Map<String, Object> row : db.query("select i.account_number, sum(i.debit) as debit,"
				+ " sum(i.credit) as credit from acc_gl_item i join acc_gl g on g.gl_number=i.gl_number" + where
				+ " group by i.account_number", params, 0, -1))
			sums.put((String) row.get("account_number"),
					new BigDecimal[] { amount(row.get("debit")), amount(row.get("credit")) });
		return sums;
	}

	private static boolean isBalanceSheetType(Object accountType) {
		String type = accountType == null ? "" : accountType.toString().toUpperCase();
		return type.startsWith("A") || type.startsWith("L") || type.startsWith("Q");
	}

	/** The first day of the fiscal year of the date, or of its calendar year when none is set. */
	private Date yearStart(Date date) throws Exception {
		List<Map<String, Object>> rows = db.query("select start_date from acc_fiscal_year where date(:d) between"
				+ " start_date and end_date order by start_date", Params.of("d", date), 0, 1);
		if (!rows.isEmpty())
			return (Date) rows.get(0).get("start_date");
		Calendar c = Calendar.getInstance();
		c.setTime(monthStart(date));
		c.set(Calendar.MONTH, Calendar.JANUARY);
		return c.getTime();
	}

	public Collection<Object> getAllFirstLevelAccountBalanceByMonth(String month) throws Exception {
		Date start = parseMonth(month);
		Date next = addMonths(start, 1);
		Map<String, BigDecimal[]> sinceStart = closedSums(null, next, null);
		Map<String, BigDecimal[]> sinceYear = closedSums(yearStart(start), next, null);
		Map<String, Map<String, Object>> chart = chart();
		Map<String, BigDecimal[]> firstLevel = new LinkedHashMap<String, BigDecimal[]>();
		for (Map.Entry<String, Map<String, Object>> e : chart.entrySet())
			if ("1".equals(e.getValue().get("level")))
				firstLevel.put(e.getKey(), new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO });
		for (String account : chart.keySet()) {
			List<String> lineage = lineage(chart, account);
			String top = lineage.get(lineage.size() - 1);
			if (!firstLevel.containsKey(top))
				continue;
			Map<String, BigDecimal[]> sums = isBalanceSheetType(chart.get(top).get("accountType")) ? sinceStart
					: sinceYear;
			BigDecimal[] own = sums.get(account);
			if (own == null)
				continue;
			BigDecimal[] total = firstLevel.get(top);
			total[0] = total[0].add(own[0]);
			total[1] = total[1].add(own[1]);
		}
		List<Object> results = new ArrayList<Object>();
		for (Map.Entry<String, BigDecimal[]> e : firstLevel.entrySet()) {
			Map<String, Object> account = chart.get(e.getKey());
			Map<String, Object> row = Params.of("accountNumber", e.getKey(), "description",
					account.get("description"), "accountType", account.get("accountType"), "totalAmount",
					natural((String) account.get("debitOrCredit"), e.getValue()[0], e.getValue()[1]));
			results.add(Beans.create("bb.common.AmountsStatementResult", row));
		}
		return results;
	}

	/** The next number of a counter, such as GL entries. */
	private long nextNumber(String name) throws Exception {
		Map<String, Object> params = Params.of("name", name);
		db.execute("insert into acc_sequence (name, value) values (:name, 1) on duplicate key update value=value+1",
				params);
		return ((Number) db.query("select value from acc_sequence where name=:name", params, 0, 1).get(0)
				.get("value")).longValue();
	}

	// ----------------------------------------------------------------- deposits

	public List<Object> findDepositSummary(String companyUnitId, Date from, Date to) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		String where = " where r.deposit_gl is null" + dateFilter("r.payment_date", from, to, params);
		if (!Params.blank(companyUnitId)) {
			where += " and r.company_unit_id=:cu";
			params.put("cu", companyUnitId);
		}
		List<Object> rows = new ArrayList<Object>();
		List<String> cashPayments = new ArrayList<String>();
		BigDecimal cash = BigDecimal.ZERO;
		for (Map<String, Object> payment : db.query("select r.payment_number, r.pmt_method, r.check_number, r.memo,"
				+ " r.amount, ab.name from acc_ar_payment r left join ab on ab.id=r.customer_id" + where
				+ " order by r.payment_date, r.payment_number", params, 0, -1)) {
			String number = (String) payment.get("payment_number");
			if (CASH.equalsIgnoreCase((String) payment.get("pmt_method"))) {
				cashPayments.add(number);
				cash = cash.add(amount(payment.get("amount")));
				continue;
			}
			List<String> numbers = new ArrayList<String>();
			numbers.add(number);
			rows.add(Beans.create("bb.common.DepositSummaryResult", Params.of("checkNumber",
					payment.get("check_number"), "pmtMethod", payment.get("pmt_method"), "customerName",
					payment.get("name"), "memo", payment.get("memo"), "amount", payment.get("amount"),
					"paymentNumbers", numbers)));
		}
		if (!cashPayments.isEmpty())
			rows.add(Beans.create("bb.common.DepositSummaryResult", Params.of("checkNumber", CASH, "pmtMethod", CASH,
					"customerName", "", "memo", "", "amount", cash, "paymentNumbers", cashPayments)));
		return rows;
	}

	@SuppressWarnings("unchecked")
	public String makeDepositGL(final List<?> rows, final ArrayList<?> agents) throws Exception {
		return Params.inTransaction(db, new Params.Work<String>() {
			public String run() throws Exception {
				List<Map<String, Object>> credits = new ArrayList<Map<String, Object>>();
				BigDecimal received = BigDecimal.ZERO;
				for (Object row : rows) {
					Map<String, Object> values = Beans.read(row);
					for (String number : (List<String>) values.get("paymentNumbers")) {
						List<Map<String, Object>> payments = db.query("select payment_number, customer_id,"
								+ " company_unit_id, check_number, amount, memo, account_number, deposit_gl"
								+ " from acc_ar_payment where payment_number=:number", Params.of("number", number),
								0, 1);
						if (payments.isEmpty())
							throw new IllegalArgumentException("Payment " + number + " does not exist.");
						Map<String, Object> payment = payments.get(0);
						if (payment.get("deposit_gl") != null)
							throw new IllegalArgumentException("Payment " + number + " was deposited already by GL "
									+ payment.get("deposit_gl") + ".");
						Object memo = values.get("memo");
						payment.put("memo", memo == null || memo.toString().trim().isEmpty() ? payment.get("memo")
								: memo);
						credits.add(payment);
						received = received.add(amount(payment.get("amount")));
					}
				}
				if (credits.isEmpty())
					throw new IllegalArgumentException("No payments to deposit.");
				BigDecimal paid = BigDecimal.ZERO;
				for (Object agent : agents) {
					Map<String, Object> values = Beans.read(agent);
					paid = paid.add(amount(values.get("totalPaid")));
					if (getAccountsChartByPk((String) values.get("accountNumber")) == null)
						throw new IllegalArgumentException("Account " + values.get("accountNumber")
								+ " does not exist.");
				}
				if (paid.compareTo(received) != 0)
					throw new IllegalArgumentException("The deposit (" + paid + ") does not add up to the payments ("
							+ received + ").");
				String glNumber = String.format("G%07d", nextNumber("GL"));
				db.execute("insert into acc_gl (gl_number, gl_type, transaction_date, description, closed, created,"
						+ " luser) values (:gl, 'DEPOSIT', curdate(), 'Deposit', 0, now(), :user)",
						Params.of("gl", glNumber, "user", session.getUser()));
				int item = 0;
				for (Object agent : agents) {
					Map<String, Object> values = Beans.read(agent);
					if (amount(values.get("totalPaid")).signum() == 0)
						continue;
					db.execute("insert into acc_gl_item (gl_number, item_number, account_number, company_unit_id,"
							+ " debit, credit, description) values (:gl, :item, :account, :cu, :amount, 0, :text)",
							Params.of("gl", glNumber, "item", ++item, "account", values.get("accountNumber"), "cu",
									values.get("companyUnitId"), "amount", values.get("totalPaid"), "text",
									values.get("glSummary")));
				}
				for (Map<String, Object> payment : credits) {
					db.execute("insert into acc_gl_item (gl_number, item_number, account_number, company_unit_id,"
							+ " debit, credit, description, address_id, check_number) values (:gl, :item, :account,"
							+ " :cu, 0, :amount, :text, :address, :check)", Params.of("gl", glNumber, "item", ++item,
									"account", payment.get("account_number"), "cu", payment.get("company_unit_id"),
									"amount", payment.get("amount"), "text", payment.get("memo"), "address",
									payment.get("customer_id"), "check", payment.get("check_number")));
					db.execute("update acc_ar_payment set deposit_gl=:gl where payment_number=:number",
							Params.of("gl", glNumber, "number", payment.get("payment_number")));
				}
				return glNumber;
			}
		});
	}

	// ----------------------------------------------------------------- accounts receivable

	public Object findARByPk(String arNumber) throws Exception {
		List<Map<String, Object>> rows = db.query("select a.ar_number as arNumber, a.ar_type as arType,"
				+ " a.customer_id as customerId, a.invoice_date as invoiceDate, a.due_date as dueDate, a.currency,"
				+ " a.company_unit_id as companyUnitId, a.terms, a.po_number as poNumber, a.unit_total as unitTotal,"
				+ " a.discount_total as discountTotal, a.total_net as totalNet, a.total_tax as totalTax, a.freight,"
				+ " a.grand_total as grandTotal, coalesce(p.paid,0) as paid, a.signature from acc_ar a left join "
				+ AR_PAID + " p on p.ar_number=a.ar_number where a.ar_number=:ar", Params.of("ar", arNumber), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.AccountsReceivableVO", rows.get(0));
	}

	public Collection<Object> findARToBatchReceivebyAddressId(String customerId, String companyUnitId,
			String currency, Date from, Date to) throws Exception {
		Map<String, Object> params = Params.of("customer", customerId);
		String where = " where a.ar_type='I' and a.customer_id=:customer and a.grand_total-coalesce(p.paid,0)>0"
				+ dateFilter("a.due_date", from, to, params);
		if (!Params.blank(companyUnitId)) {
			where += " and a.company_unit_id=:cu";
			params.put("cu", companyUnitId);
		}
		if (!Params.blank(currency)) {
			where += " and a.currency=:currency";
			params.put("currency", currency);
		}
		return Beans.createAll("bb.common.AccountReceivableInfoWithPrepayResult", db.query("select a.ar_number"
				+ " as arNumber, a.customer_id as customerId, ab.name as customerName, a.invoice_date as invoiceDate,"
				+ " a.due_date as dueDate, a.currency, a.company_unit_id as companyUnitId, a.grand_total as grandTotal,"
				+ " coalesce(p.paid,0) as paid, a.grand_total-coalesce(p.paid,0) as due,"
				+ " coalesce(pp.prepay,0) as prepay from acc_ar a left join ab on ab.id=a.customer_id left join "
				+ AR_PAID + " p on p.ar_number=a.ar_number left join (select r.customer_id, r.currency,"
				+ " sum(r.amount-coalesce(u.applied,0)) as prepay from acc_ar_payment r left join"
				+ " (select payment_number, sum(amount) as applied from acc_ar_payment_item group by payment_number)"
				+ " u on u.payment_number=r.payment_number group by r.customer_id, r.currency) pp"
				+ " on pp.customer_id=a.customer_id and pp.currency=a.currency" + where
				+ " order by a.due_date, a.ar_number", params, 0, -1));
	}

	/** The from/where part of an invoice search over acc_ar a, ab and the paid amounts p. */
	private static String invoiceFilter(boolean isAR, String arNumber, String customerId, boolean onlyUnpaid,
			Date from, Date to, Map<String, Object> params) {
		StringBuilder sql = new StringBuilder(" from acc_ar a left join ab on ab.id=a.customer_id left join "
				+ AR_PAID + " p on p.ar_number=a.ar_number where a.ar_type=:type");
		params.put("type", isAR ? "I" : "C");
		if (!Params.blank(arNumber)) {
			sql.append(" and a.ar_number like :ar");
			params.put("ar", arNumber.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
		}
		if (!Params.blank(customerId)) {
			sql.append(" and a.customer_id=:customer");
			params.put("customer", customerId.trim());
		}
		if (onlyUnpaid)
			sql.append(" and a.grand_total-coalesce(p.paid,0)>0");
		sql.append(dateFilter("a.invoice_date", from, to, params));
		return sql.toString();
	}

	/** AR invoices that charged sales tax (SalesTaxListResult), by invoice date. */
	public Collection<Object> findSalesTaxList(String customerId, Date from, Date to, int first, int max)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		return Beans.createAll("bb.common.SalesTaxListResult", db.query("select a.ar_number as arNumber,"
				+ " a.invoice_date as invoiceDate, a.customer_id as customerId, ab.name as customerName, a.currency,"
				+ " a.total_net as totalNet, a.total_tax as totalTax, a.grand_total as grandTotal"
				+ invoiceFilter(true, null, customerId, false, from, to, params) + " and a.total_tax<>0"
				+ " order by a.invoice_date, a.ar_number", params, first, max));
	}

	public int getSalesTaxListCount(String customerId, Date from, Date to) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		return ((Number) db.query("select count(*) as total" + invoiceFilter(true, null, customerId, false, from, to,
				params) + " and a.total_tax<>0", params, 0, 1).get(0).get("total")).intValue();
	}

	/**
	 * Customers with open AR (AllStatementsListResult), one per currency, each with its address
	 * as contact (its e-mail gets accounting mail).
	 */
	public Collection<Object> findAllStatementsList() throws Exception {
		List<Object> result = new ArrayList<Object>();
		for (Map<String, Object> row : db.query("select a.customer_id as customerId, ab.name as customerName,"
				+ " a.currency, sum(a.grand_total-coalesce(p.paid,0)) as balance, ab.email, ab.phone from acc_ar a"
				+ " left join ab on ab.id=a.customer_id left join " + AR_PAID + " p on p.ar_number=a.ar_number"
				+ " where a.ar_type='I' and a.grand_total-coalesce(p.paid,0)>0 group by a.customer_id, ab.name,"
				+ " a.currency, ab.email, ab.phone order by a.customer_id, a.currency", new HashMap<String, Object>(),
				0, -1)) {
			Map<String, Object> contact = Params.of("email", row.remove("email"), "phone", row.remove("phone"));
			contact.put("pk", Beans.create("bb.common.CustomerVendorContactPK",
					Params.of("id", row.get("customerId"), "name", row.get("customerName"))));
			contact.put("accountingMail", contact.get("email") != null);
			List<Object> contacts = new ArrayList<Object>();
			contacts.add(Beans.create("bb.common.CustomerVendorContactVO", contact));
			row.put("contacts", contacts);
			result.add(Beans.create("bb.common.AllStatementsListResult", row));
		}
		return result;
	}

	public Collection<Object> findInvoiceByDate(boolean isAR, String arNumber, String customerId,
			boolean onlyUnpaid, Date from, Date to, int first, int max) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		return Beans.createAll("bb.common.CheckInvoiceItemListResult", db.query("select a.ar_number as arNumber,"
				+ " a.invoice_date as invoiceDate, a.customer_id as customerId, ab.name as customerName,"
				+ " ab.flat_no as customerFlatNo, a.currency, a.total_net as totalNet, a.total_tax as totalTax,"
				+ " a.grand_total as grandTotal, a.signature"
				+ invoiceFilter(isAR, arNumber, customerId, onlyUnpaid, from, to, params)
				+ " order by a.invoice_date, a.ar_number", params, first, max));
	}

	/** Stores the signature on those of the invoices (or credit memos) that have none yet. */
	public void signInvoices(ArrayList<String> arNumbers, byte[] signature) throws Exception {
		if (arNumbers != null && !arNumbers.isEmpty())
			db.execute("update acc_ar set signature=:signature where ar_number in (:ars) and signature is null",
					Params.of("signature", signature, "ars", arNumbers));
	}

	public int getInvoiceByDateCount(boolean isAR, String arNumber, String customerId, boolean onlyUnpaid,
			Date from, Date to) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		return ((Number) db.query("select count(*) as total"
				+ invoiceFilter(isAR, arNumber, customerId, onlyUnpaid, from, to, params), params, 0, 1).get(0)
				.get("total")).intValue();
	}

	public Object findARTotalMoneyByDate(boolean isAR, String arNumber, String customerId, boolean onlyUnpaid,
			Date from, Date to) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		return Beans.createAll("bb.common.AccountingTotalMoneyResult", db.query("select a.currency,"
				+ " sum(a.unit_total) as unitTotal, sum(a.discount_total) as discountTotal,"
				+ " sum(a.total_net) as totalNet, sum(a.total_tax) as totalTax, sum(a.grand_total) as grandTotal"
				+ invoiceFilter(isAR, arNumber, customerId, onlyUnpaid, from, to, params)
				+ " group by a.currency order by a.currency", params, 0, -1));
	}

	// ----------------------------------------------------------------- vendor statements

	private List<Map<String, Object>> openAp(String vendorId, String currency, int first, int max)
			throws Exception {
		Map<String, Object> params = Params.of("vendor", vendorId);
		String where = " where a.vendor_id=:vendor and a.amount-coalesce(p.paid,0)<>0";
		if (!Params.blank(currency)) {
			where += " and a.currency=:currency";
			params.put("currency", currency);
		}
		return db.query("select a.ap_number as apNumber, a.vendor_invoice as vendorInvoice,"
				+ " a.invoice_date as invoiceDate, a.due_date as dueDate, a.currency, a.amount,"
				+ " coalesce(p.paid,0) as paid, a.amount-coalesce(p.paid,0) as balance,"
				+ " datediff(curdate(), a.due_date) as days from acc_ap a left join (select ap_number,"
				+ " sum(amount) as paid from acc_ap_payment_item group by ap_number) p on p.ap_number=a.ap_number"
				+ where + " order by a.invoice_date, a.ap_number", params, first, max);
	}

	private List<Map<String, Object>> openPrepay(String vendorId, String currency, int first, int max)
			throws Exception {
		Map<String, Object> params = Params.of("vendor", vendorId);
		String where = " where r.vendor_id=:vendor and r.amount-coalesce(u.applied,0)>0";
		if (!Params.blank(currency)) {
			where += " and r.currency=:currency";
			params.put("currency", currency);
		}
		return db.query("select r.payment_number as paymentNumber, r.pay_date as payDate,"
				+ " r.check_number as checkNumber, r.currency, r.amount, coalesce(u.applied,0) as applied,"
				+ " r.amount-coalesce(u.applied,0) as balance, datediff(curdate(), r.pay_date) as days"
				+ " from acc_ap_payment r left join (select payment_number, sum(amount) as applied"
				+ " from acc_ap_payment_item group by payment_number) u on u.payment_number=r.payment_number"
				+ where + " order by r.pay_date, r.payment_number", params, first, max);
	}

	/** Balances by currency and age: not yet due, 1-30, 31-60, 61-90, over 90 days. */
	private static Collection<Object> agingTotals(List<Map<String, Object>> rows) throws Exception {
		String[] buckets = { "currentBalance", "pastDue30Days", "pastDue60Days", "pastDue90Days",
				"pastDue90moreDays" };
		Map<String, Map<String, Object>> totals = new TreeMap<String, Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			String currency = (String) row.get("currency");
			Map<String, Object> total = totals.get(currency);
			if (total == null) {
				total = Params.of("currency", currency, "total", BigDecimal.ZERO);
				for (String bucket : buckets)
					total.put(bucket, BigDecimal.ZERO);
				totals.put(currency, total);
			}
			long days = row.get("days") == null ? 0 : ((Number) row.get("days")).longValue();
			String bucket = buckets[days <= 0 ? 0 : days <= 30 ? 1 : days <= 60 ? 2 : days <= 90 ? 3 : 4];
			BigDecimal balance = amount(row.get("balance"));
			total.put(bucket, ((BigDecimal) total.get(bucket)).add(balance));
			total.put("total", ((BigDecimal) total.get("total")).add(balance));
		}
		return Beans.createAll("bb.common.StatementTotalResult", totals.values());
	}

	public Collection<Object> findVendorStatementById(String vendorId, String currency, int first, int max)
			throws Exception {
		return Beans.createAll("bb.common.VendorStatementListResult", openAp(vendorId, currency, first, max));
	}

	public Collection<Object> findVendorStatementsTotal(String vendorId, String currency) throws Exception {
		return agingTotals(openAp(vendorId, currency, 0, -1));
	}

	public Collection<Object> findVendorPrepayStatementById(String vendorId, String currency, int first, int max)
			throws Exception {
		return Beans.createAll("bb.common.VendorPrepayStatementListResult",
				openPrepay(vendorId, currency, first, max));
	}

	public Collection<Object> findVendorPrepayStatementsTotal(String vendorId, String currency) throws Exception {
		return agingTotals(openPrepay(vendorId, currency, 0, -1));
	}

	// ----------------------------------------------------------------- fiscal years and budgets

	private static final String FY_COLUMNS = "select fy, start_date as startDate, end_date as endDate"
			+ " from acc_fiscal_year";

	public Object findFiscalYearSettingsByDate(Date date) throws Exception {
		List<Map<String, Object>> rows = db.query(FY_COLUMNS + " where date(:d) between start_date and end_date"
				+ " order by start_date", Params.of("d", date), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.FiscalYearSettingsVO", rows.get(0));
	}

	/** Budget amounts per account and month (first day) from one month to another, of a fiscal year. */
	private Map<String, Map<Date, BigDecimal>> budgets(String fy, Date from, Date to, String companyUnitId)
			throws Exception {
		Map<String, Object> params = Params.of("from", from, "to", to);
		String where = " where month_date between date(:from) and date(:to)";
		if (fy != null) {
			where += " and fy=:fy";
			params.put("fy", fy);
		}
		if (!Params.blank(companyUnitId)) {
			where += " and company_unit_id=:cu";
			params.put("cu", companyUnitId);
		}
		Map<String, Map<Date, BigDecimal>> budgets = new HashMap<String, Map<Date, BigDecimal>>();
		for (Map<String, Object> row : db.query("select account_number, month_date, sum(amount) as amount"
				+ " from acc_budget" + where + " group by account_number, month_date", params, 0, -1)) {
			String account = (String) row.get("account_number");
			if (!budgets.containsKey(account))
				budgets.put(account, new HashMap<Date, BigDecimal>());
			budgets.get(account).put(monthStart((Date) row.get("month_date")), amount(row.get("amount")));
		}
		return budgets;
	}

	/** Debit and credit of closed lines per account and month (first day) in [from, before). */
	private Map<String, Map<Date, BigDecimal[]>> actuals(Date from, Date before, String companyUnitId)
			throws Exception {
		Map<String, Object> params = Params.of("from", from, "before", before);
		String where = " where g.closed=1 and g.transaction_date>=date(:from) and g.transaction_date<date(:before)";
		if (!Params.blank(companyUnitId)) {
			where += " and i.company_unit_id=:cu";
			params.put("cu", companyUnitId);
		}
		Map<String, Map<Date, BigDecimal[]>> actuals = new HashMap<String, Map<Date, BigDecimal[]>>();
		for (Map<String, Object> row : db.query("select i.account_number, year(g.transaction_date) as y,"
				+ " month(g.transaction_date) as m, sum(i.debit) as debit, sum(i.credit) as credit"
				+ " from acc_gl_item i join acc_gl g on g.gl_number=i.gl_number" + where
				+ " group by i.account_number, year(g.transaction_date), month(g.transaction_date)", params, 0,
				-1)) {
			String account = (String) row.get("account_number");
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(((Number) row.get("y")).intValue(), ((Number) row.get("m")).intValue() - 1, 1);
			if (!actuals.containsKey(account))
				actuals.put(account, new HashMap<Date, BigDecimal[]>());
			actuals.get(account).put(c.getTime(),
					new BigDecimal[] { amount(row.get("debit")), amount(row.get("credit")) });
		}
		return actuals;
	}

	private static BigDecimal percentage(BigDecimal variance, BigDecimal budget) {
		return budget.signum() == 0 ? BigDecimal.ZERO
				: variance.multiply(new BigDecimal(100)).divide(budget, 2, RoundingMode.HALF_EVEN);
	}

	public Object findFiscalYearBudgetByMonth(String fy, Date from, Date to, String companyUnitId)
			throws Exception {
		List<Map<String, Object>> fyRows = db.query(FY_COLUMNS + " where fy=:fy", Params.of("fy", fy), 0, 1);
		if (fyRows.isEmpty())
			throw new IllegalArgumentException("There is no fiscal year " + fy + ".");
		Date yearStart = monthStart((Date) fyRows.get(0).get("startDate"));
		Date lastMonth = monthStart(to);
		List<Date> range = months(from, lastMonth);
		List<Date> all = months(yearStart.before(monthStart(from)) ? yearStart : monthStart(from), lastMonth);
		if (range.isEmpty())
			return Beans.create("bb.common.AllBudgetResult", new HashMap<String, Object>());
		Map<String, Map<Date, BigDecimal>> budgets = budgets(fy, all.get(0), lastMonth, companyUnitId);
		Map<String, Map<Date, BigDecimal[]>> actuals = actuals(all.get(0), addMonths(lastMonth, 1), companyUnitId);
		Map<String, Map<String, Object>> chart = chart();

		// each account's amounts are its own plus those of the accounts below it
		Map<String, Map<Date, BigDecimal>> budget = new HashMap<String, Map<Date, BigDecimal>>();
		Map<String, Map<Date, BigDecimal[]>> actual = new HashMap<String, Map<Date, BigDecimal[]>>();
		for (String account : chart.keySet()) {
			budget.put(account, new HashMap<Date, BigDecimal>());
			actual.put(account, new HashMap<Date, BigDecimal[]>());
		}
		for (String account : chart.keySet()) {
			for (String up : lineage(chart, account)) {
				for (Date m : all) {
					Map<Date, BigDecimal> ownBudget = budgets.get(account);
					if (ownBudget != null && ownBudget.containsKey(m)) {
						BigDecimal sum = budget.get(up).get(m);
						budget.get(up).put(m, (sum == null ? BigDecimal.ZERO : sum).add(ownBudget.get(m)));
					}
					Map<Date, BigDecimal[]> ownActual = actuals.get(account);
					if (ownActual != null && ownActual.containsKey(m)) {
						BigDecimal[] sum = actual.get(up).get(m);
						if (sum == null)
							sum = new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO };
						actual.get(up).put(m, new BigDecimal[] { sum[0].add(ownActual.get(m)[0]),
								sum[1].add(ownActual.get(m)[1]) });
					}
				}
			}
		}

		List<Object> expense = new ArrayList<Object>();
		List<Object> revenue = new ArrayList<Object>();
		List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>(chart.values());
		Collections.sort(accounts, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int type = ((String) a.get("accountType")).compareTo((String) b.get("accountType"));
				return type != 0 ? type : ((String) a.get("accountNumber")).compareTo((String) b.get("accountNumber"));
			}
		});
		for (Map<String, Object> account : accounts) {
			String type = ((String) account.get("accountType")).toUpperCase();
			if (!type.startsWith("E") && !type.startsWith("R"))
				continue;
			String number = (String) account.get("accountNumber");
			String side = (String) account.get("debitOrCredit");
			Map<String, BigDecimal> b = new HashMap<String, BigDecimal>(), a = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> v = new HashMap<String, BigDecimal>(), vp = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> bYtd = new HashMap<String, BigDecimal>(), aYtd = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> vYtd = new HashMap<String, BigDecimal>(), vpYtd = new HashMap<String, BigDecimal>();
			BigDecimal budgetSum = BigDecimal.ZERO, actualSum = BigDecimal.ZERO;
			for (Date m : all) {
				BigDecimal mb = budget.get(number).get(m);
				mb = mb == null ? BigDecimal.ZERO : mb;
				BigDecimal[] dc = actual.get(number).get(m);
				BigDecimal ma = dc == null ? BigDecimal.ZERO : natural(side, dc[0], dc[1]);
				if (!m.before(yearStart)) {
					budgetSum = budgetSum.add(mb);
					actualSum = actualSum.add(ma);
				}
				if (!range.contains(m))
					continue;
				String key = monthKey(m);
				b.put(key, mb);
				a.put(key, ma);
				v.put(key, ma.subtract(mb));
				vp.put(key, percentage(ma.subtract(mb), mb));
				bYtd.put(key, budgetSum);
				aYtd.put(key, actualSum);
				vYtd.put(key, actualSum.subtract(budgetSum));
				vpYtd.put(key, percentage(actualSum.subtract(budgetSum), budgetSum));
			}
			Map<String, Object> row = Params.of("accountNumber", number, "description", account.get("description"),
					"accountType", account.get("accountType"), "level", account.get("level"), "upLevelAccount",
					account.get("upLevelAccount"), "active", account.get("active"), "budget", b, "actual", a,
					"varianceAMT", v, "variancePercentage", vp, "budgetYTD", bYtd, "actualYTD", aYtd,
					"varianceAMTYTD", vYtd, "variancePercentageYTD", vpYtd);
			(type.startsWith("E") ? expense : revenue).add(Beans.create("bb.common.BudgetListResult", row));
		}
		return Beans.create("bb.common.AllBudgetResult",
				Params.of("budgetForExpenseListResult", expense, "budgetForRevenueListResult", revenue));
	}

	/** Revenue and expense of each month key: {revenue, expense}, summed over all accounts. */
	private Map<String, BigDecimal[]> monthTotals(List<Date> range, boolean budgeted, String companyUnitId)
			throws Exception {
		Map<String, BigDecimal[]> totals = new LinkedHashMap<String, BigDecimal[]>();
		if (range.isEmpty())
			return totals;
		Date from = range.get(0);
		Date last = range.get(range.size() - 1);
		Map<String, Map<String, Object>> chart = chart();
		for (Date m : range)
			totals.put(monthKey(m), new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO });
		Map<String, Map<Date, BigDecimal>> budgets = budgeted ? budgets(null, from, last, companyUnitId) : null;
		Map<String, Map<Date, BigDecimal[]>> actuals = budgeted ? null
				: actuals(from, addMonths(last, 1), companyUnitId);
		for (Map.Entry<String, Map<String, Object>> e : chart.entrySet()) {
			String type = ((String) e.getValue().get("accountType")).toUpperCase();
			boolean isRevenue = type.startsWith("R");
			if (!isRevenue && !type.startsWith("E"))
				continue;
			for (Date m : range) {
				BigDecimal value;
				if (budgeted) {
					Map<Date, BigDecimal> own = budgets.get(e.getKey());
					value = own == null || own.get(m) == null ? BigDecimal.ZERO : own.get(m);
					// a budget is entered on the account's normal side; a contra account lowers the total
					String side = (String) e.getValue().get("debitOrCredit");
					if ((isRevenue ? "DEBIT" : "CREDIT").equalsIgnoreCase(side))
						value = value.negate();
				} else {
					Map<Date, BigDecimal[]> own = actuals.get(e.getKey());
					BigDecimal[] dc = own == null ? null : own.get(m);
					value = dc == null ? BigDecimal.ZERO : natural(isRevenue ? "CREDIT" : "DEBIT", dc[0], dc[1]);
				}
				BigDecimal[] total = totals.get(monthKey(m));
				total[isRevenue ? 0 : 1] = total[isRevenue ? 0 : 1].add(value);
			}
		}
		return totals;
	}

	public Collection<Object> findCashFlowMonthTotalBudget(String companyUnitId, String fromMonth, String toMonth)
			throws Exception {
		List<Object> results = new ArrayList<Object>();
		for (Map.Entry<String, BigDecimal[]> e : monthTotals(months(parseMonth(fromMonth), parseMonth(toMonth)),
				true, companyUnitId).entrySet())
			results.add(Beans.create("bb.common.CashFlowMonthTotalResult", Params.of("month", e.getKey(), "revenue",
					e.getValue()[0], "expense", e.getValue()[1], "net", e.getValue()[0].subtract(e.getValue()[1]))));
		return results;
	}

	public Object findCashFlowByMonthReport(String companyUnitId, String fromMonth, String toMonth)
			throws Exception {
		List<String> months = new ArrayList<String>();
		Map<String, BigDecimal> revenue = new HashMap<String, BigDecimal>();
		Map<String, BigDecimal> expense = new HashMap<String, BigDecimal>();
		Map<String, BigDecimal> net = new HashMap<String, BigDecimal>();
		for (Map.Entry<String, BigDecimal[]> e : monthTotals(months(parseMonth(fromMonth), parseMonth(toMonth)),
				false, companyUnitId).entrySet()) {
			months.add(e.getKey());
			revenue.put(e.getKey(), e.getValue()[0]);
			expense.put(e.getKey(), e.getValue()[1]);
			net.put(e.getKey(), e.getValue()[0].subtract(e.getValue()[1]));
		}
		return Beans.create("bb.common.CashFlowByMonthReportResult",
				Params.of("months", months, "revenue", revenue, "expense", expense, "net", net));
	}
}
