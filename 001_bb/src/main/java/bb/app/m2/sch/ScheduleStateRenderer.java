/*
 * Paints a schedule state as a 10-pixel square in the state's colour beside its short text.
 * setValue picks the colour and text for each cell, and the icon reads that colour when the cell
 * is painted.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a schedule state code as its short text after a square in the state's colour.
 */
public class ScheduleStateRenderer extends DefaultTableCellRenderer {
	/**
	 * Colour for the cell being painted; the icon reads it at paint time, so setValue must set it
	 * first.
	 */
	private Color stateColor = null;

	public ScheduleStateRenderer() {
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				if (stateColor != null) {
					g.setColor(stateColor);
					g.fillRect(x, y, 10, 10);
				}
			}

			public int getIconWidth() {
				return 10;
			}

			public int getIconHeight() {
				return 10;
			}
		});
	}

	protected void setValue(Object value) {
		// Reset first, so a non-number or an unknown state shows no square and no text instead of
		// the previous cell's.
		stateColor = null;
		setText("");
		if (value instanceof Number) {
			int state = ((Number) value).intValue();
			stateColor = SchUtil.getScheduledStateColor(state);
			// A null colour marks an unknown state, which then stays blank.
			if (stateColor != null) {
				setText(SchUtil.getScheduledStateDescription(state));
			}
		}
	}
}
