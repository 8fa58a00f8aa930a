/*
 * Collects seven search criteria and shows a paged, checkable list of matching work order items,
 * so the chosen ones can be picked into the schedule list. The criteria are date type, date range,
 * part number, part type, vendor or department address, and project. The list UI reads the
 * criteria back by position through getValue, and both its page query and its total count pass
 * them to SchUtil. On OK, the checked rows become WorkOrderItemPK keys and are sent to
 * SchUtil.pickWorkOrderItems. After that the owning WorkOrderListPane is reloaded, and a
 * ServerActionException is shown to the user instead of being thrown.
 */
package bb.app.m2.sch;

import bb.common.Constant;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.ProjectComboBox;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DateTypeComboBox;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperElementWithDescriptionTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.VendorRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.WorkOrderUtil;
import bb.gui.wo.workorder.WorkOrderItemListUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

// Search pane for picking work order items into the schedule list
public class WorkOrderPickSearchPane extends HomePageMultiRowSearchPane{
	/**
	 * Set once in the constructor and used only by the OK handler, which refreshes this pane after
	 * a successful pick.
	 */
	private WorkOrderListPane listPane=null;
	
	public WorkOrderPickSearchPane(WorkOrderListPane listPane){
		// Labels and components are paired by position, and positions 0 to 6 are exactly what
		// getDateType through getProject read back. Reordering either array means changing those
		// indexes. The date type box offers only DUEDATE and STARTDATE. The address picker accepts
		// vendor and department addresses.
		super(new String[]{
            		WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.DateType"),
                    GeneralUtil.getString("General.FromDateSemicolon"),
                    GeneralUtil.getString("General.ToDateSemicolon"),
                    WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.PartNumber"),
                    WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.Type"),
                    WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.VendorID"),
                    WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.Project")
        },new JComponent[]{
            new DateTypeComboBox( new String []{"DUEDATE","STARTDATE" } ),
            new JDatePicker(null),
            new JDatePicker(null),
            new PartNumberBrowsePane(),
            new PartTypeWithAllComboBox(),
			new AddressBrowserPickPane(new String[] { Constant.CVAddressType.VENDOR,Constant.CVAddressType.DEPARTMENT }),
            new ProjectComboBox()
        },WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.2SearchbyDate"));
		this.listPane=listPane;
	}
	
	/**
	 * Each call builds a new list UI. Its rows and page count come from queryFromServer and
	 * getTotalCount, which read the criteria fields at the time they run.
	 */
	public ClientUI getSearchResultUI() throws ServerActionException{
		final WorkOrderItemListUI ui = new WorkOrderItemListUI(false){
				
				protected TTable createTable() {
					// The description lines under a row hold the item's comments and notes. Each
					// one is added only when ClientUtil.isNullObject rejects it, so an item with
					// neither gets an empty map.
					HyperElementWithDescriptionTable table =new HyperElementWithDescriptionTable(){
						public Map<String,String> getDescriptionForRow(BB2Node node){
							WorkOrderItemListResult itemVo=(WorkOrderItemListResult)node.getUserObject();
							Map<String,String> result=new HashMap<String,String>();
							if(!ClientUtil.isNullObject(itemVo.getComments()))
								result.put(comments, itemVo.getComments());
							if(!ClientUtil.isNullObject(itemVo.getNotes()))
								result.put(notes, itemVo.getNotes());
							return result;
						}
					};
					ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
					// This checkbox column is the only one created with the third flag set to true
					// and given an editor class. Unlike the data columns, which
					// createElementAttribute always builds with false, it is what
					// setEditable(true) below makes usable for ticking rows.
					attributes.add(HyperElementTable.createClientProperty("HyperElementTable.Select", GeneralUtil.getString( "HyperElementTable.Check" ), true, Boolean.class, CheckBoxRenderer.class.getName(), BooleanEditor.class.getName()) );
					attributes.add(createElementAttribute("woItemPk.workOrderNumber", WorkOrderUtil.getString( "WorkOrderItemListResult.WONumber" ),false,new WORenderer()));
					attributes.add(createElementAttribute("woItemPk.workOrderItemNumber", WorkOrderUtil.getString( "WorkOrderItemListResult.WOItem" ),false,new CenteredRenderer()));          
					attributes.add(createElementAttribute("dueDate", WorkOrderUtil.getString( "WorkOrderItemListResult.DueDate" ),false,new DateRenderer()));          
					attributes.add(createElementAttribute("partPk", WorkOrderUtil.getString( "WorkOrderItemListResult.PartNumber" ),false,new BB2PartRenderer()));
					// The description is the only column given extra width, so it absorbs any
					// space left over after the others are sized.
					attributes.add(createElementAttribute("partDesc", WorkOrderUtil.getString( "WorkOrderItemListResult.Description" ),true,null));
					attributes.add(createElementAttribute("qty", WorkOrderUtil.getString( "WorkOrderItemListResult.Qty" ),false,new RightRenderer()));
					attributes.add(createElementAttribute("asm", WorkOrderUtil.getString( "WorkOrderItemListResult.QtyAsm" ),false,new RightRenderer()));
					attributes.add(createElementAttribute("vendorId", WorkOrderUtil.getString( "WorkOrderItemListResult.Vendor" ),false,new VendorRenderer()));
					attributes.add(createElementAttribute("project", WorkOrderUtil.getString( "WorkOrderItemListResult.Project" ),false,null));
					attributes.add(createElementAttribute("status", WorkOrderUtil.getString( "WorkOrderItemListResult.Status" ),false,new StatusRenderer()));
					attributes.add(createElementAttribute("mfgStatus", WorkOrderUtil.getString( "WorkOrderItemListResult.ManStatus" ),false,new StatusRenderer()));
					table.registerElementClassAttributes(BB2Node.class, attributes);
					table.initExtendColumn();
					table.setEditable(true);
					return table;
				}
				
				// Prefixes the id with "bb2.", so "dueDate" becomes "bb2.dueDate". Only the
				// renderer's class name is stored, so the table recreates the renderer from that
				// name, and a null renderer leaves the default. The max flag decides whether the
				// column may take extra width.
				private ElementAttribute createElementAttribute(String id,String title,boolean max,TableCellRenderer renderer)
				{
					id="bb2."+id;
					ElementAttribute attr=HyperElementTable.createClientProperty(
							id,title, false);
					if(renderer!=null)
						attr.setRendererClass(renderer.getClass().getName());
					attr.setExtraWidthAssignable(max);
					return attr;
				}
	            
	            // These getters cast getValue by index, and each index must match the component's
	            // position in the constructor arrays. For example, index 0 is the
	            // DateTypeComboBox.
	            private String getDateType(){
	                return (String)getValue(0);
	            }
	            
	            private java.util.Date getFromDate(){
	                return (java.util.Date)getValue(1);
	            }
	            
	            private java.util.Date getToDate(){
	                return (java.util.Date)getValue(2);
	            }
	            
	            private String getPartNumber(){
	                return (String)getValue(3);
	            }
	            
	            private String getPartType(){
	                return (String)getValue(4);
	            }
	            
				// Index 5 is the address picker, so a department picked there is also passed on as
				// the vendor ID.
				private String getVendorID() {
					return (String) getValue(5);
				}

	            private String getProject(){
	                return (String)getValue(6);
	            }

	            // Paging values are passed through unchanged. The criteria are re-read on every
	            // call, so a later page reflects whatever the fields hold now.
	            public Collection queryFromServer( int firstIndex, int pageSize ) throws ServerActionException {
	                return SchUtil.findPickWorkOrderItems( getDateType(),getFromDate(),getToDate(),getPartNumber(),getPartType(),getVendorID(),getProject(),firstIndex,pageSize );
	            }

	            // Uses the same seven criteria as queryFromServer, but without paging. The two
	            // must filter identically, or the page count will not match the rows returned.
	            public int getTotalCount() throws ServerActionException{
	            	return SchUtil.getPickWorkOrderItemCount( getDateType(),getFromDate(),getToDate(),getPartNumber(),getPartType(),getVendorID(),getProject() );
	            }

	            public String getHeaderTitle(){
	                return "Pick Work Order Items";
	            }
	            
				protected Class getVOClass() {
					return WorkOrderItemListResult.class;
				}
		      };
		      // Placed below the list. Only the OK button gets a listener in this code.
		      ButtonPane buttonPane = ButtonPaneFactory.createButtonPane( "|ok,cancel" );
		      ui.add( buttonPane,"South" );
		      // Add and Edit are hidden, leaving selection plus the OK and Cancel buttons as the
		      // way to act on the list.
		      ui.getOperationPane().getAddButton().setVisible(false);
		      ui.getOperationPane().getEditButton().setVisible(false);
		      buttonPane.getOkButton().addActionListener( new ActionListener(){
		    	 public void actionPerformed(ActionEvent e){
		    		HyperElementWithDescriptionTable table=(HyperElementWithDescriptionTable)ui.getTable();
		    		Collection<WorkOrderItemListResult> objects=(Collection<WorkOrderItemListResult>)table.getSelectedObjects();
		    		// With no checked rows, either null or empty, the handler does nothing and
		    		// shows no message.
		    		if(objects!=null && objects.size()>0){
		    			ArrayList<WorkOrderItemPK> pks=new ArrayList<WorkOrderItemPK>();
		    			for(WorkOrderItemListResult vo:objects){
		    				// Builds a new key from the work order number and item number rather
		    				// than passing the row's own key object on.
		    				WorkOrderItemPK pk=new WorkOrderItemPK(vo.getWoItemPk().getWorkOrderNumber(),vo.getWoItemPk().getWorkOrderItemNumber());
		    				pks.add(pk);
		    			}
		    			try {
							// The list pane is reloaded only if the pick succeeds. On a
							// ServerActionException the reload is skipped and the error is shown
							// over this UI.
							SchUtil.pickWorkOrderItems(pks);
							listPane.reloadWorkOrderItems(false);
						} catch (ServerActionException ex) {
							CommonUI.showException(ui, ex);
						}
		    		}
			      }
		      });
		      return ui;
	}
}
