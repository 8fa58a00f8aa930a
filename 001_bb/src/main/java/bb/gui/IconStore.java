package bb.gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icons of the client. An icon loads from /bb/gui/images/<name>.png; where no such image ships,
 * the icon is blank.
 */
public class IconStore {
	public static final ImageIcon ADD_ICON = getImageIcon("add");
	public static final ImageIcon CANCEL_ICON = getImageIcon("cancel");
	public static final ImageIcon DELETE_ICON = getImageIcon("delete");
	public static final ImageIcon DOWN_ICON = getImageIcon("down");
	public static final ImageIcon EXPANED_ICON = getImageIcon("expand");
	public static final ImageIcon FORWARD_ICON = getImageIcon("forward");
	public static final ImageIcon GOTO_ICON = getImageIcon("goto");
	public static final ImageIcon LOCK_ICON = getImageIcon("lock");
	public static final ImageIcon UNLOCK_ICON = getImageIcon("unlock");
	public static final ImageIcon OPEN_ICON = getImageIcon("open");
	public static final ImageIcon PICK_PN_ICON = getImageIcon("pick_pn");
	public static final ImageIcon PRINT_ICON = getImageIcon("print");
	public static final ImageIcon RESET_ICON = getImageIcon("reset");
	public static final ImageIcon STOP_ICON = getImageIcon("stop");
	public static final ImageIcon UP_ICON = getImageIcon("up");
	public static final Image COMPANY_NODE_ICON = getImageIcon("company_node").getImage();

	private IconStore() {
	}

	public static ImageIcon getImageIcon(String name) {
		URL url = IconStore.class.getResource("/bb/gui/images/" + name + ".png");
		if (url != null)
			return new ImageIcon(url);
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
