package bb.gui.server;

import bb.common.PartCatalogPK;
import bb.common.SGCustomerCatalogPK;
import bb.common.SGCustomerCatalogVO;
import bb.common.SGPartCatalogResult;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Client side of the sales module: the part catalogs of customers. A customer's catalog holds
 * parts added one by one and a rule (a condition over the parts' number, type, commodity code,
 * product code and description) that matches more parts.
 */
public class SalesServerActionManager {
	/**
	 * Name of the server-side access object that all calls of this manager go through.
	 */
	private static final String ACCESS = "SalesAccess";
	private static SalesServerActionManager instance = null;

	private SalesServerActionManager() {
	}

	/**
	 * Made once, on first use. Synchronized so concurrent first callers share one instance.
	 */
	public static synchronized SalesServerActionManager getInstance() {
		if (instance == null)
			instance = new SalesServerActionManager();
		return instance;
	}

	/**
	 * The types name the server's parameters, with int.class and boolean.class for the boxed
	 * primitives.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/**
	 * A page of the parts in the customer's catalog (SGPartCatalogResult); a catalog id other than
	 * blank keeps the parts of that commodity code.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SGPartCatalogResult> findSGPartCatalogResultsforCustomerID(String customerId, String catalog,
			int firstIndex, int maxLength) throws ServerActionException {
		// firstIndex and maxLength select the page. The count method gives the total for the same
		// customer and catalog.
		return (Collection<SGPartCatalogResult>) invoke("findSGPartCatalogResultsforCustomerID",
				new Object[] { customerId, catalog, firstIndex, maxLength },
				new Class[] { String.class, String.class, int.class, int.class });
	}

	public int getSGPartCatalogResultsforCustomerIDCount(String customerId, String catalog)
			throws ServerActionException {
		// Same customer and catalog as the paged search, so the two agree.
		return (Integer) invoke("getSGPartCatalogResultsforCustomerIDCount", new Object[] { customerId, catalog },
				new Class[] { String.class, String.class });
	}

	/** All the parts in the customer's catalog. */
	@SuppressWarnings("unchecked")
	public Collection<SGPartCatalogResult> getSGPartCatalogResultsforCustomerID(String customerId, String catalog)
			throws ServerActionException {
		// Unpaged: the whole catalog comes back in one reply.
		return (Collection<SGPartCatalogResult>) invoke("getSGPartCatalogResultsforCustomerID",
				new Object[] { customerId, catalog }, new Class[] { String.class, String.class });
	}

	/** The parts that the customer's catalog rule matches; none when it has no rule. */
	@SuppressWarnings("unchecked")
	public Collection<SGPartCatalogResult> findSGPartCatalogResultsforCustomerIDAndMultiCondition(String customerId,
			String catalog) throws ServerActionException {
		return (Collection<SGPartCatalogResult>) invoke("findSGPartCatalogResultsforCustomerIDAndMultiCondition",
				new Object[] { customerId, catalog }, new Class[] { String.class, String.class });
	}

	/** The text of the customer's catalog rule, or "" when it has none. */
	public String getSGPartCatalogConditionDescForCustomerID(String customerId) throws ServerActionException {
		return (String) invoke("getSGPartCatalogConditionDescForCustomerID", new Object[] { customerId },
				new Class[] { String.class });
	}

	/**
	 * A page of the parts (PartBasicInfo) that can be added to the customer's catalog: part number
	 * from/to, commodity code, description and product code filter (blank: all; description and
	 * codes as prefixes); with notInCatalog the parts already in the catalog are left out.
	 */
	public Collection findAvailablePartsForCGCustomer(String customerId, String partFrom, String partTo,
			String commodityCode, String description, String productCode, boolean notInCatalog, int firstIndex,
			int maxLength) throws ServerActionException {
		// Raw Collection: callers cast each element to PartBasicInfo.
		return (Collection) invoke("findAvailablePartsForCGCustomer",
				new Object[] { customerId, partFrom, partTo, commodityCode, description, productCode, notInCatalog,
						firstIndex, maxLength },
				new Class[] { String.class, String.class, String.class, String.class, String.class, String.class,
						boolean.class, int.class, int.class });
	}

	public int getAvailablePartsForCGCustomerCount(String customerId, String partFrom, String partTo,
			String commodityCode, String description, String productCode, boolean notInCatalog)
			throws ServerActionException {
		// Same filters as findAvailablePartsForCGCustomer, notInCatalog included. A different flag
		// makes the count and the pages disagree.
		return (Integer) invoke("getAvailablePartsForCGCustomerCount",
				new Object[] { customerId, partFrom, partTo, commodityCode, description, productCode, notInCatalog },
				new Class[] { String.class, String.class, String.class, String.class, String.class, String.class,
						boolean.class });
	}

	/**
	 * Adds the parts to the customer's catalog (parts already there stay as they are); with
	 * replace the parts added before are removed first (the rule stays).
	 */
	public void addSGCustomerCatalog(String customerId, ArrayList<PartCatalogPK> parts, boolean replace)
			throws ServerActionException {
		// replace travels boxed as a Boolean, and boolean.class names the primitive parameter.
		// parts must be an ArrayList, the declared type.
		invoke("addSGCustomerCatalog", new Object[] { customerId, parts, replace },
				new Class[] { String.class, ArrayList.class, boolean.class });
	}

	public void deleteSGCustomerCatalog(SGCustomerCatalogPK pk) throws ServerActionException {
		invoke("deleteSGCustomerCatalog", new Object[] { pk }, new Class[] { SGCustomerCatalogPK.class });
	}

	/**
	 * Saves the comments of a catalog part; the row with an empty part is the customer's rule
	 * (conditionDes), which this saves or, when blank, removes.
	 */
	public void updateSGCustomerCatalog(SGCustomerCatalogVO vo) throws ServerActionException {
		invoke("updateSGCustomerCatalog", new Object[] { vo }, new Class[] { SGCustomerCatalogVO.class });
	}
}
