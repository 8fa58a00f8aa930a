package calralia;

/**
 * A named drawing layer. Elements join a layer through {@link Element#setLayerID(String)}; the
 * order of the layers in the {@link LayerModel} decides which is painted over which.
 */
public class Layer {

	/**
	 * LayerModel finds, replaces and moves layers by this ID, and Layer keeps Object's identity
	 * equality.
	 */
	private final String id;

	public Layer(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String toString() {
		return id;
	}
}
