/*
 * Static helper behind a production-scheduling screen: it holds the schedule-state, color, font
 * and cursor constants, converts dates and durations, and reads and writes the scheduling tables
 * through one CompanySettingServerActionManager. Jobs in app_m2_sch_job link work-order items
 * (woi) to days and work centers. Their recorded time lives in app_m2_sch_time, per-day hour
 * adjustments in app_m2_sch_day, and calendar, map and employee-assignment data in their own
 * tables. The start, stop, finish and reopen calls move a job between the OPERATE_STATE values and
 * record time entries on the way. The AppConfigVO is loaded lazily, cached in one static field and
 * dropped through CacheManager. recalculateScheduleState rewrites stored delay states and is run
 * before each refresh query.
 */
package bb.app.m2.sch;

import bb.app.m2.sch.terminal.WorkCenterBasicVO;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.PartPK;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.gui.CacheManager;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.FontStyle;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.HRServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import calralia.AlarmSeverity;
import calralia.Layer;
import calralia.Node;
import calralia.TDataBox;
import calralia.TUIManager;
import calralia.CalraLiaUtil;
import calralia.Text;

/**
 * All members are static. The static initializers run top to bottom when the class is first used,
 * so a block that reads another map, as the state-name block reads scheduledStateDays, must stay
 * below the block that fills it.
 */
public class SchUtil{

    /**
     * Milliseconds in 24 hours, 86,400,000. The long literal 1000l makes the product a long, so
     * expressions such as offset * ONE_DAY do not overflow int. Day arithmetic built on it assumes
     * every day is exactly 24 hours long.
     */
    public static long ONE_DAY=24*3600*1000l;
    
    
    //COLOR
    
    public static final Color COLOR_HOLIDAY=Color.magenta;
    /**
     * Colors that distinguish holidays, off days and working days when days are drawn.
     */
    public static final Color COLOR_OFFDAY=Color.red;
    public static final Color COLOR_WORKDAY=Color.black;

    //CALENDAR DAY TYPES
    
    public static final int CALENDAR_TYPE_WORKDAY=0;
    /**
     * Stored in the type column of app_m2_sch_cal by addCalendarDay and used as the filter value
     * in getCalendarDays.
     */
    public static final int CALENDAR_TYPE_HOLIDAY=1;
    
    //SEQ TIME

    public static final int SEQ_TIME_EST_OR_AVG=1;
    /**
     * Policy values chosen in calculateSeqRunTime and calculateSeqSetupTime and persisted as text
     * by saveSeqTimePolicy. The *_OR_* policies fall back to the other figure when the first one
     * is zero. A missing property yields 2 (average, else estimate), and any value outside 1..4
     * gives zero minutes.
     */
    public static final int SEQ_TIME_AVG_OR_EST=2;
    public static final int SEQ_TIME_EST=3;
    public static final int SEQ_TIME_AVG=4;  
    
    //SEQ JOIN TYPE
    
    public static final int SEQ_JOIN_NEXT_DAY=1;
    public static final int SEQ_JOIN_SAME_DAY=2;
    
    //Schedule from

    public static final int SCHEDULE_FROM_TODAY=1;
    public static final int SCHEDULE_FROM_TOMORROW=2;
    public static final int SCHEDULE_FROM_DUEDAY=3;

    //wI STATE
    
    public static final int SCHEDULE_STATE_NO_WI=-1;
    /**
     * Schedule states stored in woi.app_m2_sch_state and app_m2_sch_job.sch_state. The delay
     * levels grow with severity from 500 up to 1000. The value 100 also appears as a literal in
     * recalculateScheduleState's SQL, so it must stay in step with SCHEDULE_STATE_OK.
     */
    public static final int SCHEDULE_STATE_UNSCHEDULED=0;
    public static final int SCHEDULE_STATE_OK=100;
    public static final int SCHEDULE_STATE_INDETERMINATE_DELAY=1000;
    public static final int SCHEDULE_STATE_DISASTER_DELAY=900;
    public static final int SCHEDULE_STATE_CRITICAL_DELAY=800;
    public static final int SCHEDULE_STATE_MAJOR_DELAY=700;
    public static final int SCHEDULE_STATE_MINOR_DELAY=600;
    public static final int SCHEDULE_STATE_WARNING_DELAY=500;

    /**
     * These two colors are also handed to the alarm-severity registry in the static block below,
     * so the "ok" and "disaster" severities draw in the same shades as the schedule states.
     */
    public static final Color OK_COLOR = Color.green.darker();
    public static final Color DISASTER_COLOR=Color.red.darker();
    
    public static final Color COLOR_CRITICAL = Color.RED;
    public static final Color COLOR_MAJOR = new Color(255, 160, 0);
    public static final Color COLOR_MINOR = Color.YELLOW;
    public static final Color COLOR_WARNING = Color.CYAN;
    public static final Color COLOR_INDETERMINATE = new Color(200, 0, 255);
    public static final Color COLOR_CLEARED = Color.GREEN;
    
    /**
     * Derived once when the class loads, from whatever font FontStyle reports at that moment,
     * enlarged to 40 points and made bold. Later font changes do not reach it.
     */
    public static final Font FONT_CLOCK=FontStyle.getInstance().getCurrentFont().deriveFont(40f).deriveFont(Font.BOLD);

    //INTERVAL COLOR

    public static Color INTERVAL_COLOR=new Color(242,242,242);
    
    //Image path
    
    public static final String IMAGE_PATH="/bb/app/m2/sch/images/";
    
    //State Colors
    
    private static final HashMap<Integer,Color> scheduledStateColors;
    static{
        // Maps each schedule state to its display color. Any state missing here makes
        // getScheduledStateColor return null, so a new state needs an entry.
        scheduledStateColors=new HashMap<Integer,Color>();
        scheduledStateColors.put(SCHEDULE_STATE_NO_WI,Color.BLACK);
        scheduledStateColors.put(SCHEDULE_STATE_UNSCHEDULED,Color.LIGHT_GRAY);
        scheduledStateColors.put(SCHEDULE_STATE_OK,OK_COLOR);
        scheduledStateColors.put(SCHEDULE_STATE_INDETERMINATE_DELAY,COLOR_INDETERMINATE);
        scheduledStateColors.put(SCHEDULE_STATE_DISASTER_DELAY,DISASTER_COLOR);
        scheduledStateColors.put(SCHEDULE_STATE_CRITICAL_DELAY,COLOR_CRITICAL);
        scheduledStateColors.put(SCHEDULE_STATE_MAJOR_DELAY,COLOR_MAJOR);
        scheduledStateColors.put(SCHEDULE_STATE_MINOR_DELAY,COLOR_MINOR);
        scheduledStateColors.put(SCHEDULE_STATE_WARNING_DELAY,COLOR_WARNING);
    }
    
    //Job operate states
    
    public static final int OPERATE_STATE_WAITING = 0;
    public static final int OPERATE_STATE_RUNNING = 1;
    public static final int OPERATE_STATE_STOPPED = 2;
    public static final int OPERATE_STATE_FINISHED = 3;
    
    //Scheduled State Days
    
    private static final LinkedHashMap<Integer,Integer> scheduledStateDays;
    static{
        // Insertion order matters. The thresholds run from the largest (60) down to 0, and both
        // getScheduledStateByDate and recalculateScheduleState take the first state whose
        // threshold the delay exceeds. Example: a 10-day delay fails > 60, > 30 and > 15 and
        // passes > 7, so it becomes MAJOR_DELAY (700).
        scheduledStateDays=new LinkedHashMap<Integer,Integer>();
        scheduledStateDays.put(SCHEDULE_STATE_INDETERMINATE_DELAY,60);
        scheduledStateDays.put(SCHEDULE_STATE_DISASTER_DELAY,30);
        scheduledStateDays.put(SCHEDULE_STATE_CRITICAL_DELAY,15);
        scheduledStateDays.put(SCHEDULE_STATE_MAJOR_DELAY,7);
        scheduledStateDays.put(SCHEDULE_STATE_MINOR_DELAY,3);
        scheduledStateDays.put(SCHEDULE_STATE_WARNING_DELAY,0);
    }
    
    //JOB Node Names
    
    private static final HashMap<Integer,String> scheduledStateNames;
    static{
        // Short node labels. Each delay label is ">" plus the threshold days, for example ">15"
        // for CRITICAL_DELAY. These are built from scheduledStateDays, which is why this block
        // must follow that one.
        scheduledStateNames=new HashMap<Integer,String>();
        scheduledStateNames.put(SCHEDULE_STATE_NO_WI,"No W.I.");
        scheduledStateNames.put(SCHEDULE_STATE_UNSCHEDULED,"New");
        scheduledStateNames.put(SCHEDULE_STATE_OK,"On Time");
        scheduledStateNames.put(SCHEDULE_STATE_INDETERMINATE_DELAY,">"+scheduledStateDays.get(SCHEDULE_STATE_INDETERMINATE_DELAY));
        scheduledStateNames.put(SCHEDULE_STATE_DISASTER_DELAY,">"+scheduledStateDays.get(SCHEDULE_STATE_DISASTER_DELAY));
        scheduledStateNames.put(SCHEDULE_STATE_CRITICAL_DELAY,">"+scheduledStateDays.get(SCHEDULE_STATE_CRITICAL_DELAY));
        scheduledStateNames.put(SCHEDULE_STATE_MAJOR_DELAY,">"+scheduledStateDays.get(SCHEDULE_STATE_MAJOR_DELAY));
        scheduledStateNames.put(SCHEDULE_STATE_MINOR_DELAY,">"+scheduledStateDays.get(SCHEDULE_STATE_MINOR_DELAY));
        scheduledStateNames.put(SCHEDULE_STATE_WARNING_DELAY,">"+scheduledStateDays.get(SCHEDULE_STATE_WARNING_DELAY));
    }

    public static final Color COLOR_JOB_FINISHED = Color.lightGray;
    

    /**
     * Keys under which JobStateAttachment and MapJobStateAttachment are registered with TUIManager
     * below.
     */
    public static final String JOB_STATE_ATTACHMENT = "job_state_attachment";
    public static final String MAP_JOB_STATE_ATTACHMENT = "map_job_state_attachment";

    
    public static AlarmSeverity ALARM_SEVERITY_OK;
    public static AlarmSeverity ALARM_SEVERITY_DISASTER;
    
    static {
        // Changes the color of the library's shared WARNING severity for every user of it in this
        // process. It then registers two extra severities named "ok" and "disaster" using this
        // class's colors.
        AlarmSeverity.WARNING.setColor(new Color(112, 146, 190));
        AlarmSeverity.registerAlarmSeverity("ok", "ok", 30, OK_COLOR, "ok");
        AlarmSeverity.registerAlarmSeverity("disaster", "disaster", 50, DISASTER_COLOR, "disaster");
        
        TUIManager.registerAttachment(JOB_STATE_ATTACHMENT, JobStateAttachment.class, 1);
        TUIManager.registerAttachment(MAP_JOB_STATE_ATTACHMENT, MapJobStateAttachment.class, 1);
        // The fields can only be looked up by name after the two registerAlarmSeverity calls
        // above, so these assignments must stay after them.
        ALARM_SEVERITY_OK=AlarmSeverity.getByName("ok");
        ALARM_SEVERITY_DISASTER=AlarmSeverity.getByName("disaster");
    }
    
    /**
     * FONT_DEFAULT, FONT_DEFAULT_BOLD and FONT_SMALL all use this family name, so changing it
     * changes all three together.
     */
    private static final String FONT_NAME="\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6";
    public static final Font FONT_DEFAULT=new Font(FONT_NAME,Font.PLAIN,10);
    public static final Font FONT_DEFAULT_BOLD=new Font(FONT_NAME,Font.BOLD,10);
    public static final Font FONT_SMALL=new Font(FONT_NAME,Font.PLAIN,9);
    
    public static final Color SELECTED_COLOR=new Color(238,138,0);
    public static final Color UNSCHEDULED_COLOR=Color.GRAY;

    /**
     * Built once in the static block from the cursor-forbidden.png image and handed out by
     * getForbiddenCursor.
     */
    private static Cursor forbiddenCursor;
    
    /**
     * Every query and update in this class goes through this one server action manager.
     */
    private static CompanySettingServerActionManager server;
    
    /**
     * Lazily filled by getAppConfigVO. Null means the next call reloads the three config
     * properties. saveAppConfigVO replaces it and clearCache empties it.
     */
    private static AppConfigVO cachedAppConfigVO;
    
    static{
        forbiddenCursor=createForbiddenCursor();
        server=CompanySettingServerActionManager.getInstance();
        cachedAppConfigVO=null;
        // Registers the clearCache method by its name string, so renaming clearCache also requires
        // changing this argument.
        CacheManager.registerCache(SchUtil.class,"clearCache");
    }
    
    /**
     * Turns the package of this class into a resource path. For example, "bb.app.m2.sch.SchUtil"
     * becomes "bb/app/m2/sch/SchUtil", is cut at the last slash to "bb/app/m2/sch", and is
     * returned as "/bb/app/m2/sch".
     */
    private static String getBasePath(){
        String path=SchUtil.class.getName().replace(".","/");
        path=path.substring(0,path.lastIndexOf("/"));
        return "/"+(path);
    }
    /**
     * Appends the images folder. For this class the result is "/bb/app/m2/sch/images/", the same
     * text as IMAGE_PATH, but it follows the package automatically.
     */
    private static String getImagePath(){
        return getBasePath()+"/images/";
    }
    private static Cursor createForbiddenCursor(){
        Toolkit toolkit=Toolkit.getDefaultToolkit();
        Image image=getImage("cursor-forbidden.png");
        // The hotspot, the pixel that counts as the pointer position, is at (7,7) within the
        // image.
        return toolkit.createCustomCursor(image,new Point(7,7),"forbidden");
    }
    
    
    
    /**************************FUNTIONS*************************/
    
    public static Date getDateFromToday(int offset) {
        // Keeps the current time of day and shifts it by whole 24-hour steps; a negative offset
        // moves into the past. The int offset is widened to long before the multiplication.
        long time = BB2TimeFactory.getBB2Time().getTime();
        time += offset * ONE_DAY;
        return new Date(time);
    }

