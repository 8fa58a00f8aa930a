/*
 * Gives a typed read-only view of one job row held in a map under short keys, turning raw values
 * into units and display strings through SchUtil. The map is stored by reference, so later changes
 * to it show through. Casts throw ClassCastException on unexpected types. op_state, sch_state and
 * job_time must be present, since unboxing null throws NullPointerException.
 */
package bb.app.m2.sch;

import bb.common.PartPK;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class JobHelper {

    private Map map = null;

    public JobHelper(Map map) {
        this.map = map;
    }

    public String getComments() {
        // A missing comment becomes an empty string, not null.
        String comments = (String) map.get("comments");
        if (comments == null) {
            return "";
        }
        return comments;
    }

    public String getID() {
        return (String) map.get("id");
    }

    public String getWorkOrderNumber() {
        return (String) map.get("wo");
    }

    public String getWorkOrderItemNumber() {
        return (String) map.get("wi");
    }

    public String getJobIndex() {
        // Uses toString, so any stored type works; a missing index stays null.
        return map.get("job_index") == null ? null : map.get("job_index").toString();
    }

    public String getSeqNumber() {
        return (String) map.get("seq");
    }

    public PartPK getPartPK() {
        return new PartPK(getPartNumber(), getPartType());
    }

    public String getPartNumber() {
        return (String) map.get("pn");
    }

    public String getPartType() {
        return (String) map.get("pa");
    }

    public String getPartDescription() {
        return (String) map.get("part_description");
    }

    public String getSeqDescription() {
        return (String) map.get("seq_description");
    }

    public int getOperateState() {
        return (Integer) map.get("op_state");
    }

    public long getJobTime() {
        // job_time must be an Integer; it is widened to long and is in minutes.
        return ((Integer) map.get("job_time")).intValue();
    }

    public int getScheduledState() {
        return (Integer) map.get("sch_state");
    }

    public Date getDueDate() {
        return (Date) map.get("due_date");
    }

    public String getJobTimeString() {
        long jobTime = getJobTime();
        // Minutes to milliseconds: 90 becomes 5,400,000.
        jobTime = jobTime * 1000 * 60;
        String jobTimeString = SchUtil.getTimeClockString(jobTime);
        return jobTimeString;
    }

    public long getUsedTime() {
        // Parses the value through its string form, so any numeric type works. The fraction is
        // dropped before the * 1000: "12.7" becomes 12000 ms. A missing value gives 0.
        Long jobTimeUsed = new Long(0);
        if (map.get("job_time_used") != null)
            jobTimeUsed = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000L;
        return jobTimeUsed;
    }

    public String getUsedTimeString() {
        long timeUsed = getUsedTime();
        String jobTimeUsedString = SchUtil.getTimeClockString(timeUsed);
        return jobTimeUsedString;
    }

    public String getScheduledStateColorString() {
        Color scheduledStateColor = getScheduledStateColor();
        String scheduledStateColorString = SchUtil.getHtmlColorString(scheduledStateColor);
        return scheduledStateColorString;
    }

    public Color getScheduledStateColor() {
        int scheduledState = getScheduledState();
        return SchUtil.getScheduledStateColor(scheduledState);
    }

    public String getScheduledStateString() {
        int scheduledState = getScheduledState();
        String scheduledStateString = SchUtil.getScheduledStateString(scheduledState);
        return scheduledStateString;
    }

    public String getOperateStateString() {
        int operateState = getOperateState();
        String operateStateString = SchUtil.getOperateStateString(operateState);
        return operateStateString;
    }

    public String getSeqHtmlDescription() {
        String seqDescription = this.getSeqDescription();
        String htmlSeqDescription = SchUtil.replaceString(seqDescription, "\n", "<br>");
        return htmlSeqDescription;
    }

    public Date getLastBeginTime() {
        return (Date) map.get("op_last_begin_time");
    }

    /**
     * Returns null, not an empty string, when no begin time is stored.
     */
    public String getLastBeginTimeString() {
        Date lastBeginTime = this.getLastBeginTime();
        if (lastBeginTime != null) {
            return SchUtil.getTimeString(lastBeginTime);
        } else {
            return null;
        }
    }

    public String getLastOperator() {
        return (String) map.get("emp_name");
    }

    public int getSeqEstSetupTime() {
        // Multiplies by 60 and truncates the fraction: 1.25 becomes 75. A missing value throws
        // NullPointerException.
        BigDecimal decimal = (BigDecimal) map.get("est_setup_time");
        decimal = decimal.multiply(new BigDecimal(60));
        return decimal.intValue();
    }

    public int getSeqEstRunTime() {
        BigDecimal decimal = (BigDecimal) map.get("est_run_time");
        decimal = decimal.multiply(new BigDecimal(60));
        return decimal.intValue();
    }

    public int getSeqEstTotalTime() {
        return getSeqEstSetupTime() + getSeqEstRunTime();
    }

    public BigDecimal getQuantity() {
        return (BigDecimal) map.get("qty");
    }

    public String getWorkCenter() {
        return (String) map.get("sch_wc");
    }

    public Color getDueDateWarningColor() {
        return SchUtil.getDueDateWarningColor(isFinished(), getDueDate());
    }

    /**
     * Code 3 means finished, as in JobElement.isFinished.
     */
    public boolean isFinished() {
        return this.getOperateState() == 3;
    }
}
