/*
 * Draws a bar chart from the published elements. calculate sets the value range: for stacked bars
 * from the positive and negative sums at each index, otherwise from the values themselves.
 * paintContent then walks the shown indexes in steps of valueSpanCount, giving each index one slot
 * and each element one bar. paintBar fills the bar, its shadow and its selection outline, and
 * records a ShapeStruct with the bar and its tooltip text. Null, NaN or infinite values get no
 * bar.
 */
package calralia.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import calralia.Element;
import calralia.TDataBox;

/**
 * Bar chart: every shown value index gets an equal slot on the x axis, and every published element
 * a bar in it, from the value 0 to its value. Bar type 1 puts the bars of a slot side by side, bar
 * type 2 stacks them (positive values upwards, negative ones downwards). The slots come from the
 * longest series.
 */
public class BarChart extends AbstractScaleChart {

	private static final long serialVersionUID = 1L;

	private int barType = 1;

	public BarChart() {
		this(new TDataBox());
	}

	public BarChart(TDataBox dataBox) {
		super(dataBox, null, null);
		init();
	}

	public int getBarType() {
		return barType;
	}

	/**
	 * 1 side by side (the default), 2 stacked.
	 */
	public void setBarType(int barType) {
		this.barType = barType;
		publishData(false);
	}

	/**
	 * A stacked chart takes its range from the sums of the positive and of the negative values of
	 * each index.
	 */
	protected void calculate() {
		if (barType == 2) {
			double low = Double.POSITIVE_INFINITY;
			double high = Double.NEGATIVE_INFINITY;
			// The end is capped by the longest series as well as by endIndex, so indexes past
			// every series are never scanned.
			int end = Math.min(getValueCount(), endIndex);
			for (int i = startIndex; i < end; i += valueSpanCount) {
				double positive = 0;
				double negative = 0;
				for (Element element : publishedElements) {
					Double value = getValue(element, i);
					if (value != null) {
						if (value.doubleValue() >= 0) {
							positive += value.doubleValue();
						} else {
							negative += value.doubleValue();
						}
					}
				}
				// Low is the most negative sum and high the most positive one; for example, values
				// 3, -2 and 5 at one index give positive 8 and negative -2.
				low = Math.min(low, negative);
				high = Math.max(high, positive);
			}
			calculateProportionsOfRange(low, high, true, -1);
		} else {
			calculateValuesProportionsOfRange(true, -1);
		}
		calculateYScaleValueGap();
	}

	private int getValueCount() {
		int count = 0;
		for (Element element : publishedElements) {
			count = Math.max(count, getValues(element).size());
		}
		return count;
	}

	private Double getValue(Element element, int index) {
		List<Double> values = getValues(element);
		// A shorter series has no value at later indexes, so the value there counts as absent.
		if (index >= values.size()) {
			return null;
		}
		Double value = values.get(index);
		return value == null || value.isNaN() || value.isInfinite() ? null : value;
	}

	protected void paintContent(Graphics2D g, int wi, int hi, int yAxisTextGap, int xAxisTextGap, int xAxisWidth, int yAxisHeight,
			int datumLineY, double yScalePixelGap, double yScaleValueGap) {
		int end = Math.min(getValueCount(), endIndex);
		if (end <= startIndex || publishedElements.isEmpty()) {
			return;
		}
		// Counts the indexes the loop below visits; for example, start 0, end 7 and span 3 give 6
		// / 3 + 1 = 3 slots, for indexes 0, 3 and 6.
		int slotCount = (end - startIndex - 1) / valueSpanCount + 1;
		double spanPixel = (double) xAxisWidth / slotCount;
		// Proportions are measured from this y: datumLineY shifted by min, turned into pixels with
		// the scale's pixels per value gap.
		double baseLine = datumLineY + min / yScaleValueGap * yScalePixelGap;
		double validHeight = toValidHeight(yAxisHeight);
		// x starts at the centre of the first slot.
		double x = xGap + shadowOffset + yAxisTextGap + spanPixel / 2;
		int elementCount = publishedElements.size();

		for (int i = startIndex; i < end; i += valueSpanCount) {
			// Labels every xScaleTextSpanCount-th index counted from startIndex, or every index
			// when that count is 0 or less.
			if (xScaleTextVisible && (xScaleTextSpanCount <= 0 || (i - startIndex) % xScaleTextSpanCount == 0)) {
				paintXScaleText(g, xScaleTextOrientation, getXScaleText(i), xScaleTextColor, xScaleTextFont, (int) x,
						hi - yGap - xAxisTextGap + 2, 3);
			}
			double positive = 0;
			double negative = 0;
			for (int j = 0; j < elementCount; j++) {
				Element element = publishedElements.get(j);
				Double value = getValue(element, i);
				List<Double> props = proportions.get(element);
				if (value == null || props == null || i >= props.size() || props.get(i) == null) {
					continue;
				}
				double percent = props.get(i).doubleValue();
				double from;
				double to;
				double left;
				double width;
				if (barType == 2) {
					// Each stacked bar starts where the previous bar of the same sign ended, and
					// the sums reset for each slot; for example, proportions 0.2, -0.1 and 0.3
					// give bars 0 to 0.2, 0 to -0.1 and 0.2 to 0.5.
					width = spanPixel * 0.6;
					left = x - width / 2;
					if (percent >= 0) {
						from = positive;
						positive += percent;
						to = positive;
					} else {
						from = negative;
						negative += percent;
						to = negative;
					}
				} else {
					// The group width is split among all published elements and placed by j, so a
					// skipped element leaves an empty gap.
					double groupWidth = spanPixel * 0.8;
					width = groupWidth / elementCount;
					left = x - groupWidth / 2 + j * width;
					from = 0;
					to = percent;
				}
				double yFrom = baseLine - from * validHeight;
				double yTo = baseLine - to * validHeight;
				// Min and abs keep the rectangle's height positive for downward bars, and the
				// width is at least one pixel.
				Rectangle2D bar = new Rectangle2D.Double(left, Math.min(yFrom, yTo), Math.max(1, width), Math.abs(yFrom - yTo));
				paintBar(g, element, bar, value.doubleValue(), i, percent >= 0);
			}
			x += spanPixel;
		}
	}

	private void paintBar(Graphics2D g, Element element, Rectangle2D bar, double value, int index, boolean up) {
		if (shadowOffset > 0) {
			g.setColor(shadowColor);
			// The shadow is moved right, and also up for upward bars.
			g.fill(new Rectangle2D.Double(bar.getX() + shadowOffset, bar.getY() - (up ? shadowOffset : 0), bar.getWidth(),
					bar.getHeight()));
		}
		// The outline is drawn before the fill, so the fill covers the part of it inside the bar.
		if (element.isSelected()) {
			g.setStroke(getSelectedStroke(element));
			g.setColor(getSelectedColor(element));
			g.draw(bar);
		}
		Color color = getColor(element);
		g.setColor(color);
		g.fill(bar);
		g.setStroke(new BasicStroke(1f));
		g.setColor(color.darker());
		g.draw(bar);
		// Inserting at the front keeps the most recently painted bar first in the list.
		shapeStructs.add(0, new ShapeStruct(bar, element, getToolTipText(element, value, index), bar, index));
		if (valueTextVisible) {
			int anchorX = (int) bar.getCenterX();
			if (up) {
				paintValueText(g, getFormatedText(element, value, index), valueTextColor, valueTextFont, anchorX, (int) bar.getY() - 1, 2);
			} else {
				paintValueText(g, getFormatedText(element, value, index), valueTextColor, valueTextFont, anchorX, (int) bar.getMaxY() + 1, 3);
			}
		}
	}
}