    /**
     * Get offset from today in days
     */
    public static int getDateOffset(Date date) {
        // A null date counts as today, so getDueDateWarningColor treats a missing due date as due
        // today.
        if (date == null) {
            return 0;
        }
        date = BB2Util.getDateWithoutTime(date);
        Date today = BB2Util.getDateWithoutTime(new Date(BB2TimeFactory.getBB2Time().getTime()));
        // Both dates are first cut to midnight, then each is turned into a whole-day count by
        // integer division, and the counts are subtracted. Example: any time tomorrow gives 1, any
        // time yesterday gives -1.
        return (int) (date.getTime() / ONE_DAY - today.getTime() / ONE_DAY);
    }

    /**
     * Flattens the work-center hierarchy into a map keyed by work center id, filled depth first:
     * each root is added, then its descendants. The map is a LinkedHashMap, so iteration keeps
     * that order even though the declared type is HashMap. A repeated id replaces the element but
     * keeps its first position. Root objects that are not WorkCenterElements are skipped.
     */
    public static HashMap<String,WorkCenterElement> getWorkCenterTree(TDataBox box) {
        LinkedHashMap<String,WorkCenterElement> map = new LinkedHashMap<String,WorkCenterElement>();
        if (!box.isEmpty()) {
            Iterator it = box.getRootElements().iterator();
            while (it.hasNext()) {
                Object o = it.next();
                if (o instanceof WorkCenterElement) {
                    WorkCenterElement wcElement = (WorkCenterElement) o;
                    map.put(wcElement.getWorkCenterVO().getWorkCenterId(),wcElement);
                    if (!wcElement.isEmpty()) {
                        processChildren(map, wcElement);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Recursive step of getWorkCenterTree. Children that are not WorkCenterElements are skipped
     * together with everything below them.
     */
    private static void processChildren(LinkedHashMap<String,WorkCenterElement> tree,WorkCenterElement wcElement) {
        if (wcElement == null || wcElement.isEmpty()) {
            return;
        }
        Iterator it = wcElement.children();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof WorkCenterElement) {
                WorkCenterElement child = (WorkCenterElement) o;
                tree.put(child.getWorkCenterVO().getWorkCenterId(),child);
                if (!child.isEmpty()) {
                    processChildren(tree, child);
                }
            }
        }
    }

    /**
     * Only jobs hosted on a DayElement belong to a work center; a null job or any other host gives
     * null.
     */
    public static String getWorkCenterGroupID(JobElement job){
        if(job!=null&&job.getHost() instanceof DayElement){
            DayElement day=(DayElement)job.getHost();
            return getWorkCenterGroupID(day);
        }
        return null;
    }
    /**
     * Returns the trimmed group id when the work center has a non-blank one, otherwise the work
     * center's own id. The day and its work center element must be non-null; only a null
     * WorkCenterVO yields null.
     */
    public static String getWorkCenterGroupID(DayElement day){
        WorkCenterVO vo=day.getWorkCenterElement().getWorkCenterVO();
        if(vo!=null){
            String parent=vo.getWorkCenterGroupId();
            if(parent!=null&&!parent.trim().isEmpty()){
                return parent.trim();
            }
            return vo.getWorkCenterId();
        }
        return null;
    }
    /**
     * Builds the title label node for a work-order item, drawn with the caller's text and
     * background colors and a gray highlight background. The location is fixed at (100,50) here.
     */
    public static Node createWoiTitleElement(String title,Color titleColor,Color backgroundColor){
        Text element=new Text();
        element.setName(title);
        element.putLabelColor(titleColor);
        element.putLabelFont(FONT_DEFAULT);
        element.putLabelPosition(12);
        element.putLabelHighlightBackground(Color.GRAY);
        element.setLocation(100,50);
        element.putLabelBackground(backgroundColor);
        return element;
    }

    /**
     * Alpha above 255 is clamped to 255. A negative alpha is passed on to the Color constructor,
     * which rejects values outside 0..255 with IllegalArgumentException.
     */
    public static Color getTransparentColor(Color color,int alpha){
        return new Color(color.getRed(),color.getGreen(),color.getBlue(),alpha<255?alpha:255);
    }
    /**
     * These image helpers resolve names against the package's images folder from getImagePath.
     * getImageURL returns only that path string, without loading anything.
     */
    public static Icon getIcon(String iconName){
        return CalraLiaUtil.getIcon(getImagePath()+iconName);
    }
    public static ImageIcon getImageIcon(String imageIconName){
        return CalraLiaUtil.getImageIcon(getImagePath()+imageIconName);
    }
    public static Image getImage(String imageName){
        return CalraLiaUtil.getImage(getImagePath()+imageName);
    }
    public static String getImageURL(String imageName){
        return getImagePath()+imageName;
    }
    
    /**
     * The same shared Cursor instance is returned on every call.
     */
    public static Cursor getForbiddenCursor(){
        return forbiddenCursor;
    }
    
    /**
     * Adds five named layers and then orders them. The three moveToTop calls leave wc on top, then
     * wcg, then day. The two moveToBottom calls leave link at the very bottom with seq just above
     * it, so links and sequences are drawn beneath days and work centers.
     */
    public static void setupLayers(TDataBox box){
        Layer layerDay = new Layer("day");
        box.getLayerModel().addLayer(layerDay);
        
        Layer layerSeq = new Layer("seq");
        box.getLayerModel().addLayer(layerSeq);
        Layer layerLink = new Layer("link");
        box.getLayerModel().addLayer(layerLink);
        
        Layer layerWorkCenter = new Layer("wc");
        box.getLayerModel().addLayer(layerWorkCenter);

        Layer layerWorkCenterGroup = new Layer("wcg");
        box.getLayerModel().addLayer(layerWorkCenterGroup);
        
        box.getLayerModel().moveToTop(layerDay);
        box.getLayerModel().moveToTop(layerWorkCenterGroup);
        box.getLayerModel().moveToTop(layerWorkCenter);
        box.getLayerModel().moveToBottom(layerSeq);
        box.getLayerModel().moveToBottom(layerLink);
    }
    
    /**
     * Builds a curved outline around rect from three cubic segments. Example with rect
     * (0,0,100,20): the outline starts at (50,-10) and curves via (0,0) and (-20,10) to (0,20). It
     * then curves via (50,30) and (100,20) to (120,10), and the last segment ends at (-10,-10).
     * Halves use integer division.
     */
    public static GeneralPath createHighlightShape(Rectangle rect) {
        GeneralPath path = new GeneralPath();
        path.moveTo(rect.x + rect.width / 2, rect.y - rect.height / 2);
        path.curveTo(rect.x, rect.y, rect.x - rect.height, rect.y + rect.height / 2, rect.x, rect.y + rect.height);
        path.curveTo(rect.x + rect.width / 2, rect.y + rect.height + rect.height / 2, rect.x + rect.width,
                rect.y + rect.height, rect.x + rect.width + rect.height, rect.y + rect.height / 2);
        path.curveTo(rect.x + rect.width, rect.y, rect.x + rect.width / 2, rect.y - rect.height / 2, rect.x - 10,
                rect.y - 10);
        return path;
    }

    /**
     * Returns minutes for a whole sequence run. The hour figures are multiplied by 60 and then by
     * quantity, and the result is rounded half up. Example with EST_OR_AVG, est 0.5, avg 0.4 and
     * qty 10: 0.5*60 = 30 is not zero, so 30*10 = 300. With est 0 the fallback gives 0.4*60*10 =
     * 240. Whichever figure the policy reads must be non-null.
     */
    public static int calculateSeqRunTime(BigDecimal estRunTime, BigDecimal avgRunTime, BigDecimal quantity)
            throws ServerActionException {
        BigDecimal runTime = BigDecimal.ZERO;
        // The policy comes from the cached config; the first call may read properties from the
        // server. An unknown policy falls to default and leaves runTime at zero.
        switch (getAppConfigVO().getSeqTimePolicy()) {
        case SEQ_TIME_EST_OR_AVG:
            runTime = estRunTime.multiply(new BigDecimal(60));
            if (runTime.compareTo(BigDecimal.ZERO) == 0) {
                runTime = avgRunTime.multiply(new BigDecimal(60));
            }
            break;
        case SEQ_TIME_AVG_OR_EST:
            runTime = avgRunTime.multiply(new BigDecimal(60));
            if (runTime.compareTo(BigDecimal.ZERO) == 0) {
                runTime = estRunTime.multiply(new BigDecimal(60));
            }
            break;
        case SEQ_TIME_EST:
            runTime = estRunTime.multiply(new BigDecimal(60));
            break;
        case SEQ_TIME_AVG:
            runTime = avgRunTime.multiply(new BigDecimal(60));
            break;
        default:
            break;
        }
        // A null quantity leaves the per-unit figure unscaled.
        if (quantity != null) {
            runTime = runTime.multiply(quantity);
        }
        // Half-up rounding turns 12.5 minutes into 13 before intValue drops the scale.
        runTime = runTime.setScale(0, BigDecimal.ROUND_HALF_UP);
        int result = runTime.intValue();
        return result;
    }

    /**
     * Same policy selection as calculateSeqRunTime, but setup happens once per sequence, so there
     * is no quantity factor. Example with EST and est 1.25 h: 1.25*60 = 75 minutes.
     */
    public static int calculateSeqSetupTime(BigDecimal estSetupTime, BigDecimal avgSetupTime)
            throws ServerActionException {
        BigDecimal setupTime = BigDecimal.ZERO;
        switch (getAppConfigVO().getSeqTimePolicy()) {
        case SEQ_TIME_EST_OR_AVG:
            setupTime = estSetupTime.multiply(new BigDecimal(60));
            if (setupTime.compareTo(BigDecimal.ZERO) == 0) {
                setupTime = avgSetupTime.multiply(new BigDecimal(60));
            }
            break;
        case SEQ_TIME_AVG_OR_EST:
            setupTime = avgSetupTime.multiply(new BigDecimal(60));
            if (setupTime.compareTo(BigDecimal.ZERO) == 0) {
                setupTime = estSetupTime.multiply(new BigDecimal(60));
            }
            break;
        case SEQ_TIME_EST:
            setupTime = estSetupTime.multiply(new BigDecimal(60));
            break;
        case SEQ_TIME_AVG:
            setupTime = avgSetupTime.multiply(new BigDecimal(60));
            break;
        default:
            break;
        }
        setupTime = setupTime.setScale(0, BigDecimal.ROUND_HALF_UP);
        return setupTime.intValue();
    }

    /***************************SERVER ACTIONS*************************************/
    /**
     * Find woi list by partNumber like , due date to
     */

    public static ArrayList<WorkOrderItemElement> findOpenWorkOrderItems(String queryWorkOrderNumber,
            String queryPartNumber, Date queryDueDate) throws ServerActionException {
        // Lists open or SETUP items that have been picked for scheduling, ordered by due date. The
        // work-order and part-number filters use LIKE with the caller's text as given, so any
        // wildcard must already be in it. The due-date filter keeps items due on or before that
        // day.
        String sql = "select distinct woi.wo as [orderNumber], ";
        sql += "woi.wi as [orderItemNumber], ";
        sql += "woi.pn as [partNumber], ";
        sql += "woi.pa as [partType], ";
        sql += "woi.description as [partDescription], ";
        sql += "woi.qty as [quantity], ";
        sql += "woi.delivery as [dueDate], ";
        sql += "woi.status as [status], ";
        sql += "woi.app_m2_sch_state";
        sql += " from woi ";
        sql += "where (woi.status='open' or woi.status='SETUP') and woi.app_m2_sch_pick = true ";
        HashMap<String,Object> params = new HashMap<String,Object>();
        if (queryWorkOrderNumber != null && !queryWorkOrderNumber.trim().isEmpty()) {
            sql += " and woi.wo like :workOrderNumber";
            params.put("workOrderNumber", queryWorkOrderNumber);
        }
        if (queryPartNumber != null && !queryPartNumber.trim().isEmpty()) {
            sql += " and woi.pn like :partNumber";
            params.put("partNumber", queryPartNumber);
        }
        if (queryDueDate != null) {
            sql += " and woi.delivery <= :dueDate";
            // Bound as java.sql.Date so the comparison is made against a date value, with the time
            // of day dropped.
            params.put("dueDate", new java.sql.Date(queryDueDate.getTime()));
        }
        sql += " order by woi.delivery";
        ArrayList<String> sqls = new ArrayList<String>();
        sqls.add(sql);
        // Offset 0 and Integer.MAX_VALUE ask for every matching row, with no paging.
        Collection<Object> data = server.findCustomSearchResult(sqls, params, null, 0, Integer.MAX_VALUE);
        ArrayList<WorkOrderItemElement> elements = new ArrayList<WorkOrderItemElement>();
        if (data != null) {
            for (Object o : data) {
                HashMap map = (HashMap) o;
                
                String orderNumber=(String)map.get("orderNumber");
                String orderItemNumber=(String)map.get("orderItemNumber");
                WorkOrderItemPK pk=new WorkOrderItemPK(orderNumber,orderItemNumber);
                
                BigDecimal quantity=(BigDecimal)map.get("quantity");
                String partNumber=(String)map.get("partNumber");
                String partType=(String)map.get("partType");
                String partDescription=(String)map.get("partDescription");
                Date dueDate=(Date)map.get("dueDate");
                String status=(String)map.get("status");
                int scheduledState=0;
                Object scheduledStateObject = map.get("app_m2_sch_state");
                boolean scheduled = false;
                // A null state column means unscheduled (0, not scheduled). Any non-zero value,
                // including NO_WI (-1), marks the element as scheduled.
                if(scheduledStateObject != null){
                    scheduledState=(Integer)map.get("app_m2_sch_state");
                    scheduled=scheduledState!=0;
                }
                WorkOrderItemElement element=new WorkOrderItemElement(
                        pk,quantity,partNumber,partType,partDescription,
                        dueDate,status);
                element.setScheduledState(scheduledState);
                element.setScheduled(scheduled);
                elements.add(element);
            }
        }
        return elements;
    }

    /**
     * A null finish date gives INDETERMINATE_DELAY. Otherwise a day count of zero or less from
     * getDaysBetween(due, finish) is OK, and a positive count is matched against the thresholds.
     * Example: a count of 5 fails > 60, > 30, > 15 and > 7 and passes > 3, giving MINOR_DELAY.
     * Because the last threshold is 0, every positive count returns from inside the loop.
     */
    public static int getScheduledStateByDate(Date woiDueDate,Date scheduledFinishDate) {
        int state=SCHEDULE_STATE_UNSCHEDULED;
        if(scheduledFinishDate!=null){
            long delayDays=ClientUtil.getDaysBetween(woiDueDate,scheduledFinishDate);
            if(delayDays<=0){
                return SCHEDULE_STATE_OK;
            }
            for(Integer thisState:scheduledStateDays.keySet()){
                Integer day=scheduledStateDays.get(thisState);
                if(delayDays>day){
                    return thisState;
                }
            }
        }else{
            state=SCHEDULE_STATE_INDETERMINATE_DELAY;
        }
        return state;

    }




    /**
     * Get outage hours for one day
     * 
     */
    public static HashMap<String,Integer> findOutageHours(Date date) throws ServerActionException {
        // Runs the range query for the single day [date, date] and picks that day's yyyy-MM-dd
        // entry. It returns null, not an empty map, when the day has no rows, so callers must
        // check for null.
        HashMap<String,HashMap<String,Integer>> data = findOutageHours(date, date);
        String key = getDateStringWithoutTime(date);
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }else{
            return null;
        }
    }
    /**
     * Get extra hours for one day
     * 
     */
    public static HashMap<String,Integer> findExtraHours(Date date) throws ServerActionException {
        // Same single-day lookup as findOutageHours(Date), but for the ext_hour column. A day
        // without rows gives null.
        HashMap<String,HashMap<String,Integer>> data = findExtraHours(date, date);
        String key = getDateStringWithoutTime(date);
        
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }else{
            return null;
        }
    }
    /**
     * Get last scheduled job date
     */
    public static Date getLastJobDate() throws ServerActionException {
        // queryBySql returns an object whose text holds the column label and the value. The label
        // "last_date" is stripped and the rest trimmed, leaving yyyy-MM-dd or the word null. A
        // table without jobs therefore ends as a null date, because getDateByString returns null
        // for null input.
        String sql = "select max(day) as last_date from app_m2_sch_job";
        Object result = server.queryBySql(sql);
        if (result != null) {
            String resultString = result.toString();
            resultString = resultString.replaceAll("last_date", "");
            resultString = resultString.trim();
            if(resultString.equalsIgnoreCase("null")){
                resultString = null;
            }
            Date date = getDateByString(resultString);
            return date;
        }
        return null;
    }
    /**
     * Get extra hours between from and to
     * 
     * @param from
     * @param to
     * @return HashMap,key=yyyy-mm-dd, value=HashMap&lt;key=wcID,value=hours&gt;
     * @throws ServerActionException
     */

    public static HashMap<String,HashMap<String,Integer>> findExtraHours(Date from,Date to)
            throws ServerActionException {
        // Thin wrappers that select which app_m2_sch_day column findDayInfo reads.
        return findDayInfo(from, to, "ext_hour");
    }

    public static HashMap<String,HashMap<String,Integer>> findOutageHours(Date from,Date to)
            throws ServerActionException {
        return findDayInfo(from, to, "outage_hour");
    }

    /**
     * fieldName is pasted into the SQL as a column name, so it must be one of the app_m2_sch_day
     * columns, ext_hour or outage_hour. Null bounds drop that side of the inclusive day filter;
     * both null reads every row. The result maps yyyy-MM-dd to a map of work center id to value,
     * and is empty rather than null when no rows match.
     */
    public static HashMap<String,HashMap<String,Integer>> findDayInfo(Date from,Date to,
            String fieldName) throws ServerActionException {
        String fromDateString=null;
        if(from!=null){
            fromDateString=getDateString(from);
        }
        String toDateString=null;
        if(to!=null){
            toDateString=getDateString(to);
        }
        HashMap<String,HashMap<String,Integer>> result=new HashMap<String,HashMap<String,Integer>>();
        String sql="select day, wc, "+fieldName;
        sql+=" from app_m2_sch_day";
        if(from!=null||to!=null){
            sql+=" where ";
            if(from!=null){
                sql+=" day>=:fromDateString ";
                if(to!=null){
                    sql+= " and ";
                }
            }
            if(to!=null){
                sql+=" day<=:toDateString ";
            }
        }
        HashMap<String,Object> param=new HashMap<String,Object>();
        if(from!=null){
            param.put("fromDateString",fromDateString);
        }
        if(to!=null){
            param.put("toDateString",toDateString);
        }
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if(data!=null){
            for(Map map:data){
                Date date=(Date)map.get("day");
                // Rows are grouped by day string. A second row for the same day and work center
                // overwrites the first in the inner map.
                HashMap<String,Integer> infos=result.get(getDateStringWithoutTime(date));
                if(infos==null){
                    infos=new HashMap<String,Integer>();
                    result.put(getDateStringWithoutTime(date),infos);
                }
                String workCenterID=(String)map.get("wc");
                // The value is unboxed to int, so the column must not be null for any returned
                // row.
                int value=(Integer)map.get(fieldName);
                infos.put(workCenterID,value);
            }
        }
        return result;
    }


    public static void saveDayOutageHour(String wcID,Date date,int outageHour) throws ServerActionException{
        saveDayInfo(wcID,date,outageHour,"outage_hour");        
    }
    public static void saveDayExtraHour(String wcID,Date date,int extraHour) throws ServerActionException{
        saveDayInfo(wcID,date,extraHour,"ext_hour");  
    }
    
    /**
     * Upsert keyed on day and work center: a select checks whether the row exists, then either an
     * insert or an update writes only the chosen column. field is both the column name and the
     * parameter name. For "outage_hour" the update is "set outage_hour=:outage_hour where wc=:wcID
     * and day=:dateString".
     */
    public static void saveDayInfo(String wcID,Date date,int value,String field) throws ServerActionException{
        String dateString=getDateString(date);
        String sql="select wc ";
        sql+=" from app_m2_sch_day";
        sql+=" where day=:dateString ";
        sql+=" and wc=:wcID ";
        
        HashMap<String,Object> param=new HashMap<String,Object>();
        param.put("dateString",dateString);
        param.put("wcID",wcID);
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        // Added after the select so that the select runs with only its two parameters. The same
        // map then serves the write.
        param.put(field,new Integer(value));
        if(data==null||data.isEmpty()){
        //insert new
            sql="insert into app_m2_sch_day";
            sql+=" (wc, day, "+field+")";
            sql+=" VALUES (:wcID , :dateString , :"+field+")";
            server.updateAppData(sql,param);
        }else{  
            //update
            sql="update app_m2_sch_day";
            sql+=" set "+field+"=:"+field+" where wc=:wcID and day=:dateString";
            server.updateAppData(sql,param);
        }
    }

    /**
     * Add scheduled jobs
     */
    public static void addJobs(Collection<JobElement> jobs) throws ServerActionException {
        // Inserts each job as a new row in one batch. Each job must be hosted on a DayElement,
        // whose date becomes the day column. The saved flags are cleared only after the batch call
        // returns, so if it throws, the jobs still count as new or changed.
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            for (JobElement job:jobs) {
                Object[] sqlPair = new Object[2];

                Date date = ((DayElement) job.getHost()).getDateElement().getDate();
                int jobTime = job.getJobTime();
                String dateString = getDateString(date);
                String sql = "insert into app_m2_sch_job";
                sql += " (id, wo, wi, ";
                sql += " seq, day, job_time, ";
                sql += " sch_wc, sch_state, op_state, ";
                sql += " job_index)";
                sql += " VALUES ";
                sql += " (:id, :wo, :wi, ";
                sql += ":seq, :day, :job_time, :sch_wc, ";
                sql += ":sch_state, :op_state, ";
                sql += " :job_index)";


                HashMap<String,Object> param = new HashMap<String,Object>();
                param.put("id", job.getID().toString());
                param.put("wo", job.getVO().getWorkOrderNumber());
                param.put("wi", job.getVO().getWorkOrderItemNumber());
                param.put("seq", job.getVO().getSeqNumber());
                param.put("day", dateString);
                param.put("job_time", jobTime);
                param.put("sch_wc", job.getScheduledWorkCenterID());
                param.put("sch_state", job.getScheduledState());
                param.put("op_state", job.getOperateState());
                param.put("job_index", job.getJobIndex());
                sqlPair[0] = sql;
                sqlPair[1] = param;
                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
                for (JobElement job:jobs) {
                    job.setNewCreatedJob(false);
                    job.setDatabasePropertyChanged(false);
                }
            }
        }
    }
    /**
     * Writes only the schedule state of each item back to woi, all in one batch; a null collection
     * writes nothing.
     */
    public static void saveWoi(Collection<WorkOrderItemElement> items) throws ServerActionException {
        if (items != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            for (WorkOrderItemElement item:items) {
                String sql = "update woi";
                sql += " set app_m2_sch_state = :sch_state ";
                sql += " where ";
                sql += " woi.wo=:wo and ";
                sql += " woi.wi=:wi";
                HashMap<String,Object> param = new HashMap<String,Object>();
                param.put("sch_state", item.getScheduledState());
                param.put("wo", item.getWorkOrderNumber());
                param.put("wi", item.getWorkOrderItemNumber());
                Object[] sqlPair=new Object[2];
                sqlPair[0]=sql;
                sqlPair[1]=param;
                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
        }

    }

    /**
     * Single-item wrappers around changeWorkOrderItemsPick. Picking sets app_m2_sch_pick to true
     * and unpicking sets it to false.
     */
    public static void pickWorkOrderItem(WorkOrderItemPK pk) throws ServerActionException {
        ArrayList<WorkOrderItemPK> pks = new ArrayList<WorkOrderItemPK>();
        pks.add(pk);
        changeWorkOrderItemsPick(pks, true);
    }

    public static void unpickWorkOrderItem(WorkOrderItemPK pk) throws ServerActionException {
        ArrayList<WorkOrderItemPK> pks = new ArrayList<WorkOrderItemPK>();
        pks.add(pk);
        changeWorkOrderItemsPick(pks, false);
    }

    public static void pickWorkOrderItems(Collection<WorkOrderItemPK> itemPKs) throws ServerActionException {
        changeWorkOrderItemsPick(itemPKs, true);
    }

    public static void unpickWorkOrderItems(Collection<WorkOrderItemPK> itemPKs) throws ServerActionException {
        changeWorkOrderItemsPick(itemPKs, false);
    }

    /**
     * The pick flag is written into the SQL as the literal true or false, while wo and wi are
     * bound parameters. A null collection does nothing, and an empty one sends no batch.
     */
    private static void changeWorkOrderItemsPick(Collection<WorkOrderItemPK> itemPKs, boolean pick)
            throws ServerActionException {
        if (itemPKs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            for (WorkOrderItemPK itemPK:itemPKs) {
                String sql = "update woi";
                sql += " set app_m2_sch_pick = " + pick;
                sql += " where ";
                sql += " woi.wo=:wo and ";
                sql += " woi.wi=:wi";
                HashMap<String,Object> param = new HashMap<String,Object>();
                param.put("wo", itemPK.getWorkOrderNumber());
                param.put("wi", itemPK.getWorkOrderItemNumber());
                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;
                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
        }
    }

    /**
     * Counts this item's jobs whose op_state is not WAITING (0). A running, stopped or finished
     * job therefore all mean started.
     */
    public static boolean isWorkOrderItemStarted(String wo, String wi) throws ServerActionException {
        String sql = "select count(*) as total from ";
        sql += "app_m2_sch_job where ";
        sql += " wo=:wo and wi=:wi";
        sql += " and op_state<>0";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("wo", wo);
        param.put("wi", wi);
        int count = queryTotal(sql, param);
        return count > 0;
    }

    /**
     * Reads the column aliased "total" from the first row; callers must alias their count that
     * way. The Number cast accepts whatever integer type the driver returns. No rows or a null
     * total gives 0.
     */
    private static int queryTotal(String sql, HashMap<String,Object> param) throws ServerActionException {
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if (data != null && !data.isEmpty()) {
            Object total = data.iterator().next().get("total");
            if (total != null) {
                return ((Number) total).intValue();
            }
        }
        return 0;
    }

    /**
     * In one batch, deletes every job of the item and resets the item's schedule state to 0
     * (UNSCHEDULED). Both statements share one parameter map because both bind only wo and wi.
     */
    public static void cancelWorkOrderItemJobs(String wo, String wi) throws ServerActionException {
        ArrayList<Object[]> sqls = new ArrayList<Object[]>();
        String sql = "delete from ";
        sql += "app_m2_sch_job where ";
        sql += " wo=:wo and wi=:wi";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("wo", wo);
        param.put("wi", wi);
        Object[] sqlPair = new Object[2];
        sqlPair[0] = sql;
        sqlPair[1] = param;
        sqls.add(sqlPair);
        sql = "update woi";
        sql += " set app_m2_sch_state = 0";
        sql += " where ";
        sql += " woi.wo=:wo and ";
        sql += " woi.wi=:wi";
        sqlPair = new Object[2];
        sqlPair[0] = sql;
        sqlPair[1] = param;
        sqls.add(sqlPair);
        if (!sqls.isEmpty()) {
            server.updateAppData(sqls);
        }
    }

    /**
     * No where clause, so every woi row is un-picked.
     */
    public static void clearPicks() throws ServerActionException {
        String sql = "update woi";
        sql += " set app_m2_sch_pick = false";
        HashMap<String,Object> param = new HashMap<String,Object>();
        server.updateAppData(sql, param);
    }

    public static void removeOutageHour(DayElement day) throws ServerActionException {
        removeDayInfo(day, "outage_hour");
    }

    public static void removeExtraHour(DayElement day) throws ServerActionException {
        removeDayInfo(day, "ext_hour");
    }
    /**
     * Resets the chosen column to 0 for the day and work center instead of deleting the row. The
     * field name is pasted into the SQL, so it must be a real column name.
     */
    public static void removeDayInfo(DayElement day,String field)
            throws ServerActionException {
        String sql = "update app_m2_sch_day";
        sql += " set "+field+"=0 ";
        sql += " where ";

        String dateString = getDateStringWithoutTime(day.getDateElement().getDate());
        sql += " day = :dateString ";

        String workCenterID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
        sql += " and wc = :workCenterID ";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("dateString", dateString);
        param.put("workCenterID", workCenterID);
        server.updateAppData(sql, param);
    }

    /**
     * Deletes jobs whose day is within the inclusive bounds; a null bound is left open. With both
     * bounds null the statement has no where clause and removes every job.
     */
    public static void removeJobs(Date from, Date to) throws ServerActionException {
        HashMap<String,Object> param = new HashMap<String,Object>();
        String sql = "delete from app_m2_sch_job";
        if(from != null || to != null){
            sql += " where ";
            if(from != null){
                String fromDataString = getDateStringWithoutTime(from);
                sql += " day >= :fromDataString ";
                if(to != null){
                    sql+= " and ";
                }
                param.put("fromDataString", fromDataString);
            }
            
            if(to != null){
                String toDataString = getDateStringWithoutTime(to);
                sql += " day <= :toDataString ";
                param.put("toDataString", toDataString);
            }
        }
        server.updateAppData(sql, param);
    }

    /**
     * Deletes rows by job id only. Unlike addJobs and saveJobs, it leaves the jobs' flags
     * untouched.
     */
    public static void deleteJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            for(JobElement job:jobs){
                String sql = "delete from app_m2_sch_job";
                sql += " where id = :id";
                HashMap<String,Object> param = new HashMap<String,Object>();
                param.put("id", job.getID().toString());
                Object[] sqlPair=new Object[2];
                sqlPair[0]=sql;
                sqlPair[1]=param;
                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
        }
    }

    /**
     * Updates an existing row with the job's placement: order, item, sequence, day, time, index
     * and work center. The work center is taken from the hosting DayElement's work center rather
     * than from the job's scheduled id. Schedule and operate states are not written here. Flags
     * are cleared only after the batch succeeds.
     */
    public static void saveJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            for(JobElement job:jobs){
                String sql = "update app_m2_sch_job set ";
                sql += " wo = :wo, ";
                sql += " wi = :wi, ";
                sql += " seq = :seq, ";
                sql += " day = :day, ";
                sql += " job_time = :job_time, ";
                sql += " job_index = :job_index, ";
                sql += " sch_wc = :sch_wc ";
                sql += " where id=:id";


                String workOrderNumber = job.getVO().getWorkOrderNumber();
                String workOrderItemNumber = job.getVO().getWorkOrderItemNumber();
                String seqNumber = job.getVO().getSeqNumber();
                int jobTime = job.getJobTime();
                int index = job.getJobIndex();

                DayElement day = (DayElement) job.getHost();
                String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();

                Date date = ((DayElement) job.getHost()).getDateElement().getDate();
                String dateString = getDateString(date);

                HashMap<String,Object> param = new HashMap<String,Object>();

                param.put("wo", workOrderNumber);
                param.put("wi", workOrderItemNumber);
                param.put("seq", seqNumber);
                param.put("day", dateString);
                param.put("job_time", jobTime);
                param.put("job_index", index);
                param.put("sch_wc", wcID);
                param.put("sch_wc", wcID);
                param.put("id", job.getID().toString());

                Object[] sqlPair=new Object[2];
                sqlPair[0]=sql;
                sqlPair[1]=param;
                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
                for(JobElement job:jobs){
                    job.setNewCreatedJob(false);
                    job.setDatabasePropertyChanged(false);
                }
            }
        }
    }

    /**
     * Single-day form of findJobElements. It returns null when the day has no jobs or the query
     * returns nothing.
     */
    public static ArrayList<JobElement> findJobElements(Date date) throws ServerActionException {
        HashMap<String,ArrayList<JobElement>> data = findJobElements(date, date);
        String key = getDateStringWithoutTime(date);
        if(data != null && data.containsKey(key)){
            return data.get(key);
        }else{
            return null;
        }

    }

    /**
     * Loads jobs in the inclusive day range. The query joins the employee name, the sequence's
     * setup and run figures from wo_wi, and the item's part and due date. A grouped subquery sums
     * the recorded seconds per job. Rows are ordered by job_index, so each day's list keeps index
     * order. The result maps yyyy-MM-dd to that day's jobs.
     */
    public static HashMap<String,ArrayList<JobElement>> findJobElements(Date from,Date to)
            throws ServerActionException {
        String fromDateString=null;
        if(from!=null){
            fromDateString=getDateString(from);
        }
        String toDateString=null;
        if(to!=null){
            toDateString=getDateString(to);
        }
        String sql = "select ";
        sql += " job.day, job.id, job.wo, job.wi, ";
        sql += " job.seq, job.job_time, job.job_index, job.sch_wc, ";
        sql += " job.sch_state, job.op_state, job.op_last_begin_time, ";
        sql += " job.comments, ";
        sql += " job.op_last_emp_id, emp.user_name as emp_name, time.job_time_used, ";
        sql += " wowi.wc, wowi.description as seq_description, ";
        sql += " wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
        sql += " wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
        sql += " woi.qty, woi.pn, woi.pa, woi.delivery as due_date ";
        sql += " from app_m2_sch_job as job";
        sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql += " left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq)";
        sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
        // Each time entry contributes end minus begin in seconds of the day, and the entries are
        // summed per job_id.
        sql += " left join (select job_id, sum(time_to_sec(end_time)-time_to_sec(begin_time)) as job_time_used ";
        sql += " from app_m2_sch_time group by job_id) as time on time.job_id=job.id ";
        if(from!=null||to!=null){
            sql+=" where ";
            if(from!=null){
                sql+= "job.day>=:fromDateString ";
                if(to!=null){
                    sql+=" and ";
                }
            }
            if(to!=null){
                sql+="job.day<=:toDateString ";
            }
        }
        sql+=" order by job.job_index";
        HashMap<String,Object> param = new HashMap<String,Object>();
        if(from!=null){
            param.put("fromDateString", fromDateString);
        }
        if(to!=null){
            param.put("toDateString", toDateString);
        }
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if(data!=null){
            HashMap<String,ArrayList<JobElement>> result=new HashMap<String,ArrayList<JobElement>>();
            for(Map map:data){
                Date date=(Date)map.get("day");
                String dateString=getDateStringWithoutTime(date);
                ArrayList<JobElement> dayJobs=result.get(dateString);
                if(dayJobs==null){
                    dayJobs=new ArrayList<JobElement>();
                    result.put(dateString,dayJobs);
                }
                String id=(String)map.get("id");
                String workOrderNumber=(String)map.get("wo");
                String workOrderItemNumber=(String)map.get("wi");
                String seqNumber=(String)map.get("seq");
                String seqDescription=(String)map.get("seq_description");
                String employeeID=(String)map.get("op_last_emp_id");
                String employeeName=(String)map.get("emp_name");
                // These int columns are unboxed, so none of them may be null in a returned row.
                int jobTime=(Integer)map.get("job_time");
                int index=(Integer)map.get("job_index");
                int scheduledState=(Integer)map.get("sch_state");
                int operateState=(Integer)map.get("op_state");
                Date lastBeginTime = (Date) map.get("op_last_begin_time");
                String scheduledWorkCenterID=(String)map.get("sch_wc");
                String workCenterID=(String)map.get("wc");

                BigDecimal estSetupTime=(BigDecimal)map.get("est_setup_time");
                BigDecimal avgSetupTime=(BigDecimal)map.get("avg_setup_time");

                BigDecimal estRunTime=(BigDecimal)map.get("est_run_time");
                BigDecimal avgRunTime=(BigDecimal)map.get("avg_run_time");
                BigDecimal quantity=(BigDecimal)map.get("qty");

                String partNumber=(String)map.get("pn");
                String partType=(String)map.get("pa");
                Date dueDate=(Date)map.get("due_date");
                String comments = (String) map.get("comments");

                // Converts the sequence's hour figures into minutes using the current time policy.
                // The run time is scaled by the item quantity.
                int setupTime = calculateSeqSetupTime(estSetupTime, avgSetupTime);
                int runTime = calculateSeqRunTime(estRunTime, avgRunTime, quantity);

                AppBaseVO vo = new AppBaseVO();

                vo.setWorkOrderNumber(workOrderNumber);
                vo.setWorkOrderItemNumber(workOrderItemNumber);
                vo.setSeqNumber(seqNumber);
                vo.setWorkCenterID(workCenterID);
                vo.setSeqDescription(seqDescription);
                vo.setSetupTime(setupTime);
                vo.setRunTime(runTime);
                vo.setPartNumber(partNumber);
                vo.setPartType(partType);
                vo.setQuantity(quantity);

                vo.setDueDate(dueDate);

                JobElement job=new JobElement(id,vo);
                job.setJobTime(jobTime);
                job.setJobIndex(index);
                job.setScheduledWorkCenterID(scheduledWorkCenterID);
                job.setScheduledState(scheduledState);
                job.setLastBeginTime(lastBeginTime);
                job.setOperateState(operateState);
                job.setLastBeginEmployeeID(employeeID);
                job.setLastBeginEmployeeName(employeeName);
                job.setScheduledDate(date);
                job.setComments(comments);

                long usedTime=0;
                if (map.get("job_time_used") != null) {
                    // The seconds sum comes back as a numeric type that varies by driver, so it is
                    // parsed through its text form. It is then truncated and scaled to
                    // milliseconds, for example 5400 s becomes 5,400,000 ms (1.5 h).
                    usedTime = (Double.valueOf(map.get("job_time_used").toString()).longValue()) * 1000;
                }
                job.setUsedTime(usedTime);
                dayJobs.add(job);
            }
            return result;
        }
        return null;
    }






    /**
     * Get today jobInfo
     */
    public static HashMap<String,JobUpdatedInfoVO> refreshTodayJobInfo() throws ServerActionException {
        // Both bounds are now, so the query covers only jobs on today's date.
        return refreshJobInfo(BB2TimeFactory.getBB2Time(),BB2TimeFactory.getBB2Time());
    }

    public static HashMap<String,JobUpdatedInfoVO> refreshPendingJobInfo() throws ServerActionException {
        // From today with no upper bound, so it covers today and every later day.
        return refreshJobInfo(BB2TimeFactory.getBB2Time(), null);
    }

    public static HashMap<String,JobUpdatedInfoVO> refreshJobInfo(Date from,Date to)
            throws ServerActionException {
        // Runs first so that the sch_state values read below already reflect the latest job dates
        // and due dates.
        recalculateScheduleState();
        String fromDateString = from == null ? null:getDateString(from);
        String toDateString = to == null ? null:getDateString(to);
        String sql = "select job.id, ";
        sql += " job.sch_wc as wc_id, ";
        sql += " job.job_time, ";
        sql += " job.day, ";
        sql += " job.op_state, job.op_last_begin_time, ";
        sql += " job.sch_state, ";
        sql += " job.op_last_emp_id, ";
        sql += " emp.user_name as emp_name, ";
        sql += " time.job_time_used, ";
        sql += " job.comments, ";
        sql += " woi.delivery as due_date ";
        sql += " from app_m2_sch_job as job ";
        sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
        sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql += " left join (select job_id, sum(time_to_sec(end_time)-time_to_sec(begin_time)) as job_time_used ";
        sql += " from app_m2_sch_time group by job_id) as time on time.job_id=job.id ";
        sql += " where 1=1 ";
        if(fromDateString!=null){
            sql+= " and job.day>=:fromDateString ";
        }
        if(toDateString!=null){
            sql+= " and job.day<=:toDateString ";
        }
        HashMap<String,Object> param=new HashMap<String,Object>();
        if(fromDateString!=null){
            param.put("fromDateString",fromDateString);
        }
        if(toDateString!=null){
            param.put("toDateString",toDateString);
        }
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if(data!=null){
            // Keyed by job id, so a caller can update visible jobs in place. wc_id is read with
            // toString, so it must be non-null for every row.
            HashMap<String,JobUpdatedInfoVO> result=new HashMap<String,JobUpdatedInfoVO>();
            for(Map map:data){
                JobUpdatedInfoVO vo=new JobUpdatedInfoVO();
                vo.setScheduledState((Integer)map.get("sch_state"));
                vo.setOperateState((Integer)map.get("op_state"));
                vo.setLastBeginTime((Date)map.get("op_last_begin_time"));
                long usedTime=0;
                if (map.get("job_time_used") != null) {
                    usedTime = (Double.valueOf(map.get("job_time_used").toString()).longValue()) * 1000;
                }
                vo.setUsedTime(usedTime);
                vo.setScheduledDate((Date)map.get("day"));
                vo.setDueDate((Date)map.get("due_date"));
                vo.setLastEmployeeID((String)map.get("op_last_emp_id"));
                vo.setLastEmployeeName((String)map.get("emp_name"));
                String id=map.get("id").toString();
                vo.setJobID(id);   
                String workCenterID=map.get("wc_id").toString();
                vo.setWorkCenterID(workCenterID);
                vo.setJobTime((Integer)map.get("job_time"));
                vo.setComments((String) map.get("comments"));
                result.put(id,vo);
            }
            return result;
        }
        return null;
    }

    /**
     * Refresh woi data
     */
    public static HashMap<String,Integer> refreshWoiInfo() throws ServerActionException{
        // Also recalculates states first. Keys have the form wo + "." + wi, for example "1001.2",
        // and a null state reads as UNSCHEDULED (0).
        recalculateScheduleState();
        String sql = "select woi.wo,woi.wi,woi.app_m2_sch_state";
        sql += " from woi ";
        sql += " where 1=1 ";
        sql += " and woi.app_m2_sch_pick=true ";
        sql += " and (status='OPEN' or woi.status = 'SETUP')";
        HashMap<String,Object> param = new HashMap<String,Object>();
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if(data!=null){
            HashMap<String,Integer> result=new HashMap<String,Integer>();
            for(Map map:data){
                String wo=(String)map.get("wo");
                String wi=(String)map.get("wi");
                Object schStateObject=map.get("app_m2_sch_state");
                int schState=schStateObject!=null?(Integer)schStateObject:SCHEDULE_STATE_UNSCHEDULED;
                result.put(wo+"."+wi,schState);   
            }
            return result;
        }
        return null;
    }


    /**
     * Same yyyy-MM-dd text as getDateString, including "" for null.
     */
    public static String getDateStringWithoutTime(Date date){
        return getDateString(date);
    }
    /**
     * Loads the saved floor-map layout. Each row becomes a MapWorkCenterElement placed at its
     * stored position and size. The description comes from the work-center table and is null when
     * no matching work center exists. x, y, width and height are unboxed, so none may be null.
     */
    public static ArrayList<MapWorkCenterElement> findMapMonitorElements() throws ServerActionException {
        String sql = "select map.wc_id as wc_id, ";
        sql += " map.x as x, map.y as y, map.width as width, map.height as height, ";
        sql += " wc.description as description ";
        sql += " from app_m2_sch_map as map ";
        sql += " left join wc as wc on (wc.wc=map.wc_id) ";

        HashMap<String,Object> param = new HashMap<String,Object>();
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        ArrayList<MapWorkCenterElement> result = new ArrayList<MapWorkCenterElement>();
        if(data!=null){
            for(Map map:data){
                String id=(String)map.get("wc_id");

                int x=(Integer)map.get("x");
                int y=(Integer)map.get("y");
                int width=(Integer)map.get("width");
                int height=(Integer)map.get("height");
                String description=(String)map.get("description");

                MapWorkCenterElement node = new MapWorkCenterElement(id,description);
                node.setLocation(x, y);
                node.setSize(width,height);
                result.add(node);
            }
        }
        return result;
    }


    /**
     * Replaces the whole layout in one batch. The delete-all statement comes first, then one
     * insert per MapWorkCenterElement in the box. Elements removed from the box therefore
     * disappear, and an empty box clears the table. Other node types are ignored.
     */
    public static void saveMap(TDataBox box) throws ServerActionException {
        ArrayList<Object[]> sqls = new ArrayList<Object[]>();

        HashMap<String,Object> param = new HashMap<String,Object>();
        Object[] sqlPair = new Object[2];
        sqlPair[0] = "delete from app_m2_sch_map";
        sqlPair[1] = param;
        sqls.add(sqlPair);



        Iterator it = box.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof MapWorkCenterElement) {
                String sql = "insert into app_m2_sch_map";
                sql += " (wc_id, x, y, width, height) ";
                sql += " VALUES (:wc_id, :x, :y, :width, :height)";
                MapWorkCenterElement element = (MapWorkCenterElement) o;
                String wcID = element.getID().toString();
                int x = element.getLocation().x;
                int y = element.getLocation().y;
                int width = element.getWidth();
                int height = element.getHeight();
                param = new HashMap<String,Object>();
                param.put("x", x);
                param.put("y", y);
                param.put("width", width);
                param.put("height", height);
                param.put("wc_id", wcID);
                sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;
                sqls.add(sqlPair);
            }
        }
        server.updateAppData(sqls);
    }


    /**
     * Sums job_time per scheduled work center for curdate(), which is the database server's date,
     * not the BB2 time used elsewhere. The sum is read as BigDecimal.
     */
    public static HashMap<String,Integer> findWorkCenterTimeTotal() throws ServerActionException {
        HashMap<String,Integer> result = new HashMap<String,Integer>();
        String sql = "select sch_wc as wc_id, sum(job_time) as total_time from app_m2_sch_job";
        sql += " where day = curdate()";
        sql += " group by sch_wc";
        HashMap params = new HashMap();
        Collection<Map> data=server.findAppDataBySql(sql,params,0,Integer.MAX_VALUE);
        if(data!=null){
            for(Map map:data){
                String workCenterID=(String)map.get("wc_id");
                int totalTime = ((BigDecimal)map.get("total_time")).intValue();
                result.put(workCenterID,totalTime);
            }
        }
        return result;
    }
    /**
     * loadRate is a percentage. A rate of 0 or less gives plain green, and 1..100 gives green with
     * brightness 1 - rate/200, for example 50 gives 0.75 and 100 gives 0.5. From 101 to 199, red
     * gets brightness 1 - overload/200, for example 150 gives overload 50 and 0.75. At 200 and
     * above, red is darkened once per full 100 of overload, for example 350 gives 250 and two
     * darkenings.
     */
    public static Color getLoadRateColor(int loadRate){
        if(loadRate > 100){
            int overload = loadRate - 100;
            if(overload < 100){
                return getLightColor(Color.red,overload);
            }else{
                int overloadRate =  overload / 100;
                Color overloadColor = Color.red;
                for(int i = 0; i < overloadRate; i++){
                    overloadColor = overloadColor.darker();
                    if(overloadColor.getRGB() == 0){
                        break;
                    }
                }
                return overloadColor;
            }
        }else if(loadRate  <= 0){
            return Color.green;
        }else{
            return getLightColor(Color.green, loadRate);
        }
    }

    /**
     * Keeps the hue and saturation of color and replaces only the HSB brightness with 1 -
     * lightRate/200.
     */
    private static Color getLightColor(Color color,int lightRate){
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        float[] hsb = Color.RGBtoHSB(r, g, b, null);
        hsb[2] = 1-((float)lightRate/200);
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }
    /*
     * Get employees id
     */
    public static HashMap<String,String> findEmployees() throws ServerActionException {
        // Only employees whose status is empty, FULL TIME or PART TIME are listed. Ids are
        // upper-cased and mapped to user_name. The LinkedHashMap keeps the id order from the
        // query.
        LinkedHashMap<String,String> result = new LinkedHashMap<String,String>();
        String sql = "select id, user_name, name_first, name_last";
        sql += " from emp_id ";
        sql += " where status='' or status='FULL TIME' or status='PART TIME' ";
        sql += " order by id";
        HashMap<String,Object> param = new HashMap<String,Object>();
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if(data!=null){
            for(Map map:data){
                String id=(String)map.get("id").toString().toUpperCase();
                String systemName=(String)map.get("user_name");
                result.put(id,systemName);
            }
        }
        return result;
    }

    /** 
     * Find employee assigned work centers
     * HashMap[key=empID, value=[wcID]]
     *@return HashMap[key,value]
     */
    public static HashMap<String,HashSet<String>> findWorkCenterAssignment() throws ServerActionException {
        // Groups assignment rows by upper-cased employee id. The HashSet drops repeated work
        // centers for the same employee.
        HashMap<String,HashSet<String>> result = new HashMap<String,HashSet<String>>();
        String sql = "select * from app_m2_sch_assn";
        HashMap<String,Object> param = new HashMap<String,Object>();
        Collection<Map> data=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if(data!=null){
            for(Map map:data){
                String workCenterID=map.get("wc_id").toString().toUpperCase();
                String employeeID=map.get("emp_id").toString().toUpperCase();
                HashSet<String> workCenters = null;
                if(result.keySet().contains(employeeID)){
                    workCenters = result.get(employeeID);
                }else{
                    workCenters = new HashSet<String>();
                    result.put(employeeID,workCenters);
                }
                workCenters.add(workCenterID);
            }
        }
        return result;
    }
    /**
     * For each employee key, deletes that employee's rows and then inserts one row per work
     * center, all in one batch. Employees absent from the map are untouched, and an empty set
     * clears an employee. Ids are written exactly as given, without the upper-casing applied on
     * reading. Each set must be non-null.
     */
    public static void updateWorkCenterAssignment(HashMap<String,HashSet<String>> data)
            throws ServerActionException{
        ArrayList<Object[]> sqls = new ArrayList<Object[]>();
        for (String empID : data.keySet()) {
            HashSet<String> workCenters = data.get(empID);
            Object[] sqlPair = new Object[2];
            HashMap<String,Object> deleteParam = new HashMap<String,Object>();
            deleteParam.put("emp_id", empID);
            sqlPair[0] = "delete from app_m2_sch_assn where emp_id = :emp_id";
            sqlPair[1] = deleteParam;
            sqls.add(sqlPair);
            for (String workCenterID : workCenters) {
                String sql = "insert into app_m2_sch_assn";
                sql += " (wc_id, emp_id) VALUES (:wc_id, :emp_id)";
                HashMap<String,Object> insertParam = new HashMap<String,Object>();
                insertParam.put("wc_id", workCenterID);
                insertParam.put("emp_id", empID);
                sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = insertParam;
                sqls.add(sqlPair);
            }
        }
        server.updateAppData(sqls);

    }

    public static ArrayList<Date> findWoiScheduledDates(String wo,String wi,String seq)
            throws ServerActionException {
        // Lists the distinct days on which the item, or one sequence of it when seq is non-null,
        // has jobs, in ascending order.
        String sql="select distinct day from app_m2_sch_job";
        sql+=" where ";
        sql+=" wo = :wo ";
        sql+=" and wi = :wi ";
        if(seq!=null){
             sql+=" and seq= :seq ";
        }
        sql+=" order by day";
        HashMap<String,Object> param=new HashMap<String,Object>();
        param.put("wo",wo);
        param.put("wi",wi);
        if(seq!=null){
            param.put("seq",seq);
        }
        Collection<Map> maps=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        ArrayList<Date> result=new ArrayList<Date>();
        for(Map map:maps){
            Date date=(Date)map.get("day");
            result.add(date);
        }
        return result;
    }

    /**
     * Totals job_time per scheduled work center over every job not yet FINISHED, on any day.
     */
    public static HashMap<String,Integer> findWcTotalScheduledTime() throws ServerActionException{
        String sql="select sch_wc, sum(job_time) as time from app_m2_sch_job";
        sql+=" where ";
        sql+=" op_state <> "+OPERATE_STATE_FINISHED;
        sql+=" group by sch_wc ";
        sql+=" order by sch_wc ";

        HashMap<String,Object> param=new HashMap<String,Object>();

        Collection<Map> maps=server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        HashMap<String,Integer> result=new HashMap<String,Integer>();

        for(Map map:maps){
                String wc=(String)map.get("sch_wc");
                Integer time=((BigDecimal)map.get("time")).intValue();
                result.put(wc,time);
        }
       return result;

    }


    /**
     * Both weekday checks use the default Calendar, so the result follows the JVM's default time
     * zone.
     */
    public static boolean isSunday(Date date){
        Calendar c=Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek=c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek==Calendar.SUNDAY;
    }
    public static boolean isSaturday(Date date){
        Calendar c=Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek=c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek==Calendar.SATURDAY;
    }

   /**
    * 
    * @param from Set null if no lower limit
    * @param to Set null if no upper limit
    * @return Map[key=date, value=desc]
    * @throws ServerActionException 
    */
    public static HashMap<String,String> getCalendarDays(Date from,Date to,int type) throws ServerActionException {
        // Both bounds are optional. Dates are compared after date() on date_id, so stored times do
        // not matter. Keys are the date_id strings exactly as stored.
        String sql="select date_id, name ";
        sql+=" from app_m2_sch_cal";
        sql+=" where type = "+type;
        if(from!=null){
            sql+=" and date(date_id) >= '"+getDateStringWithoutTime(from)+"'";   
        }
        if(to!=null){
            sql+=" and date(date_id) <= '"+getDateStringWithoutTime(to)+"'";
        }
        HashMap<String,Object> params=new HashMap<String,Object>();
        Collection<Map> data=server.findAppDataBySql(sql,params,0,Integer.MAX_VALUE);
        HashMap<String,String> result = new HashMap<String,String>();
        if(data!=null){
            for(Map map:data){
                String id=(String)map.get("date_id");
                String name=(String)map.get("name");
                result.put(id,name);
            }
        }
        return result;
    }


    public static void removeCalendarDay(Date date) throws ServerActionException {
        String sql="delete from app_m2_sch_cal";
        // Removes the calendar entry for that day's yyyy-MM-dd key, whatever its type.
        sql+=" where date_id = '"+getDateStringWithoutTime(date)+"'";
        HashMap<String,Object> params=new HashMap<String,Object>();
        server.updateAppData(sql,params);
    }

    public static void addCalendarDay(Date date,String name,int type) throws ServerActionException {
        // Upsert by date: an existing entry gets its type and name overwritten, otherwise a new
        // row is inserted. A null name is stored as "".
        if(name==null){
            name="";
        }
        String sql="select date_id from app_m2_sch_cal";
        sql+=" where date_id = '"+getDateStringWithoutTime(date)+"'";
        HashMap<String,Object> params=new HashMap<String,Object>();
        Collection<Map> data=server.findAppDataBySql(sql,params,0,Integer.MAX_VALUE);
        if(data!=null&&data.size()>0){
            sql=" update app_m2_sch_cal";
            sql+=" set type = "+type+", ";
            sql+=" name = :name";
            sql+=" where date_id = '"+getDateStringWithoutTime(date)+"'";
        }else{
            sql=" insert into app_m2_sch_cal";
            sql+=" (date_id, name, type) values (";
            sql+=" '"+getDateStringWithoutTime(date)+"', ";
            sql+=" :name, ";
            sql+=type+")";
        }
        params.put("name",name);
        server.updateAppData(sql,params);
    }

    public static Collection<WorkCenterVO> findWorkCenters()
            throws ServerActionException {
        // Calls the manufacturing server with an empty work-center number and no row limit.
        Collection<WorkCenterVO> wcs = ManServerActionManager.getInstance().findWorkCenterByWcNumber("", 0,
                Integer.MAX_VALUE);
        return(wcs);
    }


    /**
     * Get obselete job count
     * Jobs which are linked to clsoed wos in future
     */
    public static int getObsoleteJobCount() throws ServerActionException {
        // Counts jobs dated after today whose item status is neither OPEN nor SETUP. A job with no
        // matching woi row has a NULL status, so both comparisons fail and it is not counted. The
        // count is parsed from the result text after removing the "total" label.
        String sql = "select count(*) as total from ";
        sql += "app_m2_sch_job as job ";
        sql += " left join woi on ";
        sql += "(job.wo=woi.wo and job.wi=woi.wi)";
        sql += " where 1=1";
        sql += " and (woi.status<>'OPEN' and woi.status<>'SETUP')";
        sql += " and day > '" + getDateString(BB2TimeFactory.getBB2Time()) + "'";
        Object result = server.queryBySql(sql);
        String resultString = result.toString();
        resultString = resultString.replaceAll("total", "");
        resultString = resultString.trim();
        return Integer.valueOf(resultString);
    }

    /**
     * Mark jobs as finished
     * Jobs which are linked to closed wos
     */
    public static void finishJobsWoClosed() throws ServerActionException {
        // Marks jobs FINISHED on every date, past or future, once their item is no longer OPEN or
        // SETUP.
        String sql = "update ";
        sql += "app_m2_sch_job as job ";
        sql += " left join woi on ";
        sql += "(job.wo=woi.wo and job.wi=woi.wi)";
        sql += " set job.op_state= "+OPERATE_STATE_FINISHED;
        sql += " where 1=1";
        sql += " and (woi.status<>'OPEN' and woi.status<>'SETUP')";
        server.executeSql(sql);
    }
    
    public static void removeObsoleteJobs() throws ServerActionException {
        // Deletes the same future jobs that getObsoleteJobCount counts.
        String sql = "delete job.* from ";
        sql += "app_m2_sch_job as job ";
        sql += " left join woi on ";
        sql += "(job.wo=woi.wo and job.wi=woi.wi)";
        sql += " where 1=1";
        sql += " and (woi.status<>'OPEN' and woi.status<>'SETUP')";
        sql += " and day > '" + getDateString(BB2TimeFactory.getBB2Time()) + "'";
        server.executeSql(sql);
    }

    public static boolean hasOverdueJobs() throws ServerActionException {
        // Overdue means dated before today and not FINISHED, the same rule findOverdueJobs and
        // getOverdueJobCount use.
        String sql = "select count(*) as total from ";
        sql += "app_m2_sch_job where ";
        sql += " day < '" + getDateString(BB2TimeFactory.getBB2Time()) + "'";
        sql += " and op_state<>"+OPERATE_STATE_FINISHED;
        Object result = server.queryBySql(sql);
        String resultString = result.toString();
        resultString = resultString.replaceAll("total", "");
        resultString = resultString.trim();

        int count = Integer.valueOf(resultString);
        return count > 0;
    }


    /**
     * Find overdueJobs
     * @param firstIndex
     * @param maxLength
     * @throws ServerActionException
     */
    public static Collection<JobReviewVO> findOverdueJobs(int firstIndex,int maxLength) throws ServerActionException{
        // Paged list of overdue jobs, ordered by day, then work center, then index. It applies the
        // same filter as getOverdueJobCount so the two can drive one paged table.
        String todayDateString = getDateString(BB2TimeFactory.getBB2Time());
        String sql = "select job.id, job.job_index, ";
        sql += " job.sch_wc as wc_id, ";
        sql += " wc.description as wc_description, ";
        sql += " woi.pn, woi.pa, woi.pn_from, woi.description as part_description, ";
        sql += " job.job_time, ";
        sql += " time.job_time_used as job_time_used, ";
        sql += " job.day, ";
        sql += " job.wo, job.wi, job.seq, ";
        sql += " job.op_state, job.op_last_begin_time, ";
        sql += " job.sch_state, ";
        sql += " job.op_last_emp_id, ";
        sql += " emp.user_name as emp_name, ";
        sql += " time.job_time_used, ";
        sql += " job.comments ";
        sql += " from app_m2_sch_job as job ";
        sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
        sql += " left join wc as wc on (wc.wc=job.sch_wc) ";
        sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql += " left join (select job_id, sum(time_to_sec(end_time)-time_to_sec(begin_time)) as job_time_used ";
        sql += " from app_m2_sch_time group by job_id) as time on time.job_id=job.id ";
        sql += " where job.day < '" + todayDateString + "' ";
        sql += " and job.op_state <> "+OPERATE_STATE_FINISHED;
        sql += " order by day, job.sch_wc, job_index";
        HashMap<String,Object> param = new HashMap<String,Object>();
        Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
        if(data!=null){
            ArrayList<JobReviewVO> result = new ArrayList<JobReviewVO>();
            for(Map map : data){
                JobReviewVO vo = new JobReviewVO();

                vo.setIndex((Integer) map.get("job_index"));

                vo.setWorkOrderNumber((String) map.get("wo"));
                vo.setWorkOrderItemNumber((String) map.get("wi"));
                vo.setSeqNumber((String) map.get("seq"));
                vo.setPartNumber((String) map.get("pn"));
                vo.setPartType((String) map.get("pa"));
                vo.setPartFrom(((String) map.get("pn_from")));
                vo.setPartDescription(((String) map.get("part_description")));

                vo.setScheduledState((Integer) map.get("sch_state"));
                vo.setOperateState((Integer) map.get("op_state"));
                vo.setLastBeginTime((Date) map.get("op_last_begin_time"));
                long usedTime = 0;
                if (map.get("job_time_used") != null) {
                    usedTime = (Double.valueOf(map.get("job_time_used").toString()).longValue()) * 1000;
                }
                vo.setUsedTime(usedTime);

                vo.setScheduledDate((Date) map.get("day"));
                vo.setLastEmployeeID((String) map.get("op_last_emp_id"));
                vo.setLastEmployeeName((String) map.get("emp_name"));
                String id = map.get("id").toString();
                vo.setJobID(id);
                String workCenterID = map.get("wc_id").toString();
                vo.setWorkCenterID(workCenterID);
                vo.setJobTime((Integer) map.get("job_time"));
                vo.setComments((String) map.get("comments"));
                vo.setWorkCenterName((String) map.get("wc_description"));
                result.add(vo);
            }
            return result;
        }
        return null;
    }
    public static int getOverdueJobCount() throws ServerActionException {
        // The count is read from queryBySql's text form with the "total" label stripped; the param
        // map is not passed.
        String todayDateString = getDateString(BB2TimeFactory.getBB2Time());
        String sql="select count(*) as total";
        sql+=" from app_m2_sch_job as job ";
        sql+= " where job.day < '" + todayDateString + "' ";
        sql += " and job.op_state <> "+OPERATE_STATE_FINISHED;
        HashMap<String,Object> param = new HashMap<String,Object>();
        Object result = server.queryBySql(sql);
        String resultString = result.toString();
        resultString = resultString.replaceAll("total", "");
        resultString = resultString.trim();
        int count = Integer.valueOf(resultString);
        return count;
    }

    /**
     * Lists unpicked OPEN or SETUP items. dateType must be non-null: "DUEDATE" filters delivery,
     * "STARTDATE" filters start_date, and anything else applies no date filter. Date bounds are
     * exclusive, and partNumberLike gets a trailing % so it matches as a prefix. Keep the filters
     * identical to getPickWorkOrderItemCount so page counts agree.
     */
    public static Collection<WorkOrderItemListResult> findPickWorkOrderItems(
            String dateType,Date fromDate,Date toDate,
            String partNumberLike,String partType,String vendorID,String project,
            int firstIndex,int maxLength) throws ServerActionException{
        String sql="select woi.*, wo.id as vendor_id, wo.project ";
        sql+=" from woi ";
        sql+=" left join wo on (wo.wo=woi.wo) ";
        sql+=" where 1=1 ";
        sql+=" and (woi.status = 'OPEN' or woi.status = 'SETUP') ";
        sql+=" and app_m2_sch_pick = false ";
        HashMap<String,Object> param=new HashMap<String,Object>();
        if(dateType.equalsIgnoreCase("DUEDATE")){
            if(fromDate!=null){
                sql+=" and woi.delivery > '"+getDateString(fromDate)+"'";   
            }
            if(toDate!=null){
                sql+=" and woi.delivery < '"+getDateString(toDate)+"'";          
            }
        }
        if(dateType.equalsIgnoreCase("STARTDATE")){
            if(fromDate!=null){
                sql+=" and woi.start_date > '"+getDateString(fromDate)+"'";   
            }
            if(toDate!=null){
                sql+=" and woi.start_date < '"+getDateString(toDate)+"'";          
            }
        }
        if(partNumberLike!=null&&!partNumberLike.trim().isEmpty()){
            sql+=" and woi.pn like :partNumberLike ";
            param.put("partNumberLike",partNumberLike+"%");
        }
        if(partType!=null&&!partType.trim().isEmpty()){
            sql+=" and woi.pa = :partType ";
            param.put("partType",partType);
        }
        if(vendorID!=null&&!vendorID.trim().isEmpty()){
            sql+=" and wo.id= :vendorID ";
            param.put("vendorID",vendorID);
        }
        if(project!=null&&!project.trim().isEmpty()){
            sql+=" and wo.project= :project ";
            param.put("project",project);
        }
        sql+=" order by woi.delivery, woi.wo, woi.wi";
        Collection<Map> data=server.findAppDataBySql(sql,param,firstIndex,maxLength);
        if(data!=null){
            ArrayList<WorkOrderItemListResult> result=new ArrayList<WorkOrderItemListResult>();
            for(Map map:data){
                WorkOrderItemListResult vo = new WorkOrderItemListResult();
                vo.setWoItemPk(new WorkOrderItemPK((String)map.get("wo"),(String)map.get("wi")));
                vo.setPartPk(new PartPK((String)map.get("pn"),(String)map.get("pa")));
                vo.setPartFrom((String)map.get("pn_from"));
                vo.setPartDesc((String)map.get("description"));
                vo.setQty((BigDecimal)map.get("qty"));
                vo.setAsm((BigDecimal)map.get("asm"));
                vo.setVendorId((String)map.get("vendor_id"));
                vo.setProject((String)map.get("project"));
                vo.setDueDate((Date)map.get("delivery"));
                vo.setStatus((String)map.get("status"));
                vo.setMfgStatus((String)map.get("man_status"));
                vo.setComments((String)map.get("comments"));
                vo.setNotes((String)map.get("notes"));
                result.add(vo);
            }
            return result;
        }
        return null;
    }

    /**
     * Counts rows under exactly the same filters as findPickWorkOrderItems.
     */
    public static int getPickWorkOrderItemCount(
            String dateType,Date fromDate,Date toDate,
            String partNumberLike,String partType,String vendorID,String project) throws ServerActionException{
        String sql="select count(*) as total";
        sql+=" from woi ";
        sql+=" left join wo on (wo.wo=woi.wo) ";
        sql+=" where 1=1 ";
        sql+=" and (woi.status = 'OPEN' or woi.status = 'SETUP') ";
        sql+=" and app_m2_sch_pick = false ";
        HashMap<String,Object> param=new HashMap<String,Object>();
        if(dateType.equalsIgnoreCase("DUEDATE")){
            if(fromDate!=null){
                sql+=" and woi.delivery > '"+getDateString(fromDate)+"'";   
            }
            if(toDate!=null){
                sql+=" and woi.delivery < '"+getDateString(toDate)+"'";          
            }
        }
        if(dateType.equalsIgnoreCase("STARTDATE")){
            if(fromDate!=null){
                sql+=" and woi.start_date > '"+getDateString(fromDate)+"'";   
            }
            if(toDate!=null){
                sql+=" and woi.start_date < '"+getDateString(toDate)+"'";          
            }
        }
        if(partNumberLike!=null&&!partNumberLike.trim().isEmpty()){
            sql+=" and woi.pn like :partNumberLike ";
            param.put("partNumberLike",partNumberLike+"%");
        }
        if(partType!=null&&!partType.trim().isEmpty()){
            sql+=" and woi.pa = :partType ";
            param.put("partType",partType);
        }
        if(vendorID!=null&&!vendorID.trim().isEmpty()){
            sql+=" and wo.id= :vendorID ";
            param.put("vendorID",vendorID);
        }
        if(project!=null&&!project.trim().isEmpty()){
            sql+=" and wo.project= :project ";
            param.put("project",project);
        }

        int count = queryTotal(sql, param);
        return count;
    }

    /**
     * Fails unless the current user has the SYSTEM_ADMINISTRATOR role
     * 
     * @throws ServerActionException 
     */
    public static void ensureSystemAdministrator() throws ServerActionException{
        // Counts role rows that give the current client user SYSTEM_ADMINISTRATOR; zero rows
        // raises the exception.
        String sql="select count(*) from user_role ";
        sql+=" where 1=1 ";
        sql+=" and username=:username ";
        sql+=" and role_id = 'SYSTEM_ADMINISTRATOR'";
        HashMap<String,Object> param=new HashMap<String,Object>();
        param.put("username",ClientContext.getUserName());
        int count=server.getAppDataCountBySql(sql,param);
        if(count<=0){
            String message="Permission insufficient. For users with role SYSTEM_ADMINISTRATOR only.";
            throw new ServerActionException(message);
        }
    }

    /**
     * getRGB packs alpha into the top byte, so its first two hex digits are dropped. Example:
     * Color(255,160,0) gives ffffa000, then ffa000, and finally "#FFA000".
     */
    public static String getHtmlColorString(Color color){
        String colorString=Integer.toHexString(color.getRGB());
        colorString=colorString.substring(2,colorString.length());
        colorString="#"+colorString.toUpperCase();
        return colorString;
    }

    /**
     * Returns null for any value outside the four OPERATE_STATE constants.
     */
    public static String getOperateStateString(int operateState) {
        if (operateState == OPERATE_STATE_WAITING) {
            return "PENDING";
        } else if (operateState == OPERATE_STATE_RUNNING) {
            return "RUNNING";
        } else if (operateState == OPERATE_STATE_STOPPED) {
            return "STOPPED";
        } else if (operateState == OPERATE_STATE_FINISHED) {
            return "FINISHED";
        }
        return null;
    }

    /**
     * Long text for tooltips; an unknown state gives null.
     */
    public static String getScheduledStateString(int scheduledState) {
        if (scheduledState == SCHEDULE_STATE_NO_WI) {
            return "No Working Instruction";
        } else if (scheduledState == SCHEDULE_STATE_UNSCHEDULED) {
            return "Not Scheduled";
        } else if (scheduledState == SCHEDULE_STATE_OK) {
            return "Scheduled. Work Order Will In Time";
        }else if(scheduledState == SCHEDULE_STATE_INDETERMINATE_DELAY){
            return "Scheduled. Work Order Delay Level - INDETERMINATE";
        }else if(scheduledState == SCHEDULE_STATE_DISASTER_DELAY){
            return "Scheduled. Work Order Delay Level - DISASTER";
        } else if (scheduledState == SCHEDULE_STATE_CRITICAL_DELAY) {
            return "Scheduled. Work Order Delay Level - CRITICAL";
        } else if (scheduledState == SCHEDULE_STATE_MAJOR_DELAY) {
            return "Scheduled. Work Order Delay Level - MAJOR";
        } else if (scheduledState == SCHEDULE_STATE_MINOR_DELAY) {
            return "Scheduled. Work Order Delay Level - MINOR";
        } else if (scheduledState == SCHEDULE_STATE_WARNING_DELAY) {
            return "Scheduled. Work Order Delay Level - WARNING";
        }else {
            return null;
        }
    }
    
    /**
     * Any state other than NO_WI, UNSCHEDULED and OK is looked up in scheduledStateDays and
     * unboxed, so it must be one of the delay states. Example: 700 gives "Will Delay > 7 Days".
     */
    public static String getScheduledStateDescription(int scheduledState){
        if(scheduledState==SCHEDULE_STATE_NO_WI){
            return "NO W.I.";
        }else  if(scheduledState==SCHEDULE_STATE_UNSCHEDULED){
            return "Unscheduled";
        }else if(scheduledState==SCHEDULE_STATE_OK){
            return "Will On Time";
        }else{
            int day=scheduledStateDays.get(scheduledState);
            return "Will Delay > "+day+" Days";
        }
    }
    /**
     * Same mapping as getScheduledStateDescription except for the NO_WI and UNSCHEDULED texts.
     */
    public static String getScheduledStateShortString(int scheduledState) {
        if(scheduledState==SCHEDULE_STATE_NO_WI){
            return "NO WI";
        }else  if(scheduledState==SCHEDULE_STATE_UNSCHEDULED){
            return "Not Scheduled";
        }else if(scheduledState==SCHEDULE_STATE_OK){
            return "Will On Time";
        }else{
            int day=scheduledStateDays.get(scheduledState);
            return "Will Delay > "+day+" Days";
        }
    }
    
    /**
     * Both lookups return null for a state not present in their map.
     */
    public static Color getScheduledStateColor(int scheduledState){
        return scheduledStateColors.get(scheduledState);
    }
    
    public static String getScheduledStateName(int scheduledState){
        return scheduledStateNames.get(scheduledState);
    }
    
    
    /**
     * Formats a duration in milliseconds. Example: 93,784,000 gives "1 Days 02:03:04". With zero
     * days the leading part is empty and is trimmed off. -61,000 gives "-00:01:01".
     */
    public static String getTimeClockString(long time) {
        boolean negative = time < 0;
        if (negative) {
            time = -time;
        }
        int seconds = (int) ((time / 1000) % 60);
        int minutes = (int) ((time / 1000 / 60) % 60);
        int hours = (int) ((time / 1000 / 60 / 60) % 24);
        int days = (int) (time / 1000 / 60 / 60 / 24);
        String secString = seconds >= 10 ? seconds + "" : "0" + seconds;
        String minString = minutes >= 10 ? minutes + "" : "0" + minutes;
        String hourString = hours >= 10 ? hours + "" : "0" + hours;
        String dayString = days > 0 ? days + " Days" : "";
        String result = dayString + " " + hourString + ":" + minString + ":" + secString;
        result = result.trim();
        if (negative) {
            result = "-" + result;
        }
        return result;
    }

    public static String getTimeString(Date time) {
        if (time != null) {
            // A new SimpleDateFormat is made on each call because one instance is not safe to
            // share between threads. Null gives "".
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        }
        return "";
    }

    public static String getDateString(Date date) {
        if (date != null) {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        return "";
    }
    /**
     * A parse failure prints the stack trace and returns null, just as null input does.
     */
    public static Date getDateByString(String dateString){
        if(dateString!=null){
            try {
                Date date=new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Literal, non-regex replacement of every occurrence, scanning left to right. Example: "a.b.c"
     * with "." and "/" gives "a/b/c". An empty or null from returns source unchanged; source
     * itself must be non-null.
     */
    public static String replaceString(String source,String from,String to) {
        if (from == null || from.equals("")) {
            return source;
        }
        String strDest = "";
        int intFromLen = from.length();
        int intPos;

        while ((intPos = source.indexOf(from)) != -1) {
            strDest = strDest + source.substring(0, intPos);
            strDest = strDest + to;
            source = source.substring(intPos + intFromLen);
        }
        strDest = strDest + source;
        return strDest;
    }


    /**
     * Get job recorded time
     * 
     * @return recorded time entries of the job
     **/
    public static Collection<TimeVO> getJobTimes(String jobID) throws ServerActionException {
        // Reads every recorded time entry of one job. The numeric ids go through Number, whatever
        // integer type the driver returns, and time_detail_id stays null when no time detail is
        // linked.
        String sql = "select time.id as time_id, time_detail_id, emp_id, user_name, begin_time, end_time ";
        sql += " from app_m2_sch_time as time ";
        sql += " left join emp_id as emp on (emp.id=time.emp_id) ";
        sql += " where time.job_id=:jobID";

        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("jobID", jobID);

        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeVO> result = new ArrayList<TimeVO>();

        if (data != null) {
            for (Map map : data) {
                Long id = (Long) ((Number) map.get("time_id")).longValue();
                String employeeID = (String) map.get("emp_id");
                String employeeName = (String) map.get("user_name");
                Date beginTime = (Date) map.get("begin_time");
                Date endTime = (Date) map.get("end_time");
                Long timeDetailID=null;
                if(map.get("time_detail_id")!=null){
                     timeDetailID = (Long) ((Number) map.get("time_detail_id")).longValue();
                }
                TimeVO vo = new TimeVO(id);
                vo.setEmployeeID(employeeID);
                vo.setEmployeeName(employeeName);
                vo.setBeginTime(beginTime);
                vo.setJobID(jobID);
                vo.setEndTime(endTime);
                vo.setTimeDetailID(timeDetailID);
                result.add(vo);
            }
        }
        return result;
    }



    /**
     * Start job
     * 
     * @throws ServerActionException
     */
    public static Date startJob(String jobID,String employeeID) throws ServerActionException {
        // The state is set first and then the begin time and employee are stamped with the same
        // BB2 time that is returned. The current state is not checked first.
        updateJobOperateState(jobID, OPERATE_STATE_RUNNING);
        Date time = BB2TimeFactory.getBB2Time();
        updateJobLastBeginInfo(jobID, time, employeeID);
        return time;
    }

    /**
     * Stop job
     * 
     * @throws ServerActionException
     */
    public static Date stopJob(String jobID,String employeeID,String setupOrRun,BigDecimal finishedQty,BigDecimal rejectedQty,String comments) throws ServerActionException {
        // Add time
        Date time = BB2TimeFactory.getBB2Time();
        // addTime must run while the job's last begin time is still set, since it measures from
        // that time and then clears it. Only after that is the state changed to STOPPED.
        addTime(jobID, time, employeeID, setupOrRun, finishedQty, rejectedQty, comments);
        updateJobOperateState(jobID, OPERATE_STATE_STOPPED);
        return time;
    }

    /**
     * Unstart job
     * 
     * 
     * @throws ServerActionException
     */
    public static void unstartJob(String jobID,String employeeID) throws ServerActionException {
        // Returns the job to WAITING and blanks its begin time without recording any time entry.
        updateJobOperateState(jobID, OPERATE_STATE_WAITING);
        updateJobLastBeginInfo(jobID, null,employeeID);
    }

    /**
     * Finish job
     * 
     * 
     * @throws ServerActionException
     */
    public static Date finishJob(String jobID,String employeeID,String setupOrRun,BigDecimal finishedQty,BigDecimal rejectedQty,String comments) throws ServerActionException {
        // Add time
        Date time = BB2TimeFactory.getBB2Time();
        // Same time recording as stopJob; it then sets FINISHED and stores the closing comments on
        // the job.
        addTime(jobID, time, employeeID,setupOrRun,finishedQty,rejectedQty,comments);
        updateJobOperateState(jobID, OPERATE_STATE_FINISHED);
        updateJobComments(jobID,comments);
        return time;
    }

    /**
     * Unfinish job jobm OperateState -> Stopped
     * 
     * @throws ServerActionException
     */
    public static void reopenJob(String jobID) throws ServerActionException {
        // A job id that getJob cannot find is ignored without error; an existing job must be
        // FINISHED, and it goes back to STOPPED.
        Map map = getJob(jobID);
        if (map != null) {
            JobHelper helper = new JobHelper(map);
            if (helper.getOperateState() != OPERATE_STATE_FINISHED) {
                throw new ServerActionException("Only finished job can be unfinished");
            }
            updateJobOperateState(jobID, OPERATE_STATE_STOPPED);
        }
    }

    /**
     * Move to today
     * 
     * @throws ServerActionException
     */
    public static void moveJobToToday(String jobID,String comments) throws ServerActionException {
        // Passes the current BB2 time; updateJobDate keeps only its yyyy-MM-dd part.
        moveJob(jobID, BB2TimeFactory.getBB2Time(),comments);
    }

    /**
     * Move to tommorrow
     * 
     * @throws ServerActionException
     */
    public static void moveJobToTomorrow(String jobID,String comments) throws ServerActionException {
        // Now plus 24 hours, stored as that date's yyyy-MM-dd.
        moveJob(jobID, new Date(BB2TimeFactory.getBB2Time().getTime() + ONE_DAY),comments);
    }

    /**
     * Move to date
     * 
     * @throws ServerActionException
     */
    public static void moveJob(String jobID,Date newDate,String comments) throws ServerActionException {
        // Date and comments are two separate updates, and each checks first that the job exists.
        updateJobDate(jobID, newDate);
        updateJobComments(jobID, comments);
    }

    // Move to date
    private static void updateJobDate(String jobID,Date newDate) throws ServerActionException {
        // Every private update below checks existence first, so a missing id raises
        // ServerActionException instead of silently updating nothing.
        checkJobExists(jobID);
        String sql = "update app_m2_sch_job";
        sql += " set day=:day where id=:jobID";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("day", getDateString(newDate));
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }

    private static void updateJobOperateState(String jobID,int operateState) throws ServerActionException{
        checkJobExists(jobID);
        String sql = "update app_m2_sch_job";
        sql += " set op_state=:operateState where id=:jobID";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("operateState", operateState);
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }
    private static void updateJobComments(String jobID,String comments) throws ServerActionException {
        checkJobExists(jobID);
        String sql = "update app_m2_sch_job";
        sql += " set comments=:comments where id=:jobID";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("comments", comments);
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }
    /**
     * A null begin time is written as an empty string. The employee column is only updated when an
     * id is given, so passing null keeps the previous last employee.
     */
    private static void updateJobLastBeginInfo(String jobID,Date lastBeginTime,String lastEmployeeID)
            throws ServerActionException {
        checkJobExists(jobID);
        String timeString = "";
        if (lastBeginTime != null) {
            timeString = getTimeString(lastBeginTime);
        }
        String sql = "update app_m2_sch_job";
        sql += " set op_last_begin_time=:timeString ";
        if(lastEmployeeID!=null){
            sql+=" , op_last_emp_id=:lastEmployeeID ";
        }
        sql+=" where id=:jobID";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("timeString", timeString);
        if(lastEmployeeID!=null){
            param.put("lastEmployeeID", lastEmployeeID);
        }
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }

    // Check if job exists
    private static void checkJobExists(String jobID) throws ServerActionException {
        // Asks for at most one row and throws when no job has the id.
        String sql = " select id from ";
        sql += "app_m2_sch_job";
        sql += " where id = :jobID";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, 1);
        if (data != null && !data.isEmpty()) {
            return;
        }
        throw new ServerActionException("Job with id '" + jobID + "' not exists");
    }





    // Add recorded time for job
    private static void addTime(String jobID,Date finishTime,String employeeID,String setupOrRun,BigDecimal finishedQty, BigDecimal rejectedQty, String comments) throws ServerActionException {
        // Does nothing when the job has no last begin time, so stopping a job that was never
        // started records no time. Otherwise it reads the job, item and order and adds a
        // work-order time detail. It then inserts an app_m2_sch_time row linked to that detail's
        // id and finally clears the begin time. The detail must be added first because its id is
        // needed for the insert.
        checkJobExists(jobID);
        Date lastBeginTime = getJobLastBeginTime(jobID);
        if (lastBeginTime != null) {
            String beginTimeString = getTimeString(lastBeginTime);
            String endTimeString = getTimeString(finishTime);
            JobHelper helper = new JobHelper(getJob(jobID));
            
            WorkOrderItemPK pk = new WorkOrderItemPK(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber());
            WorkOrderItemVO woi = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(pk);
            WorkOrderVO wo = WorkOrderServerActionManager.getInstance().getWorkOrderByWo(helper.getWorkOrderNumber());
            WorkOrderItemTimeDetailVO detailVO = new WorkOrderItemTimeDetailVO();
            detailVO.setComments(comments);
            detailVO.setCost(BigDecimal.ZERO);
            detailVO.setDescription(helper.getPartDescription());
            detailVO.setEmployee(HRServerActionManager.getInstance().getEmployeeSelf().getUserName());
            detailVO.setEmployeeId(employeeID);
            detailVO.setEmployeeLaborCost(false);
            // setupOrRun must be non-null. Estimated hours are set only for SETUP or RUN, each
            // taken from the helper's figure divided by 60.
            if(setupOrRun.equalsIgnoreCase("SETUP")){
                detailVO.setEstHours(new BigDecimal(helper.getSeqEstSetupTime() / 60.0));
            }
            if(setupOrRun.equalsIgnoreCase("RUN")){
                detailVO.setEstHours(new BigDecimal(helper.getSeqEstRunTime() / 60.0));
            }
            detailVO.setWcActivity(setupOrRun);
            detailVO.setWorkCenter(helper.getWorkCenter());
            // Elapsed wall time between the stored begin and this finish; for example 08:00 to
            // 10:30 gives 2.5.
            BigDecimal hours = getTimeDetailHours(lastBeginTime, finishTime);
            detailVO.setHours(hours);
            detailVO.setPartFrom(woi.getPartFrom());
            detailVO.setPartNumber(helper.getPartNumber());
            detailVO.setPartType(helper.getPartType());
            if (finishedQty != null) {
                detailVO.setQty(finishedQty);
            }
            if (rejectedQty != null) {
                detailVO.setReject(rejectedQty);
            }
            detailVO.setTimeOff(finishTime);
            detailVO.setTimeOn(lastBeginTime);
            detailVO.setRevision(woi.getRevision());
            detailVO.setUnit(woi.getPartUnit());
            detailVO.setVendorId(wo.getVendorId());
            detailVO.setWorkCenter(helper.getWorkCenter());
            detailVO.setWorkInstructionSequence(helper.getSeqNumber());
            detailVO.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            detailVO.setWorkOrderNumber(helper.getWorkOrderNumber());

            //Add wo time detail
            detailVO = WorkOrderServerActionManager.getInstance().addWorkOrderItemTimeDetail(detailVO);
            // Id of the time detail just created, stored below so the app time row points at it.
            Long timeDetailID = detailVO.getIi();
            //Add app time
            String sql = "insert into app_m2_sch_time";
            sql += " (job_id, time_detail_id, begin_time, end_time, emp_id) ";
            sql += " VALUES ";
            sql += " (:jobID, :timeDetailID, :beginTimeString, :endTimeString, ";
            // Without an employee id the SQL holds the literal null, while the parameter map still
            // carries a null value.
            if (employeeID != null) {
                sql += " :employeeID ";
            } else {
                sql += " null ";
            }
            sql += " )";

            HashMap<String,Object> param = new HashMap<String,Object>();
            param.put("jobID", jobID);
            param.put("timeDetailID", timeDetailID);
            
            param.put("beginTimeString", beginTimeString);
            param.put("endTimeString", endTimeString);
            
            param.put("employeeID", employeeID != null ? employeeID.trim() : null);

            server.updateAppData(sql, param);
            // Update lastBeginTime
            updateJobLastBeginInfo(jobID, null,employeeID);
        }
    }

    // Get last begin time
    private static Date getJobLastBeginTime(String jobID) throws ServerActionException {
        // checkJobExists has already ensured a row exists, so the first row is read directly.
        checkJobExists(jobID);
        String sql = "select ";
        sql += " job.op_last_begin_time ";
        sql += " from app_m2_sch_job as job ";
        sql += " where job.id=:jobID";
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, 1);
        if (data != null) {
            Map record = data.iterator().next();
            Date lastBeginTime = (Date) record.get("op_last_begin_time");
            return lastBeginTime;
        }
        return null;
    }

    /**
     * Get off days config data
     * 
     * @throws ServerActionException
     */
    public static int[] getConfOffDays() throws ServerActionException {
        // Parses a comma-separated property into ints. Blank and non-numeric entries are skipped,
        // so "1,7,,x" gives [1, 7]. A missing property gives an empty array.
        String confOffDays = server.getAppProperty("app_m2_sch_conf_offdays");
        if (confOffDays != null) {
            String[] splits = confOffDays.split(",");
            ArrayList<Integer> offDays = new ArrayList<Integer>();
            for (int i = 0; i < splits.length; i++) {
                if (splits[i] != null && !splits[i].trim().isEmpty()) {
                    try {
                        int day = Integer.valueOf(splits[i]);
                        offDays.add(day);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            int[] result = new int[offDays.size()];
            for (int i = 0; i < offDays.size(); i++) {
                result[i] = offDays.get(i);
            }
            return result;
        }
        return new int[0];
    }

    /**
     * Joins with commas and no spaces, the format getConfOffDays reads back; an empty array stores
     * "".
     */
    public static void saveConfOffDays(int[] days) throws ServerActionException {
        String value = "";
        for (int i = 0; i < days.length; i++) {
            value += days[i] + "";
            if (i < days.length - 1) {
                value += ",";
            }
        }
        server.setAppProperty("app_m2_sch_conf_offdays", value);
    }

    public static void saveSeqTimePolicy(int policy) throws ServerActionException {
        String value = "" + policy;
        server.setAppProperty("app_m2_sch_conf_seq_time_policy", value);
    }

    /**
     * Defaults to 8 when the property is absent. Unparsable text is wrapped in
     * ServerActionException rather than replaced by the default.
     */
    public static int getWorkingDayHour() throws ServerActionException {
        String workdayHous = server.getAppProperty("app_m2_sch_conf_workday_hours");
        if (workdayHous != null) {
            try {
                int result = Integer.valueOf(workdayHous);
                return result;
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        } else {
            return 8;
        }
    }

    /**
     * The default 2 is SEQ_TIME_AVG_OR_EST. Unparsable text raises ServerActionException.
     */
    public static int getSeqTimePolicy() throws ServerActionException {
        String policy = server.getAppProperty("app_m2_sch_conf_seq_time_policy");
        if (policy != null) {
            try {
                int result = Integer.valueOf(policy);
                return result;
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        } else {
            return 2;
        }
    }

    /**
     * Get current user's working centers
     * 
     * @return
     * @throws ServerActionException
     */
    public static Collection<WorkCenterBasicVO> findMyWorkCenters() throws ServerActionException {
        // Resolves the client user to an employee reference id, then lists that employee's
        // assigned work centers with today's job count per center. If no reference id is found,
        // the where clause is left out and every assignment row of every employee is returned. A
        // non-blank wcg_flag marks a group, and a center with no jobs today leaves the job count
        // unset.
        String userName = ClientContext.getUserName();
        String subSql="select sch_wc, count(sch_wc) as job_count, day ";
        subSql+=" from app_m2_sch_job";
        subSql+=" where day='"+SchUtil.getDateString(BB2TimeFactory.getBB2Time())+"' ";
        subSql+=" group by sch_wc ";
        String sql="select ref_id from bizbox_user where username=:username";

        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("username", userName);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        String empID = null;
        if (data != null && data.size() > 0) {
            Map map = data.iterator().next();
             empID = (String) map.get("ref_id");
        }

        sql = "select assn.wc_id, wc.description, wc.wcg_flag, assn.emp_id, jobs.job_count as job_count ";
        sql += " from app_m2_sch_assn as assn ";
        sql += " left join wc as wc on wc.wc=assn.wc_id ";
        sql+=" left join ("+subSql+") as jobs on wc.wc=jobs.sch_wc ";
        if(empID!=null){
            sql += " where assn.emp_id=:empID";
        }
        param = new HashMap<String,Object>();
        if(empID!=null){
            param.put("empID", empID);
        }
        data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<WorkCenterBasicVO> result = new ArrayList<WorkCenterBasicVO>();
        for (Map map : data) {
            WorkCenterBasicVO vo = new WorkCenterBasicVO();
            vo.setID((String) map.get("wc_id"));
            vo.setDescription((String) map.get("description"));
            String flag = (String) map.get("wcg_flag");
            boolean group = flag != null && !flag.trim().isEmpty();
            vo.setGroup(group);
            if (map.get("job_count")!=null) {
                int jobCount = ((Number)map.get("job_count")).intValue();
                vo.setJobCount(jobCount);
            }
            result.add(vo);
        }
        return result;
    }

    public static Collection<Map> findWorkCenterJobs(String wcID) throws ServerActionException {
        // Today's jobs on the given scheduled work center, in job_index order.
        return queryJobs(wcID, null);
    }

    /**
     * Find job infom
     *
     */
    public static Map getJob(String jobID) throws ServerActionException {
        // Looks up by id with no date limit; returns null when no row matches.
        Collection<Map> data = queryJobs(null, jobID);
        if (data != null && !data.isEmpty()) {
            return data.iterator().next();
        }
        return null;
    }
    /**
     * With a non-blank jobID the search uses only the id and ignores dates. Otherwise it returns
     * today's jobs for the given work center, ordered by index. Both branches share the same
     * joined column list that JobHelper reads.
     */
    private static Collection<Map> queryJobs(String scheduledWorkCenterID, String jobID) throws ServerActionException {
        Date date = BB2TimeFactory.getBB2Time();


        HashMap<String,Object> param = new HashMap<String,Object>();

        boolean searchByJob = jobID != null && !jobID.trim().isEmpty();

        String fromDateString = "";
        String toDateString = "";

        fromDateString = getDateString(date);
        toDateString = getDateString(date);

        String sql = "select ";
        sql += " job.day , job.id, job.wo, job.wi, ";
        sql += " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, ";
        sql += " job.op_state, job.op_last_begin_time, ";
        sql += " job.op_last_emp_id, emp.user_name as emp_name, ";
        sql += " job.comments, ";
        sql += " time.job_time_used as job_time_used, ";
        sql += " wowi.wc, wowi.description as seq_description, ";
        sql += " wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
        sql += " wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
        sql += " woi.qty, woi.pn, woi.pa, woi.description as part_description, woi.delivery as due_date ";
        sql += " from app_m2_sch_job as job ";
        sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql += " left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq)";
        sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
        sql += " left join (select job_id, sum(time_to_sec(end_time)-time_to_sec(begin_time)) as job_time_used ";
        sql += " from app_m2_sch_time group by job_id) as time on time.job_id=job.id ";
        if (searchByJob) {
            sql += " where job.id=:jobID";
            param.put("jobID", jobID);
        } else {
            sql += " where job.day>=:fromDateString and job.day<=:toDateString ";
            sql += " and job.sch_wc=:scheduledWorkCenterID";
            sql += " order by job.job_index ";
            param.put("fromDateString", fromDateString);
            param.put("toDateString", toDateString);
            param.put("scheduledWorkCenterID", scheduledWorkCenterID);
        }
        HashMap<String,Object> param1 = new HashMap<String,Object>();
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        return data;
    }

    /**
     * Alias of getJobTimes.
     */
    public static Collection<TimeVO> findTimes(String jobID) throws ServerActionException {
        return getJobTimes(jobID);
    }

    public static void saveWorkingDayHour(int workingDayHour) throws ServerActionException {
        server.setAppProperty("app_m2_sch_conf_workday_hours", workingDayHour + "");
    }


    /**
     * Rewrites one time entry's begin and end in the app_m2_sch_time table only.
     */
    public static void updateJobTime(Long timeID,Date newStartTime,Date newEndTime)
            throws ServerActionException{
        String sql="update app_m2_sch_time";
        sql+=" set begin_time=:begin_time, end_time=:end_time where id=:id";
        HashMap<String,Object> param=new HashMap<String,Object>();
        param.put("id",timeID);
        param.put("begin_time",getTimeString(newStartTime));
        param.put("end_time",getTimeString(newEndTime));
        server.updateAppData(sql,param);
    }

    /**
     * Recomputes delay states from the data. For each item, the last job day minus the delivery
     * date gives delay_days. A CASE built from scheduledStateDays in its descending order picks
     * the first exceeded threshold, else 100 (OK). Example: 10 days becomes 700. The same subquery
     * then updates all jobs and all woi rows.
     */
    public static void recalculateScheduleState() throws ServerActionException{
        String sql="select wo, wi, status, last_job_date, delivery, delay_days, sch_state, ";
        sql+="(select case ";
        // The CASE branches follow the map's iteration order, so the largest threshold is tested
        // first, the same rule as getScheduledStateByDate.
        for(Integer state:scheduledStateDays.keySet()){
            int day=scheduledStateDays.get(state);
            sql+=" when delay_days > "+day+" then "+state+" ";
        }
        sql+=" else 100 end) as new_sch_state ";
        sql+=" from ";
        sql+=" (select job.wo,job.wi,max(job.day) as last_job_date, ";
        sql+=" woi.delivery, woi.status, ";
        sql+=" DATEDIFF(max(job.day), woi.delivery) as delay_days, sch_state ";
        sql+=" from app_m2_sch_job as job ";
        sql+=" left join woi on (woi.wo=job.wo and woi.wi=job.wi) ";
        sql+=" group by wo, wi ";
        sql+=" order by status, delay_days) as job_table order by wo,wi";
        String subSql=sql;
        
        sql="update app_m2_sch_job as jobs ";
        sql+=" left join ("+subSql+") as new_state_table ";
        sql+=" on (jobs.wo=new_state_table.wo and jobs.wi=new_state_table.wi) ";
        sql+=" set jobs.sch_state=new_state_table.new_sch_state";
        server.updateAppData(sql,new HashMap<String,Object>());
        
        // Because of the left join, woi rows without any job get a NULL state; readers such as
        // refreshWoiInfo treat NULL as UNSCHEDULED.
        sql="update woi ";
        sql+=" left join ("+subSql+") as new_state_table ";
        sql+=" on (woi.wo=new_state_table.wo and woi.wi=new_state_table.wi) ";
        sql+=" set woi.app_m2_sch_state=new_state_table.new_sch_state";
        server.updateAppData(sql,new HashMap<String,Object>());
    }
    
    
    /**
     * Colors by days until due: already past is black, today or tomorrow red, in 2 days orange, in
     * 3 or 4 yellow, and 5 or more green. A null due date counts as today, so it is red.
     */
    public static Color getDueDateWarningColor(boolean finished,Date dueDate){
        if(finished){
            return COLOR_JOB_FINISHED;
        }
        int dueDateOffset = getDateOffset(dueDate);
        if (dueDateOffset < 0) {
            return Color.BLACK;
        } else if (dueDateOffset <= 1) {
            return Color.RED;
        } else if (dueDateOffset <= 2) {
            return Color.ORANGE;
        } else if (dueDateOffset <= 4) {
            return Color.YELLOW;
        } else {
            return Color.GREEN;
        }
    }
    
    
    /**
     * The first call reads the off days, working hours and time policy from app properties; later
     * calls reuse the cached object until clearCache or saveAppConfigVO.
     */
    public static AppConfigVO getAppConfigVO() throws ServerActionException {
        if(cachedAppConfigVO==null){
            cachedAppConfigVO=new AppConfigVO();
            cachedAppConfigVO.setDaysOff(getConfOffDays());
            cachedAppConfigVO.setWorkingDayHours(getWorkingDayHour());
            cachedAppConfigVO.setSeqTimePolicy(getSeqTimePolicy());
        }
        return cachedAppConfigVO;
    }
    
    /**
     * Milliseconds converted to fractional hours, for example 9,000,000 ms gives 2.5. The
     * BigDecimal keeps the double's full binary expansion, so a value such as 1/3 hour has many
     * digits.
     */
    public static BigDecimal getTimeDetailHours(Date from,Date to) {
        return new BigDecimal((((double)to.getTime() - (double)from.getTime())/1000d)/60d/60d);
    }

    /**
     * Writes the three properties and then caches the same object, so later getAppConfigVO calls
     * return it without a reload.
     */
    public static void saveAppConfigVO(AppConfigVO vo) throws ServerActionException {
        saveConfOffDays(vo.getDaysOff());
        saveWorkingDayHour(vo.getWorkingDayHours());
        saveSeqTimePolicy(vo.getSeqTimePolicy());
        cachedAppConfigVO=vo;
    }
    
    /**
     * Called through the CacheManager registration made in the static block; the next
     * getAppConfigVO reloads from the server.
     */
    public static void clearCache(){
        cachedAppConfigVO=null;
    }
    
}
