/*
 * The column attributes are built by reflection over the value class. Each column key is
 * BB2Node.PREFIX plus the field name, so BB2Node reads the cell from the row's user object through
 * its getter. The getter's return type chooses the renderer.
 */
package bb.gui.base;

import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;

/**
 * The table of a list screen that shows its value objects as they are: one read-only column per
 * readable property of the value class, in the order the class (superclasses first) declares
 * them, titled by the property name in words ("orderNumber" as "Order Number").
 */
public class BaseListTable extends HyperElementTable {
	private static final long serialVersionUID = 1L;

	public BaseListTable(Class<?> voClass) {
		registerElementClassAttributes(BB2Node.class, createAttributes(voClass));
		initExtendColumn();
	}

	private static List<ElementAttribute> createAttributes(Class<?> voClass) {
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Walking up and inserting at the front puts superclasses first: for B extends A the list
		// is [A, B]. A null class gives no columns.
		for (Class<?> c = voClass; c != null && c != Object.class; c = c.getSuperclass())
			classes.add(0, c);
		List<String> names = new ArrayList<String>();
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				// The names check gives a field that a subclass redeclares only one column, at the
				// superclass's place.
				if (Modifier.isStatic(field.getModifiers()) || names.contains(field.getName()))
					continue;
				// Looked up among the public methods of the value class itself, inherited ones
				// included, so a field with no public getter gets no column.
				Method getter = findGetter(voClass, field.getName());
				if (getter == null)
					continue;
				names.add(field.getName());
				attributes.add(createClientProperty(BB2Node.PREFIX + field.getName(), toTitle(field.getName()), false,
						createRenderer(getter.getReturnType())));
			}
		}
		return attributes;
	}

	private static Method findGetter(Class<?> type, String name) {
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				return type.getMethod(prefix + suffix);
			} catch (NoSuchMethodException ex) {
				// try the next prefix
			}
		}
		return null;
	}

	private static TableCellRenderer createRenderer(Class<?> type) {
		if (Date.class.isAssignableFrom(type))
			return new DateRenderer();
		// Every primitive except boolean counts as a number here.
		if (Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != boolean.class))
			return new NumberRenderer();
		if (type == Boolean.class || type == boolean.class)
			return new BooleanRenderer();
		return new LeftRenderer();
	}

	/**
	 * "orderNumber" as "Order Number".
	 */
	static String toTitle(String name) {
		StringBuilder title = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i == 0)
				title.append(Character.toUpperCase(c));
			else if (Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1)))
				title.append(' ').append(c);
			else
				title.append(c);
		}
		return title.toString();
	}
}
