package bb.app.leather;

import java.util.Date;

/**
 * One stock movement of table app_z_onhand_log, or, in the grouped report, the sum of the
 * movements of one group. The order's customer is added to the supplier of the on-hand row.
 */
public class PartLogVO extends PartOnhandItemVO {
	private Integer id = null;
	private boolean transactionLog = false;
	private String customerID = null;
	private String customerName = null;
	private Date createTime = null;
	/**
	 * In the grouped report, the quantities by attribute-one value: "value,qty" items joined by
	 * ",,".
	 */
	private String comments = null;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isTransactionLog() {
		return transactionLog;
	}

	public void setTransactionLog(boolean transactionLog) {
		this.transactionLog = transactionLog;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * The sum of the quantities that the comments hold for this attribute-one value, or null when
	 * they hold none. An item without a value (the movement had none) counts for no value.
	 */
	public Integer getAttributeNumber(String attrOneValue) {
		if (comments == null || attrOneValue == null) {
			return null;
		}
		Integer total = null;
		// For example, the comments "Red,5,,Blue,2,,Red,-1" give 4 for Red, 2 for Blue and null
		// for Green.
		for (String item : comments.split(",,")) {
			// Splitting at the last comma lets a value hold single commas: "a,b,3" is value "a,b"
			// with quantity 3.
			int comma = item.lastIndexOf(',');
			// An item without a comma, or one for another value, adds nothing.
			if (comma < 0 || !item.substring(0, comma).equals(attrOneValue)) {
				continue;
			}
			try {
				// Only the quantity is trimmed; the value must match exactly, spaces included.
				int qty = Integer.parseInt(item.substring(comma + 1).trim());
				// The total stays null until some quantity parses, so a value whose items all fail
				// gives null, not 0.
				total = total == null ? qty : total + qty;
			} catch (NumberFormatException ex) {
				// not a quantity: the item is left out
			}
		}
		return total;
	}
}
