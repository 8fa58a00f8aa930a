/*
 * Static helpers for a shop-floor time-card and scheduling screen. Most methods build SQL text and
 * run it through the shared CompanySettingServerActionManager, which returns rows as Maps keyed by
 * column name or alias; the find methods then copy each row into a value object. Running cards
 * come from woit, closed cards from woic, and production progress from woi. Each of those three
 * joins in per-sequence finished and rejected totals summed from woic. The count methods repeat
 * the filters of their matching find methods, so a caller can page with the count and then the
 * find. A shared static formatter, set to a zero-offset zone, renders durations.
 */
package bb.app.m2.tc;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.FontStyle;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;

import javax.swing.ImageIcon;

import calralia.CalraLiaUtil;

public class TimeCardUtil {
    /**
     * The formatter is static, so this only sets its zone again; getTimeLastString also sets it,
     * so static callers do not need an instance first.
     */
    public TimeCardUtil() {
        timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
    }

    /**
     * Built once at class load from the font current at that moment: the same face, 30 point and
     * bold. Later font changes do not reach it.
     */
    public static final Font FONT_CLOCK = FontStyle.getInstance().getCurrentFont().deriveFont(30F).deriveFont(Font.BOLD);
    public static Color INTERVAL_COLOR = new Color(242, 242, 242);
    /**
     * The one server handle that every query method here uses. It is fetched at class load.
     */
    private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
    /**
     * With a zero-offset zone, a millisecond count formats as elapsed hours, minutes and seconds.
     * The hours wrap at 24, and getTimeLastString adds the whole days.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Treats time as an elapsed duration in milliseconds. Example: 90,061,000 ms gives days = 1
     * and the clock part "01:01:01", so the result is "1", the localized day label, a space, then
     * "01:01:01". Under one day only the clock part is returned. For -1000 ms the integer
     * divisions truncate to 0 days and the clock part reads "23:59:59".
     */
    public static String getTimeLastString(long time) {
        long days = time / 1000 / 60 / 60 / 24;
        // Set on every call because this method is static and may run before any constructor has
        // set the zone.
        timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
        String result = timeFormat.format(time);
        if (days > 0) {
            return days + M2Util.getString("TcUtil.Day") + " " + result;
        }
        return result;
    }

    //************************************************************
    //*********************Get Image*****************************
    //***********************************************************
    public static String getImagePath() {
        // A classpath-style folder with a trailing slash, so image names are appended with no
        // separator.
        return "/bb/app/m2/tc/images/";
    }

    public static String getImageUrl(String imageFile) {
        return getImagePath() + imageFile;
    }

    /**
     * The helper resolves the full resource path; the image is not looked up here.
     */
    public static Image getImage(String imageName) {
        return CalraLiaUtil.getImage(getImagePath() + imageName);
    }

    public static ImageIcon getImageIcon(String imageName) {
        return CalraLiaUtil.getImageIcon(getImagePath() + imageName);
    }

