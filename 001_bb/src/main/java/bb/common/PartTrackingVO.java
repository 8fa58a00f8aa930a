package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The stock of a part under one tracking number, with the date it is due (expires).
 */
public class PartTrackingVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartTrackingPK pk;
	private BigDecimal qty;
	private Date dueDate;

	public PartTrackingPK getPk() {
		return pk;
	}

	public void setPk(PartTrackingPK pk) {
		this.pk = pk;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it also changes this record's due
	 * date.
	 */
	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}
}
