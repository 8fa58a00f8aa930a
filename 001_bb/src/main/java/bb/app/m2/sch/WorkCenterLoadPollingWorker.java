package bb.app.m2.sch;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import calralia.Element;

/**
 * A thread that polls the total load time of each work center every ten seconds
 * while the monitor UI is showing.
 *
 */
public class WorkCenterLoadPollingWorker extends Thread{
	private MapMonitorUI ui = null;
	/**
	 * Ten seconds, in milliseconds.
	 */
	private final long period = 10000;
	
	public WorkCenterLoadPollingWorker(MapMonitorUI ui){
		this.ui = ui;
	}
	
	public void run(){
		while(!ui.isDisposed()){
			try{
				// Polling is skipped while the monitor is hidden; the thread ends once the
				// monitor is disposed.
				if(ui != null && ui.isShowing()){
					final HashMap<String, Integer> data = SchUtil.findWorkCenterTimeTotal();
					if(data != null && !data.isEmpty()){
						// Element changes are made on the event thread; the server call stays on
						// this thread.
						SwingUtilities.invokeLater(new Runnable(){
							public void run() {
								for(String workCenterID : data.keySet()){
									int totalTime = data.get(workCenterID);
									Element element = ui.getNetwork().getDataBox().getElementByID(workCenterID);
									if(element instanceof MapWorkCenterElement){
										MapWorkCenterElement wcNode = (MapWorkCenterElement)element;
										wcNode.setTotalLoadTime(totalTime);
									}
								}
							}
						});
					}
				}
				sleep(period);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
