/*
 * Number cell renderer that blanks zero values and overlays a translucent bar showing the
 * sequence's finished quantity as a percent of the work order quantity. It reads both quantities
 * from the row's ProgressVO or TimeCardVO. getTableCellRendererComponent stores the percent and
 * its tooltip in this renderer. paint then draws from that stored value, so the two must run in
 * that order for each cell.
 */
package bb.app.m2.tc;

import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;

import free.FreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

public class TotalFinishedQtyRenderer extends NumberRenderer {
	private float percent = 0;

	private void setPercent(float percent) {
		this.percent = percent;

		// The tooltip truncates the percent, so 99.9 shows as "99%".
		setToolTipText((int) percent + "%");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		HyperElementTable tcTable = (HyperElementTable) table;

		// A zero number shows as empty text, but its bar is still computed.
		if (value instanceof Number && ((Number) value).doubleValue() == 0) {
			setText("");
		}

		float finishedPercent = 0;
		Object userObject = tcTable.getElementByRowIndex(row).getUserObject();
		if (userObject instanceof ProgressVO) {
			ProgressVO vo = (ProgressVO) userObject;
			if (vo.getSeqTotalFinishedQty() != null) {
				// For example, 30 finished of 120 gives 25.0. Row objects of other types leave the
				// percent at 0.
				finishedPercent = vo.getSeqTotalFinishedQty().floatValue() / vo.getWorkOrderQty().floatValue() * 100;
			}
		}

		if (userObject instanceof TimeCardVO) {
			TimeCardVO vo = (TimeCardVO) userObject;
			if (vo.getSeqTotalFinishedQty() != null) {
				finishedPercent = vo.getSeqTotalFinishedQty().floatValue() / vo.getWorkOrderQty().floatValue() * 100;
			}
		}

		setPercent(finishedPercent);

		return this;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Color color = FreeUtil.FREE_TABLE_SELECTED_BACKGROUD;

		int value = (int) percent;
		// A percent below 0 or above 100 turns the bar red.
		if (value > 100 || value < 0) {
			color = Color.red;
		}

		int width = getWidth();
		// Only 0 to 99 scale the bar. For example, 40 percent of a 200-pixel cell gives 80 pixels.
		// Anything at 100 or beyond keeps the full width.
		if (value >= 0 && value < 100) {
			width = width * value / 100;
		}

		if (width > 0) {
			Rectangle finishedBounds = new Rectangle(0, 0, width, getHeight());
			Graphics2D g2d = (Graphics2D) g;
			// Alpha 150 keeps the bar translucent so the number under it stays readable.
			color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 150);
			g2d.setColor(color);
			g2d.fill(finishedBounds);
			g2d.draw(finishedBounds);
			g2d.draw(finishedBounds);
		}
	}

}
