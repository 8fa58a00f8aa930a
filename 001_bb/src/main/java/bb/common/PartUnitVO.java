package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A unit a part is sold in: how many stock units it holds and its list price.
 */
public class PartUnitVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartUnitPK pk;
	private BigDecimal multiplier;
	private BigDecimal listPrice;

	public PartUnitPK getPk() {
		return pk;
	}

	public void setPk(PartUnitPK pk) {
		this.pk = pk;
	}

	public BigDecimal getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(BigDecimal multiplier) {
		this.multiplier = multiplier;
	}

	public BigDecimal getListPrice() {
		return listPrice;
	}

	public void setListPrice(BigDecimal listPrice) {
		this.listPrice = listPrice;
	}

	/** Units are the same when their keys are. */
	public boolean equals(Object obj) {
		// With no key this returns false for every argument, even the object itself. A unit
		// therefore needs its key before it goes into a set.
		return obj instanceof PartUnitVO && pk != null && pk.equals(((PartUnitVO) obj).pk);
	}

	public int hashCode() {
		return pk == null ? 0 : pk.hashCode();
	}
}
