package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

import calralia.Text;

/**
 * Represents a work order item.
 *
 */
public class WorkOrderItemElement extends Text{
	
	private boolean databasePropertyChanged = false;
	
	/**
	 * Zero until set; setWiExist(false) forces -1. The colour comes from
	 * SchUtil.getScheduledStateColor.
	 */
	private int scheduledState = 0;
	private WorkOrderItemPK pk = null;
	private BigDecimal quantity = null;
	private String partNumber = null;
	private String partType = null;
	private String partDescription = null;
	private String status = null;
	private Date dueDate = null;
	private boolean scheduled = false;
	private boolean wiExist = true;
	private boolean topoLoaded = false; // has loaded its routing topology
	
	
	public WorkOrderItemElement(WorkOrderItemPK pk, BigDecimal quantity, 
			String partNumber, String partType, String partDescription, Date dueDate, String status){
		
		super(pk);
		this.pk = pk;
		this.quantity = quantity;
		this.partNumber = partNumber;
		this.partType = partType;
		this.partDescription = partDescription;
		this.dueDate = dueDate;
		this.status = status;
		init();
	}
	
	private void init(){
		this.putLabelFont(SchUtil.FONT_SMALL);
		this.putLabelPosition(5);
		this.putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
		this.putLabelXOffset(2);
		updateName();
		updateUI();
	}
	
	/**
	 * Needs pk, quantity and dueDate to be non-null, or building the label throws.
	 */
	private void updateName(){

		String newName = "<html>";
		newName += "<b>" + pk.getWorkOrderNumber();
		newName += "." + pk.getWorkOrderItemNumber() + "</b>";
		newName += " - " + quantity.toString();
		newName += " - " + ClientUtil.getDateLocalString(dueDate);
		newName += "<br>";
		newName += partNumber + " - " + partDescription;
		setName(newName);
	}

	/**
	 * Has this work order already been scheduled?
	 */
	public boolean isScheduled() {
		return scheduled;
	}

	/**
	 * Set the "scheduled" state.
	 * 
	 * @param scheduled -- is it scheduled?
	 */
	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
		updateUI();
	}
	
	public boolean isWiExist() {
		return wiExist;
	}

	/**
	 * A missing item is forced to state -1, and that also marks it as changed for the database
	 * unless its state was -1 already.
	 */
	public void setWiExist(boolean exist) {
		this.wiExist = exist;
		if(!wiExist)
			setScheduledState(-1);
		
		updateUI();
	}

	/**
	 * Whether the route topology of this work order item has been loaded.
	 */
	public boolean isTopoLoaded() {
		return topoLoaded;
	}

	public void setTopoLoaded(boolean loaded){
		this.topoLoaded = loaded;
		updateUI();
	}
	
	public BigDecimal getQuantity() {
		return quantity;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public String getWorkOrderNumber(){
		return pk.getWorkOrderNumber();
	}
	public String getWorkOrderItemNumber(){
		return pk.getWorkOrderItemNumber();
	}
	public WorkOrderItemPK getWorkOrderItemPK(){
		return pk;
	}

	public String getStatus() {
		return status;
	}
	
	public int getScheduledState() {
		return scheduledState;
	}

	/**
	 * Marks the element as changed for the database only when the state changes.
	 */
	public void setScheduledState(int scheduledState) {
		int oldValue = this.scheduledState;
		int newValue = scheduledState;
		this.scheduledState = scheduledState;
		this.firePropertyChange("scheduledState", oldValue, newValue);
		
		if (oldValue != newValue)
			setDatabasePropertyChanged(true);
		
		updateUI();
	}
	
	/**
	 * Return current processing state's color.
	 */
	public Color getScheduledStateColor(){
		return SchUtil.getScheduledStateColor(scheduledState);
	}

	public boolean isDatabasePropertyChanged() {
		return databasePropertyChanged;
	}

	public void setDatabasePropertyChanged(boolean propertyChanged) {
		this.databasePropertyChanged = propertyChanged;
		// The old value passed is just the negation, so listeners always see a change even if the
		// flag was already set.
		firePropertyChange("databasePropertyChanged", !propertyChanged, propertyChanged);
	}

	public String getUIClassID(){
		return WorkOrderItemElementUI.class.getName();
	}
}
