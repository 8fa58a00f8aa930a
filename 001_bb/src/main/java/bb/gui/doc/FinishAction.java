package bb.gui.doc;

/**
 * Runs when a piece of work has finished.
 */
public interface FinishAction {
	/**
	 * Takes nothing and returns nothing; any outcome must be read elsewhere.
	 */
	void finished();
}
