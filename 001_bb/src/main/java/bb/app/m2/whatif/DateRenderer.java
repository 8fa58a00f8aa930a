package bb.app.m2.whatif;

/**
 * The due-date cell of the trial tables: the date without time, centred.
 */
public class DateRenderer extends bb.gui.swing.DateRenderer {
	/**
	 * Columns name their renderer by class name (see MainClientUI.createElementAttribute), so this
	 * class gives the due-date column a name of its own.
	 */
	private static final long serialVersionUID = 1L;
}
