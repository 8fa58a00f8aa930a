package calralia.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import calralia.Element;
import calralia.TDataBox;

/**
 * Dial chart: a scale from 0 to the max value laid along an arc of arcRange degrees, centred on
 * the top, and one hand per published element pointing at its chart value
 * ({@link Element#getChartValue()}; values outside the scale stop at its ends, NaN at 0).
 * <p>
 * Dial type 1 draws the scale as a line; dial type 2 as a coloured ring (ring fill colour, with a
 * gradient towards the ring gradient colour chosen by the ring gradient factory). A hand takes
 * the element's colour and stroke, its length (a fraction of the scale radius) from the
 * "chart.dial.hand.length" client property (0.8 by default) and its style from
 * "chart.dial.hand.style": 1 a line (the default), 2 a line with an arrow head, 3 a tapered
 * needle.
 */
public class DialChart extends AbstractChart {

	private static final long serialVersionUID = 1L;

	private double maxValue = 100;

	private int arcRange = 270;

	private int dialType = 1;

	private boolean scaleInside = false;

	private int scaleMajorCount = 10;

	private int scaleMinorCount = 5;

	private boolean scaleMinTextVisible = false;

	private Font scaleTextFont = new Font("Dialog", Font.PLAIN, 10);

	private Color ringFillColor = new Color(102, 153, 204);

	private Color ringGradientColor;

	private int ringGradientFactory = 0;

	/**
	 * The bounds of the scale circle in the last paint, in chart-pane coordinates.
	 */
	private Rectangle ringBound = new Rectangle();

	public DialChart() {
		this(new TDataBox());
	}

	public DialChart(TDataBox dataBox) {
		super(dataBox, null, null, null);
		init();
	}

	// ------------------------------------------------------------------ painting

	protected void paintChart(Graphics2D g, int width, int height) {
		g.setFont(scaleTextFont);
		int textHeight = g.getFontMetrics().getHeight();
		int margin = scaleInside ? 0 : textHeight + textGap;
		double half = Math.toRadians(arcRange / 2.0);
		// how far the dial reaches below its centre and sideways, in radii
		double below = Math.max(0.1, -Math.cos(half));
		// From 180 degrees on, the arc passes the horizontal and takes a full radius on each side;
		// 120 degrees needs sin(60°) ≈ 0.87.
		double side = arcRange >= 180 ? 1 : Math.sin(half);
		// The largest radius whose dial fits: 2 * side radii across and 1 + below radii down from
		// the top.
		double radius = Math.min((width - 2.0 * xGap - 2.0 * margin) / (2 * side), (height - 2.0 * yGap - 2.0 * margin) / (1 + below));
		if (radius <= 4) {
			// An empty bound makes getRingBound return an empty rectangle at the chart pane's
			// origin.
			ringBound = new Rectangle();
			return;
		}
		double cx = width / 2.0;
		// Centres the dial vertically in whatever height the radius leaves over.
		double cy = yGap + margin + radius + ((height - 2.0 * yGap - 2.0 * margin) - radius * (1 + below)) / 2;
		ringBound = new Rectangle((int) Math.round(cx - radius), (int) Math.round(cy - radius), (int) Math.round(radius * 2),
				(int) Math.round(radius * 2));
		// Dial type 1 has no ring, so the inner radius equals the radius.
		double ringWidth = dialType == 2 ? Math.max(3, radius * 0.15) : 0;
		double innerRadius = radius - ringWidth;

		if (dialType == 2) {
			paintRing(g, cx, cy, radius, innerRadius);
		} else {
			g.setColor(getForeground());
			g.setStroke(new BasicStroke(2f));
			// Arc2D counts degrees counter-clockwise from 3 o'clock; starting at 90 + arcRange / 2
			// with a negative extent runs clockwise over the top, from 225 to -45 degrees at 270.
			g.draw(new Arc2D.Double(cx - radius, cy - radius, radius * 2, radius * 2, 90 + arcRange / 2.0, -arcRange, Arc2D.OPEN));
		}
		paintScale(g, cx, cy, radius, innerRadius);

		for (int i = 0; i < publishedElements.size(); i++) {
			Element element = publishedElements.get(i);
			if (isAppearable(element)) {
				paintHand(g, element, i, cx, cy, innerRadius);
			}
		}
		// The hub is painted after the hands to cover their roots.
		g.setColor(getForeground());
		double hub = Math.max(3, radius * 0.05);
		g.fill(new Ellipse2D.Double(cx - hub, cy - hub, hub * 2, hub * 2));

		if (valueTextVisible) {
			for (Element element : publishedElements) {
				if (isAppearable(element)) {
					double value = element.getChartValue();
					String text = getFormatedText(element, value);
					// Centred texts of every element land on the same spot below the hub.
					if (valueTextCenter) {
						paintValueText(g, text, valueTextColor, valueTextFont, (int) cx, (int) (cy + hub + textGap), 3);
					} else {
						Point2D tip = getPoint(cx, cy, innerRadius * getHandLength(element), getAngle(value));
						paintValueText(g, text, valueTextColor, valueTextFont, (int) tip.getX(), (int) tip.getY(), 1);
					}
				}
			}
		}
	}

