/*
 * Builds a complete SVG document as one string from the chart settings held in fields. toSVG
 * stacks an optional title and y-axis caption from the top, reserves room for tick labels on the
 * left and for x labels and a legend at the bottom, and works out the plot rectangle from what is
 * left. It then writes the grid lines and axes, hands the rectangle to the subclass through
 * appendContent, and finishes with the legend. Subclasses map values into the rectangle with toY,
 * so the y scale set by setYScale decides where every point falls. Numbers, colors and text all
 * pass through the given SVGContext.
 */
package calralia.web.svg.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import calralia.web.svg.network.SVGContext;

/**
 * A chart written as an SVG document: background, title, y scale with grid lines, axes, the
 * content of the subclass and a legend. The series and the y scale are handed over by the Swing
 * chart (see calralia.chart.AbstractScaleChart#setChartSVGAttribute), so both show the same
 * scale.
 */
public abstract class AbstractSVGChart {

	/**
	 * Estimated width of one character of the 11-pixel font, for the layout.
	 */
	protected static final int CHAR_WIDTH = 7;

	/**
	 * Used both as the SVG font-size attribute and as the height reserved for each row of text in
	 * the layout.
	 */
	protected static final int FONT_SIZE = 11;

	/**
	 * Outer margin around the plot and the space between legend entries.
	 */
	protected static final int GAP = 10;

	/**
	 * One series: a name, its looks and its values (null entries are gaps).
	 */
	protected static class Series {

		public final String name;

		public final Color color;

		public final Stroke stroke;

		public final List<Double> values;

		Series(String name, Color color, Stroke stroke, List<Double> values) {
			this.name = name;
			this.color = color;
			this.stroke = stroke;
			this.values = values;
		}
	}

	/**
	 * Kept in the order added; the legend lists them in this order and subclasses draw them in
	 * this order.
	 */
	protected final List<Series> series = new ArrayList<Series>();

	/**
	 * Null means no x labels, and toSVG then reserves no row for them below the plot.
	 */
	protected List<String> xScaleTextList;

	protected boolean xScaleTextVisible = true;

	protected boolean yScaleTextVisible = true;

	/**
	 * With these defaults (0 to 1, tick every 0.2) the scale has six ticks, 0 to 1.0, until
	 * setYScale is called.
	 */
	protected double min = 0;

	protected double max = 1;

	protected double yScaleValueGap = 0.2;

	private String title;

	private String yAxisText;

	private Color background = Color.white;

	private Color foreground = Color.darkGray;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getForeground() {
		return foreground;
	}

	/**
	 * Adds a series; the values are copied.
	 */
	public void addSeries(String name, Color color, Stroke stroke, List<Double> values) {
		// Copied, so later changes to the caller's list do not change the chart.
		series.add(new Series(name, color, stroke, new ArrayList<Double>(values)));
	}

	public void setXScaleTextList(List<String> xScaleTextList) {
		// Copied as well; null is kept and means no labels.
		this.xScaleTextList = xScaleTextList == null ? null : new ArrayList<String>(xScaleTextList);
	}

	public void setXScaleTextVisible(boolean xScaleTextVisible) {
		this.xScaleTextVisible = xScaleTextVisible;
	}

	public void setYScaleTextVisible(boolean yScaleTextVisible) {
		this.yScaleTextVisible = yScaleTextVisible;
	}

	public void setYAxisText(String yAxisText) {
		this.yAxisText = yAxisText;
	}

	/**
	 * The values at the bottom and top of the y axis and between two ticks.
	 */
	public void setYScale(double min, double max, double yScaleValueGap) {
		this.min = min;
		// A max that is not above min becomes min + 1, so toY never divides by zero; for example,
		// min 5 and max 5 give max 6.
		this.max = max > min ? max : min + 1;
		// A gap that is zero or negative falls back to a fifth of the range; for example, 0 to 10
		// with gap 0 gives 2, so ticks fall at 0, 2, 4, 6, 8 and 10.
		this.yScaleValueGap = yScaleValueGap > 0 ? yScaleValueGap : (this.max - this.min) / 5;
	}

