package bb.gui.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * A combo box whose items are stored codes (what getSelectedItem and setSelectedItem take and a
 * search pane reads) shown by their text: the bundle text of key "&lt;prefix&gt;.&lt;code&gt;", or the
 * code itself with no prefix; a blank code shows as "All" when the box offers it.
 */
public class CodeComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	private final String prefix;

	/**
	 * @param prefix
	 *            the key prefix of the texts, or null to show the codes
	 */
	public CodeComboBox(String prefix, Object[] codes) {
		// A null array gives an empty box.
		super(codes == null ? new Object[0] : codes);
		this.prefix = prefix;
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				// Only the shown text is changed; the model keeps the codes, so getSelectedItem
				// still gives a code.
				return super.getListCellRendererComponent(list, getDisplayText(value), index, selected, focus);
			}
		});
	}

	/** The codes given, in order. */
	public void setCodes(Collection<?> codes) {
		// Replaces the items rather than adding to them.
		removeAllItems();
		for (Object code : codes)
			addItem(code);
	}

	/**
	 * The values of the column in the rows of the SQL (run as it is), for the codes of a box; a
	 * server error is shown and gives none.
	 */
	public static List<Object> queryCodes(String sql, String column) {
		List<Object> codes = new ArrayList<Object>();
		try {
			for (Map row : CompanySettingServerActionManager.getInstance().findAppDataBySql(sql,
					new HashMap<String, Object>(), 0, -1))
				codes.add(row.get(column));
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
		}
		return codes;
	}

	/** The text the code shows as. */
	public String getDisplayText(Object code) {
		if (code == null)
			return "";
		// Checked before the prefix, so a blank code shows "All" with or without a prefix.
		if ("".equals(code))
			return GeneralUtil.getString("CodeComboBox.All");
		// With prefix "DateTypeComboBox" the code "DUEDATE" shows the text of key
		// "DateTypeComboBox.DUEDATE".
		return prefix == null ? code.toString() : GeneralUtil.getString(prefix + "." + code);
	}

	/** The text of the item chosen. */
	public String getSelectedDisplayName() {
		return getDisplayText(getSelectedItem());
	}
}
