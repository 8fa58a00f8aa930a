/*
 * Manages the scheduling application's database footprint through an eagerly created singleton. It
 * delegates every table, column and property change to CompanySettingServerActionManager.
 * installApp creates six tables and two woi columns, seeds configuration defaults through SchUtil,
 * and only then writes the install flag. uninstallApp drops the tables and columns, clears the
 * three configuration properties and SchUtil's cache, then clears the flag. isInstalled reads that
 * flag.
 */
package bb.app.m2.sch;

import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * Manage App Tables, Columns
 * 
 */
public class AppManager {
	private static AppManager instance = new AppManager();

	public static final String TABLE_DAY = "app_m2_sch_day";
	public static final String TABLE_JOB = "app_m2_sch_job";
	public static final String TABLE_TIME = "app_m2_sch_time";
	public static final String TABLE_MAP = "app_m2_sch_map"; //wc-to-pixel map
	public static final String TABLE_ASSN = "app_m2_sch_assn"; //wc-emp assn
	public static final String TABLE_CALENDAR = "app_m2_sch_cal"; //calendar date, allow mark special date.

	//app properties
	public static final String PROP_APP_PID = "install_flag_app_m2";
	public static final String PROP_CONF_OFFDAYS = "app_m2_sch_conf_offdays"; //configuration: days off each week
	public static final String PROP_CONF_SEQ_TIME_POLICY = "app_m2_sch_conf_seq_time_policy"; //configuration: seq time policy
	public static final String PROP_CONF_WORKDAY_HOURS = "app_m2_sch_conf_workday_hours"; //how many hours in a working day

	public static final String COLUMN_WOI_SCHEDULE_STATE = "app_m2_sch_state";
	public static final String COLUMN_WOI_SCHEDULE_PICK = "app_m2_sch_pick";

	private CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	public static AppManager getInstance() {
		return instance;
	}

	private AppManager() {
		//singleton
	}

	public String getAppPID() {
		return PROP_APP_PID;
	}

	public String getAppName() {
		return "2BizBox M2";
	}

	public boolean isInstalled() throws ServerActionException {
		String installedFlag = server.getAppProperty(getAppPID());
		// A missing flag, or any value other than "installed" (ignoring case and surrounding
		// spaces), counts as not installed.
		if (installedFlag != null) {
			return installedFlag.trim().equalsIgnoreCase("installed");
		}
		return false;
	}

	public void installApp() throws ServerActionException {
		// The flag is written only after installDatabase returns normally. If table creation
		// throws, the flag stays unset and isInstalled keeps returning false.
		installDatabase();
		installFinished();
	}

	public void uninstallApp() throws ServerActionException {
		uninstallDatabase();
		uninstallFinished();
	}

