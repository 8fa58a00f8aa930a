package calralia.network;

import calralia.network.inputhandler.DefaultInputHandler;
import calralia.network.inputhandler.InputHandler;
import calralia.network.inputhandler.SelectionInputHandler;

/**
 * Ready-made interaction modes.
 */
public final class InteractionModeFactory {

	private InteractionModeFactory() {
	}

	/**
	 * Click to select, drag the selection, rubber band on the empty canvas. This is what a new
	 * network uses.
	 */
	public static InteractionMode getDefaultMode(TNetwork network) {
		// Each call makes new handlers bound to this network, so a mode belongs to one network.
		return new InteractionMode(new InputHandler[] { new DefaultInputHandler(network),
				new SelectionInputHandler(network) });
	}

	/**
	 * Like the default mode, but pressing an element that is not selected only selects it when the
	 * mouse is released, and a drag moves only elements that were already selected: the user
	 * selects first and drags then, so nothing moves by accident.
	 */
	public static InteractionMode getDefaultLazySelectionMode(TNetwork network) {
		// The true flag is what makes the selection lazy; the rest matches the default mode.
		return new InteractionMode(new InputHandler[] { new DefaultInputHandler(network, true),
				new SelectionInputHandler(network) });
	}
}
