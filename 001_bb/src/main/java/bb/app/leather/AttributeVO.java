package bb.app.leather;

/**
 * An attribute of table app_z_attr. Only an enumerable attribute has a list of values
 * (AttributeValueVO); any other takes free text on an order.
 */
public class AttributeVO {
	private Integer id = null;
	private String name = null;
	/**
	 * False by default, so an attribute read without this flag takes free text and has no value
	 * list.
	 */
	private boolean enumerable = false;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnumerable() {
		return enumerable;
	}

	public void setEnumerable(boolean enumerable) {
		this.enumerable = enumerable;
	}
}
