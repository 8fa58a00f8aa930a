/*
 * Shows one part's properties in a window: a header row of read-only fields, the part's on-hand
 * pane, and a scrollable attribute panel with two attribute slots (A and B) for every process. The
 * constructor builds the layout once through init and then fills it through reloadData, which the
 * refresh button and every attribute change call again. reloadData rebuilds the whole attribute
 * panel each time, reading each process's current attribute pair from the server. Pick and delete
 * buttons write the changed pair back with AppUtil.updatePartAttribute and then reload, so the
 * screen always reflects the server's stored state.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PartUI extends ClientUI {
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");
	/**
	 * Set once in the constructor; every reload looks the part up by this number.
	 */
	private String partNumber = null;
	private DisplayTextField txtPartNumber = new DisplayTextField();
	private DisplayTextField txtPartName = new DisplayTextField();
	private DisplayTextField txtUnit = new DisplayTextField();
	private BooleanTextField txtConsumable = new BooleanTextField();
	private NumberDisplayTextField txtMinQty = new NumberDisplayTextField();
	
	/**
	 * Emptied and refilled on each reload; attScroll wraps it so a long process list can scroll.
	 */
	private JPanel attPane = new JPanel(new VerticalLayout());
	JScrollPane attScroll = new JScrollPane(attPane);
	
	private PartOnhandPane onhandPane = null;
	/**
	 * Kept so reloadData can reapply the caller's choice after each rebuild.
	 */
	private boolean attributeVisible = true;
	
	public PartUI(String partNumber){
		this(partNumber, null);
	}
	
	public PartUI(String partNumber, Integer highlightProcessID){
		this.partNumber = partNumber;
		// Must exist before init, which places it in the layout, and before reloadData, which
		// reads its on-hand total.
		onhandPane = new PartOnhandPane(partNumber, null, null, highlightProcessID);
		init();
		reloadData();
		ClientUtil.setupWindow(this);
	}
	
	/**
	 * Refreshes the on-hand pane first, because the minimum-quantity check below reads the total
	 * that pane has just loaded. If a server call fails, the error is shown and the fields keep
	 * whatever was already filled in, but visibility, layout and repaint still run.
	 */
	public void reloadData(){
		onhandPane.reloadData();
		try{
			final PartVO vo = AppUtil.getPart(partNumber);
			attScroll.setVisible(!vo.isConsumable());
			txtPartNumber.setText(vo.getPartNumber());
			txtPartName.setText(vo.getName());
			txtUnit.setText(vo.getUnit());
			txtConsumable.setValue(vo.isConsumable());
			txtMinQty.setText(vo.getMinQty());
			
			// A null quantity counts as zero, so a part with no stock and a minimum of 1 shows the
			// minimum in red.
			Integer totalOnhand = onhandPane.getPartOnhandVO().getQuantity();
			int total = 0;
			if(totalOnhand != null){
				total = totalOnhand.intValue();
			}
			// For example, with 3 on hand and a minimum of 5, the minimum is shown in red; at 5 or
			// more it takes the normal text colour.
			if(total < vo.getMinQty()){
				txtMinQty.setForeground(Color.red);
			}else{
				txtMinQty.setForeground(txtPartName.getForeground());
			}
			
			setTitle("Product " + vo.getPartNumber() + " Properties");
			attPane.removeAll();
			Collection<ProcessVO> procs = AppUtil.findAllProcess();
			Collection<PartAttributeVO> attributes = AppUtil.findPartAttribute(vo.getPartNumber());
			// Indexes attributes by process ID; if two entries share a process ID, the later one
			// wins. A process with no entry gets null below and shows empty slots.
			TreeMap<Integer, PartAttributeVO> procAttributeMap = new TreeMap<Integer, PartAttributeVO>();
			for(PartAttributeVO attribute : attributes){
				procAttributeMap.put(attribute.getProcessID(), attribute);
			}
			if(procs != null){
				for(ProcessVO processVO : procs){
					final Integer procID = processVO.getId();
					final PartAttributeVO attributeVO = procAttributeMap.get(procID);
					
					LabelSeparator separator = new LabelSeparator(processVO.getId() + ". " + processVO.getName());
					attPane.add(separator);
					
					JPanel attListPane = new JPanel(new VerticalLayout());
					attListPane.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 0));
					
					// Builds slot A when i is 0 and slot B when i is 1; the listeners use
					// attributeIndex to tell which slot they belong to.
					for(int i = 0; i < 2; i++){
						JPanel itemPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
						
						String labelTitle = null;
						if(i == 0){
							labelTitle = "Enumerable Attribute A:";
						}else{
							labelTitle = "Enumerable Attribute B:";
						}
						
						itemPane.add(new JLabel(labelTitle));
						itemPane.add(new JLabel("  "));
						
						final DisplayTextField txtAttribute = new DisplayTextField();
						txtAttribute.setColumns(15);
						itemPane.add(txtAttribute);
						if(i == 0 && attributeVO != null && attributeVO.getAttributeOneID() != null){
							txtAttribute.setText(attributeVO.getAttributeOneID() + " - " + attributeVO.getAttributeOneName());
						}
						if(i == 1 && attributeVO != null && attributeVO.getAttributeTwoID() != null){
							txtAttribute.setText(attributeVO.getAttributeTwoID() + " - " + attributeVO.getAttributeTwoName());
						}
						
						final int attributeIndex = i;
						
						BrowserButton btnPick = new BrowserButton();
						// The dialog starts on the slot's current attribute. On OK it sends both
						// IDs: the chosen one for this slot and the other slot's ID from the
						// attributeVO captured when the panel was built. For example, with a
						// stored pair (4, 7), choosing 9 for slot B sends (4, 9). If nothing is
						// chosen, this slot is sent as null, the same as deleting it.
						btnPick.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								AttributeComboBox cbAttr = new AttributeComboBox(true);
								if(attributeVO != null){
									if(attributeIndex == 0){
										cbAttr.setSelectedAttribute(attributeVO.getAttributeOneID());
									}else{
										cbAttr.setSelectedAttribute(attributeVO.getAttributeTwoID());
									}
								}
								Object[] message = new Object[]{
										"Enumerable Attribute:", cbAttr};
								int option = JOptionPane.showConfirmDialog(PartUI.this, message, "Pick Enumerable Attribute", JOptionPane.OK_CANCEL_OPTION);
								if(option == JOptionPane.OK_OPTION){
									String pn = vo.getPartNumber();
									Integer attributeOneID = null;
									Integer attributeTwoID = null;
									if(attributeVO != null){
										attributeOneID = attributeVO.getAttributeOneID();
										attributeTwoID = attributeVO.getAttributeTwoID();
									}
									AttributeVO selectedVO = cbAttr.getSelectedAttribute();
									Integer selectedID = null;
									if(selectedVO != null){
										selectedID = selectedVO.getId();
									}
									if(attributeIndex == 0){
										attributeOneID = selectedID;
									}
									if(attributeIndex == 1){
										attributeTwoID = selectedID;
									}
									try{
										AppUtil.updatePartAttribute(pn, procID, attributeOneID, attributeTwoID);
										// The reload rebuilds every row, replacing these listeners
										// and their captured attributeVO with fresh ones.
										PartUI.this.reloadData();
										PartUI.this.revalidate();
										PartUI.this.repaint();
									}catch(ServerActionException ex){
										ClientUtil.showException(PartUI.this, ex);
									}
								}
							}
						});
						btnPick.setIcon(IconStore.PICK_PN_ICON);
						itemPane.add(btnPick);
						
						BrowserButton btnDelete = new BrowserButton();
						btnDelete.setIcon(IconStore.DELETE_ICON);
						// Clears only this slot and resends the other one unchanged; for example,
						// deleting slot A of (4, 7) sends (null, 7).
						btnDelete.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								String pn = vo.getPartNumber();
								Integer attributeOneID = null;
								Integer attributeTwoID = null;
								if(attributeVO != null){
									attributeOneID = attributeVO.getAttributeOneID();
									attributeTwoID = attributeVO.getAttributeTwoID();
								}
								if(attributeIndex == 0){
									attributeOneID = null;
								}
								if(attributeIndex == 1){
									attributeTwoID = null;
								}
								try{
									AppUtil.updatePartAttribute(pn, procID, attributeOneID, attributeTwoID);
									PartUI.this.reloadData();
									PartUI.this.revalidate();
									PartUI.this.repaint();
								}catch(ServerActionException ex){
									ClientUtil.showException(PartUI.this, ex);
								}
							}
						});
						itemPane.add(btnDelete);
						
						attListPane.add(itemPane);
					}
					
					attPane.add(attListPane);
				}
			}
		}catch(ServerActionException ex){
			CommonUI.showException(this, ex);
		}
		// The stored flag is applied last, so the attribute panel's final visibility after a
		// reload follows attributeVisible.
		setAttributeVisible(this.attributeVisible);
		revalidate();
		repaint();
	}
	
	private void init(){
		attPane.setBorder(ClientUtil.createTitleBorder("Attributes"));
		txtPartName.setColumns(20);
		txtPartNumber.setColumns(5);
		txtUnit.setColumns(3);
		add(buttonPane, BorderLayout.SOUTH);
		JPanel centerPane = new JPanel();
		centerPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		centerPane.setLayout(new BorderLayout(10, 0));
		centerPane.add(attScroll, BorderLayout.WEST);
		centerPane.add(onhandPane, BorderLayout.CENTER);
		
		add(centerPane, BorderLayout.CENTER);
		
		JPanel propPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 10));
		propPane.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
		add(propPane, BorderLayout.NORTH);
		
		
		propPane.add(new JLabel("Product #:"));
		propPane.add(new JLabel(" "));
		propPane.add(txtPartNumber);
		
		propPane.add(new JLabel(" "));
		
		propPane.add(new JLabel("Product Name:"));
		propPane.add(new JLabel(" "));
		propPane.add(txtPartName);
		
		propPane.add(new JLabel(" "));
		propPane.add(new JLabel("Unit:"));
		propPane.add(new JLabel(" "));
		propPane.add(txtUnit);
		
		propPane.add(new JLabel(" "));
		propPane.add(new JLabel("Consumable:"));
		propPane.add(new JLabel(" "));
		txtConsumable.setColumns(2);
		propPane.add(txtConsumable);
		
		propPane.add(new JLabel(" "));
		propPane.add(new JLabel("Min Qty:"));
		propPane.add(new JLabel(" "));
		propPane.add(txtMinQty);
		txtMinQty.setColumns(5);
		
		// Refresh reruns the full reload, which also rebuilds the attribute panel.
		buttonPane.getRefreshButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				reloadData();
			}
		});
	}
	
	/**
	 * Saves the flag as well as applying it, so later reloads keep the same visibility.
	 */
	public void setAttributeVisible(boolean visible){
		this.attributeVisible = visible;
		attScroll.setVisible(this.attributeVisible);
	}
}
