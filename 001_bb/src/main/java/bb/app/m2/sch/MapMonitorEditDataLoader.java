/*
 * Loads the map editor's two views: the network receives the stored map elements, and the tree
 * receives one node per work center arranged by group. A loading element is shown in both views
 * while a background thread fetches the data. All view changes are posted to the Swing event
 * thread in order. editUI.dataInitialized is called only after the tree has been filled and
 * expanded.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.server.ManServerActionManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.ResizableNode;
import calralia.network.TNetwork;
import calralia.tree.TTree;

public class MapMonitorEditDataLoader {
	private MapMonitorUpdateUI editUI = null;

	public MapMonitorEditDataLoader(MapMonitorUpdateUI editUI) {
		this.editUI = editUI;
	}

	public void loadData() {
		final TTree tree = editUI.getTree();
		final TNetwork network = editUI.getNetwork();
		network.getDataBox().clear();
		tree.getDataBox().clear();
		final Element progress = SchUtil.createWoiTitleElement("Loading", Color.darkGray, network.getBackground());
		progress.setLocation(250, 100);
		network.getDataBox().addElement(progress);
		tree.getDataBox().addElement(progress);
		progress.setName("Loading map data from server, please wait...");
		Thread thread = new Thread() {
			public void run() {
				try {
					final ArrayList<MapWorkCenterElement> elements = SchUtil.findMapMonitorElements();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							network.getDataBox().addElements(elements);
						}
					});
					final Collection<WorkCenterVO> workcenters = ManServerActionManager.getInstance().findWorkCenterByWcNumber("", 0, Integer.MAX_VALUE);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Iterator<WorkCenterVO> it = workcenters.iterator();
							while (it.hasNext()) {
								WorkCenterVO vo = it.next();
								ResizableNode node = new ResizableNode(vo.getWorkCenterId());
								node.setName(vo.getWorkCenterId().toUpperCase() + " - " + vo.getDescription().toUpperCase());
								node.setUserObject(vo);
								tree.getDataBox().addElement(node);
							}
							// A second pass sets parents only after every node exists, because a
							// group may appear later in the collection than its members.
							it = workcenters.iterator();
							while (it.hasNext()) {
								WorkCenterVO vo = it.next();
								String id = vo.getWorkCenterId();
								Element element = tree.getDataBox().getElementByID(id);
								if (element != null) {
									String groupID = vo.getWorkCenterGroupId();
									// Work centers with a null or blank group ID are given no
									// parent.
									if (groupID != null && !groupID.trim().isEmpty()) {
										Element parent = tree.getDataBox().getElementByID(groupID);
										element.setParent(parent);
									}
								}
							}
							tree.expandAll();
							editUI.dataInitialized();
						}
					});
				} catch (final Exception ex) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Both views are emptied before the error is shown, and
							// dataInitialized is not reached. The finally block still queues
							// removal of the loading element.
							network.getDataBox().clear();
							tree.getDataBox().clear();
							ClientUtil.showException(network, ex);
						}
					});
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							network.getDataBox().removeElement(progress);
							tree.getDataBox().removeElement(progress);
						}
					});
				}
			}
		};
		thread.start();
	}
}