    //============Find running time cards from woit==================
    public static Collection<TimeCardVO> findRunningTimeCards() throws ServerActionException {
        String sql = "select woit.*, ";
        sql += " woi.description, woi.qty as woi_qty, woi.status as woi_status, ";
        sql += " wo_wi.description as seq_description, ";
        sql += " wo_wi.finished, wo_wi.finish_percent, ";
        sql += " wc.description as wc_descripton, ";
        sql += " seq_total_table.seq_total_finished, ";
        sql += " seq_total_table.seq_total_rejected ";

        sql += " from woit ";
        sql += " left join wc on (woit.wc=wc.wc) ";
        sql += " left join woi on (woit.wo=woi.wo and woit.wi=woi.wi) ";
        sql += " left join wo_wi on (wo_wi.wo=woit.wo and wo_wi.wi=woit.wi and wo_wi.seq=woit.seq) ";
        // The derived table sums qty and rej over all woic rows for each wo/wi/seq. A card whose
        // sequence has no closed cards gets null totals, not zero.
        sql += " left join (select sum(qty) as seq_total_finished, sum(rej) as seq_total_rejected, wo as _wo, wi as _wi, seq as _seq from woic group by _wo, _wi, _seq) as seq_total_table ";
        sql += " on (seq_total_table._wo=woit.wo and seq_total_table._wi=woit.wi and seq_total_table._seq=woit.seq)";
        sql += " order by time_on ";

        HashMap<String, Object> param = new HashMap<String, Object>();

        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeCardVO> result = new ArrayList<TimeCardVO>();
        for (Map map : data) {
            TimeCardVO vo = new TimeCardVO();
            // ii is read as a BigInteger and narrowed to long, so the driver must return that
            // column as BigInteger or the cast fails.
            vo.setId(((BigInteger) map.get("ii")).longValue());
            // Here the employee id is read from column "id"; findClosedTimeCards reads it from
            // "emp_id".
            vo.setEmpID((String) map.get("id"));
            vo.setEmpName((String) map.get("employee"));

            vo.setWorkOrderNumber((String) map.get("wo"));
            vo.setWorkOrderItemNumber((String) map.get("wi"));
            vo.setWorkOrderItemStatus((String) map.get("woi_status"));//extend status
            vo.setWorkOrderQty((BigDecimal) map.get("woi_qty"));//extend qty
            vo.setSeqTotalFinishedQty((BigDecimal) map.get("seq_total_finished"));//extend finished qty
            vo.setSeqTotalRejectedQty((BigDecimal) map.get("seq_total_rejected"));//extend rejected qty
            // The vendor comes from woit's own vendor_id column, because this query does not join
            // wo.
            vo.setVendor((String) map.get("vendor_id"));

            vo.setSeq((String) map.get("seq"));
            vo.setSeqDescription((String) map.get("seq_description"));
            // With no matching wo_wi row, finished is null and the value stays 0, so the sequence
            // reads as not finished. A non-null value must come back as a Byte for the cast to
            // work.
            byte finishedValue = 0;
            if (map.get("finished") != null) {
                finishedValue = (Byte) map.get("finished");
            }
            boolean finished = (finishedValue > 0);
            vo.setSeqFinished(finished);
            // The percent is only set when present, so the object keeps its default when there is
            // no wo_wi row.
            if (map.get("finish_percent") != null) {
                vo.setSeqFinishedPercent(((BigDecimal) map.get("finish_percent")).floatValue());
            }

            vo.setWorkCenter((String) map.get("wc"));
            // The key must match the alias exactly as it is spelled in the select above.
            vo.setWorkCenterDescription((String) map.get("wc_descripton"));

            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setPartDescription((String) map.get("description"));

            vo.setTimeOn((Date) map.get("time_on"));
            vo.setTimeOff((Date) map.get("time_off"));
            // A duration is stored as a Date whose epoch milliseconds are the elapsed time. It is
            // set only when both stamps exist; otherwise timeUsed is left unset.
            if (vo.getTimeOn() != null && vo.getTimeOff() != null) {
                vo.setTimeUsed(new Date(vo.getTimeOff().getTime() - vo.getTimeOn().getTime()));
            }
            vo.setType((String) map.get("status"));
            result.add(vo);
        }
        return result;
    }

    //============Find closed time cards from woic==================
    public static int getClosedTimeCardCount(boolean groupTotal, String emp, String wo, String wi, String seq, String pn, Date date) throws ServerActionException {
        String sql = "select count(*) from woic ";
        // The always-true clause lets each optional filter be added with a leading "and".
        sql += " where 1=1 ";
        if (emp != null && !emp.isEmpty()) {
            sql += " and woic.emp_id = :emp_id ";
        }
        if (wo != null && !wo.isEmpty()) {
            // A prefix match: the bound value is wo plus "%", so "A1" matches "A1" and "A100".
            sql += " and woic.wo like :wo ";
        }
        if (wi != null && !wi.isEmpty()) {
            sql += " and woic.wi =:wi ";
        }
        if (seq != null && !seq.isEmpty()) {
            sql += " and woic.seq =:seq ";
        }
        if (pn != null && !pn.isEmpty()) {
            sql += " and woic.pn=:pn ";
        }
        if (date != null) {
            // An exclusive lower bound: only cards that closed strictly after date are counted.
            sql += " and time_off > :date ";
        }
        // Grouping turns each wo/wi/seq/pn/emp_id combination into one row. The query is then
        // wrapped so count(*) counts groups; for example, five cards by two employees on one
        // sequence count as 2.
        if (groupTotal) {
            sql += " group by wo,wi,seq,pn,emp_id ";
            sql = "select count(*) from (" + sql + ") as group_table ";
        }

        // Parameters are added under exactly the same conditions as the SQL fragments above, so
        // each named placeholder gets a value and no unused ones are sent. Keep both blocks in
        // step when adding a filter.
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (emp != null && !emp.isEmpty()) {
            param.put("emp_id", emp);
        }
        if (wo != null && !wo.isEmpty()) {
            param.put("wo", wo + "%");
        }
        if (wi != null && !wi.isEmpty()) {
            param.put("wi", wi);
        }
        if (seq != null && !seq.isEmpty()) {
            param.put("seq", seq);
        }
        if (pn != null && !pn.isEmpty()) {
            param.put("pn", pn);
        }
        if (date != null) {
            param.put("date", date);
        }
        return server.getAppDataCountBySql(sql, param);
    }

