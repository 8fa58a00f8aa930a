/*
 * Link renderer like DefaultHyperRenderer, but with its text centred instead of leading-aligned.
 */
package bb.gui.swing;

/**
 * A link cell, centred-aligned.
 */
public class CenteredHyperRenderer extends DefaultHyperRenderer {
	private static final long serialVersionUID = 1L;

	public CenteredHyperRenderer() {
		setHorizontalAlignment(CENTER);
	}
}
