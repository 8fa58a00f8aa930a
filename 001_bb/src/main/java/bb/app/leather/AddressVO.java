package bb.app.leather;

/**
 * A supplier or customer of table app_z_address. The type is AppUtil.ADDRESS_TYPE_VENDOR or
 * ADDRESS_TYPE_CUSTOMER; the category is a product or chemical supplier code, or "" for none.
 */
public class AddressVO {
	private String id = null;
	private String name = null;
	private String type = null;
	/**
	 * Starts null, not the "" that stands for no category, so code comparing categories has to
	 * treat both.
	 */
	private String category = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