    //get closed time cards from woic
    public static Collection<TimeCardVO> findClosedTimeCards(boolean groupTotal, String emp, String wo, String wi, String seq, String pn, Date date, int startIndex, int maxLength) throws ServerActionException {
        String sql = "select woic.*, ";
        if (groupTotal) {
            // Only with grouping: the total of TIMESTAMPDIFF seconds across the cards in each
            // group, read back below as total_time_used.
            sql += " sum(TIMESTAMPDIFF(SECOND, woic.time_on, woic.time_off)) as total_time_used, ";
        }
        sql += " woi.description, woi.qty as woi_qty, woi.status as woi_status, ";
        sql += " wo_wi.description as seq_description, ";
        sql += " wo_wi.finished, wo_wi.finish_percent, ";
        // Unlike the running-card query, the vendor here comes from the joined wo row.
        sql += " wo.id as wo_vendor_id, ";
        sql += " wc.description as wc_description, ";
        sql += " seq_total_table.seq_total_finished, ";
        sql += " seq_total_table.seq_total_rejected ";
        sql += " from woic ";
        sql += " left join wo on (woic.wo=wo.wo) ";
        sql += " left join wc on (woic.wc=wc.wc) ";
        sql += " left join woi on (woic.wo=woi.wo and woic.wi=woi.wi) ";
        sql += " left join wo_wi on (wo_wi.wo=woic.wo and wo_wi.wi=woic.wi and wo_wi.seq=woic.seq) ";
        // Same per-sequence woic totals as the running-card query. They cover all closed cards of
        // the sequence, not only those that pass the filters below.
        sql += " left join (select sum(qty) as seq_total_finished, sum(rej) as seq_total_rejected, wo as _wo, wi as _wi, seq as _seq from woic group by _wo, _wi, _seq) as seq_total_table ";
        sql += " on (seq_total_table._wo=woic.wo and seq_total_table._wi=woic.wi and seq_total_table._seq=woic.seq)";
        sql += " where 1=1 ";
        if (emp != null && !emp.isEmpty()) {
            sql += " and woic.emp_id = :emp_id ";
        }
        if (wo != null && !wo.isEmpty()) {
            sql += " and woic.wo like :wo ";
        }
        if (wi != null && !wi.isEmpty()) {
            sql += " and woic.wi =:wi ";
        }
        if (seq != null && !seq.isEmpty()) {
            sql += " and woic.seq =:seq ";
        }
        if (pn != null && !pn.isEmpty()) {
            sql += " and woic.pn=:pn ";
        }
        if (date != null) {
            sql += " and woic.time_off>:date ";
        }
        if (groupTotal) {
            sql += " group by wo,wi,seq,pn,emp_id ";
        }
        sql += " order by ii ";

        // Map keys are what matter, not insertion order, so seq being added before wi here has no
        // effect.
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (emp != null && !emp.isEmpty()) {
            param.put("emp_id", emp);
        }
        if (wo != null && !wo.isEmpty()) {
            param.put("wo", wo + "%");
        }
        if (seq != null && !seq.isEmpty()) {
            param.put("seq", seq);
        }
        if (wi != null && !wi.isEmpty()) {
            param.put("wi", wi);
        }
        if (pn != null && !pn.isEmpty()) {
            param.put("pn", pn);
        }
        if (date != null) {
            param.put("date", date);
        }

        Collection<Map> data = server.findAppDataBySql(sql, param, startIndex, maxLength);
        ArrayList<TimeCardVO> result = new ArrayList<TimeCardVO>();
        for (Map map : data) {
            TimeCardVO vo = new TimeCardVO();
            vo.setId(((BigInteger) map.get("ii")).longValue());
            // Closed rows carry the employee id in emp_id, not id as woit rows do.
            vo.setEmpID((String) map.get("emp_id"));
            vo.setEmpName((String) map.get("employee"));

            vo.setWorkOrderNumber((String) map.get("wo"));
            vo.setWorkOrderItemNumber((String) map.get("wi"));
            vo.setWorkOrderItemStatus((String) map.get("woi_status"));//extend status
            vo.setWorkOrderQty((BigDecimal) map.get("woi_qty"));//extend qty
            vo.setSeqTotalFinishedQty((BigDecimal) map.get("seq_total_finished"));//extend finished qty
            vo.setSeqTotalRejectedQty((BigDecimal) map.get("seq_total_rejected"));//extend rejected qty
            vo.setVendor((String) map.get("wo_vendor_id"));

            vo.setSeq((String) map.get("seq"));
            vo.setSeqDescription((String) map.get("seq_description"));
            byte finishedValue = 0;
            if (map.get("finished") != null) {
                finishedValue = (Byte) map.get("finished");
            }
            boolean finished = (finishedValue > 0);
            vo.setSeqFinished(finished);
            if (map.get("finish_percent") != null) {
                vo.setSeqFinishedPercent(((BigDecimal) map.get("finish_percent")).floatValue());
            }

            vo.setWorkCenter((String) map.get("wc"));
            vo.setWorkCenterDescription((String) map.get("wc_description"));

            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setPartDescription((String) map.get("description"));

            vo.setTimeOn((Date) map.get("time_on"));
            vo.setTimeOff((Date) map.get("time_off"));
            if (groupTotal) {
                // Read as Number so that whatever numeric type the driver returns for the SUM
                // works. Example: cards of 600, 1200 and 1800 seconds sum to 3600, stored as
                // Date(3,600,000), which getTimeLastString shows as "01:00:00".
                long seconds = ((Number) map.get("total_time_used")).longValue();
                vo.setTimeUsed(new Date(seconds * 1000));
            } else {
                // Ungrouped rows get the same per-card difference as running cards, and only when
                // both stamps exist.
                if (vo.getTimeOn() != null && vo.getTimeOff() != null) {
                    vo.setTimeUsed(new Date(vo.getTimeOff().getTime() - vo.getTimeOn().getTime()));
                }
            }

            vo.setType((String) map.get("status"));
            result.add(vo);
        }
        return result;
    }

