/*
 * Icon attachment drawn on a topology link in the broken state, using the error status image.
 */
package bb.app.mcom;

import calralia.network.ui.ElementUI;
import calralia.network.ui.IconAttachment;

public class TopoLinkBrokenAttachment extends IconAttachment {
	public TopoLinkBrokenAttachment(String name, ElementUI parent) {
		super(name, parent, "/free/images/error_status.png");
	}
}
