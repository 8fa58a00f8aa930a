/*
 * Describes one business table as a serializable bean. It holds the table's name, category,
 * description and two flags, plus four sets: its columns as CustomBizItemVO, its callbacks as
 * CustomBizCallbackVO, and its invokers and actions. Equality and hashing use only the table name.
 */
package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CustomBizVO extends bb.common.VO implements Serializable {

	private String tableName = ""; // 表名
	private String category = ""; // 业务对象的分类

	private String description = ""; // 描述
	private boolean cache = false;// 是否能缓存
	private boolean singleton = false; // 只能存在一条记录

	/**
	 * Each set starts empty, not null. Setters keep the caller's set itself and getters return the
	 * live set, so adding to a returned set changes this object.
	 */
	private Set<CustomBizItemVO> items = new HashSet<CustomBizItemVO>(); // 字段项
	private Set<CustomBizInvokerVO> invokers = new HashSet<CustomBizInvokerVO>();
	private Set<CustomBizActionVO> actions = new HashSet<CustomBizActionVO>();
	private Set<CustomBizCallbackVO> callbacks = new HashSet<CustomBizCallbackVO>();

	public CustomBizVO() {
		super();
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String moduleName) {
		this.tableName = moduleName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<CustomBizItemVO> getItems() {
		return items;
	}

	public void setItems(Set<CustomBizItemVO> items) {
		this.items = items;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CustomBizVO)) {
			return false;
		}
		CustomBizVO castOther = (CustomBizVO) obj;
		// Two definitions with the same table name are equal whatever their sets hold, so a hash
		// set of them keeps one per name.
		return new EqualsBuilder().append(this.getTableName(), castOther.getTableName()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getTableName()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns description directly, so an unset description prints as an empty string.
		return this.description;
	}

	public Set<CustomBizActionVO> getActions() {
		return actions;
	}

	public void setActions(Set<CustomBizActionVO> actions) {
		this.actions = actions;
	}

	public Set<CustomBizInvokerVO> getInvokers() {
		return invokers;
	}

	public void setInvokers(Set<CustomBizInvokerVO> invokers) {
		this.invokers = invokers;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public Set<CustomBizCallbackVO> getCallbacks() {
		return callbacks;
	}

	public void setCallbacks(Set<CustomBizCallbackVO> callbacks) {
		this.callbacks = callbacks;
	}
}
