package bb.gui.eng.bom;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import bb.common.BB2Part;
import bb.gui.base.ClientUI;

/**
 * A screen where the user picks parts (of a bill or a part detail) and their quantities.
 */
public abstract class BomTreeSelectUI extends ClientUI {
	/**
	 * The three abstract methods give the same pick in different shapes. The untyped Map leaves
	 * its classes to the subclass.
	 */
	private static final long serialVersionUID = 1L;

	/** The parts picked (PartPK) with their quantities. */
	public abstract Map getSelectedItem();

	/** The parts picked with where they come from, and their quantities. */
	public abstract LinkedHashMap<BB2Part, BigDecimal> getSelectedBB2PartItem();

	/** The parts picked with the part each replaces (none here: empty texts). */
	public abstract LinkedHashMap<BB2Part, String> getSelectedBB2Replacement();
}
