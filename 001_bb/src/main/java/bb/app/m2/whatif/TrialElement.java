/*
 * Represents one work order item, purchase order item or part detail as a tree node, holding
 * quantities, vendor, dates and a checked flag. The ID and first name are the order number and
 * item number joined with a dot. The type, BOM flag and sub work order choose the node's icon, and
 * a sub work order also renames the node. getPrediction computes projected stock and also rewrites
 * the node's alarm state, so reading it has side effects; isPredictionShort is built on it.
 */
package bb.app.m2.whatif;

import bb.common.PartPK;
import bb.gui.base.BB2Node;

import java.math.BigDecimal;
import java.util.Date;

import calralia.AlarmSeverity;

public class TrialElement extends BB2Node {
	public static final int TYPE_WORK_ORDER = 1;
	public static final int TYPE_PURCHASE_ORDER = 2;
	public static final int TYPE_PART_DETAIL = 3;

	/**
	 * An element is a work order item until setType changes it.
	 */
	private int type = TYPE_WORK_ORDER;
	private String orderNumber = null;
	private String orderItemNumber = null;
	private boolean checked = false;
	private boolean loaded = false;	//对应子Element加载状态
	private String partDescription = null;
	private String partNumber = null;
	private String partType = null;
	private boolean bom = false;
	private String vendorID = null;
	private String vendorName = null;
	private BigDecimal quantity = BigDecimal.ZERO;
	private BigDecimal quantityIssued = BigDecimal.ZERO;
	private BigDecimal quantityReceived = BigDecimal.ZERO;
	private BigDecimal quantityOnhand = BigDecimal.ZERO;
	/**
	 * Added to the prediction when not null; setVariable accepts null.
	 */
	private BigDecimal variable = BigDecimal.ZERO;
	private Date dueDate = null;
	private String buyerCode = null;
	private String status = null;
	private String subWorkOrder = null;
	private String makeBuy = null;
	/**
	 * True only while getPrediction is rewriting the alarm state.
	 */
	private boolean adjusting = false;

	public TrialElement() {
	}

	public TrialElement(String orderNumber, String orderItemNumber) {
		// Order "WO1" with item "10" gives the ID "WO1.10", and the name is set to the same text.
		super(orderNumber + "." + orderItemNumber);
		this.orderNumber = orderNumber;
		this.orderItemNumber = orderItemNumber;
		this.setName(getID().toString());
	}

	public boolean isWorkOrderItem() {
		return type == TYPE_WORK_ORDER;
	}

	public boolean isPurchaseOrderItem() {
		return type == TYPE_PURCHASE_ORDER;
	}

