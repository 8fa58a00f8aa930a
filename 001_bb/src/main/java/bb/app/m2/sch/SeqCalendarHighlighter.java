/*
 * Marks on the main calendar the dates a selected sequence is scheduled on, reacting to selection
 * changes in the sequence chart's network. Nothing happens while the auto scheduler is running;
 * otherwise the ticks are cleared and, when exactly one SeqElement is selected, its dates are
 * ticked.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Date;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.network.TNetwork;

public class SeqCalendarHighlighter
    implements DataBoxSelectionListener
{
    private SeqChartPane chartPane = null;

    public SeqCalendarHighlighter(SeqChartPane wiPane) {
        chartPane = wiPane;
    }

    public void selectionChanged(DataBoxSelectionEvent e) {
        if (chartPane.getAutoScheduler().isScheduling())
            return;

        highlightCalendar();
    }

    private void highlightCalendar() {
        TNetwork network = chartPane.getNetwork();
        // Clearing first means that no selection, several selections or a non-sequence element all
        // leave the calendar blank.
        chartPane.getMainUI().getCalendarPane().clearTickDates();

        if (network.getDataBox().getSelectionModel().size() == 1) {
            Element element = network.getDataBox().getSelectionModel().lastElement();

            if (element instanceof SeqElement) {
                SeqElement seq = (SeqElement)element;
                WorkOrderItemPK pk = seq.getVO().getWorkOrderItemPK();

                try {
                    String wo = pk.getWorkOrderNumber();
                    String wi = pk.getWorkOrderItemNumber();
                    String seqID = seq.getVO().getSeqNumber();
                    // An unscheduled sequence keeps this empty list, so the calendar is left with
                    // no ticks.
                    ArrayList<Date> seqDates = new ArrayList<>();

                    if (seq.isScheduled()) {
                        seqDates = SchUtil.findWoiScheduledDates(wo, wi, seqID);

                        if ((seqDates == null) || seqDates.isEmpty()) {
                            // The fallback's result is passed on to tickDates as returned.
                            seqDates = chartPane.getMainUI().getDataFinder().findWoiScheduledDates(wo, wi, seqID);
                        }
                    }
                    // 找不到业务排程时，显示系统排程。
                    chartPane.getMainUI().getCalendarPane().tickDates(seqDates);
                } catch (ServerActionException ex) {
                    // A lookup error is shown over the chart pane and the calendar stays cleared.
                    ClientUtil.showException(chartPane, ex);
                }
            }
        }
    }
}
