package bb.gui.base;

import bb.gui.ClientUtil;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.Collection;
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
		// No cell is ever editable; the view is read-only.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Field", "Value" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Top-level fields get no prefix.
		addRows(model, "", record);
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		ClientUtil.setupWindow(this);
	}

	/**
	 * A row for each field of the record; a field holding a record (a key ...) or a collection of
	 * records gets a row for each of their fields, named after the field and the item's number.
	 */
	static void addRows(DefaultTableModel model, String prefix, Object record) {
		for (Map.Entry<String, Object> field : getFields(record).entrySet()) {
			String name = prefix + field.getKey();
			Object value = field.getValue();
			if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
				int number = 0;
				for (Object item : (Collection<?>) value)
					addValue(model, name + " " + (++number), item);
			} else
				addValue(model, name, value);
		}
	}

	private static void addValue(DefaultTableModel model, String name, Object value) {
		// Nulls, enums, arrays and java.* values such as strings, numbers, dates and collections
		// become one cell each. Anything else is walked as a nested record, its rows prefixed
		// "name: ".
		if (value == null || value instanceof Enum || value.getClass().isArray()
				|| value.getClass().getName().startsWith("java."))
			model.addRow(new Object[] { name, value });
		else
			addRows(model, name + ": ", value);
	}

	/**
	 * The fields of the record by name.
	 */
	static Map<String, Object> getFields(Object record) {
		// The TreeMap keeps the rows sorted by field name.
		Map<String, Object> fields = new TreeMap<String, Object>();
		if (record instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) record).entrySet())
				fields.put(String.valueOf(e.getKey()), e.getValue());
			return fields;
		}
		for (Method m : record.getClass().getMethods()) {
			String name = m.getName();
			// Only no-argument methods count, and getClass from Object is skipped.
			if (m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class)
				continue;
			// getX and isX both give the field X. A method named only "get" or "is" is not a
			// field.
			String field = name.startsWith("get") && name.length() > 3 ? name.substring(3)
					: name.startsWith("is") && name.length() > 2 ? name.substring(2) : null;
			if (field == null)
				continue;
			try {
				fields.put(field, m.invoke(record));
			} catch (Exception ex) {
				// A getter that throws shows the exception's text as its value, so one failing
				// field does not stop the view.
				fields.put(field, ex.toString());
			}
		}
		return fields;
	}
}
