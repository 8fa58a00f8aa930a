/*
 * Turns a link into a polyline and draws it. getPoints anchors both ends on the body bounds of the
 * end nodes' UIs and finds the link's place in its bundle. It asks LinkBundlePaths for a path
 * unless the link is a single straight line, then flattens that path and trims the ends at node
 * borders. getPath, getCenterPoint, getBodyBounds, hit and paint each call it again, since no
 * route is kept between calls. paint draws the halo, outline, main stroke and 3D highlight on a
 * copy of the graphics, then arrow heads, then the label and attachments.
 */
package calralia.network.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import calralia.Element;
import calralia.Link;
import calralia.Node;
import calralia.TUIManager;
import calralia.base.OrthogonalLinkDirectionType;
import calralia.base.geometry.LinkBundlePaths;
import calralia.base.internal.link.LinkPoints;
import calralia.base.internal.network.LinkStyle;
import calralia.network.TNetwork;

/**
 * Draws a link between the visible ends of its nodes (see {@link Link#getFromAgent()}).
 * <p>
 * Link type 0 is a straight line, 3 an elbow with one bend and 4 an S curve; for 3 and 4
 * "link.orthogonal.direction" decides whether the route leaves horizontally (X_TO_Y, the default)
 * or vertically (Y_TO_X). Several links between the same two nodes are spread as a bundle. The
 * paths come from {@link LinkBundlePaths}. An end is the body center of its node, where the line
 * is cut at the node's border, or the point of "link.from.position" / "link.to.position" (2 top,
 * 3 bottom, 4 left, 5 right, 6 top left, 7 top right, 8 bottom left, 9 bottom right), moved by the
 * "xoffset" and "yoffset" styles of that end.
 * <p>
 * Styles: "link.color", "link.width", "link.style" (a stroke name), "link.outline.width",
 * "link.3d", "link.antialias", and per end "arrow", "arrow.color", "arrow.style" (1 open, 4 filled
 * triangle, 13 circle), "arrow.outline", "arrow.outline.color". The label sits on the middle of
 * the link.
 */
public class LinkUI extends ElementUI {

	public LinkUI(TNetwork network, Element element) {
		super(network, element);
	}

	public Link getLink() {
		return (Link) element;
	}

	public int getLabelPosition() {
		return getStyleInt("label.position", 1);
	}

	// ------------------------------------------------------------------ geometry

	/**
	 * The route as a polyline in element coordinates; null when an end is missing.
	 */
	public List<Point2D> getPoints() {
		// getBundle always contains this link, so index is its place among the parallel links and
		// length is at least 1; the two together choose how far LinkBundlePaths spreads this link
		// from the others.
		Link link = getLink();
		Node from = link.getFromAgent();
		Node to = link.getToAgent();
		if (from == null || to == null) {
			return null;
		}
		Rectangle fromBounds = network.getElementUI(from).getBodyBounds();
		Rectangle toBounds = network.getElementUI(to).getBodyBounds();
		List<Link> bundle = getBundle(from, to);
		int index = Math.max(0, bundle.indexOf(link));
		int length = Math.max(1, bundle.size());
		LinkStyle linkStyle = LinkStyle.of(link);
		// A link from a node to itself is drawn as an arc off the top right corner of the body,
		// picked by bundle index, with no anchoring or border trim.
		if (from == to) {
			Rectangle corner = new Rectangle(fromBounds.x + fromBounds.width, fromBounds.y, 0, 0);
			return flatten(LinkBundlePaths.createArcPath(index, 12, corner));
		}
		// Position 1, the default, and any value anchor does not list give the body center; only
		// such a center end is trimmed at the border below.
		int fromPosition = getStyleInt("link.from.position", 1);
		int toPosition = getStyleInt("link.to.position", 1);
		Point fp = anchor(fromBounds, fromPosition, "link.from");
		Point tp = anchor(toBounds, toPosition, "link.to");
		int type = link.getLinkType();
		boolean yFirst = getStyle("link.orthogonal.direction") == OrthogonalLinkDirectionType.Y_TO_X;
		// Example: with X_TO_Y, fp (0,0) and tp (100,50) give corner (100,0) and direction RIGHT;
		// with Y_TO_X the corner is (0,50) and the direction DOWN.
		Point corner = yFirst ? new Point(fp.x, tp.y) : new Point(tp.x, fp.y);
		int direction = yFirst ? (tp.y >= fp.y ? LinkPoints.DOWN : LinkPoints.UP)
				: (tp.x >= fp.x ? LinkPoints.RIGHT : LinkPoints.LEFT);
		// type 3 bends once at the corner; type 4 curves through two bends half way across
		int midX = (fp.x + tp.x) / 2;
		int midY = (fp.y + tp.y) / 2;
		// For type 4 in X_TO_Y, fp (0,0) and tp (100,50) give bends (50,0) and (50,50); for every
		// other type both bends equal the corner, the second as a separate Point.
		Point firstBend = type != 4 ? corner : yFirst ? new Point(fp.x, midY) : new Point(midX, fp.y);
		Point secondBend = type != 4 ? new Point(corner) : yFirst ? new Point(tp.x, midY) : new Point(midX, tp.y);
		LinkPoints linkPoints = new LinkPoints(fp, firstBend, secondBend, tp, direction);
		GeneralPath path;
		if (type == 3 || type == 4) {
			path = LinkBundlePaths.createLinkPath(type, index, length, false, 0.5, 20, fp, tp, fromBounds, toBounds,
					linkPoints, corner, linkStyle);
		} else if (length > 1) {
			path = LinkBundlePaths.createLinkPath(0, index, length, false, 0.5, 20, fp, tp, fromBounds, toBounds,
					linkPoints, corner, linkStyle);
		} else {
			path = new GeneralPath(new Line2D.Double(fp, tp));
		}
		// Flattening first means trimming and the center walk only ever deal with straight
		// segments, whatever curve the path had.
		List<Point2D> points = flatten(path);
		if (fromPosition <= 1) {
			points = trimStart(points, fromBounds);
		}
		// trimStart only cuts the front of the list, so the list is reversed to cut the to end and
		// reversed back to keep from-to order.
		if (toPosition <= 1) {
			java.util.Collections.reverse(points);
			points = trimStart(points, toBounds);
			java.util.Collections.reverse(points);
		}
		return points;
	}

