package calralia;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A node that shows only its label; its default size is the size of the label text.
 */
public class Text extends Node {

	public Text() {
	}

	public Text(Object id) {
		super(id);
	}

	protected Dimension getDefaultSize() {
		String name = getName();
		// No name gives a zero size instead of measuring an empty label.
		if (name == null || name.isEmpty()) {
			return new Dimension(0, 0);
		}
		// A throwaway label measures the text in the node's label font.
		JLabel label = new JLabel(name);
		label.setFont(getLabelFont());
		return label.getPreferredSize();
	}

	protected String getDefaultImageURL() {
		// Null, so a text node has no image.
		return null;
	}

	public String getUIClassID() {
		return "calralia.network.ui.TextUI";
	}
}
