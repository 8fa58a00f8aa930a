package bb.gui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border that only draws a line under the component, for fields on an open form.
 */
public class UnderlineBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	/** A one-pixel grey line. */
	public static final UnderlineBorder INSTANCE_NORMAL = new UnderlineBorder(Color.GRAY, 1);

	private final Color color;
	private final int thickness;

	public UnderlineBorder(Color color, int thickness) {
		this.color = color;
		this.thickness = thickness;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(color);
		// The line fills the bottom of the bottom inset.
		g.fillRect(x, y + height - thickness, width, thickness);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// 2 pixels of space all round, plus the line at the bottom: thickness 1 gives 2, 2, 3, 2.
		return new Insets(2, 2, thickness + 2, 2);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Must match the variant above.
		insets.set(2, 2, thickness + 2, 2);
		return insets;
	}
}
