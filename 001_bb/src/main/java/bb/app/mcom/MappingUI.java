/*
 * Builds the window that maps a subsidiary's first-level accounts onto the local (mother) chart of
 * accounts. The constructor loads both charts and the stored mappings into a TNetwork. Mother
 * nodes go in a left column, and the nodes MappingLayout returns are stacked in a second column.
 * Nodes are coloured as mapped or unmapped. Links come from dragging through
 * MappingLinkCreateHandler or from the Auto Mapping button, and right-clicking a link deletes it;
 * each change is saved on the server first, then shown through node colours and a new layout. If
 * loading fails, the error is shown and the window closes.
 */
package bb.app.mcom;

import bb.common.AccountsChartVO;
import bb.common.BizBoxServer;
import bb.common.ServerAction;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.ServerActionUtil;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.EditableFilter;
import calralia.Element;
import calralia.CalraLiaUtil;
import calralia.network.InteractionMode;
import calralia.network.TNetwork;
import calralia.network.background.ColorBackground;
import calralia.network.inputhandler.DefaultInputHandler;
import calralia.network.inputhandler.InputHandler;
import calralia.network.inputhandler.SelectionInputHandler;

public class MappingUI extends ClientUI {
	
	/**
	 * Node IDs are one of these prefixes plus the account number. MappingLinkCreateHandler
	 * compares their first character to tell the two columns apart.
	 */
	public static final String PREFIX_MOTHER_NODE = "A-";
	public static final String PREFIX_SUB_NODE = "B-";
	public static final int TOP_GAP = 50;
	public static final int LEFT_GAP = 50;
	
	/**
	 * Green marks a mapped node, red an unmapped subsidiary node, and cyan an unmapped mother
	 * node.
	 */
	public static final Color COLOR_MAPPED = Color.green.darker();
	public static final Color COLOR_UNMAPPED = Color.red.darker();
	public static final Color COLOR_UNMAPPED_OURS = Color.cyan.darker();
	
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");
	private TNetwork network = new TNetwork();
	/**
	 * layouter is built on this same network, so the network field must be initialised first.
	 */
	private MappingLayout layouter = new MappingLayout(network);
	
	private SubCompanyVO subcompanyVO = null;
	
