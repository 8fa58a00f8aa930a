/*
 * Stand-in for the missing application server: the manufacturing module's work centers (wc),
 * default work instructions (wi, wi_seq, wi_pic) and running time cards (woit, closed into woic).
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Blob;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ManAccess {
	private static final String WORK_CENTER_COLUMNS = "select wc as workCenterId, description,"
			+ " wcg_flag as workCenterGroupFlag, wcg as workCenterGroupId, department, wc_type as workCenterType,"
			+ " days_per_week as daysPerWeek, performance as machinePerformance from wc";
	private static final String TIME_CARD_COLUMNS = "select ii as id, id as employeeId, employee,"
			+ " wo as workOrderNumber, wi as workOrderItemNumber, seq as sequence, wc as workCenter, pn as partNumber,"
			+ " pa as partType, vendor_id as vendorId, status, qty as quantity, rej as rejectQty, time_on as timeOn,"
			+ " time_off as timeOff, comments from woit";
	private final Session session;
	private final Database db;

	public ManAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	public Collection<Object> findWorkCenterByWcNumber(String wcNumber, int first, int max) throws Exception {
		return Beans.createAll("bb.common.WorkCenterVO", db.query(WORK_CENTER_COLUMNS + " where wc like :wc order by wc",
				Params.of("wc", (wcNumber == null ? "" : wcNumber.trim()) + "%"), first, max));
	}

	public Object getWorkCenterById(String workCenterId) throws Exception {
		List<Map<String, Object>> rows = db.query(WORK_CENTER_COLUMNS + " where wc=:wc", Params.of("wc", workCenterId),
				0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.WorkCenterVO", rows.get(0));
	}

	/**
	 * The sequence of the item's part's default work instruction (the first set that has it), or,
	 * when the part has none, the item's routing sequence; with the pictures of that sequence.
	 */
	public Object getWorkInstructionSequence(Object workOrderItemPk, String sequence) throws Exception {
		Map<String, Object> pk = Beans.read(workOrderItemPk);
		HashMap<String, Object> params = Params.of("wo", pk.get("workOrderNumber"), "wi",
				pk.get("workOrderItemNumber"), "seq", sequence);
		List<Map<String, Object>> items = db.query("select pn, pa, pn_from from woi where wo=:wo and wi=:wi", params,
				0, 1);
		if (items.isEmpty())
			return null;
		params.putAll(items.get(0));
		List<Map<String, Object>> rows = db.query("select set_id, wc as workCenterId, description,"
				+ " est_setup as estSetup, est_hrs as estHrs from wi_seq where pn=:pn and pa=:pa and pn_from=:pn_from"
				+ " and seq=:seq order by set_id", params, 0, 1);
		if (rows.isEmpty())
			rows = db.query("select '' as set_id, wc as workCenterId, description, est_setup as estSetup,"
					+ " est_hrs as estHrs from wo_wi where wo=:wo and wi=:wi and seq=:seq", params, 0, 1);
		Map<String, Object> row = rows.isEmpty() ? Params.of("set_id", "") : rows.get(0);
		params.put("set_id", row.remove("set_id"));

		Object vo = Beans.create("bb.common.WorkInstructionSequenceVO", row);
		Beans.set(vo, "pk", Beans.create("bb.common.WorkInstructionSequencePK", Params.of("partNumber", params.get("pn"),
				"partType", params.get("pa"), "partFrom", params.get("pn_from"), "setId", params.get("set_id"),
				"sequenceNumber", sequence)));
		Set<Object> pictures = new LinkedHashSet<Object>();
		for (Map<String, Object> picture : db.query("select ii, pn as partNumber, pa as partType, pn_from as partFrom,"
				+ " set_id as setId, seq as sequenceNumber, item as itemNumber, extension, thumbnail as picture"
				+ " from wi_pic where pn=:pn and pa=:pa and pn_from=:pn_from and set_id=:set_id and seq=:seq"
				+ " order by item", params, 0, -1)) {
			picture.put("picture", bytes(picture.get("picture")));
			pictures.add(Beans.create("bb.common.WorkInstructionPictureVO", picture));
		}
		Beans.set(vo, "workInstructionPictures", pictures);
		return vo;
	}

	public int getWorkInstructionsCountByPartLike(String partNumber, String partType, String partFrom, String setId,
			String description, boolean exactPartNumber) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String where = workInstructionFilter(partNumber, partType, partFrom, setId, description, exactPartNumber,
				params);
		return ((Number) db.query("select count(*) as total from wi" + where, params, 0, 1).get(0).get("total"))
				.intValue();
	}

	public Collection<Object> findWorkInstructionsByPartLike(String partNumber, String partType, String partFrom,
			String setId, String description, boolean exactPartNumber, int first, int max) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String where = workInstructionFilter(partNumber, partType, partFrom, setId, description, exactPartNumber,
				params);
		return Beans.createAll("bb.common.WorkInstructionVO", db.query("select pn as partNumber, pa as partType,"
				+ " pn_from as partFrom, set_id as setId, description, rev as revision from wi" + where
				+ " order by pn, pa, pn_from, set_id", params, first, max));
	}

	/** Blank filters match all; the part number matches as a prefix unless exactPartNumber. */
	private static String workInstructionFilter(String partNumber, String partType, String partFrom, String setId,
			String description, boolean exactPartNumber, HashMap<String, Object> params) {
		StringBuilder where = new StringBuilder(" where 1=1");
		if (!Params.blank(partNumber)) {
			where.append(exactPartNumber ? " and pn=:pn" : " and pn like :pn");
			params.put("pn", exactPartNumber ? partNumber.trim() : partNumber.trim() + "%");
		}
		if (!Params.blank(partType)) {
			where.append(" and pa=:pa");
			params.put("pa", partType.trim());
		}
		if (!Params.blank(partFrom)) {
			where.append(" and pn_from=:pn_from");
			params.put("pn_from", partFrom.trim());
		}
		if (!Params.blank(setId)) {
			where.append(" and set_id=:set_id");
			params.put("set_id", setId.trim());
		}
		if (!Params.blank(description)) {
			where.append(" and description like :description");
			params.put("description", "%" + description.trim() + "%");
		}
		return where.toString();
	}

	/** The picture named by the agent's control number, as a file; null when there is none. */
	public Object downloadWorkInstructionPicture(Object agent) throws Exception {
		List<Map<String, Object>> rows = db.query("select file_name, extension, content from wi_pic where ii=:ii",
				Params.of("ii", Beans.read(agent).get("controlNumber")), 0, 1);
		if (rows.isEmpty())
			return null;
		Map<String, Object> row = rows.get(0);
		String name = (String) row.get("file_name");
		if (Params.blank(name))
			name = "picture" + (Params.blank((String) row.get("extension")) ? "" : "." + row.get("extension"));
		return Beans.create("bb.common.BB2File", Params.of("filename", name, "context", bytes(row.get("content"))));
	}

	static byte[] bytes(Object value) throws Exception {
		if (value instanceof Blob)
			return ((Blob) value).getBytes(1, (int) ((Blob) value).length());
		return (byte[]) value;
	}

	public Object findTimeCardByPk(long id) throws Exception {
		List<Map<String, Object>> rows = db.query(TIME_CARD_COLUMNS + " where ii=:id", Params.of("id", id), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.WorkOrderTimeCardVO", rows.get(0));
	}

	/** Saves the card's quantities (null keeps them), activity and comments. */
	public void updateTimeCard(Object vo) throws Exception {
		Map<String, Object> card = Beans.read(vo);
		if (db.execute("update woit set qty=coalesce(:quantity, qty), rej=coalesce(:rejectQty, rej),"
				+ " status=coalesce(:status, status), comments=:comments where ii=:id", card) == 0)
			throw new IllegalArgumentException("Time card " + card.get("id") + " is not running.");
	}

	/**
	 * Moves the running card to the closed ones (woic) with its quantities (the card's own when
	 * the VO's are null), timed off at the VO's time off, else the card's, else now.
	 */
	public void logOffTimeCard(Object vo) throws Exception {
		final Map<String, Object> card = Beans.read(vo);
		Params.inTransaction(db, new Params.Work<Void>() {
			public Void run() throws Exception {
				List<Map<String, Object>> rows = db.query("select woit.*, woi.pn_from, woi.rev, woi.unit,"
						+ " woi.description from woit left join woi on woi.wo=woit.wo and woi.wi=woit.wi"
						+ " where woit.ii=:id for update", card, 0, 1);
				if (rows.isEmpty())
					throw new IllegalArgumentException("Time card " + card.get("id") + " is not running.");
				Map<String, Object> row = rows.get(0);
				Date timeOn = (Date) row.get("time_on");
				Date timeOff = (Date) (card.get("timeOff") != null ? card.get("timeOff")
						: row.get("time_off") != null ? row.get("time_off") : new Date());
				if (card.get("quantity") != null)
					row.put("qty", card.get("quantity"));
				if (card.get("rejectQty") != null)
					row.put("rej", card.get("rejectQty"));
				row.put("time_off", timeOff);
				row.put("hours", timeOn == null ? BigDecimal.ZERO
						: BigDecimal.valueOf(timeOff.getTime() - timeOn.getTime()).divide(BigDecimal.valueOf(3600000L),
								4, RoundingMode.HALF_UP));
				db.execute("insert into woic (emp_id, employee, wo, wi, seq, wc, pn, pa, pn_from, rev, unit, vendor_id,"
						+ " description, qty, rej, hours, time_on, time_off, status, comments) values (:id, :employee,"
						+ " :wo, :wi, :seq, :wc, :pn, :pa, :pn_from, :rev, :unit, :vendor_id, :description, :qty, :rej,"
						+ " :hours, :time_on, :time_off, :status, :comments)", row);
				db.execute("delete from woit where ii=:id", card);
				return null;
			}
		});
	}
}
