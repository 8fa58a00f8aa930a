/*
 * Writes the inside of a line chart into the plot rectangle given by the base class. First come
 * vertical slot lines with x labels under them, then one SVG group per series holding polylines,
 * filled areas or vertical bars, with markers on top. The slot count, slot width and x positions
 * come from the first series and from startIndex, endIndex and valueSpanCount. Every series is
 * walked with the same step, so the points of all series share the same slots. Null values either
 * split the line into separate runs or are passed over so the line joins the neighbouring points,
 * depending on interruptedWhenNullValue.
 */
package calralia.web.svg.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import calralia.TUIManager;
import calralia.web.svg.network.SVGContext;

/**
 * The SVG form of a line chart: the same slots, line types (1 line, 2 line with area, 3 vertical
 * bars), inflexion styles (1 circle, 2 diamond, 3 square, 4 triangle), gaps and value window as
 * calralia.chart.LineChart. Each series is one group with the id "series-n" and a title.
 */
public class SVGLineChart extends AbstractSVGChart {

	private boolean inflexionVisible = true;

	/**
	 * 1 to 4 pick circle, diamond, square or triangle; any other value draws no marker.
	 */
	private int inflexionStyle = 1;

	private String xScaleLineStroke = "solid";

	private Color xScaleLineColor = Color.lightGray;

	private boolean xScaleLineVisible = true;

	/**
	 * 3 draws a vertical bar from the zero line for each value, 2 adds a filled area under each
	 * run, and any other value draws plain lines.
	 */
	private int lineType = 1;

	private boolean interruptedWhenNullValue;

	/**
	 * Exclusive; it is cut down to the size of the first series.
	 */
	private int endIndex = Integer.MAX_VALUE;

	private int startIndex;

	/**
	 * Step between the value indexes that are shown; for example, 2 shows every second value.
	 */
	private int valueSpanCount = 1;

	/**
	 * Counted in value indexes from startIndex, not in slots; for example, with step 2 and this
	 * set to 3, the indexes 0, 2, 4, 6 are visited and only 0 and 6 get a line and a label. Zero
	 * or less labels every slot.
	 */
	private int xScaleTextSpanCount = 1;

	public void setInflexionVisible(boolean inflexionVisible) {
		this.inflexionVisible = inflexionVisible;
	}

	public void setInflexionStyle(int inflexionStyle) {
		this.inflexionStyle = inflexionStyle;
	}

	public void setXScaleLineStroke(String xScaleLineStroke) {
		this.xScaleLineStroke = xScaleLineStroke;
	}

	public void setXScaleLineColor(Color xScaleLineColor) {
		this.xScaleLineColor = xScaleLineColor;
	}

