package calralia.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calralia.Element;
import calralia.TDataBox;
import calralia.web.svg.chart.AbstractSVGChart;

/**
 * A chart with a value (y) axis and an x axis of value indices. Each published element is a
 * series: the list of its chart values ({@link Element#getChartValues()}), where a null entry is a
 * gap. The x axis shows the values from startIndex up to endIndex, every valueSpanCount-th one,
 * labelled with the x-scale texts.
 * <p>
 * {@link #calculate()} finds the value range and turns every value into a proportion of it:
 * value / (max - min), where min and max are the axis ends, rounded to the y-scale gap. A value
 * is painted proportion * {@link #toValidHeight(int)} pixels above the pixel of value 0, so
 * shapes sit where the y scale says.
 * <p>
 * When enabled, dragging the chart up or down moves the y scale by whole gaps and the mouse wheel
 * zooms it; publishData() undoes both.
 */
public abstract class AbstractScaleChart extends AbstractChart {

	private static final long serialVersionUID = 1L;

	/**
	 * The number of y-scale gaps when no positive count is asked for. A range of 0 to 100 then
	 * gives a gap of 20.
	 */
	private static final int DEFAULT_SCALE_COUNT = 5;

	/**
	 * For every published element, its values as proportions of the range (null for gaps).
	 */
	protected Map<Element, List<Double>> proportions = new HashMap<Element, List<Double>>();

	protected int startIndex = 0;

	/**
	 * The index after the last value shown; the values end first when they are fewer.
	 */
	protected int endIndex = Integer.MAX_VALUE;

	/**
	 * Only every valueSpanCount-th value from startIndex is shown; at least 1.
	 */
	protected int valueSpanCount = 1;

	/**
	 * Only every xScaleTextSpanCount-th index from startIndex gets its label; 0 or less labels all.
	 */
	protected int xScaleTextSpanCount = 1;

	/**
	 * See {@link #getOrientedTextBounds(int, String, Font)}.
	 */
	protected int xScaleTextOrientation = 1;

	/**
	 * The labels of the x axis, by value index; null entries are not labelled.
	 */
	protected List<String> xScaleTextList;

	protected boolean xScaleTextVisible = true;

	protected Font xScaleTextFont = new Font("Dialog", Font.PLAIN, 11);

	protected Color xScaleTextColor = Color.darkGray;

	/**
	 * The value at the bottom of the y axis.
	 */
	protected double min = 0;

	/**
	 * The value at the top of the y axis.
	 */
	protected double max = 1;

	/**
	 * The value between two y-scale ticks.
	 */
	protected double yScaleValueGap = 0.2;

	private boolean yScaleValueGapAutoCalculate = true;

	private boolean yScaleTextVisible = true;

	private Font yScaleTextFont = new Font("Dialog", Font.PLAIN, 11);

	private Color yScaleLineColor = new Color(228, 228, 228);

	private String yAxisText;

	/**
	 * NaN means no limit. Any other value replaces the low end of the range, even when it lies
	 * above the values.
	 */
	private double lowerLimit = Double.NaN;

	private boolean enableYTranslate = true;

	private boolean enableYZoom = true;

	/**
	 * Kept in -6 to 10 by the wheel handler. Each level halves the span shown.
	 */
	private int yZoomLevel;

	/**
	 * In whole y-scale gaps. A positive value moves min and max up.
	 */
	private int yTranslate;

	/**
	 * The gap last chosen by calculateProportionsOfRange. It is used for ticks when yScaleValueGap
	 * is not positive.
	 */
	private double rangeGap = 0.2;

	private double lastDatumLineY;

	private double lastPixelsPerValue;

	/**
	 * 0 until the first paint, so dragging does nothing before then.
	 */
	private double lastYScalePixelGap;

	private final DecimalFormat scaleFormat = new DecimalFormat("#,##0.##");

	public AbstractScaleChart(TDataBox dataBox, String title, Color backgroundColor) {
		this(dataBox, title, backgroundColor, null);
	}

