package calralia.network.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import calralia.AlarmSeverity;
import calralia.AlarmState;
import calralia.Element;
import calralia.Generator;
import calralia.TUIManager;
import calralia.network.TNetwork;

/**
 * Draws one element on a network and answers where it is. The network makes one UI per element,
 * by reflection with (TNetwork, element), from the class named by the element's getUIClassID().
 * <p>
 * Everything is in element coordinates: the graphics given to {@link #paint(Graphics2D)} is a
 * copy already scaled by the zoom, so a subclass may change its color, stroke and hints freely and
 * draw at the element's own bounds (element.getBounds() or network.getElementBounds(element)).
 * A subclass that overrides paint should call super.paint first and then draw over it.
 * <p>
 * Labels: the element's display name (plain or HTML) in "label.font" and "label.color", placed by
 * "label.position" relative to the body: 1 centered inside, 2 above, 3 below (the default), 4 left
 * outside, 5 inside left with a 4-pixel inset, 6 right outside, 11 inside bottom left, 12 inside
 * left, 13 inside right, 14 inside top left, 15 above the top right corner; then moved by
 * "label.xoffset" and "label.yoffset". "label.orientation" 2 and 3 turn the text a quarter turn
 * clockwise or counter-clockwise; "label.max.length" limits the width in pixels. A selected element
 * whose "label.highlightable" is not false shows the label on "label.highlight.background".
 * <p>
 * A selected element gets a frame of "border.color", "border.stroke" and "border.insets" around
 * its body unless "border.visible" is false; a resizable one also gets resize handles.
 */
public abstract class ElementUI {

	public static final Color SELECTION_COLOR = new Color(51, 102, 204);

	public static final Color HIGHLIGHT_COLOR = new Color(184, 207, 229);

	private static final int HANDLE_SIZE = 6;

	protected TNetwork network;

	protected Element element;

	/**
	 * Keyed by attachment name. Insertion order is kept, but the paint order comes from
	 * getAttachments. Entries are dropped when the element stops naming them.
	 */
	private final Map<String, Attachment> attachments = new LinkedHashMap<String, Attachment>();

	/**
	 * Cache for getLabelSize. The size is measured again only when the label text or the label
	 * font changes. A null measuredSize means nothing has been measured yet.
	 */
	private String measuredText;

	private Font measuredFont;

	private Dimension measuredSize;

	public ElementUI(TNetwork network, Element element) {
		this.network = network;
		this.element = element;
	}

	public TNetwork getNetwork() {
		return network;
	}

	public Element getElement() {
		return element;
	}

	/**
	 * Paints the element; the graphics is a scaled copy the UI may change.
	 */
	public abstract void paint(Graphics2D g2d);

	// ------------------------------------------------------------------ geometry

	/**
	 * The body: the element's bounds.
	 */
	public Rectangle getBodyBounds() {
		Rectangle r = element.getBounds();
		// A missing bounds becomes an empty rectangle at the origin, so callers never get null.
		return r == null ? new Rectangle() : r;
	}

	/**
	 * The body together with the label: where the element is seen.
	 */
	public Rectangle getBounds() {
		// The copy keeps the union from growing the rectangle that getBodyBounds handed out.
		Rectangle r = new Rectangle(getBodyBounds());
		Rectangle label = getLabelBounds();
		if (label != null) {
			r.add(label);
		}
		return r;
	}

	/**
	 * Everything the UI draws: body, label, attachments and the alarm balloon.
	 */
	public Rectangle getUIBounds() {
		Rectangle r = getBounds();
		for (Attachment attachment : getAttachments()) {
			Rectangle b = attachment.getBounds();
			if (b != null) {
				r.add(b);
			}
		}
		Rectangle alarm = getAlarmBounds();
		if (alarm != null) {
			r.add(alarm);
		}
		return r;
	}

	/**
	 * Whether the point (element coordinates) is on the element: on its body or its label.
	 */
	public boolean hit(Point2D p) {
		// The body is tested first, so the label box is only worked out on a miss.
		if (getBodyBounds().contains(p)) {
			return true;
		}
		Rectangle label = getLabelBounds();
		return label != null && label.contains(p);
	}