    //生产进度
    public static int getProgressItemCount(String woNumber, String item, String pn) throws ServerActionException {
        // Null filters become empty strings, so the wo pattern becomes "%" and the pn pattern
        // "%%". An empty item adds no wi clause at all.
        if (woNumber == null) {
            woNumber = "";
        }
        if (item == null) {
            item = "";
        }
        if (pn == null) {
            pn = "";
        }

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("wo", woNumber + "%");
        if (!item.isEmpty()) {
            param.put("wi", item);
        }
        // Part number is a substring match on both sides, while work order is a prefix match.
        param.put("pn", "%" + pn + "%");


        // Counts woi rows joined to their wo_wi sequences, so an item with three sequences counts
        // 3. This matches the rows findProgressItems returns. Only items with status open or setup
        // are included.
        String sql = "select count(*) from woi ";
        sql += " left join wo_wi on (wo_wi.wo=woi.wo and wo_wi.wi=woi.wi) ";
        sql += " where (woi.status='open' or woi.status='setup') ";
        sql += " and woi.wo like :wo ";
        if (!item.isEmpty()) {
            sql += " and woi.wi=:wi";
        }
        sql += " and woi.pn like :pn";

        return server.getAppDataCountBySql(sql, param);
    }

    /**
     * Returns one ProgressVO per open or setup item and sequence pair, ordered by wo, wi and seq
     * so that pages stay stable. Quantities come from woi, and sequence totals come from closed
     * woic cards.
     */
    public static Collection<ProgressVO> findProgressItems(String woNumber, String item, String pn, int startIndex, int maxLength) throws ServerActionException {
        if (woNumber == null) {
            woNumber = "";
        }
        if (item == null) {
            item = "";
        }
        if (pn == null) {
            pn = "";
        }

        String sql = "select woi.*, ";
        sql += " wo.id as vendor_id, ";
        sql += " wo_wi.seq, wo_wi.wc, ";
        sql += " wo_wi.description as seq_description, ";
        sql += " wo_wi.finished, wo_wi.finish_percent, ";
        sql += " seq_total_table.seq_total_finished, ";
        sql += " seq_total_table.seq_total_rejected ";
        sql += " from woi ";
        sql += " left join wo on (woi.wo=wo.wo) ";
        sql += " left join wo_wi on (wo_wi.wo=woi.wo and wo_wi.wi=woi.wi) ";
        sql += " left join (select sum(qty) as seq_total_finished, sum(rej) as seq_total_rejected, wo as _wo, wi as _wi, seq as _seq from woic group by _wo, _wi, _seq) as seq_total_table ";
        // Totals match on seq. An item with no wo_wi row has a null seq, so it instead picks up
        // woic totals recorded with an empty seq.
        sql += " on (_wo=woi.wo and _wi=woi.wi and ((_seq=wo_wi.seq) or (_seq='' and isNull(wo_wi.seq))))";
        sql += " where (woi.status='open' or woi.status='setup') and ";
        sql += " woi.wo like :wo ";
        if (!item.isEmpty()) {
            sql += " and woi.wi =:wi ";
        }
        sql += " and woi.pn like :pn ";

        sql += " order by woi.wo, woi.wi, wo_wi.seq";

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("wo", woNumber + "%");
        if (!item.isEmpty()) {
            param.put("wi", item);
        }
        param.put("pn", "%" + pn + "%");

        Collection<Map> data = server.findAppDataBySql(sql, param, startIndex, maxLength);
        ArrayList<ProgressVO> result = new ArrayList<ProgressVO>();
        for (Map map : data) {
            ProgressVO vo = new ProgressVO();

            // When the item has no wo_wi row, the key's sequence is null.
            WorkOrderWorkInstructionSequencePK pk = new WorkOrderWorkInstructionSequencePK();
            pk.setWorkOrderNumber((String) map.get("wo"));
            pk.setWorkOrderItemNumber((String) map.get("wi"));
            pk.setWorkInstructionSequence((String) map.get("seq"));
            vo.setPk(pk);
            vo.setWorkOrderItemStatus((String) map.get("status"));
            vo.setMfgStatus((String) map.get("man_status"));
            vo.setWorkOrderQty((BigDecimal) map.get("qty"));

            // Here missing totals default to ZERO, whereas the time-card methods leave them null.
            BigDecimal totalFinishedQty = BigDecimal.ZERO;
            if (map.get("seq_total_finished") != null) {
                totalFinishedQty = (BigDecimal) map.get("seq_total_finished");
            }
            vo.setSeqTotalFinishedQty(totalFinishedQty);
            BigDecimal totalRejectedQty = BigDecimal.ZERO;
            if (map.get("seq_total_rejected") != null) {
                totalRejectedQty = (BigDecimal) map.get("seq_total_rejected");
            }
            vo.setSeqTotalRejectedQty(totalRejectedQty);
            // The vendor is the wo.id column, aliased vendor_id in the select.
            vo.setVendor((String) map.get("vendor_id"));

            vo.setSeqDescription((String) map.get("seq_description"));
            byte finishedValue = 0;
            if (map.get("finished") != null) {
                finishedValue = (Byte) map.get("finished");
            }
            boolean finished = (finishedValue > 0);
            vo.setSeqFinished(finished);
            if (map.get("finish_percent") != null) {
                vo.setSeqFinishedPercent(((BigDecimal) map.get("finish_percent")).floatValue());
            }

            vo.setWorkCenter((String) map.get("wc"));
            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setPartDescription((String) map.get("description"));

            result.add(vo);
        }
        return result;
    }

