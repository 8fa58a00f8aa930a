package bb.gui.base;

import bb.gui.ClientUtil;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The one read-only view of a record whose own screen is not part of this client (an invoice, a
 * purchase order, a part ...): each field of the record with its value, as the server sent it.
 */
public class RecordViewUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	/**
	 * @param record
	 *            a value object (its getters are the fields) or a map of field to value
	 */
	public RecordViewUI(String title, Object record) {
		setTitle(title);
		setLayout(new BorderLayout());
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Field", "Value" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Map.Entry<String, Object> field : getFields(record).entrySet())
			model.addRow(new Object[] { field.getKey(), field.getValue() });
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		ClientUtil.setupWindow(this);
	}

	/**
	 * The fields of the record by name.
	 */
	static Map<String, Object> getFields(Object record) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		if (record instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) record).entrySet())
				fields.put(String.valueOf(e.getKey()), e.getValue());
			return fields;
		}
		for (Method m : record.getClass().getMethods()) {
			String name = m.getName();
			if (m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class)
				continue;
			String field = name.startsWith("get") && name.length() > 3 ? name.substring(3)
					: name.startsWith("is") && name.length() > 2 ? name.substring(2) : null;
			if (field == null)
				continue;
			try {
				fields.put(field, m.invoke(record));
			} catch (Exception ex) {
				fields.put(field, ex.toString());
			}
		}
		return fields;
	}
}
