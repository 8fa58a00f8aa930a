package bb.common;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Small helpers for dates, images, texts and bean properties.
 */
public class BB2Util {
	private BB2Util() {
	}

	/** The same day at 00:00:00.000, or null. */
	public static Date getDateWithoutTime(Date date) {
		if (date == null)
			return null;
		// The default time zone decides which day the instant falls on.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The first day of the date's month, at 00:00. */
	public static Date getMonthFirstDate(Date date) {
		// A null date throws here, since Calendar.setTime does not take null.
		Calendar c = Calendar.getInstance();
		c.setTime(getDateWithoutTime(date));
		// For example, 17 March 14:30 gives 1 March 00:00.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** The image the bytes hold, or null when there are none or they are no image. */
	public static ImageIcon getImageIconFromByteArray(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		// An ImageIcon built from bytes that cannot be decoded reports a width of -1, hence the
		// check.
		ImageIcon icon = new ImageIcon(bytes);
		return icon.getIconWidth() > 0 ? icon : null;
	}

	/** The image as PNG bytes, or null when there is none. */
	public static byte[] getByteArrayFromImageIcon(ImageIcon icon) {
		if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0)
			return null;
		// ARGB keeps any transparency, and PNG stores it.
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.drawImage(icon.getImage(), 0, 0, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			// Turned into an unchecked exception so callers need no handler.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The date at its last millisecond (23:59:59.999). */
	public static Date getDateWithMaxTime(Date date) {
		// The date must not be null.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		// The 999 ms make an "up to this date" comparison cover the whole day.
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	/** Whether the text has other than blanks. */
	public static boolean isNotEmptyString(String text) {
		// Null, "" and "   " all give false.
		return text != null && text.trim().length() > 0;
	}

	/** The value of the bean's property, read by its getter (getX or isX). */
	public static Object getObjectBeanValue(Object bean, String property) throws Exception {
		// Only the first letter is upper-cased, so "accountNumber" reads getAccountNumber. An
		// empty property throws.
		String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		// getMethods includes inherited public methods. The first no-argument getX or isX found is
		// called, and their order is not set. A getter's own exception arrives wrapped in
		// InvocationTargetException.
		for (Method m : bean.getClass().getMethods())
			if (m.getParameterTypes().length == 0 && (m.getName().equals("get" + name) || m.getName().equals("is" + name)))
				return m.invoke(bean);
		throw new NoSuchMethodException(bean.getClass().getName() + ".get" + name);
	}

	/** Sets the bean's property by its one-argument setter. */
	public static void setBeanValue(Object bean, String property, Object value) throws Exception {
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Method m : bean.getClass().getMethods()) {
			// Only the name and the argument count are matched, not the type. With overloaded
			// setters, whichever is listed first is called, and a value of the wrong type throws
			// IllegalArgumentException.
			if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
				m.invoke(bean, value);
				return;
			}
		}
		throw new NoSuchMethodException(bean.getClass().getName() + "." + name);
	}

	/**
	 * Adds each number of the source to the number of the same key in the target (a key the
	 * target lacks takes the source's number); nothing happens when either map is null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void mergeNumberMap(Map target, Map source) {
		if (target == null || source == null)
			return;
		// Numbers are added through their text as BigDecimal, so types can mix: Integer 2 plus
		// Double 1.5 gives 3.5.
		for (Object o : source.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			Object old = target.get(e.getKey());
			// When the target lacks the key or either side is not a Number, the source value
			// replaces the target's.
			if (old instanceof Number && e.getValue() instanceof Number)
				target.put(e.getKey(), new BigDecimal(old.toString()).add(new BigDecimal(e.getValue().toString())));
			else
				target.put(e.getKey(), e.getValue());
		}
	}
}
