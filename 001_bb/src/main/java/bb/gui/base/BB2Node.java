package bb.gui.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import calralia.CalraLiaConst;
import calralia.Node;

/**
 * A table or tree row that stands for a value object, its user object.
 * <p>
 * Client properties whose key starts with "bb2." are read from the user object instead of being
 * stored:
 * <ul>
 * <li>"bb2.part.name": the getter chain getPart().getName() (is-getters for booleans; a map on
 * the way is read by key); null when a link of the chain is null;</li>
 * <li>"bb2.text:Delete": the literal text after "text:";</li>
 * <li>"bb2.Object:a.b.Pair(java.lang.String,java.util.Date):name+date": a new a.b.Pair made with
 * the constructor of those parameter types from the user object's properties name and date;
 * without the parameter list, the public constructor that takes that many arguments, or the
 * no-argument constructor and the setters of the properties.</li>
 * </ul>
 * Putting such a property writes it to the user object through the setter of the last link (a
 * text is converted to the setter's type), and fires the same event as any client property. A
 * "bb2." property the user object cannot take is stored like any other, and then wins over the
 * user object when read.
 */
public class BB2Node extends Node {

	/**
	 * The prefix of client properties that are read from the user object.
	 */
	public static final String PREFIX = "bb2.";

	private static final String TEXT = "text:";

	private static final String OBJECT = "Object:";

	public BB2Node() {
	}

	public BB2Node(Object id) {
		super(id);
	}

	/**
	 * A stored value wins over the user object. "text:" needs no user object; other "bb2." keys
	 * give null without one.
	 */
	public Object getClientProperty(String key) {
		Object stored = super.getClientProperty(key);
		if (stored != null || key == null || !key.startsWith(PREFIX)) {
			return stored;
		}
		String path = key.substring(PREFIX.length());
		if (path.startsWith(TEXT)) {
			return path.substring(TEXT.length());
		}
		Object vo = getUserObject();
		if (vo == null) {
			return null;
		}
		if (path.startsWith(OBJECT)) {
			return createObject(vo, path.substring(OBJECT.length()));
		}
		return getProperty(vo, path);
	}

	public void putClientProperty(String key, Object value) {
		// A key that already has a stored value, and "text:" and "Object:" keys, are always
		// stored.
		if (key != null && key.startsWith(PREFIX) && super.getClientProperty(key) == null) {
			String path = key.substring(PREFIX.length());
			Object vo = getUserObject();
			if (vo != null && !path.startsWith(TEXT) && !path.startsWith(OBJECT)) {
				Object old = getProperty(vo, path);
				if (setProperty(vo, path, value)) {
					// The new value is read back from the user object, so the event carries it
					// after conversion, not as passed.
					firePropertyChange(CalraLiaConst.CLIENT_PROPERTY_PREFIX + key, old, getProperty(vo, path));
					return;
				}
			}
		}
		super.putClientProperty(key, value);
	}

	/**
	 * The value at the dotted path of the bean (or map); null when a link is null or missing.
	 */
	public static Object getProperty(Object bean, String path) {
		Object current = bean;
		// Example: "part.name" reads getPart(), then getName() of its result, or its "name" entry
		// when it is a map.
		for (String name : path.split("\\.")) {
			if (current == null) {
				return null;
			}
			current = getSimpleProperty(current, name);
		}
		return current;
	}

	@SuppressWarnings("rawtypes")
	private static Object getSimpleProperty(Object bean, String name) {
		if (bean instanceof Map) {
			return ((Map) bean).get(name);
		}
		Method getter = findGetter(bean.getClass(), name);
		if (getter == null) {
			return null;
		}
		try {
			return getter.invoke(bean);
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot read " + name + " of " + bean.getClass().getName(), ex);
		}
	}

	private static Method findGetter(Class<?> type, String name) {
		String suffix = capitalize(name);
		Method is = null;
		for (Method m : type.getMethods()) {
			if (m.getParameterTypes().length != 0) {
				continue;
			}
			// A get method wins over an is method whatever order getMethods() gives. The is method
			// is used only when there is no get method.
			if (m.getName().equals("get" + suffix)) {
				return m;
			}
			if (m.getName().equals("is" + suffix)) {
				is = m;
			}
		}
		return is;
	}

