package calralia;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * An element drawn as an image with a label. A node can host {@link Follower}s, which move by the
 * same amount whenever the node moves, and it knows the links that end at it while those links are
 * in a box.
 */
public class Node extends Element {

	private final List<Follower> followers = new ArrayList<Follower>();

	private final List<Link> fromLinks = new ArrayList<Link>();

	private final List<Link> toLinks = new ArrayList<Link>();

	public Node() {
	}

	public Node(Object id) {
		super(id);
	}

	/**
	 * Moves the followers by the distance this node really moved.
	 */
	public void setLocation(Point2D.Double location) {
		// Read before moving, so followers shift by the distance actually moved rather than by the
		// requested location.
		double oldX = getX();
		double oldY = getY();
		super.setLocation(location);
		double dx = getX() - oldX;
		double dy = getY() - oldY;
		// A call that leaves the node where it was touches no follower.
		if (dx != 0 || dy != 0) {
			// Walks a copy, so a follower that leaves its host during the move does not disturb
			// the loop.
			for (Follower follower : getAllFollowers()) {
				follower.setLocation(follower.getX() + dx, follower.getY() + dy);
			}
		}
	}

	/**
	 * The followers hosted by this node, in the order they joined.
	 */
	public List<Follower> getAllFollowers() {
		return new ArrayList<Follower>(followers);
	}

	void addFollower(Follower follower) {
		followers.add(follower);
	}

	void removeFollower(Follower follower) {
		followers.remove(follower);
	}

	/**
	 * Links in a box that start or end here; a loop link is listed once.
	 */
	public List<Link> getAllLinks() {
		// The from-links go in first, so a loop link is skipped when the to-links are merged in.
		List<Link> links = new ArrayList<Link>(fromLinks);
		for (Link link : toLinks) {
			if (!links.contains(link)) {
				links.add(link);
			}
		}
		return links;
	}

	/**
	 * Links in a box that start here.
	 */
	public List<Link> getFromLinks() {
		return new ArrayList<Link>(fromLinks);
	}

	/**
	 * Links in a box that end here.
	 */
	public List<Link> getToLinks() {
		return new ArrayList<Link>(toLinks);
	}

	/**
	 * A link is kept at most once per direction, so adding it again does nothing.
	 */
	void addLink(Link link, boolean from) {
		List<Link> links = from ? fromLinks : toLinks;
		if (!links.contains(link)) {
			links.add(link);
		}
	}

	void removeLink(Link link, boolean from) {
		(from ? fromLinks : toLinks).remove(link);
	}

	/**
	 * The size of the image, or {@link CalraLiaConst#DEFAULT_NODE_SIZE} without one.
	 */
	protected Dimension getDefaultSize() {
		ImageIcon image = CalraLiaUtil.getImageIcon(getImageURL());
		if (image == null) {
			return new Dimension(CalraLiaConst.DEFAULT_NODE_SIZE, CalraLiaConst.DEFAULT_NODE_SIZE);
		}
		return new Dimension(image.getIconWidth(), image.getIconHeight());
	}

	protected String getDefaultImageURL() {
		return CalraLiaConst.IMAGE_PATH + "node.png";
	}

	public String getIconURL() {
		return CalraLiaConst.IMAGE_PATH + "node_icon.png";
	}

	public String getUIClassID() {
		return "calralia.network.ui.NodeUI";
	}
}
