/*
 * Marks where the selected sequence's jobs sit in the main worksheet. On a selection change or
 * resize, it swaps its canvas marker on the main network for a new one. The new marker darkens the
 * canvas outside a band over the related work centers, outlines the band in white and draws all
 * sequences' job shapes in red. It also scrolls the main network towards the sequence's first job.
 * Nothing updates while the auto scheduler is scheduling.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderWorkInstructionSequencePK;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.CalraLiaUtil;
import calralia.network.CanvasMarker;
import calralia.network.TNetwork;

public class SeqMarkerHandler extends ComponentAdapter implements DataBoxSelectionListener {
	private SeqChartPane chartPane = null;
	/**
	 * The marker currently installed on the main network, kept so that the next update can remove
	 * it.
	 */
	private CanvasMarker lastCanvasMarker = null;
	
	public SeqMarkerHandler(SeqChartPane wiPane) {
    	chartPane = wiPane;
    }
	
	@Override
	public void selectionChanged(DataBoxSelectionEvent e) {
		if (chartPane.getAutoScheduler().isScheduling()) {
			return;
		}

		changeMarker();			
	}
	
	@Override
	public void componentResized(ComponentEvent e) {
		if (chartPane.getAutoScheduler().isScheduling()) {
			return;
		}
		changeMarker();			
	}
	
	private void changeMarker() {
		AppWorksheetUI mainUI = chartPane.getMainUI();
		TNetwork network = chartPane.getNetwork();
		
		// The old marker is removed before any check, so a deselection, a multi-selection or any
		// early return below leaves no marker shown.
		if (lastCanvasMarker != null) {
			mainUI.getNetwork().removeCanvasMarker(lastCanvasMarker);
		}
		
		// Selection comes from the chart pane's network, while scrolling and markers act on the
		// main UI's network.
		if (network.getDataBox().getSelectionModel().size() == 1) {
			Element element = network.getDataBox().getSelectionModel().lastElement();
			if (element instanceof SeqElement) {
				SeqElement seq = (SeqElement) element;
				String wcID = seq.getVO().getWorkCenterID();
				// A sequence whose work center is not in the main network's data box gets no
				// marker.
				if (!mainUI.getNetwork().getDataBox().containsByID(wcID)) {
					return;
				}
				
				//create highlightshape
				final Shape highlightShape = createHighlightShape(seq);
				
				
				WorkOrderWorkInstructionSequencePK seqPK = seq.getVO().getWorkOrderWorkInstructionSequencePK();
				ArrayList<JobElement> siblingJobs = mainUI.getJobElementsBySeqPK(seqPK);
				
				if (siblingJobs != null && siblingJobs.size() > 0) {
					Iterator<JobElement> siblingIterator = siblingJobs.iterator();
					
					if (siblingIterator.hasNext()) {
						JobElement sibling = siblingIterator.next();
						Rectangle bounds = sibling.getBounds();
						// The target view is 300 pixels left of and 155 pixels above the first
						// sibling job. Vertically the view only moves down, never up, and stays
						// within the canvas. With viewport height 500, canvas height 1200 and
						// target 900, y becomes 700.
						bounds.y -= (55 + 100);
						bounds.x -= (200 + 100);

						//viewport
						int x = bounds.getLocation().x;
						int y = mainUI.getNetwork().getCanvasScrollPane().getViewport().getViewPosition().y;
						y = Math.max(y, bounds.getLocation().y);
						if (y + mainUI.getNetwork().getCanvasScrollPane().getViewport().getHeight() > 
							mainUI.getNetwork().getCanvas().getHeight()) {
							y = mainUI.getNetwork().getCanvas().getHeight() - mainUI.getNetwork().getCanvasScrollPane().getViewport().getHeight();
						}
						mainUI.getNetwork().getCanvasScrollPane().getViewport().setViewPosition(new Point(x, y));
					}
					
				}
				
				// Related work centers are looked up by the host's ID here, whereas the check
				// above used the VO's work center ID.
				String workcenterID = seq.getHost().getID().toString();
				Collection<WorkCenterElement> wcElements = mainUI.getRelatedWorkCenterElements(workcenterID);
				if (wcElements == null ||wcElements.isEmpty()) {
					return;
				}

				Rectangle elementBounds  = null;
				// The band spans the union of all related work center bounds. Bounds at y 100 with
				// height 40 and at y 140 with height 40 give y 100 and height 80, plus one.
				for (WorkCenterElement wcElement : wcElements) {
					if (elementBounds == null) {
						elementBounds = mainUI.getNetwork().getElementBounds(wcElement);
					}
					else {
						elementBounds = elementBounds.union(mainUI.getNetwork().getElementBounds(wcElement));
					}
				}
				
				//create marker
				int x = 0;
				int y = elementBounds.y;
				int width = mainUI.getNetwork().getCanvas().getWidth() -1;
				int height = elementBounds.height+1;
				
				final Rectangle highlightBound = new Rectangle(x, y, width, height);
				
				Rectangle viewBounds = new Rectangle(mainUI.getNetwork().getCanvas().getSize());

				// The mask is the canvas rectangle minus the band, so the dark fill leaves the
				// band untouched.
				Area maskArea = new Area(viewBounds);
				maskArea.subtract(new Area(highlightBound));
				

				lastCanvasMarker = new CanvasMarker() {
					public void mark(Graphics2D g2d) {
						
						Color color = Color.black;
						// Runs on each canvas paint; the mask colour comes from
						// SchUtil.getTransparentColor with black and 200.
						g2d.setColor(SchUtil.getTransparentColor(color, 200));
						g2d.fill(maskArea);
						g2d.setColor(Color.white);
						
						g2d.setStroke(CalraLiaUtil.createStroke(4));
						g2d.draw(highlightBound);
						
						//seqNumber shape
						if (highlightShape != null) {
							g2d.setColor(Color.red);
							//rendering hint
							Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
							g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_ON);

							g2d.setStroke(CalraLiaUtil.createStroke(4));
							g2d.draw(highlightShape);
							
							//set rendering hint
							g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									hint);
						}
					}
				};
				mainUI.getNetwork().addCanvasMarker(lastCanvasMarker);
			}
		}
	}
	
	/**
	 * Builds one outline from the sibling jobs of every SeqElement on the chart. Other sequences
	 * contribute plain job bounds, and the given sequence contributes SchUtil.createHighlightShape
	 * of each bound. Paths are keyed by uppercased sequence number, so a later element with the
	 * same number replaces an earlier one, and the paths are joined in key order. Returns null
	 * when no sequence has jobs.
	 */
	private Shape createHighlightShape(SeqElement seq) {
		AppWorksheetUI mainUI = chartPane.getMainUI();
		TNetwork network = chartPane.getNetwork();
		
		TreeMap<String, Shape> shapes = new TreeMap<String, Shape>();
		
		Iterator it = network.getDataBox().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof SeqElement)) {
				continue;
			}
			SeqElement element = (SeqElement)o;
			WorkOrderWorkInstructionSequencePK pk = element.getVO().getWorkOrderWorkInstructionSequencePK();
			String seqNumber = element.getVO().getSeqNumber().toUpperCase();
			
			ArrayList<JobElement> siblingJobs = mainUI.getJobElementsBySeqPK(pk);
			if (siblingJobs == null || siblingJobs.isEmpty()) {
				continue;
			}
			
			
			GeneralPath path = null;
			for (JobElement sibling : siblingJobs) {
				Shape siblingShape = null;
				if (element != seq) {
					siblingShape = sibling.getBounds();
				}
				else {
					Rectangle siblingRect = sibling.getBounds();
					siblingShape = SchUtil.createHighlightShape(siblingRect);
				}
				if (siblingShape == null) {
					continue;
				}
				if (path == null) {
					path = new GeneralPath();
				}
				path.append(siblingShape, false);
			}
			
			if (path == null) {
				continue;
			}
			
			shapes.put(seqNumber, path);
		}
		
		if (shapes.isEmpty()) {
			return null;
		}

		
		GeneralPath allElementShapes = null;
		it = shapes.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			Shape seqShape = shapes.get(key);
			if (allElementShapes == null) {
				allElementShapes = new GeneralPath();
			}
			allElementShapes.append(seqShape, false);
		}
		return allElementShapes;
	}

}
