package bb.common;

import java.io.Serializable;

/**
 * The key of a contact: the address id and the contact's name.
 */
public class CustomerVendorContactPK implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The address id; together with the name it identifies a contact. equals and hashCode are not
	 * overridden, so two keys holding the same values are still unequal.
	 */
	private String id;
	private String name;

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
}
