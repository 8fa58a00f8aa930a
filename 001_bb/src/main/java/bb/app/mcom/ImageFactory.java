/*
 * Draws square ARGB icons in a glass style, either a ball or a rounded square. Each icon is a
 * gradient body, an optional centred image clipped to the body, and a translucent white highlight.
 * Each highlight shape comes from a private helper that intersects circles or a circle with the
 * body.
 */
package bb.app.mcom;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import calralia.CalraLiaUtil;

public class ImageFactory {

	public static Image createGlassBallImage(Image phantom, int size, Color color) {
		int outerSize = size;
		BufferedImage bi = new BufferedImage(outerSize, outerSize, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int center = outerSize / 2;
		int radius = outerSize / 2;
		// A null color gets a random one, so each call may differ.
		if (color == null) {
			color = CalraLiaUtil.getRandomColor();
		}
		Shape outerShape = new Ellipse2D.Double(center - radius, center - radius, radius * 2, radius * 2);
		g2d.setColor(color);

		// The gradient ends at center plus the diameter, below the ball, so the top half is flat
		// color and the bottom only reaches part of the brighter tone.
		GradientPaint paint = new GradientPaint(center, center, color, center, center + radius * 2, color.brighter().brighter());
		g2d.setPaint(paint);

		g2d.fill(outerShape);

		// The clip keeps the image inside the circle; it is reset so the highlight is not clipped.
		if (phantom != null) {
			g2d.setClip(outerShape);
			g2d.drawImage(phantom, center - phantom.getWidth(null) / 2, center - phantom.getHeight(null) / 2, null);
			g2d.setClip(null);
		}

		// create glass highlight
		Shape inner2Shape = createGlassBallHighlightShape(center, center, radius);
		g2d.setColor(new Color(255, 255, 255, 150));
		g2d.fill(inner2Shape);
		g2d.dispose();
		return bi;
	}

	/**
	 * Intersects two circles of 0.8 times the radius, raised by a fifth and two fifths of that
	 * radius, which leaves a thin lens near the top. For size 40: radius 16, x 4, y1 0.8, y2 -2.4.
	 */
	private static Shape createGlassBallHighlightShape(int centerX, int centerY, int radius) {
		double myRadius = radius * 0.8;

		double x = centerX - myRadius;
		double y1 = centerY - myRadius - myRadius / 5;
		double y2 = centerY - myRadius - myRadius / 5 * 2;
		Ellipse2D.Double circle1 = new Ellipse2D.Double(x, y1, myRadius * 2, myRadius * 2);
		Ellipse2D.Double circle2 = new Ellipse2D.Double(x, y2, myRadius * 2, myRadius * 2);

		Area area = new Area(circle1);
		area.intersect(new Area(circle2));
		return area;
	}

	public static Image createGlassRectangleImage(Image phantom, int size, Color color) {
		int outerSize = size;

		BufferedImage bi = new BufferedImage(outerSize, outerSize, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Width and height are size minus one so the border stroke stays inside the image; corner
		// arcs are a third of the size.
		Shape outerShape = new RoundRectangle2D.Float(0, 0, outerSize - 1, outerSize - 1, outerSize / 3, outerSize / 3);

		g2d.setColor(color);
		GradientPaint paint = new GradientPaint(0, 0, color.darker(), 0, outerSize, color.brighter().brighter());
		g2d.setPaint(paint);

		g2d.fill(outerShape);

		if (phantom != null) {
			g2d.setClip(outerShape);
			g2d.drawImage(phantom, (outerSize - phantom.getWidth(null)) / 2, (outerSize - phantom.getHeight(null)) / 2, null);
			g2d.setClip(null);
		}

		// create glass highlight
		Shape inner2Shape = createGlassRectangleHighlightShape(0, 0, outerSize, outerShape);
		g2d.setColor(new Color(255, 255, 255, 150));
		g2d.fill(inner2Shape);

		// create border
		g2d.setColor(Color.darkGray);
		g2d.draw(outerShape);
		g2d.dispose();
		return bi;
	}

	/**
	 * A circle four sizes across, set at (-2.3, -3.2) sizes, ends 0.8 sizes down. Cut to the body,
	 * its lower edge slopes from about 0.78 size at the left to 0.32 at the right.
	 */
	private static Shape createGlassRectangleHighlightShape(int centerX, int centerY, int size, Shape body) {
		double myRadius = size * 4;

		double x = centerX - size * 2.3;
		double y = centerY - size * 3.2;

		Ellipse2D.Double circle = new Ellipse2D.Double(x, y, myRadius, myRadius);

		Area area = new Area(circle);
		area.intersect(new Area(body));
		return area;
	}
}
