package calralia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base of everything a {@link TDataBox} holds.
 * <p>
 * An element has an ID that never changes (a random UUID string when none is given), a name, a
 * user object, client properties, a parent and ordered children, a location and a size. Every
 * change fires a PropertyChangeEvent whose source is the element: the bean properties "name",
 * "displayName", "toolTipText", "userObject", "parent", "location", "width", "height", "visible",
 * "layerID", "icon", "image", "attachment", "alarmState" and "updateUI" (a repaint request), and
 * for a client property the key prefixed with {@link CalraLiaConst#CLIENT_PROPERTY_PREFIX}.
 * <p>
 * The put* style methods are typed client properties whose key is the method name without "put",
 * split at capitals, in lower case and joined by dots: putBodyColor is "body.color", putLabelXOffset
 * is "label.xoffset", putLink3D is "link.3d". {@link #getStyle(String)} reads them with the
 * defaults of {@link TUIManager}.
 */
public abstract class Element {

	/**
	 * Final, and generated in the constructor when none is given, so every element has a non-null
	 * ID that never changes.
	 */
	private final Object id;

	private String name;

	private String displayName;

	private String toolTipText;

	private Object userObject;

	private String icon;

	private String image;

	private String layerID;

	private boolean visible = true;

	private Element parent;

	private final List<Element> children = new ArrayList<Element>();

	private final Point2D.Double location = new Point2D.Double();

	/**
	 * -1 means no width was set, so getWidth falls back to getDefaultSize. updateSize clamps to 0
	 * or more, so once a size is set the default is never used again.
	 */
	private int width = -1;

	/**
	 * Same rule as width: -1 means use the default height.
	 */
	private int height = -1;

	/**
	 * Created on the first put, so an element without client properties keeps no map.
	 */
	private Map<String, Object> clientProperties;

	private List<String> attachments;

	private List<Double> chartValues;

	private AlarmState alarmState;

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * The boxes holding this element, usually one.
	 */
	private final List<TDataBox> boxes = new ArrayList<TDataBox>(1);

	public Element() {
		this(null);
	}

	/**
	 * @param id any object with equals and hashCode; null gives a new unique ID (a UUID string of
	 *            36 characters)
	 */
	public Element(Object id) {
		this.id = id != null ? id : UUID.randomUUID().toString();
	}

	public Object getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		firePropertyChange("name", old, name);
	}

	/**
	 * The display name, or the name when none was set.
	 */
	public String getDisplayName() {
		return displayName != null ? displayName : getName();
	}

	public void setDisplayName(String displayName) {
		String old = this.displayName;
		this.displayName = displayName;
		firePropertyChange("displayName", old, displayName);
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		String old = this.toolTipText;
		this.toolTipText = toolTipText;
		firePropertyChange("toolTipText", old, toolTipText);
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		Object old = this.userObject;
		this.userObject = userObject;
		firePropertyChange("userObject", old, userObject);
	}

	/**
	 * Same as {@link #setUserObject(Object)}.
	 */
	public void setBusinessObject(Object businessObject) {
		setUserObject(businessObject);
	}

	// ------------------------------------------------------------------ client properties, events

	public Object getClientProperty(String key) {
		return clientProperties == null ? null : clientProperties.get(key);
	}

	/**
	 * A null value removes the property. Fires an event named prefix + key when the value changes.
	 */
	public void putClientProperty(String key, Object value) {
		if (clientProperties == null) {
			clientProperties = new HashMap<String, Object>();
		}
		// Map.remove and Map.put both return the previous value, so a removal and an overwrite
		// each report the real old value.
		Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
		// Fires for removals too, with null as the new value. An unchanged non-null value fires
		// nothing.
		firePropertyChange(CalraLiaConst.CLIENT_PROPERTY_PREFIX + key, old, value);
	}

	/**
	 * A style value: the client property of that key, or the {@link TUIManager} default.
	 */
	public Object getStyle(String key) {
		Object value = getClientProperty(key);
		return value != null ? value : TUIManager.get(key);
	}

	private int getStyleInt(String key) {
		Object value = getStyle(key);
		// A missing or non-numeric style reads as 0, never as an error.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Nothing is fired when both values are equal and not null.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Asks the views to repaint the element.
	 */
	public void updateUI() {
		// Both values are null, so PropertyChangeSupport never drops this event as an unchanged
		// value.
		firePropertyChange("updateUI", null, null);
	}

	/**
	 * The class name of the network UI that draws this element; views create it by reflection with
	 * (TNetwork, element). Null leaves the choice to the view.
	 */
	public String getUIClassID() {
		return null;
	}

	// ------------------------------------------------------------------ tree

	public Element getParent() {
		return parent;
	}

	/**
	 * Appends this element to the children of the new parent. The element and the parent need not
	 * be in a box.
	 * 
	 * @throws IllegalArgumentException if the parent is this element or one of its descendants
	 */
	public void setParent(Element parent) {
		if (parent == this.parent) {
			return;
		}
		// Walks up from the new parent, so it catches both the element itself and any of its
		// descendants. It runs before anything changes, so a throw leaves the tree as it was.
		for (Element p = parent; p != null; p = p.parent) {
			if (p == this) {
				throw new IllegalArgumentException("An element cannot be its own ancestor: " + this);
			}
		}
		Element old = this.parent;
		if (old != null) {
			// Removed from the old parent's list before it joins the new one, so the element is
			// never listed under two parents.
			old.children.remove(this);
		}
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
		firePropertyChange("parent", old, parent);
	}

	/**
	 * Iterates over a copy of the children, in order.
	 */
	public Iterator<Element> children() {
		return getChildren().iterator();
	}

	/**
	 * A copy of the children, in order.
	 */
	public List<Element> getChildren() {
		return new ArrayList<Element>(children);
	}

	public int childrenSize() {
		return children.size();
	}

	/**
	 * True when the element has no children.
	 */
	public boolean isEmpty() {
		return children.isEmpty();
	}

	/**
	 * Moves a child so that it comes just before the given sibling, or last when that is null.
	 */
	void moveChildBefore(Element child, Element before) {
		// Removed first, so indexOf is measured in the list without the child. If before is the
		// child itself or not a child, indexOf gives -1 and the child goes last.
		children.remove(child);
		int index = before == null ? -1 : children.indexOf(before);
		children.add(index < 0 ? children.size() : index, child);
	}

	// ------------------------------------------------------------------ geometry

	/**
	 * The top-left corner, rounded to whole pixels.
	 */
	public Point getLocation() {
		// Each coordinate rounds on its own, half up: 10.5 gives 11 and -10.5 gives -10.
		return new Point((int) Math.round(location.x), (int) Math.round(location.y));
	}

	/**
	 * The exact top-left corner (a copy).
	 */
	public Point2D.Double getLocation2D() {
		return new Point2D.Double(location.x, location.y);
	}

	public double getX() {
		return location.x;
	}

	public double getY() {
		return location.y;
	}

	public void setLocation(Point location) {
		setLocation(new Point2D.Double(location.x, location.y));
	}

	public void setLocation(double x, double y) {
		setLocation(new Point2D.Double(x, y));
	}

	/**
	 * Every location setter ends here, so a subclass can override this one to constrain moves.
	 * Fires "location" with the old and new Point2D.Double.
	 */
	public void setLocation(Point2D.Double location) {
		// Compared as exact doubles, so moving by even 0.0001 counts as a change and fires.
		if (location.x == this.location.x && location.y == this.location.y) {
			return;
		}
		// Old and new values are fresh copies. Passing the field itself would make both values the
		// same object, so nothing would fire, and listeners could then change the location
		// directly.
		Point2D.Double old = getLocation2D();
		// Copies the coordinates, so the caller's object is never kept.
		this.location.setLocation(location.x, location.y);
		firePropertyChange("location", old, getLocation2D());
	}

	public Point getCenterLocation() {
		// Uses the current width and height. For example, x = 10 and width = 31 give 10 + 15.5 =
		// 25.5, which rounds to 26.
		return new Point((int) Math.round(location.x + getWidth() / 2.0),
				(int) Math.round(location.y + getHeight() / 2.0));
	}

	public void setCenterLocation(double x, double y) {
		// Inverse of getCenterLocation, but exact: the center (26, y) with width 31 puts x at
		// 10.5.
		setLocation(x - getWidth() / 2.0, y - getHeight() / 2.0);
	}

	public void setCenterLocation(Point center) {
		setCenterLocation(center.x, center.y);
	}

	public int getWidth() {
		return width >= 0 ? width : getDefaultSize().width;
	}

	public int getHeight() {
		return height >= 0 ? height : getDefaultSize().height;
	}

	/**
	 * The size the element has until one is set; none by default.
	 */
	protected Dimension getDefaultSize() {
		return new Dimension(0, 0);
	}

	/**
	 * Fixes the size; fires "width" and "height" for the dimensions that change.
	 */
	protected void updateSize(int width, int height) {
		// The old values may be default sizes. Moving from an unset width to the same explicit
		// width therefore fires no "width" event.
		int oldWidth = getWidth();
		int oldHeight = getHeight();
		// Negative sizes become 0. They can never be stored as -1 here, which would mean unset
		// again.
		this.width = Math.max(0, width);
		this.height = Math.max(0, height);
		// "width" fires before "height", so a listener on "width" still sees the old height.
		firePropertyChange("width", Integer.valueOf(oldWidth), Integer.valueOf(this.width));
		firePropertyChange("height", Integer.valueOf(oldHeight), Integer.valueOf(this.height));
	}

	/**
	 * The location and size; null for an element that has no area of its own.
	 */
	public Rectangle getBounds() {
		Point p = getLocation();
		return new Rectangle(p.x, p.y, getWidth(), getHeight());
	}

	// ------------------------------------------------------------------ state

	/**
	 * True when the element is selected in a box that holds it.
	 */
	public boolean isSelected() {
		for (TDataBox box : boxes) {
			if (box.getSelectionModel().contains(this)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Selects or deselects the element in every box that holds it; an element in no box cannot be
	 * selected.
	 */
	public void setSelected(boolean selected) {
		// Iterates a copy, so the loop is unaffected if the boxes list changes during the
		// selection calls.
		for (TDataBox box : new ArrayList<TDataBox>(boxes)) {
			if (selected) {
				box.getSelectionModel().appendSelection(this);
			} else {
				box.getSelectionModel().removeSelection(this);
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		boolean old = this.visible;
		this.visible = visible;
		firePropertyChange("visible", Boolean.valueOf(old), Boolean.valueOf(visible));
	}

	public String getLayerID() {
		return layerID;
	}

	public void setLayerID(String layerID) {
		String old = this.layerID;
		this.layerID = layerID;
		firePropertyChange("layerID", old, layerID);
	}

	/**
	 * The boxes that hold this element.
	 */
	public List<TDataBox> getDataBoxes() {
		return Collections.unmodifiableList(boxes);
	}

	void boxAdded(TDataBox box) {
		boxes.add(box);
		// Only the move from no box to one box calls attached. Later boxes do not call it again.
		if (boxes.size() == 1) {
			attached();
		}
	}

	void boxRemoved(TDataBox box) {
		boxes.remove(box);
		// Only leaving the last box calls detached.
		if (boxes.isEmpty()) {
			detached();
		}
	}

	/**
	 * Called when the element enters its first box.
	 */
	void attached() {
	}

	/**
	 * Called when the element leaves its last box.
	 */
	void detached() {
	}

	// ------------------------------------------------------------------ icon, image, attachments

	/**
	 * The small icon of trees, lists and tables: the one set, or {@link #getIconURL()}.
	 */
	public String getIcon() {
		return icon != null ? icon : getIconURL();
	}

	public void setIcon(String icon) {
		String old = this.icon;
		this.icon = icon;
		firePropertyChange("icon", old, icon);
	}

	/**
	 * The default icon of this kind of element.
	 */
	public String getIconURL() {
		return CalraLiaConst.IMAGE_PATH + "element_icon.png";
	}

	/**
	 * The image as set: a URL, a key registered with
	 * {@link CalraLiaUtil#registerImageIcon(String, javax.swing.ImageIcon)}, "-" for none, or null
	 * for the default.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		String old = this.image;
		this.image = image;
		firePropertyChange("image", old, image);
	}

	/**
	 * The image the network draws: the one set, the default when none was set, null for "-".
	 */
	public String getImageURL() {
		if (image == null) {
			return getDefaultImageURL();
		}
		// Only the exact string "-" means no image. Any other value, including an empty string, is
		// returned as is.
		return image.equals("-") ? null : image;
	}

	protected String getDefaultImageURL() {
		return null;
	}

	/**
	 * Shows the attachment registered under this name with {@link TUIManager#registerAttachment}.
	 */
	public void addAttachment(String name) {
		if (attachments == null) {
			attachments = new ArrayList<String>();
		}
		// Adding a name twice has no effect and fires once. Since the old value is null, each new
		// name fires.
		if (!attachments.contains(name)) {
			attachments.add(name);
			firePropertyChange("attachment", null, name);
		}
	}

	public void removeAttachment(String name) {
		// Fires only when the name was actually present.
		if (attachments != null && attachments.remove(name)) {
			firePropertyChange("attachment", name, null);
		}
	}

	public List<String> getAttachments() {
		// Returns a copy; the empty case returns the shared immutable empty list.
		return attachments == null ? Collections.<String> emptyList() : new ArrayList<String>(attachments);
	}

	public AlarmState getAlarmState() {
		// Created lazily, so the method never returns null and an element keeps one AlarmState for
		// its whole life.
		if (alarmState == null) {
			alarmState = new AlarmState(this);
		}
		return alarmState;
	}

	// ------------------------------------------------------------------ chart data

	public double getChartValue() {
		Object value = getStyle("chart.value");
		// A value that is not a Number, including a missing one, reads as 0.
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public void putChartValue(double value) {
		putClientProperty("chart.value", Double.valueOf(value));
	}

	/**
	 * The live list of values of a series chart; null entries are gaps.
	 */
	public List<Double> getChartValues() {
		if (chartValues == null) {
			// Created on first access. Callers edit this list in place, and changes to it fire no
			// events.
			chartValues = new ArrayList<Double>();
		}
		return chartValues;
	}

	public void putChartColor(Color color) {
		putClientProperty("chart.color", color);
	}

	/**
	 * A stroke name of {@link TUIManager#getStrokeByType(String)}.
	 */
	public void putChartStroke(String stroke) {
		putClientProperty("chart.stroke", stroke);
	}

	public void putChartDialHandLength(double length) {
		putClientProperty("chart.dial.hand.length", Double.valueOf(length));
	}

	public void putChartDialHandStyle(int style) {
		putClientProperty("chart.dial.hand.style", Integer.valueOf(style));
	}

	// ------------------------------------------------------------------ style

	public void putElementTreeIcon(String icon) {
		putClientProperty("element.tree.icon", icon);
	}

	public void putBodyColor(Color color) {
		putClientProperty("body.color", color);
	}

	public Color getBodyColor() {
		// The cast assumes the style holds a Color; any other type put under this key throws
		// ClassCastException here.
		return (Color) getStyle("body.color");
	}

	public void putBodyFill(boolean fill) {
		putClientProperty("body.fill", Boolean.valueOf(fill));
	}

	public void putBodyRaised(boolean raised) {
		putClientProperty("body.raised", Boolean.valueOf(raised));
	}

	public void putBorderAntialias(boolean antialias) {
		putClientProperty("border.antialias", Boolean.valueOf(antialias));
	}

	public void putBorderColor(Color color) {
		putClientProperty("border.color", color);
	}

	public void putBorderInsets(int insets) {
		putClientProperty("border.insets", Integer.valueOf(insets));
	}

	public void putBorderStroke(String stroke) {
		putClientProperty("border.stroke", stroke);
	}

	public void putBorderVisible(boolean visible) {
		putClientProperty("border.visible", Boolean.valueOf(visible));
	}

	public void putLabelBackground(Color color) {
		putClientProperty("label.background", color);
	}

	public void putLabelColor(Color color) {
		putClientProperty("label.color", color);
	}

	public Color getLabelColor() {
		return (Color) getStyle("label.color");
	}

	public void putLabelFont(Font font) {
		putClientProperty("label.font", font);
	}

	public Font getLabelFont() {
		return (Font) getStyle("label.font");
	}

	public void putLabelHighlightBackground(Color color) {
		putClientProperty("label.highlight.background", color);
	}

	public void putLabelHighlightable(boolean highlightable) {
		putClientProperty("label.highlightable", Boolean.valueOf(highlightable));
	}

	public void putLabelMaxLength(int maxLength) {
		putClientProperty("label.max.length", Integer.valueOf(maxLength));
	}

	public void putLabelOrientation(int orientation) {
		putClientProperty("label.orientation", Integer.valueOf(orientation));
	}

	public void putLabelPosition(int position) {
		putClientProperty("label.position", Integer.valueOf(position));
	}

	public void putLabelUnderline(boolean underline) {
		putClientProperty("label.underline", Boolean.valueOf(underline));
	}

	public void putLabelUnderlineColor(Color color) {
		putClientProperty("label.underline.color", color);
	}

	public void putLabelVisible(boolean visible) {
		putClientProperty("label.visible", Boolean.valueOf(visible));
	}

	public void putLabelXOffset(int offset) {
		putClientProperty("label.xoffset", Integer.valueOf(offset));
	}

	public int getLabelXOffset() {
		return getStyleInt("label.xoffset");
	}

	public void putLabelYOffset(int offset) {
		putClientProperty("label.yoffset", Integer.valueOf(offset));
	}

	public void putCustomDraw(boolean customDraw) {
		putClientProperty("custom.draw", Boolean.valueOf(customDraw));
	}

	public void putCustomDrawAntialias(boolean antialias) {
		putClientProperty("custom.draw.antialias", Boolean.valueOf(antialias));
	}

	public void putCustomDrawFill(boolean fill) {
		putClientProperty("custom.draw.fill", Boolean.valueOf(fill));
	}

	public void putCustomDrawFillColor(Color color) {
		putClientProperty("custom.draw.fill.color", color);
	}

	public Color getCustomDrawFillColor() {
		return (Color) getStyle("custom.draw.fill.color");
	}

	public void putCustomDrawGradient(boolean gradient) {
		putClientProperty("custom.draw.gradient", Boolean.valueOf(gradient));
	}

	public void putCustomDrawGradientColor(Color color) {
		putClientProperty("custom.draw.gradient.color", color);
	}

	public void putCustomDrawGradientFactory(int factory) {
		putClientProperty("custom.draw.gradient.factory", Integer.valueOf(factory));
	}

	public void putCustomDrawOutline(boolean outline) {
		putClientProperty("custom.draw.outline", Boolean.valueOf(outline));
	}

	public void putCustomDrawOutline3D(boolean outline3D) {
		putClientProperty("custom.draw.outline.3d", Boolean.valueOf(outline3D));
	}

	public void putCustomDrawOutlineColor(Color color) {
		putClientProperty("custom.draw.outline.color", color);
	}

	public void putCustomDrawShapeFactory(int factory) {
		putClientProperty("custom.draw.shape.factory", Integer.valueOf(factory));
	}

	public void putMessageArc(int arc) {
		putClientProperty("message.arc", Integer.valueOf(arc));
	}

	public void putMessageBackground(Color color) {
		putClientProperty("message.background", color);
	}

	public void putMessageBorderColor(Color color) {
		putClientProperty("message.border.color", color);
	}

	public void putMessageContent(String content) {
		putClientProperty("message.content", content);
	}

	public void putMessageFont(Font font) {
		putClientProperty("message.font", font);
	}

	public void putMessagePosition(int position) {
		putClientProperty("message.position", Integer.valueOf(position));
	}

	public void putMessageShadowVisible(boolean visible) {
		putClientProperty("message.shadow.visible", Boolean.valueOf(visible));
	}

	public void putMessageShownOnTop(boolean onTop) {
		putClientProperty("message.shown.on.top", Boolean.valueOf(onTop));
	}

	public void putMessageTail(int tail) {
		putClientProperty("message.tail", Integer.valueOf(tail));
	}

	public void putMessageXOffset(int offset) {
		putClientProperty("message.xoffset", Integer.valueOf(offset));
	}

	public void putMessageYOffset(int offset) {
		putClientProperty("message.yoffset", Integer.valueOf(offset));
	}

	public void putAlarmBalloonTextColor(Color color) {
		putClientProperty("alarm.balloon.text.color", color);
	}

	public void putAlarmBalloonTextFont(Font font) {
		putClientProperty("alarm.balloon.text.font", font);
	}

	public void putAlarmBalloonXoffset(int offset) {
		putClientProperty("alarm.balloon.xoffset", Integer.valueOf(offset));
	}

	public void putAlarmBalloonYoffset(int offset) {
		putClientProperty("alarm.balloon.yoffset", Integer.valueOf(offset));
	}

	public String toString() {
		// Falls back to the ID when no name is set. The display name is not used.
		return name != null ? name : String.valueOf(id);
	}
}
