package bb.app.leather;

/**
 * One value of an attribute (table app_z_attr_value), or the value an order holds for an
 * attribute; the attribute's name is carried along for display. The id is null for an order's
 * value.
 */
public class AttributeValueVO {
	/**
	 * Null for a value an order holds; only values in an attribute's list have an id, so order
	 * values cannot be keyed by it.
	 */
	private Integer id = null;
	private Integer attributeId = null;
	private String attributeName = null;
	private String value = null;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(Integer attributeId) {
		this.attributeId = attributeId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
