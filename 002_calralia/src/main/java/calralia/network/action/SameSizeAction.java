package calralia.network.action;

import java.util.Iterator;

import calralia.Element;
import calralia.ResizableNode;
import calralia.TDataBox;
import calralia.network.TNetwork;

/**
 * Gives the selected resizable nodes the width or height of the last selected element, keeping
 * their top left corners.
 */
abstract class SameSizeAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	/**
	 * True copies the last element's width, false its height.
	 */
	private final boolean width;

	SameSizeAction(String name, TNetwork network, boolean width) {
		super(name, network);
		this.width = width;
	}

	protected void perform(TDataBox box) {
		Element last = box.getSelectionModel().lastElement();
		// With nothing selected there is no source size, so nothing changes.
		if (last == null) {
			return;
		}
		for (Iterator<?> it = box.selection(); it.hasNext();) {
			Object o = it.next();
			// The source itself is skipped, and selected elements that are not ResizableNode are
			// left as they are.
			if (o != last && o instanceof ResizableNode) {
				ResizableNode node = (ResizableNode) o;
				// Only the size is set, so each node's top left corner stays put.
				node.setSize(width ? last.getWidth() : node.getWidth(), width ? node.getHeight() : last.getHeight());
			}
		}
	}
}
