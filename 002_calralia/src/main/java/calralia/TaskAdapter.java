package calralia;

/**
 * A task that the {@link TaskScheduler} runs every {@link #getInterval()} milliseconds on its own
 * daemon thread, not on the event thread.
 */
public abstract class TaskAdapter {

	/**
	 * Milliseconds between two runs; read once, when the task is registered.
	 */
	public int getInterval() {
		// One run per second by default; the scheduler raises values below 1 to 1.
		return 1000;
	}

	/**
	 * @param time the current time in milliseconds
	 */
	public abstract void run(long time);
}
