/*
 * Holds one callback definition for a table as a serializable bean. It carries a source table and
 * filter, a target table and filter, an assignment with its type, an optional notice, and a group
 * of validate settings. Every string field starts empty and every setter stores its argument as
 * given, so a getter returns null only after null was passed in. Identity rests on the table name
 * and callback name alone, which toString also prints. That identity decides which callbacks count
 * as duplicates in hash sets such as the callbacks set of CustomBizVO.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CustomBizCallbackVO extends VO implements Serializable {

	private String tableName = ""; // 表名

	private String callbackName = ""; // 回调名称

	private String description = ""; // 描述

	private String callbackType = ""; // 回调类型

	private String callbackTime = ""; // 回调时机

	private String sourceTableName = ""; // 源表名

	private String sourceFilter = ""; // 源表查询条件

	private boolean useFirstSourceRecord = true; // 当源的查询记录结果多于一个时是否取第一个

	private String targetTableName = ""; // 目标表名

	private boolean createWhenNull = true; // 当目标表不存在记录时，是否新建

	private String targetFilter = ""; // 目标表查询条件

	private boolean useFirstTargetRecord = true; // 当目标的查询记录结果多于一个时是否取第一个

	private String assignType = ""; // 操作类型

	private String assignment = ""; // 操作语句

	/**
	 * sendNotice starts false while notice starts empty; nothing here ties the two together, so
	 * either can be set without the other.
	 */
	private boolean sendNotice = false;
	private String notice = "";

	/**
	 * The four validate fields start as empty strings, and no setter checks them against each
	 * other, so any combination can be stored.
	 */
	private String validateTableName = "";
	private String validateFilter = "";
	private String validateCondition = "";
	private String validateErrorMsg = "";

	private String callbackContent = "";

	public String getCallbackContent() {
		return this.callbackContent;
	}

	public void setCallbackContent(String content) {
		this.callbackContent = content;
	}

	public String getCallbackName() {
		return callbackName;
	}

	public void setCallbackName(String callbackName) {
		this.callbackName = callbackName;
	}

	public String getCallbackType() {
		return callbackType;
	}

	public void setCallbackType(String callbackType) {
		this.callbackType = callbackType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String moduleName) {
		this.tableName = moduleName;
	}

	public String getCallbackTime() {
		return callbackTime;
	}

	public void setCallbackTime(String field) {
		this.callbackTime = field;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String reference) {
		this.notice = reference;
	}

	public boolean isSendNotice() {
		return sendNotice;
	}

	public void setSendNotice(boolean sendNotice) {
		this.sendNotice = sendNotice;
	}

	public String getSourceFilter() {
		return sourceFilter;
	}

	public void setSourceFilter(String sourceFilter) {
		this.sourceFilter = sourceFilter;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getTargetFilter() {
		return targetFilter;
	}

	public void setTargetFilter(String targetFilter) {
		this.targetFilter = targetFilter;
	}

	public String getTargetTableName() {
		return targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public boolean isUseFirstSourceRecord() {
		return useFirstSourceRecord;
	}

	public void setUseFirstSourceRecord(boolean useFirstSourceRecord) {
		this.useFirstSourceRecord = useFirstSourceRecord;
	}

	public boolean isUseFirstTargetRecord() {
		return useFirstTargetRecord;
	}

	public void setUseFirstTargetRecord(boolean useFirstTargetRecord) {
		this.useFirstTargetRecord = useFirstTargetRecord;
	}

	public String getValidateErrorMsg() {
		return validateErrorMsg;
	}

	public void setValidateErrorMsg(String validateErrorMsg) {
		this.validateErrorMsg = validateErrorMsg;
	}

	public String getValidateFilter() {
		return validateFilter;
	}

	public void setValidateFilter(String validateFilter) {
		this.validateFilter = validateFilter;
	}

	public String getValidateTableName() {
		return validateTableName;
	}

	public void setValidateTableName(String validateTableName) {
		this.validateTableName = validateTableName;
	}

	@Override
	public String toString() {
		// Joins the two identity fields with a dot: table "order" with callback "afterSave" gives
		// "order.afterSave", and a null passed to either setter prints as "null".
		return tableName + "." + callbackName;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test returns false for null and for unrelated types, while an instance of
		// any subclass passes it.
		if (!(obj instanceof CustomBizCallbackVO)) {
			return false;
		}
		CustomBizCallbackVO castOther = (CustomBizCallbackVO) obj;
		// Only tableName and callbackName are compared; filters, assignment, validate settings and
		// flags are ignored. So two callbacks differing only in those are equal, and a HashSet
		// keeps whichever was added first. EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(this.getTableName(), castOther.getTableName()).append(this.getCallbackName(), castOther.getCallbackName()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes exactly the two fields equals compares, keeping the equals/hashCode contract.
		// Changing the table or callback name of an object already in a hash set leaves it filed
		// under its old hash, so later lookups and removes can miss it.
		return new HashCodeBuilder().append(this.getTableName()).append(this.getCallbackName()).toHashCode();
	}

	public String getValidateCondition() {
		return validateCondition;
	}

	public void setValidateCondition(String validateCondition) {
		this.validateCondition = validateCondition;
	}

	public String getAssignment() {
		return assignment;
	}

	public void setAssignment(String assignment) {
		this.assignment = assignment;
	}

	public String getAssignType() {
		return assignType;
	}

	public void setAssignType(String assignType) {
		this.assignType = assignType;
	}

	public boolean isCreateWhenNull() {
		return createWhenNull;
	}

	public void setCreateWhenNull(boolean createWhenNull) {
		this.createWhenNull = createWhenNull;
	}
}
