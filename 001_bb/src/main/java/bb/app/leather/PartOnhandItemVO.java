/*
 * Holds one on-hand item as a mutable bean: the part, its process, two attributes each described
 * by an ID, name, value ID and value, quantities, document references and supplier. Each field has
 * a plain getter and setter that stores or returns it with no checks.
 */
package bb.app.leather;

public class PartOnhandItemVO {
    
    private String partNumber = null;
    private String partName = null;
    /**
     * Defaults to false and is read through isPartConsumable.
     */
    private boolean partConsumable = false;
    private Integer processID = null;
    private String processName = null;
    /**
     * Attribute one is described by four fields, the attribute's ID and name plus the chosen
     * value's ID and text; attribute two repeats the same pattern.
     */
    private Integer attributeOneID = null;
    private String attributeOneName = null;
    private Integer attributeOneValueID = null;
    private String attributeOneValue = null;
    private Integer attributeTwoID = null;
    private String attributeTwoName = null;
    private Integer attributeTwoValueID = null;
    private String attributeTwoValue = null;
    /**
     * Boxed, so it starts at 0 but setQuantity accepts null; code that unboxes getQuantity must
     * allow for a null value.
     */
    private Integer quantity = 0;
    /**
     * Primitive, unlike quantity, so it is never null and starts at 0.
     */
    private int minQty = 0;
    
    /**
     * Document references are plain strings, stored without any format check.
     */
    private String refdoc = null;
    private String consumerDoc = null;
    private String originDoc = null;
    
    /**
     * supplierID is a String, unlike the Integer process and attribute IDs.
     */
    private String supplierID = null;
    private String supplierName = null;
    
    public String getPartNumber() {
        return partNumber;
    }
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
    public String getPartName() {
        return partName;
    }
    public void setPartName(String partName) {
        this.partName = partName;
    }
    public Integer getProcessID() {
        return processID;
    }
    public void setProcessID(Integer processID) {
        this.processID = processID;
    }
    public String getProcessName() {
        return processName;
    }
    public void setProcessName(String processName) {
        this.processName = processName;
    }
    public Integer getAttributeOneID() {
        return attributeOneID;
    }
    public void setAttributeOneID(Integer attributeOneID) {
        this.attributeOneID = attributeOneID;
    }
    public String getAttributeOneName() {
        return attributeOneName;
    }
    public void setAttributeOneName(String attributeOneName) {
        this.attributeOneName = attributeOneName;
    }
    public Integer getAttributeOneValueID() {
        return attributeOneValueID;
    }
    public void setAttributeOneValueID(Integer attributeOneValueID) {
        this.attributeOneValueID = attributeOneValueID;
    }
    public String getAttributeOneValue() {
        return attributeOneValue;
    }
    public void setAttributeOneValue(String attributeOneValue) {
        this.attributeOneValue = attributeOneValue;
    }
    public Integer getAttributeTwoID() {
        return attributeTwoID;
    }
    public void setAttributeTwoID(Integer attributeTwoID) {
        this.attributeTwoID = attributeTwoID;
    }
    public String getAttributeTwoName() {
        return attributeTwoName;
    }
    public void setAttributeTwoName(String attributeTowName) {
        this.attributeTwoName = attributeTowName;
    }
    public Integer getAttributeTwoValueID() {
        return attributeTwoValueID;
    }
    public void setAttributeTwoValueID(Integer attributeTwoValueID) {
        this.attributeTwoValueID = attributeTwoValueID;
    }
    
    public String getAttributeTwoValue() {
        return attributeTwoValue;
    }
    public void setAttributeTwoValue(String attributeTwoValue) {
        this.attributeTwoValue = attributeTwoValue;
    }
    public Integer getQuantity() {
        return quantity;
    }
    /**
     * Accepts null, which replaces the starting value of 0.
     */
    public void setQuantity(Integer qty) {
        this.quantity = qty;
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
    public boolean isPartConsumable() {
        return partConsumable;
    }
    public void setPartConsumable(boolean partConsumable) {
        this.partConsumable = partConsumable;
    }
    public int getMinQty() {
        return minQty;
    }
    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }
    public String getConsumerDoc() {
        return consumerDoc;
    }
    public void setConsumerDoc(String consumerDoc) {
        this.consumerDoc = consumerDoc;
    }
    public String getSupplierID() {
        return supplierID;
    }
    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }
    public String getSupplierName() {
        return supplierName;
    }
    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }
}
