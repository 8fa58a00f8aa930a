package bb.gui.swing;

import java.awt.Component;

/**
 * A finish action over the record that the wizard edits.
 */
public abstract class AbstractFinishAction implements UpdateFinishAction {
	/**
	 * Typed Object so that one base class serves every kind of record.
	 */
	protected Object vo;
	protected Component parent;

	public AbstractFinishAction(Object vo, Component parent) {
		this.vo = vo;
		this.parent = parent;
	}
}
