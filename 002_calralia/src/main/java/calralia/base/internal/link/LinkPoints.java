package calralia.base.internal.link;

import java.awt.Point;

/**
 * The routed points of one link: both ends and two bends, and the direction in which the route
 * leaves its start (1 up, 2 right, 3 down, 4 left). Routes leaving up or down (1, 3) spread a
 * bundle along x, routes leaving sideways (2, 4) along y.
 */
public class LinkPoints {

	public static final int UP = 1;

	public static final int RIGHT = 2;

	public static final int DOWN = 3;

	public static final int LEFT = 4;

	public Point start;

	public Point firstBend;

	public Point secondBend;

	public Point end;

	/**
	 * One of UP, RIGHT, DOWN or LEFT. The constructor keeps any int as given.
	 */
	public int direction;

	public LinkPoints(Point start, Point firstBend, Point secondBend, Point end, int direction) {
		this.start = start;
		this.firstBend = firstBend;
		this.secondBend = secondBend;
		this.end = end;
		this.direction = direction;
	}
}
