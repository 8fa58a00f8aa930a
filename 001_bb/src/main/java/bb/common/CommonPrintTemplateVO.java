/*
 * Holds a named print template and its label items as a serializable bean whose item set starts
 * empty rather than null.
 */
package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A print template: the items that lay out a printed ticket.
 */
public class CommonPrintTemplateVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * A HashSet, so LabelTemplateItemVO's equals and hashCode decide what counts as a duplicate
	 * item. getItems returns this same set, not a copy.
	 */
	private Set<LabelTemplateItemVO> items = new HashSet<LabelTemplateItemVO>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<LabelTemplateItemVO> getItems() {
		return items;
	}

	public void setItems(Set<LabelTemplateItemVO> items) {
		this.items = items;
	}
}
