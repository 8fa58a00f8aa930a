/*
 * Makes a link cell whose text sits at the leading edge.
 */
package bb.gui.swing;

/**
 * A link cell, left-aligned.
 */
public class LeftHyperRenderer extends DefaultHyperRenderer {
	private static final long serialVersionUID = 1L;

	public LeftHyperRenderer() {
		setHorizontalAlignment(LEADING);
	}
}
