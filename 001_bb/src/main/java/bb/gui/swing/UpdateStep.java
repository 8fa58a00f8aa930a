package bb.gui.swing;

/**
 * One step of an update wizard (a component that implements this).
 */
public interface UpdateStep {
	/** Checks the step and copies its values into the record; false keeps the wizard here. */
	boolean beforeLeave();

	/**
	 * Read each time the step becomes current, to enable or disable Finish.
	 */
	boolean isFinishable();

	/** A last check before the record is submitted; false keeps the wizard here. */
	boolean beforeFinish();

	/** The step has become the current one. */
	void afterActive();

	boolean isCancelable();

	void doHelp();
}
