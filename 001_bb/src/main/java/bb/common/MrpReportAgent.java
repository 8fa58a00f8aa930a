package bb.common;

import java.io.Serializable;

/**
 * The question of an MRP run: the bill whose parts are planned and how many levels down.
 */
public class MrpReportAgent implements Serializable {
	private static final long serialVersionUID = 1L;

	private BillPK billPk;
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int level;

	public BillPK getBillPk() {
		return billPk;
	}

	public void setBillPk(BillPK billPk) {
		this.billPk = billPk;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
