package bb.gui.swing.renderer;

import bb.gui.ClientUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.RecordLinks;
import bb.gui.base.RecordViewUI;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.LeftHyperRenderer;

import java.awt.Component;
import java.util.HashMap;

/**
 * A link to a record whose own screen is not part of this client (a part, a work center, an
 * address ...). The cell shows the record's key: the value itself, or the first key property of a
 * key object (a PartPK shows its partNumber). A click fetches the record from the server with the
 * renderer's SQL and opens it in the generic {@link RecordViewUI}.
 */
public abstract class RecordLinkRenderer extends LeftHyperRenderer implements ActionRenderer {
	private static final long serialVersionUID = 1L;

	private final String kind;

	private final String sql;

	private final String[] keys;

	/**
	 * @param kind
	 *            the kind of record, the start of the view's title
	 * @param sql
	 *            the query of the record, with one :name parameter per key
	 * @param keys
	 *            the parameter names; with more than one, the properties of the key object
	 */
	protected RecordLinkRenderer(String kind, String sql, String... keys) {
		this.kind = kind;
		this.sql = sql;
		// The order of keys must match: the first key is the one shown in the cell and in the
		// title.
		this.keys = keys;
	}

	protected void setValue(Object value) {
		// Only the first key is shown, so a PartPK shows its part number and not its type.
		Object key = getKey(value, 0);
		super.setValue(key);
		setToolTipText(key == null ? null : kind + " " + key);
	}

	/**
	 * The key part of the value: the value itself for a plain value, else its property.
	 */
	private Object getKey(Object value, int index) {
		// A plain value answers only the first key; every later key of a plain value is null.
		if (value == null || value instanceof String || value instanceof Number)
			return index == 0 ? value : null;
		// Any other object is read by property name, so each key must name one of its properties.
		return BB2Node.getProperty(value, keys[index]);
	}

	public void actionPerformed(Component parent, Object value) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			Object key = getKey(value, i);
			// A missing key is bound as an empty string, not null.
			params.put(keys[i], key == null ? "" : key.toString());
		}
		try {
			// The title is the kind followed by the first key, as in "Part P100".
			RecordLinks.show(parent, kind + " " + params.get(keys[0]), RecordLinks.findRow(sql, params));
		} catch (Exception ex) {
			// A lookup failure is shown to the user rather than failing the click.
			ClientUtil.showException(parent, ex);
		}
	}
}