    //============Work center related============
    public static Collection<WorkCenterBasicVO> findMyWorkCenters() throws ServerActionException {
        String sql = "select wc.wc, wc.description, wc.wcg_flag from wc ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<WorkCenterBasicVO> result = new ArrayList<WorkCenterBasicVO>();
        for (Map map : data) {
            WorkCenterBasicVO vo = new WorkCenterBasicVO();
            vo.setID((String) map.get("wc"));
            vo.setDescription((String) map.get("description"));

            String flag = (String) map.get("wcg_flag");
            // Any non-blank wcg_flag marks a group; null, empty or whitespace-only does not.
            boolean group = (flag != null && !flag.trim().isEmpty());
            vo.setGroup(group);

            result.add(vo);
        }
        return result;
    }

    //============Work order item related==========
    public static Collection<WorkOrderItemVO> findOpenWorkOrderItems() throws ServerActionException {
        String sql = "select wo,wi,pn,pa,description,qty,status from woi ";
        sql += " where status ='OPEN' or status ='SETUP'";

        HashMap<String, Object> param = new HashMap<String, Object>();
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<WorkOrderItemVO> result = new ArrayList<WorkOrderItemVO>();
        for (Map map : data) {
            WorkOrderItemVO vo = new WorkOrderItemVO();
            WorkOrderItemPK pk = new WorkOrderItemPK();
            pk.setWorkOrderNumber((String) map.get("wo"));
            pk.setWorkOrderItemNumber((String) map.get("wi"));
            vo.setPk(pk);

            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setDescription((String) map.get("description"));
            vo.setQuantity((BigDecimal) map.get("qty"));
            vo.setStatus((String) map.get("status"));

            result.add(vo);
        }
        return result;
    }

