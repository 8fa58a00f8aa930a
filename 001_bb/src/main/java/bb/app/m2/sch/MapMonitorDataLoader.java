/*
 * Refills the monitor map by clearing the network's data box, showing a loading element, and
 * fetching work centers and today's jobs on a background thread. Every data-box change is posted
 * to the Swing event thread with invokeLater, whose queue runs in order. Work centers are
 * therefore added before jobs are attached to them, and the loading element is removed last.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.TDataBox;
import calralia.network.TNetwork;

public class MapMonitorDataLoader {
	private MapMonitorUI ui = null;

	public MapMonitorDataLoader(MapMonitorUI ui) {
		this.ui = ui;
	}

	public void loadData() {
		final TNetwork network = ui.getNetwork();
		final TDataBox box = network.getDataBox();
		box.clear();
		final Element progress = SchUtil.createWoiTitleElement("Loading", Color.darkGray, network.getBackground());
		progress.setLocation(250, 100);
		box.addElement(progress);
		progress.setName("Loading map data from server, please wait...");
		Thread thread = new Thread() {
			public void run() {
				try {
					final ArrayList<MapWorkCenterElement> elements = SchUtil.findMapMonitorElements();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							box.addElements(elements);
						}
					});
					progress.setName("Loading jobs of today, please wait...");
					final HashMap<String, JobUpdatedInfoVO> jobs = SchUtil.refreshTodayJobInfo();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (jobs != null && !jobs.isEmpty()) {
								for (String jobID : jobs.keySet()) {
									JobUpdatedInfoVO vo = jobs.get(jobID);
									MapJobElement jobNode = new MapJobElement(vo);
									String wcID = vo.getWorkCenterID();
									MapWorkCenterElement wcNode = (MapWorkCenterElement) (network.getDataBox().getElementByID(wcID));
									// Jobs whose work center is not on the map are skipped.
									if (wcNode != null) {
										// Jobs line up above the work center, offset by its
										// current child count. With the center at x=100, two
										// children and 14-pixel jobs, the next job sits at 100 + 2
										// × 16 = 132, and 15 pixels above the center's location.
										int x = wcNode.getLocation().x + wcNode.childrenSize() * (jobNode.getWidth() + 2);
										int y = wcNode.getLocation().y - jobNode.getHeight() - 1;
										jobNode.setLocation(x, y);
										jobNode.setHost(wcNode);
										jobNode.setParent(wcNode);
										network.getDataBox().addElement(jobNode);
									}
								}
							}
						}
					});
				} catch (final Exception ex) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// On failure the box is emptied and the error shown; the finally block
							// still queues removal of the loading element.
							box.clear();
							ClientUtil.showException(network, ex);
						}
					});
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							box.removeElement(progress);
						}
					});
				}
			}
		};
		thread.start();
	}
}
