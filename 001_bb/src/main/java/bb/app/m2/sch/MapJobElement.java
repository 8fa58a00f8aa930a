/*
 * Map node for one job, drawn as a small shape whose form, fill and gradient follow the job's
 * scheduled and operate states, with a message bubble showing run progress. setJobRefreshVO can be
 * called again with fresh data to restyle the same node. getRunningPercent feeds the bubble text,
 * the tooltip and MapJobStateAttachment's progress bar. Progress uses the time from
 * BB2TimeFactory, so while a job runs the value grows between calls.
 */
package bb.app.m2.sch;

import bb.common.BB2TimeFactory;

import java.awt.Color;
import java.util.Date;

import calralia.Follower;

public class MapJobElement extends Follower {
	private JobUpdatedInfoVO vo = null;
	private int size = 14;

	public MapJobElement(JobUpdatedInfoVO vo) {
		super(vo.getJobID());
		this.vo = vo;
		// Styling runs before the outline color below, because that color is derived from the fill
		// color this call sets.
		setJobRefreshVO(vo);
		putLabelFont(SchUtil.FONT_SMALL);
		putLabelPosition(2);
		putCustomDraw(true);
		putCustomDrawFill(true);
		setSize(size, size);
		putCustomDrawOutlineColor(getCustomDrawFillColor().darker());
		putCustomDrawAntialias(true);
		putCustomDrawOutline(false);
		putLabelHighlightable(false);
		putBorderColor(SchUtil.SELECTED_COLOR);
		putBorderInsets(1);
		putBorderStroke("solid.3");
		putMessageBackground(new Color(0, 204, 204));
		putMessageBorderColor(Color.white);
		putMessageTail(6);
		putMessageFont(SchUtil.FONT_DEFAULT);
		putMessageShownOnTop(true);
		putMessageShadowVisible(true);
		putMessageArc(4);
		putMessagePosition(11);
		// Uses the 14-pixel height set above, lifting the bubble by 7 pixels.
		putMessageYOffset(-getHeight() / 2);
		putMessageXOffset(-1);
	}

	public void setJobRefreshVO(JobUpdatedInfoVO vo) {
		this.vo = vo;
		//set fill color
		Color fillColor = null;
		fillColor = SchUtil.getScheduledStateColor(vo.getScheduledState());
		putCustomDrawGradient(false);
		putCustomDrawGradientFactory(13);
		if (isFinished()) {
			putCustomDrawShapeFactory(2);
		} else if (isStopped()) {
			putCustomDrawShapeFactory(9);
		} else if (isRunning()) {
			putCustomDrawShapeFactory(1);
			putCustomDrawGradient(true);
		} else {
			putCustomDrawShapeFactory(15);
			putCustomDrawGradient(true);
		}
		putCustomDrawFillColor(fillColor);
		putCustomDrawGradientColor(fillColor.brighter().brighter());
		//set message content
		putMessageBackground(new Color(0, 204, 204));
		int operateState = vo.getOperateState();
		Date lastBeginTime = vo.getLastBeginTime();
		long usedTime = vo.getUsedTime();
		// A running job with no lastBeginTime changes neither the message content nor the
		// attachment, so whatever an earlier refresh set remains.
		if (operateState == 1) {
			if (lastBeginTime != null) {
				long currentRunTime = BB2TimeFactory.getBB2Time().getTime() - lastBeginTime.getTime();
				long totalRuntime = currentRunTime + usedTime;
				int percent = getRunningPercent();
				// getRunningPercent caps at 100, so this is true once used time plus current run
				// time reaches the job time. For a 30-minute job with 600,000 ms used and
				// 1,200,000 ms in the current run, the percent is 100 and the bubble turns red.
				boolean overtime = (percent >= 100);
				if (overtime) {
					putMessageBackground(Color.red);
				}
				long jobTimeMillSeconds = vo.getJobTime() * 60 * 1000;
				String content = generateMessageContent(totalRuntime, percent, jobTimeMillSeconds);
				putMessageContent(content);
				addAttachment("map_job_state_attachment");
			}
		} else if (operateState == 2) {
			putMessageContent("||");
			addAttachment("map_job_state_attachment");
		} else {
			removeAttachment("map_job_state_attachment");
		}
	}

