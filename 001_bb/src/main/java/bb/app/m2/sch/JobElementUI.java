/*
 * Paints a JobElement node; for partial jobs it adds a small square marker at each end of the
 * body. The markers use the same color rule as JobElement, finished color first and
 * scheduled-state color otherwise.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import calralia.CalraLiaConst;
import calralia.network.TNetwork;
import calralia.network.ui.ResizableNodeUI;

public class JobElementUI extends ResizableNodeUI {

	private JobElement job = null;

	public JobElementUI(TNetwork network, JobElement job) {
		super(network, job);
		this.job = job;
	}

	public void paintBody(Graphics2D g2d) {
		super.paintBody(g2d);
		if (job.isPartialJob()) {
			g2d.setStroke(CalraLiaConst.BASIC_STROKE);
			int signSize = 6;
			// Markers are 6 px but shrink to half the width on narrow jobs; a width of 10 gives 5.
			if (job.getWidth() < signSize * 2) {
				signSize = job.getWidth() / 2;
			}
			// At 2 px or less no markers are drawn; a width of 4 gives 2 and is skipped.
			if (signSize > 2) {
				Color color = getPaintBodyColor(null);
				g2d.setColor(color);
				// Centers the square vertically, one pixel lower.
				int y = job.getLocation().y + job.getHeight() / 2 - signSize
						/ 2 + 1;
				Rectangle sign = new Rectangle(0, y, signSize, signSize);
				sign.x = job.getLocation().x;
				g2d.fill3DRect(sign.x, sign.y, sign.width, sign.height, false);
				sign = new Rectangle(0, y, signSize, signSize);
				sign.x = job.getLocation().x + job.getWidth() - signSize;
				g2d.fill3DRect(sign.x, sign.y, sign.width, sign.height, false);
				// A darker line along the right edge of the right marker.
				g2d.setColor(color.darker());
				g2d.drawLine(sign.x + sign.width - 1, sign.y, sign.x
						+ sign.width - 1, sign.y + sign.height);
			}
		}
	}

	public Color getPaintBodyColor(Color naturalBodyColor) {
		if (job.isFinished()) {
			return SchUtil.COLOR_JOB_FINISHED;
		}
		return job.getScheduledStateColor();
	}
}