	private void paintRing(Graphics2D g, double cx, double cy, double radius, double innerRadius) {
		double start = 90 + arcRange / 2.0;
		Color from = ringFillColor;
		Color to = ringGradientColor != null ? ringGradientColor : ringFillColor;
		if (ringGradientColor != null && (ringGradientFactory == 7 || ringGradientFactory == 8)) {
			// along the scale, one degree at a time
			int steps = Math.max(1, arcRange);
			for (int i = 0; i < steps; i++) {
				double t = (i + 0.5) / steps;
				// t is the slice's midpoint; factory 7 starts at the gradient colour at value 0.
				Color color = ringGradientFactory == 7 ? mix(to, from, t) : mix(from, to, t);
				g.setColor(color);
				// Every slice but the last overlaps the next by half a degree so no gap shows
				// between them; the last ends exactly at the scale's end.
				g.fill(createRing(cx, cy, radius, innerRadius, start - (double) arcRange * i / steps, -(double) arcRange / steps - (i < steps - 1 ? 0.5 : 0)));
			}
		} else {
			g.setPaint(getRingPaint(cx, cy, radius, from, to));
			g.fill(createRing(cx, cy, radius, innerRadius, start, -arcRange));
		}
		g.setColor(getForeground());
		g.setStroke(new BasicStroke(1f));
		g.draw(createRing(cx, cy, radius, innerRadius, start, -arcRange));
	}

	/**
	 * The paint of ring gradient factories 1 to 6 (see setRingGradientFactory).
	 */
	private Paint getRingPaint(double cx, double cy, double radius, Color fill, Color gradient) {
		float x1 = (float) (cx - radius);
		float x2 = (float) (cx + radius);
		float y1 = (float) (cy - radius);
		float y2 = (float) (cy + radius);
		switch (ringGradientFactory) {
		case 1:
			return new GradientPaint((float) cx, y1, fill, (float) cx, y2, gradient);
		case 2:
			return new GradientPaint((float) cx, y1, gradient, (float) cx, y2, fill);
		case 3:
			return new GradientPaint(x1, (float) cy, fill, x2, (float) cy, gradient);
		case 4:
			return new GradientPaint(x1, (float) cy, gradient, x2, (float) cy, fill);
		case 5:
			return new RadialGradientPaint((float) cx, (float) cy, (float) radius, new float[] { 0f, 1f }, new Color[] { fill, gradient });
		case 6:
			return new RadialGradientPaint((float) cx, (float) cy, (float) radius, new float[] { 0f, 1f }, new Color[] { gradient, fill });
		default:
			return fill;
		}
	}

