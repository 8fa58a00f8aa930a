/*
 * Runs as a periodic task that refreshes the message of every JobElement in a network's data box,
 * so elapsed times and percents keep advancing on screen.
 */
package bb.app.m2.sch;

import java.util.Iterator;

import javax.swing.SwingUtilities;

import calralia.TaskAdapter;
import calralia.network.TNetwork;

public class JobMessageUpdater extends TaskAdapter {

    private TNetwork network = null;

    public JobMessageUpdater(TNetwork network) {
        this.network = network;
    }

    /**
     * The interval the task framework reads between runs.
     */
    public int getInterval() {
        return 2000;
    }

    public void run(long time) {
        // The refresh changes node state and repaints, so it is posted to the Swing event thread
        // instead of running on the task thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Skips all work while the canvas is not on screen.
                if (!network.getCanvas().isShowing()) {
                    return;
                }
                for (Iterator it = network.getDataBox().iterator(); it.hasNext();) {
                    Object o = it.next();
                    if (o instanceof JobElement) {
                        JobElement job = (JobElement) o;
                        job.updateMessageContent();
                    }
                }
            }
        });
    }
}
