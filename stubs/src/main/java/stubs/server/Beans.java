/*
 * Stand-in for the missing application server: builds the client's value objects (whose classes
 * this module cannot name) from rows, and reads them back, through their getters and setters.
 */
package stubs.server;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Beans {
	private Beans() {
	}

	/**
	 * A new object of the class, each value set through the setter of its property (a key such as
	 * "userName" calls setUserName), converted to the setter's type.
	 */
	public static Object create(String className, Map<String, ?> properties) throws Exception {
		Class<?> clazz = Class.forName(className, true, Beans.class.getClassLoader());
		Object bean = clazz.getDeclaredConstructor().newInstance();
		for (Map.Entry<String, ?> e : properties.entrySet())
			set(bean, e.getKey(), e.getValue());
		return bean;
	}

	/** One object per row. */
	public static List<Object> createAll(String className, Collection<Map<String, Object>> rows) throws Exception {
		List<Object> beans = new ArrayList<Object>();
		for (Map<String, Object> row : rows)
			beans.add(create(className, row));
		return beans;
	}

	public static void set(Object bean, String property, Object value) throws Exception {
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
				Class<?> type = m.getParameterTypes()[0];
				if (value == null && type.isPrimitive())
					return;
				m.invoke(bean, convert(value, type));
				return;
			}
		}
	}

	/** The properties of the object, by its getters (getX and isX). */
	public static Map<String, Object> read(Object bean) throws Exception {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Method m : bean.getClass().getMethods()) {
			String n = m.getName();
			if (m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class)
				continue;
			String property = n.startsWith("get") && n.length() > 3 ? n.substring(3)
					: n.startsWith("is") && n.length() > 2 ? n.substring(2) : null;
			if (property != null)
				values.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), m.invoke(bean));
		}
		return values;
	}

	/** The value as the given type: numbers, booleans, text, dates and blobs (to bytes) convert. */
	static Object convert(Object value, Class<?> type) {
		if (value == null || type.isInstance(value))
			return value;
		if (value instanceof java.sql.Blob && type == byte[].class)
			try {
				return ManAccess.bytes(value);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		Class<?> t = type.isPrimitive() ? Database.boxed(type) : type;
		if (t.isInstance(value))
			return value;
		String text = value.toString();
		if (t == String.class)
			return text;
		if (t == Boolean.class)
			return value instanceof Number ? Boolean.valueOf(((Number) value).intValue() != 0)
					: Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text));
		if (t == Character.class)
			return text.isEmpty() ? null : Character.valueOf(text.charAt(0));
		if (java.util.Date.class.isAssignableFrom(t) && value instanceof java.util.Date)
			return new java.sql.Timestamp(((java.util.Date) value).getTime());
		if (java.util.Date.class.isAssignableFrom(t))
			return new java.util.Date(Long.parseLong(text));
		if (text.isEmpty())
			return null;
		BigDecimal number = new BigDecimal(text);
		if (t == Integer.class)
			return Integer.valueOf(number.intValue());
		if (t == Long.class)
			return Long.valueOf(number.longValue());
		if (t == Double.class)
			return Double.valueOf(number.doubleValue());
		if (t == Float.class)
			return Float.valueOf(number.floatValue());
		if (t == Short.class)
			return Short.valueOf(number.shortValue());
		if (t == BigInteger.class)
			return number.toBigInteger();
		if (t == BigDecimal.class)
			return number;
		throw new IllegalArgumentException("Cannot convert " + value + " to " + type.getName());
	}
}
