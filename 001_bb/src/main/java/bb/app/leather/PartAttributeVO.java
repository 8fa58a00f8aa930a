/*
 * Stores a part number together with one process and two attribute slots, each kept as a
 * separately set ID and display name. All fields start null and no setter checks its input or
 * keeps an ID in step with its name.
 */
package bb.app.leather;

public class PartAttributeVO {
  private String  partNumber = null;
  private Integer processID = null;
  private String  processName = null;
  private Integer attributeOneID = null;
  private Integer attributeTwoID = null;
  private String  attributeOneName = null;
  private String  attributeTwoName = null;

  public PartAttributeVO() {
  }

  public String getPartNumber() {
    return partNumber;
  }

  public void setPartNumber(String partNumber) {
    this.partNumber = partNumber;
  }

  public Integer getProcessID() {
    return processID;
  }

  public void setProcessID(Integer processID) {
    this.processID = processID;
  }

  public Integer getAttributeOneID() {
    return attributeOneID;
  }

  public void setAttributeOneID(Integer attributeOneID) {
    this.attributeOneID = attributeOneID;
  }

  public Integer getAttributeTwoID() {
    return attributeTwoID;
  }

  public void setAttributeTwoID(Integer attributeTwoID) {
    this.attributeTwoID = attributeTwoID;
  }

  public String getProcessName() {
    return processName;
  }

  public void setProcessName(String processName) {
    this.processName = processName;
  }

  public String getAttributeOneName() {
    return attributeOneName;
  }

  public void setAttributeOneName(String attributeOneName) {
    this.attributeOneName = attributeOneName;
  }

  public String getAttributeTwoName() {
    return attributeTwoName;
  }

  public void setAttributeTwoName(String attributeTwoName) {
    this.attributeTwoName = attributeTwoName;
  }
}