	private void installDatabase() throws ServerActionException {
		// Builds the column definition in parentheses; createAppTable receives it alongside the
		// table name.
		String sql = "(";
		sql += "wc varchar(50) NOT NULL default '', ";
		sql += "day date NOT NULL, ";
		sql += "outage_hour int unsigned NOT NULL, ";
		sql += "ext_hour int unsigned NOT NULL, ";
		// The composite key allows one row per work center per day.
		sql += "PRIMARY KEY (wc,day) ";
		sql += ") ";
		server.createAppTable(TABLE_DAY, sql);

		sql = "(";
		sql += "date_id varchar(10) NOT NULL, ";
		sql += "name varchar(50) default '', ";
		sql += "type int unsigned NOT NULL, ";
		sql += "PRIMARY KEY (date_id) ";
		sql += ") ";
		server.createAppTable(TABLE_CALENDAR, sql);

		sql = "(";
		sql += "id varchar(44) NOT NULL, ";
		sql += "wo varchar(10) NOT NULL default '', ";
		sql += "wi varchar(10) NOT NULL default '', ";
		sql += "seq varchar(4) NOT NULL default '', ";
		sql += "day date NOT NULL, ";
		sql += "sch_wc varchar(20) NOT NULL default '', ";
		// The next two columns store integer state codes defined in SchUtil.
		sql += "sch_state int unsigned NOT NULL, "; //see SchUtil.Schedule_xxx
		sql += "op_state int unsigned NOT NULL, "; //see SchUtil.State_xxx
		sql += "op_last_begin_time datetime default NULL, ";
		sql += "op_last_emp_id varchar(20) default NULL, ";
		sql += "job_time int unsigned NOT NULL, "; //manual adjust job time
		sql += "job_index int unsigned NOT NULL, "; //dispatch priority
		sql += "comments mediumtext, ";
		sql += "PRIMARY KEY (id) ";
		sql += ") ";
		server.createAppTable(TABLE_JOB, sql);

		sql = "(";
		// Auto-increment gives each time record its own numeric id.
		sql += "id bigint(20) unsigned NOT NULL auto_increment, ";
		// Matches the width of the job table's id column so each row can reference a job.
		sql += "job_id varchar(44) NOT NULL, ";
		sql += "begin_time datetime default NULL, ";
		sql += "end_time datetime default NULL, ";
		sql += "emp_id varchar(20), ";
		sql += "time_detail_id bigint(20) unsigned, ";
		sql += "PRIMARY KEY (id) ";
		sql += ") ";
		server.createAppTable(TABLE_TIME, sql);

		sql = "(";
		sql += "id bigint(20) unsigned NOT NULL auto_increment, ";
		sql += "wc_id varchar(20) NOT NULL default '', ";
		sql += "x int unsigned NOT NULL, ";
		sql += "y int unsigned NOT NULL, ";
		sql += "width int unsigned NOT NULL, ";
		sql += "height int unsigned NOT NULL, ";
		sql += "PRIMARY KEY (id) ";
		sql += ") ";
		server.createAppTable(TABLE_MAP, sql);

		sql = "(";
		sql += "wc_id varchar(20) NOT NULL default '', ";
		sql += "emp_id varchar(20) NOT NULL default '', ";
		// The composite key records each work-center and employee pair only once.
		sql += "PRIMARY KEY (wc_id,emp_id) ";
		sql += ") ";
		server.createAppTable(TABLE_ASSN, sql);

		// Adds the schedule state and pick flag to the existing woi table rather than creating a
		// separate one.
		server.createAppColumn("woi", COLUMN_WOI_SCHEDULE_STATE, "int unsigned NOT NULL");
		server.createAppColumn("woi", COLUMN_WOI_SCHEDULE_PICK, "boolean default false");

		//set default value for configuration vo
		SchUtil.saveConfOffDays(new int[]{1, 7});
		SchUtil.saveWorkingDayHour(8);
		SchUtil.saveSeqTimePolicy(3);
	}

	private void uninstallDatabase() throws ServerActionException {
		server.dropAppTable(TABLE_DAY);
		server.dropAppTable(TABLE_CALENDAR);
		server.dropAppTable(TABLE_JOB);
		server.dropAppTable(TABLE_TIME);
		server.dropAppTable(TABLE_MAP);
		server.dropAppTable(TABLE_ASSN);
		server.dropAppColumn("woi", COLUMN_WOI_SCHEDULE_STATE);
		server.dropAppColumn("woi", COLUMN_WOI_SCHEDULE_PICK);
		// Setting each property to null clears the stored configuration.
		server.setAppProperty(PROP_CONF_OFFDAYS, null);
		server.setAppProperty(PROP_CONF_WORKDAY_HOURS, null);
		server.setAppProperty(PROP_CONF_SEQ_TIME_POLICY, null);
		// Clears SchUtil's cache so no configuration from before the uninstall is served
		// afterward.
		SchUtil.clearCache();
	}

	private void installFinished() throws ServerActionException {
		server.setAppProperty(getAppPID(), "installed");
	}

	private void uninstallFinished() throws ServerActionException {
		// Clearing the flag makes isInstalled return false.
		server.setAppProperty(getAppPID(), null);
	}
}
