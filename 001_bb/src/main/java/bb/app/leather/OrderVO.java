/*
 * Holds one order's fields as a plain data object, set and read by callers one field at a time
 * through its accessors. Except for a default quantity of 0, all scalar fields begin null or false
 * and are set only through setters, with no checks and no links between related fields. For
 * example, an ID and its matching name are stored separately and can disagree. Attribute values
 * are kept in a map keyed by attribute ID, which is shared with whoever calls getAttributes.
 */
package bb.app.leather;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class OrderVO {
  private String orderId = null;
  private String orderTypeId = null;
  private String orderName = null;

  private String supplierID = null;
  private String supplierName = null;
  private String customerID = null;
  private String customerName = null;

  private Integer fromProcID = null;
  private Integer toProcID = null;
  private String fromProcName = null;
  private String toProcName = null;

  private boolean consumablePart = false;
  private boolean autoApprove = false;
  private boolean autoTransfer = false;
  private boolean traceable = false;
  private boolean supplierNeeded = false;
  private String status = null;
  private String creator = null;
  private PartVO part = null;

  /**
   * Begins at 0 rather than null, but setQuantity accepts null, so readers cannot assume a
   * non-null value.
   */
  private Integer quantity = 0;
  private String refdoc = null;
  private String originDoc = null;
  private String consumerDoc = null;

  private Date createTime = null;
  private String transferComments = null;
  private String comments = null;

  /**
   * A TreeMap keeps entries sorted by attribute ID, so iterating it gives ascending ID order.
   * Because it uses natural ordering, a null key makes get and put throw NullPointerException.
   */
  private Map<Integer, AttributeValueVO> attributes = new TreeMap<Integer, AttributeValueVO>();

  /**
   * Leaves every field at its declared default, so a new order has null IDs, false flags and an
   * empty attribute map.
   */
  public OrderVO() {
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getOrderTypeId() {
    return orderTypeId;
  }

  public String getOrderName() {
    return orderName;
  }

  public void setOrderName(String orderName) {
    this.orderName = orderName;
  }

  public Integer getFromProcID() {
    return fromProcID;
  }

  public void setFromProcID(Integer fromProcID) {
    this.fromProcID = fromProcID;
  }

  public Integer getToProcID() {
    return toProcID;
  }

  public void setToProcID(Integer toProcID) {
    this.toProcID = toProcID;
  }

  public String getFromProcName() {
    return fromProcName;
  }

  public void setFromProcName(String fromProcName) {
    this.fromProcName = fromProcName;
  }

  public String getToProcName() {
    return toProcName;
  }

  public void setToProcName(String toProcName) {
    this.toProcName = toProcName;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getCreator() {
    return creator;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public PartVO getPart() {
    return part;
  }

  public void setPart(PartVO part) {
    this.part = part;
  }

  public Integer getQuantity() {
    return quantity;
  }

  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

  public boolean isAutoApprove() {
    return autoApprove;
  }

  public void setAutoApprove(boolean autoApprove) {
    this.autoApprove = autoApprove;
  }

  public boolean isAutoTransfer() {
    return autoTransfer;
  }

  public void setAutoTransfer(boolean autoTransfer) {
    this.autoTransfer = autoTransfer;
  }

  public void setOrderTypeId(String orderTypeId) {
    this.orderTypeId = orderTypeId;
  }

  public String getRefdoc() {
    return refdoc;
  }

  public void setRefdoc(String refdoc) {
    this.refdoc = refdoc;
  }

  public String getOriginDoc() {
    return originDoc;
  }

  public void setOriginDoc(String originDoc) {
    this.originDoc = originDoc;
  }

  public boolean isConsumablePart() {
    return consumablePart;
  }

  public void setConsumablePart(boolean consumablePart) {
    this.consumablePart = consumablePart;
  }

  public String getConsumerDoc() {
    return consumerDoc;
  }

  public void setConsumerDoc(String consumerDoc) {
    this.consumerDoc = consumerDoc;
  }

  public String getSupplierID() {
    return this.supplierID;
  }

  public void setSupplierID(String supplierID) {
    this.supplierID = supplierID;
  }

  public String getSupplierName() {
    return this.supplierName;
  }

  public void setSupplierName(String supplierName) {
    this.supplierName = supplierName;
  }

  public String getCustomerID() {
    return this.customerID;
  }

  public String getCustomerName() {
    return this.customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public void setCustomerID(String customerID) {
    this.customerID = customerID;
  }

  public Date getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  public String getTransferComments() {
    return transferComments;
  }

  public void setTransferComments(String transferComments) {
    this.transferComments = transferComments;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public boolean isTraceable() {
    return traceable;
  }

  public void setTraceable(boolean traceable) {
    this.traceable = traceable;
  }

  public boolean isSupplierNeeded() {
    return supplierNeeded;
  }

  public void setSupplierNeeded(boolean supplierNeeded) {
    this.supplierNeeded = supplierNeeded;
  }

  /**
   * Returns the live map, not a copy, so changes made by the caller change this order's attributes
   * directly.
   */
  public Map<Integer, AttributeValueVO> getAttributes() {
    return attributes;
  }

  /**
   * Returns null when no value has been stored for the given ID.
   */
  public AttributeValueVO getAttributeValue(Integer attributeID) {
    return attributes.get(attributeID);
  }

  /**
   * Replaces any value already stored under the same ID, so each attribute ID keeps at most one
   * value.
   */
  public void setAttributeValue(Integer attributeID, AttributeValueVO vo) {
    attributes.put(attributeID, vo);
  }
}
