package calralia;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.Timer;

/**
 * Static helpers: images and icons by URL or registered key, strokes, fonts, windows, event names
 * and geometry.
 */
public final class CalraLiaUtil {

	/**
	 * Holds registered icons, loaded icons, tinted icons under "url#argb", and null for names that
	 * failed to load.
	 */
	private static final Map<String, ImageIcon> IMAGE_ICONS = new HashMap<String, ImageIcon>();

	private static final Random RANDOM = new Random();

	private CalraLiaUtil() {
	}

	/**
	 * Makes the icon available under the key, which may then be used wherever an image URL is
	 * expected (for example {@link Element#setImage(String)}).
	 */
	public static void registerImageIcon(String key, ImageIcon icon) {
		synchronized (IMAGE_ICONS) {
			IMAGE_ICONS.put(key, icon);
		}
	}

	/**
	 * Looks the URL up among the registered keys, then as a class-path resource, then as a URL.
	 * Loaded icons are cached. Returns null for null, "-" and anything not found.
	 */
	public static ImageIcon getImageIcon(String url) {
		if (url == null || url.equals("-") || url.isEmpty()) {
			return null;
		}
		synchronized (IMAGE_ICONS) {
			ImageIcon icon = IMAGE_ICONS.get(url);
			// containsKey tells a cached failure from an absent entry, so a name that once failed
			// is not loaded again.
			if (icon == null && !IMAGE_ICONS.containsKey(url)) {
				icon = loadImageIcon(url);
				IMAGE_ICONS.put(url, icon);
			}
			return icon;
		}
	}

