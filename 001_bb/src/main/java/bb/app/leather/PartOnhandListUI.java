/*
 * Shows a paged, read-only balance report of on-hand items, filtered by a consumable flag and a
 * process chosen in combo boxes at the bottom of the list. The add, edit and delete toolbar
 * buttons are removed, and the action manager returns no detail or add screen, so rows can't be
 * opened or created from here. The Search button just clicks the toolbar's refresh button.
 * getTotalCount and queryFromServer then both read the current combo-box selections, so the row
 * count and each page use the same filter. getTotalCount also retitles the window with the chosen
 * process name.
 */
package bb.app.leather;

import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

public class PartOnhandListUI extends AbstractListUI {
	private ProcessComboBox cbProcess = new ProcessComboBox();
	private ConsumableComboBox cbConsumable = new ConsumableComboBox();
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");

	/**
	 * The constructor arguments only preselect the filters; a null processID or consumable is
	 * passed on to the combo boxes as is.
	 */
	public PartOnhandListUI(Integer processID, Boolean consumable) {
		super(false);
		setTitle("Product Balance Report");
		// 隐藏AbstractListUI工具栏上的“新增”，“修改”，“删除”按钮
		getOperationPane().remove(getOperationPane().getAddButton());
		getOperationPane().remove(getOperationPane().getEditButton());
		getOperationPane().remove(getOperationPane().getDeleteButton());
		add(buttonPane, BorderLayout.SOUTH);
		// 初始化消耗品下拉框
		cbConsumable.setSelectedConsumable(consumable);
		buttonPane.getLeftButtonPane().add(cbConsumable);
		// 初始化工序下拉框
		cbProcess.setSelectedProcess(processID);
		buttonPane.getLeftButtonPane().add(cbProcess);
		BB2UIButton btnSearch = new BB2UIButton("Search");
		// Adds one pixel to the button's bottom margin before the button goes into the pane beside
		// the combo boxes.
		java.awt.Insets insets = btnSearch.getMargin();
		insets.bottom+=1;
		btnSearch.setMargin(insets);
		buttonPane.getLeftButtonPane().add(btnSearch);
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getOperationPane().getRefreshButton().doClick();
			}
		});
		// 设置搜索按钮作为默认按钮
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
					}
				});
			}
		});
	}

	private ProcessVO getProcess() {
		return cbProcess.getSelectedProcess();
	}
	
	protected AbstractActionManager createActionManager() {
		return new AbstractActionManager(this) {
			// Returning null for both screens leaves nothing to open for a row or for a new item.
			protected ClientUI getDetailUI(Object vo)
					throws ServerActionException {
				return null;
			}

			protected ClientUI getAddUI() {
				return null;
			}
		};
	}
	
	/**
	 * With no process selected, the count is asked for across a null process ID and the generic
	 * title is restored. Otherwise the title takes the process name, e.g. a process named Cutting
	 * gives "Cutting Balance Report".
	 */
	public int getTotalCount() throws ServerActionException {
		ProcessVO processVO = getProcess();
		Integer processID = null;
		if (getProcess() != null) {
			processID = getProcess().getId();
			setTitle(processVO.getName() + " Balance Report");
		} else {
			setTitle("Product Balance Report");
		}
		return AppUtil.getPartOnhandItemCount(processID, cbConsumable.getSelectedConsumable());
	}

	protected Class getVOClass() {
		return PartOnhandItemVO.class;
	}
	
	public Collection queryFromServer(int firstIndex, int maxLength)
			throws ServerActionException {
		getProcess();
		Integer processID = null;
		if (getProcess() != null) {
			processID = getProcess().getId();
		}
		
		// Only the consumable flag, the process ID (null when no process is chosen) and the page
		// window are filled in; every other argument is null or false.
		return AppUtil.findPartOnhandItem(null, cbConsumable.getSelectedConsumable(), processID, null, null, null, null, null, false, firstIndex, maxLength);
	}
	
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("supplierID", "Supplier", new SupplierRenderer(), true));
		attributes.add(createElementAttribute("processName", "Process", new LeftRenderer(), true));
		attributes.add(createElementAttribute("partNumber", "Product", new PartRenderer(), true));
		attributes.add(createElementAttribute("partConsumable", "C", new BooleanRenderer(), false));
		attributes.add(createElementAttribute("attributeOneName", "A", new AttributeOneRenderer(), false));
		attributes.add(createElementAttribute("attributeTwoName", "B", new AttributeTwoRenderer(), false));
		attributes.add(createElementAttribute("quantity", "Qty", new NumberRenderer(), false));
		attributes.add(createElementAttribute("refdoc", "Refdoc", new OrderRenderer(), false));
		attributes.add(createElementAttribute("originDoc", "Origin Doc", new OrderRenderer(), false));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		return table;
	}
	
	/**
	 * Each column key gets the bb2. prefix, e.g. quantity becomes bb2.quantity. The boolean marks
	 * whether the column may take extra width, which here holds only for Supplier, Process and
	 * Product.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
		ElementAttribute att2 = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att2.setExtraWidthAssignable(expend);
		return att2;
	}
}
