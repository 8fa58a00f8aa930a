/*
 * List of attribute nodes built once from the server. Each node is labelled "id. name" and holds
 * its AttributeVO as user object. getSelectedAttributes reads the ids back from the selection, and
 * selectByOrderType replaces the selection with the attributes linked to one order type.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;

import calralia.Element;
import calralia.ResizableNode;
import calralia.list.TList;

/**
 * Leather attributes list
 */
public class AttributeList extends TList {

	public AttributeList(Boolean enumerable) {
		try {
			Collection<AttributeVO> data = AppUtil.findAllAttribute(enumerable);
			for (AttributeVO vo : data) {
				ResizableNode node = new ResizableNode();
				node.setName(vo.getId() + ". " + vo.getName());
				node.setUserObject(vo);
				// Both methods below cast this user object back to AttributeVO.
				getDataBox().addElement(node);
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
		setIconVisible(false);
		setTListSelectionMode(1);
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	}

	public int[] getSelectedAttributes() {
		// The array is sized from the selection count and filled in the order
		// getAllSelectedElement gives. For example, selecting the nodes for ids 3 and 7 yields a
		// two-element array of 3 and 7, in the order the model lists them.
		int size = getDataBox().getSelectionModel().size();
		int[] result = new int[size];
		List elements = getDataBox().getSelectionModel().getAllSelectedElement();
		for (int i = 0; i < elements.size(); i++) {
			Element element = (Element) elements.get(i);
			AttributeVO vo = (AttributeVO) element.getUserObject();
			result[i] = vo.getId();
		}
		return result;
	}

	public void selectByOrderType(String orderTypeID) {
		try {
			Collection<AttributeVO> data = AppUtil.findOrderTypeAttributes(orderTypeID);
			// The linked ids go into a set so that each element's check below is a single lookup.
			HashSet<Integer> hash = new HashSet<Integer>();
			for (AttributeVO vo : data) {
				hash.add(vo.getId());
			}
			// The server call comes before the clear, so a server error leaves the old selection
			// unchanged. After the clear, every element is set true or false, which drops any
			// selection not linked to the order type.
			getDataBox().getSelectionModel().clearSelection();
			for (Iterator it = getDataBox().iterator(); it.hasNext();) {
				Element element = (Element) it.next();
				AttributeVO vo = (AttributeVO) element.getUserObject();
				element.setSelected(hash.contains(vo.getId()));
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}
}
