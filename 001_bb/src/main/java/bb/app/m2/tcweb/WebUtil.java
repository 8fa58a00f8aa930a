/*
 * Static helpers for a web timecard client. Each runs a query, through the shared server manager
 * or SchUtil, and returns JSON text of the form {"results":[...], "total":n}. Each row becomes a
 * LinkedHashMap, so JSON keys keep their insertion order when JSONValue serializes them. On any
 * exception the stack trace is printed and an empty string is returned. findJobs returns today's
 * schedule for a work center, or a single job by id.
 */
package bb.app.m2.tcweb;

import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.app.m2.tcweb.json.JSONValue;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebUtil {
	/**
	 * Fetched once when the class loads and shared by every method here.
	 */
	private static CompanySettingServerActionManager companyServer = CompanySettingServerActionManager.getInstance();

	/*
	 * Return all employees to select
	 */
	public static String findEmployees() {
		try {
			String sql = "select id, user_name, name_first, name_last";
			sql += " from emp_id ";
			// Only employees whose status is FULL TIME or PART TIME are returned; the query takes
			// no parameters.
			sql += " where status='FULL TIME' or status='PART TIME'";
			Map<String, Map> employees = new HashMap();
			HashMap<String, Object> param = new HashMap();
			// Every query here passes 0 and Integer.MAX_VALUE as the range.
			Collection<Map> data = companyServer.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
			ArrayList jasonObjects = new ArrayList();
			if (data != null) {
				for (Map map : data) {
					LinkedHashMap jasonObject = new LinkedHashMap();
					// The id is upper-cased. For example, id ab12 with user name user1 gives
					// render_name "AB12 - user1". A null id throws, and the method returns an
					// empty string.
					String id = map.get("id").toString().toUpperCase();
					jasonObject.put("id", id);
					String systemName = (String) map.get("user_name");
					jasonObject.put("system_display_name", systemName);
					jasonObject.put("first_name", (String) map.get("name_first"));
					jasonObject.put("last_name", (String) map.get("name_last"));
					jasonObject.put("render_name", id + " - " + systemName);
					jasonObjects.add(jasonObject);
				}
			}
			String jsonString = JSONValue.toJSONString(jasonObjects);
			// total is the number of entries in results.
			return "{\"results\":" + jsonString + ", \"total\":" + jasonObjects.size() + "}";
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/*
	 * Return all work centers for employee
	 */
	public static String findWorkCenters(String empID) {
		try {
			HashMap<String, Object> param = new HashMap();
			String sql = "select assn.wc_id, wc.description, wc.wcg_flag ";
			sql += " from app_m2_sch_assn as assn ";
			sql += " left join wc as wc on wc.wc=assn.wc_id ";
			// When empID is null there is no where clause, so assignments for all employees are
			// returned.
			if (empID != null) {
				sql += " where assn.emp_id=:empID";
				param.put("empID", empID);
			}
			Collection<Map> data = companyServer.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
			ArrayList jasonObjects = new ArrayList();
			for (Map map : data) {
				LinkedHashMap jasonObject = new LinkedHashMap();
				jasonObject.put("id", map.get("wc_id"));
				jasonObject.put("description", map.get("description"));
				String flag = (String) map.get("wcg_flag");
				// A non-blank wcg_flag selects the locked icon; a null flag or one of only spaces
				// selects wc.png.
				boolean group = flag != null && !flag.trim().isEmpty();
				String icon = group ? "wc-lock.png" : "wc.png";
				jasonObject.put("icon", icon);
				jasonObjects.add(jasonObject);
			}
			String jsonString = JSONValue.toJSONString(jasonObjects);
			return "{\"results\":" + jsonString + ", \"total\":" + jasonObjects.size() + "}";
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	public static String findJobs(String scheduledWorkCenterID, String jobID) {
		try {
			Date date = new Date();
			HashMap<String, Object> param = new HashMap();

			// A non-blank jobID switches to lookup by job id, and the work center argument is then
			// ignored.
			boolean searchByJob = jobID != null && !jobID.trim().isEmpty();

			String fromDateString = SchUtil.getDateString(date);
			// From and to are both today's date string, so the range covers a single day.
			String toDateString = fromDateString;

			String sql = "select ";
			sql += " job.day , job.id, job.wo, job.wi, ";
			sql += " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, ";
			sql += " job.op_state, job.op_last_begin_time, ";
			sql += " job.op_last_emp_id, emp.user_name as emp_name, ";
			sql += " time.job_time_used as job_time_used, ";
			sql += " wowi.wc, wowi.description as seq_description, ";
			sql += " wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
			sql += " wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
			sql += " woi.qty, woi.pn, woi.pa, woi.description as part_description ";
			sql += " from app_m2_sch_job as job ";
			sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
			sql += " left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq)";
			sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
			// The subquery totals, for each job, the seconds between begin_time and end_time of
			// its app_m2_sch_time rows, using time_to_sec.
			sql += " left join (select job_id, sum(time_to_sec(end_time)-time_to_sec(begin_time)) as job_time_used ";
			sql += " from app_m2_sch_time group by job_id) as time on time.job_id=job.id ";
			if (searchByJob) {
				sql += " where job.id=:jobID";
				param.put("jobID", jobID);
			} else {
				sql += " where job.day>=:fromDateString and job.day<=:toDateString ";
				sql += " and job.sch_wc=:scheduledWorkCenterID";
				// Only the work center query is ordered, by job_index.
				sql += " order by job.job_index ";
				param.put("fromDateString", fromDateString);
				param.put("toDateString", toDateString);
				param.put("scheduledWorkCenterID", scheduledWorkCenterID);
			}
			Map<String, Map> jobs = new HashMap();
			Collection<Map> data = companyServer.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
			ArrayList jasonObjects = new ArrayList();
			if (data != null) {
				for (Map map : data) {
					LinkedHashMap jasonObject = new LinkedHashMap();
					jasonObject.put("id", (String) map.get("id"));
					jasonObject.put("wo", (String) map.get("wo"));
					jasonObject.put("wi", (String) map.get("wi"));
					jasonObject.put("seq", (String) map.get("seq"));
					jasonObject.put("pn", (String) map.get("pn"));
					jasonObject.put("pa", (String) map.get("pa"));
					jasonObject.put("part_description", (String) map.get("part_description"));
					// A null qty throws here, and the whole call returns an empty string.
					jasonObject.put("qty", map.get("qty").toString());
					// job time is stored in minutes, converted to milliseconds
					long jobTime = ((Integer) map.get("job_time")).intValue();
					// For example, 90 minutes becomes 5,400,000 milliseconds.
					jobTime = jobTime * 1000 * 60;
					jasonObject.put("job_time", jobTime + "");
					String jobTimeString = SchUtil.getTimeClockString(jobTime);
					jasonObject.put("job_time_string", jobTimeString);
					jasonObject.put("job_index", map.get("job_index").toString());
					Long jobTimeUsed = new Long(0);
					if (map.get("job_time_used") != null) {
						// Seconds become milliseconds: 3600.0 gives 3,600,000. A job with no time
						// rows gets null from the left join and stays at 0.
						jobTimeUsed = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000;
					}
					String jobTimeUsedString = SchUtil.getTimeClockString(jobTimeUsed);
					jasonObject.put("job_time_used", jobTimeUsed.longValue());
					jasonObject.put("job_time_used_string", jobTimeUsedString);
					Date lastBeginTime = (Date) map.get("op_last_begin_time");
					String lastBeginTimeString = "";
					if (lastBeginTime != null) {
						lastBeginTimeString = SchUtil.getTimeString(lastBeginTime);
						// The numeric op_last_begin_time key is present only when the time is set.
						// The string version is always present, empty when the time is unset.
						jasonObject.put("op_last_begin_time", lastBeginTime.getTime());
					}
					jasonObject.put("op_last_begin_time_string", lastBeginTimeString);
					String lastEmpID = (String) map.get("op_last_emp_id");
					// A null last employee id or name is sent as an empty string so the key is
					// always present.
					if (lastEmpID != null) {
						jasonObject.put("op_last_emp_id", lastEmpID);
					} else {
						jasonObject.put("op_last_emp_id", "");
					}
					// user name
					String lastEmpName = (String) map.get("emp_name");
					if (lastEmpName != null) {
						jasonObject.put("op_last_emp_name", lastEmpName);
					} else {
						jasonObject.put("op_last_emp_name", "");
					}
					// schedule state
					int scheduledState = (Integer) map.get("sch_state");
					jasonObject.put("sch_state", scheduledState);
					jasonObject.put("sch_state_string", SchUtil.getScheduledStateString(scheduledState));
					Color scheduledStateColor = SchUtil.getScheduledStateColor(scheduledState);
					String scheduledStateColorString = SchUtil.getHtmlColorString(scheduledStateColor);
					jasonObject.put("sch_state_color", scheduledStateColorString);
					// operate state
					int operateState = (Integer) map.get("op_state");
					jasonObject.put("op_state", operateState);
					jasonObject.put("op_state_string", SchUtil.getOperateStateString(operateState));
					// html format description
					String seqDescription = (String) map.get("seq_description");
					// Newlines become <br> so the client can render the description as HTML.
					String htmlSeqDescription = SchUtil.replaceString(seqDescription, "\n", "<br>");
					jasonObject.put("seq_description", htmlSeqDescription);
					// short description
					String shortSeqDescription = seqDescription;
					if (shortSeqDescription.contains("\n")) {
						int index = shortSeqDescription.indexOf("\n");
						shortSeqDescription = shortSeqDescription.substring(0, index);
					}
					jasonObject.put("seq_short_description", shortSeqDescription);
					jasonObjects.add(jasonObject);
				}
			}
			String jsonString = JSONValue.toJSONString(jasonObjects);
			return "{\"results\":" + jsonString + ", \"total\":" + jasonObjects.size() + "}";
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/*
	 * Return job times
	 */
	public static String findTimes(String jobID) {
		try {
			// Delegates the lookup to SchUtil and reshapes each TimeVO into a JSON row.
			Collection<TimeVO> times = SchUtil.getJobTimes(jobID);
			ArrayList jasonObjects = new ArrayList();
			if (times != null) {
				for (TimeVO vo : times) {
					LinkedHashMap jasonObject = new LinkedHashMap();
					jasonObject.put("id", vo.getID().toString());
					jasonObject.put("job_id", vo.getJobID().toString());
					jasonObject.put("emp_id", vo.getEmployeeID());
					jasonObject.put("emp_name", vo.getEmployeeName());
					// Begin and end times are formatted with SchUtil.getTimeString, and the
					// duration with getTimeClockString.
					jasonObject.put("begin_time", SchUtil.getTimeString(vo.getBeginTime()));
					jasonObject.put("end_time", SchUtil.getTimeString(vo.getEndTime()));
					jasonObject.put("time_string", SchUtil.getTimeClockString(vo.getTime()));
					jasonObjects.add(jasonObject);
				}
			}
			String jsonString = JSONValue.toJSONString(jasonObjects);
			// total is taken from the collection's size; a null collection throws here and the
			// call returns an empty string.
			return "{\"results\":" + jsonString + ", \"total\":" + times.size() + "}";
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}
}
