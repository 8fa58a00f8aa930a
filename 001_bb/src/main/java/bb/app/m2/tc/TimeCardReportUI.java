/*
 * Shows a paged, read-only report of closed time cards, filtered by employee ID, work order
 * (optionally "order.item"), sequence, part number, a date and a grouping checkbox. The
 * constructor creates the filter controls, and init lays them out in the bottom button pane.
 * Pressing Search (or Enter once the window is shown) calls refresh. getTotalCount and
 * queryFromServer then read the current field values on each call and pass them to TimeCardUtil.
 * createTable stores the names of the columns to hide in a table client property, and
 * updateColumnVisible reads that list to hide those columns while grouping is checked.
 */
package bb.app.m2.tc;

import bb.app.lite2.eng.part.PartActionManager;
import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.PartPK;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.CustomRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;
import calralia.table.TTableColumn;

public class TimeCardReportUI extends AbstractListUI {

	private ButtonPane buttonPane;

	private JTextField txtEmployee;

	private JTextField txtSeq;

	private JTextField txtWorkOrderNumber;

	private PartNumberBrowsePane txtPartNumber;
	
	private JCheckBox cbGroupSubmitTotal;

	private JDatePicker cbDate;
	
	private BB2UIButton btnSearch;

	public TimeCardReportUI() {
		super(false);

		buttonPane = ButtonPaneFactory.createButtonPane("|ok");

		txtEmployee = new JTextField();

		txtSeq = new JTextField();

		txtWorkOrderNumber = new JTextField();

		txtPartNumber = new PartNumberBrowsePane();

		cbGroupSubmitTotal = new JCheckBox(M2Util.getString("TimeCardListUI.GroupTotal"));

		// The date filter starts at whatever BB2Util.getMonthFirstDate returns for the current
		// date.
		cbDate = new JDatePicker(BB2Util.getMonthFirstDate(new Date()));
		
		btnSearch = new BB2UIButton(M2Util.getString("TimeCardListUI.SearchButton"));

		// init must run after every field above is assigned, because it adds them to the pane and
		// attaches the listener to btnSearch.
		init();

		ClientUtil.setupWindow(this);

		// Gives the date picker the same height as the part-number pane so the filter row lines
		// up, keeping the picker's own preferred width.
		cbDate.setPreferredSize(new Dimension(cbDate.getPreferredSize().width, txtPartNumber.getPreferredSize().height));
		
		// Each time the window is shown, btnSearch becomes the main root pane's default button so
		// Enter runs a search; invokeLater defers this until the current show event is handled.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent arg0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
					}
				});
			}
		});
	}

	private void init() {
		setTitle(M2Util.getString("TimeCardListUI.Title"));

		// The report has no add, edit or delete actions, matching the action manager below that
		// returns no detail or add UI.
		getOperationPane().remove(getOperationPane().getAddButton());
		getOperationPane().remove(getOperationPane().getEditButton());
		getOperationPane().remove(getOperationPane().getDeleteButton());
		
		add(buttonPane, BorderLayout.SOUTH);

		// Filters are added left to right: employee, work order, sequence, part number, date,
		// group checkbox, then the search button; blank labels act as spacers.
		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("TimeCardListUI.EmployeeID")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		txtEmployee.setColumns(5);
		buttonPane.getLeftButtonPane().add(txtEmployee);

		buttonPane.getLeftButtonPane().add(new JLabel(" "));

		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("TimeCardListUI.WorkOrderID")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		txtWorkOrderNumber.setColumns(8);
		buttonPane.getLeftButtonPane().add(txtWorkOrderNumber);

		txtSeq.setColumns(4);

		buttonPane.getLeftButtonPane().add(new JLabel(" "));

		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("TimeCardListUI.SeqNumber")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(txtSeq);

		buttonPane.getLeftButtonPane().add(new JLabel(" "));

		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("TimeCardListUI.PartNumber")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(txtPartNumber);
		
		buttonPane.getLeftButtonPane().add(new JLabel(" "));

		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("TimeCardListUI.TimeOff")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(cbDate);
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(cbGroupSubmitTotal);

		// Search only calls refresh; the filter values are read fresh from the fields when the
		// count and the rows are queried.
		btnSearch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refresh();
			}

		});
		btnSearch.setMargin(new Insets(0, 0, 0, 0));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(btnSearch);
	}

	/**
	 * Splits the text at its first dot: "1234.5" gives order "1234" and item "5", and "1234.5.6"
	 * gives "1234" and "5.6". "1234" sets only the order number and leaves the item unset. Blank
	 * input yields an empty order number.
	 */
	private WorkOrderItemPK getWorkOrderPK() {
		WorkOrderItemPK pk = new WorkOrderItemPK();
		String input = txtWorkOrderNumber.getText().trim();
		if (input.contains(".")) {
			int index = input.indexOf(".");
			pk.setWorkOrderNumber(input.substring(0, index));
			pk.setWorkOrderItemNumber(input.substring(index + 1));
		} else {
			pk.setWorkOrderNumber(input);
		}
		return pk;
	}

	private String getPartNumber() {
		return txtPartNumber.getText();
	}

	private String getEmployeeID() {
		return txtEmployee.getText();
	}

	private String getSeq() {
		return txtSeq.getText();
	}

	/**
	 * Both factory methods return null, so this manager opens no detail or add screens.
	 */
	protected AbstractActionManager createActionManager() {
		return new AbstractActionManager(this) {
			protected ClientUI getDetailUI(Object vo) throws ServerActionException {
				return null;
			}

			protected ClientUI getAddUI() {
				return null;
			}
		};
	}

	private Date getDate() {
		return cbDate.getSelectedDate();
	}
	
	private boolean isGroupSubmitTotal() {
		return cbGroupSubmitTotal.isSelected();
	}
	
	/**
	 * Clicking a part cell opens that part by the row's part number and part type; the value must
	 * be a TimeCardVO.
	 */
	public static class PartRenderer extends LeftHyperRenderer implements CustomRenderer {

		public void actionPerformed(Component parent, Object value) {
			TimeCardVO vo = (TimeCardVO) value;
			PartActionManager.showPart(this, new PartPK(vo.getPartNumber(), vo.getPartType()));
		}
	}

	/**
	 * Shows the columns listed under the "columns" client property when grouping is off and hides
	 * them when it is on, setting both the column and its element attribute. While
	 * cbGroupSubmitTotal is still null, nothing changes. The list must hold names that exist in
	 * the table model.
	 */
	private void updateColumnVisible(TTable table) {
		if (cbGroupSubmitTotal != null) {
			@SuppressWarnings("unchecked") 
			ArrayList<String> groupHideColumns = (ArrayList<String>) table.getClientProperty("columns");
			for (String columnName : groupHideColumns) {
				TTableColumn column = table.getTableModel().getColumnByName(columnName);
				column.setVisible(!isGroupSubmitTotal());
				column.getElementAttribute().setVisible(!isGroupSubmitTotal());
			}
		}
	}
	
	/**
	 * Queues the column-visibility update on the event thread, then asks the server for the total
	 * matching count. It uses the same filters as queryFromServer, so the count and the rows
	 * agree.
	 */
	public int getTotalCount() throws ServerActionException {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateColumnVisible(getTable());
			}
		});
		return TimeCardUtil.getClosedTimeCardCount(isGroupSubmitTotal(),
				getEmployeeID(), getWorkOrderPK().getWorkOrderNumber(), getWorkOrderPK().getWorkOrderItemNumber(), getSeq(),
				getPartNumber(), getDate());
	}

	/**
	 * Fetches one page of at most maxLength rows starting at firstIndex, with the same filter
	 * arguments as getTotalCount.
	 */
	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {

		return TimeCardUtil.findClosedTimeCards(isGroupSubmitTotal(), getEmployeeID(),
				getWorkOrderPK().getWorkOrderNumber(), getWorkOrderPK().getWorkOrderItemNumber(), getSeq(),
				getPartNumber(), getDate(), firstIndex, maxLength);
	}

	protected Class getVOClass() {
		return TimeCardVO.class;
	}

	/**
	 * Formats numbers as usual but leaves the cell blank for zero: 0 or 0.0 shows "", 3 shows
	 * normally.
	 */
	public static class SubmitQtyRenderer extends NumberRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof Number) {
				if (((Number) value).doubleValue() == 0) {
					setText("");
				}
			}
			return this;
		}
	}

	/**
	 * Builds the report columns; only seqDescription and partDescription may take extra width.
	 * Every key gets the "bb2." prefix from createElementAttribute.
	 */
	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("id", M2Util.getString("TimeCardListUI.ID"), new CenteredRenderer(), false));
		attributes.add(createElementAttribute("empID", M2Util.getString("TimeCardListUI.EmpID"),
				new EmployeeRenderer(), false));
		attributes.add(createElementAttribute("empName", M2Util.getString("TimeCardListUI.Employee"),
				new LeftRenderer(), false));
		attributes.add(createElementAttribute("workOrderNumber", M2Util.getString("TimeCardListUI.WONumber"),
				new TimeCardTable.WorkOrderRenderer(), false));
		attributes.add(createElementAttribute("seq", M2Util.getString("TimeCardListUI.Seq"), new TimeCardTable.SeqRenderer(), false));
		attributes.add(createElementAttribute("seqDescription", M2Util.getString("TimeCardListUI.SeqDescription"),
				new LeftRenderer(), true));
		attributes.add(createElementAttribute("vendor", M2Util.getString("TimeCardListUI.Vendor"), new CVAddressRenderer(), false));
		attributes.add(createElementAttribute("partNumber", M2Util.getString("TimeCardListUI.PN"), new PartRenderer(), false));
		attributes.add(createElementAttribute("partType", M2Util.getString("TimeCardListUI.PA"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("partDescription", M2Util.getString("TimeCardListUI.PartDesc"),
				new LeftRenderer(), true));
		attributes.add(createElementAttribute("workOrderQty", M2Util.getString("TimeCardListUI.Qty"), new NumberRenderer(), false));
		attributes.add(createElementAttribute("seqTotalFinishedQty", M2Util.getString("TimeCardListUI.FinishedQty"), new TotalFinishedQtyRenderer(), false));
		attributes.add(createElementAttribute("seqTotalRejectedQty", M2Util.getString("TimeCardTable.RejectedQty"), new NumberRenderer(), false));
		attributes.add(createElementAttribute("workCenter", M2Util.getString("TimeCardListUI.WC"), new WCRenderer(), false));
		attributes.add(createElementAttribute("timeOn", M2Util.getString("TimeCardListUI.TimeOnColumn"), new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(createElementAttribute("timeOff", M2Util.getString("TimeCardListUI.TimeOffColumn"), new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(createElementAttribute("timeUsed", M2Util.getString("TimeCardTable.TimeLast"), new TimeLengthRenderer(), false));
		attributes.add(createElementAttribute("workOrderItemStatus", M2Util.getString("TimeCardListUI.Status"),new CenteredRenderer(), false));

		// These names carry the "bb2." prefix so they match the keys the attributes are registered
		// under.
		ArrayList<String> groupHideColumns = new ArrayList<String>();
		groupHideColumns.add("bb2.id");
		groupHideColumns.add("bb2.timeOn");
		groupHideColumns.add("bb2.timeOff");
		// The list is stored on the table itself so updateColumnVisible needs only the table to
		// find it.
		table.putClientProperty("columns", groupHideColumns);
		
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		
		// Applies the initial visibility for the checkbox's current state.
		updateColumnVisible(table);
		return table;
	}

	/**
	 * Prefixes the key with "bb2." and lets the column absorb extra width only when expend is
	 * true.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer,
			boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}
}
