package calralia;

/**
 * A node whose size is set explicitly; its image, if any, is stretched to that size.
 */
public class ResizableNode extends Node {

	public ResizableNode() {
	}

	public ResizableNode(Object id) {
		super(id);
	}

	/**
	 * Sets the size directly; any image is drawn stretched to it.
	 */
	public void setSize(int width, int height) {
		updateSize(width, height);
	}

	public String getUIClassID() {
		return "calralia.network.ui.ResizableNodeUI";
	}
}
