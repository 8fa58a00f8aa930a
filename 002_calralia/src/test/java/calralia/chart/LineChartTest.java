/*
 * Checks a line chart built over a shared data box of series nodes. The tests cover where value
 * markers land against the y scale, how the scale adapts to the data and to a lower limit, how the
 * published elements track box changes, how head removal keeps x labels aligned, and what the SVG
 * export writes. Each test creates its series through the helper, then builds a chart on the box.
 * Most tests then paint it off screen before reading the chart's computed fields.
 */
package calralia.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import calralia.Element;
import calralia.Node;
import calralia.TDataBox;

public class LineChartTest {

	/**
	 * JUnit makes a new test object for each test method, so every test starts with an empty box.
	 */
	private final TDataBox box = new TDataBox();

	/**
	 * Builds a named series node with a colour and a stroke, adds it to the box, then fills its
	 * values; a null value leaves a gap in the series.
	 */
	private Node series(String name, Color color, Double... values) {
		Node node = new Node();
		node.setName(name);
		node.putChartColor(color);
		node.putChartStroke("solid.2");
		box.addElement(node);
		node.getChartValues().addAll(Arrays.asList(values));
		return node;
	}

	/**
	 * The markers of the element in the order of the values.
	 */
	private List<Rectangle> markers(AbstractChart chart, Element element) {
		List<Rectangle> markers = new ArrayList<Rectangle>();
		for (ShapeStruct struct : chart.shapeStructs) {
			// Structs with a negative index are skipped, so only per-value entries count as
			// markers.
			if (struct.getElement() == element && struct.getIndex() >= 0) {
				// Each match is inserted at the front, so the list comes out in the reverse of the
				// order shapeStructs holds them.
				markers.add(0, struct.getShape().getBounds());
			}
		}
		return markers;
	}

	@Test
	public void pointsSitAtTheScaleOfTheirValues() {
		// A has a null at index 3, so only four markers are expected for it, while B has five.
		Node a = series("A", Color.red, 0d, 50d, 100d, null, 25d);
		Node b = series("B", Color.blue, 10d, 20d, 30d, 40d, 80d);
		LineChart chart = new LineChart(box);
		chart.setInflexionStyle(3);
		BufferedImage image = ChartTestSupport.paint(chart, 500, 300);

		// With data from 0 to 100, the scale takes exactly those bounds.
		assertEquals(0, chart.min, 1e-9);
		assertEquals(100, chart.max, 1e-9);
		// Linearity check: the pixel distance from 0 to 20 is twice the distance from 0 to 10.
		assertEquals(chart.getValueY(0) - chart.getValueY(20), 2 * (chart.getValueY(0) - chart.getValueY(10)), 1e-6);

		List<Rectangle> pointsA = markers(chart, a);
		List<Rectangle> pointsB = markers(chart, b);
		assertEquals(4, pointsA.size());
		assertEquals(5, pointsB.size());
		double[] valuesA = { 0, 50, 100, 25 };
		for (int i = 0; i < valuesA.length; i++) {
			// A tolerance of 1.5 pixels allows for the rounding of the marker bounds.
			assertEquals(chart.getValueY(valuesA[i]), pointsA.get(i).getCenterY(), 1.5);
		}
		double[] valuesB = { 10, 20, 30, 40, 80 };
		for (int i = 0; i < valuesB.length; i++) {
			assertEquals(chart.getValueY(valuesB[i]), pointsB.get(i).getCenterY(), 1.5);
		}
		// equal slots: the gap at index 3 of A still takes its slot
		double step = pointsB.get(1).getCenterX() - pointsB.get(0).getCenterX();
		// At a width of 500 with five slots, each step is wider than 50 pixels.
		assertTrue(step > 50);
		assertEquals(pointsB.get(4).getCenterX() - 4 * step, pointsB.get(0).getCenterX(), 2);
		// A's fourth marker holds its value at index 4 (25), so it sits in the same slot as B's
		// fifth marker.
		assertEquals(pointsB.get(4).getCenterX(), pointsA.get(3).getCenterX(), 1);
		assertEquals(chart.getStartX(), pointsB.get(0).getCenterX(), 1);

		// the square marker is painted in the series colour
		Rectangle top = pointsA.get(2);
		// Samples the centre of A's marker for 100 (index 2), which must be exact opaque red.
		assertEquals(Color.red.getRGB(), image.getRGB((int) top.getCenterX(), (int) top.getCenterY()));
	}

