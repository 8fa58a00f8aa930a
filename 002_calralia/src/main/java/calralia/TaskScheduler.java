package calralia;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs registered tasks periodically on one daemon timer thread. A task that throws is reported to
 * the thread's uncaught-exception handler and keeps its schedule.
 */
public final class TaskScheduler {

	private static final TaskScheduler INSTANCE = new TaskScheduler();

	/**
	 * A daemon thread, so scheduled tasks never keep the JVM from exiting.
	 */
	private final Timer timer = new Timer("calralia-task-scheduler", true);

	/**
	 * Keyed by the task object itself, which is why one instance is scheduled only once.
	 */
	private final Map<TaskAdapter, TimerTask> tasks = new HashMap<TaskAdapter, TimerTask>();

	private TaskScheduler() {
	}

	public static TaskScheduler getInstance() {
		return INSTANCE;
	}

	/**
	 * Registering a task twice keeps the first schedule.
	 */
	public synchronized void register(final TaskAdapter task) {
		if (tasks.containsKey(task)) {
			return;
		}
		TimerTask timerTask = new TimerTask() {
			public void run() {
				try {
					task.run(System.currentTimeMillis());
				} catch (RuntimeException ex) {
					Thread t = Thread.currentThread();
					// Reported instead of rethrown, because an exception leaving a TimerTask ends
					// the Timer thread and cancels every other task.
					t.getUncaughtExceptionHandler().uncaughtException(t, ex);
				}
			}
		};
		tasks.put(task, timerTask);
		// Timer.schedule rejects a period of zero or less, so such intervals become 1 ms.
		long interval = Math.max(1, task.getInterval());
		timer.schedule(timerTask, interval, interval);
	}

	public synchronized void unregister(TaskAdapter task) {
		TimerTask timerTask = tasks.remove(task);
		if (timerTask != null) {
			timerTask.cancel();
		}
	}
}
