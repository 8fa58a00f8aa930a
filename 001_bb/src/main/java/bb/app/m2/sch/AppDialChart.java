/*
 * Draws a 0–100 dial gauge for the work-order on-time rate. A single Node element carries the
 * value set by setWorkOrderOntimeRate. The constructor configures the dial's arc, scale and colour
 * ring and hides the built-in value text. paint draws the chart first, then overlays the rate as
 * an integer percentage in white bold text, centred on the ring bounds.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import calralia.Element;
import calralia.Node;
import calralia.chart.DialChart;

/**
 * Show Work Order OnTime Rate
 * 
 */
public class AppDialChart extends DialChart {
	private Element element = new Node();
	private Font font = SchUtil.FONT_DEFAULT_BOLD.deriveFont(16f);

	public AppDialChart() {
		element.putChartDialHandLength(0.9);
		element.putChartDialHandStyle(2);
		element.putChartStroke("zigzag.middle");
		box.addElement(element);
		setTitle("Work Order Ontime Rate");
		getTitleLabel().setFont(SchUtil.FONT_DEFAULT);
		add(getTitleLabel(), "South");
		setMaxValue(100);
		element.putChartColor(Color.black);
		setScaleMajorCount(10);
		getLegendPane().setVisible(false);
		setArcRange(200);
		setDialType(2);
		setScaleInside(true);
		setScaleTextFont(SchUtil.FONT_SMALL);
		setValueTextFont(SchUtil.FONT_DEFAULT_BOLD);
		setValueTextCenter(true);
		// Hidden because paint draws its own larger, centred percentage text.
		setValueTextVisible(false);
		setScaleMinTextVisible(true);
		setOpaque(false);
		setRingFillColor(Color.GREEN);
		setRingGradientColor(Color.RED);
		setRingGradientFactory(7);
	}

	@Override
	protected String getFormatedText(Element element, double value) {
		// Appends a percent sign to each scale label formatted by the three-argument overload.
		return getFormatedText(element, value, -1) + "%";
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2d = (Graphics2D) g;

		// intValue truncates toward zero, so a rate of 87.9 is shown as "87%".
		int rate = Double.valueOf(element.getChartValue()).intValue();
		String text = rate + "%";

		g.setFont(font);
		g.setColor(Color.white);

		Rectangle2D txtBounds = g.getFontMetrics().getStringBounds(text, g);
		int txtWidth = (int) txtBounds.getWidth();
		int txtHeight = (int) txtBounds.getHeight();

		Rectangle ringBounds = getRingBound();
		// Centres the text box horizontally and vertically inside the ring rectangle using the
		// measured width and height.
		int x = ringBounds.x + (ringBounds.width - txtWidth) / 2;
		int y = ringBounds.y + (ringBounds.height - txtHeight) / 2;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.drawString(text, x, y);

	}

	public void setWorkOrderOntimeRate(double rate) {
		element.putChartValue(rate);
	}
}
