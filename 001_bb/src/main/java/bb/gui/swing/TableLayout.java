package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a simple form: the components, in the order they were added, fill rows of a
 * label and its value. The labels take their preferred width, the values the rest; every row
 * takes its preferred height.
 */
public class TableLayout implements LayoutManager {
	private final int hgap;
	private final int vgap;
	private final boolean fillLastRow;

	/**
	 * A form with gaps of 5 whose last row takes the height left (e.g. a comments area).
	 */
	public TableLayout() {
		this(5, 5);
	}

	public TableLayout(int hgap, int vgap) {
		this(hgap, vgap, true);
	}

	/**
	 * @param fillLastRow
	 *            whether the last row takes the height left
	 */
	public TableLayout(int hgap, int vgap, boolean fillLastRow) {
		this.hgap = hgap;
		this.vgap = vgap;
		this.fillLastRow = fillLastRow;
	}

	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
	}

	/**
	 * Hidden components are skipped before pairing, so hiding a label without its value shifts
	 * every later pair by one.
	 */
	private static List<Component> visible(Container parent) {
		List<Component> result = new ArrayList<Component>();
		for (Component component : parent.getComponents()) {
			if (component.isVisible())
				result.add(component);
		}
		return result;
	}

	/**
	 * Labels sit at the even positions (0, 2, 4, ...) of the visible list.
	 */
	private int labelWidth(List<Component> components) {
		int width = 0;
		for (int i = 0; i < components.size(); i += 2)
			width = Math.max(width, components.get(i).getPreferredSize().width);
		return width;
	}

	/**
	 * A row holds components row*2 and row*2+1; with an odd count the last row has a label and no
	 * value.
	 */
	private static int rowHeight(List<Component> components, int row) {
		int height = components.get(row * 2).getPreferredSize().height;
		if (row * 2 + 1 < components.size())
			height = Math.max(height, components.get(row * 2 + 1).getPreferredSize().height);
		return height;
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			List<Component> components = visible(parent);
			int valueWidth = 0;
			for (int i = 1; i < components.size(); i += 2)
				valueWidth = Math.max(valueWidth, components.get(i).getPreferredSize().width);
			// Rounded up so a trailing label alone still gets a row, e.g. 5 components give 3
			// rows.
			int rows = (components.size() + 1) / 2;
			int height = Math.max(0, rows - 1) * vgap;
			for (int row = 0; row < rows; row++)
				height += rowHeight(components, row);
			Insets insets = parent.getInsets();
			return new Dimension(labelWidth(components) + hgap + valueWidth + insets.left + insets.right,
					height + insets.top + insets.bottom);
		}
	}

	/**
	 * Minimum equals preferred, so a parent that honours minimum sizes will not squeeze rows or
	 * labels.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			List<Component> components = visible(parent);
			Insets insets = parent.getInsets();
			int labelWidth = labelWidth(components);
			int valueX = insets.left + labelWidth + hgap;
			// Clamped at 0 so a container narrower than the labels gives values no negative width.
			int valueWidth = Math.max(0, parent.getWidth() - insets.right - valueX);
			int rows = (components.size() + 1) / 2;
			int y = insets.top;
			for (int row = 0; row < rows; row++) {
				int height = rowHeight(components, row);
				// The last row grows to the bottom inset but never shrinks below its preferred
				// height.
				if (fillLastRow && row == rows - 1)
					height = Math.max(height, parent.getHeight() - insets.bottom - y);
				// The label is given the full row height, not only its own.
				components.get(row * 2).setBounds(insets.left, y, labelWidth, height);
				if (row * 2 + 1 < components.size())
					components.get(row * 2 + 1).setBounds(valueX, y, valueWidth, height);
				y += height + vgap;
			}
		}
	}
}
