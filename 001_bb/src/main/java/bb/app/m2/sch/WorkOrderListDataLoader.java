/*
 * Loads open work order items off the event thread, then hands every change to the box to the
 * event thread. After beforeLoading runs on this thread, the box is cleared. Then either the
 * hidden cursor element and the items are added in one column, or the progress element is shown
 * reading "No data.". In both cases dataLoadFinished is told whether the list ended up empty.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.TDataBox;

/**
 * Background thread to load work order list data.
 *
 */
public class WorkOrderListDataLoader extends Thread{
	
	private WorkOrderListPane listPane = null;
	/**
	 * Vertical spacing between items, in pixels; the indent below is their left margin.
	 */
	private int jobRowHeight = 30;
	private int jobIndent = 20;
	private Element progress = null;
	
	public WorkOrderListDataLoader(WorkOrderListPane listPane, Element progress){
		this.listPane = listPane;
		this.progress = progress;
	}
	
	public void run(){
		listPane.beforeLoading();
		
		final TDataBox box = listPane.getNetwork().getDataBox();
		final IconFollowerElement cursorElement = listPane.getCursorElement();

		try{
			final ArrayList<WorkOrderItemElement> elements = SchUtil.findOpenWorkOrderItems("", "", null);
			
			// The box is cleared on the event thread, before any element is added.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					box.clear();
				}
			});

			if(elements != null && !elements.isEmpty()){
				
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						box.addElement(cursorElement);
						cursorElement.setVisible(false);

						Iterator<WorkOrderItemElement> it = elements.iterator();
						int index = 0;
						while(it.hasNext()){
							WorkOrderItemElement element = it.next();
							int x = jobIndent; // indent
							// Rows start one row down: index 0 sits at (20, 30) and index 2 at
							// (20, 90).
							int y = jobRowHeight + jobRowHeight * index;
							element.setLocation(x, y);
							box.addElement(element);
							index ++;
						}
						// Always false on this branch, since the list was checked to be non-empty.
						listPane.dataLoadFinished(elements.isEmpty());
					}
				});
			
			}else{
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						box.addElement(progress);
						progress.setName("No data.");
						listPane.dataLoadFinished(true);
					}
				});
			}
		}catch(final Exception ex){
			// If the lookup fails, the clear is never queued, so the box keeps its old content
			// while the error is shown on the event thread.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					ClientUtil.showException(listPane, ex);
				}
			});
		}
		
	}

}
