/*
 * Works out where an image icon sits on an element's UI and paints it there. getBounds finds the
 * box from the icon's size and the element's geometry, and it returns null when the icon can't be
 * loaded or a link has no route. paint draws the image at the box's top left corner, and nothing
 * when the box is null.
 */
package calralia.network.ui;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

import calralia.CalraLiaUtil;

/**
 * An icon on the element: centered on the middle of a link, or on the top right corner of a node.
 */
public class IconAttachment extends Attachment {

	private final String iconURL;

	public IconAttachment(String name, ElementUI ui, String iconURL) {
		super(name, ui);
		this.iconURL = iconURL;
	}

	public String getIconURL() {
		return iconURL;
	}

	public Rectangle getBounds() {
		ImageIcon icon = CalraLiaUtil.getImageIcon(iconURL);
		if (icon == null) {
			return null;
		}
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		if (ui instanceof LinkUI) {
			Point center = ((LinkUI) ui).getCenterPoint();
			if (center == null) {
				return null;
			}
			return new Rectangle(center.x - w / 2, center.y - h / 2, w, h);
		}
		Rectangle body = ui.getBodyBounds();
		// Example: a 16x16 icon on body (10,20,100,50) gets box (102,12,16,16), so the icon's
		// center lands on the body's top right corner.
		return new Rectangle(body.x + body.width - w / 2, body.y - h / 2, w, h);
	}

	public void paint(Graphics2D g2d) {
		Rectangle r = getBounds();
		if (r != null) {
			g2d.drawImage(CalraLiaUtil.getImage(iconURL), r.x, r.y, null);
		}
	}
}
