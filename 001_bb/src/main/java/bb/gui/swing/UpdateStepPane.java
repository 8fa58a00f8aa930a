package bb.gui.swing;

import javax.swing.JPanel;

/**
 * A wizard step that may finish and cancel and checks nothing; subclasses add their checks.
 */
public class UpdateStepPane extends JPanel implements UpdateStep {
	private static final long serialVersionUID = 1L;

	/**
	 * Every check passes, so a plain step never holds the wizard back.
	 */
	public boolean beforeLeave() {
		return true;
	}

	public boolean isFinishable() {
		return true;
	}

	public boolean beforeFinish() {
		return true;
	}

	public void afterActive() {
	}

	public boolean isCancelable() {
		return true;
	}

	public void doHelp() {
	}
}
