package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid layout whose cells are named in the constraint of each component: "column,row" for one
 * cell, "column1,row1,column2,row2" for a block of cells (counted from 0), "column,row,h,v" for one
 * cell where the component keeps its preferred size, aligned l/c/r/f and t/c/b/f. The size of a column
 * or row is {@link #FILL} (shares the space left), {@link #PREFERRED} (the largest preferred size
 * of its one-cell components) or a number of pixels. A component named beyond the declared
 * columns or rows adds columns or rows of the default size. A component added without a
 * constraint takes no space.
 */
public class TableLayoutEx implements LayoutManager2 {
	/**
	 * Both special sizes are negative, so any size >= 0 is read as pixels.
	 */
	public static final double FILL = -1.0;
	public static final double PREFERRED = -2.0;

	private final List<Double> columns = new ArrayList<Double>();
	private final List<Double> rows = new ArrayList<Double>();
	/**
	 * Each value is {column1, row1, column2, row2}, plus the two alignment letters when the
	 * constraint had them.
	 */
	private final Map<Component, int[]> cells = new HashMap<Component, int[]>();
	private int hgap;
	private int vgap;
	/** Whether extra columns are forms' label/value pairs (made with counts) or preferred. */
	private final boolean labelValueColumns;

	public TableLayoutEx(double[] columns, double[] rows) {
		this(columns, rows, 0, 0);
	}

	public TableLayoutEx(double[] columns, double[] rows, int hgap, int vgap) {
		for (double size : columns)
			this.columns.add(size);
		for (double size : rows)
			this.rows.add(size);
		this.hgap = hgap;
		this.vgap = vgap;
		this.labelValueColumns = false;
	}

	/**
	 * A form of label/value pairs: the even columns (labels) take their preferred width, the odd
	 * ones (values) share the rest, and a single column fills the width; rows are preferred.
	 */
	public TableLayoutEx(int columns, int rows) {
		this(columns, rows, 0, 0);
	}

