/*
 * Models one work center's schedule cell for one date as a drawable follower of its
 * WorkCenterElement, with DayElementUI doing the painting. Capacity in minutes comes from the
 * date's working hours plus extra hours, and outage hours are subtracted from it to give the
 * usable work time. Jobs attached through addJobElement become children of this cell, and their
 * summed job time drives the load, overload and idle figures. Each change to outage, extra hours
 * or the job set calls layoutJobElements, which rewrites the percentage label and lays the jobs
 * side by side across the lower half of the cell.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import calralia.Follower;

public class DayElement extends Follower {

    /**
     * Capacity in minutes before outage; 480 holds only until the constructor recomputes it as
     * (date working hours + extra hours) * 60.
     */
    private int workingMinutes = 480;

    private WorkCenterElement wcElement = null;

    private DateElement dateElement = null;

    private boolean highlight = false;

    private int outageHour = 0;

    private int extraHour = 0;

    /**
     * Working minutes are computed before init so that the first layout and label use this date's
     * hours instead of the 480 default.
     */
    public DayElement(WorkCenterElement wcElement, DateElement dateElement, int extraHour) {
        this.wcElement = wcElement;
        this.setParent(wcElement);
        this.setHost(wcElement);
        this.dateElement = dateElement;
        this.extraHour = extraHour;
        this.updateWorkingMinutes();
        init();
    }

    private void updateWorkingMinutes() {
        workingMinutes = (dateElement.getWorkingHour() + extraHour) * 60;
    }

    private void init() {
        this.putCustomDraw(true);
        this.putCustomDrawShapeFactory(2);
        this.putCustomDrawFill(true);
        this.putCustomDrawGradient(false);
        this.putCustomDrawOutline(true);
        this.putCustomDrawOutlineColor(Color.black);
        this.putCustomDrawOutline3D(false);
        // The layout below reads this width and height, so the size must be set first.
        this.setSize(100, 50);

        this.putLabelFont(SchUtil.FONT_SMALL);
        this.putLabelPosition(11);
        this.putLabelHighlightable(false);
        this.putLabelColor(Color.white);
        this.setLayerID("day");

        this.putBorderVisible(true);
        this.putBorderColor(SchUtil.SELECTED_COLOR);
        this.putBorderAntialias(true);
        this.putBorderStroke("solid.3");

        layoutJobElements();
    }

    public boolean isOverloaded() {
        return getTotalJobTime() > getWorkTime();
    }

    /**
     * Returns how many minutes the jobs exceed work time, else 0; for example, 540 job minutes on
     * 480 work minutes gives 60.
     */
    public int getOverloadTime() {
        int idle = getWorkTime() - getTotalJobTime();
        if (idle >= 0) {
            return 0;
        }

        return getTotalJobTime() - getWorkTime();
    }

    /**
     * Integer percentage of work time used by jobs, truncated: 240 of 480 gives 50 and 479 of 480
     * gives 99. Zero work time, such as a fully outaged day, yields 0 instead of a division by
     * zero.
     */
    public int getLoadRate() {
        int workTime = getWorkTime();
        if (workTime == 0) {
            return 0;
        }

        return getTotalJobTime() * 100 / getWorkTime();
    }

    public int getOutageRate() {
        // A day with no working hours and no extra hours gives 0. Example: 2 outage hours on a
        // 480-minute day gives 2*60*100/480 = 25.
        if (workingMinutes == 0) {
            return 0;
        }
        return getOutageHour() * 60 * 100 / workingMinutes;
    }

    /**
     * Idle minutes left, floored at 0 when the day is overloaded.
     */
    public int getAvailableTime() {
        int meter = getWorkTime() - getTotalJobTime();
        if (meter < 0) {
            meter = 0;
        }
        return meter;
    }

    /**
     * Sums job time over followers that are JobElement instances and skips other follower types;
     * no followers gives 0.
     */
    public int getTotalJobTime() {
        int time = 0;
        Follower follower = null;
        List<Follower> list = this.getAllFollowers();
        if (list != null) {
            for (Iterator<Follower> it = list.iterator(); it.hasNext();) {
                follower = it.next();
                if (follower instanceof JobElement) {
                    JobElement job = (JobElement) follower;
                    time += job.getJobTime();
                }
            }
        }
        return time;
    }

    public int getOutageHour() {
        return outageHour;
    }

    /**
     * Unchanged values are ignored. A request above capacity is cut to the whole hours of
     * capacity, so 10 hours on a 480-minute day becomes 8, which keeps outage minutes within
     * capacity.
     */
    public void setOutageHour(int outageHour) {
        if (this.outageHour != outageHour) {
            if (outageHour * 60 > workingMinutes) {
                outageHour = workingMinutes / 60;
            }

            this.outageHour = outageHour;

            this.updateWorkingMinutes();
            this.updateUI();
            layoutJobElements();
        }
    }

    /**
     * Negative and unchanged values are ignored; otherwise capacity is recomputed before repaint
     * and relayout, so both of them see the new minutes.
     */
    public void setExtraHour(int extraHour) {
        if (this.extraHour != extraHour && extraHour >= 0) {
            this.extraHour = extraHour;
            this.updateWorkingMinutes();
            this.updateUI();
            layoutJobElements();
        }
    }

    /**
     * Usable minutes are capacity minus outage, e.g. 480 - 2*60 = 360.
     */
    public int getWorkTime() {
        return workingMinutes - outageHour * 60;
    }

    public int getExtraHour() {
        return extraHour;
    }

    public int getExtraMinutes() {
        return extraHour * 60;
    }

    /**
     * Share of capacity left after outage, e.g. 360 of 480 gives 75; 0 when capacity is 0.
     */
    public int getWorkTimeRate() {
        if (workingMinutes == 0) {
            return 0;
        }
        return getWorkTime() * 100 / workingMinutes;
    }

    public WorkCenterElement getWorkCenterElement() {
        return wcElement;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        this.updateUI();
    }

    public boolean isHighlight() {
        return highlight;
    }

    /**
     * Makes this cell the job's parent and host and stamps the job with this cell's work center id
     * and date before the relayout.
     */
    public void addJobElement(JobElement job) {
        job.setParent(this);
        job.setHost(this);
        job.setScheduledWorkCenterID(this.getWorkCenterElement().getWorkCenterVO().getWorkCenterId());
        job.setScheduledDate(this.getDateElement().getDate());

        layoutJobElements();
    }

    /**
     * Detaches the job, clears its scheduled work center and date, then lays out the remaining
     * jobs again.
     */
    public void removeJobElement(JobElement job) {
        job.setHost(null);
        job.setParent(null);
        job.setScheduledWorkCenterID(null);
        job.setScheduledDate(null);
        layoutJobElements();
    }

    /**
     * Pixel width of the usable part; 75% of a 100-pixel cell gives 75.
     */
    public int getWorkTimeWidth() {
        return getWorkTimeRate() * getWidth() / 100;
    }

    /**
     * Every child is cast to JobElement, so only jobs may be children of this cell.
     */
    public void layoutJobElements() {
        int loadRate = getLoadRate();
        this.setName(loadRate + "%");
        this.putLabelVisible(loadRate != 0);
        if (loadRate == 0) {
            this.putLabelColor(Color.gray);
        } else {
            this.putLabelColor(Color.white);
        }

        int totalJobTime = getTotalJobTime();
        List children = this.getChildren();
        if (children != null && children.size() > 0) {
            int workTimeWidth = getWorkTimeWidth();
            // Jobs share the work-time width in proportion to load, and at 100% or more they fill
            // it exactly. Example: width 100, no outage and two 120-minute jobs give load 50 and
            // workload width 50, so each job is 25 wide.
            int workloadWidth = workTimeWidth * loadRate / 100;
            if (loadRate >= 100) {
                workloadWidth = workTimeWidth;
            }

            // Jobs occupy the lower half of the cell, leaving the upper half for the text that
            // DayElementUI draws at the top.
            int jobHeight = getHeight() / 2;
            int jobX = getLocation().x;
            int jobY = getLocation().y + getHeight() / 2;

            for (int i = 0; i < children.size(); i++) {
                JobElement jobElement = (JobElement) children.get(i);
                int jobIndex = i;
                jobElement.setJobIndex(jobIndex);

                int jobWidth = 0;
                if (totalJobTime == 0) {
                    jobWidth = 0;
                } else {
                    // Integer division can leave the jobs a few pixels short of the workload
                    // width.
                    jobWidth = jobElement.getJobTime() * workloadWidth / totalJobTime;
                }

                // loadRate >= 100 时，最后一个job延伸到最右边
                if (loadRate >= 100) {
                    // Example: two 300-minute jobs on 480 minutes give load 125 and a width capped
                    // at 100; the first job gets 50 and the last takes the remaining 100 - 50 =
                    // 50, which absorbs any rounding gap.
                    if (i == children.size() - 1) {
                        jobWidth = getLocation().x + workloadWidth - jobX;
                    }
                }

                // A job is drawn at least 2 pixels wide so that tiny jobs stay visible, but jobX
                // still advances by the unclamped width.
                jobElement.setSize(jobWidth < 2 ? 2 : jobWidth, jobHeight);
                jobElement.setLocation(jobX, jobY);
                jobX += jobWidth;
            }
        }
    }

    public DateElement getDateElement() {
        return dateElement;
    }

    /**
     * Falls back to the work center id when the group id is null or blank, and returns null
     * without a work center element.
     */
    public String getWorkCenterGroupID() {
        if (wcElement != null) {
            WorkCenterVO wcVO = wcElement.getWorkCenterVO();
            String name = wcVO.getWorkCenterGroupId();
            if (name == null || name.trim().isEmpty()) {
                return wcVO.getWorkCenterId();
            }

            return name;
        }

        return null;
    }

    public int getWorkingMinutes() {
        return workingMinutes;
    }

    @Override
    public String getUIClassID() {
        return DayElementUI.class.getName();
    }
}
