package free;

import bb.gui.ClientUtil;
import bb.gui.IconStore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Fonts, colours and images of the free look.
 */
public class FreeUtil {
	/** Client properties of the user's font. */
	public static final String MY_FONT_NAME_KEY = "MyFontName";
	/**
	 * Client property key under which the font size is stored as text.
	 */
	public static final String MY_FONT_SIZE = "MyFontSize";

	public static final Color ALL_UI_BACKGROUD_COLOR = new Color(214, 221, 229);
	public static final Color FREE_TABLE_SELECTED_BACKGROUD = new Color(201, 221, 245);
	public static final Color OUTLOOK_LIST_SELECTED_COLOR = new Color(255, 203, 107);

	private static final String DEFAULT_FONT_NAME = "Dialog";
	private static final int DEFAULT_FONT_SIZE = 12;

	private FreeUtil() {
	}

	public static String getFontName() {
		String name = ClientUtil.getClientProperty(MY_FONT_NAME_KEY);
		// A null or blank name gives "Dialog". A non-blank name is returned untrimmed.
		return name == null || name.trim().isEmpty() ? DEFAULT_FONT_NAME : name;
	}

	public static int getFontSize() {
		try {
			// " 14 " gives 14. A missing value or "14pt" gives 12. A stored 0 or negative number
			// is returned as is.
			return Integer.parseInt(ClientUtil.getClientProperty(MY_FONT_SIZE).trim());
		} catch (Exception ex) {
			return DEFAULT_FONT_SIZE;
		}
	}

	/**
	 * Keeps the size for this run; the preferences save it for the next.
	 */
	public static void setFontSize(int size) {
		// Stored as a decimal string so that getFontSize can parse it back.
		ClientUtil.putClientProperty(MY_FONT_SIZE, String.valueOf(size));
	}

	public static Font getFont(int style, int size) {
		return new Font(getFontName(), style, size);
	}

	public static Font getFont12Plain() {
		// Plain style at the user's size, which is 12 only by default.
		return getFont(Font.PLAIN, getFontSize());
	}

	/**
	 * An image of /free/images/; a blank icon where it does not ship.
	 */
	public static ImageIcon getImageIcon(String name) {
		URL url = FreeUtil.class.getResource("/free/images/" + name);
		// Falls back to IconStore with the same file name.
		return url != null ? new ImageIcon(url) : IconStore.getImageIcon(name);
	}

	/**
	 * A paint that tiles the image at the class path URL.
	 */
	public static TexturePaint createTexturePaint(String imageURL) {
		URL url = FreeUtil.class.getResource(imageURL);
		Image image = url == null ? null : new ImageIcon(url).getImage();
		// An image that is missing or unreadable reports no size. Its width and height are clamped
		// to 1 because BufferedImage rejects 0 or negative sizes, so the result is a 1x1
		// transparent tile.
		int w = image == null ? 1 : Math.max(1, image.getWidth(null));
		int h = image == null ? 1 : Math.max(1, image.getHeight(null));
		BufferedImage tile = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		if (image != null) {
			Graphics2D g = tile.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		// The anchor at the origin repeats the tile every w by h pixels from user-space 0,0.
		return new TexturePaint(tile, new Rectangle(0, 0, w, h));
	}
}
