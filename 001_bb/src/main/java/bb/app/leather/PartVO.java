package bb.app.leather;

/**
 * A product of table app_z_part. Consumable products are the materials that other orders use up.
 */
public class PartVO {
	private String partNumber = null;
	private String name = null;
	private String unit = null;
	/**
	 * False by default: a product counts as non-consumable until this is set.
	 */
	private boolean consumable = false;
	/**
	 * Defaults to 0, so a product without a minimum only turns the warning colour when its total
	 * on hand is negative.
	 */
	private int minQty = 0;

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isConsumable() {
		return consumable;
	}

	public void setConsumable(boolean consumable) {
		this.consumable = consumable;
	}

	/**
	 * Below this total on hand the product is shown in the warning colour.
	 */
	public int getMinQty() {
		return minQty;
	}

	public void setMinQty(int minQty) {
		this.minQty = minQty;
	}
}
