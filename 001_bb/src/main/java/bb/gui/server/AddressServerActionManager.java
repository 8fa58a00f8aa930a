package bb.gui.server;

import bb.common.CustomerVendorAddressInfoVO;
import bb.common.CustomerVendorAddressVO;
import bb.gui.ServerActionException;

/**
 * Client side of the address book: customers, vendors and the other addresses.
 */
public class AddressServerActionManager {
	/**
	 * Name of the server access that every call in this class goes through.
	 */
	private static final String ACCESS = "AddressAccess";
	private static AddressServerActionManager instance = null;

	private AddressServerActionManager() {
	}

	/**
	 * Created lazily on first use. The method is synchronized so that two threads cannot create
	 * two instances.
	 */
	public static synchronized AddressServerActionManager getInstance() {
		if (instance == null)
			instance = new AddressServerActionManager();
		return instance;
	}

	/**
	 * The types list describes the server signature, so a null id still resolves the method.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** The address of any kind with this id, or null. */
	public CustomerVendorAddressVO getCustomerVendorAddressById(String id) throws ServerActionException {
		return (CustomerVendorAddressVO) invoke("getCustomerVendorAddressById", new Object[] { id },
				new Class[] { String.class });
	}

	/** The customer with this id, or null when there is none (or the id is not a customer's). */
	public CustomerVendorAddressVO getCustomerById(String id) throws ServerActionException {
		// Unlike getCustomerVendorAddressById, an id of another address kind gives null here.
		return (CustomerVendorAddressVO) invoke("getCustomerById", new Object[] { id },
				new Class[] { String.class });
	}

	/** The postal and contact data of the address with this id, or null. */
	public CustomerVendorAddressInfoVO getCustomerVendorAddressInfo(String id) throws ServerActionException {
		return (CustomerVendorAddressInfoVO) invoke("getCustomerVendorAddressInfo", new Object[] { id },
				new Class[] { String.class });
	}
}
