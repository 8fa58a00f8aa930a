/*
 * Serves as the row object for the overdue job review table. It adds work center name, row index,
 * work order and part fields to the job data inherited from JobUpdatedInfoVO, including the job ID
 * that the review actions read. The ORDER_BY constants pair each displayed property with a sort
 * key string.
 */
package bb.app.m2.sch;

/**
 * Wrap data for job review table.
 */
public class JobReviewVO extends JobUpdatedInfoVO {
    /**
     * Each constant is named after a column property of the review table; for example, usedTime
     * pairs with "job_time_used" and jobTime with "job_time".
     */
    public static final String ORDER_BY_INDEX = "job_index"; //NOI18N
    public static final String ORDER_BY_SCHEDULEDDATE = "day"; //NOI18N
    public static final String ORDER_BY_WORKCENTERID = "sch_wc"; //NOI18N
    public static final String ORDER_BY_workCenterName = "wc_description"; //NOI18N
    public static final String ORDER_BY_WORKORDERNUMBER = "wo"; //NOI18N
    public static final String ORDER_BY_WORKORDERITEMNUMBER = "wi"; //NOI18N
    public static final String ORDER_BY_SEQNUMBER = "seq"; //NOI18N
    public static final String ORDER_BY_PARTNUMBER = "pn"; //NOI18N
    public static final String ORDER_BY_SCHEDULEDSTATE = "sch_state"; //NOI18N
    public static final String ORDER_BY_LASTEMPLOYEEID = "op_last_emp_id"; //NOI18N
    public static final String ORDER_BY_LASTEMPLOYEENAME = "emp_name"; //NOI18N
    public static final String ORDER_BY_OPERATESTATE = "op_state"; //NOI18N
    public static final String ORDER_BY_JOBTIME = "job_time"; //NOI18N
    public static final String ORDER_BY_USEDTIME = "job_time_used"; //NOI18N
    public static final String ORDER_BY_PARTDESCRIPTION = "part_description"; //NOI18N
    public static final String ORDER_BY_COMMENTS = "comments"; //NOI18N

    /**
     * Shown in the work center name column beside the work center id; that column may take extra
     * width.
     */
    private String workCenterName = null;
    /**
     * Shown centered in the ID column; stays 0 unless set.
     */
    private int index = 0;
    /**
     * The work order number, item number and sequence number are all kept as strings.
     */
    private String workOrderNumber;
    private String workOrderItemNumber;
    private String seqNumber;
    /**
     * partNumber, partType and partFrom together feed the single part number column drawn by
     * BB2PartRenderer.
     */
    private String partNumber;
    private String partType;
    private String partFrom;
    /**
     * Shown in a column that may take extra width.
     */
    private String partDescription;
    
    public String getWorkCenterName() {
        return workCenterName;
    }

    public void setWorkCenterName(String workCenterName) {
        this.workCenterName = workCenterName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWorkOrderNumber() {
        return workOrderNumber;
    }
    
    public void setWorkOrderNumber(String workOrderNumber) {
        this.workOrderNumber = workOrderNumber;
    }
    
    public String getWorkOrderItemNumber() {
        return workOrderItemNumber;
    }
    
    public void setWorkOrderItemNumber(String workOrderItemNumber) {
        this.workOrderItemNumber = workOrderItemNumber;
    }
    
    public String getSeqNumber() {
        return seqNumber;
    }

    public void setSeqNumber(String seqNumber) {
        this.seqNumber = seqNumber;
    }
    
    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
    
    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }
    
    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getPartFrom() {
        return partFrom;
    }

    public void setPartFrom(String partFrom) {
        this.partFrom = partFrom;
    }
}
