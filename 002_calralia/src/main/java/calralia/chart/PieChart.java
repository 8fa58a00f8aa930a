package calralia.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.util.List;

import calralia.Element;
import calralia.TDataBox;

/**
 * Pie chart: each published element is a slice whose angle is its share of the total of the
 * positive chart values ({@link Element#getChartValue()}); zero and negative values get no
 * slice. Slices start at the top and run clockwise in box order. Elements that are not
 * {@link #isAppearable(Element) appearable} still take their share but are not drawn.
 */
public class PieChart extends AbstractChart {

	private static final long serialVersionUID = 1L;

	public PieChart() {
		this(new TDataBox());
	}

	public PieChart(TDataBox dataBox) {
		super(dataBox, null, null, null);
		init();
	}

	public PieChart(List<?> elementList) {
		super(elementList, null, null, null);
		init();
	}

	/**
	 * The value an element counts with: its chart value, or 0 when that is negative or not a
	 * number.
	 */
	protected double getPieValue(Element element) {
		double value = element.getChartValue();
		// NaN fails the "> 0" test, so it becomes 0 as well.
		return value > 0 && !Double.isInfinite(value) ? value : 0;
	}

	protected void paintChart(Graphics2D g, int width, int height) {
		// The square pie leaves the gaps on each side plus room for the shadow offset; with
		// 200x200, gaps of 10 and an offset of 4 the size is 176.
		int size = Math.min(width - 2 * xGap, height - 2 * yGap) - shadowOffset;
		if (size <= 0) {
			return;
		}
		// Pie and shadow are centered together: the pie sits lower by the offset, and its shadow
		// sits right and up by it (x 10, y 14 in the example).
		double x = (width - size - shadowOffset) / 2.0;
		double y = (height - size - shadowOffset) / 2.0 + shadowOffset;
		double total = 0;
		for (Element element : publishedElements) {
			total += getPieValue(element);
		}
		// With no positive value to share, only an outline is drawn and no shape is recorded.
		if (total <= 0) {
			g.setColor(getForeground());
			g.draw(new Ellipse2D.Double(x, y, size, size));
			return;
		}
		if (shadowOffset > 0) {
			// all shadows first, so none falls on a slice
			g.setColor(shadowColor);
			double start = 90;
			for (Element element : publishedElements) {
				// These are the same angles as the slices below, so each shadow lines up with its
				// slice.
				double extent = getPieValue(element) / total * 360;
				if (extent > 0 && isAppearable(element)) {
					g.fill(new Arc2D.Double(x + shadowOffset, y - shadowOffset, size, size, start, -extent, Arc2D.PIE));
				}
				// Advanced for skipped elements too, so later slices keep their angles.
				start -= extent;
			}
		}
		// Arc2D angles run counterclockwise from three o'clock: 90 is the top, and a negative
		// extent runs clockwise.
		double start = 90;
		for (int i = 0; i < publishedElements.size(); i++) {
			Element element = publishedElements.get(i);
			double value = getPieValue(element);
			double extent = value / total * 360;
			if (extent > 0 && isAppearable(element)) {
				Arc2D arc = new Arc2D.Double(x, y, size, size, start, -extent, Arc2D.PIE);
				// The outline is drawn before the fill, which covers its inner half.
				if (element.isSelected()) {
					g.setStroke(getSelectedStroke(element));
					g.setColor(getSelectedColor(element));
					g.draw(arc);
				}
				Color color = getColor(element);
				g.setColor(color);
				g.fill(arc);
				// Inserted at the front, so the list runs from the last drawn slice to the first.
				shapeStructs.add(0, new ShapeStruct(arc, element, getToolTipText(element, value, i), arc, i));
				if (valueTextVisible) {
					double middle = Math.toRadians(start - extent / 2);
					// A radius of 0.33 of the diameter puts the text two thirds of the way from
					// the center to the edge.
					double radius = valueTextCenter ? 0 : size * 0.33;
					int textX = (int) Math.round(x + size / 2.0 + Math.cos(middle) * radius);
					// Screen y grows downward, hence the minus.
					int textY = (int) Math.round(y + size / 2.0 - Math.sin(middle) * radius);
					paintValueText(g, getFormatedText(element, value), valueTextColor, valueTextFont, textX, textY, 1);
				}
			}
			start -= extent;
		}
	}
}
