/*
 * A single-selection list of the user's work centers, which JobListPane reads to find the selected
 * center. loadData clears the list, fetches the centers from SchUtil, and wraps each in a
 * ResizableNode whose user object is the WorkCenterBasicVO. Each node's icon and HTML name are set
 * from its job count. The custom renderer pads every cell and shades odd unselected rows to make
 * stripes.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;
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
		this.setSelectionBackground(FreeUtil.OUTLOOK_LIST_SELECTED_COLOR);
		// JobListPane shows jobs only when exactly one element is selected, and single selection
		// keeps the count at one or fewer.
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TListCellRenderer renderer = new TListCellRenderer(this) {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				this.setBorder(BorderFactory.createEmptyBorder(20,40,20,20));
				// Rows at index 1, 3, 5 and so on get the interval colour, while selected rows
				// keep the selection background.
				if (!isSelected && index % 2 == 1) {
					this.setBackground(SchUtil.INTERVAL_COLOR);
				}
				return this;
			}
		};
		this.setCellRenderer(renderer);
	}

	public void loadData() {
		try {
			// Clearing comes first, so a failed query leaves the list empty after the error is
			// shown.
			getDataBox().clear();
			Object vo = queryServer();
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
		return SchUtil.findMyWorkCenters();
	}

	private void processElement(Element element, Object vo) throws Exception {
		WorkCenterBasicVO item = (WorkCenterBasicVO) vo;
		// A center with zero jobs gets the empty icon and a grey name with no count. Any other
		// center gets a bold black ID followed by its count, for example "WC1  -  (3)".
		boolean empty = item.getJobCount() == 0;
		if (empty) {
			element.setIcon("/bb/app/m2/sch/images/wc-empty.png");
		} else {
			element.setIcon("/bb/app/m2/sch/images/wc.png");
		}
		String name = "<html>";
		if (empty) {
			name += "<font color=gray>" + item.getID();
		} else {
			name += "<font color=black><b>" + item.getID() + "</b>";
		}
		if (item.getJobCount() > 0) {
			name += "  -  <b>(" + item.getJobCount() +")</b>";
		}
		// The description always goes on a second line, even for empty centers.
		name += "<br>" + item.getDescription();

		element.setName(name);
	}
}