	public AbstractScaleChart(TDataBox dataBox, String title, Color backgroundColor, Color foregroundColor) {
		super(dataBox, title, backgroundColor, foregroundColor);
		// chartPane exists only once the super constructor has run, so the mouse is installed in
		// each constructor after it.
		installMouse();
	}

	public AbstractScaleChart(List<?> elementList) {
		this(elementList, null, null, null);
	}

	public AbstractScaleChart(List<?> elementList, String title) {
		this(elementList, title, null, null);
	}

	public AbstractScaleChart(List<?> elementList, String title, Color backgroundColor) {
		this(elementList, title, backgroundColor, null);
	}

	public AbstractScaleChart(List<?> elementList, String title, Color backgroundColor, Color foregroundColor) {
		super(elementList, title, backgroundColor, foregroundColor);
		installMouse();
	}

	private void installMouse() {
		MouseAdapter adapter = new MouseAdapter() {
			private int lastY;

			public void mousePressed(MouseEvent e) {
				lastY = e.getY();
			}

			public void mouseDragged(MouseEvent e) {
				if (!enableYTranslate || lastYScalePixelGap <= 0) {
					return;
				}
				// Truncation moves only by whole gaps. With 40-pixel gaps, a 90-pixel drag gives 2
				// steps.
				int steps = (int) ((e.getY() - lastY) / lastYScalePixelGap);
				if (steps != 0) {
					// lastY advances only by the pixels used, so the 10 pixels left over count
					// towards the next step.
					lastY += (int) Math.round(steps * lastYScalePixelGap);
					yTranslate += steps;
					// false keeps the translation just changed.
					publishData(false);
				}
			}

			public void mouseWheelMoved(MouseWheelEvent e) {
				if (enableYZoom && e.getWheelRotation() != 0) {
					// Turning the wheel away from the user is negative and zooms in. Level 10
					// shows 1/1024 of the span, and level -6 shows 64 times it.
					yZoomLevel = Math.max(-6, Math.min(10, yZoomLevel - e.getWheelRotation()));
					publishData(false);
				}
			}
		};
		chartPane.addMouseListener(adapter);
		chartPane.addMouseMotionListener(adapter);
		chartPane.addMouseWheelListener(adapter);
	}

	protected void resetView() {
		yZoomLevel = 0;
		yTranslate = 0;
	}

	// ------------------------------------------------------------------ values and scale

	/**
	 * The live chart values of the element; null entries are gaps.
	 */
	protected List<Double> getValues(Element element) {
		return element.getChartValues();
	}

	/**
	 * By default: the range of the shown values with 0 included, then the y-scale gap.
	 */
	protected void calculate() {
		calculateValuesProportionsOfRange(true, -1);
		// This must follow the range, which sets rangeGap.
		calculateYScaleValueGap();
	}

	/**
	 * Sets min, max and the proportions from the range of the values shown (startIndex to
	 * endIndex, every valueSpanCount-th).
	 * 
	 * @param includeZero true keeps 0 inside the range
	 * @param scaleCount the number of y-scale gaps wanted; -1 for the default (5)
	 */
	protected void calculateValuesProportionsOfRange(boolean includeZero, int scaleCount) {
		double low = Double.POSITIVE_INFINITY;
		double high = Double.NEGATIVE_INFINITY;
		for (Element element : publishedElements) {
			List<Double> values = getValues(element);
			// endIndex may exceed the list; the shorter end wins.
			int end = Math.min(values.size(), endIndex);
			// valueSpanCount must be at least 1, or this loop never ends.
			for (int i = startIndex; i < end; i += valueSpanCount) {
				Double value = values.get(i);
				// Null, NaN and infinite values are gaps and do not widen the range.
				if (value != null && !value.isNaN() && !value.isInfinite()) {
					low = Math.min(low, value.doubleValue());
					high = Math.max(high, value.doubleValue());
				}
			}
		}
		calculateProportionsOfRange(low, high, includeZero, scaleCount);
	}

