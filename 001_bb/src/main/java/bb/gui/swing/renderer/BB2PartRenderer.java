package bb.gui.swing.renderer;

/**
 * A link to the part of a BB2Part or PartPK cell (its partNumber and partType), opened read-only.
 */
public class BB2PartRenderer extends PartRenderer {
	/**
	 * This renderer keeps PartRenderer's query, with the cell's partNumber and partType properties
	 * as keys.
	 */
	private static final long serialVersionUID = 1L;
}
