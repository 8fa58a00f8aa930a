package bb.common;

import java.io.Serializable;

/**
 * A company unit: a part of the company that the accounting keeps apart (budgets, ledger lines).
 */
public class CompanyUnitVO implements Serializable {
	private static final long serialVersionUID = 1L;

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

	public String toString() {
		// With a null or empty name this returns the id alone, e.g. "10"; otherwise it joins them
		// with a space, e.g. "10 Sales".
		return name == null || name.isEmpty() ? id : id + " " + name;
	}
}
