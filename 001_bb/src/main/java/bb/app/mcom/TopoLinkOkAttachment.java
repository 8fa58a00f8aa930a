/*
 * Icon attachment drawn on a topology link in the ok state, using the ok image.
 */
package bb.app.mcom;

import calralia.network.ui.ElementUI;
import calralia.network.ui.IconAttachment;

public class TopoLinkOkAttachment extends IconAttachment{
	public TopoLinkOkAttachment(String name,ElementUI parent){
		super(name,parent,"/free/images/ok.png");
	}
}
