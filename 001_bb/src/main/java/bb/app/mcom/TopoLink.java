/*
 * Link between two nodes of the company topology view that shows whether the link can be reached.
 * Three named icon attachments are registered once, when the class loads, and showAccessible swaps
 * among them while it sets the link's colour and line style.
 */
package bb.app.mcom;

import java.awt.Color;

import calralia.Link;
import calralia.Node;
import calralia.TUIManager;

public class TopoLink extends Link {

	private static final String LINK_BROKEN_ATTACHMENT = "app.mcom.CompanyLink.link_broken";
	private static final String LINK_OK_ATTACHMENT = "app.mcom.CompanyLink.link_ok";
	private static final String LINK_UNKNOWN_ATTACHMENT = "app.mcom.CompanyLink.link_unknown";

	static {
		// Registration maps each name to its attachment class, so addAttachment can later create
		// an attachment by name.
		TUIManager.registerAttachment(LINK_BROKEN_ATTACHMENT,TopoLinkBrokenAttachment.class);
		TUIManager.registerAttachment(LINK_OK_ATTACHMENT,TopoLinkOkAttachment.class);
		TUIManager.registerAttachment(LINK_UNKNOWN_ATTACHMENT, TopoLinkUnknownAttachment.class);
	}

	public TopoLink(Node from, Node to) {
		super(from, to);
		this.putLink3D(false);
		this.putLinkColor(Color.lightGray);
		this.putLinkWidth(2);
		this.putLinkOutlineWidth(0);
		this.putLinkAntialias(true);
		this.putBorderVisible(false);
		this.putLabelYOffset(10);
		// A new link starts in the unknown state.
		this.showAccessible(null);
	}

	public void showAccessible(Boolean accessible) {

		// All three are removed first, so exactly one status icon remains afterwards.
		this.removeAttachment(LINK_BROKEN_ATTACHMENT);
		removeAttachment(LINK_OK_ATTACHMENT);
		removeAttachment(LINK_UNKNOWN_ATTACHMENT);

		// Null means unknown (grey, solid line), true means reachable (dark green, solid line),
		// and false means not reachable (dark red, broken line).
		if (accessible == null) {
			addAttachment(LINK_UNKNOWN_ATTACHMENT);
			putLinkColor(Color.lightGray);
			putLinkStyle("solid");
		} else if (accessible.booleanValue() == true) {
			addAttachment(LINK_OK_ATTACHMENT);
			putLinkColor(Color.green.darker());
			putLinkStyle("solid");
		} else {
			addAttachment(LINK_BROKEN_ATTACHMENT);
			putLinkColor(Color.red.darker());
			putLinkStyle("broken");

		}

	}

}
