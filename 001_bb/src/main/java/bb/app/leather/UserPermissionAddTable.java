/*
 * Table for setting a user's permissions per order type, with one row per order type and editable
 * create, approve, transfer and cancel flags. Each row starts as a default with every flag false
 * and no user name. When a user name is given, that user's stored permissions replace the defaults
 * for their order types.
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
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class UserPermissionAddTable extends HyperElementTable{

	public UserPermissionAddTable(String username){
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();

		attributes.add(createElementAttribute("orderTypeID", AppUtil.getString("UserPermissionTable.OrderTypeID"), new CenteredRenderer(), false, false));
		attributes.add(createElementAttribute("orderTypeName", AppUtil.getString("UserPermissionTable.OrderTypeName"), new LeftRenderer(), true, false));
		attributes.add(createElementAttribute("createAllowed", AppUtil.getString("UserPermissionTable.Create"), new BooleanRenderer(), false, true));
		attributes.add(createElementAttribute("approveAllowed", AppUtil.getString("UserPermissionTable.Approve"), new BooleanRenderer(), false, true));
		attributes.add(createElementAttribute("transferAllowed", AppUtil.getString("UserPermissionTable.Transfer"), new BooleanRenderer(), false, true));
		attributes.add(createElementAttribute("cancelAllowed", AppUtil.getString("UserPermissionTable.Cancel"), new BooleanRenderer(), false, true));

		registerElementClassAttributes(bb.gui.base.BB2Node.class,attributes);
		initExtendColumn();

		this.setEditable(true);
		try {
			Collection<OrderTypeVO> types = AppUtil.findAllOrderType();
			// Keyed by order type ID, so a later put for the same ID replaces the default row.
			// Example: types A, B and C with a stored B permission gives default A, the user's B
			// and default C.
			HashMap<String,UserPermissionVO> items = new HashMap<String,UserPermissionVO>();
			for(OrderTypeVO type : types){
				UserPermissionVO vo = new UserPermissionVO();
				vo.setUserName(null);
				vo.setOrderTypeID(type.getId());
				vo.setOrderTypeName(type.getName());
				vo.setCreateAllowed(false);
				vo.setApproveAllowed(false);
				vo.setTransferAllowed(false);
				vo.setCancelAllowed(false);

				items.put(type.getId(), vo);
			}

			Collection<UserPermissionVO> currentPermissions = null;
			// With a null username no permissions are fetched and every row keeps its default.
			if(username != null){
				currentPermissions = AppUtil.findUserPermission(username);
				if(currentPermissions != null){
					for(UserPermissionVO vo : currentPermissions){
						items.put(vo.getOrderTypeID(), vo);
					}
				}
			}

			// Rows come from HashMap values, so their order does not follow the order-type list.
			this.installTableData(items.values());
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * The column reads property "bb2." plus key; expend lets the column take extra width, which
	 * only the name column does, and editable is true only for the four flags.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend, boolean editable){
		ElementAttribute att = HyperElementTable.createClientProperty("bb2."+key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		att.setEditable(editable);

		return att;
	}

}
