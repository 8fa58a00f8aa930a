/*
 * Loads the free look's icons once, when the class is first used, and keeps them in public
 * constants. Each name gets ".png" appended and goes to FreeUtil.getImageIcon. That method reads
 * the file from /free/images/ on the class path, and otherwise asks IconStore for the same file
 * name.
 */
package free;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Icons of the free look. An icon loads from /free/images/&lt;name&gt;.png; where no such image
 * ships, the icon is blank.
 */
public class FreeIconStore {
	public static final ImageIcon ADD_ICON = getImageIcon("add");
	public static final ImageIcon DELETE_ICON = getImageIcon("delete");
	public static final ImageIcon DELETEALL_ICON = getImageIcon("deleteall");
	public static final ImageIcon FIRST_ICON = getImageIcon("first");
	public static final ImageIcon PREVIOUS_ICON = getImageIcon("previous");
	public static final ImageIcon NEXT_ICON = getImageIcon("next");
	public static final ImageIcon LAST_ICON = getImageIcon("last");
	public static final ImageIcon HIDE_ICON = getImageIcon("hide");
	public static final ImageIcon LOCK_ICON = getImageIcon("lock");
	public static final ImageIcon PICK_ICON = getImageIcon("pick");
	public static final ImageIcon REFRESH_ICON = getImageIcon("refresh");
	public static final ImageIcon SAVE_ICON = getImageIcon("save");
	public static final ImageIcon SEARCH_ICON = getImageIcon("search");
	public static final ImageIcon UPDATE_ICON = getImageIcon("update");
	/** The image of the program's windows. */
	public static final Image BB2_FRAME_ICON = getImageIcon("bb2_frame").getImage();

	private FreeIconStore() {
	}

	/**
	 * Appends the ".png" suffix, so callers pass a bare name such as "add".
	 */
	private static ImageIcon getImageIcon(String name) {
		return FreeUtil.getImageIcon(name + ".png");
	}
}