	@Test
	public void scaleFollowsDataAndLowerLimit() {
		// Data from -20 to 70 gives a scale of -20 to 80 in steps of 20, the top rounded up to a
		// whole step.
		Node a = series("A", Color.red, -20d, 35d, 70d);
		LineChart chart = new LineChart(box);
		ChartTestSupport.paint(chart, 400, 300);
		assertEquals(-20, chart.min, 1e-9);
		assertEquals(80, chart.max, 1e-9);
		assertEquals(20, chart.yScaleValueGap, 1e-9);

		// A lower limit of -50 and a new top value of 300 widen the scale to -100 through 300; the
		// second paint comes before min and max are read.
		chart.setLowerLimit(-50);
		a.getChartValues().set(2, 300d);
		ChartTestSupport.paint(chart, 400, 300);
		assertEquals(-100, chart.min, 1e-9);
		assertEquals(300, chart.max, 1e-9);
		assertEquals(chart.getValueY(300), markers(chart, a).get(2).getCenterY(), 1.5);
	}

	@Test
	public void republishesOnBoxChanges() {
		series("A", Color.red, 1d, 2d);
		LineChart chart = new LineChart(box);
		// Publishing happens on construction and on each box change, with no paint needed: adding
		// B raises the count, hiding B lowers it, and clearing the box empties it.
		assertEquals(1, chart.publishedElements.size());
		Node b = series("B", Color.blue, 3d, 4d);
		assertEquals(2, chart.publishedElements.size());
		b.setVisible(false);
		assertEquals(1, chart.publishedElements.size());
		box.clear();
		assertEquals(0, chart.publishedElements.size());
		// Painting with no published series must still complete without throwing.
		ChartTestSupport.paint(chart, 300, 200);
	}

	@Test
	public void removeHeadAndClearKeepLabelsInStep() {
		Node a = series("A", Color.red, 1d, 2d, 3d, 4d);
		LineChart chart = new LineChart(box);
		chart.setXScaleTextList(Arrays.asList("q1", "q2", "q3", "q4"));
		// Dropping the first two values also drops the first two x labels, so label 0 becomes q3
		// and the value count falls to 2.
		chart.removeHead(2);
		assertEquals(Arrays.asList(3d, 4d), a.getChartValues());
		assertEquals("q3", chart.getXScaleText(0));
		assertEquals(2, chart.valueCount());
		chart.clear();
		assertEquals(0, chart.valueCount());
	}

	@Test
	public void svgExportHoldsEachSeries() throws Exception {
		// The ampersand in the name checks that titles are XML-escaped.
		series("Sales & more", Color.red, 5d, 15d, null, 25d);
		series("Cost", new Color(0, 128, 0), 3d, 9d, 12d, 4d);
		LineChart chart = new LineChart(box);
		chart.setLineType(2);
		chart.setXScaleTextList(Arrays.asList("Jan", "Feb", "Mar", "Apr"));
		File file = File.createTempFile("linechart", "");
		// The temp file only reserves a unique path; exportSVG is given that path and writes to
		// the path with .svg appended.
		file.delete();
		chart.exportSVG(file.getPath(), 600, 400);
		File svg = new File(file.getPath() + ".svg");
		assertTrue(svg.isFile());
		String text = new String(Files.readAllBytes(svg.toPath()), StandardCharsets.UTF_8);
		svg.delete();
		assertTrue(text.startsWith("<?xml"));
		assertTrue(text.contains("<svg"));
		assertTrue(text.trim().endsWith("</svg>"));
		assertTrue(text.contains("<title>Sales &amp; more</title>"));
		assertTrue(text.contains("<title>Cost</title>"));
		// Series colours appear as lowercase hex strokes: red gives #ff0000 and (0, 128, 0) gives
		// #008000.
		assertTrue(text.contains("stroke=\"#ff0000\""));
		assertTrue(text.contains("stroke=\"#008000\""));
		assertTrue(text.contains(">Mar</text>"));
		// one group per series; line type 2 adds the area under the lines
		assertEquals(2, count(text, "class=\"series\""));
		assertTrue(count(text, "<polyline") >= 2);
		assertTrue(count(text, "<polygon") >= 2);
	}

	/**
	 * Counts overlapping hits as well, because each search restarts one character after the
	 * previous hit.
	 */
	private static int count(String text, String part) {
		int count = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			count++;
		}
		return count;
	}
}
