package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Puts the components in one file: a column (one below the other) or a row (side by side), at
 * their preferred length along the file. Across the file they are justified to one side, centred
 * or stretched.
 */
public class SingleFiledLayout implements LayoutManager {
	/** Orientation: one below the other. */
	public static final int COLUMN = 0;
	/** Orientation: side by side. */
	public static final int ROW = 1;

	/** Justification: to the left (in a column) or top (in a row). */
	public static final int LEFT = 0;
	/**
	 * TOP is LEFT and BOTTOM is RIGHT, so the tests on LEFT and RIGHT also handle a row.
	 */
	public static final int TOP = 0;
	public static final int CENTER = 1;
	/** Justification: as wide (in a column) or high (in a row) as the container. */
	public static final int FULL = 2;
	/**
	 * Right in a column, bottom in a row.
	 */
	public static final int RIGHT = 3;
	public static final int BOTTOM = 3;
	/** Justification: like FULL, and the components share the length left over along the file. */
	public static final int FILL = 4;

	private final int orientation;
	private final int justification;
	private final int gap;

	public SingleFiledLayout(int orientation, int justification, int gap) {
		this.orientation = orientation;
		this.justification = justification;
		this.gap = gap;
	}

	/**
	 * Nothing is kept; every call reads the parent's components again.
	 */
	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		// Holds the tree lock, as AWT layouts do, so the components do not change during the
		// count.
		synchronized (parent.getTreeLock()) {
			int along = 0;
			int across = 0;
			int count = 0;
			for (Component component : parent.getComponents()) {
				// Invisible components take no space and no gap.
				if (!component.isVisible())
					continue;
				Dimension size = component.getPreferredSize();
				along += orientation == COLUMN ? size.height : size.width;
				across = Math.max(across, orientation == COLUMN ? size.width : size.height);
				count++;
			}
			// Gaps go only between components: three of height 20 with gap 5 take 70.
			along += Math.max(0, count - 1) * gap;
			Insets insets = parent.getInsets();
			int width = (orientation == COLUMN ? across : along) + insets.left + insets.right;
			int height = (orientation == COLUMN ? along : across) + insets.top + insets.bottom;
			return new Dimension(width, height);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		// The minimum is the preferred size, so the layout never asks for less.
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			int height = parent.getHeight() - insets.top - insets.bottom;
			// space is the breadth across the file: the width of a column, the height of a row.
			int space = orientation == COLUMN ? width : height;
			int count = 0;
			int used = 0;
			for (Component component : parent.getComponents()) {
				if (component.isVisible()) {
					Dimension size = component.getPreferredSize();
					used += orientation == COLUMN ? size.height : size.width;
					count++;
				}
			}
			used += Math.max(0, count - 1) * gap;
			// With FILL the length left over is shared evenly: 100 minus 70 used over 4 components
			// gives each 7 more, and the last 2 stay empty. When the preferred lengths do not fit,
			// extra is 0 and the components keep their preferred lengths.
			int extra = justification == FILL && count > 0 ? Math.max(0, (orientation == COLUMN ? height : width) - used) / count : 0;
			int position = orientation == COLUMN ? insets.top : insets.left;
			for (Component component : parent.getComponents()) {
				if (!component.isVisible())
					continue;
				Dimension size = component.getPreferredSize();
				int length = (orientation == COLUMN ? size.height : size.width) + extra;
				int wish = orientation == COLUMN ? size.width : size.height;
				// FULL and FILL stretch to the whole breadth; otherwise a component keeps its
				// wish, cut down to the space.
				int breadth = justification == FULL || justification == FILL ? space : Math.min(wish, space);
				// Centred puts half the room left over on each side; RIGHT (also BOTTOM) puts all
				// of it before the component.
				int offset = justification == CENTER ? (space - breadth) / 2 : justification == RIGHT ? space - breadth : 0;
				if (orientation == COLUMN)
					component.setBounds(insets.left + offset, position, breadth, length);
				else
					component.setBounds(position, insets.top + offset, length, breadth);
				// The next component starts one gap after the end of this one.
				position += length + gap;
			}
		}
	}
}
