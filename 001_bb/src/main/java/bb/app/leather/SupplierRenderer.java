/*
 * Supplies the supplier ID and supplier name that the base address renderer shows, taken from
 * orders, part log entries or on-hand items. Any other object, null included, gives an empty
 * string for both values.
 */
package bb.app.leather;

public class SupplierRenderer extends AddressRenderer {
	/**
	 * The same three type checks appear in getAddressName; a new row type must be added to both
	 * methods, or its cells render empty.
	 */
	public String getAddressID(Object userObject) {
		if (userObject instanceof OrderVO) {
			OrderVO vo = (OrderVO) userObject;
			return vo.getSupplierID();
		}else if (userObject instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) userObject;
			return vo.getSupplierID();
		}else if (userObject instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) userObject;
			return vo.getSupplierID();
		}else{
			return "";
		}
	}

	public String getAddressName(Object userObject) {
		if (userObject instanceof OrderVO) {
			OrderVO vo = (OrderVO) userObject;
			return vo.getSupplierName();
		}else if (userObject instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) userObject;
			return vo.getSupplierName();
		}else if (userObject instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) userObject;
			return vo.getSupplierName();
		}else{
			return "";
		}
	}
}
