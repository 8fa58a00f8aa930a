package calralia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * Library-wide defaults: a key/value store read by the views (chart keys "tchart.*" and the style
 * keys of {@link Element#getStyle(String)}), the named strokes, and the registry of element
 * attachments.
 */
public final class TUIManager {

	/**
	 * All access goes through put and get, which lock this map.
	 */
	private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

	private static final Map<String, Class<?>> ATTACHMENT_CLASSES = new HashMap<String, Class<?>>();

	/**
	 * Guarded by the ATTACHMENT_CLASSES lock, so a name's class and level are always updated
	 * together.
	 */
	private static final Map<String, Integer> ATTACHMENT_LEVELS = new HashMap<String, Integer>();

	static {
		put("tchart.inflexion.visible", Boolean.TRUE);
		put("tchart.inflexion.style", Integer.valueOf(1));
		put("tchart.xscale.line.stroke", "solid");
		put("tchart.xscale.line.color", Color.lightGray);
		put("tchart.xscale.line.visible", Boolean.TRUE);
		put("tchart.line.type", Integer.valueOf(1));
		put("tchart.interrupted.when.null.value", Boolean.FALSE);

		put("label.font", new Font("Dialog", Font.PLAIN, 12));
		put("label.color", Color.black);
		put("label.visible", Boolean.TRUE);
		put("label.xoffset", Integer.valueOf(0));
		put("label.yoffset", Integer.valueOf(0));
		put("custom.draw.fill.color", new Color(102, 153, 204));
		put("link.color", new Color(102, 102, 153));
		put("chart.value", Double.valueOf(0));
	}

	private TUIManager() {
	}

	public static void put(String key, Object value) {
		synchronized (DEFAULTS) {
			// A null value deletes the key, so get returns null again.
			if (value == null) {
				DEFAULTS.remove(key);
			} else {
				DEFAULTS.put(key, value);
			}
		}
	}

	public static Object get(String key) {
		synchronized (DEFAULTS) {
			return DEFAULTS.get(key);
		}
	}

	public static boolean getBoolean(String key) {
		Object value = get(key);
		// A missing key or a value of another type gives false; getInt likewise gives 0, and
		// getColor and getFont give null.
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : false;
	}

	public static int getInt(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public static String getString(String key) {
		Object value = get(key);
		// Any non-null value is turned into text with toString.
		return value == null ? null : value.toString();
	}

	public static Color getColor(String key) {
		Object value = get(key);
		return value instanceof Color ? (Color) value : null;
	}

	public static Font getFont(String key) {
		Object value = get(key);
		return value instanceof Font ? (Font) value : null;
	}

	/**
	 * Strokes by name: "solid", "broken", "dot" and "zigzag", each optionally followed by a width
	 * ("solid.3"); "zigzag" also takes "small", "middle" or "large" for the wave size
	 * ("zigzag.middle"). Unknown names give a 1-pixel solid stroke.
	 */
	public static Stroke getStrokeByType(String type) {
		if (type == null) {
			return CalraLiaConst.BASIC_STROKE;
		}
		// "zigzag.large.2" gives kind "zigzag", wave 5 and width 2. Later parts override earlier
		// ones.
		String[] parts = type.split("\\.");
		String kind = parts[0];
		float width = 1f;
		float wave = 3f;
		for (int i = 1; i < parts.length; i++) {
			String part = parts[i];
			if (part.equals("small")) {
				wave = 2f;
			} else if (part.equals("middle")) {
				wave = 3f;
			} else if (part.equals("large")) {
				wave = 5f;
			} else {
				try {
					// Dots split the name, so "solid.2.5" gives the parts "2" and "5", and the
					// width ends up 5.
					width = Float.parseFloat(part);
				} catch (NumberFormatException ex) {
					// an unknown modifier keeps the default width
				}
			}
		}
		if (kind.equals("broken")) {
			// The dashes scale with the width: at width 2 the pattern is 12 on and 8 off.
			return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					new float[] { 6f * width, 4f * width }, 0f);
		}
		if (kind.equals("dot")) {
			// Dashes that are almost zero long, with round caps, draw dots as wide as the line,
			// spaced 3 widths apart.
			return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f,
					new float[] { 0.1f, 3f * width }, 0f);
		}
		if (kind.equals("zigzag")) {
			return new ZigzagStroke(new BasicStroke(width), wave);
		}
		// An unknown kind gives a solid stroke, still with any width that was parsed.
		return new BasicStroke(width);
	}

	/**
	 * Registers the attachment class that views create for the attachment name given to
	 * {@link Element#addAttachment(String)}. Views instantiate it with (String name, ElementUI ui).
	 */
	public static void registerAttachment(String name, Class<?> attachmentClass) {
		registerAttachment(name, attachmentClass, 0);
	}

	/**
	 * @param level paint order among the attachments of one element: higher levels are painted
	 *            later, over lower ones
	 */
	public static void registerAttachment(String name, Class<?> attachmentClass, int level) {
		synchronized (ATTACHMENT_CLASSES) {
			ATTACHMENT_CLASSES.put(name, attachmentClass);
			ATTACHMENT_LEVELS.put(name, Integer.valueOf(level));
		}
	}

	public static Class<?> getAttachmentClass(String name) {
		synchronized (ATTACHMENT_CLASSES) {
			return ATTACHMENT_CLASSES.get(name);
		}
	}

	public static int getAttachmentLevel(String name) {
		synchronized (ATTACHMENT_CLASSES) {
			Integer level = ATTACHMENT_LEVELS.get(name);
			// An unregistered name gives level 0.
			return level == null ? 0 : level.intValue();
		}
	}

	/**
	 * Strokes the path as a zigzag of the given amplitude running along it.
	 */
	private static class ZigzagStroke implements Stroke {

		private final Stroke stroke;

		private final float wave;

		ZigzagStroke(Stroke stroke, float wave) {
			this.stroke = stroke;
			this.wave = wave;
		}

		public Shape createStrokedShape(Shape shape) {
			GeneralPath result = new GeneralPath();
			// Flattened with flatness 1.0, so curves arrive as straight segments.
			PathIterator it = shape.getPathIterator(null, 1.0);
			float[] c = new float[6];
			float lastX = 0, lastY = 0, moveX = 0, moveY = 0;
			// The side carries over between segments, so the zigzag keeps alternating around
			// corners.
			int side = 1;
			while (!it.isDone()) {
				int type = it.currentSegment(c);
				if (type == PathIterator.SEG_MOVETO) {
					lastX = moveX = c[0];
					lastY = moveY = c[1];
					result.moveTo(lastX, lastY);
				} else {
					// A close segment runs back to the start of the subpath.
					float x = type == PathIterator.SEG_CLOSE ? moveX : c[0];
					float y = type == PathIterator.SEG_CLOSE ? moveY : c[1];
					double dx = x - lastX;
					double dy = y - lastY;
					double length = Math.sqrt(dx * dx + dy * dy);
					// Example: length 20 and wave 3 give 20 / 6 = 3 steps. Anything shorter than 2
					// * wave, including zero length, gives 0 steps and stays straight, so the
					// divisions below never run on zero.
					int steps = (int) (length / (wave * 2));
					for (int i = 1; i <= steps; i++) {
						double t = i / (double) steps;
						// The unit normal of the segment scaled by the wave, flipped to the other
						// side at each step.
						double nx = -dy / length * wave * side;
						double ny = dx / length * wave * side;
						// Each peak sits in the middle of its step: with 3 steps at t = 1/6, 1/2
						// and 5/6.
						double px = lastX + dx * (t - 0.5 / steps);
						double py = lastY + dy * (t - 0.5 / steps);
						result.lineTo((float) (px + nx), (float) (py + ny));
						side = -side;
					}
					result.lineTo(x, y);
					lastX = x;
					lastY = y;
				}
				it.next();
			}
			// The zigzag is a bare path; the wrapped stroke gives it its width.
			return stroke.createStrokedShape(result);
		}
	}
}
