package calralia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The layers of a box, from bottom to top; a view paints the top layer first, at the back, and the
 * bottom layer last, in front. It always holds the default layer
 * ({@link CalraLiaConst#DEFAULT_LAYER_ID}), which takes the elements whose layer ID names no layer;
 * the default layer starts at the bottom. Listeners hear of every change of the order.
 */
public class LayerModel {

	private final Layer defaultLayer = new Layer(CalraLiaConst.DEFAULT_LAYER_ID);

	private final List<Layer> layers = new ArrayList<Layer>();

	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public LayerModel() {
		// The default layer is added once here. clear puts it back, and addLayer and removeLayer
		// never touch it, so it is always present.
		layers.add(defaultLayer);
	}

	public Layer getDefaultLayer() {
		return defaultLayer;
	}

	/**
	 * Puts the layer on top; a layer with the same ID is replaced.
	 */
	public void addLayer(Layer layer) {
		Layer old = getLayerByID(layer.getID());
		// A layer with the default ID is ignored without an event, so the default layer can never
		// be replaced.
		if (old == defaultLayer) {
			return;
		}
		if (old != null) {
			// A replaced layer is not kept in place: the new one goes to the top.
			layers.remove(old);
		}
		layers.add(layer);
		fireChanged();
	}

	public void removeLayer(Layer layer) {
		// Removes by identity, since Layer has no equals. Another Layer object with the same ID
		// stays in the model.
		if (layer != defaultLayer && layers.remove(layer)) {
			fireChanged();
		}
	}

	/**
	 * Removes every layer but the default one.
	 */
	public void clear() {
		layers.clear();
		layers.add(defaultLayer);
		// Fires even when only the default layer was present.
		fireChanged();
	}

	public void moveToTop(Layer layer) {
		// Looks up the model's own instance by ID, so a different Layer object with the same ID
		// also works.
		Layer own = getLayerByID(layer.getID());
		if (own != null) {
			layers.remove(own);
			layers.add(own);
			fireChanged();
		}
	}

	public void moveToBottom(Layer layer) {
		Layer own = getLayerByID(layer.getID());
		if (own != null) {
			layers.remove(own);
			layers.add(0, own);
			fireChanged();
		}
	}

	public Layer getLayerByID(String id) {
		for (Layer layer : layers) {
			if (layer.getID().equals(id)) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * The layers from bottom to top.
	 */
	public List<Layer> getLayers() {
		return new ArrayList<Layer>(layers);
	}

	/**
	 * The position of the element's layer, 0 at the bottom; the default layer's for an unknown ID.
	 */
	public int getLayerIndex(String layerID) {
		Layer layer = layerID == null ? null : getLayerByID(layerID);
		// An unknown or null ID gives the default layer's index, so the result is never -1.
		return layers.indexOf(layer != null ? layer : defaultLayer);
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	private void fireChanged() {
		ChangeEvent event = new ChangeEvent(this);
		// Iterates a copy, so a listener may remove itself during the event.
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
			listener.stateChanged(event);
		}
	}
}
