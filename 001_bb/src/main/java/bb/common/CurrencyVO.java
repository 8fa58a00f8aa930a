/*
 * Holds a currency's code and description as a serializable bean with plain accessors; both start
 * null and are stored unchecked.
 */
package bb.common;

import java.io.Serializable;

/**
 * A currency: its code and description.
 */
public class CurrencyVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
