package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A part with its stock unit, its other units and its inventory data.
 */
public class PartVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartPK pk;
	private String partUnit;
	/**
	 * A HashSet of units in which two units with matching keys (unit name compared ignoring case)
	 * keep only one entry. setUnits may replace the set with null.
	 */
	private Set<PartUnitVO> units = new HashSet<PartUnitVO>();
	private PartInventoryVO partInventory;
	private String traceable;

	public PartPK getPk() {
		return pk;
	}

	public void setPk(PartPK pk) {
		this.pk = pk;
	}

	public String getPartUnit() {
		return partUnit;
	}

	public void setPartUnit(String partUnit) {
		this.partUnit = partUnit;
	}

	public Set<PartUnitVO> getUnits() {
		return units;
	}

	public void setUnits(Set<PartUnitVO> units) {
		this.units = units;
	}

	public PartInventoryVO getPartInventory() {
		return partInventory;
	}

	public void setPartInventory(PartInventoryVO partInventory) {
		this.partInventory = partInventory;
	}

	/** How the part is tracked (LOT, SERIAL); blank or null for not tracked. */
	public String getTraceable() {
		return traceable;
	}

	public void setTraceable(String traceable) {
		this.traceable = traceable;
	}
}
