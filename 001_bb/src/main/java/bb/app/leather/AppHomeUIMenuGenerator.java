/*
 * Builds the right-click menu for the diagram canvas from its single selected node. A process node
 * gets a balance entry plus one entry per part, and an order-type node gets add and lookup entries
 * plus per-part totals. Parts are fetched from the server every time a menu is built, filtered by
 * whether the node is consumable. Each entry opens a new tab through the main window or a helper,
 * and any other selection gives no menu.
 */
package bb.app.leather;

import bb.gui.ClientUtil;

import free.FreeIconStore;
import free.MainUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import calralia.Node;
import calralia.PopupMenuGenerator;
import calralia.TDataBox;
import calralia.TView;
import calralia.network.TNetwork;

public class AppHomeUIMenuGenerator implements PopupMenuGenerator {

	/**
	 * Returns null unless exactly one element is selected and it is a node whose user object is a
	 * ProcessVO or OrderTypeVO. The view must be a TNetwork, or the cast throws.
	 */
	public JPopupMenu generate(TView view, MouseEvent e) {
		TNetwork network = (TNetwork)view;
		final TDataBox box = network.getDataBox();
		if (box.getSelectionModel().size() == 1 && box.getSelectionModel().lastElement() instanceof Node) {
			Node node = (Node)box.getSelectionModel().lastElement();
			if (node.getUserObject() != null) {
				Object object = node.getUserObject();
				if (object instanceof ProcessVO) {
					JPopupMenu menu = new JPopupMenu();
										
					final ProcessVO vo = (ProcessVO)object;
					String text = AppUtil.getString("AppHomeUIMenuGenerator.ProcessRemainBalance", vo.getName());
					JMenuItem item = new JMenuItem(text);
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							PartOnhandListUI ui = new PartOnhandListUI(vo.getId(), null);
							MainUI.getInstance().showTab(ui);
						}
						
					});
					menu.add(item);
					
					// AppHomeUI.reloadData sets this flag only on consumable processes, so an
					// absent flag means non-consumable and the part query uses false.
					Boolean consumableProcess = (Boolean)node.getClientProperty("consumable_process");
					Collection<PartVO> parts = null;
					try {
						if (consumableProcess == null) {
							parts = AppUtil.findAllPart(Boolean.valueOf(false));
						}
						else {
							parts = AppUtil.findAllPart(consumableProcess);							
						}
					} 
					catch (Exception ex) {
						ClientUtil.showException(network, ex);
					}
					
					// The separator and the per-part entries appear only when at least one part
					// comes back.
					if (parts != null && parts.size() > 0) {
						menu.addSeparator();
						
						for (final PartVO part : parts) {
							text = AppUtil.getString("AppHomeUIMenuGenerator.ProductBalance", vo.getName(), part.getName());
							item = new JMenuItem(text);
							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									PartUI ui = new PartUI(part.getPartNumber(), vo.getId());
									ui.setAttributeVisible(false);
									MainUI.getInstance().showTab(ui);
								}
								
							});
							menu.add(item);
						}
					}
					
					return menu;
				}
				else if (object instanceof OrderTypeVO) {
					JPopupMenu menu = new JPopupMenu();
					
					final OrderTypeVO vo = (OrderTypeVO)object;
					String text = AppUtil.getString("AppHomeUIMenuGenerator.AddOrder", vo.getName());
					JMenuItem item = new JMenuItem(text);
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							AddOrderHelper.showCreateOrderUI(network, vo.getId(), null, false);
						}
						
					});
					item.setIcon(FreeIconStore.ADD_ICON);
					menu.add(item);
					
					text = AppUtil.getString("AppHomeUIMenuGenerator.LookupOrder", vo.getName());
					item = new JMenuItem(text);
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							AppUtil.showOrderLookupUI(network, vo);
						}
						
					});
					menu.add(item);
					
					// An order type uses its own consumable flag to pick the part list.
					boolean consumableOrderType = vo.isConsumablePart();
					Collection<PartVO> parts = null;
					try {
						parts = AppUtil.findAllPart(Boolean.valueOf(consumableOrderType));
					} 
					catch (Exception ex) {
						ClientUtil.showException(network, ex);
					}
					
					// Per-part process totals come first, then a separator, the order type's
					// overall detail total and one detail total per part. Both loops walk the same
					// collection, so the parts appear in the same order. The two PartLogListUI
					// calls differ in the last argument, which is true for the first loop and
					// false for the detail totals.
					if (parts != null && parts.size() > 0) {
						menu.addSeparator();
						
						for (final PartVO part : parts) {
							text = AppUtil.getString("AppHomeUIMenuGenerator.ProcessTotalForPart", vo.getName(), part.getName());
							item = new JMenuItem(text);
							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									PartLogListUI ui = new PartLogListUI(part.getPartNumber(), null, null, vo.getId(), true);
									MainUI.getInstance().showTab(ui);
								}
								
							});
							menu.add(item);
						}
						
						menu.addSeparator();
						
						text = AppUtil.getString("AppHomeUIMenuGenerator.OrderDetailTotal", vo.getName());
						item = new JMenuItem(text);
						item.setIcon(FreeIconStore.SEARCH_ICON);
						item.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								PartLogListUI ui = new PartLogListUI(null, null, null, vo.getId(), false);
								MainUI.getInstance().showTab(ui);
							}
							
						});
						menu.add(item);
						
						for (final PartVO part : parts) {
							text = AppUtil.getString("AppHomeUIMenuGenerator.OrderDetailTotalForPart", vo.getName(), part.getName());
							item = new JMenuItem(text);
							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									PartLogListUI ui = new PartLogListUI(part.getPartNumber(), null, null, vo.getId(), false);
									MainUI.getInstance().showTab(ui);
								}
								
							});
							menu.add(item);
						}
					}
					
					return menu;
				}
			}
		}
		
		return null;
	}

}
