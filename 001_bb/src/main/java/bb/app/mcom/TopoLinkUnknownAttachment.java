/*
 * Icon attachment drawn on a topology link whose state is unknown, using a help image.
 */
package bb.app.mcom;

import calralia.network.ui.ElementUI;
import calralia.network.ui.IconAttachment;

public class TopoLinkUnknownAttachment extends IconAttachment{
	public TopoLinkUnknownAttachment(String name,ElementUI parent){
		super(name,parent,"/bb/gui/images/16x16_help.png");
	}
}
