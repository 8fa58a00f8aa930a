/*
 * Describes one column of a table as a serializable bean. It holds the column's position, type,
 * length and scale, its default value and formula, its key and index flags, reference and
 * one-to-many link settings, key generation settings and three show flags. Identity rests solely
 * on the CustomBizItemPK in pk, so equality and hashing follow that class's own equals and
 * hashCode. Instances are collected in the items set of CustomBizVO, where this identity decides
 * which columns count as duplicates.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CustomBizItemVO extends bb.common.VO implements Serializable {

	/**
	 * pk starts null, so until setPk is called every new item equals every other item with a null
	 * pk. A HashSet therefore holds at most one such item and drops later adds.
	 */
	private CustomBizItemPK pk = null;
	private String sequence = ""; // 在模块中的顺序
	private String description = ""; // 描述
	private boolean primaryKey = false; // 是否是主键
	private boolean unique = false; // 是否是唯一键
	private boolean index = false; // 是否是索引

	private String columnType = ""; // 列类型
	/**
	 * columnLength and decimalPlacesLength start at zero, and their setters accept any int,
	 * negatives included, without checks.
	 */
	private int columnLength = 0; // 列长度
	private int decimalPlacesLength = 0; // 小数位数
	/**
	 * defaultValue is the only string field that starts as null rather than empty, so readers of
	 * it must handle null.
	 */
	private String defaultValue = null; // 默认值
	private String formula = ""; // 公式

	private boolean editable = false; // 是否可编辑

	private String referenceTable = ""; // 参照表
	private String referenceColumn = ""; // 参照列
	private String referenceColumnType = ""; // 参照列类型

	/**
	 * The matching column accessors spell the name with a lowercase a
	 * (getOneToManyassociateColumn, setOneToManyassociateColumn). The JavaBeans property name
	 * derived from them is therefore oneToManyassociateColumn.
	 */
	private String oneToManyAssociateTable = "";
	private String oneToManyassociateColumn = ""; // 跟主表的关联列

	private String primaryKeyGenerateType = ""; // 主键生成方式
	private String primaryKeyPrefix = ""; // 主键前缀

	/**
	 * All three show flags start true, unlike the other booleans in this class, which start false.
	 */
	private boolean showOnAdd = true;
	private boolean showOnList = true;
	private boolean showOnDetail = true;

	public CustomBizItemVO() {
		super();
	}

	public CustomBizItemPK getPk() {
		return pk;
	}

	public void setPk(CustomBizItemPK pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public boolean isIndex() {
		return index;
	}

	public void setIndex(boolean index) {
		this.index = index;
	}

	public int getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(int columnLength) {
		this.columnLength = columnLength;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}

	public String getReferenceColumn() {
		return referenceColumn;
	}

	public void setReferenceColumn(String referenceColumn) {
		this.referenceColumn = referenceColumn;
	}

	public String getReferenceColumnType() {
		return referenceColumnType;
	}

	public void setReferenceColumnType(String referenceColumnType) {
		this.referenceColumnType = referenceColumnType;
	}

	public String getReferenceTable() {
		return referenceTable;
	}

	public void setReferenceTable(String referenceTable) {
		this.referenceTable = referenceTable;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public int getDecimalPlacesLength() {
		return decimalPlacesLength;
	}

	public void setDecimalPlacesLength(int decimalPlacesLength) {
		this.decimalPlacesLength = decimalPlacesLength;
	}

	public String getOneToManyassociateColumn() {
		return oneToManyassociateColumn;
	}

	public String getOneToManyAssociateTable() {
		return oneToManyAssociateTable;
	}

	public void setOneToManyAssociateTable(String oneToManyAssociateTable) {
		this.oneToManyAssociateTable = oneToManyAssociateTable;
	}

	public void setOneToManyassociateColumn(String oneToManyassociateColumn) {
		this.oneToManyassociateColumn = oneToManyassociateColumn;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getPrimaryKeyGenerateType() {
		return primaryKeyGenerateType;
	}

	public void setPrimaryKeyGenerateType(String primaryKeyGenerateType) {
		this.primaryKeyGenerateType = primaryKeyGenerateType;
	}

	public String getPrimaryKeyPrefix() {
		return primaryKeyPrefix;
	}

	public void setPrimaryKeyPrefix(String primaryKeyPrefix) {
		this.primaryKeyPrefix = primaryKeyPrefix;
	}

	public boolean isShowOnAdd() {
		return showOnAdd;
	}

	public void setShowOnAdd(boolean showOnAdd) {
		this.showOnAdd = showOnAdd;
	}

	public boolean isShowOnDetail() {
		return showOnDetail;
	}

	public void setShowOnDetail(boolean showOnDetail) {
		this.showOnDetail = showOnDetail;
	}

	public boolean isShowOnList() {
		return showOnList;
	}

	public void setShowOnList(boolean showOnList) {
		this.showOnList = showOnList;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CustomBizItemVO)) {
			return false;
		}
		CustomBizItemVO castOther = (CustomBizItemVO) obj;
		// Equality delegates entirely to pk: EqualsBuilder treats two null pks as equal and
		// otherwise calls pk's equals, so type, description and flags play no part. Reassigning pk
		// on an item already in a hash set strands it under its old hash.
		return new EqualsBuilder().append(this.getPk(), castOther.getPk()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only pk, matching equals; every item with a null pk gets the same hash value.
		return new HashCodeBuilder().append(this.getPk()).toHashCode();
	}
}
