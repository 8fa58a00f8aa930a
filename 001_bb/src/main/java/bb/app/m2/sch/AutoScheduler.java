/*
 * Automatically places the sequences of work order items onto work-center days as jobs.
 * scheduleList walks the list on a background thread, asks the event thread to load each
 * unscheduled item, and then waits on a lock until setChartDone is called. scheduleChart calls
 * setChartDone in its finally block, and loadChart calls it on its error path. schedule visits
 * each sequence in turn and places it on the event thread through scheduleSeq, which splits a job
 * across days when one day lacks time. The stop, scheduling and chartDone flags are shared between
 * threads under the lock. The settings dialog must be created by showScheduleDialog first, because
 * all scheduling reads its settings.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.server.WorkOrderServerActionManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.TDataBox;
import calralia.network.TNetwork;

public class AutoScheduler {

    /**
     * Holds the settings and progress bars that the scheduling methods read. It is null until
     * showScheduleDialog runs.
     */
    private AutoSchedulerSettingUI dialog = null;
    
    private SeqChartPane chartPane = null;
    
    /**
     * Starts true. The worker sets it false when it begins, and the dialog side can set it true to
     * end the loop after the current element.
     */
    private boolean stop = true;
    
    private boolean scheduling = false;

    private final Object lock = new Object();

    /**
     * Handshake flag: the worker clears it before loading an element and waits until setChartDone
     * makes it true again.
     */
    private boolean chartDone = false;
    
    public AutoScheduler(SeqChartPane chartPane){
        this.chartPane = chartPane;
    }
    
    public SeqChartPane getSeqChartPane(){
        return this.chartPane;
    }
    
    /**
     * The dialog is built fresh on every call and replaces the previous one.
     */
    public void showScheduleDialog(boolean scheduleList){
        this.dialog = new AutoSchedulerSettingUI(chartPane.getMainUI(), this);
        dialog.prepareSchedule(scheduleList);
        
        dialog.setVisible(true);
    }
    
    
    public void scheduleList(){
        setScheduling(true);
        final AppWorksheetUI mainUI = chartPane.getMainUI();
        final WorkOrderListPane listPane = mainUI.getWorkOrderListPane();
        final ArrayList<WorkOrderItemElement> woiElements = listPane.getWorkOrderElements();
        final TDataBox box = listPane.getNetwork().getDataBox();
        final TNetwork network = listPane.getNetwork();
        // With nothing to schedule, the scheduling flag is cleared at once and no thread is
        // started.
        if(woiElements.isEmpty()){
            setScheduling(false);
            return;
        }
        
        Thread t = new Thread(){
            @Override
            public void run(){
                setStop(false);
                Iterator<WorkOrderItemElement> it = woiElements.iterator();
                while(it.hasNext() &&  ! isStop()){
                    final WorkOrderItemElement woElement = it.next();
                    
                    try {
                        
                        // Selection and progress are updated synchronously, so the UI shows the
                        // current element before its chart is loaded.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                box.getSelectionModel().clearSelection();
                                woElement.setSelected(true);
                                
                                int value = dialog.getMajorProgressValue() + 1;
                                dialog.updateMajorProgressValue(woElement, value);
                            }
                        });

                        // Items already scheduled are only selected and counted. No chart is
                        // loaded for them and there is no wait.
                        if( ! woElement.isScheduled()){
                            synchronized(lock){
                                chartDone = false;
                            }
                            // Loading is queued asynchronously, so chartDone must be cleared
                            // before it starts. Otherwise a quick finish could set the flag before
                            // the worker resets it, and the worker would never wake.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    network.ensureVisible(woElement);
                                    listPane.loadTopo(woElement, true);
                                }
                            });
                            // wait until scheduleChart() has finished this element
                            synchronized(lock){
                                // The loop guards against spurious wakeups. An interrupt ends the
                                // wait even if chartDone is still false.
                                try{while( ! chartDone){lock.wait();}}catch(InterruptedException ex){}
                            }
                        }
                        
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    
                }
                
                // This is true only when the loop left early because of stop. If stop arrives
                // after the last element was taken, the run counts as complete.
                final boolean abort = it.hasNext();
                try {
                    // The final state is reset on the event thread and the dialog is told whether
                    // the run was aborted.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            setStop(true);
                            setScheduling(false);
                            listPane.reset();
                            dialog.scheduleFinished(abort);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        t.start();
    }
    
    /**
     * Runs schedule on the calling thread, which may be a worker thread, and then applies the
     * resulting state to the element on the event thread.
     */
    public void scheduleChart(){
        try{
            final int scheduledState = schedule();
            
            Runnable code = new Runnable() {
                public void run() {
                    AppWorksheetUI mainUI = chartPane.getMainUI();
                    WorkOrderItemElement woElement = chartPane.getWorkOrderItemElement();
                    mainUI.getNetwork().adjustCanvasSize();
                    woElement.setScheduledState(scheduledState);

                    mainUI.getWorkOrderListPane().finishSchedule(woElement);
                }
            };
            // SwingUtilities.invokeAndWait throws an Error when called from the event thread, so
            // the code runs directly there.
            if(SwingUtilities.isEventDispatchThread()){
                code.run();
            }else{
                try {
                    SwingUtilities.invokeAndWait(code);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }finally{
            // also when scheduling throws, so a waiting scheduleList thread never hangs
            setChartDone();
        }
    }
    
    public void loadChart(WorkOrderItemElement woElement, boolean scheduleAfterLoaded){
        final AppWorksheetUI mainUI = chartPane.getMainUI();
        // prepareLoadData runs even for a null element, before the null check.
        chartPane.prepareLoadData(woElement);
        final WorkOrderItemElement woIElement = woElement;
        if(woIElement == null){return;}
        TNetwork network = chartPane.getNetwork();
        final TDataBox box = network.getDataBox();
        
        String message = "Loading work instruction for ";
        message += woElement.getWorkOrderNumber();
        message += "." + woElement.getWorkOrderItemNumber() + "...";
        
        // Shows a grey placeholder title such as "Loading work instruction for 123.4..." at 5,10
        // until the loaded chart replaces the box contents.
        Element progress = SchUtil.createWoiTitleElement(message, Color.gray, network.getBackground());
        progress.setLocation(5, 10);
        network.getDataBox().addElement(progress);
        
        Thread t = new Thread(){
            @Override
            public void run(){
                boolean charted = false;
                try {
                    WorkOrderServerActionManager server = WorkOrderServerActionManager.getInstance();
                    WorkOrderItemPK pk = woIElement.getWorkOrderItemPK();
                    WorkOrderWorkInstructionVO  wi = server.getWorkOrderWorkInstructionByWoItemPk(pk);
                    // The server fetch and chart building run off the event thread. Only the swap
                    // into the visible box runs inside invokeAndWait.
                    final TDataBox tempBox = chartPane.getSeqChartDataLoader().loadChartData(wi);
                    
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            box.clear();
                            List allElements = tempBox.getAllElements();
                            box.addElements(allElements);
                            chartPane.updateScheduleDueInfo();
                            mainUI.getWorkOrderListPane().saveCachedTopo(woIElement);
                            woIElement.setTopoLoaded(true);
                            chartPane.highlightSelectedJob();
                        }
                    });
                    
                    if(scheduleAfterLoaded){
                        // The flag is set before scheduleChart runs. Failures up to this point
                        // therefore still release a waiting scheduleList thread through the catch
                        // block below.
                        charted = true;
                        scheduleChart();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // scheduleChart notifies by itself, even when it throws
                    if(scheduleAfterLoaded && ! charted){
                        setChartDone();
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Returns false when the total time of all sequences of the work instruction, in hours, exceeds
     * the limit. For example, sequences of 180 and 75 minutes (4.25 hours) fail a limit of 4.
     */
    private boolean checkWiTimeLimit(ArrayList<SeqElement> seqs){
        int limit = dialog.getWiTimeLimit();
        if(limit > 0){ // 0 is the unlimited
            double wiTime = 0;
            for (SeqElement seqElement : seqs) {
                // Dividing by 60.0 keeps fractional hours. For example, 75 minutes adds 1.25, not
                // 1.
                wiTime += seqElement.getVO().getSeqTime() / 60.0;
            }
            if(wiTime > limit){
                AppBaseVO vo = seqs.get(0).getVO();
                System.out.println("ignore too long wi:" + vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber() + ", " + wiTime + " hours");
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Returns 0 when the time limit rejects the work instruction and -1 when no work instruction
     * exists. Otherwise it returns the state computed by updateScheduledDate.
     */
    private int schedule() {
        dialog.resetMinorProgressValue();
        
        AppWorksheetUI mainUI = chartPane.getMainUI();
        WorkOrderItemElement woElement = chartPane.getWorkOrderItemElement();
        int scheduledState = 0;
        if (woElement.isWiExist()) {
            // The sequences are copied so that reversing them does not change the chart pane's
            // list.
            ArrayList<SeqElement> seqs = new ArrayList<SeqElement>(chartPane.getSeqElements());

            if( ! checkWiTimeLimit(seqs)){return 0;}
            
            // schedule backwards from the due date
            boolean reverse = (dialog.getScheduleFrom() == 3);
            // In reverse mode the sequences are placed last-first, so lastSeqEndDate holds the
            // earliest date placed, and the finish date is that of the first sequence placed.
            if (reverse) {
                Collections.reverse(seqs);
            }
            
            DateElement lastSeqEndDate = null;
            java.util.Date reverseFinishDate = null;
            
            // Carries the date where the previous sequence ended, for use as the join point of the
            // next one. It lives outside the Runnable because invokeAndWait completes before it is
            // read.
            final AtomicReference<DateElement> atom = new AtomicReference<DateElement>();
            for (int i = 0; i < seqs.size(); i++) {
                final SeqElement seq = seqs.get(i);
                final boolean firstSeq = (i == 0);
                int progressValue = i + 1;
                int progressMaxValue = seqs.size();
                dialog.updateMinorProgressValue(seq, progressValue, progressMaxValue);
                
                Runnable code = new Runnable() {
                    public void run() {
                        // A sequence is skipped when it is already scheduled, has no time, or its
                        // work center is not on the main network. In those cases atom keeps the
                        // previous sequence's end date.
                        if( ! seq.isScheduled()){
                            int seqTime = seq.getVO().getSeqTime();
                            if (seqTime > 0) {
                                String workCenterID = seq.getVO().getWorkCenterID();
                                if (mainUI.getNetwork().getDataBox().containsByID(workCenterID)) {
                                    DayElement seqStartDay = getSeqJointDay(seq, workCenterID, atom.get(), firstSeq);
                                    seqStartDay = getHelper().getNextDayElement(true, workCenterID, seqStartDay, dialog.isWorkOnHoliday(), reverse);
                                    DateElement date = scheduleSeq(workCenterID, seqStartDay, seq);
                                    atom.set(date);
                                }
                            }
                        }
                    }
                };
                if(SwingUtilities.isEventDispatchThread()){
                    code.run();
                }else{
                    try {
                        SwingUtilities.invokeAndWait(code);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // In reverse mode reverseFinishDate is captured once, from the first sequence that
                // gets placed, which is the last one in original order.
                if(atom.get() != null){
                    lastSeqEndDate = atom.get();
                    if(reverse && reverseFinishDate == null){
                        reverseFinishDate = seq.getScheduledFinishDate();
                    }
                }
            }
            
            java.util.Date scheduledFinishDate = null;
            // If no sequence was placed, a null finish date is passed to updateScheduledDate.
            if(lastSeqEndDate != null){
                scheduledFinishDate = reverse ? reverseFinishDate : lastSeqEndDate.getDate();
            }
            
            WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
            Date woiDueDate = woElement.getDueDate();
            scheduledState = mainUI.updateScheduledDate(pk, woiDueDate, scheduledFinishDate);
            // The same state and finish date are stamped on every sequence, including ones skipped
            // above.
            for (SeqElement seq : seqs) {
                seq.setScheduledState(scheduledState);
                seq.setScheduledFinishDate(scheduledFinishDate);
                seq.setScheduled(true);
            }
            
            chartPane.updateScheduleDueInfo();
        } else {
            scheduledState = -1;
        }
        
        return scheduledState;
    }
    
    /**
     * Places one sequence starting at seqStartDay and splitting its job over following days. Take
     * 600 minutes with 480 free per day: the first day gets 480, a 120 copy is made, and the next
     * day gets the 120. Returns the date element of the last day visited.
     */
    private DateElement scheduleSeq(String workCenterID,DayElement seqStartDay, SeqElement seq){
        ArrayList<JobElement> allJobs = new ArrayList<JobElement>();
        DayElement day = seqStartDay;
        java.util.Date seqStartDate = null;
        
        JobElement job = chartPane.createJobBySeq(seq);
        int seqTime = seq.getVO().getSeqTime();
        int unscheduledTime = seqTime;
        
        boolean reverse = (dialog.getScheduleFrom() == 3);
        
        while(unscheduledTime > 0){
            boolean pileUpForReverse = false;
            // Moves on while the current day has no time left.
            while(day.getAvailableTime() <= 0){
                day = getHelper().getNextDayElement(false, workCenterID, day, dialog.isWorkOnHoliday(), reverse);
                
                // In reverse mode, reaching the work center's last day puts the entire remaining
                // job on that day and ends placement.
                if(reverse){
                    boolean lastDay = getHelper().isWorkCenterLastDay(workCenterID, day, reverse);
                    if(lastDay){
                        chartPane.scheduleJob(job, day);
                        unscheduledTime = 0;
                        pileUpForReverse = true;
                        break;
                    }
                }
            }
            
            if(pileUpForReverse){break;}
            
            int availableTime = day.getAvailableTime();
            // The comparison is strict. When the free time exactly equals the remaining time, the
            // split path runs with an overload of 0, the remaining time becomes 0, and the loop
            // ends.
            if(availableTime > unscheduledTime){
                chartPane.scheduleJob(job, day);
                if(seqStartDate == null){
                    seqStartDate = day.getDateElement().getDate();
                }
                
                allJobs.add(job);
                break;
            }
            
            // The current job is shrunk to fit the day and the overload is carried in a copy that
            // becomes the next job to place.
            int overloadTime = unscheduledTime - availableTime;
            JobElement splitJob = splitJob(job, overloadTime);
            chartPane.scheduleJob(job, day);
            if(seqStartDate == null){
                seqStartDate = day.getDateElement().getDate();
            }
            
            allJobs.add(job);
            job = splitJob;
            unscheduledTime = job.getJobTime();
            
        }
        
        seq.setScheduled(true);
        // Going in reverse the first day used is the latest one, so it is the finish date.
        java.util.Date lastDayDate = day.getDateElement().getDate();
        seq.setScheduledStartDate(reverse ? lastDayDate : seqStartDate);
        seq.setScheduledFinishDate(reverse && seqStartDate != null ? seqStartDate : lastDayDate);
        return day.getDateElement();
    }
    
    /**
     * Reduces job to its time minus timeToSplit and returns a copy holding timeToSplit. For
     * example, 600 split by 120 leaves 480 and returns 120. The copy is made after the reduction
     * and then given its own time.
     */
    private JobElement splitJob(JobElement job, int timeToSplit){
        job.setJobTime(job.getJobTime() - timeToSplit);
        JobElement newJob = job.copyJobElement();
        newJob.setJobTime(timeToSplit);

        return newJob;
    }
    
    /**
     * Picks the day a sequence starts on. The first sequence uses scheduleFrom: 1 picks the first
     * day with offset at least 0, 2 the first with offset at least 1, and 3 the latest day not
     * after the due date. Later sequences use seqJoinDate relative to fromDateElement: 1 picks the
     * day after it (the day before in reverse), and 2 allows the same day. Returns null when
     * nothing matches and join is not 1.
     */
    private DayElement getSeqJointDay(SeqElement seqElement, String workCenterID, DateElement fromDateElement, boolean firstSeq){
        int fromDateOffset = 0;
        if(fromDateElement != null){
            fromDateOffset = fromDateElement.getDayOffset();
        }
        
        int startFrom = dialog.getScheduleFrom();
        
        if(firstSeq && startFrom == 3){
            java.util.Date dueDay = seqElement.getVO().getDueDate();
            // Dates up to the due day are inserted before the work-center days are read below.
            chartPane.getMainUI().insertDateTo(dueDay);
        }
        
        Collection<DayElement> days = getHelper().getWorkCenterDays(workCenterID, true);
        if(days == null){
            days = getHelper().getWorkCenterDays(workCenterID, true);
        }
        // Copied so that reversing into descending order does not touch the helper's collection.
        days = new ArrayList<DayElement>(days);
        if(days != null && startFrom == 3){
            Collections.reverse((ArrayList<DayElement>) days);
        }
        
        // If the first sequence finds no matching day, it falls through to the join rules with an
        // offset of 0.
        if(firstSeq){
            for (DayElement day : days) {
                int dateOffset = day.getDateElement().getDayOffset();
                if(startFrom == 1 && dateOffset >= 0){
                    return day;
                }
                
                if(startFrom == 2 && dateOffset >= 1){
                    return day;
                }
                
                if(startFrom == 3){
                    java.util.Date dueDay = seqElement.getVO().getDueDate();
                    int dueDateOffset = SchUtil.getDateOffset(dueDay);
                    // Days are in descending order here, so this takes the latest day not after
                    // the due date.
                    if(dueDateOffset >= dateOffset){
                        return day;
                    }
                }
            }
        }
        
        int join = dialog.getSeqJoinDate();
        if(join == 1){
            for (DayElement day : days) {
                int dateOffset = day.getDateElement().getDayOffset();
                if(startFrom != 3){
                    if(dateOffset >= (fromDateOffset + 1)){
                        return day;
                    }
                }else{
                    // In reverse the target is one day earlier, clamped at 0. From 5 the target is
                    // 4, and the first day in descending order with offset 4 or less is taken.
                    int targetDateOffset = fromDateOffset - 1;
                    if(targetDateOffset < 0){ targetDateOffset = 0;}
                    if(dateOffset <= targetDateOffset ){
                        return day;
                    }
                }
            }
            
            // no suitable day yet: append a working day and use the last one
            insertWorkingDay();
            // The days are read again without reversing, so the last element is the newest day,
            // including the one just inserted.
            days = getHelper().getWorkCenterDays(workCenterID, true);
            ArrayList<DayElement> daysArray = new ArrayList<DayElement>(days);
            return daysArray.get(daysArray.size() - 1);
        }else if(join == 2){
            for (DayElement day : days) {
                int dateOffset = day.getDateElement().getDayOffset();
                if(startFrom != 3){
                    if(dateOffset >= fromDateOffset){
                        return day;
                    }
                }else{
                    if(dateOffset <= fromDateOffset){
                        return day;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Keeps appending dates until a non-holiday one is added. Holidays inserted along the way stay
     * in place.
     */
    private DateElement insertWorkingDay(){
        AppWorksheetUI mainUI = chartPane.getMainUI();
        DateElement date = null;
        while(date == null || date.isHoliday()){
            date = mainUI.insertNextDate();
        }
        
        return date;
    }

    public boolean isStop() {
        synchronized(lock){
            boolean stop0 = stop;
            return stop0;
        }
        
    }

    public void setStop(boolean stop) {
        synchronized(lock){
            this.stop = stop;
        }
    }

    public boolean isScheduling() {
        synchronized(lock){
            boolean scheduling0 = scheduling;
            return scheduling0;
        }
    }

    private void setScheduling(boolean scheduling) {
        synchronized(lock){
            this.scheduling = scheduling;
        }
    }

    /**
     * Lets a scheduleList thread waiting on the lock move to the next element.
     */
    private void setChartDone() {
        synchronized(lock){
            chartDone = true;
            // Only one scheduleList thread waits on this lock, so a single notify is enough to
            // wake it.
            lock.notify();
        }
    }
    
    /**
     * The helper is fetched from the main UI on every call rather than cached.
     */
    private AppWorksheetHelper getHelper(){
        return chartPane.getMainUI().getDataHelper();
    }
    
}
