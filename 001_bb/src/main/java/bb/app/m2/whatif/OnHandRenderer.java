package bb.app.m2.whatif;

/**
 * The on-hand cell of the trial tables: the quantity, red below zero.
 */
public class OnHandRenderer extends bb.gui.swing.renderer.OnHandRenderer {
	/**
	 * Columns name their renderer by class name, so this class gives the on-hand column a name of
	 * its own.
	 */
	private static final long serialVersionUID = 1L;
}