    /**
     * Today's scheduled jobs for one scheduled work center, ordered by job_index, as raw rows
     * keyed by the aliases in queryJobs.
     */
    public static Collection<Map> findWorkCenterJobs(String wcID) throws ServerActionException {
        return queryJobs(wcID, null);
    }

    /**
     * Looks up a single job by id. Returns the first row, or null when nothing matches.
     */
    public static Map getJob(String jobID) throws ServerActionException {
        Collection<Map> data = queryJobs(null, jobID);
        if (data != null && !data.isEmpty()) {
            return data.iterator().next();
        }
        return null;
    }

    /**
     * Runs in one of two modes. With a non-blank jobID it filters only by job id. Otherwise it
     * filters by today's day string and the scheduled work center. Rows are returned as raw maps
     * with no mapping.
     */
    private static Collection<Map> queryJobs(String scheduledWorkCenterID, String jobID) throws ServerActionException {
        Date date = new Date();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // A jobID that is null, empty or all whitespace falls back to the work-center mode.
        boolean searchByJob = (jobID != null && !jobID.trim().isEmpty());
        String fromDateString;
        String toDateString;
        // Both bounds are the same day string from SchUtil, so the range covers today only. The
        // comparison relies on job.day being stored in that same string form.
        fromDateString = SchUtil.getDateString(date);
        toDateString = fromDateString;

        String sql = "select ";
        sql += " job.day , job.id, job.wo, job.wi, ";
        sql += " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, job.op_state, job.op_last_begin_time, ";
        sql += " job.op_last_emp_id, emp.user_name as emp_name, ";			//from job and employee table
        sql += " job.comments, ";

        sql += " time.job_time_used as job_time_used, ";		//from time table

        sql += " wowi.wc, wowi.description as seq_description, ";
        sql += " wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
        sql += " wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
        sql += " woi.qty, woi.pn, woi.pa, woi.description as part_description ";

        sql += " from app_m2_sch_job as job ";

        // The employee name comes from the emp_id table via the job's last operator id, and is
        // null when there is no match.
        sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql += " left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq)";
        sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
        // Sums, per job, the seconds between begin_time and end_time of each time row. For
        // example, 08:00:00 to 09:30:00 adds 5400. Jobs with no time rows get null.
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
        HashMap<String, Object> dateParam = new HashMap<String, Object>();

        // No row limit; every matching job is returned.
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        return data;
    }

    /**
     * Delegates to SchUtil, so the time rows and their format are whatever getJobTimes returns.
     */
    public static Collection<TimeVO> findTimes(String jobID) throws ServerActionException {
        return SchUtil.getJobTimes(jobID);
    }
}
