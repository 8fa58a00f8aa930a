package bb.gui.server;

import bb.common.CompanyVO;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Client side of the company-setting module: company data, app properties, and the generic SQL
 * that the apps run over their own tables.
 */
public class CompanySettingServerActionManager {
	private static final String ACCESS = "CompanySettingAccess";
	private static CompanySettingServerActionManager instance = null;
	/** The company settings as last read from the server; null until read or after clearCache. */
	private static CompanyVO companySettings = null;

	private CompanySettingServerActionManager() {
	}

	public static synchronized CompanySettingServerActionManager getInstance() {
		if (instance == null)
			instance = new CompanySettingServerActionManager();
		return instance;
	}

	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	@SuppressWarnings("unchecked")
	public Collection<Map> findAppDataBySql(String sql, HashMap<String, Object> params, int firstIndex, int maxLength)
			throws ServerActionException {
		return (Collection<Map>) invoke("findAppDataBySql", new Object[] { sql, params, firstIndex, maxLength },
				new Class[] { String.class, HashMap.class, int.class, int.class });
	}

	public int getAppDataCountBySql(String sql, HashMap<String, Object> params) throws ServerActionException {
		return (Integer) invoke("getAppDataCountBySql", new Object[] { sql, params },
				new Class[] { String.class, HashMap.class });
	}

	public void updateAppData(String sql, HashMap<String, Object> params) throws ServerActionException {
		invoke("updateAppData", new Object[] { sql, params }, new Class[] { String.class, HashMap.class });
	}

	/**
	 * Runs each {sql} or {sql, params} item in one transaction.
	 */
	public void updateAppData(ArrayList<Object[]> batch) throws ServerActionException {
		invoke("updateAppData", new Object[] { batch }, new Class[] { ArrayList.class });
	}

	public void executeSql(String sql) throws ServerActionException {
		invoke("executeSql", new Object[] { sql }, new Class[] { String.class });
	}

	public Object queryBySql(String sql) throws ServerActionException {
		return invoke("queryBySql", new Object[] { sql }, new Class[] { String.class });
	}

	@SuppressWarnings("unchecked")
	public Collection<Object> findCustomSearchResult(ArrayList<String> sqls, HashMap<String, Object> params,
			Object agent, int firstIndex, int maxLength) throws ServerActionException {
		return (Collection<Object>) invoke("findCustomSearchResult",
				new Object[] { sqls, params, agent, firstIndex, maxLength },
				new Class[] { ArrayList.class, HashMap.class, Object.class, int.class, int.class });
	}

	public int getCustomSearchResultCount(ArrayList<String> sqls, HashMap<String, Object> params)
			throws ServerActionException {
		return (Integer) invoke("getCustomSearchResultCount", new Object[] { sqls, params },
				new Class[] { ArrayList.class, HashMap.class });
	}

	public void createAppTable(String tableName, String definition) throws ServerActionException {
		invoke("createAppTable", new Object[] { tableName, definition }, new Class[] { String.class, String.class });
	}

	public void dropAppTable(String tableName) throws ServerActionException {
		invoke("dropAppTable", new Object[] { tableName }, new Class[] { String.class });
	}

	public void createAppColumn(String tableName, String columnName, String definition) throws ServerActionException {
		invoke("createAppColumn", new Object[] { tableName, columnName, definition },
				new Class[] { String.class, String.class, String.class });
	}

	public void dropAppColumn(String tableName, String columnName) throws ServerActionException {
		invoke("dropAppColumn", new Object[] { tableName, columnName }, new Class[] { String.class, String.class });
	}

	public boolean isAppTableExist(String tableName) throws ServerActionException {
		return (Boolean) invoke("isAppTableExist", new Object[] { tableName }, new Class[] { String.class });
	}

	public String getAppProperty(String name) throws ServerActionException {
		return (String) invoke("getAppProperty", new Object[] { name }, new Class[] { String.class });
	}

	/**
	 * A null value clears the property.
	 */
	public void setAppProperty(String name, String value) throws ServerActionException {
		invoke("setAppProperty", new Object[] { name, value }, new Class[] { String.class, String.class });
	}

	/**
	 * The settings of the company of the login, read once and then kept until clearCache.
	 */
	public CompanyVO getCompanySettings() throws ServerActionException {
		synchronized (CompanySettingServerActionManager.class) {
			if (companySettings == null)
				companySettings = (CompanyVO) invoke("getCompanySettings", new Object[] {}, new Class[] {});
			return companySettings;
		}
	}

	/**
	 * Saves every property of the settings; the next getCompanySettings reads them again.
	 */
	public void updateCompanySettings(CompanyVO vo) throws ServerActionException {
		invoke("updateCompanySettings", new Object[] { vo }, new Class[] { CompanyVO.class });
		clearCache();
	}

	/**
	 * Forgets the company settings read so far, e.g. after the target server changed.
	 */
	public static synchronized void clearCache() {
		companySettings = null;
	}
}
