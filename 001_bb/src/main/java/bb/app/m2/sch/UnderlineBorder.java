package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.border.Border;

/**
 * The <code>UnderlineBorder</code> class implements a border that draws
 * a single line along the bottom of a component.
 */
public class UnderlineBorder implements Border, Serializable {
    private static final int DEFAULT_BOTTOM = 2;
    
	private Color lineColor = null;
    
    private int bottom = DEFAULT_BOTTOM;

    /**
     * Creates a gray border with the default bottom inset.
     */
    public UnderlineBorder() {
    	this(Color.gray, DEFAULT_BOTTOM);
    }

    /**
     * Creates a border with the specified line color.
     */
    public UnderlineBorder(Color color) {
    	this(color, DEFAULT_BOTTOM);
    }

    /**
     * Creates a border with the specified line color and bottom inset.
     */
    public UnderlineBorder(Color color, int bottom) {
        lineColor = color;
		this.bottom = bottom;
    }

    /**
     * Paints the border for the specified component.
     */
    public void paintBorder(Component c, Graphics g, int x, int y,
                            int width, int height) {
    	g.setColor(lineColor);
    	// The line sits bottom pixels above the lower edge; with the default 2 on height 20 it is
    	// drawn at y+18.
    	g.drawLine(x, y+height - bottom, x+width, y+height - bottom);
    }

    /**
     * Returns the insets of the border.
     * 
     * @param c
     *            the component for which this border insets value applies
     */
    public Insets getBorderInsets(Component c) {
        // Only the bottom inset is reserved, matching the line's offset.
        return new Insets(0,0,bottom,0);
    }

    public boolean isBorderOpaque() {
        return true;
    }

}
