/*
 * Paints bar, pie and dial charts through ChartTestSupport.paint and checks the shapes each chart
 * recorded in shapeStructs against values worked out from the data. Bar edges are compared with
 * getValueY within 1.5 pixels, pie slices by their start and extent in degrees, and the dial hand
 * by its bounds against the ring bounds. The last test dispatches a mouse press at the centre of a
 * bar to check selection and selectable filters. Every series node lives in the shared box field,
 * which the bar charts are built on.
 */
package calralia.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import calralia.Element;
import calralia.Node;
import calralia.SelectableFilter;
import calralia.TDataBox;

public class BarPieDialChartTest {

	private final TDataBox box = new TDataBox();

	/**
	 * The node joins the box, and its values in order fill the slots.
	 */
	private Node series(String name, Double... values) {
		Node node = new Node();
		node.setName(name);
		box.addElement(node);
		node.getChartValues().addAll(Arrays.asList(values));
		return node;
	}

	/**
	 * Inserting at position 0 reverses the recording order; the tests use the result as slot
	 * order.
	 */
	private List<Rectangle2D> bars(AbstractChart chart, Element element) {
		List<Rectangle2D> bars = new ArrayList<Rectangle2D>();
		for (ShapeStruct struct : chart.shapeStructs) {
			if (struct.getElement() == element) {
				bars.add(0, (Rectangle2D) struct.getShape());
			}
		}
		return bars;
	}

	@Test
	public void barsReachTheScaleOfTheirValues() {
		Node a = series("A", 10d, 40d, -20d);
		Node b = series("B", 30d, 5d, 15d);
		BarChart chart = new BarChart(box);
		chart.setShadowOffset(0);
		ChartTestSupport.paint(chart, 500, 300);
		// The scale runs from the smallest to the largest value, -20 to 40.
		assertEquals(-20, chart.min, 1e-9);
		assertEquals(40, chart.max, 1e-9);

		double[][] values = { { 10, 40, -20 }, { 30, 5, 15 } };
		Node[] nodes = { a, b };
		for (int j = 0; j < 2; j++) {
			List<Rectangle2D> bars = bars(chart, nodes[j]);
			assertEquals(3, bars.size());
			for (int i = 0; i < 3; i++) {
				double v = values[j][i];
				Rectangle2D bar = bars.get(i);
				// The top edge is at the higher of the value and 0 and the bottom edge at the
				// lower, so -20 hangs down from the zero line to the y of -20.
				assertEquals(chart.getValueY(Math.max(v, 0)), bar.getMinY(), 1.5);
				assertEquals(chart.getValueY(Math.min(v, 0)), bar.getMaxY(), 1.5);
			}
		}
		// side by side within a slot
		assertTrue(bars(chart, a).get(0).getMaxX() <= bars(chart, b).get(0).getMinX() + 0.01);
	}

	@Test
	public void stackedBarsSitOnEachOther() {
		Node a = series("A", 10d, 40d);
		Node b = series("B", 30d, 50d);
		BarChart chart = new BarChart(box);
		chart.setBarType(2);
		ChartTestSupport.paint(chart, 400, 300);
		assertEquals(100, chart.max, 1e-9);
		// Slot 1 holds 40 for A and 50 for B, so B should span 40 to 90 on top of A's 0 to 40.
		Rectangle2D lower = bars(chart, a).get(1);
		Rectangle2D upper = bars(chart, b).get(1);
		assertEquals(chart.getValueY(0), lower.getMaxY(), 1.5);
		assertEquals(chart.getValueY(40), lower.getMinY(), 1.5);
		assertEquals(chart.getValueY(40), upper.getMaxY(), 1.5);
		assertEquals(chart.getValueY(90), upper.getMinY(), 1.5);
		assertEquals(lower.getX(), upper.getX(), 1e-9);
	}

