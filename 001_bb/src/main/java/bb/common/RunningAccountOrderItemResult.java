package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A part of a sale whose on-hand would go below zero: the on-hand now and what would be left
 * after the sale (in the sale's unit).
 */
public class RunningAccountOrderItemResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String desc;
	/**
	 * realTimeOnhand is the stock now and tempOnhand is what is left after the sale, both in the
	 * sale's unit. As the class describes, tempOnhand is below zero. Both stay null until set.
	 */
	private BigDecimal realTimeOnhand;
	private BigDecimal tempOnhand;

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public BigDecimal getRealTimeOnhand() {
		return realTimeOnhand;
	}

	public void setRealTimeOnhand(BigDecimal realTimeOnhand) {
		this.realTimeOnhand = realTimeOnhand;
	}

	public BigDecimal getTempOnhand() {
		return tempOnhand;
	}

	public void setTempOnhand(BigDecimal tempOnhand) {
		this.tempOnhand = tempOnhand;
	}
}
