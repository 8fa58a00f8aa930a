/*
 * Single-selection list of the current user's work centers. loadData clears the data box, fetches
 * the list through TimeCardUtil.findMyWorkCenters and wraps each item in a ResizableNode with a
 * work center icon and a two-line HTML label. Failures are shown through ClientUtil.showException
 * rather than thrown.
 */
package bb.app.m2.tc;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import free.FreeUtil;

import java.awt.Component;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import calralia.Element;
import calralia.ResizableNode;
import calralia.list.TList;
import calralia.list.TListCellRenderer;

public class WorkCenterList extends TList {
	public WorkCenterList() {
		super();
		setSelectionBackground(FreeUtil.OUTLOOK_LIST_SELECTED_COLOR);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		TListCellRenderer renderer = new TListCellRenderer(this) {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// The padding is set after the superclass call so it replaces whatever border that
				// call set.
				setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 20));

				// Unselected odd rows get TimeCardUtil.INTERVAL_COLOR, which stripes every other
				// row.
				if (!isSelected && index % 2 == 1) {
					setBackground(TimeCardUtil.INTERVAL_COLOR);
				}
				return this;
			}
		};
		setCellRenderer(renderer);
	}

	public void loadData() {
		try {
			// Clearing first makes a reload replace the list instead of appending to it.
			getDataBox().clear();
			Object vo = queryServer();
			// A result that is not a Collection leaves the list empty.
			if (vo instanceof Collection) {
				Collection items = (Collection) vo;
				for (Object item : items) {
					ResizableNode node = new ResizableNode();
					node.setUserObject(item);
					processElement(node, item);
					getDataBox().addElement(node);
				}
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private Object queryServer() throws ServerActionException {
		return TimeCardUtil.findMyWorkCenters();
	}

	private void processElement(Element element, Object vo) throws Exception {
		// An item of another type throws here. Nodes added before that item stay in the list, and
		// the exception reaches the handler in loadData.
		WorkCenterBasicVO item = (WorkCenterBasicVO) vo;
		element.setIcon(TimeCardUtil.getImageUrl("wc.png"));

		// The ID shows in bold on the first line and the description on the second.
		String name = "<html><b>" + item.getID() + "</b>";
		name += "<br>" + item.getDescription();

		element.setName(name);
	}
}
