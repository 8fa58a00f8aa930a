package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A flow layout that starts a new row where the container's width ends, and asks for the height
 * of all its rows, so that a pane of many small components grows downwards.
 */
public class WrapLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public WrapLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return wrappedSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension size = wrappedSize(target, false);
		// The minimum is a gap plus one pixel narrower than the measured width, so a parent that
		// narrows can make the rows wrap again.
		size.width -= getHgap() + 1;
		return size;
	}

	private Dimension wrappedSize(Container target, boolean preferred) {
		// Holding the tree lock keeps the components and their sizes from changing while they are
		// measured.
		synchronized (target.getTreeLock()) {
			int targetWidth = target.getSize().width;
			Container container = target;
			// before the first layout the width is 0: use the width of the nearest sized parent
			while (targetWidth == 0 && container.getParent() != null) {
				container = container.getParent();
				targetWidth = container.getSize().width;
			}
			if (targetWidth == 0)
				targetWidth = Integer.MAX_VALUE;
			Insets insets = target.getInsets();
			// This is the width left for components after the insets and a gap on each side.
			// Example: width 400, insets 5 and 5, hgap 5 gives 380.
			int maxWidth = targetWidth - insets.left - insets.right - getHgap() * 2;
			int width = 0;
			int rowWidth = 0;
			int rowHeight = 0;
			int height = 0;
			for (Component component : target.getComponents()) {
				if (!component.isVisible())
					continue;
				Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
				// A row breaks only when it already holds something, so a component wider than
				// maxWidth still gets a row of its own.
				if (rowWidth > 0 && rowWidth + getHgap() + size.width > maxWidth) {
					width = Math.max(width, rowWidth);
					// Rows are stacked with one vertical gap between them.
					height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? getHgap() : 0) + size.width;
				rowHeight = Math.max(rowHeight, size.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
			// A gap is added on each side and above and below, matching the maxWidth deduction.
			Dimension result = new Dimension(width + insets.left + insets.right + getHgap() * 2,
					height + insets.top + insets.bottom + getVgap() * 2);
			// inside a scroll pane the width must not push the scroll pane wider
			if (SwingUtilities.getAncestorOfClass(JScrollPane.class, target) != null && target.isValid())
				result.width -= getHgap() + 1;
			return result;
		}
	}
}
