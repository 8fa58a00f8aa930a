package bb.gui.ware;

import bb.gui.base.BB2Node;

/**
 * A screen whose table of locations takes a new location of a part (ClientUtil.addLocation).
 */
public interface IAddPartOnhandUI {
	/** Whether the location may take the part although another part is there. */
	boolean checkOneLocationContainTwoParts(String location);

	/** The row key that holds the location. */
	String getLocationKey();

	/** The new row of the location. */
	BB2Node getNewNode(String location);

	/** Whether the location key is a "bb2." bean path of the row's user object. */
	boolean hasBB2Prefix();
}
