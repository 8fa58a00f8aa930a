package bb.gui.swing;

import bb.gui.base.ClientUI;

import java.util.Vector;

/**
 * Creates update wizards.
 */
public class UpdateUIFactory {
	private UpdateUIFactory() {
	}

	/**
	 * A wizard over the steps (components that implement UpdateStep); the result is an
	 * UpdatePane.
	 */
	public static ClientUI createUpdateUI(String title, Vector<UpdateStep> steps, UpdateFinishAction finishAction) {
		// Steps must be Components and non-empty; UpdatePane wraps each and shows the first.
		return new UpdatePane(title, steps, finishAction);
	}
}
