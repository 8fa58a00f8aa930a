package bb.gui.swing;

import bb.gui.base.ClientUI;

/**
 * What an update wizard does when the user finishes it.
 */
public interface UpdateFinishAction {
	/** Sends the edited record to the server; returns the record saved. */
	Object submitToServer() throws Exception;

	/** The screen to show after the submit, or null. */
	ClientUI getDetailUI() throws Exception;
}
