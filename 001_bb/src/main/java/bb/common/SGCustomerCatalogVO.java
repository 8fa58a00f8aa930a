package bb.common;

import java.io.Serializable;

/**
 * A row of a customer's part catalog: its comments and, on the rule row, the rule text.
 */
public class SGCustomerCatalogVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. The class has no equals or hashCode of its own, so two rows with equal keys
	 * are still distinct in a set.
	 */
	private SGCustomerCatalogPK pk;
	private String comments;
	private String conditionDes;

	public SGCustomerCatalogPK getPk() {
		return pk;
	}

	public void setPk(SGCustomerCatalogPK pk) {
		this.pk = pk;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getConditionDes() {
		return conditionDes;
	}

	public void setConditionDes(String conditionDes) {
		this.conditionDes = conditionDes;
	}
}
