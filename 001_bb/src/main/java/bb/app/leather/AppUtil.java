/*
 * Static helpers for a production-and-inventory app. Each data method builds SQL text, binds named
 * parameters in a HashMap and sends it through one shared server gateway, then copies the returned
 * row maps into value objects such as PartVO, OrderVO and PartLogVO. Orders belong to an order
 * type, which fixes their source and target process. Transferring an order moves stock between
 * per-document buckets in app_z_onhand and records each movement in app_z_onhand_log, and the
 * order then ends as CLOSED or FINISHED. Most delete methods first count references in dependent
 * tables and throw ServerActionException while anything still points at the row. Permission checks
 * read per-user, per-order-type flags, and Swing helpers build menus, lookup prompts and
 * batch-entry dialogs on top of these queries.
 */
package bb.app.leather;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.i18n.LabelSeparator;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AddButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;

import free.AppI18nHelper;
import free.FreeMenuBar;
import free.FreeRootMenu;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;
import calralia.swing.LabelValueLayout;

public class AppUtil {

	/**
	 * These labels are also the values that findPartLog and getPartLogCount compare against with
	 * equals to choose a GROUP BY clause, so the match is exact and case-sensitive.
	 */
	public static final String PARTLOG_ORDER_NUMBER = "Group by Order #";
	public static final String PARTLOG_CUSTOMER = "Group by Customer";
	public static final String PARTLOG_SUPPLIER = "Group by Supplier";

	/**
	 * Address type codes stored in app_z_address.type. The supplier and customer joins in the
	 * order and log queries embed these literals, so an address joins only when its type matches
	 * the side it is joined as.
	 */
	public static final String ADDRESS_TYPE_VENDOR = "V";
	public static final String ADDRESS_TYPE_CUSTOMER = "C";
	/**
	 * Category codes live in a separate column from the type codes, so "C" means customer as a
	 * type but chemical supplier as a category; getAddressCategoryDescription reads them as
	 * categories.
	 */
	public static final String ADDRESS_CATEGORY_PRODUCT_VENDOR = "P";
	public static final String ADDRESS_CATEGORY_CHEMICAL_VENDOR = "C";

	/**
	 * Sort choices for findOrders; any other value adds no ORDER BY clause at all.
	 */
	public static final int ORDER_BY_PN = 1;
	public static final int ORDER_BY_ID = 2;
	public static final int ORDER_BY_DATE = 3;

	/**
	 * Separators between the fields of one attribute and between attributes when the order queries
	 * flatten attribute rows with GROUP_CONCAT. installAttributes splits on the same strings, so
	 * both sides must stay in step. They are also passed to String.split as regular expressions,
	 * which works because they hold only letters, underscores and spaces.
	 */
	private static final String SEPARATOR_KEY_VALUE = " app_separator_attr_key_value ";
	private static final String SEPARATOR_ATTRIBUTE = " app_separator_attr_item ";

	/**
	 * getResourceAsStream resolves this resource name relative to this class's package, and
	 * initDatabase always runs it before the caller's script.
	 */
	private static final String DB_INIT_SQL_FILE_TABLES = "db-init-tables.txt";

	/**
	 * addOrder compares this limit with the total number of rows in app_z_order, whatever their
	 * type or status.
	 */
	private static final int ORDER_COUNT_LIMIT = 100;

	/**
	 * Number of digits after the order type prefix in an order ID. getNextOrderID zero-pads to it,
	 * and createLikeSqlForOrderTypeID emits one '_' wildcard per digit, so the two must agree.
	 */
	public static final int ORDER_NUMBER_LENGTH = 5;

	/**
	 * Key of the company app property whose value "installed" marks the app as installed.
	 */
	public static final String PROP_APP_PID = "install_flag_app_leather";

	/**
	 * Single gateway shared by every data method here; all SQL in this class goes through it.
	 */
	private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	/**
	 * Produces yyyy-MM-dd strings, which the queries compare with date(create_time) so that date
	 * bounds match whole calendar days.
	 */
	private static DateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Returns the package path of this class, which is the base of
	 * <code>{$basePath}/i18n</code>. For example, the i18n path for this app is
	 * /bb/app/leather/i18n
	 */
	private static String getBasePath() {
		// For this class, bb.app.leather.AppUtil becomes bb/app/leather/AppUtil here. The next
		// line cuts at the last slash, giving bb/app/leather, and the leading slash added on
		// return makes it an absolute classpath path.
		String path = AppUtil.class.getName().replace(".", "/");
		path = path.substring(0, path.lastIndexOf("/"));
		return "/" + path;
	}

	/**
	 * Built once during class initialization from the package path; every getString overload below
	 * delegates to this one helper.
	 */
	private static final AppI18nHelper i18n = new AppI18nHelper(getBasePath() + "/i18n");

	/**
	 * Looks the key up in the app's i18n bundle under the helper's default locale.
	 */
	public static String getString(String key) {
		return i18n.getString(key);
	}

	/**
	 * Same lookup for an explicit locale.
	 */
	public static String getString(String key, Locale locale) {
		return i18n.getString(key, locale);
	}

	// for one parameters
	public static String getString(String key, String arg) {
		// The single argument fills the message's only placeholder.
		return i18n.getString(key, arg);
	}

	// for two parameters
	public static String getString(String key, String arg1, String arg2) {
		// The two arguments are wrapped in an array so they fill the first and second placeholders
		// in order.
		return i18n.getString(key, new String[] { arg1, arg2 });
	}

	// for multiple parameters
	public static String getString(String key, Object[] args) {
		return i18n.getString(key, args);
	}

	// for multiple parameters with specified locale,
	// if locale is null, returns the default string
	public static String getString(String key, Object[] args, Locale locale) {
		return i18n.getString(key, args, locale);
	}

	/**
	 * The property key under which isInstalled, installAppFlag and uninstallAppFlag read and write
	 * the install flag.
	 */
	public static String getAppPID() {
		return PROP_APP_PID;
	}

	/**
	 * A null date yields an empty string instead of throwing.
	 */
	public static String getDateSqlString(Date date) {
		String dateString = "";
		if (date != null) {
			dateString = AppUtil.sqlDateFormat.format(date);
		}
		return dateString;
	}

	/**
	 * A missing property, or any stored value other than "installed" once trimmed and compared
	 * ignoring case, counts as not installed.
	 */
	public static boolean isInstalled() throws ServerActionException {
		String installedFlag = server.getAppProperty(getAppPID());
		if (installedFlag != null) {
			return installedFlag.trim().equalsIgnoreCase("installed");
		} else {
			return false;
		}
	}

	/**
	 * isInstalled returns true after this has run.
	 */
	public static void installAppFlag() throws ServerActionException {
		server.setAppProperty(getAppPID(), "installed");
	}

	public static void uninstallAppFlag() throws ServerActionException {
		// Writing null clears the flag, so isInstalled then returns false.
		server.setAppProperty(getAppPID(), null);
	}

	public static int getAddressCount(String type, String category) throws ServerActionException {
		// A null category counts the addresses of every category, as findAllAddress lists them.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		param.put("category", category);
		// The category entry stays in the parameter map even when the clause is left out; it is
		// then simply unused.
		String sql = "select count(*) from app_z_address where type=:type";
		if (category != null) {
			sql += " and category=:category";
		}
		return server.getAppDataCountBySql(sql, param);
	}

