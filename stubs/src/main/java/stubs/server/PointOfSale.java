/*
 * Stand-in for the missing application server: the point of sale of the company-setting module,
 * its receipts and returns (ra, rai, refdoc), their stock moves (pt_onhand, pt), their invoices
 * (acc_ar) and payments (acc_ar_payment) and its settings (pos_setting, pos_payment, pos_zip_tax).
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The point-of-sale work behind CompanySettingAccess. A receipt takes its parts out of stock at
 * the point of sale's location, a return puts them back; a line of part "NA" is a free line and
 * moves no stock.
 */
final class PointOfSale {
	private static final String ORDER_VO = "bb.common.RunningAccountOrderVO";
	private static final String ITEM_VO = "bb.common.RunningAccountOrderItemVO";
	private static final String ORDER_COLUMNS = "ra as runningAccountOrderNumber, check_return as checkReturn,"
			+ " customer_id as customerId, bill_to as billTo, ship_to as shipTo, salesman, sales_date as salesDate,"
			+ " currency, exchange, payable_method as payableMethod, accounts_receivable as accountsReceivable,"
			+ " real_receivable as realReceivable, change_note as changeNote, check_number as checkNumber,"
			+ " credit_card_number as creditCardNumber, elec_signature as elecSignature, contact,"
			+ " po_number as poNumber, comments, notes, sub_total as subTotal, disc_total as discTotal,"
			+ " net_total as netTotal, tax, tax_total as taxTotal, tax_rate as taxRate, freight,"
			+ " duty_free_number as dutyFreeNumber, profit_total as profitTotal,"
			+ " profit_percent_total as profitPercentTotal, profit_total_std as profitTotalByStdCost,"
			+ " profit_percent_total_std as profitPercentTotalByStdCost, sales_order as salesOrder,"
			+ " invoice_number as invoiceNumber";
	private static final String ITEM_COLUMNS = "ra, ri, pn as partNumber, pa as partType, mpn as mfgPartNumber,"
			+ " description as `desc`, unit, unit_qty as unitQty, qty as quantity, unit_price as unitPrice, price,"
			+ " sales_price as salesPrice, discount, duty_free as dutyFree, sub_total as subTotal,"
			+ " net_total as netTotal, tax, tax_total as taxTotal, avg_cost as avgCost, std_cost as stdCost,"
			+ " po_price as poPrice, net_total - round(avg_cost*qty, 2) as profit,"
			+ " net_total - round(std_cost*qty, 2) as profitByStdCost,"
			+ " net_total - round(po_price*qty, 2) as poPriceProfit";

	private final Session session;
	private final Database db;

