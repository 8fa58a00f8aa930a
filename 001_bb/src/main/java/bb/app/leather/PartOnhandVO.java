/*
 * Extends PartVO with an on-hand quantity that starts at zero.
 */
package bb.app.leather;

public class PartOnhandVO extends PartVO {
	private Integer qty = 0;

	public Integer getQuantity() {
		return qty;
	}

	public void setQuantity(Integer qty) {
		this.qty = qty;
	}
}