	/**
	 * A position of {@link ElementUI} label positions turned into the top-left corner of a box of
	 * the given size.
	 */
	public static Point2D place(int position, Rectangle body, int width, int height) {
		// Example: body (10, 20, 40, 30), box 60x14. The default position 3 gives (0, 50) and
		// position 2 gives (0, 6).
		double cx = body.getCenterX();
		double cy = body.getCenterY();
		switch (position) {
		case 1:
			return new Point2D.Double(cx - width / 2.0, cy - height / 2.0);
		case 2:
			return new Point2D.Double(cx - width / 2.0, body.y - height);
		case 4:
			return new Point2D.Double(body.x - width, cy - height / 2.0);
		case 5:
			// Only position 5 uses the 4-pixel inset. Positions 11 and 14 sit 2 pixels in from the
			// left and 1 from the edge.
			return new Point2D.Double(body.x + 4, cy - height / 2.0);
		case 6:
			return new Point2D.Double(body.x + body.width, cy - height / 2.0);
		case 11:
			return new Point2D.Double(body.x + 2, body.y + body.height - height - 1);
		case 12:
			return new Point2D.Double(body.x, cy - height / 2.0);
		case 13:
			return new Point2D.Double(body.x + body.width - width, cy - height / 2.0);
		case 14:
			return new Point2D.Double(body.x + 2, body.y + 1);
		case 15:
			return new Point2D.Double(body.x + body.width, body.y - height);
		default:
			// Covers position 3 and any number not listed above.
			return new Point2D.Double(cx - width / 2.0, body.y + body.height);
		}
	}

	// ------------------------------------------------------------------ label

	/**
	 * The text of the label: the element's display name.
	 */
	public String getLabel() {
		return element.getDisplayName();
	}

	public int getLabelPosition() {
		return getStyleInt("label.position", 3);
	}

	protected boolean isLabelVisible() {
		String text = getLabel();
		// A null or empty name means no label, whatever "label.visible" says.
		return text != null && !text.isEmpty() && getStyleBoolean("label.visible", true);
	}

	/**
	 * The label's box, or null when there is no visible label.
	 */
	public Rectangle getLabelBounds() {
		if (!isLabelVisible()) {
			return null;
		}
		Dimension size = getLabelSize();
		int orientation = getStyleInt("label.orientation", 1);
		// Turned text swaps width and height, so the box is placed as it looks after the turn. For
		// example, 80x16 becomes 16x80.
		int w = orientation == 2 || orientation == 3 ? size.height : size.width;
		int h = orientation == 2 || orientation == 3 ? size.width : size.height;
		Point2D p = place(getLabelPosition(), getLabelAnchor(), w, h);
		// The offsets are added after rounding, so they move the label in whole pixels.
		return new Rectangle((int) Math.round(p.getX()) + getStyleInt("label.xoffset", 0),
				(int) Math.round(p.getY()) + getStyleInt("label.yoffset", 0), w, h);
	}

	/**
	 * The box the label is placed against; the body by default.
	 */
	protected Rectangle getLabelAnchor() {
		return getBodyBounds();
	}

	private Dimension getLabelSize() {
		String text = getLabel();
		Font font = getStyleFont("label.font");
		// Only reached after isLabelVisible, so text is not null here.
		if (measuredSize == null || !text.equals(measuredText) || !font.equals(measuredFont)) {
			JLabel label = network.getLabelRenderer();
			label.setFont(font);
			label.setText(text);
			Dimension size = label.getPreferredSize();
			int max = getStyleInt("label.max.length", 0);
			// Only the width is clamped; the height stays as measured.
			if (max > 0 && size.width > max) {
				size.width = max;
			}
			measuredText = text;
			measuredFont = font;
			measuredSize = size;
		}
		// Returns a copy so callers cannot change the cached size.
		return new Dimension(measuredSize);
	}

	/**
	 * The text cut with "..." to the maximum length, unless it is HTML.
	 */
	private String getShownLabel(Font font) {
		String text = getLabel();
		int max = getStyleInt("label.max.length", 0);
		// HTML text is never cut here. It is only held to the width that getLabelSize allows.
		if (max <= 0 || text.regionMatches(true, 0, "<html>", 0, 6)) {
			return text;
		}
		FontMetrics fm = network.getLabelRenderer().getFontMetrics(font);
		if (fm.stringWidth(text) <= max) {
			return text;
		}
		// Characters are dropped one at a time until text plus "..." fits. It stops at one
		// character, so a very small maximum can still be exceeded.
		while (text.length() > 1 && fm.stringWidth(text + "...") > max) {
			text = text.substring(0, text.length() - 1);
		}
		return text + "...";
	}

