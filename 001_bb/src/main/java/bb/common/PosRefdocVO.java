package bb.common;

import java.io.Serializable;

/**
 * A line that refers back to a receipt line: the order and line number of a return line made
 * from it.
 */
public class PosRefdocVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No equals or hashCode, so an order line's refDoc set keeps two references to the same line
	 * as separate entries.
	 */
	private String torderNumber;
	private String titemNumber;

	public String getTorderNumber() {
		return torderNumber;
	}

	public void setTorderNumber(String torderNumber) {
		this.torderNumber = torderNumber;
	}

	public String getTitemNumber() {
		return titemNumber;
	}

	public void setTitemNumber(String titemNumber) {
		this.titemNumber = titemNumber;
	}
}
