/*
 * Supplies the client's shared icons as constants built once when the class loads. getImageIcon
 * looks up a PNG on the class path by name; when that resource is absent it draws a 16 by 16
 * placeholder instead, so every constant holds an icon.
 */
package bb.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icons of the client. An icon loads from /bb/gui/images/<name>.png; where no such image ships,
 * the icon is a small frame with the name's first letter, so that a button with no text still
 * shows what it does.
 */
public class IconStore {
	public static final ImageIcon ADD_ICON = getImageIcon("add");
	public static final ImageIcon CANCEL_ICON = getImageIcon("cancel");
	public static final ImageIcon DELETE_ICON = getImageIcon("delete");
	public static final ImageIcon DOWN_ICON = getImageIcon("down");
	public static final ImageIcon EXPANED_ICON = getImageIcon("expand");
	public static final ImageIcon FORWARD_ICON = getImageIcon("forward");
	public static final ImageIcon GOTO_ICON = getImageIcon("goto");
	public static final ImageIcon LOCK_ICON = getImageIcon("lock");
	public static final ImageIcon UNLOCK_ICON = getImageIcon("unlock");
	public static final ImageIcon OPEN_ICON = getImageIcon("open");
	public static final ImageIcon PICK_PN_ICON = getImageIcon("pick_pn");
	public static final ImageIcon PRINT_ICON = getImageIcon("print");
	public static final ImageIcon RESET_ICON = getImageIcon("reset");
	public static final ImageIcon STOP_ICON = getImageIcon("stop");
	public static final ImageIcon UP_ICON = getImageIcon("up");
	/**
	 * Kept as an Image, not an icon; getImageIcon never returns null, so getImage is called even
	 * when no PNG ships.
	 */
	public static final Image COMPANY_NODE_ICON = getImageIcon("company_node").getImage();

	private IconStore() {
	}

	public static ImageIcon getImageIcon(String name) {
		// The leading slash resolves the path from the class path root, not relative to this
		// class's package.
		URL url = IconStore.class.getResource("/bb/gui/images/" + name + ".png");
		if (url != null)
			return new ImageIcon(url);
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.GRAY);
		// A 13-pixel square drawn at offset 1 leaves a margin inside the 16-pixel image.
		g.drawRect(1, 1, 13, 13);
		g.setFont(new Font(Font.DIALOG, Font.BOLD, 10));
		// An empty name draws no letter, leaving only the frame.
		String letter = name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
		// Centres the letter on x = 8 with its baseline at y = 12; a letter 6 pixels wide starts
		// at 8 - 3 = 5.
		g.drawString(letter, 8 - g.getFontMetrics().stringWidth(letter) / 2, 12);
		g.dispose();
		return new ImageIcon(image);
	}
}
