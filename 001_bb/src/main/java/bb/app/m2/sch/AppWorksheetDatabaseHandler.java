/*
 * Tracks unsaved worksheet changes from data box events and property changes: new jobs to insert,
 * loaded jobs that were removed, loaded jobs whose database properties changed, and changed work
 * order item elements, each keyed by element id. Every change recomputes whether a save is needed,
 * tells the UI and writes a summary to the status bar. saveData writes the pending sets through
 * SchUtil in order: work order items, inserts, updates, deletes.
 */
package bb.app.m2.sch;

import bb.gui.AbstractMainUI;
import bb.gui.ServerActionException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.Element;

public class AppWorksheetDatabaseHandler implements DataBoxListener, PropertyChangeListener {

	private AppWorksheetUI mainUI = null;

	private HashMap<Object, JobElement> jobsNeedAddToDB = new HashMap<Object, JobElement>();
	private HashMap<Object, JobElement> jobsNeedRemoveFromDB = new HashMap<Object, JobElement>();
	private HashMap<Object, JobElement> jobsNeedSaveToDB = new HashMap<Object, JobElement>();
	private HashMap<Object, WorkOrderItemElement> woiChanged = new HashMap<Object, WorkOrderItemElement>();

	public AppWorksheetDatabaseHandler(AppWorksheetUI clientUI) {
		this.mainUI = clientUI;
	}

	@Override
	public void elementAdded(DataBoxEvent e) {
		Element element = e.getElement();
		if (element instanceof JobElement) {
			JobElement job = (JobElement) element;
			if (job.isNewCreated()) {
				jobsNeedAddToDB.put(job.getID(), job);
				notifyUI();
			}
		}
	}

	public void elementRemoved(DataBoxEvent e) {
		Element element = e.getElement();
		if (element instanceof JobElement) {
			JobElement job = (JobElement) element;

			// Removing a job that was never saved just cancels its pending insert; only loaded
			// jobs are queued for deletion.
			jobsNeedAddToDB.remove(job.getID());

			if (!job.isNewCreated()) {
				jobsNeedRemoveFromDB.put(job.getID(), job);
				notifyUI();
			}
		}
	}

	/**
	 * Work order item changes are kept across a clear.
	 */
	public void elementsCleared(DataBoxEvent e) {
		jobsNeedAddToDB.clear();
		jobsNeedRemoveFromDB.clear();
		jobsNeedSaveToDB.clear();
		notifyUI();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equalsIgnoreCase("databasePropertyChanged")) {
			if (e.getSource() instanceof JobElement) {
				JobElement job = (JobElement) e.getSource();
				// Property changes on new jobs are not tracked separately, since those jobs are
				// already queued for insert.
				if (!job.isNewCreated()) {
					if (job.isDatabasePropertyChanged()) {
						jobsNeedSaveToDB.put(job.getID(), job);
					} else {
						jobsNeedSaveToDB.remove(job.getID());
					}
					notifyUI();
				}
			}
			if (e.getSource() instanceof WorkOrderItemElement) {
				WorkOrderItemElement woElement = (WorkOrderItemElement) e.getSource();
				// When the flag turns false again the element leaves the pending set, so a
				// reverted edit no longer counts as unsaved.
				if (woElement.isDatabasePropertyChanged()) {
					woiChanged.put(woElement.getID(), woElement);
				} else {
					woiChanged.remove(woElement.getID());
				}
				notifyUI();
			}
		}
	}

	public boolean isNeedSave() {
		return isWorkOrderNeedSave() || isMainDataNeedSave();
	}

	public boolean isWorkOrderNeedSave() {
		return !woiChanged.isEmpty();
	}

	public boolean isMainDataNeedSave() {
		return !jobsNeedAddToDB.isEmpty() || !jobsNeedSaveToDB.isEmpty() || !jobsNeedRemoveFromDB.isEmpty();
	}

	private void notifyUI() {
		boolean needSave = isNeedSave();
		mainUI.dataChanged(needSave);

		// Each non-empty pending set adds its count to the message.
		String message = "";
		if (!needSave) {
			message += "All data saved.";
		} else {
			if (!woiChanged.isEmpty()) {
				message += woiChanged.size() + " changed work order items";
			}
			if (!message.isEmpty()) {
				message += ", ";
			}
			if (!jobsNeedAddToDB.isEmpty()) {
				message += jobsNeedAddToDB.size() + " new jobs";
			}
			if (!message.isEmpty()) {
				message += ", ";
			}
			if (!jobsNeedSaveToDB.isEmpty()) {
				message += jobsNeedSaveToDB.size() + " changed jobs";
			}
			if (!message.isEmpty()) {
				message += ", ";
			}
			if (!jobsNeedRemoveFromDB.isEmpty()) {
				message += jobsNeedRemoveFromDB.size() + " removed jobs.";
			}
			message = "Unsaved data: " + message;
		}
		AbstractMainUI.getInstance().getStatusBar().showMessage(message);
	}

	public void saveData() throws ServerActionException {
		if (isNeedSave()) {
			// Each set is cleared only after its SchUtil call returns, so if a call throws, that
			// set and all later ones stay pending.
			if (!woiChanged.isEmpty()) {
				SchUtil.saveWoi(new ArrayList<WorkOrderItemElement>(woiChanged.values()));
				woiChanged.clear();
			}
			if (!jobsNeedAddToDB.isEmpty()) {
				ArrayList<JobElement> jobs = new ArrayList<JobElement>();
				for (JobElement job : jobsNeedAddToDB.values()) {
					// Inserts and updates skip jobs that are no longer in the data box.
					if (mainUI.getNetwork().getDataBox().contains(job)) {
						jobs.add(job);
					}
				}
				SchUtil.addJobs(jobs);
				jobsNeedAddToDB.clear();
			}
			if (!jobsNeedSaveToDB.isEmpty()) {
				ArrayList<JobElement> jobs = new ArrayList<JobElement>();
				for (JobElement job : jobsNeedSaveToDB.values()) {
					if (mainUI.getNetwork().getDataBox().contains(job)) {
						jobs.add(job);
					}
				}
				SchUtil.saveJobs(jobs);
				jobsNeedSaveToDB.clear();
			}
			if (!jobsNeedRemoveFromDB.isEmpty()) {
				ArrayList<JobElement> jobs = new ArrayList<JobElement>();
				for (JobElement job : jobsNeedRemoveFromDB.values()) {
					// Only jobs still absent from the box are deleted, so a job that was removed
					// and then added back is not deleted.
					if (!mainUI.getNetwork().getDataBox().contains(job)) {
						jobs.add(job);
					}
				}
				SchUtil.deleteJobs(jobs);
				jobsNeedRemoveFromDB.clear();
			}
			notifyUI();
		}
	}

	/**
	 * Drops every pending change without writing anything.
	 */
	public void reset() {
		woiChanged.clear();
		jobsNeedAddToDB.clear();
		jobsNeedSaveToDB.clear();
		jobsNeedRemoveFromDB.clear();
		notifyUI();
	}
}
