package bb.app.m2.sch;

/**
 * A listener for polling job result.
 */
public interface JobPollingListener {
    /**
     * The worker calls these on the event dispatch thread.
     */
    public void updateJobInfo(String jobID, JobUpdatedInfoVO vo);
    public void updateWoiState(String woi, Integer state);
    public boolean isShowing();
}