	/**
	 * Linear per channel, alpha included: t 0 gives a and 1 gives b; black to white at 0.5 gives
	 * 128.
	 */
	private static Color mix(Color a, Color b, double t) {
		return new Color((int) Math.round(a.getRed() + (b.getRed() - a.getRed()) * t),
				(int) Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * t),
				(int) Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * t),
				(int) Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * t));
	}

	private static Shape createRing(double cx, double cy, double outer, double inner, double start, double extent) {
		// A pie wedge minus the inner disc leaves a band along the arc.
		Area ring = new Area(new Arc2D.Double(cx - outer, cy - outer, outer * 2, outer * 2, start, extent, Arc2D.PIE));
		ring.subtract(new Area(new Ellipse2D.Double(cx - inner, cy - inner, inner * 2, inner * 2)));
		return ring;
	}

	/**
	 * Major ticks with labels and minor ticks, inside the ring (scale inside) or outside it.
	 */
	private void paintScale(Graphics2D g, double cx, double cy, double radius, double innerRadius) {
		int majors = Math.max(1, scaleMajorCount);
		// Counts below 1 are taken as 1: 10 majors with 5 minors give 50 ticks of 2 each at a max
		// value of 100.
		int steps = majors * Math.max(1, scaleMinorCount);
		double majorLength = Math.max(4, radius * 0.1);
		double minorLength = majorLength / 2;
		g.setFont(scaleTextFont);
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i <= steps; i++) {
			double value = maxValue * i / steps;
			double angle = getAngle(value);
			boolean major = i % Math.max(1, scaleMinorCount) == 0;
			double length = major ? majorLength : minorLength;
			double from = scaleInside ? innerRadius : radius;
			double to = scaleInside ? innerRadius - length : radius + length;
			g.setColor(getForeground());
			g.setStroke(new BasicStroke(major ? 1.5f : 1f));
			g.draw(new Line2D.Double(getPoint(cx, cy, from, angle), getPoint(cx, cy, to, angle)));
			if (major && (i > 0 || scaleMinTextVisible)) {
				String text = getFormatedText(null, value, i / Math.max(1, scaleMinorCount));
				// Half the text height beyond the tick keeps a centred label clear of it.
				double textRadius = scaleInside ? innerRadius - majorLength - textGap - fm.getHeight() / 2.0
						: radius + majorLength + textGap + fm.getHeight() / 2.0;
				Point2D point = getPoint(cx, cy, textRadius, angle);
				paintValueText(g, text, getForeground(), scaleTextFont, (int) Math.round(point.getX()), (int) Math.round(point.getY()), 1);
			}
		}
	}

	private void paintHand(Graphics2D g, Element element, int index, double cx, double cy, double radius) {
		double value = element.getChartValue();
		double angle = getAngle(value);
		double length = radius * getHandLength(element);
		Point2D center = new Point2D.Double(cx, cy);
		Point2D tip = getPoint(cx, cy, length, angle);
		Stroke stroke = getStroke(element);
		Color color = getColor(element);
		Shape shape;
		int style = getHandStyle(element);
		if (style == 3) {
			double base = Math.max(3, radius * 0.06);
			GeneralPath needle = new GeneralPath();
			Point2D left = getPoint(cx, cy, base, angle + Math.PI / 2);
			Point2D right = getPoint(cx, cy, base, angle - Math.PI / 2);
			needle.moveTo((float) left.getX(), (float) left.getY());
			needle.lineTo((float) tip.getX(), (float) tip.getY());
			needle.lineTo((float) right.getX(), (float) right.getY());
			needle.closePath();
			shape = needle;
		} else {
			// Stroking into an Area lets the line be filled like the needle and merged with the
			// arrow head; styles other than 2 and 3 draw the plain line.
			Area hand = new Area(stroke.createStrokedShape(new Line2D.Double(center, tip)));
			if (style == 2) {
				double head = Math.max(5, radius * 0.08);
				// The arrow head is head long back from the tip and head wide.
				Point2D back = getPoint(cx, cy, length - head, angle);
				Point2D left = getPoint(back.getX(), back.getY(), head / 2, angle + Math.PI / 2);
				Point2D right = getPoint(back.getX(), back.getY(), head / 2, angle - Math.PI / 2);
				GeneralPath arrow = new GeneralPath();
				arrow.moveTo((float) tip.getX(), (float) tip.getY());
				arrow.lineTo((float) left.getX(), (float) left.getY());
				arrow.lineTo((float) right.getX(), (float) right.getY());
				arrow.closePath();
				hand.add(new Area(arrow));
			}
			shape = hand;
		}
		// The selection outline goes down before the fill, so only its outer half shows.
		if (element.isSelected()) {
			g.setStroke(getSelectedStroke(element));
			g.setColor(getSelectedColor(element));
			g.draw(shape);
		}
		g.setColor(color);
		g.fill(shape);
		shapeStructs.add(0, new ShapeStruct(shape, element, getToolTipText(element, value, index), shape, index));
	}

	/**
	 * The angle in radians (counter-clockwise from the right) of a value: 0 at the start of the
	 * arc, the max value at its end.
	 */
	private double getAngle(double value) {
		// Value 50 of 100 on a 270-degree arc gives 90 + 135 - 135 = 90 degrees, straight up; NaN
		// or a max value of 0 or less points at the start.
		double ratio = Double.isNaN(value) || maxValue <= 0 ? 0 : Math.max(0, Math.min(1, value / maxValue));
		return Math.toRadians(90 + arcRange / 2.0 - ratio * arcRange);
	}

	private static Point2D getPoint(double cx, double cy, double radius, double angle) {
		// Screen y grows downward, hence the minus.
		return new Point2D.Double(cx + Math.cos(angle) * radius, cy - Math.sin(angle) * radius);
	}

	private static double getHandLength(Element element) {
		Object length = element.getClientProperty("chart.dial.hand.length");
		return length instanceof Number ? ((Number) length).doubleValue() : 0.8;
	}

	private static int getHandStyle(Element element) {
		Object style = element.getClientProperty("chart.dial.hand.style");
		return style instanceof Number ? ((Number) style).intValue() : 1;
	}

	/**
	 * The bounds of the scale circle in the last paint, in the coordinates of this chart.
	 */
	public Rectangle getRingBound() {
		// A copy, shifted by the chart pane's position, so callers cannot move the stored bound.
		Rectangle bounds = new Rectangle(ringBound);
		bounds.translate(chartPane.getX(), chartPane.getY());
		return bounds;
	}

	// ------------------------------------------------------------------ properties

	/**
	 * The value at the end of the scale, which starts at 0.
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
		chartPane.repaint();
	}

	/**
	 * The degrees the scale spans, centred on the top.
	 */
	public void setArcRange(int arcRange) {
		// Clamped to 1 to 360 degrees, so the ring loop has at least one slice.
		this.arcRange = Math.max(1, Math.min(360, arcRange));
		chartPane.repaint();
	}

	/**
	 * 1 a scale line (the default), 2 a coloured ring.
	 */
	public void setDialType(int dialType) {
		this.dialType = dialType;
		chartPane.repaint();
	}

	/**
	 * True puts ticks and labels inside the scale circle.
	 */
	public void setScaleInside(boolean scaleInside) {
		this.scaleInside = scaleInside;
		chartPane.repaint();
	}

	/**
	 * The number of labelled divisions of the scale.
	 */
	public void setScaleMajorCount(int scaleMajorCount) {
		this.scaleMajorCount = scaleMajorCount;
		chartPane.repaint();
	}

	/**
	 * Whether the label of 0 is shown; off by default, as on a full circle it meets the last one.
	 */
	public void setScaleMinTextVisible(boolean scaleMinTextVisible) {
		this.scaleMinTextVisible = scaleMinTextVisible;
		chartPane.repaint();
	}

	public void setScaleTextFont(Font scaleTextFont) {
		this.scaleTextFont = scaleTextFont;
		chartPane.repaint();
	}

	public void setRingFillColor(Color ringFillColor) {
		this.ringFillColor = ringFillColor;
		chartPane.repaint();
	}

	/**
	 * Null fills the ring with the fill colour only.
	 */
	public void setRingGradientColor(Color ringGradientColor) {
		this.ringGradientColor = ringGradientColor;
		chartPane.repaint();
	}

	/**
	 * 1 fill colour at the top to gradient colour at the bottom, 2 the reverse; 3 fill at the left
	 * to gradient at the right, 4 the reverse; 5 fill at the centre to gradient outside, 6 the
	 * reverse; 7 along the scale from the gradient colour at 0 to the fill colour at the max
	 * value, 8 the reverse. Others fill with the fill colour only.
	 */
	public void setRingGradientFactory(int ringGradientFactory) {
		this.ringGradientFactory = ringGradientFactory;
		chartPane.repaint();
	}
}