	public void setXScaleLineVisible(boolean xScaleLineVisible) {
		this.xScaleLineVisible = xScaleLineVisible;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public void setInterruptedWhenNullValue(boolean interruptedWhenNullValue) {
		this.interruptedWhenNullValue = interruptedWhenNullValue;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = Math.max(0, endIndex);
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = Math.max(0, startIndex);
	}

	public void setValueSpanCount(int valueSpanCount) {
		this.valueSpanCount = Math.max(1, valueSpanCount);
	}

	public void setXScaleTextSpanCount(int xScaleTextSpanCount) {
		this.xScaleTextSpanCount = xScaleTextSpanCount;
	}

	/**
	 * Slots come from the first series, like on screen.
	 */
	protected void appendContent(StringBuilder sb, SVGContext context, Rectangle plot) {
		if (series.isEmpty()) {
			return;
		}
		// The first series alone fixes the end; longer series are cut here and shorter ones stop
		// at their own size.
		int end = Math.min(series.get(0).values.size(), endIndex);
		int count = end - startIndex;
		if (count <= 0) {
			return;
		}
		// Number of slots the step visits, rounded up; for example, 10 values with step 3 give 9 /
		// 3 + 1 = 4 slots (indexes 0, 3, 6, 9).
		count = (count - 1) / valueSpanCount + 1;
		// Each point sits at the centre of its slot; for example, a 400-pixel plot with 4 slots
		// gives 100-pixel slots, the first centred at plot.x + 50.
		double spanPixel = (double) plot.width / count;
		double startX = plot.x + spanPixel / 2;
		// y of value 0, used as the foot of bars and areas; it lies outside the plot when 0 is
		// outside min..max.
		double baseLine = toY(0, plot);
		int bottom = plot.y + plot.height;

		sb.append("<g class=\"xscale\">\n");
		double x = startX;
		for (int i = startIndex; i < end; i += valueSpanCount) {
			if (xScaleTextSpanCount <= 0 || (i - startIndex) % xScaleTextSpanCount == 0) {
				if (xScaleLineVisible) {
					sb.append("<line x1=\"").append(context.format(x)).append("\" y1=\"").append(plot.y).append("\" x2=\"")
							.append(context.format(x)).append("\" y2=\"").append(bottom).append("\" stroke=\"")
							.append(context.toColor(xScaleLineColor)).append('"')
							.append(toStrokeAttributes(context, TUIManager.getStrokeByType(xScaleLineStroke))).append("/>\n");
				}
				if (xScaleTextVisible) {
					// The label is centred under the slot below the x axis; a missing label writes
					// nothing.
					appendText(sb, context, x, bottom + FONT_SIZE + 2, getXScaleText(i), "middle", getForeground());
				}
			}
			x += spanPixel;
		}
		sb.append("</g>\n");

		for (Series s : series) {
			// The same end is passed to every series, so all series are cut at the length of the
			// first.
			appendSeries(sb, context, s, end, startX, spanPixel, baseLine, plot);
		}
	}

	private void appendSeries(StringBuilder sb, SVGContext context, Series s, int end, double startX, double spanPixel,
			double baseLine, Rectangle plot) {
		String color = context.toColor(s.color);
		String opacity = context.toOpacity(s.color);
		// Built once per series and reused by every polyline and bar in it; the opacity comes from
		// the color's alpha.
		String stroke = " stroke=\"" + color + "\" stroke-opacity=\"" + opacity + "\"" + toStrokeAttributes(context, s.stroke);
		// The id comes from the context counter, so it is distinct among the ids drawn from that
		// context.
		sb.append("<g id=\"").append(context.nextID("series")).append("\" class=\"series\">\n");
		sb.append("<title>").append(context.escape(s.name)).append("</title>\n");

		// points holds every non-null point, for the markers, across breaks; run holds only the
		// current unbroken stretch for one polyline.
		List<double[]> points = new ArrayList<double[]>();
		List<double[]> run = new ArrayList<double[]>();
		double x = startX;
		for (int i = startIndex; i < end && i < s.values.size(); i += valueSpanCount) {
			Double value = s.values.get(i);
			if (value == null) {
				// Without interruption a null is only passed over, and the next point continues
				// the same run, joining its neighbours.
				if (interruptedWhenNullValue) {
					appendRun(sb, context, run, stroke, baseLine, color);
					run = new ArrayList<double[]>();
				}
			} else {
				double[] point = { x, toY(value.doubleValue(), plot) };
				points.add(point);
				// Bars are written at once and never enter run, so the later appendRun calls get
				// empty runs and write nothing.
				if (lineType == 3) {
					sb.append("<line x1=\"").append(context.format(x)).append("\" y1=\"").append(context.format(point[1]))
							.append("\" x2=\"").append(context.format(x)).append("\" y2=\"").append(context.format(baseLine))
							.append('"').append(stroke).append("/>\n");
				} else {
					run.add(point);
				}
			}
			// x advances for nulls too, so later values keep their own slots.
			x += spanPixel;
		}
		// Writes the last run, which no null has closed.
		appendRun(sb, context, run, stroke, baseLine, color);

		// Markers come after all lines and bars of the series, so they paint on top.
		if (inflexionVisible) {
			for (double[] point : points) {
				appendInflexion(sb, context, point, s, color);
			}
		}
		sb.append("</g>\n");
	}

	/**
	 * One polyline for consecutive points, and under it the area of line type 2.
	 */
	private void appendRun(StringBuilder sb, SVGContext context, List<double[]> run, String stroke, double baseLine, String color) {
		// A run of one point draws no line; that value then shows only as a marker.
		if (run.size() < 2) {
			return;
		}
		StringBuilder coords = new StringBuilder();
		for (double[] point : run) {
			coords.append(context.format(point[0])).append(',').append(context.format(point[1])).append(' ');
		}
		// The polygon goes down to the zero line under the first point, along the run, and back
		// down under the last point. It is written before the polyline so the line stays on top of
		// the half-opaque fill.
		if (lineType == 2) {
			double[] first = run.get(0);
			double[] last = run.get(run.size() - 1);
			sb.append("<polygon points=\"").append(context.format(first[0])).append(',').append(context.format(baseLine))
					.append(' ').append(coords).append(context.format(last[0])).append(',').append(context.format(baseLine))
					.append("\" fill=\"").append(color).append("\" fill-opacity=\"0.5\" stroke=\"none\"/>\n");
		}
		// trim drops the trailing space left by the coordinate loop.
		sb.append("<polyline points=\"").append(coords.toString().trim()).append("\" fill=\"none\"").append(stroke)
				.append(" stroke-linejoin=\"round\"/>\n");
	}

	private void appendInflexion(StringBuilder sb, SVGContext context, double[] point, Series s, String color) {
		// Marker size grows with the line width; for example, width 2 gives thick 3: a circle of
		// radius 3.5, a 7 by 7 square, and diamond or triangle points 4 pixels from the centre.
		float thick = s.stroke instanceof BasicStroke ? ((BasicStroke) s.stroke).getLineWidth() + 1 : 2;
		double x = point[0];
		double y = point[1];
		String fill = "\" fill=\"" + color + "\"/>\n";
		switch (inflexionStyle) {
		case 1:
			sb.append("<circle cx=\"").append(context.format(x)).append("\" cy=\"").append(context.format(y)).append("\" r=\"")
					.append(context.format(thick + 0.5)).append(fill);
			break;
		case 2:
			sb.append("<polygon points=\"").append(context.format(x)).append(',').append(context.format(y - thick - 1)).append(' ')
					.append(context.format(x - thick - 1)).append(',').append(context.format(y)).append(' ')
					.append(context.format(x)).append(',').append(context.format(y + thick + 1)).append(' ')
					.append(context.format(x + thick + 1)).append(',').append(context.format(y)).append(fill);
			break;
		case 3:
			sb.append("<rect x=\"").append(context.format(x - thick)).append("\" y=\"").append(context.format(y - thick))
					.append("\" width=\"").append(context.format(thick * 2 + 1)).append("\" height=\"")
					.append(context.format(thick * 2 + 1)).append(fill);
			break;
		case 4:
			sb.append("<polygon points=\"").append(context.format(x)).append(',').append(context.format(y - thick - 1)).append(' ')
					.append(context.format(x - thick - 1)).append(',').append(context.format(y + thick)).append(' ')
					.append(context.format(x + thick + 1)).append(',').append(context.format(y + thick)).append(fill);
			break;
		default:
			break;
		}
	}
}
