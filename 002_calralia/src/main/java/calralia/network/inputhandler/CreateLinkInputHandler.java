package calralia.network.inputhandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import calralia.Element;
import calralia.Link;
import calralia.Node;
import calralia.network.InteractionEvent;
import calralia.network.TNetwork;

/**
 * Draws a new link: a drag from a legal from node to a legal to node creates a link of the given
 * class and adds it to the box. It takes presses before the other handlers, but only on legal
 * from nodes.
 */
public class CreateLinkInputHandler extends InputHandler {

	private static final Color FEEDBACK_COLOR = new Color(51, 102, 204);

	protected Class<?> linkClass;

	protected Node fromNode;

	protected Node toNode;

	private Point2D current;

	public CreateLinkInputHandler(TNetwork network, Class<?> linkClass) {
		super(network);
		// A null class falls back to Link itself.
		this.linkClass = linkClass == null ? Link.class : linkClass;
	}

	public int getPriority() {
		// Above DefaultInputHandler's 10, so a press on a legal from node draws a link instead of
		// selecting or moving.
		return 20;
	}

	/**
	 * Whether a link may start at the node; true by default.
	 */
	protected boolean isLegalFromNode(Node node) {
		return true;
	}

	/**
	 * Whether the link being drawn may end at the node; by default any node but the from node.
	 */
	protected boolean isLegalToNode(Node node) {
		return node != fromNode;
	}

	/**
	 * Creates the link from {@link #fromNode} to {@link #toNode}: the link class is made with its
	 * no-argument constructor (or with (Node, Node)) and given both ends. A null result cancels.
	 */
	protected Link createLink() {
		try {
			Link link;
			try {
				// The public no-argument constructor is tried first; only when the class has none
				// is the (Node, Node) one used.
				link = (Link) linkClass.getConstructor().newInstance();
			} catch (NoSuchMethodException ex) {
				link = (Link) linkClass.getConstructor(Node.class, Node.class).newInstance(fromNode, toNode);
			}
			// The ends are set in both cases, so a link made either way gets the same two nodes.
			link.setFrom(fromNode);
			link.setTo(toNode);
			return link;
		} catch (Exception ex) {
			// Any failure, including a class that is not a Link, ends the gesture with this
			// exception.
			throw new IllegalStateException("Cannot create a link of " + linkClass.getName(), ex);
		}
	}

	public boolean pressed(MouseEvent e) {
		Element element = network.getElementPhysicalAt(e.getPoint());
		if (element instanceof Node && isLegalFromNode((Node) element)) {
			fromNode = (Node) element;
			toNode = null;
			// Kept in element coordinates, since paint draws in those.
			current = network.toModel(e.getPoint());
			return true;
		}
		return false;
	}

	public void dragged(MouseEvent e) {
		if (fromNode == null) {
			return;
		}
		current = network.toModel(e.getPoint());
		// Cleared on every drag, so the target stays set only while the pointer is over a legal
		// node; the first legal one found wins.
		toNode = null;
		for (Element element : network.getElementsPhysicalAt(e.getPoint())) {
			if (element instanceof Node && element != fromNode && isLegalToNode((Node) element)) {
				toNode = (Node) element;
				break;
			}
		}
		network.autoScroll(e);
		network.getCanvas().repaint();
	}

	public void released(MouseEvent e) {
		try {
			// A release away from a legal to node creates nothing.
			if (fromNode != null && toNode != null) {
				Link link = createLink();
				if (link != null) {
					network.getDataBox().addElement(link);
					network.fireInteraction(InteractionEvent.LINK_CREATED, e, link);
				}
			}
		} finally {
			// Cleared even when createLink throws, so the feedback vanishes and the next press
			// starts fresh.
			fromNode = null;
			toNode = null;
			current = null;
			network.getCanvas().repaint();
		}
	}

	public void paint(Graphics2D g) {
		if (fromNode == null || current == null) {
			return;
		}
		Point start = fromNode.getCenterLocation();
		g.setColor(FEEDBACK_COLOR);
		g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, new float[] { 4f, 4f },
				0f));
		g.draw(new Line2D.Double(start, current));
		if (toNode != null) {
			Rectangle r = network.getElementBounds(toNode);
			if (r != null) {
				g.setStroke(new BasicStroke(2f));
				// Outlines the target 2 units outside its bounds: 10, 10, 20, 20 gives 8, 8, 24,
				// 24.
				g.drawRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
			}
		}
	}
}