	PointOfSale(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	/**
	 * Stores the receipt or return with its lines and moves its stock; with an invoice type
	 * ("I" invoice, "C" credit memo) also makes its invoice, as a return of a customer other than the
	 * register's own makes a credit memo; paid at the register (not by INVOICE), it records its payment
	 * too, applied to that invoice or credit memo. Returns the order's number. A return of a receipt
	 * (originalNumber not blank) may give back of each line only what is left of it.
	 */
	String add(final Object vo, final boolean isReturn, final String originalNumber, final String invoiceType)
			throws Exception {
		return Params.inTransaction(db, new Params.Work<String>() {
			public String run() throws Exception {
				Map<String, Object> order = Beans.read(vo);
				Collection<?> items = (Collection<?>) order.get("runningAccountOrderItems");
				if (items == null || items.isEmpty())
					throw new IllegalArgumentException("The order has no lines.");
				boolean ofReceipt = isReturn && !Params.blank(originalNumber);
				if (ofReceipt) {
					List<Map<String, Object>> original = db.query("select check_return from ra where ra=:ra",
							Params.of("ra", originalNumber.trim()), 0, 1);
					if (original.isEmpty() || Boolean.TRUE.equals(original.get(0).get("check_return")))
						throw new IllegalArgumentException("No receipt " + originalNumber + ".");
				}
				String number = OrderNumbers.next(db, "RA", 6);
				Map<String, Object> location = db.query("select locate, whs, customer_id from pos_setting where id=1",
						null, 0, 1).get(0);
				order.put("ra", number);
				order.put("checkReturn", isReturn);
				order.put("originalRa", ofReceipt ? originalNumber.trim() : null);
				order.put("now", new Date());
				order.put("salesman", order.get("salesman") == null ? session.getUser() : order.get("salesman"));
				db.execute("insert into ra (ra, check_return, original_ra, customer_id, bill_to, ship_to, salesman,"
						+ " sales_date, currency, exchange, payable_method, accounts_receivable, real_receivable,"
						+ " change_note, check_number, credit_card_number, elec_signature, contact, po_number,"
						+ " comments, notes, sub_total, disc_total, net_total, tax, tax_total, tax_rate, freight,"
						+ " duty_free_number, profit_total, profit_percent_total, profit_total_std,"
						+ " profit_percent_total_std, sales_order) values (:ra, :checkReturn, :originalRa,"
						+ " :customerId, :billTo, :shipTo, :salesman, :now, :currency, :exchange, :payableMethod,"
						+ " :accountsReceivable, :realReceivable, :changeNote, :checkNumber, :creditCardNumber,"
						+ " :elecSignature, :contact, :poNumber, :comments, :notes, :subTotal, :discTotal,"
						+ " :netTotal, :tax, :taxTotal, :taxRate, :freight, :dutyFreeNumber, :profitTotal,"
						+ " :profitPercentTotal, :profitTotalByStdCost, :profitPercentTotalByStdCost, :salesOrder)",
						order);
				int line = 0;
				for (Object itemVO : items) {
					Map<String, Object> item = Beans.read(itemVO);
					item.put("ra", number);
					item.put("ri", String.format("%03d", ++line));
					BigDecimal qty = zero(item.get("quantity"));
					item.put("quantity", qty);
					for (String amount : new String[] { "unitQty", "unitPrice", "price", "discount", "subTotal",
							"netTotal", "tax", "taxTotal", "avgCost", "stdCost", "poPrice" })
						item.put(amount, zero(item.get(amount)));
					if (qty.signum() <= 0)
						throw new IllegalArgumentException("Line " + item.get("ri") + " has no quantity.");
					boolean free = "NA".equalsIgnoreCase((String) item.get("partNumber"));
					if (!free && db.query("select pn from ps where pn=:partNumber and pa=:partType", item, 0, 1)
							.isEmpty())
						throw new IllegalArgumentException("No part " + item.get("partNumber") + ","
								+ item.get("partType") + ".");
					db.execute("insert into rai (ra, ri, pn, pa, mpn, description, unit, unit_qty, qty, unit_price,"
							+ " price, sales_price, discount, duty_free, sub_total, net_total, tax, tax_total, avg_cost,"
							+ " std_cost, po_price) values (:ra, :ri, :partNumber, :partType, :mfgPartNumber, :desc,"
							+ " :unit, :unitQty, :quantity, :unitPrice, :price, :salesPrice, :discount, :dutyFree,"
							+ " :subTotal, :netTotal, :tax, :taxTotal, :avgCost, :stdCost, :poPrice)", item);
					if (ofReceipt)
						takeFromReceipt(originalNumber.trim(), item, free);
					if (!free)
						moveStock((String) item.get("partNumber"), (String) item.get("partType"), location,
								isReturn ? qty : qty.negate());
				}
				String customer = (String) order.get("customerId");
				if (invoiceType != null)
					invoice(order, invoiceType);
				else if (isReturn && !Params.blank(customer) && !customer.trim().equals(location.get("customer_id")))
					invoice(order, "C");
				if (order.get("payableMethod") != null
						&& !"INVOICE".equalsIgnoreCase((String) order.get("payableMethod")))
					payment(order);
				return number;
			}
		});
	}

	/**
	 * Links the return line to a line of the receipt with the same part (and, for free lines, the
	 * same description) that has that much left to return.
	 */
	private void takeFromReceipt(String receipt, Map<String, Object> item, boolean free) throws SQLException {
		Map<String, Object> params = Params.of("receipt", receipt, "pn", item.get("partNumber"), "pa",
				item.get("partType"), "desc", item.get("desc"), "free", free);
		BigDecimal qty = (BigDecimal) item.get("quantity");
		BigDecimal left = BigDecimal.ZERO;
		for (Map<String, Object> line : db.query("select o.ri, o.qty - coalesce((select sum(r.qty) from refdoc d"
				+ " join rai r on r.ra=d.torder and r.ri=d.titem where d.forder=o.ra and d.fitem=o.ri), 0) as qty_left"
				+ " from rai o where o.ra=:receipt and o.pn=:pn and o.pa=:pa"
				+ " and (:free=0 or coalesce(o.description, '')=coalesce(:desc, '')) order by o.ri", params, 0, -1)) {
			BigDecimal lineLeft = (BigDecimal) line.get("qty_left");
			left = left.add(lineLeft);
			if (lineLeft.compareTo(qty) >= 0) {
				db.execute("insert into refdoc (forder, fitem, torder, titem) values (:forder, :fitem, :torder, :titem)",
						Params.of("forder", receipt, "fitem", line.get("ri"), "torder", item.get("ra"), "titem",
								item.get("ri")));
				return;
			}
		}
		throw new IllegalArgumentException("Receipt " + receipt + " has " + left.stripTrailingZeros().toPlainString()
				+ " of " + item.get("partNumber") + " left to return, not " + qty.stripTrailingZeros().toPlainString()
				+ ".");
	}

	/** Puts the quantity into (or, when negative, takes it out of) the stock at the location. */
	private void moveStock(String partNumber, String partType, Map<String, Object> location, BigDecimal qty)
			throws SQLException {
		Map<String, Object> params = Params.of("pn", partNumber, "pa", partType, "locate", location.get("locate"),
				"whs", location.get("whs"), "qty", qty);
		db.execute("insert into pt_onhand (pn, pa, locate, whs, qty) values (:pn, :pa, :locate, :whs, :qty)"
				+ " on duplicate key update qty=qty+:qty", params);
		db.execute("insert into pt (pn, pa, onhand) values (:pn, :pa, :qty) on duplicate key update onhand=onhand+:qty",
				params);
	}

	/**
	 * The invoice ("I") or credit memo ("C") of the order in acc_ar: its amounts are the order's,
	 * the grand total with tax and freight.
	 */
	private void invoice(Map<String, Object> order, String type) throws SQLException {
		if (Params.blank((String) order.get("customerId")))
			throw new IllegalArgumentException("An invoice needs a customer.");
		order.put("ar", OrderNumbers.next(db, "AR", 6));
		order.put("arType", type);
		defaultCurrency(order);
		for (String amount : new String[] { "subTotal", "discTotal", "netTotal", "tax", "freight" })
			order.put(amount, zero(order.get(amount)));
		order.put("grandTotal", zero(order.get("taxTotal")).add((BigDecimal) order.get("freight")));
		db.execute("insert into acc_ar (ar_number, ar_type, customer_id, invoice_date, currency, company_unit_id,"
				+ " po_number, unit_total, discount_total, total_net, total_tax, freight, grand_total, signature)"
				+ " values (:ar, :arType, :customerId, :now, :currency, (select min(id) from company_unit), :poNumber,"
				+ " :subTotal, :discTotal, :netTotal, :tax, :freight, :grandTotal, :elecSignature)", order);
		db.execute("update ra set invoice_number=:ar where ra=:ra", order);
	}

	/**
	 * The takings of a receipt paid at the register (cash, check, card; a refund of a return less)
	 * as a payment of its customer (acc_ar_payment) with its check or card number, to the account of
	 * its way of payment, waiting to be deposited; it is applied to the order's invoice or credit
	 * memo. Invoices and payments are of the company's (first) company unit.
	 */
	private void payment(Map<String, Object> order) throws SQLException {
		List<Map<String, Object>> method = db.query("select account_number from pos_payment"
				+ " where name=:payableMethod", order, 0, 1);
		order.put("payment", OrderNumbers.next(db, "P", 7));
		order.put("account", method.isEmpty() ? null : method.get(0).get("account_number"));
		BigDecimal amount = zero(order.get("accountsReceivable"));
		order.put("amount", Boolean.TRUE.equals(order.get("checkReturn")) ? amount.negate() : amount);
		defaultCurrency(order);
		db.execute("insert into acc_ar_payment (payment_number, customer_id, payment_date, currency, company_unit_id,"
				+ " pmt_method, check_number, amount, memo, account_number) values (:payment, :customerId, :now,"
				+ " :currency, (select min(id) from company_unit), :payableMethod,"
				+ " coalesce(:checkNumber, :creditCardNumber), :amount, :ra, :account)", order);
		if (order.get("ar") != null)
			db.execute("insert into acc_ar_payment_item (payment_number, ar_number, amount) values (:payment, :ar,"
					+ " :amount)", order);
	}

	/** An order with no currency is in the company's currency. */
	private void defaultCurrency(Map<String, Object> order) throws SQLException {
		if (Params.blank((String) order.get("currency")))
			order.put("currency", db.query("select value from company_setting where name='currency'", null, 0, 1)
					.get(0).get("value"));
	}

	String invoiceNumber(String number) throws SQLException {
		return (String) db.query("select invoice_number from ra where ra=:ra", Params.of("ra", number), 0, 1).get(0)
				.get("invoice_number");
	}

	/** The order with its lines, or null. */
	Object get(String number) throws Exception {
		List<Map<String, Object>> rows = db.query("select " + ORDER_COLUMNS + " from ra where ra=:ra",
				Params.of("ra", number == null ? null : number.trim()), 0, 1);
		if (rows.isEmpty())
			return null;
		Map<String, Object> order = rows.get(0);
		HashSet<Object> items = new HashSet<Object>();
		for (Map<String, Object> item : db.query("select " + ITEM_COLUMNS + " from rai where ra=:ra order by ri",
				Params.of("ra", order.get("runningAccountOrderNumber")), 0, -1))
			items.add(item(item));
		order.put("runningAccountOrderItems", items);
		BigDecimal net = BigDecimal.ZERO, profit = BigDecimal.ZERO, profitStd = BigDecimal.ZERO;
		for (Object item : items) {
			Map<String, Object> line = Beans.read(item);
			net = net.add((BigDecimal) line.get("netTotal"));
			profit = profit.add((BigDecimal) line.get("profit"));
			profitStd = profitStd.add((BigDecimal) line.get("profitByStdCost"));
		}
		order.put("profitTotal", profit);
		order.put("profitPercentTotal", percent(profit, net));
		order.put("profitTotalByStdCost", profitStd);
		order.put("profitPercentTotalByStdCost", percent(profitStd, net));
		order.put("customerAddressInfo", AddressAccess.info(db, (String) order.get("customerId")));
		return Beans.create(ORDER_VO, order);
	}

	/** The line as a value object, with its key, margins and the return lines made of it. */
	private Object item(Map<String, Object> item) throws Exception {
		Map<String, Object> key = Params.of("runningAccountOrderNumber", item.remove("ra"),
				"runningAccountOrderItemNumber", item.remove("ri"));
		item.put("pk", Beans.create("bb.common.RunningAccountOrderItemPK", key));
		BigDecimal net = (BigDecimal) item.get("netTotal");
		item.put("profitPercent", percent((BigDecimal) item.get("profit"), net));
		item.put("profitPercentByStdCost", percent((BigDecimal) item.get("profitByStdCost"), net));
		item.put("poPriceProfitPercent", percent((BigDecimal) item.get("poPriceProfit"), net));
		HashSet<Object> refs = new HashSet<Object>();
		for (Map<String, Object> ref : db.query("select torder as torderNumber, titem as titemNumber from refdoc"
				+ " where forder=:runningAccountOrderNumber and fitem=:runningAccountOrderItemNumber", key, 0, -1))
			refs.add(Beans.create("bb.common.PosRefdocVO", ref));
		item.put("refDoc", refs);
		return Beans.create(ITEM_VO, item);
	}

	private static BigDecimal percent(BigDecimal part, BigDecimal whole) {
		return whole == null || whole.signum() == 0 || part == null ? BigDecimal.ZERO
				: part.multiply(new BigDecimal(100)).divide(whole, 2, RoundingMode.HALF_UP);
	}

	/**
	 * The receipt as far as it can still be returned: each line with the quantity not returned yet
	 * and its amounts in proportion; null for no receipt, a return, or nothing left.
	 */
	Object getReturnable(String number) throws Exception {
		Object order = get(number);
		if (order == null || Boolean.TRUE.equals(Beans.read(order).get("checkReturn")))
			return null;
		Collection<?> items = (Collection<?>) Beans.read(order).get("runningAccountOrderItems");
		HashSet<Object> left = new HashSet<Object>();
		for (Object item : items) {
			Map<String, Object> line = Beans.read(item);
			Map<String, Object> key = Beans.read(line.get("pk"));
			BigDecimal returned = (BigDecimal) db.query("select coalesce(sum(r.qty), 0) as qty from refdoc d"
					+ " join rai r on r.ra=d.torder and r.ri=d.titem where d.forder=:runningAccountOrderNumber"
					+ " and d.fitem=:runningAccountOrderItemNumber", key, 0, 1).get(0).get("qty");
			BigDecimal qty = (BigDecimal) line.get("quantity");
			BigDecimal rest = qty.subtract(returned);
			if (rest.signum() <= 0)
				continue;
			if (returned.signum() > 0) {
				for (String amount : new String[] { "unitQty", "subTotal", "netTotal", "tax", "taxTotal", "profit",
						"profitByStdCost", "poPriceProfit" })
					Beans.set(item, amount, ((BigDecimal) line.get(amount)).multiply(rest).divide(qty, 4,
							RoundingMode.HALF_UP));
				Beans.set(item, "quantity", rest);
			}
			left.add(item);
		}
		if (left.isEmpty())
			return null;
		Beans.set(order, "runningAccountOrderItems", left);
		return order;
	}

	Object getItem(Object pk) throws Exception {
		List<Map<String, Object>> rows = db.query("select " + ITEM_COLUMNS + " from rai"
				+ " where ra=:runningAccountOrderNumber and ri=:runningAccountOrderItemNumber", Beans.read(pk), 0, 1);
		return rows.isEmpty() ? null : item(rows.get(0));
	}

	/** A new line of one of the part at its list price, with its costs, last purchase price and on-hand. */
	Object newItem(Object partPk, String customerId, String mfgPartNumber) throws Exception {
		List<Map<String, Object>> rows = db.query("select ps.pn as partNumber, ps.pa as partType, ps.ed as `desc`,"
				+ " coalesce(ps.unit, '') as unit, coalesce(pt.list_price, 0) as price,"
				+ " coalesce(pt.avg_cost, 0) as avgCost, coalesce(pt.std_cost, 0) as stdCost,"
				+ " coalesce(pt.onhand, 0) as realTimeOnhand, coalesce((select poi.price from poi"
				+ " join po on po.po=poi.po where poi.pn=ps.pn and poi.pa=ps.pa order by po.po_date desc, poi.po desc"
				+ " limit 1), 0) as poPrice from ps left join pt on pt.pn=ps.pn and pt.pa=ps.pa"
				+ " where ps.pn=:partNumber and ps.pa=:partType", Beans.read(partPk), 0, 1);
		if (rows.isEmpty())
			throw new IllegalArgumentException("No part " + partPk + ".");
		Map<String, Object> item = rows.get(0);
		BigDecimal price = (BigDecimal) item.get("price");
		BigDecimal net = price.setScale(2, RoundingMode.HALF_UP);
		item.put("mfgPartNumber", mfgPartNumber);
		item.put("unitQty", BigDecimal.ONE);
		item.put("quantity", BigDecimal.ONE);
		item.put("unitPrice", price);
		item.put("salesPrice", price);
		item.put("discount", BigDecimal.ZERO);
		item.put("subTotal", price.setScale(4, RoundingMode.HALF_UP));
		item.put("netTotal", net);
		item.put("tax", BigDecimal.ZERO);
		item.put("taxTotal", net);
		item.put("tempOnhand", ((BigDecimal) item.get("realTimeOnhand")).subtract(BigDecimal.ONE));
		BigDecimal profit = net.subtract((BigDecimal) item.get("avgCost"));
		BigDecimal profitStd = net.subtract((BigDecimal) item.get("stdCost"));
		BigDecimal profitPo = net.subtract((BigDecimal) item.get("poPrice"));
		item.put("profit", profit);
		item.put("profitByStdCost", profitStd);
		item.put("poPriceProfit", profitPo);
		item.put("profitPercent", percent(profit, net));
		item.put("profitPercentByStdCost", percent(profitStd, net));
		item.put("poPriceProfitPercent", percent(profitPo, net));
		return Beans.create(ITEM_VO, item);
	}

	/** Raises the stock of each part with a negative tempOnhand by that much. */
	void adjustInventory(final Collection<?> parts) throws Exception {
		Params.inTransaction(db, new Params.Work<Void>() {
			public Void run() throws Exception {
				Map<String, Object> location = db.query("select locate, whs from pos_setting where id=1", null, 0, 1)
						.get(0);
				for (Object part : parts) {
					Map<String, Object> row = Beans.read(part);
					BigDecimal temp = (BigDecimal) row.get("tempOnhand");
					if (temp != null && temp.signum() < 0)
						moveStock((String) row.get("partNumber"), (String) row.get("partType"), location,
								temp.negate());
				}
				return null;
			}
		});
	}

	Object payment(String name) throws Exception {
		List<Map<String, Object>> rows = db.query("select name, account_number as accountNumber, description"
				+ " from pos_payment where name=:name", Params.of("name", name), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.PayableMethodVO", rows.get(0));
	}

	Object settings() throws Exception {
		List<Map<String, Object>> rows = db.query("select customer_id as customerID, print_amount as printAmount,"
				+ " receipt_template_id as receiptTemplateID, return_template_id as returnTemplateID,"
				+ " directly_print_ar as directlyPrintAR, logo from pos_setting where id=1", null, 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.PointOfSaleVO", rows.get(0));
	}

	Collection<Object> zipCodeTaxes() throws Exception {
		List<Object> taxes = new ArrayList<Object>();
		for (Map<String, Object> row : db.query("select zip_start, zip_end, state_name as stateName,"
				+ " city_name as cityName, county_name as countyName, state_rate as stateTaxRate,"
				+ " city_rate as cityTaxRate, county_rate as countyTaxRate,"
				+ " state_rate + city_rate + county_rate as taxRate, notes from pos_zip_tax order by zip_start, zip_end",
				null, 0, -1)) {
			row.put("pk", Beans.create("bb.common.PosZipCodeTaxPK",
					Params.of("zipCodeStart", row.remove("zip_start"), "zipCodeEnd", row.remove("zip_end"))));
			StringBuilder description = new StringBuilder();
			for (String name : new String[] { "countyName", "cityName", "stateName" })
				if (!Params.blank((String) row.get(name)))
					description.append(description.length() == 0 ? "" : ", ").append(row.get(name));
			row.put("description", description.toString());
			taxes.add(Beans.create("bb.common.PosZipCodeTaxVO", row));
		}
		return taxes;
	}

	void saveZipCodeTaxes(final Collection<?> taxes) throws Exception {
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object tax : taxes) {
			Map<String, Object> row = Beans.read(tax);
			Map<String, Object> pk = row.get("pk") == null ? new java.util.HashMap<String, Object>() : Beans.read(row
					.get("pk"));
			String start = (String) pk.get("zipCodeStart"), end = (String) pk.get("zipCodeEnd");
			if (Params.blank(start) || Params.blank(end) || start.trim().compareTo(end.trim()) > 0)
				throw new IllegalArgumentException("The zip-code range " + start + " - " + end + " is not valid.");
			row.put("zipStart", start.trim());
			row.put("zipEnd", end.trim());
			for (Map<String, Object> other : rows)
				if (start.trim().compareTo((String) other.get("zipEnd")) <= 0
						&& ((String) other.get("zipStart")).compareTo(end.trim()) <= 0)
					throw new IllegalArgumentException("The zip-code range " + start + " - " + end + " overlaps "
							+ other.get("zipStart") + " - " + other.get("zipEnd") + ".");
			for (String rate : new String[] { "stateTaxRate", "cityTaxRate", "countyTaxRate" })
				row.put(rate, zero(row.get(rate)));
			rows.add(row);
		}
		Params.inTransaction(db, new Params.Work<Void>() {
			public Void run() throws Exception {
				db.execute("delete from pos_zip_tax", null);
				for (Map<String, Object> row : rows)
					db.execute("insert into pos_zip_tax (zip_start, zip_end, state_name, city_name, county_name,"
							+ " state_rate, city_rate, county_rate, notes) values (:zipStart, :zipEnd, :stateName,"
							+ " :cityName, :countyName, :stateTaxRate, :cityTaxRate, :countyTaxRate, :notes)", row);
				return null;
			}
		});
	}

	/**
	 * Sales of receipts (less returns) of the period by the address they went to: taxable lines by
	 * the zip-code range of its zip code, duty-free lines by customer and by tax type.
	 */
	Object[] salesTaxReport(Date from, Date to) throws Exception {
		List<Map<String, Object>> ranges = db.query("select zip_start, zip_end, state_name, city_name, county_name,"
				+ " state_rate, city_rate, county_rate from pos_zip_tax order by zip_start, zip_end", null, 0, -1);
		List<Map<String, Object>> sales = db.query("select r.customer_id as customerID, c.name as customerName,"
				+ " coalesce(c.tax_type, '') as taxType, a.id as shipToID, a.name as shipToName, a.zip,"
				+ " sum(if(i.duty_free, 0, i.net_total) * if(r.check_return, -1, 1)) as taxable,"
				+ " sum(if(i.duty_free, i.net_total, 0) * if(r.check_return, -1, 1)) as exempt"
				+ " from ra r join rai i on i.ra = r.ra left join ab c on c.id = r.customer_id"
				+ " left join ab a on a.id = coalesce(nullif(r.ship_to, ''), r.customer_id)"
				+ " where (:from is null or r.sales_date >= :from) and (:to is null or r.sales_date < :to + interval 1 day)"
				+ " group by r.customer_id, c.name, c.tax_type, a.id, a.name, a.zip order by r.customer_id, a.id",
				Params.of("from", from == null ? null : new java.sql.Date(from.getTime()), "to",
						to == null ? null : new java.sql.Date(to.getTime())), 0, -1);
		Map<Map<String, Object>, BigDecimal> taxable = new java.util.LinkedHashMap<Map<String, Object>, BigDecimal>();
		List<Object> exempt = new ArrayList<Object>();
		Map<String, Map<String, Object>> byType = new java.util.TreeMap<String, Map<String, Object>>();
		for (Map<String, Object> sale : sales) {
			Map<String, Object> range = null;
			String zip = sale.get("zip") == null ? "" : ((String) sale.get("zip")).trim();
			for (Map<String, Object> r : ranges)
				if (range == null && zip.length() > 0 && zip.compareTo((String) r.get("zip_start")) >= 0
						&& zip.compareTo((String) r.get("zip_end")) <= 0)
					range = r;
			BigDecimal rate = range == null ? BigDecimal.ZERO : zero(range.get("state_rate")).add(
					zero(range.get("city_rate"))).add(zero(range.get("county_rate")));
			if (range != null && zero(sale.get("taxable")).signum() != 0)
				taxable.put(range, zero(taxable.get(range)).add(zero(sale.get("taxable"))));
			BigDecimal amount = zero(sale.get("exempt"));
			if (amount.signum() == 0)
				continue;
			BigDecimal tax = amount.multiply(rate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
			Map<String, Object> row = new java.util.HashMap<String, Object>(sale);
			row.remove("zip");
			row.remove("taxable");
			row.remove("exempt");
			row.put("grandTotal", amount);
			row.put("TaxRate", rate);
			row.put("totalTax", tax);
			exempt.add(row);
			Map<String, Object> type = byType.get(sale.get("taxType"));
			if (type == null)
				byType.put((String) sale.get("taxType"), type = Params.of("taxType", sale.get("taxType"), "grandTotal",
						BigDecimal.ZERO, "totalTax", BigDecimal.ZERO));
			type.put("grandTotal", ((BigDecimal) type.get("grandTotal")).add(amount));
			type.put("totalTax", ((BigDecimal) type.get("totalTax")).add(tax));
		}
		java.util.HashMap<String, List<Object>> levels = new java.util.HashMap<String, List<Object>>();
		String[][] parts = { { "TOTAL", null, null }, { "STATE", "state_name", "state_rate" },
				{ "CITY", "city_name", "city_rate" }, { "COUNTY", "county_name", "county_rate" } };
		for (String[] part : parts) {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<Map<String, Object>, BigDecimal> e : taxable.entrySet()) {
				Map<String, Object> r = e.getKey();
				BigDecimal rate = part[2] != null ? zero(r.get(part[2])) : zero(r.get("state_rate")).add(
						zero(r.get("city_rate"))).add(zero(r.get("county_rate")));
				StringBuilder description = new StringBuilder();
				for (String name : part[1] != null ? new String[] { part[1] } : new String[] { "county_name",
						"city_name", "state_name" })
					if (!Params.blank((String) r.get(name)))
						description.append(description.length() == 0 ? "" : ", ").append(r.get(name));
				list.add(Beans.create("bb.common.ZipcodeTotalsResult", Params.of("zipCodeFrom", r.get("zip_start"),
						"zipCodeTo", r.get("zip_end"), "description", description.toString(), "grandTotal", e.getValue(),
						"taxRate", rate, "totalTax", e.getValue().multiply(rate).movePointLeft(2).setScale(2,
								RoundingMode.HALF_UP))));
			}
			levels.put(part[0], list);
		}
		return new Object[] { from, to, null, null, levels, exempt, new ArrayList<Object>(byType.values()) };
	}

	private static BigDecimal zero(Object value) {
		return value == null ? BigDecimal.ZERO : (BigDecimal) Beans.convert(value, BigDecimal.class);
	}
}
