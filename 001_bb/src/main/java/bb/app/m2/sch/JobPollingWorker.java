/*
 * Runs as a background thread that, every ten seconds, asks SchUtil for updated job data and
 * optionally for work order item states. Whether it fetches today's jobs or pending ones is fixed
 * at construction. It hands each result entry to the listener through SwingUtilities.invokeLater,
 * so listener methods run on the event dispatch thread. A poll is skipped while the listener is
 * null or not showing, and the loop ends after setStopped(true).
 */
package bb.app.m2.sch;

import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Polls the server for the operating and scheduled states of jobs and
 * passes the updates to the listener.
 * 
 * The listener is notified in the AWT event dispatch thread.
 */
public class JobPollingWorker extends Thread {
    private JobPollingListener listener = null;
    /**
     * Ten seconds in milliseconds; the thread sleeps this long before every poll, including the
     * first.
     */
    private final long period = 10000;   //10s
    
    private boolean todayOnly = false;
    private boolean refreshWoiState = false;
    private boolean stop = false;

    public JobPollingWorker(JobPollingListener listener,
                            boolean todayOnly,
                            boolean refreshWoiState) {
        this.listener = listener;
        this.todayOnly = todayOnly;
        this.refreshWoiState = refreshWoiState;
    }
    
    /**
     * Both accessors are synchronized so a stop set from another thread is seen by this loop.
     */
    private synchronized boolean isStopped() {
        return this.stop;
    }

    public synchronized void setStopped(boolean stop) {
        this.stop = stop;
    }
    
    public void run() {
        while (!isStopped()) {
            try {
                // setStopped does not interrupt this sleep, so a stop takes effect only after the
                // current sleep ends, up to ten seconds later.
                sleep(period);
                
                if (listener == null || !listener.isShowing()) {
                    continue;
                }
                
                HashMap<String, JobUpdatedInfoVO> data = null;
                if (todayOnly) {
                    data = SchUtil.refreshTodayJobInfo();
                } else {
                    data = SchUtil.refreshPendingJobInfo();
                }

                if (data != null && !data.isEmpty()) {
                    for (final String jobID : data.keySet()) {
                        final JobUpdatedInfoVO vo = data.get(jobID);
                        // Each entry gets its own event; the final loop variables let the runnable
                        // capture the current key and value.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                listener.updateJobInfo(jobID, vo);
                            }
                        });
                    }
                }
                
                if (refreshWoiState) {
                    HashMap<String, Integer> states = SchUtil.refreshWoiInfo();
                    if (states != null && !states.isEmpty()) {
                        for (final String woi : states.keySet()) {
                            final Integer state = states.get(woi);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    listener.updateWoiState(woi, state);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