	public MappingUI(SubCompanyVO acompanyVO){
		add(buttonPane, BorderLayout.SOUTH);
		
		BB2UIButton btnAutoMap = new BB2UIButton("Auto Mapping");
		btnAutoMap.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				autoMapping();
			}
			
		});
		buttonPane.getLeftButtonPane().add(btnAutoMap);
		
		this.subcompanyVO = acompanyVO;
		String title = AccountingUtil.getString("MappingUI.Title", new String[]{acompanyVO.getID(), acompanyVO.getName()});
		
		this.setTitle(title);
		
		// 设置拓扑图的边框，使其与客户端窗口之间保留10pix的间隔
		network.setBorder (BorderFactory.createEmptyBorder (10, 10, 0, 10));
		add(network, BorderLayout.CENTER);
		
		// The link handler creates MappingLink instances and keeps the subsidiary, so newly drawn
		// mappings are saved against it.
		InputHandler [] handlers =
			new InputHandler [] {
				new DefaultInputHandler (network),
				new SelectionInputHandler (network),
				new MappingLinkCreateHandler (acompanyVO, network, MappingLink.class),
		};
		InteractionMode mode = new InteractionMode (handlers);
		
		network.setToolbar(null);
		network.setInteractionMode(mode);
		network.setNetworkBackground(new ColorBackground (Color.white));
		// On a load failure, dispose runs later on the event thread, after the constructor has
		// returned. The return also skips registering all the listeners below.
		try{
			initData();
		}catch(Exception ex){
			ClientUtil.showException(this, ex);
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					dispose();
				}
			});
			return;
		}
		
		// This is registered after initData, so the links loaded from the server do not reach it.
		// Any MappingLink added later, whether dragged or auto-mapped, turns both ends green and
		// triggers a new layout.
		network.getDataBox().addDataBoxListener(
				new DataBoxListener (){
					
					@SuppressWarnings("deprecation")
					public void elementAdded (DataBoxEvent e) {
						Element addedElement = e.getElement ();
						if(addedElement instanceof MappingLink){
							MappingLink link = (MappingLink)addedElement;
							((MappingNode)link.getFrom()).setColor(COLOR_MAPPED);
							((MappingNode)link.getTo()).setColor(COLOR_MAPPED);
							layoutNetwork();
						}
					}
					public void elementRemoved (DataBoxEvent e) {
						layoutNetwork();
					}
					public void elementsCleared (DataBoxEvent e) {
						layoutNetwork();
					}
				});
		
		// Only link labels can be edited; node labels cannot.
		network.setElementLabelEditableFilter(new EditableFilter (){
			public boolean isEditable (Element element) {
				return  element instanceof MappingLink;
			}
		});
		
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent arg0) {
				layoutNetwork();
			}
		});

		// Hovering a link makes it the only selection. Moving onto empty canvas clears the
		// selection only when its single element is a link, so a selection the user made by hand
		// survives.
		network.getCanvas().addMouseMotionListener(
				new MouseMotionAdapter  (){
					public void mouseMoved(MouseEvent e){
						Point p = e.getPoint();
						Element element = network.getElementPhysicalAt(p);
						if(element instanceof MappingLink){
							MappingLink link = (MappingLink)element;
							network.getDataBox().getSelectionModel().clearSelection();
							link.setSelected(true);
						}
						
						if(
								element == null 
							  && network.getDataBox().getSelectionModel().size() == 1
							  && network.getDataBox().getSelectionModel().lastElement() instanceof MappingLink
						){
							network.getDataBox().getSelectionModel().clearSelection();
						}
					}
				}
		);
		
		network.getCanvas().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e){
                if (SwingUtilities.isRightMouseButton(e)){
                	Point p = e.getPoint();
					Element element = network.getElementPhysicalAt(p);
					if(element instanceof MappingLink){
						MappingLink link = (MappingLink)element;
						final AccountMappingVO vo = link.getVO();
						if(vo != null){
							// The server delete runs first. Colours and the diagram change only on
							// success, so a failure leaves the link where it is.
							int answer = CommonUI.showWarningConfirm(network, "Delete account mapping?", JOptionPane.YES_NO_OPTION);
							if (answer == JOptionPane.YES_OPTION) {
								
								try {
									
									Util.deleteAccountMapping(vo.getSubCompanyID(), vo.getSubCompanyAccountNumber());
									
									((MappingNode)link.getFrom()).setColor(COLOR_UNMAPPED);
									// other mappings to the same mother account keep it mapped
									if(((MappingNode)link.getTo()).getToLinks().size() == 1){
										((MappingNode)link.getTo()).setColor(COLOR_UNMAPPED_OURS);
									}

									network.getDataBox().removeElement(link);
									layoutNetwork();

								}catch(Exception ex){
									ClientUtil.showException(network, ex);
								}
								
							}
						}
					}
                }
            }
        });
		
	}
	
	
	private void initData()throws Exception{
		
		// Mother accounts come from the local server; subsidiary accounts come from the
		// subsidiary's own server through getSubcompanyAccounts.
		Collection<AccountsChartVO> myAccounts = AccountingServerActionManager.getInstance().getAllFirstLevelAccountCharts();
		
		// Sorts by type and number joined into one string and compared as text, so "ASSET 1001"
		// comes before "ASSET 999". The TreeSet keeps only one of several accounts that share both
		// type and number.
		TreeSet<AccountsChartVO> sortedMyAccounts = new TreeSet<AccountsChartVO>(
				new Comparator(){
					public int compare(Object o1, Object o2) {
						
						AccountsChartVO vo1 = (AccountsChartVO)o1;
						AccountsChartVO vo2 = (AccountsChartVO)o2;
						String key1 = vo1.getAccountType() + " " + vo1.getAccountNumber();
						String key2 = vo2.getAccountType() + " " + vo2.getAccountNumber();
						
						return key1.compareTo(key2);
					}

					public boolean equals(Object obj) {
						return false;
					}
				}
		);
		sortedMyAccounts.addAll(myAccounts);
			
		Iterator<AccountsChartVO> it = sortedMyAccounts.iterator();

		// Mother nodes are stacked downward from TOP_GAP, each starting where the previous one
		// ends.
		int y = TOP_GAP;
		while(it.hasNext()){
			
			AccountsChartVO vo = it.next();
			if(!vo.getLevel().trim().equalsIgnoreCase("1")){
				continue;
			}
			
			MappingNode node = new MappingNode(PREFIX_MOTHER_NODE, vo);
			node.setFixedLocationX(LEFT_GAP);
			node.setColor(COLOR_UNMAPPED_OURS);
			
			node.setLocation(LEFT_GAP, y);
			
			network.getDataBox().addElement(node);
			
			MappingFollowerNode follower = new MappingFollowerNode(node);
			network.getDataBox().addElement(follower);
			
			y += node.getHeight();
		}
		
		Collection<AccountsChartVO> subCompanyAccounts = getSubcompanyAccounts();
			
	    it = subCompanyAccounts.iterator();
	    
	    y = TOP_GAP;
		while(it.hasNext()){
			
			AccountsChartVO vo = (AccountsChartVO)it.next();
			if(!vo.getLevel().trim().equalsIgnoreCase("1")){
				continue;
			}
			
			// Subsidiary nodes start red; the stored mappings below turn each linked pair green.
			MappingNode node = new MappingNode(PREFIX_SUB_NODE, vo);
			node.setColor(COLOR_UNMAPPED);
			
			network.getDataBox().addElement(node);
			
			MappingFollowerNode follower = new MappingFollowerNode(node);
			network.getDataBox().addElement(follower);
			
			y += node.getHeight();
		}
		
		// A stored mapping becomes a link only if both nodes exist. Mother "1001" with subsidiary
		// "2001" looks up "A-1001" and "B-2001". Mappings whose accounts are not first-level or
		// are missing are skipped without notice.
		Collection<AccountMappingVO> mappings = Util.findAccountMappings(subcompanyVO.getID());
		Iterator mappingIT = mappings.iterator();
		while(mappingIT.hasNext()){
			AccountMappingVO mappingVO = (AccountMappingVO)mappingIT.next();
			
			String endNodeID = PREFIX_MOTHER_NODE + mappingVO.getMotherAccountNumber();
			MappingNode endNode = (MappingNode)network.getDataBox().getElementByID(endNodeID);
			
			String fromNodeID = PREFIX_SUB_NODE + mappingVO.getSubCompanyAccountNumber();
			MappingNode fromNode = (MappingNode)network.getDataBox().getElementByID(fromNodeID);
			
			if(endNode != null && fromNode != null){
				MappingLink link = new MappingLink(fromNode, endNode);
				link.setVO(mappingVO);
				network.getDataBox().addElement(link);
				
				endNode.setColor(COLOR_MAPPED);
				fromNode.setColor(COLOR_MAPPED);
			}
		}
		
		layoutNetwork();
	}
	
	/**
	 * The second column's x is half of (window width minus LEFT_GAP), but at least 550. A
	 * 1300-pixel window gives (1300-50)/2 = 625, while an 800-pixel window gives 375, which is
	 * raised to 550. The nodes from the layouter are stacked from TOP_GAP and moved by
	 * animateLocation, which is also given the selection-clearing action.
	 */
	private void layoutNetwork(){
		
		Map<Element,Point> map = new Hashtable<Element, Point>();
		Collection<MappingNode> sortedNodes = layouter.getSortedNodes();
		Iterator<MappingNode> it = sortedNodes.iterator();
		
		int y = TOP_GAP;
		
		int width = getWidth();
		int toNodeLocationX = (width - LEFT_GAP)/2;
		int minX = 550;
		
		toNodeLocationX = Math.max(toNodeLocationX, minX);
		while(it.hasNext()){
			MappingNode node = it.next();
			
			// This must happen before the move, because MappingNode.setLocation replaces any x
			// with the fixed value.
			node.setFixedLocationX(toNodeLocationX);
			
			map.put(node, new Point(toNodeLocationX,y));
			y += node.getHeight();
		}
		Runnable clearSelectionAction = new Runnable(){
			public void run() {
				network.getDataBox().getSelectionModel().clearSelection();
			}
		};
		CalraLiaUtil.animateLocation(map,clearSelectionAction,100,5);
	}
	
	/**
	 * Calls getAllFirstLevelAccountCharts on the subsidiary's own server, using the address and
	 * credentials held in its SubCompanyVO. Any failure propagates to initData, which closes the
	 * window.
	 */
	private Collection<AccountsChartVO> getSubcompanyAccounts()throws Exception {
		
		BizBoxServer info = new BizBoxServer(
				subcompanyVO.getIpAddress(),
				subcompanyVO.getSystem(),
				subcompanyVO.getUserName(),
				subcompanyVO.getPassword()
		);
		
		ServerAction action = new ServerAction(
			"AccountingAccess", 
			"getAllFirstLevelAccountCharts", 
			new Object[]{},
			new Class[]{}
		);
		Object result = ServerActionUtil.invokeImpl(info, action);
		return (Collection<AccountsChartVO>)result;
	}
	
	
	/**
	 * Indexes nodes by account number into two maps chosen by ID prefix. A background thread then
	 * links each subsidiary account that has no outgoing link to the mother account with the same
	 * number and type.
	 */
	private void autoMapping(){
		
		final HashMap<String, MappingNode> subAccounts = new HashMap<String, MappingNode>();
		final HashMap<String, MappingNode> motherAccounts = new HashMap<String, MappingNode>();
		
		
		Iterator<Element> it = network.getDataBox().iterator();
		while(it.hasNext()){
			Element element = it.next();
			if(element instanceof MappingNode){
				HashMap<String, MappingNode> nodes = null;
				if(element.getID().toString().startsWith(PREFIX_SUB_NODE)){
					nodes = subAccounts;
				}
				if(element.getID().toString().startsWith(PREFIX_MOTHER_NODE)){
					nodes = motherAccounts;
				}
				MappingNode node = (MappingNode)element;
				// If two nodes in one column share an account number, the later one replaces the
				// earlier in the map.
				nodes.put(node.getVO().getAccountNumber(),node);
			}
		}
		
		// map every unlinked subsidiary account to the mother account with the same number and type
		Thread thread = new Thread(){
			// Server calls run off the event thread. Each link is added through invokeLater, so
			// the elementAdded listener colours the nodes and lays out again on the event thread.
			public void run(){
				Iterator<String> subIT = subAccounts.keySet().iterator();
				while(subIT.hasNext()){
					MappingNode subNode = subAccounts.get(subIT.next());
					// Subsidiary nodes are always the from end of their links, so any from-link
					// means the account is already mapped.
					if(
							subNode.getFromLinks() != null 
						  && !subNode.getFromLinks().isEmpty()
					){
						continue;
					}
					
					if(motherAccounts.containsKey(subNode.getVO().getAccountNumber())){
						MappingNode motherNode = motherAccounts.get(subNode.getVO().getAccountNumber());
						// As with a dragged link, the two accounts must be of the same type.
						if(!subNode.getVO().getAccountType().trim().equalsIgnoreCase(motherNode.getVO().getAccountType().trim())){
							continue;
						}
						final MappingNode from = subNode;
						final MappingNode to = motherNode;
						
						final AccountMappingVO vo = new AccountMappingVO();
						vo.setMotherAccountNumber(to.getVO().getAccountNumber());
						vo.setSubCompanyAccountNumber(from.getVO().getAccountNumber());
						vo.setSubCompanyID(subcompanyVO.getID());
						
						try {
							// On the first server failure, the error is shown and the loop stops.
							// Later accounts stay unmapped, no "Done" message appears, and
							// mappings already saved remain.
							Util.addAccountMapping(vo);
							SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									MappingLink link = new MappingLink(from, to);
									link.setVO(vo);
									network.getDataBox().addElement(link);
								}
							});
						} catch (ServerActionException ex) {
							ClientUtil.showException(network, ex);
							return;
						}
					}
				}
				
				// invokeLater runs tasks in order, so "Done" appears after every queued link has
				// been added.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						ClientUtil.showMessage(MappingUI.this, "Done");
					}
				});
			}
		};
		thread.start();
	}
}
