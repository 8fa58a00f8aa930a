package bb.common;

import java.io.Serializable;

/**
 * A standard text for purchase orders: its id (one to three word characters), a description and
 * the text.
 */
public class PurchaseOrderBoilerplateVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The one-to-three word-character rule is not checked here. setBoilerplateId stores any text,
	 * null included.
	 */
	private String boilerplateId;
	private String description;
	private String poBoilerplate;

	public String getBoilerplateId() {
		return boilerplateId;
	}

	public void setBoilerplateId(String boilerplateId) {
		this.boilerplateId = boilerplateId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPoBoilerplate() {
		return poBoilerplate;
	}

	public void setPoBoilerplate(String poBoilerplate) {
		this.poBoilerplate = poBoilerplate;
	}
}
