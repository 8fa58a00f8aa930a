/*
 * Renders a Swing component off screen: it sizes and lays out the component, paints it into an
 * ARGB image, and disposes the graphics even if painting throws.
 */
package calralia.chart;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Paints a chart into an image, as a window would.
 */
final class ChartTestSupport {

	private ChartTestSupport() {
	}

	static BufferedImage paint(JComponent chart, int width, int height) {
		chart.setSize(width, height);
		chart.doLayout();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			chart.paint(g);
		} finally {
			g.dispose();
		}
		return image;
	}
}
