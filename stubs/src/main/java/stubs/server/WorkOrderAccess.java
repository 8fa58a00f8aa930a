/*
 * Stand-in for the missing application server: the work order module's orders (wo), items (woi),
 * routings (wo_wi), issued parts (wois) and item time details (woic, the closed time cards).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class WorkOrderAccess {
	private static final String SEQUENCE_COLUMNS = "select s.wo, s.wi, s.seq, s.wc as workCenterId,"
			+ " woi.pn as partNumber, woi.pa as partType, s.description, s.est_setup as estSetup,"
			+ " s.avg_setup as avgSetup, s.est_hrs as estHrs, s.avg_hrs as avgHrs"
			+ " from wo_wi s left join woi on woi.wo=s.wo and woi.wi=s.wi";
	private static final String TIME_DETAIL_COLUMNS = "select ii, wo as workOrderNumber,"
			+ " wi as workOrderItemNumber, seq as workInstructionSequence, wc as workCenter, status as wcActivity,"
			+ " emp_id as employeeId, employee, labor_cost as employeeLaborCost, pn as partNumber, pa as partType,"
			+ " pn_from as partFrom, rev as revision, unit, description, vendor_id as vendorId, qty, rej as reject,"
			+ " hours, est_hours as estHours, cost, time_on as timeOn, time_off as timeOff, comments from woic";
	private static final String TIME_DETAIL_VALUES = "wo=:workOrderNumber, wi=:workOrderItemNumber,"
			+ " seq=:workInstructionSequence, wc=:workCenter, status=:wcActivity, emp_id=:employeeId,"
			+ " employee=:employee, labor_cost=:employeeLaborCost, pn=:partNumber, pa=:partType, pn_from=:partFrom,"
			+ " rev=:revision, unit=:unit, description=:description, vendor_id=:vendorId, qty=coalesce(:qty,0),"
			+ " rej=coalesce(:reject,0), hours=coalesce(:hours,0), est_hours=:estHours, cost=coalesce(:cost,0),"
			+ " time_on=:timeOn, time_off=:timeOff, comments=:comments";
	private final Session session;
	private final Database db;

	public WorkOrderAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	public Object getWorkOrderByWo(String workOrderNumber) throws Exception {
		List<Map<String, Object>> rows = db.query("select wo as workOrderNumber, id as vendorId, project from wo"
				+ " where wo=:wo", Params.of("wo", workOrderNumber), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.WorkOrderVO", rows.get(0));
	}

	public Object getWorkOrderItemById(Object pk) throws Exception {
		List<Map<String, Object>> rows = db.query("select woi.pn as partNumber, woi.pa as partType,"
				+ " woi.pn_from as partFrom, coalesce(woi.rev, ps.rev) as revision, coalesce(woi.unit, ps.unit) as partUnit,"
				+ " woi.description, woi.qty as quantity, woi.delivery as dueDate, woi.status from woi"
				+ " left join ps on ps.pn=woi.pn and ps.pa=woi.pa where woi.wo=:workOrderNumber"
				+ " and woi.wi=:workOrderItemNumber", Beans.read(pk), 0, 1);
		if (rows.isEmpty())
			return null;
		Object vo = Beans.create("bb.common.WorkOrderItemVO", rows.get(0));
		Beans.set(vo, "pk", pk);
		return vo;
	}

	public boolean isWorkOrderItemExist(Object pk) throws Exception {
		return !db.query("select wo from woi where wo=:workOrderNumber and wi=:workOrderItemNumber", Beans.read(pk), 0,
				1).isEmpty();
	}

	/** The item's routing, sequences in order; no sequences when it has none. */
	public Object getWorkOrderWorkInstructionByWoItemPk(Object pk) throws Exception {
		List<Object> sequences = new ArrayList<Object>();
		for (Map<String, Object> row : db.query(SEQUENCE_COLUMNS + " where s.wo=:workOrderNumber"
				+ " and s.wi=:workOrderItemNumber order by s.seq", Beans.read(pk), 0, -1))
			sequences.add(sequence(row));
		Object vo = Beans.create("bb.common.WorkOrderWorkInstructionVO", Params.of("sequences", sequences));
		Beans.set(vo, "pk", pk);
		return vo;
	}

	public Object getWorkOrderWorkInstructionSequenceByPk(Object pk) throws Exception {
		List<Map<String, Object>> rows = db.query(SEQUENCE_COLUMNS + " where s.wo=:workOrderNumber"
				+ " and s.wi=:workOrderItemNumber and s.seq=:workInstructionSequence", Beans.read(pk), 0, 1);
		return rows.isEmpty() ? null : sequence(rows.get(0));
	}

	private static Object sequence(Map<String, Object> row) throws Exception {
		Object pk = Beans.create("bb.common.WorkOrderWorkInstructionSequencePK", Params.of("workOrderNumber",
				row.remove("wo"), "workOrderItemNumber", row.remove("wi"), "workInstructionSequence", row.remove("seq")));
		Object vo = Beans.create("bb.common.WorkOrderWorkInstructionSequenceVO", row);
		Beans.set(vo, "pk", pk);
		return vo;
	}

	/** Saves the work center, description and times; a null time keeps the stored one. */
	public void updateWorkOrderWorkInstructionSequence(Object vo) throws Exception {
		Map<String, Object> values = Beans.read(vo);
		values.putAll(Beans.read(values.get("pk")));
		if (db.execute("update wo_wi set wc=:workCenterId, description=:description,"
				+ " est_setup=coalesce(:estSetup, est_setup), avg_setup=coalesce(:avgSetup, avg_setup),"
				+ " est_hrs=coalesce(:estHrs, est_hrs), avg_hrs=coalesce(:avgHrs, avg_hrs) where wo=:workOrderNumber"
				+ " and wi=:workOrderItemNumber and seq=:workInstructionSequence", values) == 0)
			throw new IllegalArgumentException("Sequence " + values.get("pk") + " does not exist.");
	}

	public Object getPartDetailResult(Object pk) throws Exception {
		return partDetail(pk, false);
	}

	public Object getPartDetailResultNoNA(Object pk) throws Exception {
		return partDetail(pk, true);
	}

	private Object partDetail(Object pk, boolean withoutNA) throws Exception {
		Map<String, Object> key = Beans.read(pk);
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> row : db.query("select ii, pn, pa, pn_from as partFrom, description, qty as quantity,"
				+ " isu as quantityIssued, cost from wois where wo=:workOrderNumber and wi=:workOrderItemNumber"
				+ (withoutNA ? " and pn<>'NA'" : "") + " order by ii", key, 0, -1)) {
			Object issue = Beans.create("bb.common.WorkOrderItemIssuePK", Params.of("workOrderNumber",
					key.get("workOrderNumber"), "workOrderItemNumber", key.get("workOrderItemNumber"), "issueNumber",
					row.remove("ii")));
			Object part = Beans.create("bb.common.PartPK", Params.of("partNumber", row.remove("pn"), "partType",
					row.remove("pa")));
			Object item = Beans.create("bb.common.WorkOrderItemPartDetailItemResult", row);
			Beans.set(item, "itemIssuePk", issue);
			Beans.set(item, "partPk", part);
			items.add(item);
		}
		Object result = Beans.create("bb.common.WorkOrderItemPartDetailResult", Params.of("items", items));
		Beans.set(result, "pk", pk);
		return result;
	}

	/** Stores the detail for an existing work order item and returns it with its new id. */
	public Object addWorkOrderItemTimeDetail(Object vo) throws Exception {
		Map<String, Object> values = Beans.read(vo);
		if (db.query("select wo from woi where wo=:workOrderNumber and wi=:workOrderItemNumber", values, 0, 1)
				.isEmpty())
			throw new IllegalArgumentException("Work order item " + values.get("workOrderNumber") + "."
					+ values.get("workOrderItemNumber") + " does not exist.");
		db.execute("insert into woic set " + TIME_DETAIL_VALUES, values);
		Beans.set(vo, "ii", db.lastInsertId());
		return vo;
	}

	public Object getWorkOrderItemTimeDetailByPk(Long ii) throws Exception {
		List<Map<String, Object>> rows = db.query(TIME_DETAIL_COLUMNS + " where ii=:ii", Params.of("ii", ii), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.WorkOrderItemTimeDetailVO", rows.get(0));
	}

	public void updateWorkOrderItemTimeDetail(Object vo) throws Exception {
		Map<String, Object> values = Beans.read(vo);
		if (db.execute("update woic set " + TIME_DETAIL_VALUES + " where ii=:ii", values) == 0)
			throw new IllegalArgumentException("Time detail " + values.get("ii") + " does not exist.");
	}

	public Object getTimeDetailResult(Object pk) throws Exception {
		Collection<Object> items = Beans.createAll("bb.common.WorkOrderItemTimeDetailVO", db.query(TIME_DETAIL_COLUMNS
				+ " where wo=:workOrderNumber and wi=:workOrderItemNumber order by ii", Beans.read(pk), 0, -1));
		Object result = Beans.create("bb.common.WorkOrderItemTimeDetailResult", Params.of("items", items));
		Beans.set(result, "pk", pk);
		return result;
	}
}
