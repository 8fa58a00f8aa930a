/*
 * Table listing one user's stored permissions: user name, order type and the four allow flags per
 * row. Columns are registered for BB2Node with only the order type name taking extra width, and
 * realoadData fetches the rows for the username given at construction.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class UserPermissionTable extends HyperElementTable{

	/**
	 * Set once in the constructor and used by every realoadData call.
	 */
	private String username = null;
	
	public UserPermissionTable(String username) {
		this.username = username;
		
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		
		attributes.add(createElementAttribute("userName", AppUtil.getString("UserPermissionTable.UserName"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("orderTypeID", AppUtil.getString("UserPermissionTable.OrderTypeID"), new CenteredRenderer(), false));
		attributes.add(createElementAttribute("orderTypeName", AppUtil.getString("UserPermissionTable.OrderTypeName"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("createAllowed", AppUtil.getString("UserPermissionTable.Create"), new BooleanRenderer(), false));
		attributes.add(createElementAttribute("approveAllowed", AppUtil.getString("UserPermissionTable.Approve"), new BooleanRenderer(), false));
		attributes.add(createElementAttribute("transferAllowed", AppUtil.getString("UserPermissionTable.Transfer"), new BooleanRenderer(), false));
		attributes.add(createElementAttribute("cancelAllowed", AppUtil.getString("UserPermissionTable.Cancel"), new BooleanRenderer(), false));
		
		registerElementClassAttributes(bb.gui.base.BB2Node.class,attributes);
		initExtendColumn();

		this.reloadData();
	}
	
	/**
	 * Replaces the rows with the server's result for username; on ServerActionException the error
	 * is shown against this table and installTableData is not called, so the current rows remain.
	 */
	public void realoadData(){
		try {
			Collection<UserPermissionVO> data = AppUtil.findUserPermission(this.username);
			installTableData(data);
		} catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

    /**
     * Builds a column bound to property "bb2." plus key; expend decides whether the column takes
     * extra width.
     */
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend){
    	ElementAttribute att = HyperElementTable.createClientProperty("bb2."+key, title, false, renderer);
    	att.setExtraWidthAssignable(expend);
    	return att;
    }

}