	/**
	 * The y and x switches are independent, so 7 takes the top edge and the right edge, while an
	 * unlisted value keeps the center on that axis; the prefix's xoffset and yoffset are then
	 * added, e.g. "link.to.xoffset".
	 */
	private Point anchor(Rectangle b, int position, String prefix) {
		int x;
		int y;
		switch (position) {
		case 2:
		case 6:
		case 7:
			y = b.y;
			break;
		case 3:
		case 8:
		case 9:
			y = b.y + b.height;
			break;
		default:
			y = (int) Math.round(b.getCenterY());
		}
		switch (position) {
		case 4:
		case 6:
		case 8:
			x = b.x;
			break;
		case 5:
		case 7:
		case 9:
			x = b.x + b.width;
			break;
		default:
			x = (int) Math.round(b.getCenterX());
		}
		return new Point(x + getStyleInt(prefix + ".xoffset", 0), y + getStyleInt(prefix + ".yoffset", 0));
	}

	/**
	 * The visible links between the same two ends with the same link type, this one included.
	 */
	private List<Link> getBundle(Node fromAgent, Node toAgent) {
		// Links of both real ends are gathered, but a match compares agent ends in either
		// direction; the contains check skips a link listed by both ends, and this link is added
		// even if hidden or outside the data box.
		Link link = getLink();
		List<Link> candidates = new ArrayList<Link>();
		candidates.addAll(link.getFrom().getAllLinks());
		candidates.addAll(link.getTo().getAllLinks());
		List<Link> bundle = new ArrayList<Link>();
		for (Link other : candidates) {
			if (bundle.contains(other) || other.getLinkType() != link.getLinkType()
					|| !network.getDataBox().contains(other) || !network.isVisible(other)) {
				continue;
			}
			Node f = other.getFromAgent();
			Node t = other.getToAgent();
			if ((f == fromAgent && t == toAgent) || (f == toAgent && t == fromAgent)) {
				bundle.add(other);
			}
		}
		if (!bundle.contains(link)) {
			bundle.add(link);
		}
		return bundle;
	}

