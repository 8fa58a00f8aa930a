package bb.app.mcom;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * One row of a consolidated report: an account, type or category total (by id), or a title or
 * blank row (no id), with an amount per company id; the total is the sum over the companies.
 */
public class ReportItemVO {
	private String id;
	private String name;
	private Object VO;
	/**
	 * A linked map, so companies keep the order in which their amounts were set.
	 */
	private final LinkedHashMap<String, BigDecimal> values = new LinkedHashMap<String, BigDecimal>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The balance row the item stands for, or null. */
	public Object getVO() {
		return VO;
	}

	public void setVO(Object vo) {
		this.VO = vo;
	}

	public BigDecimal getValue(String companyId) {
		return values.get(companyId);
	}

	public void setValue(String companyId, BigDecimal value) {
		// Setting a company again replaces its amount.
		values.put(companyId, value);
	}

	/** The sum of the companies' amounts, or null when the row has none. */
	public BigDecimal getTotal() {
		BigDecimal total = null;
		for (BigDecimal value : values.values()) {
			// Null amounts are skipped. For example 10, null and 5 give 15; a row with no amounts,
			// or only nulls, gives null rather than zero.
			if (value != null)
				total = total == null ? value : total.add(value);
		}
		return total;
	}
}
