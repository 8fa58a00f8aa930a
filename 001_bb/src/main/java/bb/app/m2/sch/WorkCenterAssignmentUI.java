/*
 * Lets a user view and edit which work centers each employee is assigned to. Employees come from
 * the server into a single-selection list on the left, and all work centers fill a checkbox table
 * on the right. Selecting an employee ticks the rows whose IDs are in that employee node's user
 * object, which is a set of work-center IDs. In edit mode, ticking or clearing a row changes that
 * set and marks the node unsaved. OK then sends only the unsaved sets to the server and reopens a
 * fresh copy of the window in a main tab.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.workcenter.WorkCenterItemsTable;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.EditButton;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.ResizableNode;
import calralia.TDataBox;
import calralia.list.TList;

/**
 * Assign  work centers  to employees.
 *
 */
public class WorkCenterAssignmentUI extends ClientUI {
	/**
	 * Holds one node per employee, keyed by employee ID. Each node's user object is its set of
	 * assigned work-center IDs, and its client properties "emp_name" and "need_save" feed the
	 * label and the save step.
	 */
	private TDataBox box = new TDataBox(); 
	private TList list = new TList(box);		// employee list
	private WorkCenterItemsTable table = new WorkCenterItemsTable();	// all work centers
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose");
	private EditButton btnEdit = new EditButton();
	/**
	 * False until the edit button is pressed; decides whether OK saves or just closes.
	 */
	private boolean edit = false;
	/**
	 * Set while the code itself changes the selection or the checkboxes, so the table listener
	 * ignores the updates made by the selection listener instead of treating them as user edits.
	 */
	private boolean isAdjusting = false;
	
	/**
	 * Builds the layout first, then wires the listeners, then loads employees and work centers.
	 */
	public WorkCenterAssignmentUI() {
		init();
		initCalraLia();
		initData();
		// Setup the position of this window 
		ClientUtil.setupWindow(this);
	}
	
	private void initCalraLia() {
		table.getCheckColumn().setVisible(true);
		table.getCheckColumn().setDisplayName(M2Util.getString("WorkCenterAssignmentUI.Assigned"));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectionForeground(table.getSelectionForeground());
		list.setSelectionBackground(table.getSelectionBackground());
		list.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener(){
			public void selectionChanged(DataBoxSelectionEvent arg0) {

				table.repaint();
				
				isAdjusting = true;
				// Only a single selected employee has its assignments shown; for example, a set of
				// {"WC1"} ticks only the WC1 row. With nothing selected, every box is cleared.
				if(list.getDataBox().getSelectionModel().size() == 1){
					Element empNode = list.getDataBox().getSelectionModel().lastElement();
					HashSet<String> set = (HashSet<String>)empNode.getUserObject();
					// A node whose employee had no assignment from the server starts with no set,
					// so an empty one is attached here and reused later.
					if(set == null){
						set = new HashSet<String>();
						empNode.setUserObject(set);
					}
					for(int row = 0; row < table.getRowCount(); row ++){
						Element element = table.getElementByRowIndex(row);
						WorkCenterVO vo = (WorkCenterVO)element.getUserObject();
						String workCenterID = vo.getWorkCenterId();
						if(set.contains(workCenterID))
							table.setValueAt(true, row, 0);
						else
							table.setValueAt(false, row, 0);
					}
				}else{
					for(int row = 0; row < table.getRowCount(); row ++){
						table.setValueAt(false, row, 0);
					}
				}
				isAdjusting = false;
			}
		});
		