	/**
	 * Rounds the range to the y-scale gap (applying the lower limit and the mouse zoom and
	 * translation), stores it in min and max, and fills the proportions of every published element.
	 * An empty range (low greater than high) is taken as 0 to 1.
	 */
	protected void calculateProportionsOfRange(double low, double high, boolean includeZero, int scaleCount) {
		// With no usable value, low is still +infinity and high -infinity.
		if (low > high) {
			low = 0;
			// Without includeZero this leaves 0 to 0, which is widened to 0 to 1 below.
			high = includeZero ? 1 : 0;
		}
		if (includeZero) {
			low = Math.min(low, 0);
			high = Math.max(high, 0);
		}
		if (!Double.isNaN(lowerLimit)) {
			low = lowerLimit;
		}
		// A flat range is opened up. All values 50 give 50 to 55, and all values 0 give 0 to 1.
		if (high <= low) {
			high = low + (low == 0 ? 1 : Math.abs(low) / 10);
		}
		int count = scaleCount > 0 ? scaleCount : DEFAULT_SCALE_COUNT;
		// A fixed gap is used only when auto calculation is off and the gap is positive. For 0 to
		// 87 over 5 gaps, the raw 17.4 rounds up to 20.
		double gap = !yScaleValueGapAutoCalculate && yScaleValueGap > 0 ? yScaleValueGap : niceGap((high - low) / count);
		// The epsilons keep values already on a gap from moving a whole gap out through rounding,
		// since 0.6 / 0.2 is a hair off 3. Here 0 to 87 becomes 0 to 100.
		double bottom = Math.floor(low / gap + 1e-9) * gap;
		double top = Math.ceil(high / gap - 1e-9) * gap;
		// This happens only when low and high round to the same multiple of the gap.
		if (top <= bottom) {
			top = bottom + gap;
		}
		if (yZoomLevel != 0) {
			// At level 1, 0 to 100 gives a span of 50 and a gap of 10, so the range is 0 to 50.
			// The bottom stays in place.
			double span = (top - bottom) / Math.pow(2, yZoomLevel);
			gap = niceGap(span / count);
			bottom = Math.floor(bottom / gap + 1e-9) * gap;
			// At least one gap, so the range never collapses.
			top = bottom + Math.max(1, Math.ceil(span / gap - 1e-9)) * gap;
		}
		// The move is by whole gaps, so ticks stay on multiples of the gap.
		bottom += yTranslate * gap;
		top += yTranslate * gap;
		min = bottom;
		max = top;
		rangeGap = gap;

		Map<Element, List<Double>> result = new HashMap<Element, List<Double>>();
		// Proportions are measured from 0, not from min. With min -20 and max 80, the value 40
		// gives 0.4.
		double range = max - min;
		for (Element element : publishedElements) {
			List<Double> values = getValues(element);
			// One entry per value, gaps included, so indices match the x axis.
			List<Double> props = new ArrayList<Double>(values.size());
			for (Double value : values) {
				props.add(value == null ? null : Double.valueOf(value.doubleValue() / range));
			}
			result.put(element, props);
		}
		// The map is replaced whole rather than changed in place.
		proportions = result;
	}

