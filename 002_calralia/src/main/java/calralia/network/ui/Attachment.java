package calralia.network.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import calralia.Element;

/**
 * Something drawn next to an element: a balloon, an icon, an embedded component. Attachments are
 * registered by name with {@link calralia.TUIManager#registerAttachment}, shown with
 * {@link Element#addAttachment(String)} and created by the element's UI with (String name,
 * ElementUI ui). They are painted after their element (by registration level), or after all
 * elements when {@link #isShownOnTop()}; the graphics is a copy in element coordinates.
 */
public abstract class Attachment {

	protected final String name;

	protected final ElementUI ui;

	/**
	 * This (String, ElementUI) signature is the one an element's UI calls when it creates
	 * attachments.
	 */
	public Attachment(String name, ElementUI ui) {
		this.name = name;
		this.ui = ui;
	}

	public String getName() {
		return name;
	}

	public ElementUI getElementUI() {
		return ui;
	}

	public Element getElement() {
		// Always reached through the UI; an attachment holds no element of its own.
		return ui.getElement();
	}

	public abstract void paint(Graphics2D g2d);

	/**
	 * Where the attachment is drawn, or null when it draws nothing now.
	 */
	public abstract Rectangle getBounds();

	/**
	 * True defers painting until all elements are drawn, so no element covers it.
	 */
	public boolean isShownOnTop() {
		return false;
	}
}
