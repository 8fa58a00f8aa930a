/*
 * Stacks the visible components top to bottom in container order, each stretched to the inner
 * width, given its preferred height, and separated by a fixed gap. preferredLayoutSize adds up the
 * heights and takes the widest preferred width. layoutContainer first finds the last visible
 * component so that, when fillLast is set, it can stretch that one down to the bottom inset.
 * Invisible components are skipped and keep their bounds.
 */
package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Puts the components one below the other, each as wide as the container and as high as it
 * wants.
 */
public class VerticalLayout implements LayoutManager {
	private final int gap;
	private final boolean fillLast;

	public VerticalLayout() {
		this(0, false);
	}

	public VerticalLayout(int gap) {
		this(gap, false);
	}

	public VerticalLayout(boolean fillLast) {
		this(0, fillLast);
	}

	/**
	 * @param fillLast
	 *            whether the last component takes the height left
	 */
	public VerticalLayout(int gap, boolean fillLast) {
		this.gap = gap;
		this.fillLast = fillLast;
	}

	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int width = 0;
			int height = 0;
			int count = 0;
			for (Component component : parent.getComponents()) {
				if (!component.isVisible())
					continue;
				Dimension size = component.getPreferredSize();
				width = Math.max(width, size.width);
				height += size.height;
				count++;
			}
			Insets insets = parent.getInsets();
			// Gaps go only between visible components: three give 2 * gap, and none give 0.
			return new Dimension(width + insets.left + insets.right,
					height + Math.max(0, count - 1) * gap + insets.top + insets.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			int y = insets.top;
			Component last = null;
			// A trailing invisible component must not be the one that fills, hence this first
			// pass.
			for (Component component : parent.getComponents()) {
				if (component.isVisible())
					last = component;
			}
			for (Component component : parent.getComponents()) {
				if (!component.isVisible())
					continue;
				int height = component.getPreferredSize().height;
				// Math.max never shrinks it: with 250 pixels left and a preferred height of 300,
				// the height stays 300.
				if (fillLast && component == last)
					height = Math.max(height, parent.getHeight() - insets.bottom - y);
				component.setBounds(insets.left, y, width, height);
				y += height + gap;
			}
		}
	}
}