	public boolean isPartDetail() {
		return type == TYPE_PART_DETAIL;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public String getVendorID() {
		return vendorID;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public BigDecimal getQuantityIssued() {
		return quantityIssued;
	}

	public BigDecimal getQuantityReceived() {
		return quantityReceived;
	}

	public BigDecimal getQuantityOnhand() {
		return quantityOnhand;
	}

	/**
	 * Returns null for part number "na" in any case, for work order and purchase order items, and
	 * for part details that have a sub work order or are loaded BOMs. Only other part details, or
	 * type codes outside 1 to 3, reach the formula.
	 */
	public BigDecimal getPrediction() {
		if (this.getPartNumber().equalsIgnoreCase("na"))
			return null;
		if (isWorkOrderItem())
			return null;
		if (isPurchaseOrderItem())
			return null;
		else if (isPartDetail()) {
			if (this.hasSubWorkOrder() || this.partNumber.equalsIgnoreCase("na"))
				return null;
			if (this.isBom() && this.isLoaded())
				return null;
		}
		// Projected stock is on hand minus the open quantity, plus the variable. For example, on
		// hand 50, quantity 80, issued 20 and variable 5 give 50 - 60 + 5 = -5, which is negative
		// and so raises a critical alarm.
		BigDecimal result = quantityOnhand.subtract(quantity.subtract(quantityIssued));
		if (variable != null)
			result = result.add(variable);
		// The adjusting flag stops re-entry: changing the alarm state can trigger a UI refresh
		// that calls getPrediction again. A negative result replaces all alarms with one critical
		// alarm, and a non-negative result clears an earlier one.
		if (!adjusting) {
			adjusting = true;
			this.getAlarmState().clear();
			if (result.compareTo(BigDecimal.ZERO) < 0) {
				this.getAlarmState().addNewAlarm(AlarmSeverity.CRITICAL);
			}
			adjusting = false;
		}
		return result;
	}

	/**
	 * A null prediction counts as not short. Each getPrediction call here also refreshes the
	 * alarms.
	 */
	public boolean isPredictionShort() {
		BigDecimal qtyPrediction = this.getPrediction();
		if (qtyPrediction != null)
			return (this.getPrediction().compareTo(BigDecimal.ZERO) < 0);
		else
			return false;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * The old value passed to the event is the negation of the new one, which holds because the
	 * event fires only on a real change.
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			this.firePropertyChange("checked", !checked, checked);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The event fires only on change, but updateUI runs on every call.
	 */
	public void setLoaded(boolean loaded) {
		if (this.loaded != loaded) {
			this.loaded = loaded;
			this.firePropertyChange("loaded", !loaded, loaded);
		}
		this.updateUI();
	}

	public BigDecimal getVariable() {
		return variable;
	}

	public void setVariable(BigDecimal variable) {
		this.variable = variable;
		this.updateUI();
	}

	public Date getDueDate() {
		return dueDate;
	}

	public int getType() {
		return type;
	}

	/**
	 * Unknown type codes keep the current icon. Calling setType after setBom resets a BOM part
	 * detail to the plain part icon, so setBom should come after it.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == TYPE_WORK_ORDER)
			this.setIcon(WhatifUtil.getImageURL("wo.png"));
		if (type == TYPE_PURCHASE_ORDER)
			this.setIcon(WhatifUtil.getImageURL("po.png"));
		if (type == TYPE_PART_DETAIL)
			this.setIcon(WhatifUtil.getImageURL("part.png"));
		this.putElementTreeIcon(this.getIcon());
	}

	public String getBuyerCode() {
		return buyerCode;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
	}

	public String getOrderItemNumber() {
		return orderItemNumber;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public void setQuantityIssued(BigDecimal quantityIssued) {
		this.quantityIssued = quantityIssued;
	}

	public void setQuantityOnhand(BigDecimal quantityOnhand) {
		this.quantityOnhand = quantityOnhand;
	}

	public void setQuantityReceived(BigDecimal quantityReceived) {
		this.quantityReceived = quantityReceived;
	}

	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setOrderItemNumber(String orderItemNumber) {
		this.orderItemNumber = orderItemNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubWorkOrder() {
		return subWorkOrder;
	}

	public void setSubWorkOrder(String subWorkOrder) {
		// A non-null value switches the icon to the work order icon and renames the node to that
		// value. Null leaves the icon and name as they were.
		this.subWorkOrder = subWorkOrder;
		if (hasSubWorkOrder()) {
			this.setIcon(WhatifUtil.getImageURL("wo.png"));
			this.setName(this.getSubWorkOrder());
		}
	}

	public boolean hasSubWorkOrder() {
		return subWorkOrder != null;
	}

	/**
	 * Expects the "number.item" form used for IDs. "WO7.3" splits on the literal dot into "WO7"
	 * here and "3" for the item number.
	 */
	public String getSubWorkOrderNumber() {
		if (isPartDetail() && hasSubWorkOrder()) {
			String[] numbers = subWorkOrder.split("[.]");
			return numbers[0];
		}
		return null;
	}

	public String getSubWorkOrderItemNumber() {
		if (isPartDetail() && hasSubWorkOrder()) {
			String[] numbers = subWorkOrder.split("[.]");
			return numbers[1];
		}
		return null;
	}

	public String getMakeBuy() {
		return makeBuy;
	}

	public void setMakeBuy(String makeBuy) {
		this.makeBuy = makeBuy;
	}

	/**
	 * Builds a new key from the current part number and type on each call.
	 */
	public PartPK getPartPK() {
		return new PartPK(partNumber, partType);
	}

	public boolean isBom() {
		return bom;
	}

	/**
	 * The icon changes only for part details; other types keep their icon.
	 */
	public void setBom(boolean bom) {
		this.bom = bom;
		if (type == TYPE_PART_DETAIL)
			if (bom)
				this.setIcon(WhatifUtil.getImageURL("bom.png"));
			else
				this.setIcon(WhatifUtil.getImageURL("part.png"));
	}
}
