/*
 * Draws a diagram of processes and order types on a graph canvas, lets the user drag nodes and
 * save or clear their positions, and rebuilds everything from server data on each reload. The
 * constructor builds the window and then calls reloadData. reloadData clears the shared data box
 * and adds process nodes, then order-type nodes linked to their source and target processes. It
 * places them on a four-row grid and then applies saved locations or runs the spring layouter. A
 * background thread later stops the layouter and adds dashed consumer links on the Swing thread.
 * The refresh, reset and save buttons all lead back into this path.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BB2UIToggleButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import free.FreeIconStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.Layer;
import calralia.Link;
import calralia.MovableFilter;
import calralia.Node;
import calralia.ResizableNode;
import calralia.TDataBox;
import calralia.network.InteractionEvent;
import calralia.network.InteractionListener;
import calralia.network.TNetwork;
import calralia.network.background.ColorBackground;

public class AppHomeUI extends ClientUI {
	/**
	 * Read by the movable filter set in init: nodes can be dragged only while this toggle is
	 * selected.
	 */
	private BB2UIToggleButton btnLocked = new BB2UIToggleButton(AppUtil.getString("AppHomeUI.ButtonLocked"));
	private BB2UIButton btnSave = new BB2UIButton(AppUtil.getString("AppHomeUI.ButtonSave"));
	private BB2UIButton btnReset = new BB2UIButton(AppUtil.getString("AppHomeUI.ButtonReset"));
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");
	/**
	 * One data box is shared by the canvas, the popup menu generator and the reload thread, and
	 * every reload clears and refills it.
	 */
	private TDataBox box = new TDataBox();
	private TNetwork network = new TNetwork(box);
	/**
	 * The layer IDs "node" and "link" must match the setLayerID strings used for nodes and in
	 * createLink, or elements land on no known layer.
	 */
	private Layer nodeLayer = new Layer("node");
	private Layer linkLayer = new Layer("link");
	
	/**
	 * init must run first so the canvas and buttons exist before reloadData fills the box.
	 */
	public AppHomeUI() {
		init();
		ClientUtil.setupWindow(this);
		reloadData();
	}
	
	/**
	 * A ServerActionException from any server lookup stops the rebuild at that point and is shown
	 * to the user, leaving whatever was already added in the box.
	 */
	public void reloadData() {
		try {
			// The layer model is cleared and the two layers are re-added so that repeated reloads
			// do not stack duplicate layers.
			box.clear();
			box.getLayerModel().clear();
			box.getLayerModel().addLayer(this.nodeLayer);
			box.getLayerModel().addLayer(this.linkLayer);
			box.getLayerModel().moveToTop(this.linkLayer);
			
			Collection<ProcessVO> allProcessVO = AppUtil.findAllProcess();			
			Collection<OrderTypeVO> allOrderTypeVO = AppUtil.findAllOrderType();
			HashMap<String, Point> locations = AppUtil.findTopoLocations();
			
			// A process counts as consumable when some consumable order type names it as its
			// source process; these two sets pick each node's grid row below.
			HashSet<Integer> consumableProcessIDs = new HashSet<Integer>();
			HashSet<String> consumableOrderTypeIDs = new HashSet<String>();
			for (OrderTypeVO vo : allOrderTypeVO) {
				if (vo.isConsumablePart()) {
					consumableOrderTypeIDs.add(vo.getId());
					Integer fromProcessID = vo.getFromProcID();
					if (fromProcessID != null) {
						consumableProcessIDs.add(fromProcessID);
					}
				}
			}
			
			// Grid rows are at y=200 for consumable processes, 350 for consumable order types, 500
			// for other processes and 600 for other order types. Each x counter starts at its
			// initial value and grows by its row gap for every node placed.
			int yRow1 = 200, yRow2 = yRow1 + 150, yRow3 = yRow2 + 150, yRow4 = yRow3 + 100;
			int row1Gap = 500, row2Gap = 220, row3Gap = 220, row4Gap = 200;
			int lastConsumableProcessX = 300, lastPartProcessX = 250;
			int lastConsumableOrderTypeX = 250, lastPartOrderTypeX = 250;
			
			// Process nodes must be added before order types, because the order-type loop looks
			// process nodes up by ID to link them.
			for (ProcessVO vo : allProcessVO) {
				ResizableNode node = new ResizableNode(vo.getId());
				node.setSize(100, 40);
				node.setName(vo.getName());
				node.putBorderVisible(false);
				node.putCustomDraw(true);
				node.putCustomDrawShapeFactory(4);
				node.putCustomDrawGradient(false);
				node.putCustomDrawFillColor(new Color(255, 153, 51));
				node.putCustomDrawOutlineColor(node.getCustomDrawFillColor().darker());
				node.putLabelPosition(2);
				node.putLabelHighlightable(true);
				node.setLayerID("node");
				node.setUserObject(vo);
				this.box.addElement(node);
				
				// For example, three consumable processes get centers (300,200), (800,200) and
				// (1300,200), while two others get (250,500) and (470,500).
				if (consumableProcessIDs.contains(vo.getId())) {
					// The menu generator reads this flag to choose which parts to list for the
					// process.
					node.putClientProperty("consumable_process", Boolean.TRUE);
					node.setCenterLocation(lastConsumableProcessX, yRow1);
					lastConsumableProcessX += row1Gap;
				}
				else {					
					node.setCenterLocation(lastPartProcessX, yRow3);
					lastPartProcessX += row3Gap;
				}
			}
			
			for (OrderTypeVO vo : allOrderTypeVO) {
				ResizableNode node = new ResizableNode(vo.getId());
				node.setSize(100, 50);
				node.setName(vo.getName());
				node.putBorderVisible(false);
				node.putCustomDraw(true);
				node.putCustomDrawShapeFactory(24);
				node.putCustomDrawGradient(false);
				if (vo.isConsumablePart()) {
					node.putCustomDrawFillColor(Color.cyan.darker());
				}
				else {
					node.putCustomDrawFillColor(Color.green.darker());
				}
				node.putCustomDrawOutlineColor(node.getCustomDrawFillColor().darker());
				node.putLabelPosition(2);
				node.putLabelHighlightable(true);
				node.setLayerID("node");
				node.setUserObject(vo);
				this.box.addElement(node);
				
				// Solid links run from the source process to the order type and from the order
				// type to the target process, each with the ID "fromID-toID".
				if (vo.getFromProcID() != null) {
					this.box.addElement(createLink((Node)this.box.getElementByID(vo.getFromProcID()), node));
				}
				if (vo.getToProcID() != null) {
					this.box.addElement(createLink(node, (Node)this.box.getElementByID(vo.getToProcID())));
				}
				
				// For example, consumable order types go to (250,350), (470,350) and so on, and
				// the rest go to (250,600), (450,600) and so on, with a different label position.
				if (consumableOrderTypeIDs.contains(vo.getId())) {					
					node.setCenterLocation(lastConsumableOrderTypeX, yRow2);
					lastConsumableOrderTypeX += row2Gap;
				}
				else {					
					node.setCenterLocation(lastPartOrderTypeX, yRow4);
					lastPartOrderTypeX += row4Gap;
					node.putLabelPosition(3);
				}
			}
			
			// Saved locations override the computed grid. Keys are strings, but process IDs are
			// Integers, so the lookup also tries a key that an Integer holds; any other key
			// (a deleted order type) matches no node and is skipped.
			if (locations != null && !locations.isEmpty()) {				
				for (String id : locations.keySet()) {
					Element element = this.box.getElementByID(id);
					if (element == null && id.matches("\\d{1,10}") && Long.parseLong(id) <= Integer.MAX_VALUE) {
						element = this.box.getElementByID(Integer.valueOf(id));
					}
					
					if (element instanceof Node) {
						Node node = (Node)element;
						Point location = locations.get(id);
						if (location != null) {
							node.setCenterLocation(location);
						}
					}
				}
			}
			else {
				// With no saved positions, the spring layouter may move only order-type nodes, so
				// process nodes keep their grid places.
				network.getSpringLayouter().setMovableFilter(new MovableFilter() {
					public boolean isMovable(Element element) {
						return element.getUserObject() instanceof OrderTypeVO;
					}
					
				});
				network.getSpringLayouter().start();				
			}
			
			// A new thread is started on every reload. After one second it stops the layouter,
			// even when none was started, then passes link creation to the Swing event thread with
			// invokeLater so the box is changed there. Any interruption or error is swallowed.
			Thread thread = new Thread() {
				public void run() {
					try {						
						sleep(1000);
						network.getSpringLayouter().stop();

						SwingUtilities.invokeLater(new Runnable(){
							public void run() {
								// Each order type with a consumer gets a dashed light-gray link to
								// the consumer's node. The containsByID check skips a link whose
								// "fromID-toID" ID is already in the box, so the same link is
								// never added twice.
								for (OrderTypeVO vo : allOrderTypeVO) {
									if (vo.getConsumerOrderTypeID() != null) {
										Node node = (Node)box.getElementByID(vo.getId());
										Link link = createLink(node, (Node)box.getElementByID(vo.getConsumerOrderTypeID()));
										link.putLinkStyle("broken");
										link.putLinkAntialias(true);
										link.setLinkType(4);
										link.putLinkColor(Color.lightGray);
										if (!box.containsByID(link.getID())) {
											box.addElement(link);
											network.getCanvas().repaint();
										}
									}
								}
							}
						});						
					}
					catch (Exception e) {
						;	// NOP
					}
				}
			};
			thread.start();
		}
		catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}
	}
	
	/**
	 * Builds a solid gray link with an arrow on the "link" layer, with ID "fromID-toID". The arrow
	 * copies the link color set just above it. Both nodes must be non-null because their IDs are
	 * read.
	 */
	private Link createLink(Node from, Node to) {
		Link link = new Link(from.getID().toString() + "-" + to.getID().toString(), from, to);
		link.putLinkWidth(1);
		link.putLinkOutlineWidth(0);
		link.putLinkColor(Color.gray);
		link.putBorderVisible(false);
		link.setLinkType(3);
		link.putLinkToArrow(true);
		link.putLinkToArrowColor(link.getLinkColor());
		link.putLinkToArrowOutline(true);
		link.putLinkToArrowOutlineColor(link.getLinkColor());
		link.putLinkToArrowStyle(4);
		link.setLayerID("link");
		return link;
	}
	
	/**
	 * Places the canvas in a padded center panel and the buttons along the bottom, then wires the
	 * canvas listener, the popup menu and the lock, reset and save buttons.
	 */
	private void init() {
		add(buttonPane, BorderLayout.SOUTH);
		
		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		pane.setLayout(new BorderLayout());
		pane.add(this.network, BorderLayout.CENTER);
		add(pane, BorderLayout.CENTER);
		
		setTitle(AppUtil.getString("AppHomeUI.Title"));		
		network.addInteractionListener(new InteractionListener() {
			public void interactionPerformed(InteractionEvent e) {
				if (e.getType() == 3) {
					box.getSelectionModel().clearSelection();
				}
			}
			
		});
		
		network.setToolbar(null);
		network.setNetworkBackground(new ColorBackground(Color.white));
		// The menu generator reaches this same box through the canvas to read the selection.
		network.setPopupMenuGenerator(new AppHomeUIMenuGenerator());
		
		buttonPane.getRefreshButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
			
		});
		
		buttonPane.getLeftButtonPane().add(this.btnLocked);
		this.btnLocked.setIcon(FreeIconStore.LOCK_ICON);
		// This filter applies to every element, so dragging is allowed only while the toggle is
		// selected.
		this.network.addMovableFilter(new MovableFilter() {
			public boolean isMovable(Element element) {
				return btnLocked.isSelected();
			}
			
		});
		
		buttonPane.getLeftButtonPane().add(this.btnReset);
		btnReset.setIcon(FreeIconStore.REFRESH_ICON);
		btnReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetLocations();
			}
			
		});
		
		buttonPane.getLeftButtonPane().add(this.btnSave);
		this.btnSave.setIcon(FreeIconStore.SAVE_ICON);
		this.btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveLocations();
			}
			
		});
	}

	public boolean isCloseable() {
		return false;
	}

	/**
	 * Collects the center of every node that has a user object, keyed by its ID as a string, so
	 * Integer process ID 12 becomes "12", which reloadData's lookup maps back. Nothing is sent
	 * when no node qualifies, and a server error is shown but not rethrown.
	 */
	private void saveLocations() {
		HashMap<String, Point> locations = new HashMap<String, Point>();
		for (Iterator<Element> it = this.box.iterator(); it.hasNext(); ) {
			Element element = it.next();
			if (element instanceof Node && element.getUserObject() != null) {
				locations.put(element.getID().toString(), ((Node)element).getCenterLocation());
			}
		}
		
		if (!locations.isEmpty()) {
			try {
				AppUtil.saveTopoLocations(locations);
			}
			catch (ServerActionException ex) {
				ClientUtil.showException(this, ex);
			}
		}
	}
	
	/**
	 * Clears the saved positions on the server and then reloads, so the spring layouter runs
	 * again. If clearing fails, the diagram is left as it is.
	 */
	private void resetLocations() {
		try {
			AppUtil.clearTopoLocations();
			reloadData();
		} 
		catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}
	
}
