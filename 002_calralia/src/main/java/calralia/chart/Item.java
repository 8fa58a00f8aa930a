package calralia.chart;

import java.awt.Color;

import calralia.Node;

/**
 * A chart element made in one call: a name, a chart value and a chart color.
 */
public class Item extends Node {

	/**
	 * The value is kept as given; PieChart counts negative, infinite and NaN values as 0.
	 */
	public Item(String name, double value, Color color) {
		setName(name);
		putChartValue(value);
		putChartColor(color);
	}
}