	/**
	 * Writes the value at the dotted path; false when a link is null or there is no setter.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static boolean setProperty(Object bean, String path, Object value) {
		int dot = path.lastIndexOf('.');
		// The links before the last are read with getProperty. A null link gives false, and the
		// caller then stores the value.
		Object target = dot < 0 ? bean : getProperty(bean, path.substring(0, dot));
		String name = path.substring(dot + 1);
		if (target == null) {
			return false;
		}
		if (target instanceof Map) {
			((Map) target).put(name, value);
			return true;
		}
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals("set" + capitalize(name)) && m.getParameterTypes().length == 1) {
				try {
					m.invoke(target, convert(value, m.getParameterTypes()[0]));
					return true;
				} catch (IllegalArgumentException ex) {
					// another setter of that name may take the value
				} catch (Exception ex) {
					throw new IllegalStateException("Cannot set " + name + " of " + target.getClass().getName(), ex);
				}
			}
		}
		return false;
	}

	/**
	 * The value as the type: texts become numbers or booleans (an empty text null).
	 */
	static Object convert(Object value, Class<?> type) {
		if (!(value instanceof String) || type == String.class || type == Object.class) {
			return value;
		}
		// Commas are dropped: "1,234.5" becomes 1234.5 for a BigDecimal.
		String text = ((String) value).trim().replace(",", "");
		if (text.isEmpty()) {
			// A null for a primitive setter makes invoke fail, so that setter is skipped.
			return null;
		}
		if (type == BigDecimal.class) {
			return new BigDecimal(text);
		}
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(text);
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf(text);
		}
		if (type == Double.class || type == double.class) {
			return Double.valueOf(text);
		}
		if (type == Float.class || type == float.class) {
			return Float.valueOf(text);
		}
		if (type == Short.class || type == short.class) {
			return Short.valueOf(text);
		}
		if (type == BigInteger.class) {
			return new BigInteger(text);
		}
		if (type == Boolean.class || type == boolean.class) {
			// Any text but "true", ignoring case, is false.
			return Boolean.valueOf(text);
		}
		return value;
	}

	/**
	 * Builds the object that "a.b.Type[(param types)]:p1+p2" names from the bean's properties.
	 */
	static Object createObject(Object bean, String spec) {
		// The spec must hold a ':', or substring throws. Example: "a.b.Pair:name+date" gives the
		// type "a.b.Pair" and the names name and date.
		int colon = spec.lastIndexOf(':');
		String typeSpec = spec.substring(0, colon);
		String[] names = spec.substring(colon + 1).split("\\+");
		Object[] args = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			args[i] = getProperty(bean, names[i]);
		}
		try {
			int paren = typeSpec.indexOf('(');
			if (paren >= 0) {
				Class<?> type = loadClass(typeSpec.substring(0, paren));
				// The parameter list is taken to run to the last character, which must be ')'.
				String list = typeSpec.substring(paren + 1, typeSpec.length() - 1).trim();
				String[] typeNames = list.isEmpty() ? new String[0] : list.split(",");
				Class<?>[] parameterTypes = new Class<?>[typeNames.length];
				for (int i = 0; i < typeNames.length; i++) {
					parameterTypes[i] = loadClass(typeNames[i].trim());
				}
				return type.getConstructor(parameterTypes).newInstance(args);
			}
			Class<?> type = loadClass(typeSpec);
			for (Constructor<?> c : type.getConstructors()) {
				if (c.getParameterTypes().length == args.length && accepts(c.getParameterTypes(), args)) {
					return c.newInstance(args);
				}
			}
			// With no fitting constructor, a no-argument constructor is needed. The setters then
			// receive the values by the same names, and a property without a setter is left unset.
			Object result = type.getConstructor().newInstance();
			for (int i = 0; i < names.length; i++) {
				setProperty(result, names[i], args[i]);
			}
			return result;
		} catch (Exception ex) {
			throw new IllegalArgumentException("Cannot create " + spec, ex);
		}
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		for (int i = 0; i < types.length; i++) {
			// A primitive parameter takes any non-null argument here; newInstance then unboxes it
			// or fails.
			if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i])) {
				return false;
			}
			if (args[i] == null && types[i].isPrimitive()) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> loadClass(String name) throws ClassNotFoundException {
		// The context class loader is tried first, then the loader of this class.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(name, true, loader);
			} catch (ClassNotFoundException ex) {
				// fall back to this class's loader
			}
		}
		return Class.forName(name);
	}

	private static String capitalize(String name) {
		return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