	private static List<Point2D> flatten(Shape path) {
		List<Point2D> points = new ArrayList<Point2D>();
		double[] c = new double[6];
		for (PathIterator it = path.getPathIterator(null, 0.5); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO && !points.isEmpty()) {
				// a later moveTo replaces a trailing one; a second subpath is joined on
				if (points.size() == 1) {
					points.clear();
				}
			}
			// SEG_CLOSE carries no coordinates, so it adds no point; points equal to the last one
			// are also dropped, which keeps zero-length segments out.
			if (type != PathIterator.SEG_CLOSE) {
				Point2D p = new Point2D.Double(c[0], c[1]);
				if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
					points.add(p);
				}
			}
		}
		return points;
	}

	/**
	 * Cuts the part of the polyline that starts inside the rectangle, at the rectangle's border.
	 */
	private static List<Point2D> trimStart(List<Point2D> points, Rectangle r) {
		// Stops at the first point outside the rectangle; if the first point is already outside,
		// or every point is inside, the list comes back unchanged.
		for (int i = 1; i < points.size(); i++) {
			Point2D inside = points.get(i - 1);
			Point2D outside = points.get(i);
			if (!r.contains(inside)) {
				return points;
			}
			if (!r.contains(outside)) {
				double lo = 0;
				double hi = 1;
				// Twenty halvings narrow the crossing to about a millionth of the segment, with lo
				// inside and hi outside the rectangle.
				for (int k = 0; k < 20; k++) {
					double mid = (lo + hi) / 2;
					Point2D p = interpolate(inside, outside, mid);
					if (r.contains(p)) {
						lo = mid;
					} else {
						hi = mid;
					}
				}
				// The point at hi, just past the border, replaces every point before i; e.g.
				// (50,50) to (150,50) leaving rectangle (0,0,100,100) starts at about (100,50).
				List<Point2D> result = new ArrayList<Point2D>();
				result.add(interpolate(inside, outside, hi));
				result.addAll(points.subList(i, points.size()));
				return result;
			}
		}
		return points;
	}

	private static Point2D interpolate(Point2D a, Point2D b, double t) {
		return new Point2D.Double(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t);
	}

	private static GeneralPath toPath(List<Point2D> points) {
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < points.size(); i++) {
			Point2D p = points.get(i);
			if (i == 0) {
				path.moveTo(p.getX(), p.getY());
			} else {
				path.lineTo(p.getX(), p.getY());
			}
		}
		return path;
	}

	/**
	 * The route as a path, or null.
	 */
	public Shape getPath() {
		List<Point2D> points = getPoints();
		// Fewer than two points, including a one-point self route, give no path.
		return points == null || points.size() < 2 ? null : toPath(points);
	}

	/**
	 * The point halfway along the route, or null.
	 */
	public Point getCenterPoint() {
		List<Point2D> points = getPoints();
		if (points == null || points.isEmpty()) {
			return null;
		}
		// Measures the whole length, then walks the segments taking off their lengths until half
		// falls inside one; points (0,0),(10,0),(10,30) total 40, so half 20 leaves 10 on the
		// 30-long segment and gives (10,10).
		double total = 0;
		for (int i = 1; i < points.size(); i++) {
			total += points.get(i - 1).distance(points.get(i));
		}
		double half = total / 2;
		for (int i = 1; i < points.size(); i++) {
			double d = points.get(i - 1).distance(points.get(i));
			if (half <= d && d > 0) {
				Point2D p = interpolate(points.get(i - 1), points.get(i), half / d);
				return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
			}
			half -= d;
		}
		// Reached when no segment took the half, as with a one-point route; this point is
		// truncated, not rounded.
		Point2D p = points.get(0);
		return new Point((int) p.getX(), (int) p.getY());
	}

	public Rectangle getBodyBounds() {
		Shape path = getPath();
		if (path == null) {
			return new Rectangle();
		}
		Rectangle r = path.getBounds();
		// Path bounds alone would cut off the stroke, so each side grows by the width plus 8;
		// width 2 grows it by 10.
		int grow = getWidth() + 8;
		r.grow(grow, grow);
		return r;
	}

	protected Rectangle getLabelAnchor() {
		Point center = getCenterPoint();
		return center == null ? new Rectangle() : new Rectangle(center.x, center.y, 0, 0);
	}

	public boolean hit(Point2D p) {
		Shape path = getPath();
		// The hit band is at least 6 pixels wide, width + 4 above that, so width 5 gives 9 and
		// thin links stay easy to click.
		if (path != null && new BasicStroke(Math.max(6, getWidth() + 4)).createStrokedShape(path).contains(p)) {
			return true;
		}
		Rectangle label = getLabelBounds();
		return label != null && label.contains(p);
	}

	private int getWidth() {
		return Math.max(1, getStyleInt("link.width", 1));
	}

	// ------------------------------------------------------------------ painting

	public void paint(Graphics2D g2d) {
		List<Point2D> points = getPoints();
		if (points == null || points.size() < 2) {
			return;
		}
		// A copy keeps rendering hints, colors and strokes from leaking out; the label and
		// attachments are painted on the original after it is disposed.
		Graphics2D g = (Graphics2D) g2d.create();
		try {
			if (getStyleBoolean("link.antialias", false)) {
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			int width = getWidth();
			Color color = getStyleColor("link.color", Color.gray);
			boolean toArrow = getStyleBoolean("link.to.arrow", false);
			boolean fromArrow = getStyleBoolean("link.from.arrow", false);
			List<Point2D> line = new ArrayList<Point2D>(points);
			// For every style but 1, the open head, the line stops arrowLength - 1 short of the
			// tip so its end doesn't show past the head.
			if (toArrow && getStyleInt("link.to.arrow.style", 4) != 1) {
				shortenEnd(line, arrowLength(width) - 1);
			}
			if (fromArrow && getStyleInt("link.from.arrow.style", 4) != 1) {
				java.util.Collections.reverse(line);
				shortenEnd(line, arrowLength(width) - 1);
				java.util.Collections.reverse(line);
			}
			GeneralPath path = toPath(line);
			if (isSelected() && getStyleBoolean("border.visible", true)) {
				g.setColor(getStyleColor("border.color", SELECTION_COLOR));
				g.setStroke(new BasicStroke(width + 4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(path);
			}
			int outline = getStyleInt("link.outline.width", 0);
			if (outline > 0) {
				g.setColor(color.darker());
				g.setStroke(new BasicStroke(width + 2 * outline, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
				g.draw(path);
			}
			// A name without a dot gets the width appended, so "solid" at width 2 asks for
			// "solid.2"; a non-String style falls back to "solid".
			String style = getStyle("link.style") instanceof String ? (String) getStyle("link.style") : "solid";
			Stroke stroke = TUIManager.getStrokeByType(style.indexOf('.') < 0 ? style + "." + width : style);
			g.setColor(color);
			g.setStroke(stroke);
			g.draw(path);
			if (getStyleBoolean("link.3d", false) && width > 1) {
				// Width 8 draws a brighter 2.67-wide line shifted up and left by 2.
				g.setColor(color.brighter());
				g.setStroke(new BasicStroke(Math.max(1, width / 3f)));
				g.draw(java.awt.geom.AffineTransform.getTranslateInstance(-width / 4.0, -width / 4.0)
						.createTransformedShape(path));
			}
			g.setStroke(new BasicStroke(1f));
			int n = points.size();
			// Heads use the unshortened points, so the tip sits on the route's real end, pointing
			// along the last segment; points has at least two entries here.
			if (toArrow) {
				paintArrow(g, points.get(n - 2), points.get(n - 1), "link.to", color, width);
			}
			if (fromArrow) {
				paintArrow(g, points.get(1), points.get(0), "link.from", color, width);
			}
		} finally {
			g.dispose();
		}
		paintLabel(g2d);
		paintAttachments(g2d, false);
	}

	private static int arrowLength(int width) {
		return 9 + 2 * width;
	}

	private static void shortenEnd(List<Point2D> line, double by) {
		// Only the last point moves back along the last segment, and a segment no longer than by
		// is kept as is; (0,0)-(20,0) shortened by 12 ends at (8,0).
		int n = line.size();
		Point2D a = line.get(n - 2);
		Point2D b = line.get(n - 1);
		double d = a.distance(b);
		if (d > by) {
			line.set(n - 1, interpolate(a, b, (d - by) / d));
		}
	}

	private void paintArrow(Graphics2D g, Point2D from, Point2D tip, String prefix, Color linkColor, int width) {
		// Width 1 gives length 11 and half-width 4.5, so a tip at (100,0) reached from the left
		// has its base at (89,0) and its corners at (89,4.5) and (89,-4.5).
		double angle = Math.atan2(tip.getY() - from.getY(), tip.getX() - from.getX());
		double length = arrowLength(width);
		double half = 3.5 + width;
		int style = getStyleInt(prefix + ".arrow.style", 4);
		Color color = getStyleColor(prefix + ".arrow.color", linkColor);
		g.setColor(color);
		if (style == 13) {
			// The circle is centered one radius back from the tip so its edge touches the tip.
			double r = half;
			Ellipse2D circle = new Ellipse2D.Double(tip.getX() - r - Math.cos(angle) * r, tip.getY() - r
					- Math.sin(angle) * r, 2 * r, 2 * r);
			g.fill(circle);
			paintArrowOutline(g, circle, prefix, color);
			return;
		}
		double bx = tip.getX() - Math.cos(angle) * length;
		double by = tip.getY() - Math.sin(angle) * length;
		double nx = -Math.sin(angle) * half;
		double ny = Math.cos(angle) * half;
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(bx + nx, by + ny);
		arrow.lineTo(tip.getX(), tip.getY());
		arrow.lineTo(bx - nx, by - ny);
		if (style == 1) {
			g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(arrow);
			return;
		}
		// Any style other than 1 and 13, the default 4 included, is a closed, filled triangle.
		arrow.closePath();
		g.fill(arrow);
		paintArrowOutline(g, arrow, prefix, color);
	}

	private void paintArrowOutline(Graphics2D g, Shape arrow, String prefix, Color color) {
		// The outline color defaults to a darker shade of the arrow's own color.
		if (getStyleBoolean(prefix + ".arrow.outline", false)) {
			g.setColor(getStyleColor(prefix + ".arrow.outline.color", color.darker()));
			g.setStroke(new BasicStroke(1f));
			g.draw(arrow);
		}
	}

	/**
	 * A link shows its selection as a halo in paint.
	 */
	public void paintSelection(Graphics2D g2d) {
	}
}