	protected String getXScaleText(int index) {
		// An index with no label gives null, which appendText skips, so a short list leaves the
		// remaining slots unlabelled.
		if (xScaleTextList == null || index < 0 || index >= xScaleTextList.size()) {
			return null;
		}
		return xScaleTextList.get(index);
	}

	/**
	 * The whole document.
	 */
	public String toSVG(SVGContext context, int width, int height) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(width).append("\" height=\"").append(height)
				.append("\" viewBox=\"0 0 ").append(width).append(' ').append(height).append("\" font-family=\"Dialog, sans-serif\" font-size=\"")
				.append(FONT_SIZE).append("\">\n");
		sb.append("<rect x=\"0\" y=\"0\" width=\"").append(width).append("\" height=\"").append(height).append("\" fill=\"")
				.append(context.toColor(background)).append("\"/>\n");

		// Running y of the next free row, counted from the top edge.
		int top = GAP;
		if (title != null && title.length() > 0) {
			// The title baseline lands at 10 + 11 + 4 = 25, and the next row then starts at 35.
			top += FONT_SIZE + 4;
			appendText(sb, context, width / 2.0, top, title, "middle", foreground);
			top += GAP;
		}
		if (yAxisText != null && yAxisText.length() > 0) {
			// The caption baseline sits one font height below the current top, and top then moves
			// past it.
			appendText(sb, context, GAP, top + FONT_SIZE, yAxisText, "start", foreground);
			top += FONT_SIZE + 4;
		}
		int labelWidth = 0;
		if (yScaleTextVisible) {
			// The label column width is estimated from the longest formatted tick; for example,
			// "0.2" gives 3 * 7 + 8 = 29, so the plot starts at x 39.
			for (double v : getTicks()) {
				labelWidth = Math.max(labelWidth, context.format(v).length() * CHAR_WIDTH);
			}
			labelWidth += 8;
		}
		// The legend row is reserved only when there are series.
		int legendHeight = series.isEmpty() ? 0 : FONT_SIZE + GAP;
		// The x label row is reserved only when labels are both visible and set.
		int xTextHeight = xScaleTextVisible && xScaleTextList != null ? FONT_SIZE + 6 : 0;
		Rectangle plot = new Rectangle(GAP + labelWidth, top, 0, 0);
		// Math.max keeps the plot size from going negative when the document is too small for the
		// margins.
		plot.width = Math.max(0, width - plot.x - GAP);
		plot.height = Math.max(0, height - top - GAP - legendHeight - xTextHeight);

		sb.append("<g class=\"scale\">\n");
		// Grid lines are drawn for every tick even when the labels are hidden; getTicks gives the
		// same list here as in the width pass above.
		for (double v : getTicks()) {
			double y = toY(v, plot);
			sb.append("<line x1=\"").append(plot.x).append("\" y1=\"").append(context.format(y)).append("\" x2=\"")
					.append(plot.x + plot.width).append("\" y2=\"").append(context.format(y)).append("\" stroke=\"#e4e4e4\"/>\n");
			if (yScaleTextVisible) {
				// The label is right-aligned 4 pixels left of the plot, and y + 4 roughly centres
				// the 11-pixel text on its grid line.
				appendText(sb, context, plot.x - 4, y + 4, context.format(v), "end", foreground);
			}
		}
		// Shared tail of both axis lines, drawn in the foreground color.
		String axis = "\" stroke=\"" + context.toColor(foreground) + "\"/>\n";
		// x axis along the bottom edge of the plot, which is where min falls.
		sb.append("<line x1=\"").append(plot.x).append("\" y1=\"").append(plot.y + plot.height).append("\" x2=\"")
				.append(plot.x + plot.width).append("\" y2=\"").append(plot.y + plot.height).append(axis);
		// y axis along the left edge of the plot.
		sb.append("<line x1=\"").append(plot.x).append("\" y1=\"").append(plot.y).append("\" x2=\"").append(plot.x)
				.append("\" y2=\"").append(plot.y + plot.height).append(axis);
		sb.append("</g>\n");

