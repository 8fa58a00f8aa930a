package bb.gui.base;

/**
 * A pane of the preferences dialog. A pane whose change needs a new login sets its client
 * property "NeedReLogin" to true when applied.
 */
public interface PreferencesPane {
	/** Saves the pane's settings; false when they cannot be saved. */
	boolean apply();

	/** Puts the pane back to the default settings (not yet saved). */
	void reset();
}
