package calralia.network.ui;

import java.awt.Graphics2D;

import calralia.Element;
import calralia.network.TNetwork;

/**
 * Draws a text: only its label, which by default is centered in the text's bounds.
 */
public class TextUI extends NodeUI {

	public TextUI(TNetwork network, Element element) {
		super(network, element);
	}

	public int getLabelPosition() {
		return getStyleInt("label.position", 1);
	}

	/**
	 * Empty on purpose: a text has no body, only its label and attachments.
	 */
	public void paintBody(Graphics2D g2d) {
	}
}
