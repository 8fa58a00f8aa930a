package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * What is shipped of one line: the line number and the quantities per location (the details).
 */
public class ShipperItemAgent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemNumber;
	private HashSet shipperItemDetails = new HashSet();

	/** Drops empty details (none, or no quantity), so only quantities that were entered remain. */
	public void refresh() {
		if (shipperItemDetails == null)
			shipperItemDetails = new HashSet();
		for (Iterator it = shipperItemDetails.iterator(); it.hasNext();) {
			ShipperItemDetailVO detail = (ShipperItemDetailVO) it.next();
			if (detail == null || detail.getQuantity() == null || detail.getQuantity().signum() == 0)
				it.remove();
		}
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public HashSet getShipperItemDetails() {
		return shipperItemDetails;
	}

	public void setShipperItemDetails(HashSet shipperItemDetails) {
		this.shipperItemDetails = shipperItemDetails;
	}
}