		table.getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				// Handles only UPDATE events that come from the user. The row is taken from the
				// table's current selection, and its checkbox value decides whether the
				// work-center ID is added to or removed from the selected employee's set.
				if(!isAdjusting){
					isAdjusting = true;
					if(e.getType() == TableModelEvent.UPDATE){
						int row = table.getSelectedRow();
						if(row >= 0){
							boolean checked = (Boolean)table.getValueAt(row, 0);
							Element element = table.getElementByRowIndex(row);
							WorkCenterVO vo = (WorkCenterVO)element.getUserObject();
							String workCenterID = vo.getWorkCenterId();
							
							Element empNode = list.getDataBox().getSelectionModel().lastElement();
							// With no employee selected, the change is not recorded anywhere.
							if(empNode != null){
								HashSet<String> set = (HashSet<String>)empNode.getUserObject();
								if(set == null){
									set = new HashSet<String>();
									empNode.setUserObject(set);
								}
								if(checked)
									set.add(workCenterID);
								else
									set.remove(workCenterID);
								
								// The flag makes commit include this employee and puts " *" on its
								// label; OK is enabled from the first change on.
								empNode.putClientProperty("need_save", true);
								updateEmpNodeName(empNode);
								buttonPane.getOkButton().setEnabled(true);
							}
						}
					}
					isAdjusting = false;
				}
			}
		});
		
		
	}
	
	/**
	 * Expects the "emp_name" client property to be set, as initData does. Example: ID "e01", name
	 * "jo", two work centers and unsaved gives "E01 - JO (2) *".
	 */
	private void updateEmpNodeName(Element element){
		// employee node name: ID - NAME (number of work centers), " *" appended if unsaved
		String empName = (String)element.getClientProperty("emp_name");
		String name = element.getID().toString().toUpperCase();
		name += " - " + empName.toUpperCase();
		
		HashSet<String> set = (HashSet<String>)element.getUserObject();
		if(set == null){
			set = new HashSet<String>();
			element.setUserObject(set);
		}
		name += " (" + set.size() + ")";
		
		Boolean needSave = (Boolean)element.getClientProperty("need_save");
		if(needSave != null && needSave)
			name += " *";
		
		element.setName(name);
	}
	
	private void initData(){
		try{
			// Maps employee ID to a set of work-center IDs; an employee missing from it gets a
			// null user object, which is filled in lazily later.
			HashMap<String, HashSet<String>> assignments = SchUtil.findWorkCenterAssignment();
			
			HashMap<String, String> data = SchUtil.findEmployees();
			
			for(String key : data.keySet()){
				String id = key;
				String empName = data.get(key);
				ResizableNode node = new ResizableNode(id);
				node.setIcon("/free/images/employee.png");
				node.putClientProperty("emp_name", empName);
				HashSet<String> myWorkCenters = assignments.get(id);
				node.setUserObject(myWorkCenters);
				updateEmpNodeName(node);
				box.addElement(node);
			}
			
			ManServerActionManager man = ManServerActionManager.getInstance();
			Collection<WorkCenterVO> workCenters = man.findWorkCenterByWcNumber("", 0, Integer.MAX_VALUE);
			table.installTableData(workCenters);
		}catch(ServerActionException ex){
			ClientUtil.showException(this, ex);
		}
	}
	
	private void init(){
		setTitle(M2Util.getString("WorkCenterAssignmentUI.Title"));
		
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		JPanel listPane = new JPanel(new BorderLayout());
		listPane.add(new JScrollPane(list), BorderLayout.CENTER);
		listPane.add(new JLabel(M2Util.getString("WorkCenterAssignmentUI.Employees")), BorderLayout.NORTH);
		
		JPanel tablePane = new JPanel(new BorderLayout());
		tablePane.add(new JScrollPane(table), BorderLayout.CENTER);
		tablePane.add(new JLabel(M2Util.getString("WorkCenterAssignmentUI.WorkCenters")), BorderLayout.NORTH);
		
		
		final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setContinuousLayout(true);
		// The divider size and its 300-pixel location are applied later through the event queue,
		// not while the constructor is running.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				split.setDividerSize(8);
				split.setDividerLocation(300);
			}
		});
		split.setLeftComponent(listPane);
        split.setRightComponent(tablePane);
		centerPane.add(split, BorderLayout.CENTER);

		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		
		btnEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				edit();
			}
		});
		buttonPane.getLeftButtonPane().add(btnEdit);
		// The same OK button closes the window in view mode and saves in edit mode.
		buttonPane.getOkButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(edit){
					commit();
				}else{
					dispose();
				}
			}
		});
		
	}
	
	/**
	 * Gathers only nodes flagged "need_save", keyed by employee ID, so unchanged employees are not
	 * sent.
	 */
	private void commit(){
		HashMap<String, HashSet<String>> data = new HashMap<String, HashSet<String>>();
		Iterator it = list.getDataBox().iterator();
		while(it.hasNext()){
			Object o = it.next();
			Element element = (Element)o;
			Boolean flag = (Boolean)element.getClientProperty("need_save");
			if(flag != null && flag){
				data.put(element.getID().toString(), (HashSet<String>)element.getUserObject());
			}
		}
		
		// With nothing changed, no server call is made, and the window is still closed and
		// reopened.
		if(!data.isEmpty()){
			try{
				SchUtil.updateWorkCenterAssignment(data);
			}catch(ServerActionException e){
				ClientUtil.showException(this, e);
				return;
			}
		}
		
		this.dispose();
		
		// The new instance reloads everything from the server and starts in view mode.
		WorkCenterAssignmentUI ui = new WorkCenterAssignmentUI();
		MainUI.getInstance().showTab(ui);
	}
	
	/**
	 * Turns on checkbox editing for the whole table and hides the edit button, so edit mode ends
	 * only by closing or saving. OK stays disabled until the first change.
	 */
	private void edit(){
		table.getCheckColumn().setEditable(true);
		table.setEditable(true);
		edit = true;
		btnEdit.setVisible(false);
		buttonPane.getOkButton().setEnabled(false);
		ClientUtil.setUpdateHighlightBorder(this);
	}
	
	
	
	
}