	public void paintLabel(Graphics2D g2d) {
		Rectangle r = getLabelBounds();
		if (r == null) {
			return;
		}
		Color background = getStyleColor("label.background", null);
		// When selected, the highlight background replaces "label.background".
		if (isSelected() && getStyleBoolean("label.highlightable", true)) {
			background = getStyleColor("label.highlight.background", HIGHLIGHT_COLOR);
		}
		if (background != null) {
			g2d.setColor(background);
			g2d.fill(r);
		}
		Font font = getStyleFont("label.font");
		// The renderer belongs to the network and is shared. Font, text and color are set again on
		// each paint because other UIs change them.
		JLabel label = network.getLabelRenderer();
		label.setFont(font);
		label.setText(getShownLabel(font));
		label.setForeground(getStyleColor("label.color", Color.black));
		// Not opaque, so the renderer does not paint over the background filled above.
		label.setOpaque(false);
		int orientation = getStyleInt("label.orientation", 1);
		Graphics2D g = (Graphics2D) g2d.create();
		try {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			int w = r.width;
			int h = r.height;
			// Moves to the top right corner and turns clockwise. The label then paints r.height
			// wide and r.width high in its own space.
			if (orientation == 2) {
				g.translate(r.x + r.width, r.y);
				g.rotate(Math.PI / 2);
				w = r.height;
				h = r.width;
			} else if (orientation == 3) {
				// Moves to the bottom left corner and turns counter-clockwise, with the same swap
				// of width and height.
				g.translate(r.x, r.y + r.height);
				g.rotate(-Math.PI / 2);
				w = r.height;
				h = r.width;
			} else {
				g.translate(r.x, r.y);
			}
			network.getRendererPane().paintComponent(g, label, network.getCanvas(), 0, 0, w, h, true);
			if (getStyleBoolean("label.underline", false)) {
				g.setColor(getStyleColor("label.underline.color", label.getForeground()));
				g.setStroke(new BasicStroke(1f));
				// Drawn along the bottom row of the label's own space, so it follows the turn.
				g.drawLine(0, h - 1, w, h - 1);
			}
		} finally {
			g.dispose();
		}
	}

	// ------------------------------------------------------------------ selection

	public boolean isSelected() {
		return network.getDataBox().getSelectionModel().contains(element);
	}

