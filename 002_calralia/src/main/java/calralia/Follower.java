package calralia;

/**
 * A node that follows a host node: whenever the host moves, the follower moves by the same
 * distance. A follower can host followers itself.
 */
public class Follower extends ResizableNode {

	private Node host;

	public Follower() {
	}

	public Follower(Object id) {
		super(id);
	}

	public Node getHost() {
		return host;
	}

	/**
	 * Fires "host". Null detaches the follower.
	 * 
	 * @throws IllegalArgumentException if the host is this follower or follows it
	 */
	public void setHost(Node host) {
		if (host == this.host) {
			return;
		}
		// The walk stops at the first host that is not a Follower, since only followers have a
		// host. It runs before anything changes, so a throw keeps the old host.
		for (Node h = host; h != null; h = h instanceof Follower ? ((Follower) h).getHost() : null) {
			if (h == this) {
				throw new IllegalArgumentException("A follower cannot follow itself: " + this);
			}
		}
		Node old = this.host;
		if (old != null) {
			// The follower is unregistered from the old host before the new one registers it, so
			// only one host ever holds it.
			old.removeFollower(this);
		}
		this.host = host;
		if (host != null) {
			host.addFollower(this);
		}
		firePropertyChange("host", old, host);
	}
}