	@Test
	public void pieGivesEachElementItsShare() {
		Vector<Item> items = new Vector<Item>();
		items.add(new Item("a", 30, Color.red));
		items.add(new Item("b", 10, Color.green));
		items.add(new Item("c", 60, Color.blue));
		PieChart pie = new PieChart(items);
		ChartTestSupport.paint(pie, 300, 300);
		List<Arc2D> arcs = new ArrayList<Arc2D>();
		for (ShapeStruct struct : pie.shapeStructs) {
			arcs.add(0, (Arc2D) struct.getShape());
		}
		assertEquals(3, arcs.size());
		// Shares of 30, 10 and 60 out of 100 give 108, 36 and 216 degrees. The slices start at 90
		// and each starts where the one before ended (90, -18, -54), with negative extents in
		// Java2D angles.
		double[] extents = { 108, 36, 216 };
		double start = 90;
		for (int i = 0; i < 3; i++) {
			assertEquals(start, arcs.get(i).getAngleStart(), 1e-6);
			assertEquals(-extents[i], arcs.get(i).getAngleExtent(), 1e-6);
			start -= extents[i];
		}
		// a changed value is taken at once
		items.get(2).putChartValue(10);
		ChartTestSupport.paint(pie, 300, 300);
		// Index 2 of shapeStructs is item a, because the list built above was reversed. With c at
		// 10 the total is 50, so a grows to 30 / 50 of 360 = 216 degrees.
		assertEquals(-216, ((Arc2D) pie.shapeStructs.get(2).getShape()).getAngleExtent(), 1e-6);
	}

	@Test
	public void hiddenSliceKeepsItsShare() {
		final Item ours = new Item("ours", 25, Color.green);
		Vector<Item> items = new Vector<Item>(Arrays.asList(ours, new Item("other", 75, Color.lightGray)));
		PieChart pie = new PieChart(items) {
			private static final long serialVersionUID = 1L;

			protected boolean isAppearable(Element element) {
				return element == ours;
			}
		};
		pie.setTitle("25%");
		pie.getLegendPane().setVisible(false);
		pie.setShadowOffset(1);
		pie.setYGap(0);
		ChartTestSupport.paint(pie, 50, 40);
		assertEquals(1, pie.shapeStructs.size());
		// Only one slice is drawn, yet its extent is 25 / 100 of 360 = 90 degrees, so the hidden
		// slice still counts in the total.
		assertEquals(-90, ((Arc2D) pie.shapeStructs.get(0).getShape()).getAngleExtent(), 1e-6);
	}

	@Test
	public void dialHandPointsAtTheValue() {
		final Node hand = new Node();
		DialChart dial = new DialChart() {
			private static final long serialVersionUID = 1L;

			protected String getFormatedText(Element element, double value) {
				// The shown text gets a percent sign after the value.
				return getFormatedText(element, value, -1) + "%";
			}
		};
		hand.putChartDialHandLength(0.9);
		hand.putChartDialHandStyle(2);
		hand.putChartStroke("zigzag.middle");
		dial.getDataBox().addElement(hand);
		dial.setArcRange(200);
		dial.setDialType(2);
		dial.setRingGradientColor(Color.red);
		dial.setRingGradientFactory(7);
		hand.putChartValue(50);
		ChartTestSupport.paint(dial, 300, 200);
		Rectangle ring = dial.getRingBound();
		assertTrue(ring.width > 50);
		Rectangle handBounds = dial.shapeStructs.get(0).getShape().getBounds();
		// 50 of 100 points straight up
		assertEquals(ring.getCenterX(), handBounds.getCenterX(), 8);
		// The top of the hand reaches well above the ring's centre.
		assertTrue(handBounds.getMinY() < ring.getCenterY() - ring.height * 0.3);

		hand.putChartValue(100);
		ChartTestSupport.paint(dial, 300, 200);
		handBounds = dial.shapeStructs.get(0).getShape().getBounds();
		// At 100 the tip lies right of the centre and lower than the centre, past the horizontal,
		// for this 200-degree arc.
		assertTrue(handBounds.getMaxX() > ring.getCenterX() + ring.width * 0.3);
		assertTrue(handBounds.getMaxY() > ring.getCenterY());
	}

	@Test
	public void clickSelectsUnlessFiltered() {
		Node a = series("A", 10d, 20d);
		BarChart chart = new BarChart(box);
		ChartTestSupport.paint(chart, 400, 300);
		Rectangle2D bar = bars(chart, a).get(1);
		// A press at the centre of slot 1's bar.
		java.awt.event.MouseEvent press = new java.awt.event.MouseEvent(chart.chartPane, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
				(int) bar.getCenterX(), (int) bar.getCenterY(), 1, false);
		chart.chartPane.dispatchEvent(press);
		assertTrue(a.isSelected());
		box.getSelectionModel().clearSelection();
		// A filter that refuses every element keeps the same click from selecting.
		chart.addSelectableFilter(new SelectableFilter() {
			public boolean isSelectable(Element element) {
				return false;
			}
		});
		chart.chartPane.dispatchEvent(press);
		assertFalse(a.isSelected());
	}
}