	/**
	 * Adds the time since lastBeginTime to the stored used time whenever lastBeginTime is set,
	 * whatever the operate state, then divides by job time. Example: 600,000 ms used, no begin
	 * time and a 20-minute job (1,200,000 ms) give 50. With a zero job time, positive usage gives
	 * an infinite quotient that clamps to 100, and zero usage gives NaN, which casts to 0.
	 */
	public int getRunningPercent() {
		long totalUsedTime = vo.getUsedTime();
		Date lastBeginTime = vo.getLastBeginTime();
		if (lastBeginTime != null) {
			long currentUsedTime = BB2TimeFactory.getBB2Time().getTime() - lastBeginTime.getTime();
			totalUsedTime += currentUsedTime;
		}
		long jobTime = vo.getJobTime() * 60 * 1000;
		int percent = (int) ((float) totalUsedTime / (float) jobTime * 100f);
		percent = (percent > 100) ? 100 : percent;
		return percent;
	}

	/**
	 * Builds the bubble's HTML: an employee icon loaded from the classpath, then lines for the
	 * last operator (only when the ID is not blank, with the name appended when not null), run
	 * time, job time and percent.
	 */
	private String generateMessageContent(long totalRuntime, int percent, long jobTimeMillSeconds) {
		String content = "";
		content += "<html><table><tr><td>";
		String path = this.getClass().getResource("/mes/schedule/images/employee.png").toString();
		content += "<img width=" + 50 + " height=" + 50 + " src=\"" + path + "\"/>";
		content += "</td><td>";
		if (vo.getLastEmployeeID() != null && !vo.getLastEmployeeID().trim().isEmpty()) {
			content += vo.getLastEmployeeID();
			if (vo.getLastEmployeeName() != null) {
				content += "-"+vo.getLastEmployeeName();
			}
			content += "<br>";
		}
		content += SchUtil.getTimeClockString(totalRuntime);
		content += "<br>" + SchUtil.getTimeClockString(jobTimeMillSeconds);
		content += "<br>" + percent + "%";
		content += "</td></tr></table>";
		return content;
	}

	private boolean isFinished() {
		return vo.getOperateState() == 3;
	}

	private boolean isStopped() {
		return vo.getOperateState() == 2;
	}

	private boolean isRunning() {
		return vo.getOperateState() == 1;
	}

	public String getToolTipText() {
		String tip = "<html>";
		tip += "Job Scheduled Time:" + SchUtil.getTimeClockString(vo.getJobTime() * 60 * 1000);
		tip += "<br>Scheduled State:" + SchUtil.getScheduledStateString(vo.getScheduledState());
		tip += "<br>Operate State:" + SchUtil.getOperateStateString(vo.getOperateState());
		tip += "<br>Last Operator:";
		if (vo.getLastEmployeeID() != null && !vo.getLastEmployeeID().trim().isEmpty()) {
			tip += vo.getLastEmployeeID();
			if (vo.getLastEmployeeName() != null && !vo.getLastEmployeeName().trim().isEmpty()) {
				tip += " - " + vo.getLastEmployeeName();
			}
		}
		tip += "<br>Last Begin Time:" + SchUtil.getTimeString(vo.getLastBeginTime());
		tip += "<br>Total Used Time:" + SchUtil.getTimeClockString(vo.getUsedTime());
		tip += "<br>Progress %:" + getRunningPercent()+"%";
		tip += "<br>Comments:" + ((vo.getComments() == null) ? "" : vo.getComments());
		return tip;
	}
}