	/**
	 * 1, 2 or 5 times a power of ten, at least the raw gap.
	 */
	private static double niceGap(double raw) {
		// A nonpositive, NaN or infinite raw gap gives 1.
		if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) {
			return 1;
		}
		// Raw 17.4 has power 10 and fraction 1.74, giving 20. Raw 0.03 gives 0.05.
		double power = Math.pow(10, Math.floor(Math.log10(raw)));
		double fraction = raw / power;
		// The epsilons keep an exact 1, 2 or 5 from rounding up a step, so a raw 20 stays 20.
		double nice = fraction <= 1 + 1e-9 ? 1 : fraction <= 2 + 1e-9 ? 2 : fraction <= 5 + 1e-9 ? 5 : 10;
		return nice * power;
	}

	/**
	 * Takes the gap found with the range, unless auto calculation is off and a gap is already set.
	 */
	protected void calculateYScaleValueGap() {
		if (yScaleValueGapAutoCalculate || yScaleValueGap <= 0) {
			// rangeGap is the gap the range was rounded to, so ticks fall on min and max.
			yScaleValueGap = rangeGap;
		}
	}

	/**
	 * The pixels of the y axis the range min to max covers: the axis height less textGap, which
	 * keeps the top label inside.
	 */
	protected double toValidHeight(int yAxisHeight) {
		// An axis of 200 pixels with textGap 4 maps min to max onto 196 pixels.
		return Math.max(0, yAxisHeight - textGap);
	}

	/**
	 * The y pixel of a value in the last paint.
	 */
	protected double getValueY(double value) {
		// y grows downwards, so larger values give smaller y. min lands on the datum line.
		return lastDatumLineY - (value - min) * lastPixelsPerValue;
	}

	public String getXScaleText(int index) {
		if (xScaleTextList == null || index < 0 || index >= xScaleTextList.size()) {
			return null;
		}
		Object text = xScaleTextList.get(index);
		return text == null ? null : text.toString();
	}

	// ------------------------------------------------------------------ painting

	/**
	 * Lays out the axes, paints the y scale and the axes, then {@link #paintContent}. The plot
	 * starts at x = xGap + shadowOffset + yAxisTextGap; the x axis lies at height - yGap -
	 * xAxisTextGap - shadowOffset, which is also the datum line (the pixel of min).
	 */
	protected void paintChart(Graphics2D g, int wi, int hi) {
		g.setFont(yScaleTextFont);
		FontMetrics fm = g.getFontMetrics();
		List<Double> ticks = getTicks();
		int yAxisTextGap = 0;
		if (yScaleTextVisible) {
			for (Double tick : ticks) {
				yAxisTextGap = Math.max(yAxisTextGap, fm.stringWidth(scaleFormat.format(tick.doubleValue())));
			}
			// Room for the widest label, plus textGap on each side.
			yAxisTextGap += textGap * 2;
		}
		int xAxisTextGap = getXAxisExtraGap(g);
		int top = yGap;
		if (yAxisText != null && yAxisText.length() > 0) {
			// The y-axis caption takes one text line and a gap above the plot.
			top += fm.getHeight() + textGap;
		}
		int x0 = xGap + shadowOffset + yAxisTextGap;
		int datumLineY = hi - yGap - xAxisTextGap - shadowOffset;
		int xAxisWidth = Math.max(0, wi - x0 - xGap);
		int yAxisHeight = Math.max(0, datumLineY - top);
		double validHeight = toValidHeight(yAxisHeight);
		lastDatumLineY = datumLineY;
		// calculate runs before each paint and leaves max above min, so this is finite.
		lastPixelsPerValue = validHeight / (max - min);
		// A validHeight of 196 over a range of 100 gives 1.96 pixels per value, so a gap of 20 is
		// 39.2 pixels.
		double yScalePixelGap = yScaleValueGap * lastPixelsPerValue;
		lastYScalePixelGap = yScalePixelGap;

		// y scale: grid lines and labels
		for (Double tick : ticks) {
			int y = (int) Math.round(getValueY(tick.doubleValue()));
			g.setColor(yScaleLineColor);
			g.drawLine(x0, y, x0 + xAxisWidth, y);
			if (yScaleTextVisible) {
				// Position 4 ends each label textGap left of the axis, centred on its line.
				paintValueText(g, scaleFormat.format(tick.doubleValue()), getForeground(), yScaleTextFont, x0 - textGap, y, 4);
			}
		}
		// axes, and the zero line when 0 is inside the range
		g.setStroke(new BasicStroke(1f));
		g.setColor(getForeground());
		g.drawLine(x0, datumLineY, x0 + xAxisWidth, datumLineY);
		g.drawLine(x0, datumLineY, x0, top);
		// Only when 0 lies strictly between min and max.
		if (min < 0 && max > 0) {
			int zeroY = (int) Math.round(getValueY(0));
			g.drawLine(x0, zeroY, x0 + xAxisWidth, zeroY);
		}
		if (yAxisText != null && yAxisText.length() > 0) {
			paintValueText(g, yAxisText, getForeground(), yScaleTextFont, xGap, yGap + fm.getHeight() / 2, 5);
		}

		paintContent(g, wi, hi, yAxisTextGap, xAxisTextGap, xAxisWidth, yAxisHeight, datumLineY, yScalePixelGap, yScaleValueGap);
	}

	private List<Double> getTicks() {
		List<Double> ticks = new ArrayList<Double>();
		// A non-positive yScaleValueGap falls back to rangeGap, avoiding a division by 0.
		double gap = yScaleValueGap > 0 ? yScaleValueGap : rangeGap;
		// The first multiple of the gap at or above min. The epsilons keep end ticks that sit on
		// min or max despite rounding.
		long first = (long) Math.ceil(min / gap - 1e-9);
		// At most 200 ticks, even for a small fixed gap over a wide range.
		for (long k = first; k * gap <= max + gap * 1e-9 && ticks.size() < 200; k++) {
			ticks.add(Double.valueOf(k * gap));
		}
		return ticks;
	}

	/**
	 * Paints the values.
	 * 
	 * @param wi the width of the chart pane
	 * @param hi the height of the chart pane
	 * @param yAxisTextGap the width taken by the y-scale labels
	 * @param xAxisTextGap the height taken by the x-scale labels ({@link #getXAxisExtraGap})
	 * @param xAxisWidth the width of the plot
	 * @param yAxisHeight the height of the y axis
	 * @param datumLineY the pixel of min
	 * @param yScalePixelGap the pixels between two y-scale ticks
	 * @param yScaleValueGap the value between two y-scale ticks
	 */
	protected abstract void paintContent(Graphics2D g, int wi, int hi, int yAxisTextGap, int xAxisTextGap, int xAxisWidth,
			int yAxisHeight, int datumLineY, double yScalePixelGap, double yScaleValueGap);

	/**
	 * The height the x-scale labels need below the x axis: the tallest label plus textGap, 0
	 * when none is shown.
	 */
	protected int getXAxisExtraGap(Graphics2D g) {
		int extraHeight = 0;
		if (xScaleTextVisible && xScaleTextList != null) {
			for (int i = 0; i < xScaleTextList.size(); i++) {
				// Every label counts, including those outside startIndex to endIndex or skipped by
				// the span count.
				extraHeight = Math.max(extraHeight, getOrientedTextBounds(xScaleTextOrientation, getXScaleText(i), xScaleTextFont).height);
			}
		}
		// A tallest label of 13 pixels with textGap 4 gives 17.
		return extraHeight > 0 ? extraHeight + textGap : 0;
	}

	/**
	 * The angle of an orientation: 1 horizontal, 2 vertical reading upwards, 3 vertical reading
	 * downwards, 4 slanted 45 degrees reading upwards.
	 */
	private static double getOrientationAngle(int orientation) {
		switch (orientation) {
		case 2:
			// y points down, so a negative angle turns counterclockwise on screen and the text
			// reads upwards.
			return -Math.PI / 2;
		case 3:
			return Math.PI / 2;
		case 4:
			return -Math.PI / 4;
		default:
			return 0;
		}
	}

	/**
	 * The bounds of the text drawn in the orientation with its baseline start at 0,0; an empty
	 * rectangle for a null or empty text.
	 */
	protected Rectangle getOrientedTextBounds(int orientation, String text, Font font) {
		if (text == null || text.length() == 0) {
			return new Rectangle();
		}
		// Metrics are taken with no transform, antialiased and fractional, independent of any
		// Graphics.
		FontRenderContext frc = new FontRenderContext(null, true, true);
		Rectangle2D bounds = font.getStringBounds(text, frc);
		float ascent = font.getLineMetrics(text, frc).getAscent();
		// The baseline is at y 0, so the box top is at -ascent.
		Rectangle2D textBox = new Rectangle2D.Double(0, -ascent, bounds.getWidth(), bounds.getHeight());
		AffineTransform rotation = AffineTransform.getRotateInstance(getOrientationAngle(orientation));
		// Rotating about the baseline start can give a negative x or y. Painting subtracts them
		// again.
		return rotation.createTransformedShape(textBox).getBounds();
	}

	/**
	 * Paints an x-scale label in the orientation. Position 3 hangs it below the anchor: centred on
	 * x, except that slanted labels end at x; other positions centre it on the anchor.
	 */
	protected void paintXScaleText(Graphics2D g, int orientation, String text, Color color, Font font, int x, int y, int position) {
		if (text == null || text.length() == 0) {
			return;
		}
		Rectangle bounds = getOrientedTextBounds(orientation, text, font);
		int left;
		int top;
		if (position == 3) {
			// A slanted label's right edge sits at x.
			left = orientation == 4 ? x - bounds.width : x - bounds.width / 2;
			top = y;
		} else {
			left = x - bounds.width / 2;
			top = y - bounds.height / 2;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			// Subtracting bounds.x and bounds.y puts the rotated box's corner at left, top.
			g2.translate(left - bounds.x, top - bounds.y);
			g2.rotate(getOrientationAngle(orientation));
			g2.setFont(font);
			g2.setColor(color);
			g2.drawString(text, 0, 0);
		} finally {
			g2.dispose();
		}
	}

	// ------------------------------------------------------------------ SVG

	/**
	 * Hands the title, colours, series, labels and the current y scale to the SVG chart.
	 */
	public void setChartSVGAttribute(AbstractSVGChart svgChart) {
		// This runs first so min, max and the gap match the current data even before any paint.
		calculate();
		svgChart.setTitle(getTitle());
		svgChart.setBackground(getBackground());
		svgChart.setForeground(getForeground());
		for (Element element : publishedElements) {
			svgChart.addSeries(element.getDisplayName(), getColor(element), getStroke(element), getValues(element));
		}
		svgChart.setXScaleTextList(xScaleTextList);
		svgChart.setXScaleTextVisible(xScaleTextVisible);
		svgChart.setYScaleTextVisible(yScaleTextVisible);
		svgChart.setYAxisText(yAxisText);
		svgChart.setYScale(min, max, yScaleValueGap);
	}

	// ------------------------------------------------------------------ properties

	public void setYScaleValueGapAutoCalculate(boolean yScaleValueGapAutoCalculate) {
		this.yScaleValueGapAutoCalculate = yScaleValueGapAutoCalculate;
		publishData(false);
	}

	public void setEnableYTranslate(boolean enableYTranslate) {
		this.enableYTranslate = enableYTranslate;
	}

	public void setEnableYZoom(boolean enableYZoom) {
		this.enableYZoom = enableYZoom;
	}

	/**
	 * 1 horizontal, 2 vertical reading upwards, 3 vertical reading downwards, 4 slanted 45 degrees.
	 */
	public void setXScaleTextOrientation(int xScaleTextOrientation) {
		this.xScaleTextOrientation = xScaleTextOrientation;
		chartPane.repaint();
	}

	public void setXScaleTextVisible(boolean xScaleTextVisible) {
		this.xScaleTextVisible = xScaleTextVisible;
		chartPane.repaint();
	}

	public void setYScaleTextVisible(boolean yScaleTextVisible) {
		this.yScaleTextVisible = yScaleTextVisible;
		chartPane.repaint();
	}

	/**
	 * A caption above the y axis, such as the unit; null for none.
	 */
	public void setYAxisText(String yAxisText) {
		this.yAxisText = yAxisText;
		chartPane.repaint();
	}

	/**
	 * The labels of the x axis by value index (copied); null entries are skipped.
	 */
	public void setXScaleTextList(List<String> xScaleTextList) {
		// Later changes to the caller's list are not seen.
		this.xScaleTextList = xScaleTextList == null ? null : new ArrayList<String>(xScaleTextList);
		// false keeps the mouse zoom and translation.
		publishData(false);
	}

	/**
	 * Fixes the bottom of the y axis at this value (rounded down to the gap); NaN lets the values
	 * decide.
	 */
	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
		publishData(false);
	}
}
