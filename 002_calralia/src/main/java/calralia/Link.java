/*
 * Models a line between two nodes and keeps each end node's list of links in step with it.
 * Changing an end while the link belongs to at least one data box moves the link from the old
 * node's list to the new one's, with the flag true for the from end and false for the to end.
 * attached() and detached() register or unregister both ends at once. getFromAgent and getToAgent
 * climb the parents to find which node shows each end when groups are collapsed. The put methods
 * store drawing settings as client properties under keys starting with "link.".
 */
package calralia;

import java.awt.Color;
import java.awt.Rectangle;

import calralia.base.OrthogonalLinkDirectionType;

/**
 * A line from one node to another. While the link is in a box, both nodes list it (see
 * {@link Node#getAllLinks()}). Fires "from", "to" and "linkType" besides the element events.
 */
public class Link extends Element {

	private Node from;

	private Node to;

	private int linkType = 0;

	public Link() {
	}

	public Link(Node from, Node to) {
		this(null, from, to);
	}

	/**
	 * Only stores the ends; the nodes do not list this link until attached() or an end setter runs
	 * while the link is in a box.
	 */
	public Link(Object id, Node from, Node to) {
		super(id);
		this.from = from;
		this.to = to;
	}

	public Node getFrom() {
		return from;
	}

	public void setFrom(Node from) {
		Node old = this.from;
		if (old == from) {
			return;
		}
		// A link in no data box is listed by no node, so for it only the field changes; the true
		// flag tells the node's list that this is the from side.
		boolean attached = !getDataBoxes().isEmpty();
		if (attached && old != null) {
			old.removeLink(this, true);
		}
		this.from = from;
		if (attached && from != null) {
			from.addLink(this, true);
		}
		firePropertyChange("from", old, from);
	}

	public Node getTo() {
		return to;
	}

	public void setTo(Node to) {
		Node old = this.to;
		if (old == to) {
			return;
		}
		// Same steps as setFrom, with false marking the to side in the node's list.
		boolean attached = !getDataBoxes().isEmpty();
		if (attached && old != null) {
			old.removeLink(this, false);
		}
		this.to = to;
		if (attached && to != null) {
			to.addLink(this, false);
		}
		firePropertyChange("to", old, to);
	}

	/**
	 * Registers the link with both current ends, skipping a null end, with the same side flags as
	 * the setters.
	 */
	void attached() {
		if (from != null) {
			from.addLink(this, true);
		}
		if (to != null) {
			to.addLink(this, false);
		}
	}

	/**
	 * Undoes attached() for whichever ends are set at the time of the call.
	 */
	void detached() {
		if (from != null) {
			from.removeLink(this, true);
		}
		if (to != null) {
			to.removeLink(this, false);
		}
	}

	/**
	 * The visible end at the from side: the outermost collapsed group around the from node, or the
	 * from node itself.
	 */
	public Node getFromAgent() {
		return getAgent(from);
	}

	public Node getToAgent() {
		return getAgent(to);
	}

	private static Node getAgent(Node node) {
		Node agent = node;
		// Every collapsed group met while climbing replaces the agent, so the highest one wins: a
		// node in collapsed group A inside collapsed group B gets B; if B is expanded it gets A;
		// with no collapsed ancestor it is the node itself. A null node gives null.
		for (Element p = node == null ? null : node.getParent(); p != null; p = p.getParent()) {
			if (p instanceof Group && !((Group) p).isExpand()) {
				agent = (Group) p;
			}
		}
		return agent;
	}

	/**
	 * True when both ends show as the same node.
	 */
	public boolean isLoop() {
		Node fromAgent = getFromAgent();
		// The null check makes a link with no from node never a loop, even when the to end is also
		// null.
		return fromAgent != null && fromAgent == getToAgent();
	}

	/**
	 * 0 straight; 3 and 4 are drawn with LinkBundlePaths geometry (4 orthogonal).
	 */
	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		int old = this.linkType;
		this.linkType = linkType;
		firePropertyChange("linkType", Integer.valueOf(old), Integer.valueOf(linkType));
	}

	/**
	 * A link has no area of its own; its view computes its bounds.
	 */
	public Rectangle getBounds() {
		return null;
	}

	public String getIconURL() {
		return CalraLiaConst.IMAGE_PATH + "link_icon.png";
	}

	public String getUIClassID() {
		return "calralia.network.ui.LinkUI";
	}

	public Color getLinkColor() {
		// Reads through getStyle with the key that putLinkColor writes.
		return (Color) getStyle("link.color");
	}

	public void putLinkColor(Color color) {
		putClientProperty("link.color", color);
	}

	/**
	 * Numbers and flags are stored boxed, so readers of these keys get Integer or Boolean values.
	 */
	public void putLinkWidth(int width) {
		putClientProperty("link.width", Integer.valueOf(width));
	}

	public void putLinkOutlineWidth(int width) {
		putClientProperty("link.outline.width", Integer.valueOf(width));
	}

	public void putLinkAntialias(boolean antialias) {
		putClientProperty("link.antialias", Boolean.valueOf(antialias));
	}

	public void putLink3D(boolean link3D) {
		putClientProperty("link.3d", Boolean.valueOf(link3D));
	}

	/**
	 * A stroke name of {@link TUIManager#getStrokeByType(String)}, such as "solid" or "broken".
	 */
	public void putLinkStyle(String style) {
		putClientProperty("link.style", style);
	}

	public void putLinkFromArrow(boolean arrow) {
		putClientProperty("link.from.arrow", Boolean.valueOf(arrow));
	}

	public void putLinkToArrow(boolean arrow) {
		putClientProperty("link.to.arrow", Boolean.valueOf(arrow));
	}

	public void putLinkFromArrowColor(Color color) {
		putClientProperty("link.from.arrow.color", color);
	}

	public void putLinkToArrowColor(Color color) {
		putClientProperty("link.to.arrow.color", color);
	}

	public void putLinkFromArrowOutline(boolean outline) {
		putClientProperty("link.from.arrow.outline", Boolean.valueOf(outline));
	}

	public void putLinkToArrowOutline(boolean outline) {
		putClientProperty("link.to.arrow.outline", Boolean.valueOf(outline));
	}

	public void putLinkFromArrowOutlineColor(Color color) {
		putClientProperty("link.from.arrow.outline.color", color);
	}

	public void putLinkToArrowOutlineColor(Color color) {
		putClientProperty("link.to.arrow.outline.color", color);
	}

	public void putLinkFromArrowStyle(int style) {
		putClientProperty("link.from.arrow.style", Integer.valueOf(style));
	}

	public void putLinkToArrowStyle(int style) {
		putClientProperty("link.to.arrow.style", Integer.valueOf(style));
	}

	public void putLinkFromPosition(int position) {
		putClientProperty("link.from.position", Integer.valueOf(position));
	}

	public void putLinkToPosition(int position) {
		putClientProperty("link.to.position", Integer.valueOf(position));
	}

	public void putLinkFromYOffset(int offset) {
		putClientProperty("link.from.yoffset", Integer.valueOf(offset));
	}

	public void putLinkToXOffset(int offset) {
		putClientProperty("link.to.xoffset", Integer.valueOf(offset));
	}

	public void putLinkToYOffset(int offset) {
		putClientProperty("link.to.yoffset", Integer.valueOf(offset));
	}

	public void putLinkOrthogonalDirection(OrthogonalLinkDirectionType direction) {
		putClientProperty("link.orthogonal.direction", direction);
	}
}
