package calralia.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

/**
 * A two-column form: the components of the container are taken in pairs, a label and its value,
 * one pair per row. The label column is as wide as the widest label; values take the rest of the
 * width. Each row is as tall as its taller component; a label beside a tall value stays at the
 * top. A pair whose two components are both hidden takes no row, and an odd last component is a
 * label without value.
 * <p>
 * With fillLastRow, the last row also takes the height the container has beyond the preferred
 * height, which suits a last value such as a scrolled text area or list.
 */
public class LabelValueLayout implements LayoutManager {

	private final int hgap;

	private final int vgap;

	private final boolean fillLastRow;

	public LabelValueLayout() {
		this(5, 5, false);
	}

	public LabelValueLayout(int hgap, int vgap) {
		this(hgap, vgap, false);
	}

	/**
	 * @param hgap the gap between label and value
	 * @param vgap the gap between rows
	 * @param fillLastRow whether the last row grows with the container
	 */
	public LabelValueLayout(int hgap, int vgap, boolean fillLastRow) {
		this.hgap = hgap;
		this.vgap = vgap;
		this.fillLastRow = fillLastRow;
	}

	/**
	 * The pairs are read from the container's component order at each layout, so nothing is
	 * recorded here.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			List<Component[]> rows = getRows(parent);
			int labelWidth = 0;
			int valueWidth = 0;
			int height = 0;
			for (Component[] row : rows) {
				// Labels are always measured at preferred size, even for the minimum size.
				Dimension label = size(row[0], true);
				Dimension value = size(row[1], preferred);
				labelWidth = Math.max(labelWidth, label.width);
				valueWidth = Math.max(valueWidth, value.width);
				height += Math.max(label.height, value.height);
			}
			Insets insets = parent.getInsets();
			// n rows have n - 1 gaps; there are none for an empty container.
			int gaps = rows.isEmpty() ? 0 : (rows.size() - 1) * vgap;
			return new Dimension(insets.left + labelWidth + hgap + valueWidth + insets.right,
					insets.top + height + gaps + insets.bottom);
		}
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			List<Component[]> rows = getRows(parent);
			Insets insets = parent.getInsets();
			int labelWidth = 0;
			int preferredHeight = 0;
			for (Component[] row : rows) {
				labelWidth = Math.max(labelWidth, size(row[0], true).width);
				preferredHeight += rowHeight(row);
			}
			preferredHeight += rows.isEmpty() ? 0 : (rows.size() - 1) * vgap;
			int available = parent.getHeight() - insets.top - insets.bottom;
			// Extra height is never negative, so a container smaller than preferred does not
			// shrink the last row below its preferred height.
			int extra = fillLastRow ? Math.max(0, available - preferredHeight) : 0;
			int valueX = insets.left + labelWidth + hgap;
			// Zero when the labels take the whole width, so no value gets a negative width.
			int valueWidth = Math.max(0, parent.getWidth() - insets.right - valueX);
			int y = insets.top;
			for (int i = 0; i < rows.size(); i++) {
				Component[] row = rows.get(i);
				int rowHeight = rowHeight(row);
				boolean growing = i == rows.size() - 1 && extra > 0;
				int height = rowHeight + (growing ? extra : 0);
				Dimension label = size(row[0], true);
				Dimension value = size(row[1], true);
				if (row[0] != null) {
					// For example, a label 16 high beside a value 32 or more high is placed at the
					// top of the row.
					boolean top = value.height >= label.height * 2;
					// Otherwise the label is centered vertically in the row.
					int labelY = top ? y : y + (rowHeight - label.height) / 2;
					row[0].setBounds(insets.left, labelY, labelWidth, label.height);
				}
				if (row[1] != null) {
					if (growing) {
						// Only a growing last value is stretched to the row's full height; other
						// values keep their preferred height.
						row[1].setBounds(valueX, y, valueWidth, height);
					} else {
						row[1].setBounds(valueX, y + (rowHeight - value.height) / 2, valueWidth, value.height);
					}
				}
				y += height + vgap;
			}
		}
	}

	private static int rowHeight(Component[] row) {
		return Math.max(size(row[0], true).height, size(row[1], true).height);
	}

	private static Dimension size(Component component, boolean preferred) {
		// A hidden or missing component takes no space.
		if (component == null || !component.isVisible()) {
			return new Dimension(0, 0);
		}
		return preferred ? component.getPreferredSize() : component.getMinimumSize();
	}

	/**
	 * The label/value pairs, hidden pairs left out; a hidden single component is null.
	 */
	private static List<Component[]> getRows(Container parent) {
		List<Component[]> rows = new ArrayList<Component[]>();
		int count = parent.getComponentCount();
		// Pairs go by index, so hiding a component never shifts the pairing of the ones after it.
		for (int i = 0; i < count; i += 2) {
			Component label = parent.getComponent(i);
			Component value = i + 1 < count ? parent.getComponent(i + 1) : null;
			boolean labelShown = label.isVisible();
			boolean valueShown = value != null && value.isVisible();
			if (labelShown || valueShown) {
				rows.add(new Component[] { labelShown ? label : null, valueShown ? value : null });
			}
		}
		return rows;
	}
}