	private static ImageIcon loadImageIcon(String url) {
		URL resource = CalraLiaUtil.class.getResource(url);
		if (resource == null) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader != null) {
				// Class-loader resource names take no leading slash, so it is stripped.
				resource = loader.getResource(url.startsWith("/") ? url.substring(1) : url);
			}
		}
		// A colon after at least two characters is needed for a scheme, so a one-letter drive such
		// as "C:" is not taken for a URL.
		if (resource == null && url.indexOf(':') > 1) {
			try {
				resource = new URL(url);
			} catch (IOException ex) {
				resource = null;
			}
		}
		if (resource == null) {
			return null;
		}
		ImageIcon icon = new ImageIcon(resource);
		// An icon of width zero or less did not load and counts as not found.
		return icon.getIconWidth() > 0 ? icon : null;
	}

	/**
	 * The icon with the colour laid over its opaque pixels at half strength; cached per URL and
	 * colour.
	 */
	public static ImageIcon getImageIcon(String url, Color color) {
		if (color == null) {
			return getImageIcon(url);
		}
		// Opaque red, for example, gives the key "x.png#ffff0000".
		String key = url + "#" + Integer.toHexString(color.getRGB());
		synchronized (IMAGE_ICONS) {
			if (IMAGE_ICONS.containsKey(key)) {
				return IMAGE_ICONS.get(key);
			}
		}
		// The build runs outside the lock, so two threads may tint the same icon. The later
		// registration replaces the earlier one.
		ImageIcon source = getImageIcon(url);
		ImageIcon tinted = null;
		if (source != null) {
			BufferedImage image = new BufferedImage(source.getIconWidth(), source.getIconHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.drawImage(source.getImage(), 0, 0, null);
			// SRC_ATOP paints only where the image already has alpha, so transparent pixels stay
			// transparent.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.5f));
			g.setColor(color);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.dispose();
			tinted = new ImageIcon(image);
		}
		// A null result is cached too, so a missing source is not retried for this colour.
		registerImageIcon(key, tinted);
		return tinted;
	}

	public static Icon getIcon(String url) {
		return getImageIcon(url);
	}

	public static Image getImage(String url) {
		ImageIcon icon = getImageIcon(url);
		return icon == null ? null : icon.getImage();
	}

	/**
	 * Encodes the image in the given ImageIO format, for example "png".
	 */
	public static byte[] getByteArrayFromImage(Image image, String format) {
		ImageIcon loaded = new ImageIcon(image);
		// BufferedImage refuses a zero size, so an image with no size still gives a 1×1 buffer.
		int width = Math.max(1, loaded.getIconWidth());
		int height = Math.max(1, loaded.getIconHeight());
		BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buffer.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// write returns false when no writer exists for the format; it does not throw.
			if (!ImageIO.write(buffer, format, out)) {
				throw new IllegalArgumentException("No image writer for format " + format);
			}
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
		return out.toByteArray();
	}

	public static Font getFont(int style) {
		Font font = TUIManager.getFont("label.font");
		return font.deriveFont(style);
	}

	public static Color getRandomColor() {
		return new Color(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
	}

	public static Stroke createStroke(int width) {
		return new BasicStroke(width);
	}

	public static Stroke createDashStroke(int width) {
		// Dash and gap are each three times the width: width 2 gives 6 on, 6 off.
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				new float[] { 3f * width, 3f * width }, 0f);
	}

	public static void centerWindow(Window window) {
		window.setLocationRelativeTo(null);
	}

	/**
	 * The name of a property event with the client-property prefix removed, so that a client
	 * property "bb2.qty" and a plain event "bb2.qty" give the same name.
	 */
	public static String getPropertyName(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (name != null && name.startsWith(CalraLiaConst.CLIENT_PROPERTY_PREFIX)) {
			return name.substring(CalraLiaConst.CLIENT_PROPERTY_PREFIX.length());
		}
		return name;
	}

	/**
	 * The angle in radians of the direction from p2 to p1, in screen coordinates (y down): 0 when
	 * p1 lies right of p2, between -PI/2 and PI/2 whenever p1 is not left of p2.
	 */
	public static double getAngle(Point p1, Point p2) {
		// With y down, the angle is positive when p1 lies below p2.
		return Math.atan2(p1.y - p2.y, p1.x - p2.x);
	}

	/**
	 * Adds every descendant of the element, depth first, parents before their children.
	 */
	public static void getAllDescendant(Element element, List<Element> result) {
		for (Iterator<Element> it = element.children(); it.hasNext();) {
			Element child = it.next();
			result.add(child);
			getAllDescendant(child, result);
		}
	}

	/**
	 * Moves each element from its current location to its target location (top-left corner) in the
	 * given number of steps, one step per delay milliseconds on the event thread, then runs the
	 * callback (which may be null).
	 */
	public static void animateLocation(Map<Element, Point> targets, final Runnable callback, final int steps,
			int delay) {
		final List<Element> elements = new ArrayList<Element>(targets.keySet());
		final List<Point2D> starts = new ArrayList<Point2D>();
		final List<Point> ends = new ArrayList<Point>();
		for (Element element : elements) {
			// Starts are taken at call time. Moves made by others during the animation are
			// overwritten at the next tick.
			starts.add(element.getLocation2D());
			ends.add(targets.get(element));
		}
		// At least one step and one millisecond, so steps of 0 moves everything in a single tick.
		final int count = Math.max(1, steps);
		final Timer timer = new Timer(Math.max(1, delay), null);
		timer.addActionListener(new ActionListener() {
			private int step = 0;

			public void actionPerformed(ActionEvent e) {
				step++;
				// Capped at 1, so the last tick lands exactly on the target before the timer
				// stops.
				double t = Math.min(1.0, step / (double) count);
				for (int i = 0; i < elements.size(); i++) {
					Point2D start = starts.get(i);
					Point end = ends.get(i);
					elements.get(i).setLocation(start.getX() + (end.x - start.getX()) * t,
							start.getY() + (end.y - start.getY()) * t);
				}
				if (t >= 1.0) {
					timer.stop();
					if (callback != null) {
						callback.run();
					}
				}
			}
		});
		timer.start();
	}

	public static Integer valueOf(int value) {
		return Integer.valueOf(value);
	}
}
