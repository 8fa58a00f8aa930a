/*
 * Renders every header cell of one TTable with a single shared label, so each call sets the text,
 * font and colours again.
 */
package free;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.table.TTable;

/**
 * The header cell of the client's tables: the column's title centred (HTML allowed) on the
 * client's header colour, with a thin border.
 */
public class FreeTableHeaderRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * The table given at construction supplies the font; the JTable passed to each call is not
	 * used.
	 */
	private final TTable table;

	public FreeTableHeaderRenderer(TTable table) {
		this.table = table;
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
		// Matte lines are drawn on the bottom and right only, so neighbouring cells share one
		// separating line.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.gray),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setText(value == null ? "" : value.toString());
		// Takes the header's font, or the table's own font when the table has no header.
		setFont(table.getTableHeader() != null ? table.getTableHeader().getFont() : table.getFont());
		setBackground(FreeUtil.ALL_UI_BACKGROUD_COLOR);
		setForeground(Color.black);
		return this;
	}
}
