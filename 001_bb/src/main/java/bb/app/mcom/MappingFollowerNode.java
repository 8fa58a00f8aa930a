/*
 * Draws a narrow box, WIDTH pixels wide, on the right edge of a MappingNode, labelled with the
 * node's account type and showing that type's localized description as a tooltip. It keeps the
 * parent node's body color, also after the color changes.
 */
package bb.app.mcom;

import bb.gui.acc.AccountingUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import calralia.Follower;
import calralia.CalraLiaUtil;

public class MappingFollowerNode extends Follower {

	public static final int WIDTH = 30;

	public MappingFollowerNode(final MappingNode parentNode) {
		String name = parentNode.getVO().getAccountType().toUpperCase().trim();
		String key = "BalanceSheetReportUI." + name;
		String typeDescription = AccountingUtil.getString(key).toUpperCase();
		setName(name);
		setToolTipText(typeDescription);
		setImage("-");
		putLabelHighlightable(false);
		putBorderInsets(3);
		putBodyFill(true);
		putBodyRaised(true);
		putLabelMaxLength(WIDTH);
		putLabelPosition(1);
		setHost(parentNode);
		// Position and size are taken from the parent once here: right next to it and of the same
		// height.
		setLocation(parentNode.getX() + parentNode.getWidth(), parentNode.getY());
		setSize(WIDTH, parentNode.getHeight());
		putBodyColor(parentNode.getColor());
		putBorderAntialias(false);
		putBorderStroke("solid.3");
		putBorderVisible(false);
		// Only the "body.color" property is followed; other parent changes are ignored.
		parentNode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (CalraLiaUtil.getPropertyName(evt).equals("body.color")) {
					putBodyColor(parentNode.getColor());
				}
			}
		});
	}
}
