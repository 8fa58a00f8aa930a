package bb.gui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.eng.part.PartActionManager;

/**
 * A part shown as "number type"; its button opens the part.
 */
public class PartPKPane extends BrowserPane {
	private static final long serialVersionUID = 1L;

	private PartPK pk;

	public PartPKPane() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads pk when clicked, so it always opens the part set last.
				PartActionManager.showPart(PartPKPane.this, pk);
			}
		});
	}

	public void setPK(PartPK pk) {
		this.pk = pk;
		// null shows "", a part with no type shows only the number, and "P-1" with type "B" shows
		// "P-1 B".
		setText(pk == null ? "" : pk.getPartType() == null || pk.getPartType().isEmpty() ? pk.getPartNumber()
				: pk.getPartNumber() + " " + pk.getPartType());
	}

	public PartPK getPartPK() {
		return pk;
	}

	/** Shows the part of the BB2Part (its part from is not shown). */
	public void setBB2Part(BB2Part part) {
		setPK(part == null ? null : part.getPartPk());
	}
}
