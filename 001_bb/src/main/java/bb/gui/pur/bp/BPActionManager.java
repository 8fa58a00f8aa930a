package bb.gui.pur.bp;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;

/**
 * The link to a purchase-order boilerplate, opened read-only; boilerplates read once are kept
 * until {@link #clearCache()}.
 */
public class BPActionManager {
	/**
	 * Keyed by the trimmed ID. An ID the server does not find is not cached, so it is looked up
	 * again next time.
	 */
	private static final Map<String, Map> cache = new HashMap<String, Map>();

	private BPActionManager() {
	}

	/** Forgets the boilerplates read, after one was added or changed. */
	public static synchronized void clearCache() {
		cache.clear();
	}

	/**
	 * Synchronized with clearCache, and the server query runs while the lock is held.
	 */
	private static synchronized Map find(String id) throws ServerActionException {
		if (!cache.containsKey(id)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			Map row = RecordLinks.findRow("select bp, description, po_text from po_bp where bp = :id", params);
			if (row == null)
				return null;
			cache.put(id, row);
		}
		return cache.get(id);
	}

	public static void showBpUI(Component parent, String boilerplateId) {
		// A blank ID opens nothing and shows no message.
		if (boilerplateId == null || boilerplateId.trim().isEmpty())
			return;
		try {
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.Boilerplate", boilerplateId.trim()),
					find(boilerplateId.trim()));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}
}