	/**
	 * The frame of a selected element, and its resize handles when the network lets it be resized.
	 */
	public void paintSelection(Graphics2D g2d) {
		if (!isSelected()) {
			return;
		}
		Rectangle body = getBodyBounds();
		if (getStyleBoolean("border.visible", true)) {
			int insets = getStyleInt("border.insets", 2);
			Graphics2D g = (Graphics2D) g2d.create();
			try {
				if (getStyleBoolean("border.antialias", true)) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				}
				g.setColor(getStyleColor("border.color", SELECTION_COLOR));
				g.setStroke(getStroke("border.stroke", "solid.2"));
				// The insets widen every side. Body (10, 20, 40, 30) with insets 2 gives a frame
				// at (8, 18) of 44x34.
				g.drawRect(body.x - insets, body.y - insets, body.width + 2 * insets, body.height + 2 * insets);
			} finally {
				g.dispose();
			}
		}
		// Handles need both the network's permission and a ResizableNode element.
		if (network.isResizable(element) && element instanceof calralia.ResizableNode) {
			g2d.setStroke(new BasicStroke(1f));
			for (Rectangle handle : getHandles(body)) {
				g2d.setColor(Color.white);
				g2d.fill(handle);
				g2d.setColor(SELECTION_COLOR);
				g2d.draw(handle);
			}
		}
	}

	private static List<Rectangle> getHandles(Rectangle b) {
		// Eight handle centers, clockwise from the top left: the corners and the middles of the
		// edges.
		int[] xs = { b.x, b.x + b.width / 2, b.x + b.width, b.x + b.width, b.x + b.width, b.x + b.width / 2, b.x, b.x };
		int[] ys = { b.y, b.y, b.y, b.y + b.height / 2, b.y + b.height, b.y + b.height, b.y + b.height,
				b.y + b.height / 2 };
		List<Rectangle> handles = new ArrayList<Rectangle>();
		for (int i = 0; i < 8; i++) {
			// Each handle is centered on its point: HANDLE_SIZE / 2 = 3, so it spans 6 pixels.
			handles.add(new Rectangle(xs[i] - HANDLE_SIZE / 2, ys[i] - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE));
		}
		return handles;
	}

	/**
	 * The resize handle (0 top left, clockwise to 7 left) under the point, or -1.
	 */
	public int getResizeHandleAt(Point2D p) {
		List<Rectangle> handles = getHandles(getBodyBounds());
		for (int i = 0; i < handles.size(); i++) {
			Rectangle r = handles.get(i);
			// The hit area grows 2 pixels per side to 10x10. Where handles overlap on a small
			// body, the lowest index wins.
			r.grow(2, 2);
			if (r.contains(p)) {
				return i;
			}
		}
		return -1;
	}

	// ------------------------------------------------------------------ alarm

	/**
	 * The most severe alarm of the element (own or propagated), or null.
	 */
	public AlarmSeverity getAlarmSeverity() {
		return element.getAlarmState().getHighestSeverity();
	}

	/**
	 * The color the body takes for its alarm: the network's body color generator decides when it
	 * is set (a null result means none), otherwise the alarm severity's color.
	 */
	public Color getAlarmColor() {
		Generator generator = network.getElementBodyColorGenerator();
		if (generator != null) {
			Object color = generator.generate(this);
			// Once a generator is set, the severity is not consulted. A result that is not a Color
			// means no alarm color.
			return color instanceof Color ? (Color) color : null;
		}
		AlarmSeverity severity = getAlarmSeverity();
		return severity == null ? null : severity.getColor();
	}

	/**
	 * The text of the alarm balloon: from the network's alarm label generator when it is set (null
	 * means no balloon), otherwise the nick name of the most severe own alarm with the count, or of
	 * the propagated severity followed by "+".
	 */
	public String getAlarmText() {
		// No severity means no balloon, even when a label generator is set.
		if (getAlarmSeverity() == null) {
			return null;
		}
		Generator generator = network.getAlarmLabelGenerator();
		if (generator != null) {
			Object text = generator.generate(this);
			return text == null ? null : text.toString();
		}
		AlarmState state = element.getAlarmState();
		AlarmSeverity own = state.getHighestNewAlarmSeverity();
		if (own != null) {
			int count = state.getNewAlarmCount(own);
			// The count only shows above one. For example, three new alarms give the nick name
			// followed by " 3".
			return own.getNickName() + (count > 1 ? " " + count : "");
		}
		// Reached when there is a severity but no new own alarm.
		return state.getPropagateSeverity().getNickName() + "+";
	}

	private Rectangle getAlarmBounds() {
		String text = getAlarmText();
		if (text == null || text.isEmpty()) {
			return null;
		}
		Font font = getStyleFont("alarm.balloon.text.font");
		FontMetrics fm = network.getLabelRenderer().getFontMetrics(font);
		Rectangle body = getBodyBounds();
		// 4 pixels of padding each side of the text, and 2 extra pixels of height.
		int w = fm.stringWidth(text) + 8;
		int h = fm.getHeight() + 2;
		// The balloon starts 4 pixels left of the body's right edge and ends 5 pixels above its
		// top, which leaves room for the tail. Body (10, 20, 40, 30) and font height 15 give h 17,
		// x 46, y -2.
		int x = body.x + body.width - 4 + getStyleInt("alarm.balloon.xoffset", 0);
		int y = body.y - h - 5 + getStyleInt("alarm.balloon.yoffset", 0);
		return new Rectangle(x, y, w, h);
	}

	/**
	 * The alarm balloon: a rounded box in the severity's color with a tail down to the body's top
	 * right corner.
	 */
	public void paintAlarm(Graphics2D g2d) {
		Rectangle r = getAlarmBounds();
		if (r == null) {
			return;
		}
		Rectangle body = getBodyBounds();
		Graphics2D g = (Graphics2D) g2d.create();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// getAlarmBounds returned a box, so getAlarmText was not null, and that needs a
			// severity.
			Color color = getAlarmSeverity().getColor();
			// The tail's base runs along the balloon's bottom edge, 2 to 9 pixels from its left.
			// The tip sits 4 pixels left of the body's top right corner.
			Polygon tail = new Polygon(new int[] { r.x + 2, r.x + 9, body.x + body.width - 4 },
					new int[] { r.y + r.height - 1, r.y + r.height - 1, body.y }, 3);
			g.setColor(color);
			// The tail is filled before the box, so the box covers the tail's base.
			g.fill(tail);
			g.fill(new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, 6, 6));
			g.setColor(color.darker());
			g.setStroke(new BasicStroke(1f));
			g.draw(new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, 6, 6));
			Font font = getStyleFont("alarm.balloon.text.font");
			g.setFont(font);
			g.setColor(getStyleColor("alarm.balloon.text.color", Color.black));
			FontMetrics fm = g.getFontMetrics();
			// Baseline one pixel plus the ascent below the box top.
			g.drawString(getAlarmText(), r.x + 4, r.y + 1 + fm.getAscent());
		} finally {
			g.dispose();
		}
	}

	// ------------------------------------------------------------------ attachments

	/**
	 * The attachments named by the element, created on first use through
	 * {@link TUIManager#registerAttachment}, in paint order (by level, then as added). Unknown
	 * names are skipped.
	 */
	public List<Attachment> getAttachments() {
		List<String> names = element.getAttachments();
		// Rebuilt only when the set of names changes. Duplicate names count once.
		if (!attachments.keySet().equals(new java.util.HashSet<String>(names))) {
			// retainAll on the key set removes the map entries too.
			attachments.keySet().retainAll(names);
			for (String name : names) {
				if (!attachments.containsKey(name)) {
					Attachment attachment = createAttachment(name);
					// Unknown names are not stored. Each later call therefore sees a different set
					// and tries them again.
					if (attachment != null) {
						attachments.put(name, attachment);
					}
				}
			}
		}
		List<Attachment> list = new ArrayList<Attachment>();
		for (String name : names) {
			Attachment attachment = attachments.get(name);
			if (attachment != null) {
				list.add(attachment);
			}
		}
		// The sort is stable, so attachments of equal level keep the element's order.
		Collections.sort(list, new Comparator<Attachment>() {
			public int compare(Attachment a, Attachment b) {
				return TUIManager.getAttachmentLevel(a.getName()) - TUIManager.getAttachmentLevel(b.getName());
			}
		});
		return list;
	}

	private Attachment createAttachment(String name) {
		Class<?> type = TUIManager.getAttachmentClass(name);
		if (type == null || !Attachment.class.isAssignableFrom(type)) {
			return null;
		}
		try {
			for (Constructor<?> constructor : type.getConstructors()) {
				Class<?>[] parameters = constructor.getParameterTypes();
				// The second parameter must accept this UI: ElementUI itself or the UI's own
				// class. The first match in getConstructors order wins.
				if (parameters.length == 2 && parameters[0] == String.class && parameters[1].isInstance(this)) {
					return (Attachment) constructor.newInstance(name, this);
				}
			}
		} catch (Exception ex) {
			// Reflection failures are wrapped with the attachment name and the element.
			throw new IllegalStateException("Cannot create attachment " + name + " for " + element, ex);
		}
		throw new IllegalStateException(type.getName() + " has no constructor (String, ElementUI)");
	}

	/**
	 * Paints the attachments shown under (onTop false) or over (onTop true) all elements.
	 */
	public void paintAttachments(Graphics2D g2d, boolean onTop) {
		for (Attachment attachment : getAttachments()) {
			if (attachment.isShownOnTop() == onTop) {
				// Each attachment gets its own copy, so its color and stroke changes do not reach
				// the next one.
				Graphics2D g = (Graphics2D) g2d.create();
				try {
					attachment.paint(g);
				} finally {
					g.dispose();
				}
			}
		}
	}

	// ------------------------------------------------------------------ styles

	public Object getStyle(String key) {
		return element.getStyle(key);
	}

	public Color getStyleColor(String key, Color fallback) {
		Object value = element.getStyle(key);
		return value instanceof Color ? (Color) value : fallback;
	}

	public boolean getStyleBoolean(String key, boolean fallback) {
		Object value = element.getStyle(key);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : fallback;
	}

	public int getStyleInt(String key, int fallback) {
		Object value = element.getStyle(key);
		// Any Number is cut to int, so 2.7 gives 2. Strings such as "3" fall back.
		return value instanceof Number ? ((Number) value).intValue() : fallback;
	}

	/**
	 * The font of the key, or the label font.
	 */
	public Font getStyleFont(String key) {
		Object value = element.getStyle(key);
		if (value instanceof Font) {
			return (Font) value;
		}
		Object label = element.getStyle("label.font");
		// Last fallback: 12-point plain Dialog.
		return label instanceof Font ? (Font) label : new Font("Dialog", Font.PLAIN, 12);
	}

	/**
	 * The stroke named by the key (see {@link TUIManager#getStrokeByType(String)}).
	 */
	public Stroke getStroke(String key, String fallback) {
		Object value = element.getStyle(key);
		// A style value that is not a String uses the fallback name.
		return TUIManager.getStrokeByType(value instanceof String ? (String) value : fallback);
	}
}
