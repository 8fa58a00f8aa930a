package bb.gui.base;

/**
 * A detail screen whose record can be added and edited through screens of its own.
 */
public interface UpdateableUI extends DetailUI {
	/**
	 * This is the screen that adds a new record of this kind.
	 */
	ClientUI getAddUI();

	/**
	 * This is the screen that edits the record shown.
	 */
	ClientUI getUpdateUI();
}
