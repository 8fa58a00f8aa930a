package bb.gui.base;

import bb.gui.ClientUtil;

import java.util.Date;

/**
 * A delivery date with its delay in days and the date first promised, shown together in one cell
 * ("3/9/2024 (+5, 3/4/2024)").
 */
public class DeliveryAndOriginalDate implements Comparable<DeliveryAndOriginalDate> {
	private final Date deliveryDate;

	private final Integer delayDays;

	private final Date originalDate;

	public DeliveryAndOriginalDate(Date deliveryDate, Integer delayDays, Date originalDate) {
		this.deliveryDate = deliveryDate;
		this.delayDays = delayDays;
		this.originalDate = originalDate;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * Sorts by the delivery date, missing dates last.
	 */
	public int compareTo(DeliveryAndOriginalDate other) {
		// Null dates sort after every real date, and two nulls compare equal.
		if (deliveryDate == null || other.deliveryDate == null)
			return deliveryDate == other.deliveryDate ? 0 : deliveryDate == null ? 1 : -1;
		return deliveryDate.compareTo(other.deliveryDate);
	}

	public String toString() {
		String text = ClientUtil.getDateLocalString(deliveryDate);
		// A missing or zero delay shows only the delivery date. A positive delay gets a plus sign,
		// e.g. "+5", and a negative one keeps its own minus.
		if (delayDays != null && delayDays.intValue() != 0)
			text += " (" + (delayDays.intValue() > 0 ? "+" : "") + delayDays + ", "
					+ ClientUtil.getDateLocalString(originalDate) + ")";
		return text;
	}
}
