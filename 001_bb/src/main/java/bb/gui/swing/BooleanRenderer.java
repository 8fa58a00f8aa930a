/*
 * Renders a Boolean table cell as a hand-drawn check box on screen, and as the text "X" or an
 * empty cell in PDF and Excel exports. The two shared icons are painted for each cell by
 * CheckIcon.
 */
package bb.gui.swing;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

/**
 * Shows a Boolean value of a record as a centred check box, ticked for true; prints "X" for true.
 */
public class BooleanRenderer extends CenteredRenderer implements PrintInfoRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * One shared icon for each state, reused by every cell and every renderer instance.
	 */
	private static final Icon CHECKED = new CheckIcon(true);

	private static final Icon UNCHECKED = new CheckIcon(false);

	/**
	 * A value that is not a Boolean, null included, shows no icon. The text is cleared because the
	 * renderer is reused for every cell and would otherwise keep an earlier cell's text.
	 */
	protected void setValue(Object value) {
		setText("");
		setIcon(value instanceof Boolean ? (Boolean.TRUE.equals(value) ? CHECKED : UNCHECKED) : null);
	}

	public PdfPCell getPrintCell(Object rowObject, Object value, Font font) {
		// Only Boolean.TRUE prints X; false, null and other values give an empty cell.
		PdfPCell cell = new PdfPCell(new Phrase(Boolean.TRUE.equals(value) ? "X" : "", font));
		cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
		return cell;
	}

	public void addPrintExcelCell(int column, int row, Object rowObject, Object value, WritableCellFormat format,
			WritableSheet sheet) throws Exception {
		sheet.addCell(new Label(column, row, Boolean.TRUE.equals(value) ? "X" : "", format));
	}

	/**
	 * A small check box drawn by hand.
	 */
	private static class CheckIcon implements Icon {
		private final boolean checked;

		CheckIcon(boolean checked) {
			this.checked = checked;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draws on a copy of the graphics so the antialiasing hint and colours do not leak to
			// the caller; the copy is released at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(Color.white);
			g2.fillRect(x, y, 12, 12);
			g2.setColor(Color.gray);
			// drawRect spans width plus one pixel, so the outline covers x to x+12, which is why
			// the icon reports 13.
			g2.drawRect(x, y, 12, 12);
			if (checked) {
				g2.setColor(Color.black);
				g2.drawPolyline(new int[] { x + 3, x + 5, x + 10 }, new int[] { y + 6, y + 9, y + 3 }, 3);
			}
			g2.dispose();
		}

		public int getIconWidth() {
			return 13;
		}

		public int getIconHeight() {
			return 13;
		}
	}
}
