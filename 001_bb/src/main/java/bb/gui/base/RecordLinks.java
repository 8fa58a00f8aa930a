package bb.gui.base;

import java.awt.Component;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * What the links to records whose own screens are outside this client share: the record the
 * server returns opens in a {@link RecordViewUI} tab; no record gives the "no data" message.
 */
public class RecordLinks {
	private RecordLinks() {
	}

	/** Opens the record in a tab titled with the title; null shows "no data". */
	public static void show(Component parent, String title, Object record) {
		// A null record gives the no-data message instead of an empty tab.
		if (record == null) {
			CommonUI.showNoData(parent);
			return;
		}
		AbstractMainUI.getInstance().showTab(new RecordViewUI(title, record));
	}

	/** The first row of the query (columns by label), or null. */
	public static Map findRow(String sql, HashMap<String, Object> params) throws ServerActionException {
		// Only one row is asked for. An empty result gives null, not an exception.
		Collection<Map> rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(sql, params, 0, 1);
		return rows.isEmpty() ? null : rows.iterator().next();
	}

	/** Opens the first row of the query, the one whose key column equals the key. */
	public static void showRow(Component parent, String title, String sql, String key) {
		// A null or blank key opens nothing and shows no message.
		if (key == null || key.trim().isEmpty())
			return;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The SQL must name its parameter "key". The value is trimmed, matching the blank test
		// above.
		params.put("key", key.trim());
		try {
			show(parent, title, findRow(sql, params));
		} catch (ServerActionException ex) {
			// A server error is shown over the parent, and no tab opens.
			ClientUtil.showException(parent, ex);
		}
	}
}
