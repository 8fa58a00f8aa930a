package calralia.network;

import java.util.EventListener;

/**
 * Hears the user's interactions with a network; see {@link InteractionEvent} for the types.
 */
public interface InteractionListener extends EventListener {

	/**
	 * Called by TNetwork.fireInteraction in the order listeners were added, before the network
	 * goes on.
	 */
	void interactionPerformed(InteractionEvent e);
}
