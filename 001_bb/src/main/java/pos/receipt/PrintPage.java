package pos.receipt;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The texts and images of a printed ticket, painted in the order they were added.
 */
public class PrintPage {
	private final List<PageItem> items = new ArrayList<PageItem>();

	public void addItem(PageItem item) {
		// Items added later paint over earlier ones where they overlap.
		items.add(item);
	}

	public void paint(Graphics2D g) {
		for (PageItem item : items)
			item.paint(g);
	}
}