		// Written after the grid and axes, so the content paints over them.
		appendContent(sb, context, plot);

		if (!series.isEmpty()) {
			double x = GAP;
			// The legend row sits at the bottom margin; the 10-pixel swatch is drawn from y + 1.
			double y = height - GAP - FONT_SIZE;
			sb.append("<g class=\"legend\">\n");
			for (Series s : series) {
				sb.append("<rect x=\"").append(context.format(x)).append("\" y=\"").append(context.format(y + 1))
						.append("\" width=\"10\" height=\"10\" fill=\"").append(context.toColor(s.color)).append("\"/>\n");
				appendText(sb, context, x + 14, y + FONT_SIZE - 1, s.name, "start", foreground);
				// Steps past the 14-pixel swatch and gap, the estimated name width and GAP; for
				// example, "Sales" advances 14 + 35 + 10 = 59. A null name takes no width.
				x += 14 + (s.name == null ? 0 : s.name.length() * CHAR_WIDTH) + GAP;
			}
			sb.append("</g>\n");
		}
		sb.append("</svg>\n");
		return sb.toString();
	}

	/**
	 * Writes what the chart shows inside the plot rectangle.
	 */
	protected abstract void appendContent(StringBuilder sb, SVGContext context, Rectangle plot);

	/**
	 * The y coordinate of a value: min at the bottom of the plot, max at its top.
	 */
	protected double toY(double value, Rectangle plot) {
		// For example, min 0, max 10, plot y 20, height 200 and value 2.5 give 20 + 200 - 0.25 *
		// 200 = 170. Values outside min..max land outside the plot and are not clipped.
		return plot.y + plot.height - (value - min) / (max - min) * plot.height;
	}

	private List<Double> getTicks() {
		List<Double> ticks = new ArrayList<Double>();
		// Index of the first multiple of the gap at or above min; the small tolerance keeps a
		// quotient that rounding leaves just above a whole number from skipping that tick.
		long first = (long) Math.ceil(min / yScaleValueGap - 1e-9);
		// Ticks are multiples of the gap rather than offsets from min; for example, min 0.1, max 1
		// and gap 0.2 give 0.2, 0.4, 0.6, 0.8 and 1.0. The tolerance keeps the top tick, and the
		// cap of 200 bounds the loop when the gap is tiny for the range.
		for (long k = first; k * yScaleValueGap <= max + yScaleValueGap * 1e-9 && ticks.size() < 200; k++) {
			ticks.add(Double.valueOf(k * yScaleValueGap));
		}
		return ticks;
	}

	protected void appendText(StringBuilder sb, SVGContext context, double x, double y, String text, String anchor, Color color) {
		// A null or empty text writes no element, so callers can pass labels that may be missing.
		if (text == null || text.length() == 0) {
			return;
		}
		sb.append("<text x=\"").append(context.format(x)).append("\" y=\"").append(context.format(y))
				.append("\" text-anchor=\"").append(anchor).append("\" fill=\"").append(context.toColor(color)).append("\">")
				.append(context.escape(text)).append("</text>\n");
	}

	/**
	 * The stroke attributes of a Java stroke: width and dashes of a BasicStroke, width 1 otherwise.
	 */
	protected String toStrokeAttributes(SVGContext context, Stroke stroke) {
		StringBuilder sb = new StringBuilder();
		// A stroke that is not a BasicStroke, null included, gets width 1 and no dashes.
		float width = 1f;
		float[] dashes = null;
		if (stroke instanceof BasicStroke) {
			width = ((BasicStroke) stroke).getLineWidth();
			dashes = ((BasicStroke) stroke).getDashArray();
		}
		sb.append(" stroke-width=\"").append(context.format(width)).append('"');
		// Dash lengths are joined with commas; for example, {4, 2} gives stroke-dasharray="4,2".
		if (dashes != null && dashes.length > 0) {
			sb.append(" stroke-dasharray=\"");
			for (int i = 0; i < dashes.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(context.format(dashes[i]));
			}
			sb.append('"');
		}
		return sb.toString();
	}
}
