/*
 * Shows a live monitoring map of work centers and jobs, with a clock and an Edit button that swaps
 * this view for the map editor. The constructor lays out the view, then initData fills the network
 * through MapMonitorDataLoader and starts a job poller, a work center load poller, a message
 * updater registered with TaskScheduler and a one-second clock thread. The job poller is handed
 * this view as its JobPollingListener, and updateJobInfo finds jobs by ID in the network's data
 * box. The volatile disposed flag is shared with the clock thread; dispose sets it and stops the
 * job poller and the message updater.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.EditButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import calralia.Element;
import calralia.MovableFilter;
import calralia.TDataBox;
import calralia.TaskScheduler;
import calralia.network.TNetwork;

public class MapMonitorUI
    extends ClientUI
    implements
        JobPollingListener
{

    private TDataBox box = new TDataBox();
    private TNetwork network = new TNetwork(box);
    protected ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");
    private DisplayTextField txtTime = new DisplayTextField();
    private JobPollingWorker jobPollingWorker;
    private JobMessageUpdater msgUpdater;
    /**
     * Volatile because the clock thread reads it while dispose writes it from another thread.
     */
    private volatile boolean disposed = false;

    public MapMonitorUI() {
        init();
        initData();

        setTitle(M2Util.getString("AppTrialUI.JobMonitoring"));
    }

    private void init() {
        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        centerPane.add(network, BorderLayout.CENTER);
        add(centerPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);

        JPanel northPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        northPane.add(new JLabel(M2Util.getString("MapMonitorUI.CurrentTime")));
        northPane.add(txtTime);
        northPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        add(northPane, BorderLayout.NORTH);

        EditButton btnEdit = new EditButton();
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showUpdateUI();
            }
        });

        buttonPane.getLeftButtonPane().add(btnEdit);

        // Work center nodes are pinned in the monitor: the filter returns false only for
        // MapWorkCenterElement, so every other element stays movable.
        network.addMovableFilter(new MovableFilter() {
            public boolean isMovable(Element element) {
                return !(element instanceof MapWorkCenterElement);
            }
        });

        network.setToolbar(null);
    }

    private void showUpdateUI() {
        // The monitor is disposed before the editor is built, so its clock and job poller stop
        // instead of running beside the editor.
        dispose();

        MapMonitorUpdateUI updateUI = new MapMonitorUpdateUI();
        AbstractMainUI.getInstance().showTab(updateUI);
    }

    public TNetwork getNetwork() {
    	return network;
    }

    public void updateJobInfo(String jobID, JobUpdatedInfoVO vo) {
        // An element found under jobID must be a MapJobElement or the cast fails; an unknown ID
        // gives null and the update is dropped.
        MapJobElement job =
                (MapJobElement)network.getDataBox().getElementByID(jobID);

        if (job != null) {
            job.setJobRefreshVO(vo);
        }
    }

    public void updateWoiState(String woi, Integer schState) {

    }

    protected void initData() {
        // The loader is given this view and runs before any of the workers below is started.
        MapMonitorDataLoader loader = new MapMonitorDataLoader(this);
        loader.loadData();

        jobPollingWorker = new JobPollingWorker(this, true, false);
        jobPollingWorker.start();

        WorkCenterLoadPollingWorker wcPollingWorker = new WorkCenterLoadPollingWorker(this);
        wcPollingWorker.start();

        // 消息指示
        msgUpdater = new JobMessageUpdater(network);
        // Each registration made here is undone by the unregister call in dispose.
        TaskScheduler.getInstance().register(msgUpdater);

        startTimer();
    }

    protected void startTimer() {
        Thread timer = new Thread() {
            public void run() {
                // The loop ends once the view is disposed.
                while (!disposed) {
                    String timeString = ClientUtil.getTimeLocalString(
                            BB2TimeFactory.getBB2Time(), false);

                    txtTime.setText(timeString);

                    try {
                        sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        };

        timer.start();
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The pollers, the message updater and the clock stop together with the view.
        disposed = true;
        jobPollingWorker.setStopped(true);
        TaskScheduler.getInstance().unregister(msgUpdater);
    }
}
