package calralia;

import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Shared constants of the library.
 */
public final class CalraLiaConst {

	/**
	 * BasicStroke is immutable, so one instance can be shared.
	 */
	public static final Stroke BASIC_STROKE = new BasicStroke(1f);

	/**
	 * Bounds of something that has no extent. Do not change it.
	 */
	public static final Rectangle EMPTY_BOUNDS = new Rectangle();

	/**
	 * The property name of a client-property event is this prefix plus the key; see
	 * {@link CalraLiaUtil#getPropertyName(java.beans.PropertyChangeEvent)}.
	 */
	public static final String CLIENT_PROPERTY_PREFIX = "CP:";

	/**
	 * The layer of elements whose layer ID is null or names no layer of the model.
	 */
	public static final String DEFAULT_LAYER_ID = "default";

	/**
	 * Size of a node without explicit size and without image.
	 */
	public static final int DEFAULT_NODE_SIZE = 32;

	/**
	 * Class-path prefix for images. It ends with a slash so that a file name can be appended.
	 */
	public static final String IMAGE_PATH = "/calralia/images/";

	private CalraLiaConst() {
	}
}