	public TableLayoutEx(int columns, int rows, int hgap, int vgap) {
		// Set before the loop because defaultColumnSize reads it; assigned later, it would still
		// read false there.
		this.labelValueColumns = true;
		for (int i = 0; i < columns; i++)
			this.columns.add(defaultColumnSize(i, columns));
		for (int i = 0; i < rows; i++)
			this.rows.add(PREFERRED);
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Non-form layouts grow with preferred columns; forms alternate label (even, preferred) and
	 * value (odd, fill).
	 */
	private double defaultColumnSize(int index, int count) {
		if (!labelValueColumns)
			return PREFERRED;
		if (count == 1)
			return FILL;
		return index % 2 == 0 ? PREFERRED : FILL;
	}

	public void setHGap(int hgap) {
		this.hgap = hgap;
	}

	public void setVGap(int vgap) {
		this.vgap = vgap;
	}

	/**
	 * Replaces the sizes of all rows.
	 */
	public void setRow(double[] sizes) {
		rows.clear();
		for (double size : sizes)
			rows.add(size);
	}

	/**
	 * Removes the row: its components leave the layout, and those below move up one row.
	 */
	public void deleteRow(int row) {
		// Cells are shifted even when the row lies beyond the declared rows.
		if (row < rows.size())
			rows.remove(row);
		for (Component component : new ArrayList<Component>(cells.keySet())) {
			int[] cell = cells.get(component);
			// Only components lying wholly in the row leave; one spanning rows 2..4 with row 3
			// deleted now spans 2..3.
			if (cell[1] <= row && cell[3] >= row && cell[1] == cell[3]) {
				cells.remove(component);
				continue;
			}
			if (cell[1] > row)
				cell[1]--;
			if (cell[3] >= row)
				cell[3]--;
		}
	}

	/**
	 * A null constraint drops the component from the layout, so it gets zero bounds.
	 */
	public void addLayoutComponent(Component component, Object constraints) {
		if (constraints instanceof String)
			cells.put(component, parse((String) constraints));
		else if (constraints == null)
			cells.remove(component);
		else
			throw new IllegalArgumentException("constraint must be \"column,row\": " + constraints);
	}

	public void addLayoutComponent(String name, Component component) {
		addLayoutComponent(component, name);
	}

	private static int[] parse(String constraint) {
		String[] parts = constraint.split(",");
		try {
			if (parts.length == 2) {
				int column = Integer.parseInt(parts[0].trim());
				int row = Integer.parseInt(parts[1].trim());
				return new int[] { column, row, column, row };
			}
			// The letter form is tried before the four-number form, since "2,3,c,t" also has four
			// parts.
			if (parts.length == 4 && parts[2].trim().matches("[lcrfLCRF]") && parts[3].trim().matches("[tcbfTCBF]")) {
				int column = Integer.parseInt(parts[0].trim());
				int row = Integer.parseInt(parts[1].trim());
				return new int[] { column, row, column, row, Character.toLowerCase(parts[2].trim().charAt(0)),
						Character.toLowerCase(parts[3].trim().charAt(0)) };
			}
			// Unparsable numbers fall through to the IllegalArgumentException below.
			if (parts.length == 4)
				return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
						Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()) };
		} catch (NumberFormatException ex) {
			// reported below
		}
		throw new IllegalArgumentException("constraint must be \"column,row\" or \"c1,r1,c2,r2\": " + constraint);
	}

	public void removeLayoutComponent(Component component) {
		cells.remove(component);
	}

	/**
	 * Grows the column and row lists for good; they never shrink back when components leave.
	 */
	private void ensureSize(Container parent) {
		for (Component component : parent.getComponents()) {
			int[] cell = cells.get(component);
			if (cell == null)
				continue;
			// a one-column form that grows a value column makes its first column the labels
			if (labelValueColumns && columns.size() == 1 && cell[2] > 0)
				columns.set(0, PREFERRED);
			// Columns past the first in a grown form take the label/value pattern, e.g. a
			// one-column form given "1,0" ends with PREFERRED, FILL.
			while (columns.size() <= cell[2])
				columns.add(defaultColumnSize(columns.size(), columns.size() + 1));
			while (rows.size() <= cell[3])
				rows.add(PREFERRED);
		}
	}

	/**
	 * The preferred sizes of the columns (horizontal) or rows; fill ones get the preferred size of
	 * their components too, as a wish.
	 */
	private int[] preferredSizes(Container parent, List<Double> specs, boolean horizontal) {
		// Pixel sizes are taken as given and ignore their components.
		int[] sizes = new int[specs.size()];
		for (int i = 0; i < sizes.length; i++) {
			if (specs.get(i) >= 0)
				sizes[i] = (int) Math.round(specs.get(i));
		}
		for (Component component : parent.getComponents()) {
			int[] cell = cells.get(component);
			if (cell == null || !component.isVisible())
				continue;
			int from = horizontal ? cell[0] : cell[1];
			int to = horizontal ? cell[2] : cell[3];
			// Components spanning several columns or rows add nothing to any preferred size.
			if (from != to || specs.get(from) >= 0)
				continue;
			Dimension size = component.getPreferredSize();
			sizes[from] = Math.max(sizes[from], horizontal ? size.width : size.height);
		}
		return sizes;
	}

	/**
	 * Preferred and pixel sizes are kept; fill ones share what is left, even when that is below
	 * their preferred size.
	 */
	private int[] layoutSizes(Container parent, List<Double> specs, boolean horizontal, int available) {
		int[] sizes = preferredSizes(parent, specs, horizontal);
		int fills = 0;
		int fixed = 0;
		for (int i = 0; i < sizes.length; i++) {
			if (specs.get(i) == FILL)
				fills++;
			else
				fixed += sizes[i];
		}
		if (fills > 0) {
			int left = Math.max(0, available - fixed);
			// E.g. 100 available, 30 fixed and 3 fills give 23, 23 and 24.
			int share = left / fills;
			for (int i = 0; i < sizes.length; i++) {
				if (specs.get(i) == FILL) {
					fills--;
					// the last fill column takes what division leaves over
					sizes[i] = fills == 0 ? left : share;
					left -= sizes[i];
				}
			}
		}
		return sizes;
	}

	/**
	 * Gaps lie only between entries: 3 sizes give 2 gaps, none gives 0.
	 */
	private static int sum(int[] sizes, int gap) {
		int total = 0;
		for (int size : sizes)
			total += size;
		return total + Math.max(0, sizes.length - 1) * gap;
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			ensureSize(parent);
			Insets insets = parent.getInsets();
			int width = sum(preferredSizes(parent, columns, true), hgap);
			int height = sum(preferredSizes(parent, rows, false), vgap);
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	/**
	 * No upper bound; the parent may stretch the grid as far as it likes.
	 */
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			ensureSize(parent);
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			int height = parent.getHeight() - insets.top - insets.bottom;
			int[] widths = layoutSizes(parent, columns, true, width - Math.max(0, columns.size() - 1) * hgap);
			int[] heights = layoutSizes(parent, rows, false, height - Math.max(0, rows.size() - 1) * vgap);
			int[] xs = starts(widths, hgap, insets.left);
			int[] ys = starts(heights, vgap, insets.top);
			for (Component component : parent.getComponents()) {
				int[] cell = cells.get(component);
				// Components without a constraint take no space.
				if (cell == null || cell[2] >= widths.length || cell[3] >= heights.length) {
					component.setBounds(0, 0, 0, 0);
					continue;
				}
				int x = xs[cell[0]];
				int y = ys[cell[1]];
				int w = xs[cell[2]] + widths[cell[2]] - x;
				int h = ys[cell[3]] + heights[cell[3]] - y;
				if (cell.length == 6) {
					Dimension size = component.getPreferredSize();
					if (cell[4] != 'f') {
						// E.g. a 100-wide cell and a 40-wide component aligned 'c' place it 30 in,
						// 40 wide.
						x += cell[4] == 'r' ? w - Math.min(w, size.width) : cell[4] == 'c' ? (w - Math.min(w, size.width)) / 2 : 0;
						w = Math.min(w, size.width);
					}
					if (cell[5] != 'f') {
						y += cell[5] == 'b' ? h - Math.min(h, size.height) : cell[5] == 'c' ? (h - Math.min(h, size.height)) / 2 : 0;
						h = Math.min(h, size.height);
					}
				}
				component.setBounds(x, y, w, h);
			}
		}
	}

	private static int[] starts(int[] sizes, int gap, int start) {
		int[] result = new int[sizes.length];
		int position = start;
		for (int i = 0; i < sizes.length; i++) {
			result[i] = position;
			position += sizes[i] + gap;
		}
		return result;
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * Nothing is cached; every size is computed again on each call.
	 */
	public void invalidateLayout(Container target) {
	}
}
