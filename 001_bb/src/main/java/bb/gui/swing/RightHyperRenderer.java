/*
 * Makes a link cell whose text sits at the trailing edge.
 */
package bb.gui.swing;

/**
 * A link cell, right-aligned.
 */
public class RightHyperRenderer extends DefaultHyperRenderer {
	private static final long serialVersionUID = 1L;

	public RightHyperRenderer() {
		setHorizontalAlignment(TRAILING);
	}
}
