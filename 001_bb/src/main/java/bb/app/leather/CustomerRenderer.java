/*
 * Gives AddressRenderer the customer id and name for rows whose user object is an OrderVO or a
 * PartLogVO.
 */
package bb.app.leather;

/**
 * Renders the customer of an order or part log
 */
public class CustomerRenderer extends AddressRenderer {

	public String getAddressID(Object userObject) {
		if (userObject instanceof OrderVO) {
			OrderVO vo = (OrderVO) userObject;
			return vo.getCustomerID();
		}
		if (userObject instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) userObject;
			return vo.getCustomerID();
		}
		// For any other object both methods return an empty string, never null.
		return "";
	}

	public String getAddressName(Object userObject) {
		if (userObject instanceof OrderVO) {
			OrderVO vo = (OrderVO) userObject;
			return vo.getCustomerName();
		}
		if (userObject instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) userObject;
			return vo.getCustomerName();
		}
		return "";
	}

}
