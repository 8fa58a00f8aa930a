package bb.gui.swing.browserpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import bb.common.PartPK;
import bb.gui.swing.BrowserPane;

/**
 * A value of a part (its revision, bill, drawing ...); the button opens what the value names for
 * that part.
 */
public abstract class PartValueBrowserPane extends BrowserPane {
	private static final long serialVersionUID = 1L;

	private PartPK partPk;

	public PartValueBrowserPane() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing opens until setPartPK has given a part, or while the key is null.
				if (partPk != null && getKey() != null)
					open(partPk, getKey());
			}
		});
	}

	/** The part and its value shown. */
	public void setPartPK(PartPK partPk, String value) {
		// The part and its text are set together here, so the value opened always belongs to this
		// part.
		this.partPk = partPk;
		setText(value);
	}

	public PartPK getPartPK() {
		return partPk;
	}

	/** Opens what the (non-blank) value names for the part. */
	protected abstract void open(PartPK partPk, String value);
}
