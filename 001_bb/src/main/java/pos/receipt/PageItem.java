package pos.receipt;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * A text or an image placed on a printed ticket; a text is aligned at x by its left end (align
 * 0) or its right end (align 1).
 */
public class PageItem {
	private final String text;
	private final Image image;
	private final int x, y, width, height, align;

	public PageItem(String text, int x, int y) {
		this(text, x, y, 0);
	}

	public PageItem(String text, int x, int y, int align) {
		// A null text becomes "", so painting never draws null.
		this.text = text == null ? "" : text;
		this.image = null;
		this.x = x;
		this.y = y;
		this.align = align;
		this.width = 0;
		this.height = 0;
	}

	public PageItem(Image image, int x, int y, int width, int height) {
		this.text = null;
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.align = 0;
	}

	public PageItem(Image image, int x, int y) {
		// The size comes from the image. AWT gives -1 while that size is not yet known.
		this(image, x, y, image.getWidth(null), image.getHeight(null));
	}

	void paint(Graphics2D g) {
		if (image != null)
			g.drawImage(image, x, y, width, height, null);
		else
			g.drawString(text, align == 1 ? x - g.getFontMetrics().stringWidth(text) : x, y);
	}
}