	/**
	 * Lists addresses of one type, optionally narrowed to one category.
	 */
	public static Collection<AddressVO> findAllAddress(String type, String category) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		if (category != null) {
			param.put("category", category);
		}
		String sql = "select * from app_z_address ";
		sql += " where type=:type ";
		if (category != null) {
			sql += " and category=:category";
		}
		// Reading from index 0 with Integer.MAX_VALUE as the length fetches every matching row;
		// the same pair recurs throughout this class for unpaged reads.
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<AddressVO> result = new ArrayList<AddressVO>();
		for (Map map : data) {
			AddressVO vo = new AddressVO();
			vo.setId((String) map.get("id"));
			vo.setName((String) map.get("name"));
			vo.setType((String) map.get("type"));
			vo.setCategory((String) map.get("category"));

			result.add(vo);
		}
		return result;
	}

	/**
	 * Returns the first row for the id and type pair, or null when none matches.
	 */
	public static AddressVO getAddress(String id, String type) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		param.put("type", type);
		String sql = "select * from app_z_address where type=:type and id=:id";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Iterator<Map> it = data.iterator();
		if (it.hasNext()) {
			Map map = it.next();
			AddressVO vo = new AddressVO();
			vo.setId((String) map.get("id"));
			vo.setName((String) map.get("name"));
			vo.setType((String) map.get("type"));
			vo.setCategory((String) map.get("category"));
			return vo;
		}
		return null;
	}

	/**
	 * A null category is stored as "". IDs must be unique within a type.
	 */
	public static void addAddress(String id, String type, String category, String name) throws ServerActionException {
		// Converted before both the duplicate check and the insert, so the stored category is
		// never SQL null.
		if (category == null) {
			category = "";
		}
		// The duplicate check runs first. name and category are added to the same map only
		// afterwards, so the count query binds just id and type.
		String sql = "select count(*) from app_z_address where type=:type and id=:id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		param.put("type", type);
		int count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			// The exception message names the clashing id and type so the caller can show it
			// directly.
			throw new ServerActionException("Address '" + id + "' with type '" + type + "' already exists");
		}
		sql = "insert into app_z_address (id, type, category, name) values (:id, :type, :category, :name)";
		param.put("name", name);
		param.put("category", category);
		server.updateAppData(sql, param);
	}

	/**
	 * Overwrites name and category of the row matching both id and type; a missing row changes
	 * nothing and raises no error.
	 */
	public static void updateAddress(String id, String type, String category, String name) throws ServerActionException {
		if (category == null) {
			category = "";
		}
		String sql = "update app_z_address set name = :name, category=:category ";
		sql += " where id = :id and type=:type";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		param.put("type", type);
		param.put("category", category);
		param.put("name", name);
		server.updateAppData(sql, param);
	}

	/**
	 * The order-usage checks run with only the id in the map; type is added after them because
	 * only the delete statement filters on it.
	 */
	public static void deleteAddress(String id, String type) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		// A supplier is blocked while any order names it as supplier_id, a customer while any
		// names it as customer_id, and other type codes skip both checks. Comparison ignores case.
		if (type.equalsIgnoreCase(ADDRESS_TYPE_VENDOR)) {
			String sql = "select count(*) from app_z_order where supplier_id=:id";
			int count = server.getAppDataCountBySql(sql, param);
			if (count > 0) {
				throw new ServerActionException("Can not delete supplier '" + id + "', it has been used in " + count
						+ " orders.");
			}
		}
		if (type.equalsIgnoreCase(ADDRESS_TYPE_CUSTOMER)) {
			String sql = "select count(*) from app_z_order where customer_id=:id";
			int count = server.getAppDataCountBySql(sql, param);
			if (count > 0) {
				throw new ServerActionException("Can not delete customer '" + id + "', it has been used in " + count
						+ " orders.");
			}
		}
		// The delete matches both id and type, so a supplier and a customer sharing an id do not
		// remove each other.
		param.put("type", type);
		String sql = "delete from app_z_address where id = :id and type=:type";
		server.updateAppData(sql, param);
	}

	// process operations
	public static Collection<ProcessVO> findAllProcess() throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select * from app_z_proc";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<ProcessVO> result = new ArrayList<ProcessVO>();
		for (Map map : data) {
			ProcessVO vo = new ProcessVO();
			// Row values are cast straight to the wrapper types, so the column types the server
			// returns must match these casts or a ClassCastException follows.
			vo.setId((Integer) map.get("proc_id"));
			vo.setName((String) map.get("name"));
			vo.setConsumableHole((Boolean) map.get("consumable_hole"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * procID is concatenated into the SQL. A null procID renders as "proc_id=null", which matches
	 * no row, so the method returns null.
	 */
	public static ProcessVO getProcess(Integer procID) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select * from app_z_proc where proc_id=" + procID;
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Iterator<Map> it = data.iterator();
		if (it.hasNext()) {
			Map map = it.next();
			ProcessVO vo = new ProcessVO();
			vo.setId((Integer) map.get("proc_id"));
			vo.setName((String) map.get("name"));
			vo.setConsumableHole((Boolean) map.get("consumable_hole"));
			return vo;
		}
		return null;
	}

	public static void addProcess(String name, boolean consumableHole) throws ServerActionException {
		// The boolean is concatenated as the literal true or false, while the name goes through a
		// named parameter.
		String sql = "insert into app_z_proc (name,consumable_hole) values (:name," + consumableHole + ")";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("name", name);
		server.updateAppData(sql, param);
	}

	/**
	 * Rewrites name and consumable_hole of the process with this id.
	 */
	public static void updateProcess(int id, String name, boolean consumableHole) throws ServerActionException {
		String sql = "update app_z_proc set name = :name, ";
		sql += " consumable_hole=" + consumableHole;
		sql += " where proc_id = " + id;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("name", name);
		server.updateAppData(sql, param);
	}

	public static void deleteProcess(int id) throws ServerActionException {
		// Checks run in the order part attributes, stock, stock log, order types. The first
		// non-zero count throws, so the message reports only that one use.
		String sql = "select count(*) from app_z_part_attr where proc_id=" + id;
		int count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Process has been used in product attributes");
		}
		// product inventory
		sql = "select count(*) from app_z_onhand where proc_id=" + id;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Process has product inventory");
		}
		// inventory logs
		sql = "select count(*) from app_z_onhand_log where proc_id=" + id;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Process has been used and has inventory logs");
		}
		// order types
		sql = "select count(*) from app_z_order_type where ";
		sql += " from_proc_id=" + id + " or to_proc_id=" + id;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Process has been used in " + count + " order types");
		}
		// The process row is deleted only after all four counts came back zero.
		sql = "delete from app_z_proc where proc_id = " + id;
		server.updateAppData(sql, new HashMap<String, Object>());
		// saved location on the home diagram
		HashMap<String, Object> param = new HashMap<String, Object>();
		// app_z_topo ids are strings shared by processes and order types, so the numeric process
		// id is turned into its decimal string; deleteOrderType clears the same table by order
		// type id.
		param.put("id", String.valueOf(id));
		server.updateAppData("delete from app_z_topo where id=:id", param);
	}

	// attribute operations
	public static Collection<AttributeVO> findAllAttribute(Boolean enumerable) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select * from app_z_attr";
		// A null flag returns every attribute, while true or false keeps only attributes with that
		// enumerable value.
		if (enumerable != null) {
			sql += " where enumerable=" + enumerable;
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<AttributeVO> result = new ArrayList<AttributeVO>();
		for (Map map : data) {
			AttributeVO vo = new AttributeVO();
			vo.setId((Integer) map.get("attr_id"));
			vo.setName((String) map.get("name"));
			vo.setEnumerable((Boolean) map.get("enumerable"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * Returns the first matching attribute, or null when the id is unknown.
	 */
	public static AttributeVO getAttribute(int id) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select * from app_z_attr where attr_id=" + id;
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (!data.isEmpty()) {
			Map map = data.iterator().next();
			AttributeVO vo = new AttributeVO();
			vo.setId((Integer) map.get("attr_id"));
			vo.setName((String) map.get("name"));
			vo.setEnumerable((Boolean) map.get("enumerable"));
			return vo;
		}
		return null;
	}

	/**
	 * Inserts without a duplicate-name check, unlike addAttributeValue.
	 */
	public static void addAttribute(String name, boolean enumerable) throws ServerActionException {
		String sql = "insert into app_z_attr (name,enumerable) values (:name," + enumerable + ")";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("name", name);
		server.updateAppData(sql, param);
	}

	public static void updateAttribute(int id, String name) throws ServerActionException {
		String sql = "update app_z_attr set name = :name where attr_id = " + id;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("name", name);
		server.updateAppData(sql, param);
	}

	/**
	 * The attribute is blocked if any part mapping uses it in either the first or second slot, or
	 * any order type lists it.
	 */
	public static void deleteAttribute(int id) throws ServerActionException {
		// products
		String sql = "select count(*) from app_z_part_attr ";
		sql += " where a_attr_id=" + id + " or b_attr_id=" + id;
		int count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Attribute has been used in " + count + " products");
		}
		// order type
		sql = "select count(*) from app_z_order_type_attr ";
		sql += " where attr_id=" + id;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Attribute has been used in " + count + " order types");
		}
		// delete
		sql = "delete from app_z_attr_value where attr_id = " + id;
		// Values go first so no value rows are left pointing at the removed attribute.
		server.updateAppData(sql, new HashMap<String, Object>());

		sql = "delete from app_z_attr where attr_id = " + id;
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	// attribute value operations
	public static Collection<AttributeValueVO> findAttributeValues(int attributeID) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select * from app_z_attr_value ";
		// The join supplies the attribute's name for each value row.
		sql += " left join app_z_attr on (app_z_attr.attr_id = app_z_attr_value.attr_id)";
		sql += " where app_z_attr_value.attr_id = " + attributeID;
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<AttributeValueVO> result = new ArrayList<AttributeValueVO>();
		for (Map map : data) {
			AttributeValueVO vo = new AttributeValueVO();
			vo.setId((Integer) map.get("value_id"));
			vo.setAttributeId((Integer) map.get("attr_id"));
			vo.setAttributeName((String) map.get("name"));
			vo.setValue((String) map.get("value"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * Duplicate values are rejected per attribute only, so the same text may exist under another
	 * attribute. The map built for the count is reused unchanged for the insert because both
	 * statements name the same two parameters.
	 */
	public static void addAttributeValue(int attributeID, String value) throws ServerActionException {
		String sql = "select count(*) from app_z_attr_value ";
		sql += " where attr_id=:attr_id and value=:value";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("attr_id", attributeID);
		param.put("value", value);
		int count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("Value '" + value + "' already exists");
		}
		sql = "insert into app_z_attr_value (attr_id, value) values (:attr_id, :value)";
		server.updateAppData(sql, param);
	}

	/**
	 * Renames one value by its own id; stock and log rows refer to the id, so they follow the new
	 * text.
	 */
	public static void updateAttributeValue(int id, String value) throws ServerActionException {
		String sql = "update app_z_attr_value set value = :value where value_id = " + id;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("value", value);
		server.updateAppData(sql, param);
	}

	/**
	 * Refused while any stock row or stock log row references the value in the first or second
	 * slot.
	 */
	public static void deleteAttributeValue(int id) throws ServerActionException {
		String sql = "select count(*) from app_z_onhand ";
		sql += " where a_attr_value_id=" + id + " or b_attr_value_id=+" + id;
		int count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Can not delete attribute which has inventory");
		}
		sql = "select count(*) from app_z_onhand_log ";
		sql += " where a_attr_value_id=" + id + " or b_attr_value_id=" + id;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			throw new ServerActionException("Can not delete attribute which has been used and has inventory log");
		}
		sql = "delete from app_z_attr_value where value_id = " + id;
		HashMap<String, Object> param = new HashMap<String, Object>();
		server.updateAppData(sql, param);
	}

	// part operations

	public static Collection<PartVO> findAllPart() throws ServerActionException {
		// Passing null means no consumable filter.
		return findAllPart(null);
	}

	/**
	 * A null flag returns every part; true or false filters on the consumable column.
	 */
	public static Collection<PartVO> findAllPart(Boolean consumable) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select * from app_z_part ";
		if (consumable != null) {
			sql += " where consumable = " + consumable;
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<PartVO> result = new ArrayList<PartVO>();
		for (Map map : data) {
			PartVO vo = new PartVO();
			vo.setPartNumber((String) map.get("pn"));
			vo.setName((String) map.get("name"));
			vo.setUnit((String) map.get("unit"));
			vo.setConsumable((Boolean) map.get("consumable"));
			vo.setMinQty((Integer) map.get("min_qty"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * Returns the part for this number, or null when none exists.
	 */
	public static PartVO getPart(String pn) throws ServerActionException {
		String sql = "select * from app_z_part where pn = :pn";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Iterator<Map> it = data.iterator();
		if (it.hasNext()) {
			Map map = it.next();
			PartVO vo = new PartVO();
			vo.setPartNumber((String) map.get("pn"));
			vo.setName((String) map.get("name"));
			vo.setUnit((String) map.get("unit"));
			vo.setConsumable((Boolean) map.get("consumable"));
			vo.setMinQty((Integer) map.get("min_qty"));
			return vo;
		}
		return null;
	}

	/**
	 * Returns a part with its summed stock. When pn is null, only the first part row the server
	 * returns is used.
	 */
	public static PartOnhandVO getPartOnHand(String pn, String refdoc, String originDoc) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();

		String sql = "select part.pn, part.name as part_name, part.unit as unit, part.consumable, ";
		sql += " inventory.total_onhand as qty ";
		sql += " from app_z_part as part";
		// The refdoc and origin_doc filters apply inside this aggregated subquery, so a part
		// without matching stock still comes back, with a null qty and its quantity left unset.
		sql += " left join (select pn, sum(qty) as total_onhand from app_z_onhand ";
		sql += " where 1=1";
		if (refdoc != null) {
			sql += " and refdoc=:refdoc";
			param.put("refdoc", refdoc);
		}
		if (originDoc != null) {
			sql += " and origin_doc=:origin_doc";
			param.put("origin_doc", originDoc);
		}
		sql += " group by pn) as inventory on (part.pn=inventory.pn)";
		sql += " where 1=1";
		if (pn != null) {
			sql += " and part.pn=:pn";
			param.put("pn", pn);
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data != null && data.size() > 0) {
			Map map = data.iterator().next();
			PartOnhandVO vo = new PartOnhandVO();
			vo.setPartNumber((String) map.get("pn"));
			vo.setName((String) map.get("part_name"));
			vo.setUnit((String) map.get("unit"));
			vo.setConsumable((Boolean) map.get("consumable"));
			// SUM may come back as any Number subtype, so it is narrowed through intValue.
			if (map.get("qty") != null) {
				vo.setQuantity(((Number) map.get("qty")).intValue());
			}
			return vo;
		}
		return null;
	}

	/**
	 * Parts are listed consumable flag first, then part number, and a part without any stock row
	 * gets quantity 0 instead of null.
	 */
	public static Collection<PartOnhandVO> findAllPartOnHand() throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select part.pn, part.name as part_name, ";
		sql += " part.unit as unit, part.consumable, part.min_qty, ";
		sql += " inventory.total_onhand as qty ";
		sql += " from app_z_part as part";
		sql += " left join (select pn, sum(qty) as total_onhand from app_z_onhand group by pn) as inventory on (part.pn=inventory.pn)";
		sql += " order by part.consumable, part.pn";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);

		ArrayList<PartOnhandVO> result = new ArrayList<PartOnhandVO>();
		for (Map map : data) {
			PartOnhandVO vo = new PartOnhandVO();
			vo.setPartNumber((String) map.get("pn"));
			vo.setName((String) map.get("part_name"));
			vo.setUnit((String) map.get("unit"));
			vo.setConsumable((Boolean) map.get("consumable"));
			vo.setMinQty((Integer) map.get("min_qty"));
			if (map.get("qty") != null) {
				vo.setQuantity(((Number) map.get("qty")).intValue());
			}
			if (vo.getQuantity() == null) {
				vo.setQuantity(0);
			}

			result.add(vo);
		}
		return result;
	}

	/**
	 * Lists the distinct stock buckets, by refdoc, that hold the part at the given process.
	 */
	public static Collection<String> findPartOnHandRefdocs(String pn, Integer processID) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		String sql = "select distinct refdoc from app_z_onhand ";
		sql += " where pn=:pn and proc_id=" + processID;
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);

		ArrayList<String> result = new ArrayList<String>();
		for (Map map : data) {
			result.add((String) map.get("refdoc"));
		}
		return result;
	}

	/**
	 * Refuses an existing part number through isPartExist before inserting.
	 */
	public static void addPart(String pn, String name, String unit, boolean consumable, int minQty)
			throws ServerActionException {
		if (isPartExist(pn)) {
			throw new ServerActionException("Product number '" + pn + "' already exists");
		}
		String sql = "insert into app_z_part (pn, name, unit, consumable, min_qty) ";
		// consumable and minQty are concatenated as literals; the text fields go through
		// parameters.
		sql += " values (:pn, :name, :unit, " + consumable + ", " + minQty + ")";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		param.put("name", name);
		param.put("unit", unit);
		server.updateAppData(sql, param);
	}

	/**
	 * True when at least one part row has this number.
	 */
	public static boolean isPartExist(String pn) throws ServerActionException {
		String sql = "select count(*) from app_z_part where pn = :pn";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		int count = server.getAppDataCountBySql(sql, param);
		return count > 0;
	}

	public static void updatePart(String pn, String name, String unit, boolean consumable, int minQty)
			throws ServerActionException {
		// Updates every column but the part number, which is the key.
		String sql = "update app_z_part set name = :name, unit=:unit, consumable=" + consumable + ", min_qty=" + minQty;
		sql += "  where pn = :pn";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		param.put("name", name);
		param.put("unit", unit);
		server.updateAppData(sql, param);
	}

	/**
	 * Refused while the part has stock, stock log rows or orders, checked in that order; only then
	 * are its attribute mappings removed and finally the part itself.
	 */
	public static void deletePart(String partNumber) throws ServerActionException {
		// part onhand
		String sql = "select count(*) from app_z_onhand where pn=:pn";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", partNumber);
		int count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("Product '" + partNumber + "' has onhand inventory");
		}
		// inventory log
		sql = "select count(*) from app_z_onhand_log where pn=:pn";
		param = new HashMap<String, Object>();
		param.put("pn", partNumber);
		count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("Product '" + partNumber + "' has been used and has inventory log");
		}
		// order
		sql = "select count(*) from app_z_order where pn=:pn";
		param = new HashMap<String, Object>();
		param.put("pn", partNumber);
		count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("Product '" + partNumber + "' has been used in " + count + " orders");
		}
		// part attribute
		sql = "delete from app_z_part_attr where pn =:pn";
		param = new HashMap<String, Object>();
		param.put("pn", partNumber);
		server.updateAppData(sql, param);

		// Attribute mappings go before the part row so none are left for a removed part.
		sql = "delete from app_z_part where pn =:pn";
		param = new HashMap<String, Object>();
		param.put("pn", partNumber);
		server.updateAppData(sql, param);

	}

	/**
	 * Returns one row per process at which the part has an attribute mapping, with process and
	 * attribute names joined in.
	 */
	public static Collection<PartAttributeVO> findPartAttribute(String pn) throws ServerActionException {
		String sql = "select ";
		sql += "app_z_part_attr.pn, ";
		sql += "app_z_part.name,";
		sql += "app_z_part_attr.proc_id, ";
		sql += "app_z_proc.name as proc_name, ";
		sql += "app_z_part_attr.a_attr_id,";
		sql += "a_attr.name as a_attr_name,";
		sql += "app_z_part_attr.b_attr_id, ";
		sql += "b_attr.name as b_attr_name ";
		sql += "from app_z_part_attr ";
		sql += "left join app_z_part on (app_z_part.pn=app_z_part_attr.pn) ";
		sql += "left join app_z_proc on (app_z_proc.proc_id=app_z_part_attr.proc_id) ";
		sql += "left join app_z_attr as a_attr on (a_attr.attr_id=app_z_part_attr.a_attr_id) ";
		sql += "left join app_z_attr as b_attr on (b_attr.attr_id=app_z_part_attr.b_attr_id) ";
		sql += " where app_z_part_attr.pn=:pn";

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<PartAttributeVO> result = new ArrayList<PartAttributeVO>();
		for (Map map : data) {
			PartAttributeVO vo = new PartAttributeVO();
			vo.setPartNumber((String) map.get("pn"));
			vo.setProcessID((Integer) map.get("proc_id"));
			vo.setProcessName((String) map.get("proc_name"));
			vo.setAttributeOneID((Integer) map.get("a_attr_id"));
			vo.setAttributeTwoID((Integer) map.get("b_attr_id"));
			vo.setAttributeOneName((String) map.get("a_attr_name"));
			vo.setAttributeTwoName((String) map.get("b_attr_name"));
			result.add(vo);
		}

		return result;
	}

	/**
	 * A null procID yields "proc_id=null", which matches nothing, so null comes back;
	 * transferOrder(Component, String) relies on this for orders without a source or target
	 * process.
	 */
	public static PartAttributeVO getPartAttribute(String pn, Integer procID) throws ServerActionException {
		String sql = "select ";
		sql += "app_z_part_attr.pn, ";
		sql += "app_z_part.name,";
		sql += "app_z_part_attr.proc_id, ";
		sql += "app_z_proc.name as proc_name, ";
		sql += "app_z_part_attr.a_attr_id,";
		sql += "a_attr.name as a_attr_name,";
		sql += "app_z_part_attr.b_attr_id, ";
		sql += "b_attr.name as b_attr_name ";
		sql += "from app_z_part_attr ";
		sql += "left join app_z_part on (app_z_part.pn=app_z_part_attr.pn) ";
		sql += "left join app_z_proc on (app_z_proc.proc_id=app_z_part_attr.proc_id) ";
		sql += "left join app_z_attr as a_attr on (a_attr.attr_id=app_z_part_attr.a_attr_id) ";
		sql += "left join app_z_attr as b_attr on (b_attr.attr_id=app_z_part_attr.b_attr_id) ";
		sql += " where app_z_part_attr.pn=:pn and app_z_part_attr.proc_id=" + procID;

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Iterator<Map> it = data.iterator();
		if (it.hasNext()) {
			Map map = it.next();
			PartAttributeVO vo = new PartAttributeVO();
			vo.setPartNumber((String) map.get("pn"));
			vo.setProcessID((Integer) map.get("proc_id"));
			vo.setProcessName((String) map.get("proc_name"));
			vo.setAttributeOneID((Integer) map.get("a_attr_id"));
			vo.setAttributeTwoID((Integer) map.get("b_attr_id"));
			vo.setAttributeOneName((String) map.get("a_attr_name"));
			vo.setAttributeTwoName((String) map.get("b_attr_name"));
			return vo;
		}

		return null;
	}

	/**
	 * Replaces the attribute mapping of a part at one process with the given pair of attribute
	 * IDs.
	 */
	public static void updatePartAttribute(String pn, Integer procID, Integer attributeOneID, Integer attributeTwoID)
			throws ServerActionException {
		// Two equal non-null IDs are rejected; two nulls pass this check.
		if (attributeOneID != null && attributeOneID.equals(attributeTwoID)) {
			throw new ServerActionException("Attributes can not be same");
		}
		// The mapping cannot change while stock exists for the part at this process, because stock
		// rows carry value IDs that belong to the current attributes.
		String sql = "select count(*) from app_z_onhand ";
		sql += " where pn=:pn and proc_id=" + procID;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		int count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("'" + pn + "' has inventory at this process, attributes can not be changed.");
		}

		// Delete followed by insert acts as an upsert keyed by part and process.
		sql = "delete from app_z_part_attr where pn=:pn and proc_id=" + procID;
		server.updateAppData(sql, param);

		// insert
		sql = "insert into app_z_part_attr (pn, proc_id, a_attr_id, b_attr_id) values (:pn, ";
		// The IDs are concatenated, so a null attribute becomes the SQL literal null.
		sql += procID + ", ";
		sql += attributeOneID + ", ";
		sql += attributeTwoID + ") ";

		server.updateAppData(sql, param);

		// empty record
		sql = "delete from app_z_part_attr where (isnull(a_attr_id) and isnull(b_attr_id))";
		// Purges every row, for any part, whose two attribute IDs are both null, so passing two
		// nulls removes the mapping just inserted.
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	/**
	 * Lists stock rows with part, process, attribute and supplier names resolved through joins.
	 * With groupby set, quantities are summed per part, process and value pair, and the per-bucket
	 * split is lost.
	 */
	public static Collection<PartOnhandItemVO> findPartOnhandItem(String pn, Boolean consumable, Integer procID,
			Integer attrOneValueID, Integer attrTwoValueID, String refdoc, String originDoc, String consumerDoc,
			boolean groupby, int firstIndex, int maxLength) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();

		String sql = "select ";
		sql += "part.pn as part_number, ";
		sql += "part.name as part_name,";
		sql += "part.consumable as part_consumable,";

		sql += "proc.proc_id, ";
		sql += "proc.name as proc_name,";

		sql += "a_attr.attr_id as a_id,";
		sql += "a_attr.name as a_name ,";
		sql += "inventory.a_attr_value_id as a_value_id,";
		sql += "a_attr_value.value as a_value,";

		sql += "b_attr.attr_id as b_id, ";
		sql += "b_attr.name as b_name ,";
		sql += "inventory.b_attr_value_id as b_value_id,";
		sql += "b_attr_value.value as b_value,";

		sql += "orders.supplier_id as supplier_id, ";
		sql += "supplier.name as supplier_name, ";

		// Grouped rows need an aggregate quantity; ungrouped rows show each bucket's own qty.
		if (groupby) {
			sql += "sum(inventory.qty) as onhand, ";
		} else {
			sql += "inventory.qty as onhand, ";
		}
		sql += "inventory.refdoc as refdoc, ";
		sql += "inventory.origin_doc as origin_doc ";
		sql += "from app_z_onhand as inventory ";

		// A bucket's refdoc is an order ID, so the supplier comes from the order that filled the
		// bucket, and the address join accepts only vendor rows.
		sql += "left join app_z_order as orders on (orders.order_id=inventory.refdoc) ";
		sql += "left join app_z_address as supplier on (orders.supplier_id=supplier.id and supplier.type='"
				+ ADDRESS_TYPE_VENDOR + "')";

		// The part's mapping at the bucket's process tells which attributes the stored value IDs
		// belong to.
		sql += "left join app_z_part_attr as part_attr on (part_attr.pn=inventory.pn and part_attr.proc_id=inventory.proc_id)";
		sql += "left join app_z_part as part on (part.pn=inventory.pn) ";
		sql += "left join app_z_proc as proc on (proc.proc_id=inventory.proc_id) ";
		sql += "left join app_z_attr as a_attr on (part_attr.a_attr_id=a_attr.attr_id) ";
		sql += "left join app_z_attr as b_attr on (part_attr.b_attr_id=b_attr.attr_id) ";
		// A value joins only when it belongs to the attribute configured for this part and
		// process, so values left from a different mapping show as null names.
		sql += "left join app_z_attr_value as a_attr_value on (a_attr_value.value_id=inventory.a_attr_value_id and a_attr_value.attr_id=a_attr.attr_id) ";
		sql += "left join app_z_attr_value as b_attr_value on (b_attr_value.value_id=inventory.b_attr_value_id and b_attr_value.attr_id=b_attr.attr_id) ";

		sql += " where 1=1 ";
		if (pn != null) {
			sql += " and part.pn=:part_number";
			param.put("part_number", pn);
		}
		if (consumable != null) {
			sql += " and part.consumable=:part_consumable";
			param.put("part_consumable", consumable);
		}
		if (procID != null) {
			sql += " and inventory.proc_id=:proc_id";
			param.put("proc_id", procID);
		}
		// Value filters are appended as integer literals rather than parameters.
		if (attrOneValueID != null) {
			sql += " and a_attr_value_id=" + attrOneValueID;
		}
		if (attrTwoValueID != null) {
			sql += " and b_attr_value_id=" + attrTwoValueID;
		}
		if (refdoc != null) {
			sql += " and inventory.refdoc=:refdoc";
			param.put("refdoc", refdoc);
		}
		if (originDoc != null) {
			sql += " and inventory.origin_doc=:origin_doc";
			param.put("origin_doc", originDoc);
		}
		if (consumerDoc != null) {
			sql += " and inventory.consumer_doc=:consumer_doc";
			param.put("consumer_doc", consumerDoc);
		}
		// The group key uses the select aliases, so it must stay in step with the column list
		// above.
		if (groupby) {
			sql += " group by part_number, proc_id, a_value_id, b_value_id";
		}

		// firstIndex and maxLength page the rows on the server.
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
		ArrayList<PartOnhandItemVO> result = new ArrayList<PartOnhandItemVO>();
		for (Map map : data) {
			PartOnhandItemVO vo = new PartOnhandItemVO();

			vo.setPartNumber((String) map.get("part_number"));
			vo.setPartName((String) map.get("part_name"));
			vo.setPartConsumable((Boolean) map.get("part_consumable"));

			vo.setProcessID((Integer) map.get("proc_id"));
			vo.setProcessName((String) map.get("proc_name"));

			vo.setAttributeOneID((Integer) map.get("a_id"));
			vo.setAttributeOneName((String) map.get("a_name"));
			vo.setAttributeOneValueID((Integer) map.get("a_value_id"));
			vo.setAttributeOneValue((String) map.get("a_value"));

			vo.setAttributeTwoID((Integer) map.get("b_id"));
			vo.setAttributeTwoName((String) map.get("b_name"));
			vo.setAttributeTwoValueID((Integer) map.get("b_value_id"));
			vo.setAttributeTwoValue((String) map.get("b_value"));

			// The quantity comes back as a Number of driver-chosen type and is narrowed to int.
			vo.setQuantity(new Integer(((Number) map.get("onhand")).intValue()));
			vo.setRefdoc((String) map.get("refdoc"));
			vo.setOriginDoc((String) map.get("origin_doc"));
			vo.setConsumerDoc((String) map.get("consumer_doc"));

			vo.setSupplierID((String) map.get("supplier_id"));
			vo.setSupplierName((String) map.get("supplier_name"));

			result.add(vo);
		}
		return result;
	}

	/**
	 * Sums stock of the part at the process in rows whose first or second value ID is 0, which
	 * increasePartOnhand stores when no attribute value was given.
	 */
	public static BigDecimal getPartProcessUnsignedOnhandTotal(String pn, Integer procID) throws ServerActionException {
		String sql = "select sum(app_z_onhand.qty) as proc_total ";
		sql += "from app_z_onhand ";
		sql += " where app_z_onhand.pn=:pn and app_z_onhand.proc_id=" + procID;
		sql += " and (app_z_onhand.a_attr_value_id=0 or app_z_onhand.b_attr_value_id=0)";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		// SUM over no rows yields one row with a null total, which is returned as is.
		Map map = data.iterator().next();
		return (BigDecimal) map.get("proc_total");
	}

	/**
	 * Each null argument drops its filter; with all four null the total covers the whole stock
	 * table. The result is null when no row matches.
	 */
	public static BigDecimal getPartProcessOnhandTotal(String pn, Integer procID, String refdoc, String originDoc)
			throws ServerActionException {
		String sql = "select sum(app_z_onhand.qty) as proc_total ";
		sql += "from app_z_onhand ";
		sql += " where 1=1";
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (pn != null) {
			sql += " and pn=:pn";
			param.put("pn", pn);
		}
		if (procID != null) {
			sql += " and proc_id=:proc_id";
			param.put("proc_id", procID);
		}
		if (refdoc != null) {
			sql += " and refdoc=:refdoc";
			param.put("refdoc", refdoc);
		}
		if (originDoc != null) {
			sql += " and origin_doc=:origin_doc";
			param.put("origin_doc", originDoc);
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Map map = data.iterator().next();
		return (BigDecimal) map.get("proc_total");
	}

	public static boolean isPartProcessOnhandExist(String pn, Integer procID, String refdoc, String originDoc)
			throws ServerActionException {
		// Uses the same optional filters as getPartProcessOnhandTotal but only asks whether any
		// row exists.
		String sql = "select count(*) as item_total ";
		sql += "from app_z_onhand ";
		sql += " where 1=1";
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (pn != null) {
			sql += " and pn=:pn";
			param.put("pn", pn);
		}
		if (procID != null) {
			sql += " and proc_id=:proc_id";
			param.put("proc_id", procID);
		}
		if (refdoc != null) {
			sql += " and refdoc=:refdoc";
			param.put("refdoc", refdoc);
		}
		if (originDoc != null) {
			sql += " and origin_doc=:origin_doc";
			param.put("origin_doc", originDoc);
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Map map = data.iterator().next();
		// The count column is read as BigInteger; a null or zero count gives false.
		BigInteger count = (BigInteger) map.get("item_total");
		return count != null && count.compareTo(BigInteger.ZERO) > 0;
	}

	/**
	 * Total of one bucket of the part at one process; null when the bucket holds nothing.
	 */
	public static BigDecimal getPartOnhandByRefdoc(String pn, Integer procID, String refdoc)
			throws ServerActionException {
		String sql = "select sum(app_z_onhand.qty) as onhand_total ";
		sql += "from app_z_onhand ";
		sql += " where app_z_onhand.pn=:pn and app_z_onhand.proc_id=" + procID + " and refdoc=:refdoc";

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("refdoc", refdoc);
		param.put("pn", pn);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Map map = data.iterator().next();
		return (BigDecimal) map.get("onhand_total");
	}

	/**
	 * Lists every order type with process and consumer type names resolved.
	 */
	public static Collection<OrderTypeVO> findAllOrderType() throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select app_z_order_type.order_type_id, app_z_order_type.name as order_type_name, ";
		sql += " app_z_order_type.consumable_part, app_z_order_type.consumer_order_type_id, consumer.name as consumer_order_type_name, ";
		sql += " app_z_order_type.auto_approve, app_z_order_type.auto_transfer, ";
		sql += " app_z_order_type.traceable, app_z_order_type.supplier_needed, ";
		sql += " app_z_order_type.from_proc_id, from_proc.name as from_proc_name, ";
		sql += " app_z_order_type.to_proc_id, to_proc.name as to_proc_name ";
		sql += " from app_z_order_type ";
		// The self-join supplies the consumer type's name. The list is ordered by consumable flag,
		// then source and target process IDs.
		sql += " left join app_z_order_type as consumer on (app_z_order_type.consumer_order_type_id=consumer.order_type_id)";
		sql += " left join app_z_proc as from_proc on (from_proc.proc_id=app_z_order_type.from_proc_id) ";
		sql += " left join app_z_proc as to_proc on (to_proc.proc_id=app_z_order_type.to_proc_id) ";
		sql += " order by app_z_order_type.consumable_part, app_z_order_type.from_proc_id, app_z_order_type.to_proc_id";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<OrderTypeVO> result = new ArrayList<OrderTypeVO>();
		for (Map map : data) {
			OrderTypeVO vo = new OrderTypeVO();
			vo.setId((String) map.get("order_type_id"));
			vo.setName((String) map.get("order_type_name"));
			vo.setFromProcID((Integer) map.get("from_proc_id"));
			vo.setFromProcName((String) map.get("from_proc_name"));
			vo.setToProcID((Integer) map.get("to_proc_id"));
			vo.setToProcName((String) map.get("to_proc_name"));
			vo.setConsumablePart((Boolean) map.get("consumable_part"));
			vo.setConsumerOrderTypeID((String) map.get("consumer_order_type_id"));
			vo.setConsumerOrderTypeName((String) map.get("consumer_order_type_name"));
			vo.setAutoTransfer((Boolean) map.get("auto_transfer"));
			vo.setAutoApprove((Boolean) map.get("auto_approve"));
			vo.setTraceable((Boolean) map.get("traceable"));
			vo.setSupplierNeeded((Boolean) map.get("supplier_needed"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * Returns the order type for this ID, or null when none exists.
	 */
	public static OrderTypeVO getOrderType(String orderTypeID) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order_type_id", orderTypeID);
		String sql = "select app_z_order_type.order_type_id, app_z_order_type.name as order_type_name, ";
		sql += " app_z_order_type.consumable_part, app_z_order_type.consumer_order_type_id, consumer.name as consumer_order_type_name, ";
		sql += " app_z_order_type.auto_approve, app_z_order_type.auto_transfer, ";
		sql += " app_z_order_type.traceable, app_z_order_type.supplier_needed, ";
		sql += " app_z_order_type.from_proc_id, from_proc.name as from_proc_name, ";
		sql += " app_z_order_type.to_proc_id, to_proc.name as to_proc_name ";
		sql += " from app_z_order_type ";
		sql += " left join app_z_order_type as consumer on (app_z_order_type.consumer_order_type_id=consumer.order_type_id)";
		sql += " left join app_z_proc as from_proc on (from_proc.proc_id=app_z_order_type.from_proc_id) ";
		sql += " left join app_z_proc as to_proc on (to_proc.proc_id=app_z_order_type.to_proc_id) ";
		sql += " where app_z_order_type.order_type_id=:order_type_id";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		List<OrderTypeVO> result = new ArrayList<OrderTypeVO>();
		Iterator<Map> it = data.iterator();
		if (it.hasNext()) {
			Map map = it.next();
			OrderTypeVO vo = new OrderTypeVO();
			vo.setId((String) map.get("order_type_id"));
			vo.setName((String) map.get("order_type_name"));
			vo.setFromProcID((Integer) map.get("from_proc_id"));
			vo.setFromProcName((String) map.get("from_proc_name"));
			vo.setToProcID((Integer) map.get("to_proc_id"));
			vo.setToProcName((String) map.get("to_proc_name"));
			vo.setConsumablePart((Boolean) map.get("consumable_part"));
			vo.setConsumerOrderTypeID((String) map.get("consumer_order_type_id"));
			vo.setConsumerOrderTypeName((String) map.get("consumer_order_type_name"));
			vo.setAutoTransfer((Boolean) map.get("auto_transfer"));
			vo.setAutoApprove((Boolean) map.get("auto_approve"));
			vo.setTraceable((Boolean) map.get("traceable"));
			vo.setSupplierNeeded((Boolean) map.get("supplier_needed"));
			return vo;
		}
		return null;
	}

	/**
	 * Creates an order type after checking its ID is unused, then stores its attribute list.
	 */
	public static void addOrderType(String id, String name, Integer fromProcID, Integer toProcID,
			boolean consumablePart, String consumerOrderTypeID, boolean autoApprove, boolean autoTransfer,
			boolean traceable, boolean supplierNeeded, int[] attributes) throws ServerActionException {
		String sql = "select count(*) from app_z_order_type where order_type_id=:order_type_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order_type_id", id);
		int count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("Order type '" + id + "' already exists");
		}

		sql = "insert into app_z_order_type (order_type_id, name, from_proc_id, to_proc_id, ";
		sql += " consumable_part, consumer_order_type_id, auto_approve, auto_transfer, traceable, supplier_needed) ";
		sql += " values (:order_type_id, :name, " + fromProcID + ", ";
		sql += toProcID + ", " + consumablePart + ", ";
		// A null consumer type is written as the SQL literal null instead of a parameter.
		if (consumerOrderTypeID != null) {
			sql += " :consumer_order_type_id, ";
		} else {
			sql += " null, ";
		}
		sql += autoApprove + ", " + autoTransfer + ", " + traceable + ", " + supplierNeeded + " ) ";

		// A fresh map for the insert carries only the parameters the insert text names.
		param = new HashMap<String, Object>();
		param.put("name", name);
		param.put("order_type_id", id);
		if (consumerOrderTypeID != null) {
			param.put("consumer_order_type_id", consumerOrderTypeID);
		}

		server.updateAppData(sql, param);

		// The attribute list is written only after the type row exists.
		setOrderTypeAttributes(id, attributes);
	}

	/**
	 * Overwrites every column of the type and then replaces its attribute list, so callers pass
	 * the full set of values, not just the changed ones.
	 */
	public static void updateOrderType(String id, String name, Integer fromProcID, Integer toProcID,
			boolean consumablePart, String consumerOrderTypeID, boolean autoApprove, boolean autoTransfer,
			boolean traceable, boolean supplierNeeded, int[] attributes) throws ServerActionException {
		String sql = "update app_z_order_type set name = :name, ";
		sql += " from_proc_id=" + fromProcID + ", ";
		sql += " to_proc_id=" + toProcID + ", ";
		sql += " auto_approve=" + autoApprove + ", ";
		sql += " consumable_part=" + consumablePart + ", ";
		if (consumerOrderTypeID != null) {
			sql += " consumer_order_type_id=:consumer_order_type_id, ";
		} else {
			// Clearing the consumer type uses the literal null, matching addOrderType.
			sql += " consumer_order_type_id=null, ";
		}
		sql += " auto_transfer=" + autoTransfer + ",";
		sql += " traceable=" + traceable + ", ";
		sql += " supplier_needed=" + supplierNeeded + " ";
		sql += " where order_type_id = :order_type_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("name", name);
		param.put("order_type_id", id);
		if (consumerOrderTypeID != null) {
			param.put("consumer_order_type_id", consumerOrderTypeID);
		}
		server.updateAppData(sql, param);

		setOrderTypeAttributes(id, attributes);
	}

	/**
	 * Removes all attribute links of the type and inserts one row per ID. A null or empty array
	 * leaves the type with none. The same map serves each insert because only order_type_id is
	 * named.
	 */
	private static void setOrderTypeAttributes(String orderTypeID, int[] attributes) throws ServerActionException {
		String sql = " delete from app_z_order_type_attr where order_type_id=:order_type_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order_type_id", orderTypeID);
		server.updateAppData(sql, param);
		if (attributes != null) {
			if (attributes.length > 0) {
				for (int attributeID : attributes) {
					sql = "insert into app_z_order_type_attr (order_type_id, attr_id) ";
					sql += " values ";
					sql += " (:order_type_id, " + attributeID + ") ";
					server.updateAppData(sql, param);
				}
			}
		}
	}

	/**
	 * Lists the attributes linked to an order type, with names and enumerable flags from
	 * app_z_attr.
	 */
	public static Collection<AttributeVO> findOrderTypeAttributes(String orderTypeID) throws ServerActionException {
		String sql = " select ";
		sql += " app_z_order_type_attr.order_type_id as order_id, app_z_order_type_attr.attr_id as attr_id, ";
		sql += " app_z_attr.name as name, app_z_attr.enumerable as enumerable";
		sql += " from app_z_order_type_attr ";
		sql += " left join app_z_attr on app_z_order_type_attr.attr_id=app_z_attr.attr_id ";
		sql += " where order_type_id=:order_type_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order_type_id", orderTypeID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<AttributeVO> result = new ArrayList<AttributeVO>();
		Iterator<Map> it = data.iterator();
		while (it.hasNext()) {
			Map map = it.next();
			AttributeVO vo = new AttributeVO();
			vo.setId((Integer) map.get("attr_id"));
			vo.setName((String) map.get("name"));
			vo.setEnumerable((Boolean) map.get("enumerable"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * Blocked if another type names this one as its consumer type or any order uses it. Afterwards
	 * the type, its attribute links, its permission rows and its saved diagram position are
	 * removed.
	 */
	public static void deleteOrderType(String id) throws ServerActionException {
		// order as consumer order?
		String sql = "select count(*) from app_z_order_type where consumer_order_type_id=:id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		int count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("Order type '" + id + "' has been used as consumer order by other order types");
		}
		// created orders
		sql = "select count(*) from app_z_order where order_type_id=:id";
		param = new HashMap<String, Object>();
		param.put("id", id);
		count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			throw new ServerActionException("Order type '" + id + "' already has " + count + " orders.");
		}
		// The type row goes first; the dependent rows are cleared by the same ID right after.
		sql = "delete from app_z_order_type where order_type_id = :order_type_id";
		param = new HashMap<String, Object>();
		param.put("order_type_id", id);
		server.updateAppData(sql, param);
		// order type attributes
		sql = "delete from app_z_order_type_attr where order_type_id=:order_type_id";
		server.updateAppData(sql, param);
		// permissions
		sql = "delete from app_z_permission where order_type_id=:order_type_id";
		server.updateAppData(sql, param);
		// saved location on the home diagram
		sql = "delete from app_z_topo where id=:order_type_id";
		server.updateAppData(sql, param);
	}

	/**
	 * All filters off, sorted by part number.
	 */
	public static Collection<OrderVO> findOrders(int firstIndex, int maxLength) throws ServerActionException {
		return findOrders(null, null, null, null, null, null, AppUtil.ORDER_BY_PN, firstIndex, maxLength);
	}

	/**
	 * Lists orders with type, process, supplier, customer and attribute data, filtered by the
	 * non-null arguments and paged on the server.
	 */
	public static Collection<OrderVO> findOrders(String supplierID, String orderTypeID, String[] statuses,
			String partNumber, Date fromDate, Date toDate, int orderBy, int firstIndex, int maxLength)
			throws ServerActionException {
		// Correlated subquery: for each order it joins that order's attribute values with their
		// attribute names and flattens them into one string, one CONCAT_WS group per attribute,
		// joined by SEPARATOR_ATTRIBUTE.
		String subSql = " select ";
		subSql += " GROUP_CONCAT(CONCAT_WS('" + AppUtil.SEPARATOR_KEY_VALUE + "', attr_values.attr_id, attr_values.value, attr.name, attr.enumerable) SEPARATOR  '"
				+ AppUtil.SEPARATOR_ATTRIBUTE + "')";
		subSql += " from ";
		subSql += " app_z_order_attr_value as attr_values ";
		subSql += " left join app_z_attr as attr on (attr_values.attr_id=attr.attr_id)";
		subSql += " where ";
		subSql += " attr_values.order_id=orders.order_id ";

		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select ";
		sql += " type.order_type_id, type.name as order_type_name, ";
		sql += " type.from_proc_id, from_proc.name as from_proc_name, ";
		sql += " type.to_proc_id, to_proc.name as to_proc_name, ";
		sql += " type.auto_approve, type.auto_transfer, ";
		sql += " type.consumable_part, type.traceable, type.supplier_needed, ";
		sql += " orders.order_id, orders.pn, orders.qty, orders.status, ";
		sql += " orders.creator, orders.refdoc, orders.consumer_doc, ";
		sql += " orders.supplier_id, supplier.name as supplier_name, ";
		sql += " orders.customer_id, customer.name as customer_name, ";
		sql += " orders.create_time, orders.trans_comments as trans_comments, ";
		sql += " orders.comments as comments, ";
		sql += " (" + subSql + ") as attrs_string ";

		sql += " from app_z_order as orders";
		sql += " left join app_z_order_type as type on (orders.order_type_id=type.order_type_id) ";
		sql += " left join app_z_proc as from_proc on (from_proc.proc_id=type.from_proc_id) ";
		sql += " left join app_z_proc as to_proc on (to_proc.proc_id=type.to_proc_id) ";
		sql += " left join app_z_address as supplier on (orders.supplier_id=supplier.id and supplier.type='"
				+ ADDRESS_TYPE_VENDOR + "') ";
		sql += " left join app_z_address as customer on (orders.customer_id=customer.id and customer.type='"
				+ ADDRESS_TYPE_CUSTOMER + "') ";
		sql += " where 1=1 ";
		if (supplierID != null) {
			sql += " and orders.supplier_id=:supplier_id";
			param.put("supplier_id", supplierID);
		}
		if (orderTypeID != null) {
			sql += " and orders.order_type_id=:order_type_id";
			param.put("order_type_id", orderTypeID);
		}
		// Statuses are OR-ed through numbered parameters; for {"OPEN","FINISHED"} the text becomes
		// " and (status=:status_0 or status=:status_1) ". A null or empty array applies no status
		// filter.
		if (statuses != null && statuses.length > 0) {
			sql += " and (";
			for (int i = 0; i < statuses.length; i++) {
				String status = statuses[i];
				String paramKey = "status_" + i;
				sql += "status=:" + paramKey;
				param.put(paramKey, status);
				if (i < statuses.length - 1) {
					sql += " or ";
				}
			}
			sql += ") ";
		}
		if (partNumber != null) {
			sql += " and orders.pn=:pn";
			param.put("pn", partNumber);
		}
		// Both date bounds are inclusive and compare the calendar day of create_time with
		// yyyy-MM-dd strings.
		if (fromDate != null) {
			sql += " and date(orders.create_time)>=:from_date";
			param.put("from_date", getDateSqlString(fromDate));
		}
		if (toDate != null) {
			sql += " and date(orders.create_time)<=:to_date";
			param.put("to_date", getDateSqlString(toDate));
		}
		// sorting
		if (orderBy == ORDER_BY_PN) {
			// Part number first, then order ID and creation time break ties.
			sql += " order by orders.pn, order_id, orders.create_time";
		}
		if (orderBy == ORDER_BY_ID) {
			sql += " order by orders.order_id, orders.pn, orders.create_time";
		}
		if (orderBy == ORDER_BY_DATE) {
			sql += " order by orders.create_time,orders.order_id,orders.pn";
		}
		
		// Paged on the server by firstIndex and maxLength.
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
		ArrayList<OrderVO> result = new ArrayList<OrderVO>();
		for (Map map : data) {
			OrderVO vo = new OrderVO();
			vo.setOrderId((String) map.get("order_id"));
			vo.setOrderTypeId((String) map.get("order_type_id"));
			vo.setOrderName((String) map.get("order_type_name"));

			vo.setSupplierID((String) map.get("supplier_id"));
			vo.setSupplierName((String) map.get("supplier_name"));

			vo.setCustomerID((String) map.get("customer_id"));
			vo.setCustomerName((String) map.get("customer_name"));

			vo.setFromProcID((Integer) map.get("from_proc_id"));
			vo.setFromProcName((String) map.get("from_proc_name"));
			vo.setToProcID((Integer) map.get("to_proc_id"));
			vo.setToProcName((String) map.get("to_proc_name"));
			vo.setStatus((String) map.get("status"));
			vo.setCreator((String) map.get("creator"));
			vo.setAutoApprove((Boolean) map.get("auto_approve"));
			vo.setAutoTransfer((Boolean) map.get("auto_transfer"));
			vo.setConsumablePart((Boolean) map.get("consumable_part"));
			vo.setTraceable((Boolean) map.get("traceable"));
			vo.setSupplierNeeded((Boolean) map.get("supplier_needed"));

			String pn = (String) map.get("pn");
			// Each row triggers a separate getPart query to fill in the full part object.
			vo.setPart(AppUtil.getPart(pn));
			vo.setQuantity((Integer) map.get("qty"));
			vo.setRefdoc((String) map.get("refdoc"));
			vo.setConsumerDoc((String) map.get("consumer_doc"));
			vo.setCreateTime((Date) map.get("create_time"));
			vo.setTransferComments((String) map.get("trans_comments"));
			vo.setComments((String) map.get("comments"));

			String attributesString = (String) map.get("attrs_string");
			// Decodes attrs_string into per-attribute value objects. A null string, from an order
			// without attribute rows, leaves the order without attributes.
			installAttributes(vo, attributesString, SEPARATOR_ATTRIBUTE, SEPARATOR_KEY_VALUE);

			result.add(vo);
		}
		return result;
	}

	/**
	 * Splits the flattened attribute string on two levels and stores each attribute's value on the
	 * order, keyed by attribute ID.
	 */
	private static void installAttributes(OrderVO vo, String valueString, String itemSeparator, String keyValueSeparator) {
		if (vo != null) {
			if (valueString != null) {
				String[] attributes = valueString.split(itemSeparator);
				for (String attributeString : attributes) {
					AttributeValueVO attrValueVO = new AttributeValueVO();
					// Positions follow the CONCAT_WS argument order in the order queries: 0 is the
					// attribute ID, 1 the value, 2 the attribute name, and the enumerable flag at
					// 3 is not read. For example, "7", SEPARATOR_KEY_VALUE, "Red",
					// SEPARATOR_KEY_VALUE, "Color" gives ID 7, value Red and name Color.
					String[] values = attributeString.split(keyValueSeparator);
					Integer attributeID = Integer.valueOf(values[0]);
					String attributeValue = values[1];
					String attributeName = values[2];
					attrValueVO.setAttributeId(attributeID);
					attrValueVO.setValue(attributeValue);
					attrValueVO.setAttributeName(attributeName);
					vo.setAttributeValue(attributeID, attrValueVO);
				}
			}
		}
	}

	/**
	 * Counts every order; addOrder uses it for its limit.
	 */
	public static int getOrderCount() throws ServerActionException {
		return getOrderCount(null, null, null, null, null, null);
	}

	/**
	 * Applies the same filters as findOrders, but counts directly on app_z_order without joins.
	 */
	public static int getOrderCount(String supplierID, String orderTypeID, String[] statuses, String partNumber,
			Date fromDate, Date toDate) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select count(*) from app_z_order";
		sql += " where 1=1 ";
		if (supplierID != null) {
			sql += " and app_z_order.supplier_id=:supplier_id";
			param.put("supplier_id", supplierID);
		}
		if (orderTypeID != null) {
			sql += " and app_z_order.order_type_id=:order_type_id";
			param.put("order_type_id", orderTypeID);
		}
		if (statuses != null && statuses.length > 0) {
			sql += " and (";
			for (int i = 0; i < statuses.length; i++) {
				String status = statuses[i];
				String paramKey = "status_" + i;
				sql += "status=:" + paramKey;
				param.put(paramKey, status);
				if (i < statuses.length - 1) {
					sql += " or ";
				}
			}
			sql += ") ";
		}
		if (partNumber != null) {
			sql += " and app_z_order.pn=:pn";
			param.put("pn", partNumber);
		}
		if (fromDate != null) {
			sql += " and date(app_z_order.create_time)>=:from_date";
			param.put("from_date", getDateSqlString(fromDate));
		}
		if (toDate != null) {
			sql += " and date(app_z_order.create_time)<=:to_date";
			param.put("to_date", getDateSqlString(toDate));
		}
		return server.getAppDataCountBySql(sql, param);
	}

	/**
	 * Counts stock rows, optionally for one process and one consumable flag; the part join is
	 * needed only for the consumable filter.
	 */
	public static int getPartOnhandItemCount(Integer processID, Boolean consumable) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select count(*) from app_z_onhand";
		sql += " left join app_z_part on (app_z_onhand.pn=app_z_part.pn)";
		sql += " where 1=1 ";
		if (consumable != null) {
			sql += " and app_z_part.consumable=:consumable";
			param.put("consumable", consumable);
		}
		if (processID != null) {
			sql += " and app_z_onhand.proc_id=:proc_id";
			param.put("proc_id", processID);
		}
		return server.getAppDataCountBySql(sql, param);
	}

	/**
	 * Mirrors the filters of findPartLog so a paged log view can size itself.
	 */
	public static int getPartLogCount(String pn, String refdoc, String originDoc, String orderTypeID, Date fromDate,
			Date toDate, boolean transactionLogOnly, String groupByCondition) throws ServerActionException {
		// Grouping applies only when both the order type and the part number are given.
		// groupByCondition must then be non-null, and a value other than the three PARTLOG labels
		// adds no GROUP BY.
		boolean isGroupby = orderTypeID != null && pn != null;
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select count(*) from app_z_onhand_log as log";
		sql += " left join app_z_part on (log.pn=app_z_part.pn) ";
		sql += "left join app_z_part_attr as part_attr on (part_attr.pn=log.pn and part_attr.proc_id=log.proc_id)";
		sql += "left join app_z_attr as b_attr on (part_attr.b_attr_id=b_attr.attr_id) ";
		sql += "left join app_z_attr_value as b_attr_value on (b_attr_value.value_id=log.b_attr_value_id and b_attr_value.attr_id=b_attr.attr_id) ";
		sql += "left join app_z_order on (log.refdoc=app_z_order.order_id) ";
		sql += " where 1=1 ";

		if (pn != null) {
			sql += " and log.pn=:pn";
			param.put("pn", pn);
		}
		if (refdoc != null) {
			sql += " and log.refdoc=:refdoc";
			param.put("refdoc", refdoc);
		}
		if (originDoc != null) {
			sql += " and log.origin_doc=:origin_doc";
			param.put("origin_doc", originDoc);
		}
		if (orderTypeID != null) {
			// Matches refdoc against the order type prefix followed by exactly ORDER_NUMBER_LENGTH
			// characters.
			sql += " and log.refdoc like :order_type_like";
			param.put("order_type_like", createLikeSqlForOrderTypeID(orderTypeID));
		}
		if (fromDate != null) {
			sql += " and date(log.create_time)>=:from_date";
			param.put("from_date", getDateSqlString(fromDate));
		}
		if (toDate != null) {
			sql += " and date(log.create_time)<=:to_date";
			param.put("to_date", getDateSqlString(toDate));
		}
		// Only true adds the filter; false counts transaction and non-transaction rows alike.
		if (transactionLogOnly) {
			sql += " and log.transaction_log=" + transactionLogOnly;
		}
		if (isGroupby) {
			if (groupByCondition.equals(AppUtil.PARTLOG_CUSTOMER)) {
				sql += " group by app_z_order.customer_id, b_attr_value.value";
			}
			if (groupByCondition.equals(AppUtil.PARTLOG_SUPPLIER)) {
				sql += " group by app_z_order.supplier_id, b_attr_value.value";
			}
			if (groupByCondition.equals(AppUtil.PARTLOG_ORDER_NUMBER)) {
				sql += " group by log.refdoc, b_attr_value.value";
			}
		}
		return server.getAppDataCountBySql(sql, param);
	}

	/**
	 * Returns the order with all joined data, or null when the ID is unknown. A null ID returns
	 * early because addOrder passes the refdoc it was given, which may be null.
	 */
	public static OrderVO getOrder(String orderID) throws ServerActionException {
		if (orderID == null) {
			return null;
		}
		String subSql = " select ";
		subSql += " GROUP_CONCAT(CONCAT_WS('" + AppUtil.SEPARATOR_KEY_VALUE + "', attr_values.attr_id, attr_values.value, attr.name, attr.enumerable) SEPARATOR  '"
				+ AppUtil.SEPARATOR_ATTRIBUTE + "')";
		subSql += " from ";
		subSql += " app_z_order_attr_value as attr_values ";
		subSql += " left join app_z_attr as attr on (attr_values.attr_id=attr.attr_id)";
		subSql += " where ";
		subSql += " attr_values.order_id=orders.order_id ";

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order_id", orderID);
		String sql = "select type.order_type_id, type.name as order_type_name, ";
		sql += " type.from_proc_id, from_proc.name as from_proc_name, ";
		sql += " type.to_proc_id, to_proc.name as to_proc_name, ";
		sql += " type.auto_approve, type.auto_transfer, ";
		sql += " type.consumable_part, type.traceable, type.supplier_needed, ";
		sql += " orders.order_id, orders.pn, orders.qty, ";
		// Unlike findOrders, this also reads origin_doc, which addOrder and transferOrder depend
		// on.
		sql += " orders.status, orders.creator, orders.refdoc, orders.origin_doc, orders.consumer_doc, ";
		sql += " orders.supplier_id, supplier.name as supplier_name, ";
		sql += " orders.customer_id, customer.name as customer_name, ";
		sql += " orders.create_time, orders.trans_comments, orders.comments, ";
		sql += " (" + subSql + ") as attrs_string ";

		sql += " from app_z_order as orders";
		sql += " left join app_z_order_type as type on (orders.order_type_id=type.order_type_id) ";
		sql += " left join app_z_proc as from_proc on (from_proc.proc_id=type.from_proc_id) ";
		sql += " left join app_z_proc as to_proc on (to_proc.proc_id=type.to_proc_id) ";
		sql += " left join app_z_address as supplier on (orders.supplier_id=supplier.id and supplier.type='"
				+ ADDRESS_TYPE_VENDOR + "') ";
		sql += " left join app_z_address as customer on (orders.customer_id=customer.id and customer.type='"
				+ ADDRESS_TYPE_CUSTOMER + "') ";
		sql += " where orders.order_id=:order_id";

		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Iterator<Map> it = data.iterator();
		// Only the first row is used; order IDs are expected to be unique.
		if (it.hasNext()) {
			Map map = it.next();
			OrderVO vo = new OrderVO();
			vo.setOrderId((String) map.get("order_id"));
			vo.setOrderTypeId((String) map.get("order_type_id"));

			vo.setSupplierID((String) map.get("supplier_id"));
			vo.setSupplierName((String) map.get("supplier_name"));

			vo.setCustomerID((String) map.get("customer_id"));
			vo.setCustomerName((String) map.get("customer_name"));

			vo.setOrderName((String) map.get("order_type_name"));
			vo.setFromProcID((Integer) map.get("from_proc_id"));
			vo.setFromProcName((String) map.get("from_proc_name"));
			vo.setToProcID((Integer) map.get("to_proc_id"));
			vo.setToProcName((String) map.get("to_proc_name"));
			vo.setStatus((String) map.get("status"));
			vo.setCreator((String) map.get("creator"));
			vo.setConsumablePart((Boolean) map.get("consumable_part"));

			vo.setAutoApprove((Boolean) map.get("auto_approve"));
			vo.setAutoTransfer((Boolean) map.get("auto_transfer"));
			vo.setTraceable((Boolean) map.get("traceable"));
			vo.setSupplierNeeded((Boolean) map.get("supplier_needed"));
			String pn = (String) map.get("pn");
			vo.setPart(AppUtil.getPart(pn));
			vo.setQuantity((Integer) map.get("qty"));
			vo.setRefdoc((String) map.get("refdoc"));
			vo.setOriginDoc((String) map.get("origin_doc"));
			vo.setConsumerDoc((String) map.get("consumer_doc"));
			vo.setCreateTime((Date) map.get("create_time"));
			vo.setTransferComments((String) map.get("trans_comments"));
			vo.setComments((String) map.get("comments"));
			String attributesString = (String) map.get("attrs_string");
			installAttributes(vo, attributesString, SEPARATOR_ATTRIBUTE, SEPARATOR_KEY_VALUE);

			return vo;
		}
		return null;
	}

	/**
	 * Builds the next sequential order ID for an order type.
	 */
	private static String getNextOrderID(String orderTypeID) throws ServerActionException {
		// Example with type "PO" and 5 digits: only IDs of length 7 that match "PO_____" are
		// considered, and the substring from 1-based position 3 keeps the five digits.
		int orderIdLength = orderTypeID.length() + ORDER_NUMBER_LENGTH;
		String sql = "select max(substring(order_id," + (orderTypeID.length() + 1) + ")) as max_id from app_z_order";

		HashMap<String, Object> param = new HashMap<String, Object>();
		sql += " where order_id like :order_type_like";
		param.put("order_type_like", createLikeSqlForOrderTypeID(orderTypeID));
		sql += " and length(order_id)=" + orderIdLength;
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Iterator<Map> it = data.iterator();
		Map map = it.next();
		// MAX works on strings here, and fixed-width zero-padded digits make string order equal to
		// numeric order. Continuing the example, "00041" becomes 42; with no orders of that type,
		// max_id is null and the counter starts at 1.
		String maxOrderID = (String) map.get("max_id");
		Integer maxOrderIDValue = 1;
		if (maxOrderID != null) {
			maxOrderIDValue = Integer.valueOf(maxOrderID) + 1;
		}
		String newMaxOrderIDString = maxOrderIDValue.toString();
		// pad the number with leading zeros
		for (int i = 0; newMaxOrderIDString.length() < ORDER_NUMBER_LENGTH; i++) {
			// Prepends zeros until the length reaches ORDER_NUMBER_LENGTH, so 42 becomes "00042"
			// and the result is "PO00042".
			newMaxOrderIDString = "0" + newMaxOrderIDString;
		}
		newMaxOrderIDString = orderTypeID + newMaxOrderIDString;
		return newMaxOrderIDString;
	}

	/**
	 * Creates an order, stores its attribute values and returns the new ID.
	 */
	public static String addOrder(String orderTypeID, String supplierID, String customerID, String pn, int qty,
			String status, String creator, String refdoc, String consumerOrderID, String comments,
			HashMap<Integer, String> attrValues) throws ServerActionException {
		int totalOrderCount = getOrderCount();
		// Refuses only when the count already exceeds ORDER_COUNT_LIMIT, so with exactly 100
		// orders one more is still accepted.
		if (totalOrderCount > ORDER_COUNT_LIMIT) {
			throw new ServerActionException("This demo version already reach the order count limit: " + ORDER_COUNT_LIMIT);
		}
		String newID = getNextOrderID(orderTypeID);
		// The origin document is inherited from the referenced order, so a chain of orders shares
		// the ID of its first order, and an order without a known refdoc becomes its own origin.
		// Example: A00001 with no refdoc gets origin A00001, and B00001 created with refdoc A00001
		// also gets origin A00001.
		OrderVO orderVO = AppUtil.getOrder(refdoc);
		String originDoc = newID;
		if (orderVO != null) {
			originDoc = orderVO.getOriginDoc();
		}

		String sql = "insert into app_z_order (order_id, order_type_id, ";
		if (supplierID != null) {
			sql += " supplier_id, ";
		}
		if (customerID != null) {
			sql += " customer_id, ";
		}
		sql += " pn, qty, ";
		sql += " status, creator, refdoc, origin_doc, consumer_doc, comments, create_time) ";
		sql += " values (:next_id, :order_type_id, ";
		if (supplierID != null) {
			sql += " :supplier_id, ";
		}
		if (customerID != null) {
			sql += " :customer_id, ";
		}
		// qty is concatenated as a literal; all text values go through parameters.
		sql += ":pn, " + qty;
		sql += ", :status, :creator, ";
		if (refdoc == null) {
			sql += " null, ";
		} else {
			sql += ":refdoc, ";
		}
		sql += ":origin_doc, ";
		if (consumerOrderID == null) {
			sql += " null, ";
		} else {
			sql += " :consumer_doc, ";
		}
		// The creation time is taken by the database when the row is written.
		sql += ":comments, CURRENT_TIMESTAMP)";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("next_id", newID);
		param.put("order_type_id", orderTypeID);
		if (supplierID != null) {
			param.put("supplier_id", supplierID);
		}
		if (customerID != null) {
			param.put("customer_id", customerID);
		}
		param.put("pn", pn);
		if (refdoc != null) {
			param.put("refdoc", refdoc);
		}
		param.put("origin_doc", originDoc);
		if (consumerOrderID != null) {
			param.put("consumer_doc", consumerOrderID);
		}
		param.put("status", status);
		param.put("comments", comments);
		param.put("creator", creator);
		server.updateAppData(sql, param);

		// modify the origin doc here
		if (originDoc == null) {
			// Runs when the referenced order exists but its own origin_doc is null; the new order
			// then becomes its own origin.
			sql = "update app_z_order set origin_doc=:next_id where order_id = :next_id";
			param = new HashMap<String, Object>();
			param.put("next_id", newID);
			server.updateAppData(sql, param);
		}
		// clear attributes
		sql = "delete from app_z_order_attr_value where order_id=:next_id";
		// Attribute rows for the new ID are cleared first, so rows already stored under that ID do
		// not mix with the new ones.
		param = new HashMap<String, Object>();
		param.put("next_id", newID);
		server.updateAppData(sql, param);
		// insert attribute values
		if (attrValues != null && !attrValues.isEmpty()) {
			Set<Integer> keys = attrValues.keySet();
			for (int attributeID : keys) {
				String value = attrValues.get(attributeID);
				sql = "insert into app_z_order_attr_value ";
				// MySQL INSERT ... SET form. A null value leaves the value column out of the
				// statement, and the attribute ID is concatenated as a literal.
				sql += " set order_id=:next_id, attr_id=" + attributeID;
				if (value != null) {
					sql += ", value=:value";
				}
				param = new HashMap<String, Object>();
				param.put("next_id", newID);
				if (value != null) {
					param.put("value", value);
				}
				server.updateAppData(sql, param);
			}
		}

		return newID;
	}

	/**
	 * Requires approve permission for the type; approval only sets the status to OPEN and moves no
	 * stock.
	 */
	public static void approveOrder(String orderTypeID, String orderID) throws ServerActionException {
		boolean permissionAllowed = isApprovePermissionAllowed(orderTypeID);
		if (!permissionAllowed) {
			throw new ServerActionException("No Permission to Approve Order");
		}
		updateOrderStatus(orderID, "OPEN");
	}

	/**
	 * Closing sets the status without a permission check and without moving stock.
	 */
	public static void closeOrder(String orderID) throws ServerActionException {
		updateOrderStatus(orderID, "CLOSED");
	}

	private static void updateOrderStatus(String orderID, String status) throws ServerActionException {
		String sql = "update app_z_order set status = :status";
		sql += " where order_id = :order_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("status", status);
		param.put("order_id", orderID);
		server.updateAppData(sql, param);
	}

	/**
	 * Null comments are stored as empty text.
	 */
	private static void updateOrderTransferComments(String orderID, String transferComments)
			throws ServerActionException {
		if (transferComments == null) {
			transferComments = "";
		}
		String sql = "update app_z_order set trans_comments = :trans_comments";
		sql += " where order_id = :order_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("trans_comments", transferComments);
		param.put("order_id", orderID);
		server.updateAppData(sql, param);
	}

	/**
	 * Applies each item through the single-row variant; with increase false each quantity is
	 * negated before the call. A null collection does nothing.
	 */
	public static void increasePartOnhand(String pn, Integer procID, String lastDoc, String thisDoc, String originDoc,
			String consumerDoc, Collection<AttributeQuantity> items, boolean increase, boolean transactionLog)
			throws ServerActionException {
		if (items != null) {
			for (AttributeQuantity item : items) {
				int quantity = item.getQuantity();
				quantity = increase ? quantity : -quantity;
				increasePartOnhand(pn, procID, lastDoc, thisDoc, originDoc, consumerDoc, item.getAttributeOneID(),
						item.getAttributeTwoID(), quantity, transactionLog);
			}
		}
	}

	/**
	 * Adds qty to, or takes it from, stock buckets identified by part, process, two attribute
	 * value IDs and a refdoc, and logs each change.
	 */
	public static void increasePartOnhand(String pn, Integer procID, String lastDoc, String thisDoc, String originDoc,
			String consumerDoc, Integer attributeOneValueID, Integer attributeTwoValueID, int qty,
			boolean transactionLog) throws ServerActionException {
		// The direction comes from the sign of qty; zero counts as a decrease.
		boolean increase = qty > 0;

		// Missing attribute values are stored as 0, the key getPartProcessUnsignedOnhandTotal
		// looks for.
		if (attributeOneValueID == null) {
			attributeOneValueID = 0;
		}
		if (attributeTwoValueID == null) {
			attributeTwoValueID = 0;
		}
		// Checked after the defaults; without a part or a process nothing is changed or logged.
		if (pn == null || procID == null) {
			return;
		}

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);

		// Incoming stock lands in the bucket of thisDoc, and outgoing stock is drawn from the
		// bucket of lastDoc.
		String refdoc = null;
		if (increase) {
			refdoc = thisDoc;
		} else {
			refdoc = lastDoc;
		}
		if (refdoc != null) {
			param.put("refdoc", refdoc);
		}

		// process when is reducing and refdoc is not specified
		if (!increase && refdoc == null) {
			// exists?
			HashMap<String, Integer> locations = new HashMap<String, Integer>();
			// Collects every bucket holding this part, process and value pair, keyed by refdoc, so
			// the quantity can be drawn from them in turn.
			String sql = "select refdoc, qty from app_z_onhand ";
			sql += "where pn=:pn and proc_id=" + procID;
			sql += " and a_attr_value_id=" + attributeOneValueID;
			sql += " and b_attr_value_id=" + attributeTwoValueID;

			Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
			for (Map map : data) {
				locations.put((String) map.get("refdoc"), ((Number) map.get("qty")).intValue());
			}

			// Draws from each bucket up to what is still needed, in HashMap iteration order, which
			// is unspecified. Example: 10 needed from buckets R1=4 and R2=8, visited in that
			// order, takes 4 and then 6, leaving R1 at 0 and R2 at 2. If the buckets hold less
			// than requested, the loop ends once they are drained.
			int qtyToTransfer = Math.abs(qty);
			for (Iterator<String> locationIterator = locations.keySet().iterator(); locationIterator.hasNext();) {
				String thisRefdoc = locationIterator.next();
				int thisQty = locations.get(thisRefdoc);

				int thisQtyToTransfer = Math.min(thisQty, qtyToTransfer);

				HashMap<String, Object> thisParam = new HashMap<String, Object>();
				thisParam.put("refdoc", thisRefdoc);
				thisParam.put("pn", pn);
				sql = "update app_z_onhand set qty=qty-" + thisQtyToTransfer;
				sql += " where pn=:pn and proc_id=" + procID;
				sql += " and a_attr_value_id=" + attributeOneValueID;
				sql += " and b_attr_value_id=" + attributeTwoValueID;
				sql += " and refdoc=:refdoc";

				server.updateAppData(sql, thisParam);

				// Each draw is logged separately with its negative amount under thisDoc.
				addPartOnhandLog(pn, procID, attributeOneValueID, attributeTwoValueID, thisDoc, originDoc, consumerDoc, -thisQtyToTransfer, transactionLog);
				qtyToTransfer -= thisQtyToTransfer;
				if (qtyToTransfer == 0) {
					break;
				}
			}
		} else {// process when is increasing or refdoc is specified
			// An increase, or a decrease from a named bucket, updates or inserts exactly one row.
			String sql = "select * from app_z_onhand ";
			sql += "where pn=:pn and proc_id=" + procID;
			sql += " and a_attr_value_id=" + attributeOneValueID;
			sql += " and b_attr_value_id=" + attributeTwoValueID;
			sql += " and refdoc=:refdoc";

			// check for exists
			Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
			Iterator<Map> it = data.iterator();
			// The select only decides between update and insert; its rows are not read.
			boolean exists = it.hasNext();

			if (exists) {
				// update
				sql = "update app_z_onhand set qty=qty+" + qty;
				// Plain addition also serves decreases, since qty is negative then.
				sql += " where pn=:pn and proc_id=" + procID;
				sql += " and a_attr_value_id=" + attributeOneValueID;
				sql += " and b_attr_value_id=" + attributeTwoValueID;
				sql += " and refdoc=:refdoc";
			} else {
				// insert
				sql = "insert into app_z_onhand (pn, proc_id, a_attr_value_id, b_attr_value_id,qty,refdoc,origin_doc) ";
				// A new bucket records originDoc; existing buckets keep the origin they were
				// created with.
				sql += " values (:pn, " + procID + ", ";
				sql += attributeOneValueID + ", " + attributeTwoValueID + ", " + qty + ", ";
				sql += ":refdoc, :origin_doc)";
				param.put("origin_doc", originDoc);
			}

			// The log entry below is written with the same qty, under thisDoc, whichever branch
			// ran.
			server.updateAppData(sql, param);
			// add to log
			addPartOnhandLog(pn, procID, attributeOneValueID, attributeTwoValueID, thisDoc, originDoc, consumerDoc, qty, transactionLog);
		}
		// clear zero record
		String sql = "delete from app_z_onhand where qty=0";
		// Any bucket brought to zero, for any part, is deleted, so empty rows do not linger in
		// listings or block deletes.
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	/**
	 * Transfers the whole order quantity as one item without attribute values, and the same list
	 * serves both the source and the target side.
	 */
	public static void transferOrder(String orderID, String transferComments) throws ServerActionException {
		OrderVO orderVO = getOrder(orderID);
		int qty = orderVO.getQuantity();
		ArrayList<AttributeQuantity> items = new ArrayList<AttributeQuantity>();
		items.add(new AttributeQuantity(null, null, qty));
		transferOrder(orderID, items, items, transferComments);
	}

	/**
	 * Moves stock for an order out of the source process, into the target process and, for
	 * consumable types, straight out again, then closes or finishes the order.
	 */
	public static void transferOrder(String orderID, Collection<AttributeQuantity> fromItems,
			Collection<AttributeQuantity> toItems, String transferComments) throws ServerActionException {
		OrderVO orderVO = getOrder(orderID);
		// The permission is checked against the order's own type, read from the database.
		boolean permissionAllowed = isTransferPermissionAllowed(orderVO.getOrderTypeId());
		if (!permissionAllowed) {
			throw new ServerActionException("No Permission to Transfer Order");
		}

		int qty = orderVO.getQuantity();
		String pn = orderVO.getPart().getPartNumber();
		String originDoc = orderVO.getOriginDoc();
		String consumerDoc = orderVO.getConsumerDoc();

		Integer fromProcID = orderVO.getFromProcID();
		Integer toProcID = orderVO.getToProcID();
		// decrease from
		if (fromProcID != null) {
			// Only a source-only order, with no target process, marks its outgoing log rows as
			// transactions.
			boolean transactionLog = toProcID == null;
			if (fromItems == null) {
				// Draws from the bucket named by the order's refdoc and logs under this order's
				// ID.
				increasePartOnhand(pn, fromProcID, orderVO.getRefdoc(), orderID, originDoc, consumerDoc, null, null,
						-qty, transactionLog);
			} else {
				increasePartOnhand(pn, fromProcID, orderVO.getRefdoc(), orderID, originDoc, consumerDoc, fromItems, false, transactionLog);
			}
		}
		// increase to
		if (toProcID != null) {
			if (toItems == null) {
				// Incoming stock goes into the bucket named by this order's ID and is always
				// logged as a transaction.
				increasePartOnhand(pn, toProcID, orderVO.getRefdoc(), orderID, originDoc, consumerDoc, null, null, qty, true);
			} else {
				increasePartOnhand(pn, toProcID, orderVO.getRefdoc(), orderID, originDoc, consumerDoc, toItems, true, true);
			}
		}
		// deduct for consumption
		if (toProcID != null && orderVO.isConsumablePart()) {
			// When the type consumes parts and the target process is a consumable hole, the same
			// quantity is taken back out of the bucket just filled, with the order ID as lastDoc,
			// and logged as a non-transaction.
			ProcessVO toProcessVO = getProcess(toProcID);
			if (toProcessVO.isConsumableHole()) {
				if (toItems == null) {
					increasePartOnhand(pn, toProcID, orderID, orderID, originDoc, consumerDoc, null, null,
							-qty, false);
				} else {
					increasePartOnhand(pn, toProcID, orderID, orderID, originDoc, consumerDoc, toItems, false,false);
				}
			}
		}
		// set status
		String nextStatus = "CLOSED";
		boolean hasConsumeMeTypes = isConsumedByOthers(orderVO.getOrderTypeId());
		if (hasConsumeMeTypes) {
			nextStatus = "FINISHED";
		}
		// Comments are saved before the status changes.
		updateOrderTransferComments(orderID, transferComments);
		updateOrderStatus(orderID, nextStatus);
	}

	/**
	 * Requires cancel permission, then sets CANCELLED and zeroes the quantity without touching
	 * stock. The parent argument is not used.
	 */
	public static void cancelOrder(Component parent, String orderTypeID, String orderID) throws ServerActionException {
		boolean permissionAllowed = isCancelPermissionAllowed(orderTypeID);
		if (!permissionAllowed) {
			throw new ServerActionException("No Permission to Cancel Order");
		}

		String sql = "update app_z_order ";
		sql += " set status=:status, qty=0 ";
		sql += " where order_id = :order_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("order_id", orderID);
		param.put("status", "CANCELLED");
		server.updateAppData(sql, param);
	}

	/**
	 * UI entry for transfers. Returns true once the transfer has run, and false when stock is
	 * short, the dialog is cancelled or a server error has been shown.
	 */
	public static boolean transferOrder(Component parent, String orderID) {
		try {
			OrderVO vo = getOrder(orderID);
			// check origin onhand
			if (vo.getFromProcID() != null) {
				// Sums the part's stock at the source process across all buckets; a null sum,
				// meaning no stock at all, also fails the check.
				BigDecimal fromProcOnhand = getPartProcessOnhandTotal(vo.getPart().getPartNumber(), vo.getFromProcID(),
						null, null);
				// Example: with 30 at the source and an order for 40, the comparison is negative,
				// the message is shown and nothing moves.
				if (fromProcOnhand == null || fromProcOnhand.compareTo(new BigDecimal(vo.getQuantity())) < 0) {
					String message = vo.getFromProcName() + " does not have " + vo.getQuantity() + " " + "\""
							+ vo.getPart().getPartNumber() + " - " + vo.getPart().getName() + "\"" + " to transfer.\n";

					message += "If part has been transferred by other order, simply cancel current order.\n";

					CommonUI.showMessage(parent, message);
					return false;
				}
			}

			// check if need to have attributes
			PartAttributeVO fromAttr = getPartAttribute(vo.getPart().getPartNumber(), vo.getFromProcID());
			PartAttributeVO toAttr = getPartAttribute(vo.getPart().getPartNumber(), vo.getToProcID());
			// With no attribute mapping at either process, the whole quantity moves without a
			// dialog and without comments; otherwise TransferOrderDialog collects per-value
			// quantities for each side.
			if (fromAttr == null && toAttr == null) {
				transferOrder(orderID, null);
			} else {// need attributes
				TransferOrderDialog dialog = new TransferOrderDialog(orderID);
				dialog.setVisible(true);
				// Anything but OK, including closing the dialog, aborts without moving stock.
				int option = dialog.getOption();
				if (option != JOptionPane.OK_OPTION) {
					return false;
				}
				Collection<AttributeQuantity> fromItems = dialog.getFromTableItems();
				Collection<AttributeQuantity> toItems = dialog.getToTableItems();
				String transferComments = dialog.getTransferComments();
				transferOrder(orderID, fromItems, toItems, transferComments);
			}
			return true;
		} catch (ServerActionException e) {
			ClientUtil.showException(parent, e);
		}
		return false;
	}

	/**
	 * Builds one side of a transfer editor: a D2Table for the part's attribute pair at the
	 * process, plus order total, input total and difference fields, all added to pane under a
	 * separator. Returns null and adds nothing when attrVO is null.
	 */
	private static D2Table createTransferTable(String directionString, JPanel pane, PartAttributeVO attrVO,
			Integer orderQty, String refdoc, boolean disableEmptyCell, boolean installQuantity) {
		if (attrVO != null) {
			D2Table d2Table = new D2Table(attrVO.getPartNumber(), attrVO.getProcessID(), attrVO.getAttributeOneID(),
					attrVO.getAttributeTwoID(), refdoc, null, true, disableEmptyCell, installQuantity, true);

			final D2Table table = d2Table;

			JPanel totalPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			totalPane.add(new JLabel("Order Total:"));
			final DisplayTextField txtOrderTotal = new DisplayTextField(4);
			txtOrderTotal.setText(orderQty + "");
			txtOrderTotal.setColumns(10);
			totalPane.add(txtOrderTotal);

			totalPane.add(new JLabel("    "));

			totalPane.add(new JLabel("Input Total:"));
			final DisplayTextField txtInputTotal = new DisplayTextField(4);
			txtInputTotal.setColumns(10);
			totalPane.add(txtInputTotal);

			totalPane.add(new JLabel("    "));

			totalPane.add(new JLabel("Difference:"));
			final DisplayTextField txtDifferenceTotal = new DisplayTextField(4);
			txtDifferenceTotal.getDocument().addDocumentListener(new DocumentListener() {
				// if is not zero, then red warning
				@Override
				public void changedUpdate(DocumentEvent e) {
					warn();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					warn();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					warn();
				}

				private void warn() {
					try {
						// The difference field turns red when its text is not zero or not a
						// number, and otherwise takes the order total field's background. Example:
						// an order of 50 with 45 entered shows 5 in red.
						if (Integer.valueOf(txtDifferenceTotal.getText()) != 0) {
							txtDifferenceTotal.setBackground(Color.red);
						} else {
							txtDifferenceTotal.setBackground(txtOrderTotal.getBackground());
						}
					} catch (NumberFormatException ex) {
						txtDifferenceTotal.setBackground(Color.red);
					}
				}
			});
			txtDifferenceTotal.setColumns(10);
			totalPane.add(txtDifferenceTotal);

			// set values
			txtInputTotal.setText(table.getInputTotal());
			txtDifferenceTotal.setText(orderQty - table.getInputTotal());
			// add listeners
			table.getModel().addTableModelListener(new TableModelListener() {

				@Override
				public void tableChanged(TableModelEvent e) {
					// Totals are recomputed on every table model change, so the difference stays
					// current while cells are edited.
					txtInputTotal.setText(table.getInputTotal());
					txtDifferenceTotal.setText(orderQty - table.getInputTotal());
				}
			});

			JScrollPane scroll = new JScrollPane(d2Table);
			scroll.setPreferredSize(new Dimension(700, 200));

			pane.add(new LabelSeparator(directionString + " - " + attrVO.getProcessName()));
			pane.add(totalPane);
			pane.add(scroll);
			return table;
		}
		return null;
	}

	/**
	 * Writes one log row. consumer_doc appears in both the column and the value lists only when
	 * given, so the two lists stay aligned.
	 */
	private static void addPartOnhandLog(String pn, Integer procID, Integer attrOneValueID, Integer attrTwoValueID,
			String refdoc, String originDoc, String consumerDoc, int qty, boolean transactionLog) throws ServerActionException {
		String sql = "insert into app_z_onhand_log ";
		sql += " (pn, proc_id, a_attr_value_id, b_attr_value_id, refdoc, origin_doc, transaction_log, ";
		if (consumerDoc != null) {
			sql += " consumer_doc, ";
		}
		sql += " qty,create_time ) ";
		sql += " values ( ";
		sql += ":pn, ";
		sql += procID + ", ";
		sql += attrOneValueID + ", ";
		sql += attrTwoValueID + ", ";
		// transactionLog is concatenated as the literal true or false.
		sql += ":refdoc, :origin_doc, " + transactionLog + ", ";
		if (consumerDoc != null) {
			sql += " :consumer_doc, ";
		}
		sql += qty + ", CURRENT_TIMESTAMP)";

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", pn);
		param.put("refdoc", refdoc);
		param.put("origin_doc", originDoc);
		if (consumerDoc != null) {
			param.put("consumer_doc", consumerDoc);
		}
		server.updateAppData(sql, param);
	}

	/**
	 * Lists stock log rows with names resolved through joins, filtered by the non-null arguments
	 * and paged on the server.
	 */
	public static Collection<PartLogVO> findPartLog(String pn, String refdoc, String originDoc, String consumerDoc,
			String orderTypeID, Date fromDate, Date toDate, boolean transactionLogOnly, String groupByCondition, int firstIndex, int maxLength)
			throws ServerActionException {
		// Same grouping rule as getPartLogCount: only with both an order type and a part number.
		boolean isGroupby = orderTypeID != null && pn != null;
		HashMap<String, Object> param = new HashMap<String, Object>();

		String sql = "select ";
		sql += "log.log_id, log.transaction_log, ";
		sql += "part.pn as part_number, ";
		sql += "part.name as part_name,";
		sql += "part.consumable as part_consumable,";

		sql += "proc.proc_id, ";
		sql += "proc.name as proc_name,";

		sql += "a_attr.attr_id as a_id,";
		sql += "a_attr.name as a_name ,";
		sql += "log.a_attr_value_id as a_value_id,";
		sql += "a_attr_value.value as a_value,";

		sql += "b_attr.attr_id as b_id, ";
		sql += "b_attr.name as b_name ,";
		sql += "log.b_attr_value_id as b_value_id,";
		sql += "b_attr_value.value as b_value,";
		if (isGroupby) {
			// When grouped, the comments field gathers first-attribute value and quantity pairs;
			// values "S" with 3 and "M" with 2 give "S,3,,M,2".
			sql += "GROUP_CONCAT(CONCAT_WS(',', a_attr_value.value, CAST(log.qty AS CHAR)) SEPARATOR ',,') as comments, ";
		}
		if (isGroupby) {
			sql += "sum(log.qty) as onhand, ";
		} else {
			sql += "log.qty as onhand, ";
		}
		sql += "log.refdoc as refdoc, ";
		sql += "log.origin_doc, ";
		sql += "log.consumer_doc, ";
		sql += "log.create_time, ";
		sql += "app_z_order.supplier_id, ";
		sql += "supplier.name as supplier_name, ";

		sql += "app_z_order.customer_id, ";
		sql += "customer.name as customer_name ";

		sql += "from app_z_onhand_log as log ";
		sql += "left join app_z_part_attr as part_attr on (part_attr.pn=log.pn and part_attr.proc_id=log.proc_id)";
		sql += "left join app_z_part as part on (part.pn=log.pn) ";
		sql += "left join app_z_proc as proc on (proc.proc_id=log.proc_id) ";
		sql += "left join app_z_attr as a_attr on (part_attr.a_attr_id=a_attr.attr_id) ";
		sql += "left join app_z_attr as b_attr on (part_attr.b_attr_id=b_attr.attr_id) ";
		sql += "left join app_z_attr_value as a_attr_value on (a_attr_value.value_id=log.a_attr_value_id and a_attr_value.attr_id=a_attr.attr_id) ";
		sql += "left join app_z_attr_value as b_attr_value on (b_attr_value.value_id=log.b_attr_value_id and b_attr_value.attr_id=b_attr.attr_id) ";
		// Log rows refer to orders by refdoc, which brings in the order's supplier and customer.
		sql += "left join app_z_order on (log.refdoc=app_z_order.order_id) ";
		sql += "left join app_z_address as supplier on (app_z_order.supplier_id=supplier.id and supplier.type='"
				+ ADDRESS_TYPE_VENDOR + "') ";
		sql += "left join app_z_address as customer on (app_z_order.customer_id=customer.id and customer.type='"
				+ ADDRESS_TYPE_CUSTOMER + "') ";
		sql += " where 1=1 ";

		if (pn != null) {
			sql += " and log.pn=:pn";
			param.put("pn", pn);
		}
		if (refdoc != null) {
			sql += " and log.refdoc=:refdoc";
			param.put("refdoc", refdoc);
		}
		if (originDoc != null) {
			sql += " and log.origin_doc=:origin_doc";
			param.put("origin_doc", originDoc);
		}
		if(consumerDoc != null){
			sql += " and log.consumer_doc=:consumer_doc";
			param.put("consumer_doc", consumerDoc);
		}
		if (orderTypeID != null) {
			sql += " and log.refdoc like :order_type_like";
			param.put("order_type_like", createLikeSqlForOrderTypeID(orderTypeID));
		}
		if (fromDate != null) {
			sql += " and date(log.create_time)>=:from_date";
			param.put("from_date", getDateSqlString(fromDate));
		}
		if (toDate != null) {
			sql += " and date(log.create_time)<=:to_date";
			param.put("to_date", getDateSqlString(toDate));
		}
		if (transactionLogOnly) {
			sql += " and log.transaction_log=" + transactionLogOnly;
		}
		// Groups by customer, supplier or refdoc, always together with the second attribute value,
		// summing the quantities; groupByCondition must be non-null whenever grouping applies.
		if (isGroupby) {
			if (groupByCondition.equals(AppUtil.PARTLOG_CUSTOMER)) {
				sql += " group by app_z_order.customer_id, b_value";
			}
			if (groupByCondition.equals(AppUtil.PARTLOG_SUPPLIER)) {
				sql += " group by app_z_order.supplier_id, b_value";
			}
			if (groupByCondition.equals(AppUtil.PARTLOG_ORDER_NUMBER)) {
				sql += " group by log.refdoc, b_value";
			}
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
		ArrayList<PartLogVO> result = new ArrayList<PartLogVO>();
		for (Map map : data) {
			PartLogVO vo = new PartLogVO();
			vo.setId((Integer) map.get("log_id"));
			vo.setTransactionLog((Boolean) map.get("transaction_log"));
			vo.setPartNumber((String) map.get("part_number"));
			vo.setPartName((String) map.get("part_name"));
			vo.setPartConsumable((Boolean) map.get("part_consumable"));

			vo.setProcessID((Integer) map.get("proc_id"));
			vo.setProcessName((String) map.get("proc_name"));

			vo.setAttributeOneID((Integer) map.get("a_id"));
			vo.setAttributeOneName((String) map.get("a_name"));
			vo.setAttributeOneValueID((Integer) map.get("a_value_id"));
			vo.setAttributeOneValue((String) map.get("a_value"));

			vo.setAttributeTwoID((Integer) map.get("b_id"));
			vo.setAttributeTwoName((String) map.get("b_name"));
			vo.setAttributeTwoValueID((Integer) map.get("b_value_id"));
			vo.setAttributeTwoValue((String) map.get("b_value"));

			// Grouped sums come back as driver-chosen Number types, so the value is narrowed to
			// int.
			vo.setQuantity(((Number) map.get("onhand")).intValue());
			vo.setRefdoc((String) map.get("refdoc"));
			vo.setOriginDoc((String) map.get("origin_doc"));
			vo.setConsumerDoc((String) map.get("consumer_doc"));
			vo.setCreateTime((Date) map.get("create_time"));

			vo.setSupplierID((String) map.get("supplier_id"));
			vo.setSupplierName((String) map.get("supplier_name"));

			vo.setCustomerID((String) map.get("customer_id"));
			vo.setCustomerName((String) map.get("customer_name"));

			String comments = (String) map.get("comments");
			vo.setComments(comments);
			result.add(vo);
		}
		return result;
	}

	/**
	 * Returns true if the specified part is already consumed in the specified
	 * order.
	 */
	public static boolean isPartConsumed(String consumerDoc, String pn) throws ServerActionException {
		// Null or empty arguments answer false without a query.
		if(consumerDoc==null || consumerDoc.isEmpty()){
			return false;
		}
		if(pn==null || pn.isEmpty()){
			return false;
		}
		// Counts log rows for this part that carry this consumer document.
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select count(*) as total ";
		sql += "from app_z_onhand_log as log ";
		sql += " where 1=1 ";

		sql += " and log.pn=:pn";
		param.put("pn", pn);
		
		sql += " and log.consumer_doc=:consumer_doc";
		param.put("consumer_doc", consumerDoc);

		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		// A count query returns one row, so the first row holds the total.
		if (data != null) {
			Map map = data.iterator().next();
			int total = ((Number) map.get("total")).intValue();
			return total > 0;
		}else {
			return false;	
		}

		
	}

	/**
	 * args[0] names the command. create_order takes the order type in args[1], and
	 * batch_create_order also reads args[2] with Boolean.valueOf, so anything other than "true" in
	 * any letter case means false.
	 */
	public static void executeCommand(Component parent, ArrayList<String> args) {
		if (args.get(0).equalsIgnoreCase("create_order")) {
			AddOrderHelper.showCreateOrderUI(parent, args.get(1), null, false);
		}
		if (args.get(0).equalsIgnoreCase("batch_create_order")) {
			AppUtil.showBatchCreateOrderUI(parent, args.get(1), null, Boolean.valueOf(args.get(2)));
		}
	}

	/**
	 * The first argument is the item label and is removed, leaving the command and its arguments
	 * for executeCommand. Example: a row "Receive, create_order, PO" gives the label "Receive" and
	 * runs create_order for type PO.
	 */
	public static JMenuItem createMenuItem(final Component parent, ArrayList<String> args) {
		JMenuItem item = new JMenuItem(args.get(0));
		args.remove(0);
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The listener holds the same list, so the label is already gone when
				// executeCommand reads it.
				executeCommand(parent, args);
			}
		});
		return item;
	}

	/**
	 * Builds menus from app_z_menu rows in id order. Rows whose command is empty or starts with
	 * '#' are skipped, and "-" adds a separator to the current root menu.
	 */
	public static void createAppMenu(final Component parent, FreeMenuBar menubar) {
		try {
			Collection<MenuVO> menus = findAllMenu();
			FreeRootMenu rootMenu = null;
			for (MenuVO vo : menus) {
				String command = vo.getCommand();
				if (command.isEmpty()) {
					continue;
				}
				if (command.startsWith("#")) {
					continue;
				}
				// for separator
				if (command.equalsIgnoreCase("-")) {
					// A separator before any root menu is dropped.
					if (rootMenu != null) {
						rootMenu.addSeparator();
					}
					continue;
				}
				// command
				String[] segments = command.split(",");// use comma to separate
				// Each row is a comma-separated list of trimmed parts.
				ArrayList<String> args = new ArrayList<String>();
				for (String segment : segments) {
					args.add(segment.trim());
				}

				// "root_menu, Orders" starts a new top-level menu named Orders, and each later
				// item row goes into the last root menu started.
				if (args.get(0).equalsIgnoreCase("root_menu")) {
					rootMenu = new FreeRootMenu(args.get(1));
					menubar.add(rootMenu);
				} else {
					JMenuItem item = createMenuItem(parent, args);
					// Item rows must follow a root_menu row; otherwise rootMenu is null here and
					// the exception is caught below and shown.
					rootMenu.add(item);
				}

			}
		} catch (Exception ex) {
			ClientUtil.showException(parent, ex);
		}
	}

	/**
	 * Opens the order in a new tab of the main window and returns the panel.
	 */
	public static OrderUI showOrder(String orderID) {
		OrderUI ui = new OrderUI(orderID);
		MainUI.getInstance().showTab(ui);
		return ui;
	}

	/**
	 * Column definitions for HyperElementTable; keys get the prefix "bb2." and expend lets the
	 * column take extra width.
	 */
	private static ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer,
			boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * Modal dialog for adding several orders of one type in a row.
	 */
	public static void showBatchCreateOrderUI(final Component parent, final String specifiedOrderTypeID,
			final String consumerOrderID, final boolean withoutConsumerOrder) {
		try {
			// Without a consumer order, rows for orders created in this dialog are kept here and
			// the whole list is reinstalled after each add.
			final ArrayList<PartLogVO> newAddedOrders = new ArrayList<PartLogVO>();
			final OrderTypeComboBox cbOrderType = new OrderTypeComboBox();
			// The type is fixed to specifiedOrderTypeID; the combo only displays it.
			cbOrderType.setEnabled(false);

			final OrderComboBox cbConsumerOrder = new OrderComboBox();
			final HyperElementTable table = new HyperElementTable();
			List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			attributes.add(createElementAttribute("refdoc", "#", new LeftRenderer(), false));
			attributes.add(createElementAttribute("partNumber", "Product #", new PartRenderer(), false));
			attributes.add(createElementAttribute("partName", "Product Name", new LeftRenderer(), true));
			attributes.add(createElementAttribute("quantity", "Qty", new NumberRenderer(), false));
			attributes.add(createElementAttribute("supplierID", "Supplier", new SupplierRenderer(), true));
			attributes.add(createElementAttribute("customerID", "Customer", new CustomerRenderer(), true));
			attributes.add(createElementAttribute("consumerDoc", "Consumer #", new OrderRenderer(), false));

			// install
			table.registerElementClassAttributes(BB2Node.class, attributes);
			table.initExtendColumn();

			// The dialog title uses the type's name, so an unknown type ID fails here and is
			// reported by the outer catch.
			OrderTypeVO typeVO = getOrderType(specifiedOrderTypeID);
			String title = "Batch Add " + typeVO.getName();
			final JPanel messagePane = new JPanel(new BorderLayout());
			JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
			AddButton btnAdd = new AddButton();
			btnAdd.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// With a consumer order, the table shows the transaction log rows consumed by
					// that order and is reloaded after each add; without one, it shows the orders
					// created here.
					if (!withoutConsumerOrder) {
						if (cbConsumerOrder.getSelectedOrder() == null) {
							CommonUI.showMessage(messagePane, "Select consumer order");
							return;
						}
						AddOrderHelper.showCreateOrderUI(messagePane, specifiedOrderTypeID, cbConsumerOrder
								.getSelectedOrder().getOrderId(), true);
						if (cbConsumerOrder.getSelectedOrder().getOrderId() != null) {
							try {
								table.installTableData(AppUtil.findPartLog(null, null, null, cbConsumerOrder
										.getSelectedOrder().getOrderId(), null, null, null, true, null, 0, Integer.MAX_VALUE));
							} catch (Exception ex) {
								CommonUI.showException(parent, ex);
							}
						}
					} else {
						// The returned ID is looked up again; when it matches no order, getOrder
						// returns null and nothing is added.
						String newOrderID = AddOrderHelper.showCreateOrderUI(messagePane, specifiedOrderTypeID, null,
								true);
						try {
							OrderVO orderVO = getOrder(newOrderID);
							if (orderVO != null) {
								PartLogVO vo = new PartLogVO();
								vo.setRefdoc(orderVO.getOrderId());
								vo.setPartNumber(orderVO.getPart().getPartNumber());
								vo.setPartName(orderVO.getPart().getName());
								vo.setQuantity(orderVO.getQuantity());
								vo.setConsumerDoc(orderVO.getConsumerDoc());
								vo.setSupplierID(orderVO.getSupplierID());
								vo.setSupplierName(orderVO.getSupplierName());
								vo.setCustomerID(orderVO.getCustomerID());
								vo.setCustomerName(orderVO.getCustomerName());
								newAddedOrders.add(vo);
								table.installTableData(newAddedOrders);
							}
						} catch (Exception ex) {
							CommonUI.showException(parent, ex);
						}
					}
				}
			});
			buttonPane.add(btnAdd);

			messagePane.setPreferredSize(new Dimension(800, 400));

			// The type listener is added before the type is selected below, so selecting it loads
			// the consumer type's OPEN and FINISHED orders and then selects consumerOrderID.
			if (!withoutConsumerOrder) {
				cbOrderType.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						OrderTypeVO type = cbOrderType.getSelectedOrderType();
						if (type != null && type.getConsumerOrderTypeID() != null) {
							String[] statuses = { "OPEN", "FINISHED" };
							cbConsumerOrder.loadData(type.getConsumerOrderTypeID(), statuses);
						} else {
							cbConsumerOrder.removeAllItems();
						}
						cbConsumerOrder.setSelectedOrderID(consumerOrderID);
					}
				});
			}
			// keep only order types that have a consumer order type
			for (int i = cbOrderType.getItemCount(); i > 0; i--) {
				// Walks backwards so that removing an item does not shift the indices still to be
				// visited; null entries are removed too.
				OrderTypeVO vo = (OrderTypeVO) cbOrderType.getItemAt(i - 1);
				if (vo != null) {
					if (vo.getConsumerOrderTypeID() == null) {
						cbOrderType.removeItem(vo);
					}
				} else {
					cbOrderType.removeItem(vo);
				}
			}
			// Selecting the type now fires the listener added above when a consumer order is
			// required.
			cbOrderType.setSelectedOrderType(specifiedOrderTypeID);

			if (!withoutConsumerOrder) {
				// This listener is added only after the combo has been loaded, and the selection
				// made just after it fills the table for consumerOrderID.
				cbConsumerOrder.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						if (cbConsumerOrder.getSelectedOrder() != null
								&& cbConsumerOrder.getSelectedOrder().getOrderId() != null) {
							try {
								table.installTableData(AppUtil.findPartLog(null, null, null, cbConsumerOrder
										.getSelectedOrder().getOrderId(), null, null, null, true, null, 0, Integer.MAX_VALUE));
							} catch (Exception ex) {
								CommonUI.showException(parent, ex);
							}
						} else {
							table.installTableData(null);
						}

					}
				});
				// Preselects the consumer order given by the caller; a null ID leaves the table
				// empty.
				cbConsumerOrder.setSelectedOrderID(consumerOrderID);
			}

			JPanel propPane = new JPanel(new LabelValueLayout(10, 10, false));
			propPane.add(new JLabel("Type:"));
			propPane.add(cbOrderType);

			if (!withoutConsumerOrder) {
				propPane.add(new JLabel(ClientUtil.getRequisiteLabelString("Consumer Order:")));
				propPane.add(cbConsumerOrder);
			}

			messagePane.add(propPane, BorderLayout.NORTH);
			messagePane.add(new JScrollPane(table), BorderLayout.CENTER);
			messagePane.add(buttonPane, BorderLayout.SOUTH);
			// showMessageDialog blocks until the dialog is closed; orders are already saved as the
			// Add button creates them.
			JOptionPane.showMessageDialog(parent, messagePane, title, JOptionPane.PLAIN_MESSAGE, null);
		} catch (Exception ex) {
			CommonUI.showException(parent, ex);
		}
	}

	/**
	 * Only AbstractListUI parents are refreshed; any other component is left as is.
	 */
	public static void reloadParentUI(Component parent) {
		if (parent instanceof AbstractListUI) {
			((AbstractListUI) parent).refresh();
		}
	}

	/**
	 * Returns true if specified order type is consumed by other order types, in
	 * other words, someone else's consumer order type.
	 */
	public static boolean isConsumedByOthers(String orderTypeID) throws ServerActionException {
		// True when at least one type names this one as its consumer type.
		return getConsumerOrderTypeCount(orderTypeID) > 0;
	}

	/**
	 * Counts the types that name the given type as their consumer type.
	 */
	public static int getConsumerOrderTypeCount(String consumerOrderType) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("consumer_order_type_id", consumerOrderType);
		String sql = "select count(*) from app_z_order_type where consumer_order_type_id=:consumer_order_type_id";
		return server.getAppDataCountBySql(sql, param);
	}

	/**
	 * Same columns and ordering as findAllOrderType, restricted to types whose consumer type is
	 * the given one.
	 */
	public static Collection<OrderTypeVO> findOrderTypeByConsumer(String consumerOrderType)
			throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("consumer_order_type_id", consumerOrderType);
		String sql = "select app_z_order_type.order_type_id, app_z_order_type.name as order_type_name, ";
		sql += " app_z_order_type.consumable_part, app_z_order_type.consumer_order_type_id, consumer.name as consumer_order_type_name, ";
		sql += " app_z_order_type.auto_approve, app_z_order_type.auto_transfer, ";
		sql += " app_z_order_type.traceable, app_z_order_type.supplier_needed, ";
		sql += " app_z_order_type.from_proc_id, from_proc.name as from_proc_name, ";
		sql += " app_z_order_type.to_proc_id, to_proc.name as to_proc_name ";
		sql += " from app_z_order_type ";
		sql += " left join app_z_order_type as consumer on (app_z_order_type.consumer_order_type_id=consumer.order_type_id)";
		sql += " left join app_z_proc as from_proc on (from_proc.proc_id=app_z_order_type.from_proc_id) ";
		sql += " left join app_z_proc as to_proc on (to_proc.proc_id=app_z_order_type.to_proc_id) ";
		sql += " where app_z_order_type.consumer_order_type_id=:consumer_order_type_id";
		sql += " order by app_z_order_type.consumable_part, app_z_order_type.from_proc_id, app_z_order_type.to_proc_id";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<OrderTypeVO> result = new ArrayList<OrderTypeVO>();
		for (Map map : data) {
			OrderTypeVO vo = new OrderTypeVO();
			vo.setId((String) map.get("order_type_id"));
			vo.setName((String) map.get("order_type_name"));
			vo.setFromProcID((Integer) map.get("from_proc_id"));
			vo.setFromProcName((String) map.get("from_proc_name"));
			vo.setToProcID((Integer) map.get("to_proc_id"));
			vo.setToProcName((String) map.get("to_proc_name"));
			vo.setConsumablePart((Boolean) map.get("consumable_part"));
			vo.setConsumerOrderTypeID((String) map.get("consumer_order_type_id"));
			vo.setConsumerOrderTypeName((String) map.get("consumer_order_type_name"));
			vo.setAutoTransfer((Boolean) map.get("auto_transfer"));
			vo.setAutoApprove((Boolean) map.get("auto_approve"));
			vo.setTraceable((Boolean) map.get("traceable"));
			vo.setSupplierNeeded((Boolean) map.get("supplier_needed"));

			result.add(vo);
		}
		return result;
	}

	// menu operations
	public static Collection<MenuVO> findAllMenu() throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Ordered by id, which fixes the menu layout order in createAppMenu.
		String sql = "select * from app_z_menu order by id";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<MenuVO> result = new ArrayList<MenuVO>();
		for (Map map : data) {
			MenuVO vo = new MenuVO();
			vo.setId((Integer) map.get("id"));
			vo.setCommand((String) map.get("command"));
			result.add(vo);
		}
		return result;
	}

	public static void addMenu(String command) throws ServerActionException {
		// MySQL INSERT ... SET form with only the command column given.
		String sql = "insert into app_z_menu set command=:command";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("command", command);
		server.updateAppData(sql, param);
	}

	public static void updateMenu(int id, String command) throws ServerActionException {
		// The id is concatenated; the command goes through a parameter.
		String sql = "update app_z_menu set command = :command where id = " + id;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("command", command);
		server.updateAppData(sql, param);
	}

	public static void deleteMenu(int id) throws ServerActionException {
		String sql = "delete from app_z_menu where id = " + id;
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	// permission operations
	public static UserPermissionVO getUserPermission(String username, String orderTypeID) throws ServerActionException {
		// If either argument is null, null is returned without a query.
		if (username != null && orderTypeID != null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			String sql = "select app_z_permission.*, app_z_order_type.name as order_type_name ";
			sql += " from app_z_permission ";
			sql += " left join app_z_order_type on (app_z_order_type.order_type_id=app_z_permission.order_type_id)";
			sql += " where app_z_permission.username=:username ";
			param.put("username", username);
			sql += " and app_z_permission.order_type_id=:order_type_id ";
			param.put("order_type_id", orderTypeID);
			Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
			if (data != null && data.size() > 0) {
				Map map = data.iterator().next();
				UserPermissionVO vo = new UserPermissionVO();
				vo.setUserName((String) map.get("username"));
				vo.setOrderTypeID((String) map.get("order_type_id"));
				vo.setOrderTypeName((String) map.get("order_type_name"));
				vo.setCreateAllowed((Boolean) map.get("p_create"));
				vo.setApproveAllowed((Boolean) map.get("p_approve"));
				vo.setTransferAllowed((Boolean) map.get("p_transfer"));
				vo.setCancelAllowed((Boolean) map.get("p_cancel"));
				return vo;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * A null user lists every permission row sorted by user name; a given user's rows come back
	 * unsorted.
	 */
	public static Collection<UserPermissionVO> findUserPermission(String username) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select app_z_permission.*, app_z_order_type.name as order_type_name ";
		sql += " from app_z_permission ";
		sql += " left join app_z_order_type on (app_z_order_type.order_type_id=app_z_permission.order_type_id)";
		if (username != null) {
			sql += " where app_z_permission.username=:username ";
			param.put("username", username);
		}else {
			sql += " order by username";	
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<UserPermissionVO> result = new ArrayList<UserPermissionVO>();
		for (Map map : data) {
			UserPermissionVO vo = new UserPermissionVO();
			vo.setUserName((String) map.get("username"));
			vo.setOrderTypeID((String) map.get("order_type_id"));
			vo.setOrderTypeName((String) map.get("order_type_name"));
			vo.setCreateAllowed((Boolean) map.get("p_create"));
			vo.setApproveAllowed((Boolean) map.get("p_approve"));
			vo.setTransferAllowed((Boolean) map.get("p_transfer"));
			vo.setCancelAllowed((Boolean) map.get("p_cancel"));
			result.add(vo);
		}
		return result;
	}
	
	public static boolean isUserPermissionExist(String username) throws ServerActionException {
		String sql = "select count(*) from app_z_permission ";
		sql += " where username=:username";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("username", username);
		int count = server.getAppDataCountBySql(sql, param);
		return count > 0;
	}
	public static boolean isUserPermissionExist(String username, String orderTypeID) throws ServerActionException {
		String sql = "select count(*) from app_z_permission ";
		sql += " where username=:username and order_type_id=:order_type_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("username", username);
		param.put("order_type_id", orderTypeID);
		int count = server.getAppDataCountBySql(sql, param);
		return count > 0;
	}
	/**
	 * "admin" cannot be given rows because isPermissionAllowed grants that user everything. Each
	 * save ends by clearing rows with no permission left.
	 */
	public static void addUserPermission(UserPermissionVO vo) throws ServerActionException {
		if(vo.getUserName().equals("admin")){
			throw new ServerActionException("User 'admin' always has all permissions");
			
		}
		
		String sql = "insert into app_z_permission ";
		sql += " set username=:username,";
		sql += " order_type_id=:order_type_id,";
		sql += " p_create=:p_create,";
		sql += " p_approve=:p_approve,";
		sql += " p_transfer=:p_transfer,";
		sql += " p_cancel=:p_cancel";
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("username", vo.getUserName());
		param.put("order_type_id", vo.getOrderTypeID());
		param.put("p_create", vo.isCreateAllowed());
		param.put("p_approve", vo.isApproveAllowed());
		param.put("p_transfer", vo.isTransferAllowed());
		param.put("p_cancel", vo.isCancelAllowed());
		server.updateAppData(sql, param);
		//clear empty permission
		AppUtil.clearEmptyPermissions();
	}
	public static void updateUserPermission(UserPermissionVO vo) throws ServerActionException {
		String sql = "update app_z_permission ";
		sql += " set username=:username,";
		sql += " order_type_id=:order_type_id,";
		sql += " p_create=:p_create,";
		sql += " p_approve=:p_approve,";
		sql += " p_transfer=:p_transfer,";
		sql += " p_cancel=:p_cancel ";
		// The row is keyed by user and type, so both key columns are set to the values they
		// already have and only the four flags change.
		sql += " where username=:username and order_type_id=:order_type_id";
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("username", vo.getUserName());
		param.put("order_type_id", vo.getOrderTypeID());
		param.put("p_create", vo.isCreateAllowed());
		param.put("p_approve", vo.isApproveAllowed());
		param.put("p_transfer", vo.isTransferAllowed());
		param.put("p_cancel", vo.isCancelAllowed());
		server.updateAppData(sql, param);
		//clear empty permission
		AppUtil.clearEmptyPermissions();
	}
	/**
	 * A null type removes all of the user's rows.
	 */
	public static void deleteUserPermission(String username, String orderTypeID) throws ServerActionException {
		String sql = "delete from app_z_permission where username=:username ";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("username", username);
		if(orderTypeID != null) {
			param.put("order_type_id", orderTypeID);
			sql += " and order_type_id=:order_type_id";
		}
		server.updateAppData(sql, param);
		//clear empty permission
		AppUtil.clearEmptyPermissions();
	}
	private static void clearEmptyPermissions() throws ServerActionException {
		//remove permission with no true options
		String sql = "delete from app_z_permission ";
		// Booleans add up as 0 or 1, so a row with every flag false sums to 0 and is removed;
		// saving a permission with nothing allowed therefore deletes it.
		sql += " where p_create+p_approve+p_transfer+p_cancel=0 ";
		server.updateAppData(sql, new HashMap<String, Object>());
	}
	public static boolean isCreatePermissionAllowed(String orderTypeID) throws ServerActionException {
		return isPermissionAllowed(orderTypeID,"create");
	}
	public static boolean isApprovePermissionAllowed(String orderTypeID) throws ServerActionException {
		return isPermissionAllowed(orderTypeID,"approve");
	}
	public static boolean isTransferPermissionAllowed(String orderTypeID) throws ServerActionException {
		return isPermissionAllowed(orderTypeID,"transfer");
	}
	public static boolean isCancelPermissionAllowed(String orderTypeID) throws ServerActionException {
		return isPermissionAllowed(orderTypeID,"cancel");
	}
	/**
	 * "admin" always passes. For anyone else the current user's row for the type decides, and a
	 * missing row or an unknown permission name gives false.
	 */
	private static boolean isPermissionAllowed(String orderTypeID, String permissionToCheck) throws ServerActionException {
		if(ClientContext.getUserName().equals("admin")){
			return true;
		}
		boolean permissionAllowed = false;
		UserPermissionVO permission = getUserPermission(ClientContext.getUserName(), orderTypeID);
		if(permission!= null){
			if(permissionToCheck.equalsIgnoreCase("create")){
				permissionAllowed = permission.isCreateAllowed();
			}
			if(permissionToCheck.equalsIgnoreCase("approve")){
				permissionAllowed = permission.isApproveAllowed();
			}
			if(permissionToCheck.equalsIgnoreCase("transfer")){
				permissionAllowed = permission.isTransferAllowed();
			}
			if(permissionToCheck.equalsIgnoreCase("cancel")){
				permissionAllowed = permission.isCancelAllowed();
			}
		}
		return permissionAllowed;
	}

	/**
	 * Same checks as deletePart, returning true at the first hit instead of throwing; the map is
	 * reused because each query names only pn.
	 */
	public static boolean isPartInUsing(String partNumber) throws ServerActionException {
		// part onhand
		String sql = "select count(*) from app_z_onhand where pn=:pn";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pn", partNumber);
		int count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			return true;
		}
		// inventory log
		sql = "select count(*) from app_z_onhand_log where pn=:pn";
		count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			return true;
		}
		// part order
		sql = "select count(*) from app_z_order where pn=:pn";
		count = server.getAppDataCountBySql(sql, param);
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Same checks, in the same order, as deleteProcess.
	 */
	public static boolean isProcessInUsing(int processID) throws ServerActionException {
		// part attributes
		String sql = "select count(*) from app_z_part_attr where proc_id=" + processID;
		int count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			return true;
		}
		// inventory
		sql = "select count(*) from app_z_onhand where proc_id=" + processID;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			return true;
		}
		// inventory log
		sql = "select count(*) from app_z_onhand_log where proc_id=" + processID;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			return true;
		}
		// order types
		sql = "select count(*) from app_z_order_type where ";
		sql += " from_proc_id=" + processID + " or to_proc_id=" + processID;
		count = server.getAppDataCountBySql(sql, new HashMap<String, Object>());
		if (count > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Runs the table script and then the given script, both loaded from this class's package, as
	 * one batch.
	 */
	public static void initDatabase(String fileName) throws ServerActionException {
		String[] fileNames = { DB_INIT_SQL_FILE_TABLES, fileName };
		try {
			String content = "";
			for (String file : fileNames) {
				InputStream input = AppUtil.class.getResourceAsStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
				String line = reader.readLine();
				while (line != null) {
					// Lines whose trimmed text starts with '#' are comments. Lines are joined with
					// no separator, so a statement that spans lines needs a space at the end of
					// one line or the start of the next.
					if(!line.trim().toUpperCase().startsWith("#")) {
						content += line;
					}
					line = reader.readLine();
				}
			}
			ArrayList<Object[]> sqls = new ArrayList<Object[]>();
			// Statements are split on every ';', so no statement may contain a semicolon, even
			// inside a quoted value; blank pieces are dropped.
			String[] lines = content.split(";");
			for (String sql : lines) {
				sql = sql.trim();
				if (!sql.isEmpty()) {
					// Single-element arrays carry SQL without a parameter map, unlike
					// saveTopoLocations, which passes SQL and map pairs.
					Object[] sqlItem = new Object[] { sql };
					sqls.add(sqlItem);
				}
			}
			server.updateAppData(sqls);
		} catch (IOException ex) {
			// Read failures are rethrown wrapped, so callers see one exception type.
			throw new ServerActionException(ex);
		}
	}

	public static boolean isTableExists(String tableName) throws ServerActionException {
		return server.isAppTableExist(tableName);
	}

	/**
	 * Maps each saved diagram id to its point.
	 */
	public static HashMap<String, Point> findTopoLocations() throws ServerActionException {
		String sql = " select * from app_z_topo";
		Collection<Map> data = server.findAppDataBySql(sql, new HashMap<String, Object>(), 0, Integer.MAX_VALUE);
		HashMap<String, Point> result = new HashMap<String, Point>();
		for (Iterator<Map> it = data.iterator(); it.hasNext();) {
			Map map = it.next();
			String id = (String) map.get("id");
			int x = (Integer) map.get("x");
			int y = (Integer) map.get("y");
			result.put(id, new Point(x, y));
		}
		return result;
	}

	public static void clearTopoLocations() throws ServerActionException {
		String deleteSql = "delete from app_z_topo";
		server.executeSql(deleteSql);
	}

	/**
	 * Replaces all saved positions: clears the table, then inserts the given ones as one batch; an
	 * empty map only clears.
	 */
	public static void saveTopoLocations(HashMap<String, Point> locations) throws ServerActionException {
		clearTopoLocations();

		// prepare persist data
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		for (String id : locations.keySet()) {
			Point location = locations.get(id);
			Object[] sqlPair = new Object[2];
			String sql = "insert into app_z_topo ";
			sql += " (id, x, y) ";
			sql += " VALUES ";
			sql += " (:id, :x, :y)";
			// prepare param
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("id", id);
			param.put("x", location.x);
			param.put("y", location.y);
			// add to result
			sqlPair[0] = sql;
			sqlPair[1] = param;
			sqls.add(sqlPair);
		}
		// persist
		if (!sqls.isEmpty()) {
			server.updateAppData(sqls);
		}
	}
	
	/**
	 * Builds a LIKE pattern of the type prefix followed by one '_' per order digit: "PO" gives
	 * "PO_____", which matches "PO00042" but not "PO0042" or "PO000042".
	 */
	private static String createLikeSqlForOrderTypeID(String orderTypeID) {
		String sql = orderTypeID;
		for (int i = 0; i < ORDER_NUMBER_LENGTH; i++) {
			sql += "_";
		}
		return sql;
	}
	
	/**
	 * Prompts for an order number and opens the order when found, otherwise shows a not-found
	 * message.
	 */
	public static void showOrderLookupUI(JComponent parent, OrderTypeVO type) {
		final JTextField txtInput = new JTextField();
		txtInput.setColumns(20);
		
		if(type != null) {
			txtInput.setText(type.getId());
		}
		
		// showConfirmDialog blocks the calling thread, so a helper thread waits 50 ms for the
		// dialog to appear, then focuses the field and, on the event thread, puts the caret after
		// the prefilled type prefix.
		final Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				txtInput.requestFocus();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						txtInput.setSelectionStart(txtInput.getText().length());
						txtInput.setSelectionEnd(txtInput.getText().length());
					}
				});
			}
		};
		thread.start();

		String title = "Input Order Number:";
		if(type != null) {
			title = "Input " + type.getName() + " Number:";
			title += "\n For example: " + type.getId();
			// The example pads the type prefix into a full ID ending in 1: for "PO" with 5 digits
			// it shows "PO00001".
			for (int i = 0; i < (AppUtil.ORDER_NUMBER_LENGTH-1); i++) {
				title += "0";
			}
			title += "1";
		}
		Object[] message = new Object[] { title, txtInput };

		int option = JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION) {
			// Surrounding spaces are trimmed before the lookup, and only an exact order ID is
			// accepted.
			String orderID = txtInput.getText().trim();
			try {
				OrderVO orderVO = AppUtil.getOrder(orderID);
				if (orderVO != null) {
					AppUtil.showOrder(orderID);
				}else {
					CommonUI.showMessage(parent, "Order " + orderID + " not found");
				}
			} catch (ServerActionException e) {
				ClientUtil.showException(parent, e);
			}
		}
	}
	
	/**
	 * Codes compare ignoring case, and an unknown code gives an empty string.
	 */
	public static String getAddressTypeDescription(String type) {
		if (type.equalsIgnoreCase(ADDRESS_TYPE_CUSTOMER)) {
			return getString("AppUtil.Customer");
		}
		if (type.equalsIgnoreCase(ADDRESS_TYPE_VENDOR)) {
			return getString("AppUtil.Supplier");
		}
		return "";
	}
	
	/**
	 * Compares category codes, so "C" here means the chemical supplier category, not a customer.
	 */
	public static String getAddressCategoryDescription(String type) {
		if (type.equalsIgnoreCase(ADDRESS_CATEGORY_PRODUCT_VENDOR)) {
			return getString("AppUtil.ProductSupplier");
		}
		if (type.equalsIgnoreCase(ADDRESS_CATEGORY_CHEMICAL_VENDOR)) {
			return getString("AppUtil.ChemicalSupplier");
		}
		return "";
	}
	
}
