package calralia;

/**
 * A node that contains its children. A collapsed group stands for all its descendants: links to
 * them are drawn to the group (see {@link Link#getFromAgent()}).
 */
public class Group extends Node {

	/**
	 * A new group starts collapsed, so links to its descendants are drawn to the group until it is
	 * expanded.
	 */
	private boolean expand = false;

	public Group() {
	}

	public Group(Object id) {
		super(id);
	}

	public boolean isExpand() {
		return expand;
	}

	/**
	 * Fires "expand".
	 */
	public void setExpand(boolean expand) {
		boolean old = this.expand;
		this.expand = expand;
		firePropertyChange("expand", Boolean.valueOf(old), Boolean.valueOf(expand));
	}

	public String getUIClassID() {
		return "calralia.network.ui.GroupUI";
	}
}
