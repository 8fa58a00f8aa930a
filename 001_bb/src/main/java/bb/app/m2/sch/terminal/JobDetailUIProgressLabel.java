/*
 * Label that paints itself as a job-time progress bar. The background is one color while the job
 * runs and gray otherwise, and a bar fills in proportion to the owning JobDetailUI's clock
 * percent, capped at full width. The label then paints normally, with the used time at the left
 * and the time left right-aligned.
 */
package bb.app.m2.sch.terminal;

import free.FreeUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class JobDetailUIProgressLabel extends JLabel {

	private JobDetailUI jobUI = null;

	public JobDetailUIProgressLabel(JobDetailUI jobUI) {
		this.jobUI = jobUI;
	}

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;

		Color backgroundColor = null;
		// While the job runs the background uses the table-selected color, and it is gray
		// otherwise.
		if (jobUI.isJobRunning()) {
			backgroundColor = FreeUtil.FREE_TABLE_SELECTED_BACKGROUD;
		} else {
			backgroundColor = Color.gray;
		}

		Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
		g2d.setColor(backgroundColor);
		g2d.fill3DRect(bounds.x, bounds.y, bounds.width, bounds.height, true);

		// Overtime starts at exactly 100 percent. The same threshold later clamps the bar width.
		boolean overtime = jobUI.getClockProgressPercent() >= 100;
		Color progressColor = null;
		if (jobUI.isJobRunning()) {
			if (overtime) {
				progressColor = Color.red;
			} else {
				progressColor = FreeUtil.OUTLOOK_LIST_SELECTED_COLOR;
			}
		} else {
			progressColor = Color.darkGray;
		}

		// Clamping keeps the bar inside the label. A 200-pixel label at 40 percent fills 80
		// pixels, and at 150 percent it fills all 200.
		double fixedPercent = jobUI.getClockProgressPercent();
		if (overtime) {
			fixedPercent = 100.0;
		}
		int width = (int) (getWidth() * fixedPercent / 100.0f);
		bounds.width = width;

		g2d.setColor(progressColor);
		g2d.fill3DRect(bounds.x, bounds.y, bounds.width, bounds.height, true);

		// Called after both bars are drawn, so the label's own content appears on top of them.
		super.paint(g);

		g2d.setFont(getFont());
		g2d.setColor(getForeground());

		Color textColor = getForeground();
		g2d.setColor(textColor);

		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		// The baseline is set at the font size, which places both strings along the top edge.
		g2d.drawString(jobUI.getTimeUsedString(), 0, getFont().getSize());
		// The time-left string is measured so it can be drawn ending exactly at the right edge, at
		// x = width minus string width.
		double stringWidth = g2d.getFontMetrics().getStringBounds(jobUI.getTimeLeftString(), g2d).getWidth();
		// The time-left text turns red only for a stopped job that is overtime. A running job
		// keeps the foreground color, and its red bar already marks overtime.
		if (!jobUI.isJobRunning()) {
			if (overtime) {
				g2d.setColor(Color.red);
			}
		}
		g2d.drawString(jobUI.getTimeLeftString(), (int) (getWidth()
				- stringWidth), getFont().getSize());
	}
}
