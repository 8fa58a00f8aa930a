/*
 * Keeps an index of job elements grouped by work order item key, updated from data box add, remove
 * and clear events, and answers which dates a work order item is scheduled on. Dates are read
 * through each job's day element and date element at query time, so the index holds jobs rather
 * than dates. A key whose jobs have all been removed stays in the map with an empty set.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;

public class AppWorksheetDataFinder implements DataBoxListener {

	private AppWorksheetUI mainUI = null;
	/**
	 * A lookup in findWoiScheduledDates builds a new key from strings, so it only hits when that
	 * key equals the one taken from the job's value object.
	 */
	private HashMap<WorkOrderItemPK, HashSet<JobElement>> woiJobs = new HashMap<WorkOrderItemPK, HashSet<JobElement>>();

	public AppWorksheetDataFinder(AppWorksheetUI mainUI) {
		this.mainUI = mainUI;
	}

	@Override
	public void elementAdded(DataBoxEvent e) {
		if (e.getElement() instanceof JobElement) {
			JobElement job = (JobElement) e.getElement();
			WorkOrderItemPK pk = job.getVO().getWorkOrderItemPK();
			// The set for a key is created on the first job seen for it.
			if (!woiJobs.containsKey(pk)) {
				HashSet<JobElement> jobs = new HashSet<JobElement>();
				woiJobs.put(pk, jobs);
			}
			HashSet<JobElement> jobs = woiJobs.get(pk);
			jobs.add(job);
		}
	}

	@Override
	public void elementRemoved(DataBoxEvent e) {
		if (e.getElement() instanceof JobElement) {
			JobElement job = (JobElement) e.getElement();
			WorkOrderItemPK pk = job.getVO().getWorkOrderItemPK();
			// Removing a job whose key was never indexed does nothing.
			if (woiJobs.containsKey(pk)) {
				HashSet<JobElement> jobs = woiJobs.get(pk);
				jobs.remove(job);
			}
		}
	}

	@Override
	public void elementsCleared(DataBoxEvent e) {
		woiJobs.clear();
	}

	/**
	 * A null seq returns the date of every job of the item; otherwise only jobs whose sequence
	 * number matches ignoring case count. The list follows HashSet order, is not sorted, may
	 * repeat a date, and is empty when no job is known.
	 */
	public ArrayList<Date> findWoiScheduledDates(String wo, String wi, String seq) {
		ArrayList<Date> dates = new ArrayList<Date>();
		WorkOrderItemPK pk = new WorkOrderItemPK(wo, wi);
		if (woiJobs.containsKey(pk)) {
			HashSet<JobElement> jobs = woiJobs.get(pk);
			for (JobElement job : jobs) {
				if (seq == null) {
					dates.add(job.getDayElement().getDateElement().getDate());
				} else {
					String thisSeq = job.getVO().getSeqNumber();
					if (thisSeq.equalsIgnoreCase(seq)) {
						dates.add(job.getDayElement().getDateElement().getDate());
					}
				}
			}
		}
		return dates;
	}
}
