/*
 * Shows a job schedule as a grid on a calralia network: one row per work center, one column per
 * date, and a DayElement in each cell that hosts that day's JobElements. The constructor first
 * runs server-side cleanup, then loads settings, sizes the day range, builds the Swing layout,
 * starts an asynchronous data load and starts job polling. Date columns live in dateElements,
 * keyed by day offset; insertDate adds a DateElement at once and fills its day cells when a
 * background server query returns. Dragging one selected waiting or stopped job onto a legal day
 * cell re-hosts it. Unsaved edits, tracked by the database handler, trigger a save prompt when the
 * tab closes.
 */
package bb.app.m2.sch;

import bb.common.BizboxUserVO;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.doc.FinishAction;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.swing.AbstractDetailThread;

import free.FreeSplitPane;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.MovableFilter;
import calralia.TDataBox;
import calralia.CalraLiaUtil;
import calralia.TaskScheduler;
import calralia.network.InteractionEvent;
import calralia.network.InteractionListener;
import calralia.network.InteractionModeFactory;
import calralia.network.TNetwork;

public class AppWorksheetUI extends ClientUI implements JobPollingListener
{
	public static final int WORKCENTER_INDENT=70;
	/**
	 * Serves both as the width of one date column and as the x of the leftmost column.
	 */
	public static final int VIEW_X=200;
	public static final int VIEW_Y=55;
	private AppWorksheetNetworkPane networkPane=new AppWorksheetNetworkPane(VIEW_X, VIEW_Y);
	private CalendarPane calendarPane=new CalendarPane(this);
	private TNetwork network=networkPane.getNetwork();
	private ArrayList<WorkCenterElement> workCenterElements=new ArrayList<WorkCenterElement>();
	/**
	 * Height in pixels of one work-center row; day cells take this height, and rows step down by
	 * it.
	 */
	private int rowHeight=30;
	private SeqChartPane seqChartPane=new SeqChartPane(this);
	private WorkOrderListPane woListPane=new WorkOrderListPane(this);
	/**
	 * Keyed by day offset; a TreeMap so firstKey and lastKey give the leftmost and rightmost
	 * columns when a date is inserted.
	 */
	private TreeMap<Integer, DateElement> dateElements=new TreeMap<Integer, DateElement>();
	/**
	 * startY is the vertical centre of the first work-center row; day cells are placed at row
	 * centre minus half a row height.
	 */
	private int startX=30, startY=70;
	/**
	 * Number of date columns, set at start by initDayCount and raised by one each time a date's
	 * day cells are built.
	 */
	private int dayCount=0;
	private AppWorksheetDatabaseHandler dbHandler=new AppWorksheetDatabaseHandler(this);
	private AppWorksheetHelper helper=new AppWorksheetHelper(this);
	private AppWorksheetDataFinder finder=new AppWorksheetDataFinder(this);
	private AppWorksheetToolbar toolbar=new AppWorksheetToolbar(this);
	private JobPollingWorker polling=new JobPollingWorker(this, false, true);
	private JobMessageUpdater jobMessageUpdater=new JobMessageUpdater(network);
	private AppConfigVO configVO=null;
	private BizboxUserVO userVO=null;
	/**
	 * Makes the overdue-jobs prompt appear at most once per window, even though precheck runs
	 * every time the component is shown.
	 */
	private boolean overdueDataWarned=false;
	private JTabbedPane worksheetTab=new JTabbedPane();
	
	public AppWorksheetUI()
	{
		try
		{
			// If any of these server calls fails, the error is shown and the constructor returns
			// before building the UI. dispose is deferred with invokeLater so it runs after
			// construction has finished.
			SchUtil.finishJobsWoClosed(); // move jobs to finish if work order closed
			SchUtil.recalculateScheduleState();
			SchUtil.ensureSystemAdministrator();
		}
		catch (ServerActionException ex)
		{
			ClientUtil.showException(this, ex);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					dispose();
				}
			});
			return;
		}
		initSettings();
		initDayCount();
		initSwing();
		reloadData();
		// The work order list is loaded separately from the grid, which reloadData fills on its
		// own loader thread.
		woListPane.reloadWorkOrderItems(false);
		ClientUtil.setupWindow(this);
		// Polling is stopped again in dispose.
		polling.start();
	}
	
	private void initSettings()
	{
		try
		{
			this.configVO=SchUtil.getAppConfigVO();
			this.userVO=SecurityServerActionManager.getInstance().getUserBySelf();
		}
		catch (ServerActionException ex)
		{
			// On failure configVO and userVO stay null; insertDate later reads configVO for
			// working-day hours.
			ClientUtil.showException(this, ex);
		}
	}
	
	/**
	 * get current user VO
	 * 
	 * @return
	 */
	public BizboxUserVO getBizboxUserVO()
	{
		return userVO;
	}
	
	private void initDayCount()
	{
		try
		{
			// The range runs to two days past the last scheduled job and is at least seven days.
			// For example, a last-job offset of 3 gives 5, which is raised to 7; an offset of 10
			// gives 12.
			Date to=SchUtil.getLastJobDate();
			dayCount=SchUtil.getDateOffset(to);
			dayCount+=2;
			if (dayCount<7)
			{
				dayCount=7;
			}
		}
		catch (ServerActionException ex)
		{
			ClientUtil.showException(this, ex);
		}
		// Runs even when the query fails, in which case dayCount keeps its value from before the
		// call (0 at construction).
		calendarPane.initCalendar();
	}
	
	/**
	 * data changed on graph
	 * 
	 * @param needSave
	 */
	public void dataChanged(boolean needSave)
	{
		toolbar.dataChanged(needSave);
	}
	
	private void initSwing()
	{
		this.setTitle("2BizBox Job Schedule");
		JPanel majorPane=new JPanel(new BorderLayout());
		majorPane.add(networkPane, BorderLayout.CENTER);
		majorPane.add(toolbar, BorderLayout.NORTH);
		worksheetTab.setTabPlacement(JTabbedPane.BOTTOM);
		
		JPanel worksheetPane=new JPanel(new BorderLayout());
		worksheetPane.add(majorPane, BorderLayout.CENTER);
		worksheetPane.add(calendarPane, BorderLayout.WEST);
		worksheetTab.addTab("Calendar View", worksheetPane);
		// The work order list sits beside the tabbed worksheet, and that pair sits above the
		// sequence chart.
		final FreeSplitPane listSplit=new FreeSplitPane(true, true, woListPane, worksheetTab);
		final FreeSplitPane rootSplit=new FreeSplitPane(false, false, listSplit, seqChartPane);
		this.add(rootSplit, BorderLayout.CENTER);
		// Interaction stays off until initCalraLia sets the lazy selection mode.
		network.setInteractionMode(null);
		
		int listSplitLocation=280;
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				rootSplit.setDividLocation(AppWorksheetUI.this.getHeight()-250);
				listSplit.setDividLocation(280);
			}
		});
		// Before layout the window height may still be zero. The same divider locations are
		// therefore set now, again after pending events via invokeLater, and once more half a
		// second later from a separate thread.
		rootSplit.setDividLocation(this.getHeight()-250);
		listSplit.setDividLocation(280);
		Thread thread=new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(500);
					rootSplit.setDividLocation(AppWorksheetUI.this.getHeight()-250);
					listSplit.setDividLocation(280);
				}
				catch (InterruptedException ex)
				{
					// ignore
				}
			}
		};
		thread.start();
		this.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				// Runs on every show. The obsolete-job check repeats each time, while the overdue
				// check is limited by overdueDataWarned.
				precheck();
			}
			
		});
		this.addTabCloseListener(new MainTabCloseAdapter()
		{
			@Override
			public boolean tabClosing()
			{
				// Returning true lets the tab close and false keeps it open. A failed save keeps
				// it open, so no edits are lost silently.
				if (isNeedSave())
				{
					int option=JOptionPane.showConfirmDialog(AppWorksheetUI.this, "Data not saved. Save data?",
							"Confirm", JOptionPane.YES_NO_CANCEL_OPTION);
					if (option==JOptionPane.YES_OPTION)
					{
						try
						{
							getDataHandler().saveData();
							return true;
						}
						catch (ServerActionException ex)
						{
							ClientUtil.showException(AppWorksheetUI.this, ex);
							return false;
						}
					}
					else if (option==JOptionPane.NO_OPTION)
					{
						return true;
					}
					else if (option==JOptionPane.CANCEL_OPTION||option==JOptionPane.CLOSED_OPTION)
					{
						return false;
					}
				}
				return true;
			}
		});
	}
	
	public SeqChartPane getSeqChartPane()
	{
		return seqChartPane;
	}
	
	public WorkOrderListPane getWorkOrderListPane()
	{
		return woListPane;
	}
	
	/**
	 * insert next day on right
	 */
	public DateElement insertNextDate()
	{
		insertDate(false, null);
		// The new DateElement is put into dateElements synchronously, so the last entry is the new
		// column, though its day cells arrive only after the background query.
		return dateElements.lastEntry().getValue();
	}
	
	/**
	 * insert day till to
	 * 
	 * @param date
	 */
	public void insertDateTo(Date date)
	{
		DateElement lastDate=dateElements.lastEntry().getValue();
		// Appends one column per pass until the last column's date is not before the target. For
		// example, with Monday last and Wednesday as the target, two columns are added.
		while (lastDate==null||lastDate.getDate().before(date))
		{
			insertNextDate();
			lastDate=dateElements.lastEntry().getValue();
		}
	}
	
	/**
	 * insert date to the left or right
	 * 
	 * @param left
	 * @param days
	 */
	public void insertDate(final boolean left, int days)
	{
		// The counter holds the inserts still to run after the first. With days=3 it starts at 2,
		// giving three inserts in total, each started from the previous one's finish callback.
		// With days of 1 or less only one insert runs.
		final ThreadLocal<Integer> counter=new ThreadLocal<Integer>();
		counter.set(days-1);
		FinishAction action=new FinishAction()
		{
			@Override
			public void finished()
			{
				if (counter.get()>0)
				{
					counter.set(counter.get()-1);
					insertDate(left, this);
				}
			}
		};
		insertDate(left, action);
	}
	
	/**
	 * insert date to the left or right
	 * 
	 * @param left
	 * @param action
	 */
	public void insertDate(final boolean left, final FinishAction action)
	{
		// When prepending, every existing day and date element moves right by one column to free
		// the leftmost slot.
		int width=VIEW_X;
		if (left)
		{
			Iterator it=network.getDataBox().iterator();
			while (it.hasNext())
			{
				Element element=(Element) it.next();
				if (element instanceof DayElement||element instanceof DateElement)
				{
					element.setLocation(element.getLocation().x+width, element.getLocation().y);
				}
			}
		}
		// A new column takes the offset one below the first key or one above the last key; into an
		// empty map it goes at offset 0.
		int dateOffset=0;
		if (!dateElements.isEmpty())
		{
			if (left)
			{
				dateOffset=dateElements.firstKey()-1;
			}
			else
			{
				dateOffset=dateElements.lastKey()+1;
			}
		}
		final DateElement newDateElement=new DateElement(dateOffset, configVO.getWorkingDayHours());
		if (left)
		{
			newDateElement.setLocation(300.0, 20.0);
		}
		else
		{
			int x=200;
			// Adding half a column centres the title over its column. With three existing dates
			// the title goes at 200+3.5*200=900, the middle of the cell column starting at
			// 200+3*200=800.
			double indents=dateElements.size()+0.5; // add 0.5 more indent for date title
			newDateElement.setLocation(200+indents*x, 20.0);
		}
		// Each of the three calendar checks can mark the date and sets the same day name; a date
		// that is none of them keeps no day name.
		boolean holiday=calendarPane.isHoliday(newDateElement.getDate());
		if (holiday)
		{
			newDateElement.setHoliday(true);
			newDateElement.setDayName(calendarPane.getDayName(newDateElement.getDate()));
		}
		if (calendarPane.isWorkDay(newDateElement.getDate()))
		{
			newDateElement.setWorkDay(true);
			newDateElement.setDayName(calendarPane.getDayName(newDateElement.getDate()));
		}
		boolean offDay=calendarPane.isOffDay(newDateElement.getDate());
		if (offDay)
		{
			newDateElement.setOffDay(true);
			newDateElement.setDayName(calendarPane.getDayName(newDateElement.getDate()));
		}
		// Added before the server query so that dateElements.size() already counts this column
		// when the day cells are positioned.
		network.getDataBox().addElement(newDateElement);
		dateElements.put(dateOffset, newDateElement);
		final int y=startY;
		final Date newDate=newDateElement.getDate();
		AbstractDetailThread thread=new AbstractDetailThread(this)
		{
			@Override
			public Object queryFromServer() throws ServerActionException
			{
				// Fetches outage hours and extra hours per work center id, plus the jobs for the
				// date, in a single round trip.
				Object result=new Object[] { SchUtil.findOutageHours(newDate), SchUtil.findExtraHours(newDate),
						SchUtil.findJobElements(newDate) };
				return result;
			}
			
			@Override
			public void actionPerformed(Object vo) throws Exception
			{
				// Day cells are built only for a three-part result. The finish action still runs
				// either way, so a chain from insertDate(left, days) continues.
				if (vo instanceof Object[] && ((Object[]) vo).length==3)
				{
					Object[] data=((Object[]) vo);
					HashMap<String, Integer> outages=(HashMap<String, Integer>) data[0];
					HashMap<String, Integer> extraHours=(HashMap<String, Integer>) data[1];
					ArrayList<JobElement> jobs=(ArrayList<JobElement>) data[2];
					insertDate(outages, extraHours, jobs, newDateElement, VIEW_X, y, left);
				}
				if (action!=null)
				{
					action.finished();
				}
			}
		};
		thread.execute();
	}
	
	private void insertDate(HashMap<String, Integer> outages, HashMap<String, Integer> extraHours,
			ArrayList<JobElement> jobs, DateElement newDateElement, int width, int y, boolean left)
	{
		// Builds one cell per work center in list order, moving down one row each time. With
		// startY 70 and rowHeight 30, cells are placed at y=55, 85, 115 and so on.
		for (WorkCenterElement wcElement : workCenterElements)
		{
			String wcID=wcElement.getWorkCenterVO().getWorkCenterId();
			int extraHour=0;
			// A work center missing from the map gets 0 extra hours.
			if (extraHours!=null&&extraHours.containsKey(wcID))
			{
				extraHour=extraHours.get(wcID);
			}
			DayElement day=new DayElement(wcElement, newDateElement, extraHour);
			day.setSize(width, rowHeight);
			int x=VIEW_X;
			if (left)
			{
				x=VIEW_X;
			}
			else
			{
				// dateElements already contains the new date, so size-1 is its column index. With
				// four dates the cells go at 200+3*200=800; prepended cells use VIEW_X because
				// existing columns were already shifted.
				x=VIEW_X+(dateElements.size()-1)*width;
			}
			day.setLocation(x, y-rowHeight/2);
			if (outages!=null&&outages.containsKey(wcID))
			{
				int outageTime=outages.get(wcID);
				day.setOutageHour(outageTime);
			}
			if (jobs!=null)
			{
				for (JobElement job : jobs)
				{
					String scheduledWorkCenterID=job.getScheduledWorkCenterID();
					// Jobs are matched to rows by scheduled work center id, ignoring case; a job
					// that matches no row is not added to the canvas.
					if (scheduledWorkCenterID.equalsIgnoreCase(wcID))
					{
						day.addJobElement(job);
						network.getDataBox().addElement(job);
						day.layoutJobElements();
					}
				}
			}
			network.getDataBox().addElement(day);
			helper.dayAdded(day);
			y+=rowHeight;
		}
		// Scrolls to the side where the column was inserted so it is visible.
		JScrollBar bar=network.getCanvasScrollPane().getHorizontalScrollBar();
		if (left)
		{
			bar.setValue(0);
		}
		else
		{
			bar.setValue(bar.getMaximum());
		}
		dayCount++;
	}
	
	/**
	 * init calralia settings, event listeners etc
	 */
	public void initCalraLia()
	{
		// Unregistered in dispose.
		TaskScheduler.getInstance().register(jobMessageUpdater);
		final TDataBox box=network.getDataBox();
		box.addDataBoxListener(dbHandler);
		box.addElementPropertyChangeListener(dbHandler);
		// The database handler listens to both the grid and the work order list, so changes to
		// order state are tracked as well as job edits.
		woListPane.getNetwork().getDataBox().addElementPropertyChangeListener(dbHandler); // handle order state update
		box.addDataBoxListener(finder);
		network.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener()
		{
			@Override
			public void selectionChanged(DataBoxSelectionEvent event)
			{
				DataBoxSelectionModel model=event.getBoxSelectionModel();
				// A single selected job loads its work order item into the list pane. Any
				// multi-selection or an empty selection resets the list, while a single non-job
				// selection leaves it unchanged.
				if (model.size()==1)
				{
					Element element=model.lastElement();
					if (element instanceof JobElement)
					{
						JobElement job=(JobElement) element;
						WorkOrderItemPK pk=new WorkOrderItemPK();
						pk.setWorkOrderNumber(job.getVO().getWorkOrderNumber());
						pk.setWorkOrderItemNumber(job.getVO().getWorkOrderItemNumber());
						woListPane.loadTopo(pk);
					}
				}
				else
				{
					woListPane.reset();
				}
				// highlight date
				if (model.size()==1&&model.lastElement() instanceof DateElement)
				{
					Element element=model.lastElement();
					DateElement dateElement=(DateElement) element;
					Date date=dateElement.getDate();
					calendarPane.setSelectedDate(date);
				}
				else
				{
					calendarPane.setSelectedDate(null);
				}
			}
		});
		network.setBackground(new AppWorksheetNetworkBackground(this));
		MovableFilter movableFilter=new MovableFilter()
		{
			@Override
			public boolean isMovable(Element element)
			{
				// Only a lone selected job that is waiting or stopped can be dragged. The same
				// filter goes on the main, left and top networks so none of them allow other
				// moves.
				if (box.getSelectionModel().size()==1&&element instanceof JobElement)
				{
					JobElement job=(JobElement) element;
					return job.isWaiting()||job.isStopped();
				}
				else
				{
					return false;
				}
			}
		};
		network.addMovableFilter(movableFilter);
		networkPane.getLeftNetwork().addMovableFilter(movableFilter);
		networkPane.getTopNetwork().addMovableFilter(movableFilter);
		network.setInteractionMode(InteractionModeFactory.getDefaultLazySelectionMode(network));
		// setup popup generator
		AppWorksheetPopupGenerator popupGenerator=new AppWorksheetPopupGenerator(this);
		network.setPopupMenuGenerator(popupGenerator);
		networkPane.getLeftNetwork().setPopupMenuGenerator(popupGenerator);
		networkPane.getTopNetwork().setPopupMenuGenerator(popupGenerator);
		// setup location update listener, useful when move jobs
		network.addInteractionListener(new InteractionListener()
		{
			private DayElement currentDayElement=null;
			
			@Override
			public void interactionPerformed(InteractionEvent e)
			{
				// Drag feedback and drops apply only while exactly one job is selected.
				if (box.getSelectionModel().size()!=1||!(box.getSelectionModel().lastElement() instanceof JobElement))
				{
					return;
				}
				if (e.getType()==4) // dragging
				{
					DayElement newDayElement=getLegalDayElementAt(e.getMouseEvent().getPoint());
					// Returning while the mouse stays over the same cell avoids resetting cursor
					// and highlight on every drag event.
					if (newDayElement==currentDayElement)
					{
						return; // don't need repaint if not dragging in a element
					}
					// The cursor shows forbidden over any point that is not a legal day cell and
					// switches back to default when a legal cell is highlighted.
					network.getCanvas().setCursor(SchUtil.getForbiddenCursor());
					if (currentDayElement!=null)
					{
						currentDayElement.setHighlight(false);
					}
					if (newDayElement!=null)
					{
						newDayElement.setHighlight(true);
						network.getCanvas().setCursor(Cursor.getDefaultCursor());
					}
					currentDayElement=newDayElement;
				}
				if (e.getType()==5||e.getType()==12) // drag finished or ended
				{
					network.getCanvas().setCursor(Cursor.getDefaultCursor());
					if (currentDayElement!=null)
					{
						currentDayElement.setHighlight(false);
					}
					// Only type 5 drops the job; type 12 just clears the drag feedback.
					if (e.getType()==5)
					{
						DayElement newDayElement=getLegalDayElementAt(e.getMouseEvent().getPoint());
						if (newDayElement!=null)
						{
							Iterator it=network.getSelectionModel().selection();
							while (it.hasNext())
							{
								Object o=it.next();
								if (o instanceof JobElement)
								{
									JobElement seq=(JobElement) o;
									moveSeq(seq, newDayElement);
								}
							}
						}
						else // revert all selected to original
						{
							// On an illegal drop the source day re-lays out its jobs, which puts
							// the dragged job back in its slot.
							JobElement sourceSeq=(JobElement) box.getSelectionModel().firstElement();
							DayElement sourceDay=(DayElement) sourceSeq.getHost();
							sourceDay.layoutJobElements();
						}
					}
				}
			}
		});
		SchUtil.setupLayers(box);
	}
	
	public void moveSeq(JobElement job, DayElement to)
	{
		if (job==null||to==null)
		{
			return;
		}
		// When the job stays in the same day no re-hosting happens, and re-laying out that day
		// snaps the job back into place.
		DayElement from=(DayElement) job.getHost();
		if (from!=null&&from!=to) // move from one to another day
		{
			from.removeJobElement(job);
			to.addJobElement(job);
		}
		if (from!=null)
		{
			from.layoutJobElements();
		}
		if (to!=null)
		{
			to.layoutJobElements();
		}
	}
	
	/**
	 * reload data
	 */
	public void reloadData()
	{
		// Clears the grid, the row and column indexes and the handler's pending changes, then
		// shows a Loading element while AppWorksheetDataLoader runs; dataLoaded is the completion
		// callback.
		network.getDataBox().clear();
		workCenterElements.clear();
		dateElements.clear();
		dbHandler.reset();
		Element progress=SchUtil.createWoiTitleElement("Loading", Color.darkGray, network.getBackground());
		progress.setLocation(250.0, 100.0);
		network.getDataBox().addElement(progress);
		new AppWorksheetDataLoader(this, progress).start();
	}
	
	/**
	 * get day element
	 * 
	 * @param workcenterID workcenter id
	 * @param dateElement
	 * @return
	 */
	public DayElement getDayElement(String workcenterID, DateElement dateElement)
	{
		WorkCenterElement wcElement=getWorkCenterElement(workcenterID);
		if (wcElement!=null)
		{
			ArrayList<Element> descendants=new ArrayList<Element>();
			// Searches every descendant of the work center for the cell whose date element is this
			// exact instance, compared by reference; returns null if the work center or cell is
			// missing.
			CalraLiaUtil.getAllDescendant(wcElement, descendants);
			for (Element element : descendants)
			{
				if (element instanceof DayElement)
				{
					DayElement day=(DayElement) element;
					if (day.getDateElement()==dateElement)
					{
						return day;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * get first day element at point, null if illegal drag
	 * 
	 * @param point
	 * @return
	 */
	private DayElement getLegalDayElementAt(Point point)
	{
		TDataBox box=network.getDataBox();
		Collection elements=network.getElementsPhysicalAt(point);
		if (elements!=null)
		{
			Iterator it=elements.iterator();
			while (it.hasNext())
			{
				Object o=it.next();
				if (o instanceof DayElement)
				{
					DayElement dayElement=(DayElement) o;
					int offset=dayElement.getDateElement().getDayOffset();
					// A cell is a legal target only when its date offset is not negative and its
					// work center group id matches, ignoring case, that of the first selected job.
					// The first such cell in hit order is returned.
					if (offset>=0)
					{
						String targetMachineID=SchUtil.getWorkCenterGroupID(dayElement);
						JobElement sourceJob=(JobElement) box.getSelectionModel().firstElement();
						String sourceMachineID=SchUtil.getWorkCenterGroupID(sourceJob);
						if (targetMachineID.equalsIgnoreCase(sourceMachineID))
						{
							return dayElement;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * reset to original location
	 */
	public void resetToOriginalLocation()
	{
		TDataBox box=network.getDataBox();
		Iterator it=box.iterator();
		while (it.hasNext())
		{
			Object o=it.next();
			if (o instanceof WorkCenterElement)
			{
				WorkCenterElement wcElement=(WorkCenterElement) o;
				if (wcElement.getOriginalLocation()!=null&&wcElement.getHost()==null)
				{
					wcElement.setLocation(wcElement.getOriginalLocation());
				}
			}
		}
		// Hosted work centers are restored in a second pass, so each of them is set only after all
		// top-level ones have been placed.
		it=box.iterator();
		while (it.hasNext())
		{
			Object o=it.next();
			if (o instanceof WorkCenterElement)
			{
				WorkCenterElement wcElement=(WorkCenterElement) o;
				if (wcElement.getOriginalLocation()!=null&&wcElement.getHost()!=null)
				{
					wcElement.setLocation(wcElement.getOriginalLocation());
				}
			}
		}
	}
	
	/**
	 * pack all work center
	 */
	private void packWorkCenters()
	{
		TDataBox box=network.getDataBox();
		Iterator it=box.iterator();
		// Visible top-level work centers are sorted by original y. Two with the same original y
		// share a key, and only the later one is kept and moved.
		TreeMap<Integer, WorkCenterElement> elements=new TreeMap<Integer, WorkCenterElement>();
		while (it.hasNext())
		{
			Object o=it.next();
			if (o instanceof WorkCenterElement)
			{
				WorkCenterElement element=(WorkCenterElement) o;
				if (network.isVisible(element)&&element.getHost()==null)
				{
					elements.put(element.getOriginalLocation().y, element);
				}
			}
		}
		int y=startY;
		it=elements.keySet().iterator();
		while (it.hasNext())
		{
			Integer key=(Integer) it.next();
			WorkCenterElement element=elements.get(key);
			int x=element.getLocation().x;
			element.setLocation(x, y);
			List followers=element.getAllFollowers();
			// A work center takes one row, plus one row for each child work center after the
			// first. With three children the step is 30+2*30=90; with none it is 30.
			int step=rowHeight;
			if (followers!=null&&followers.size()>0)
			{
				boolean firstChild=true;
				for (int i=0; i<followers.size(); i++)
				{
					Object o=followers.get(i);
					if (o instanceof WorkCenterElement)
					{
						if (firstChild)
						{
							firstChild=false;
						}
						else
						{
							step+=rowHeight;
						}
					}
				}
			}
			y+=step;
		}
	}
	
	/**
	 * search related work centers, first to parent
	 * 
	 * @param workcenterID
	 * @return
	 */
	public Collection<WorkCenterElement> getRelatedWorkCenterElements(final String workcenterID)
	{
		TDataBox box=network.getDataBox();
		ArrayList<WorkCenterElement> result=new ArrayList<WorkCenterElement>();
		Element e=box.getElementByID(workcenterID);
		if (e instanceof WorkCenterElement)
		{
			WorkCenterElement wcElement=(WorkCenterElement) e;
			WorkCenterVO vo=wcElement.getWorkCenterVO();
			WorkCenterElement parentWorkCenterElement=wcElement;
			// With a non-blank group id the result starts from the group's element instead of the
			// element itself; the group's followers that are work centers are then added in
			// reversed order. An id that names no work center gives an empty list.
			if (vo.getWorkCenterGroupId()!=null&&!vo.getWorkCenterGroupId().trim().isEmpty())
			{
				String parentID=vo.getWorkCenterGroupId().trim();
				WorkCenterElement parentElement=(WorkCenterElement) box.getElementByID(parentID);
				parentWorkCenterElement=parentElement;
			}
			result.add(parentWorkCenterElement);
			List children=parentWorkCenterElement.getAllFollowers();
			if (children!=null)
			{
				Collections.reverse(children); // reverse order
				Iterator it=children.iterator();
				while (it.hasNext())
				{
					Object o=it.next();
					if (o instanceof WorkCenterElement)
					{
						WorkCenterElement childWorkCenterElement=(WorkCenterElement) o;
						result.add(childWorkCenterElement);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * get all work center elements
	 * 
	 * @return
	 */
	public ArrayList<WorkCenterElement> getWorkCenterElements()
	{
		return workCenterElements;
	}
	
	/**
	 * get given work center element
	 * 
	 * @param wcID
	 * @return
	 */
	public WorkCenterElement getWorkCenterElement(String wcID)
	{
		Element element=network.getDataBox().getElementByID(wcID);
		if (element instanceof WorkCenterElement)
		{
			return (WorkCenterElement) element;
		}
		return null;
	}
	
	/**
	 * get network
	 * 
	 * @return
	 */
	public TNetwork getNetwork()
	{
		return this.network;
	}
	
	/**
	 * get date element by offset
	 * 
	 * @param offset
	 * @return
	 */
	public DateElement getDateElementByOffset(int offset)
	{
		// Returns null when no column exists at that offset.
		return dateElements.get(offset);
	}
	
	/**
	 * get day count
	 * 
	 * @return
	 */
	public int getDayCount()
	{
		return dayCount;
	}
	
	/**
	 * split on scheduled job. return new added job, null if failed
	 * 
	 * @param job
	 * @param splitOutTime
	 * @return
	 */
	public JobElement splitScheduledJob(JobElement job, int splitOutTime)
	{
		int oldJobTime=job.getJobTime();
		// For example, a job of 8 split by 3 keeps 5, and a copy of 3 is added to the same day. If
		// the split is at least the job time, null is returned and the job is unchanged.
		int newJobTime=oldJobTime-splitOutTime;
		if (newJobTime<=0)
		{
			return null;
		}
		// The original's time is reduced before the copy is made; the copy is then given the
		// split-out time.
		job.setJobTime(newJobTime);
		DayElement day=(DayElement) job.getHost();
		try
		{
			JobElement newJob=job.copyJobElement();
			newJob.setJobTime(splitOutTime);
			network.getDataBox().addElement(newJob);
			day.addJobElement(newJob);
			day.layoutJobElements();
			// Selection is cleared after relayout so no stale selection points at the changed
			// jobs.
			network.getDataBox().getSelectionModel().clearSelection();
			return newJob;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * extend on scheduled job. return new added job, null if failed
	 * 
	 * @param job
	 * @param extendTime
	 */
	public JobElement extendScheduledJob(JobElement job, int extendTime)
	{
		DayElement day=(DayElement) job.getHost();
		try
		{
			// The original keeps its time; the extension is a separate copy with extendTime placed
			// in the same day.
			JobElement newJob=job.copyJobElement();
			newJob.setJobTime(extendTime);
			network.getDataBox().addElement(newJob);
			day.addJobElement(newJob);
			day.layoutJobElements();
			network.getDataBox().getSelectionModel().clearSelection();
			return newJob;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * change scheduled job time
	 * 
	 * @param job
	 * @param newTime
	 */
	public void changeScheduledJobTime(JobElement job, int newTime)
	{
		DayElement day=(DayElement) job.getHost();
		try
		{
			job.setJobTime(newTime);
			day.layoutJobElements();
			network.getDataBox().getSelectionModel().clearSelection();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * get date offset in days
	 * 
	 * @param date
	 * @return
	 */
	public int getDateOffset(DateElement date)
	{
		// Reverse lookup by reference across all columns; returns -1 when the element is not a
		// current column.
		if (dateElements.containsValue(date))
		{
			Iterator<Integer> it=dateElements.keySet().iterator();
			while (it.hasNext())
			{
				Integer offset=it.next();
				DateElement value=dateElements.get(offset);
				if (value==date)
				{
					return offset.intValue();
				}
			}
		}
		return -1;
	}
	
	/**
	 * get next day element
	 * 
	 * @param day
	 * @return
	 */
	public DayElement getNextDay(DayElement day)
	{
		if (day!=null)
		{
			DateElement date=day.getDateElement();
			int offset=getDateOffset(date);
			offset++;
			// Looks up the cell one column to the right in the same work center row. The result is
			// null for a null day or when no column exists at the next offset.
			DateElement nextDate=dateElements.get(offset);
			if (nextDate!=null)
			{
				String workcenterID=day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
				DayElement nextDay=getDayElement(workcenterID, nextDate);
				return nextDay;
			}
		}
		return null;
	}
	
	/**
	 * get date elements by offset
	 * 
	 * @return
	 */
	public TreeMap<Integer, DateElement> getDateElements()
	{
		// Returns the live map, so callers that change it change the grid's column index.
		return this.dateElements;
	}
	
	/**
	 * get all job elements with given seq
	 * 
	 * @param pk
	 * @return
	 */
	public ArrayList<JobElement> getJobElementsBySeqPK(WorkOrderWorkInstructionSequencePK pk)
	{
		ArrayList<JobElement> result=new ArrayList<JobElement>();
		if (pk!=null)
		{
			Iterator it=network.getDataBox().iterator();
			while (it.hasNext())
			{
				Object o=it.next();
				if (o instanceof JobElement)
				{
					JobElement job=(JobElement) o;
					WorkOrderWorkInstructionSequencePK thisPK=job.getVO().getWorkOrderWorkInstructionSequencePK();
					// Compares using the key's equals; a null key gives an empty list without
					// scanning.
					if (pk.equals(thisPK))
					{
						result.add(job);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * get main network pane
	 * 
	 * @return
	 */
	public AppWorksheetNetworkPane getMainNetworkPane()
	{
		return networkPane;
	}
	
	/**
	 * get start x
	 * 
	 * @return
	 */
	public int getStartX()
	{
		return startX;
	}
	
	/**
	 * get start y
	 * 
	 * @return
	 */
	public int getStartY()
	{
		return startY;
	}
	
	/**
	 * row height
	 * 
	 * @return
	 */
	public int getRowHeight()
	{
		return rowHeight;
	}
	
	/**
	 * add date
	 * 
	 * @param i
	 * @param date
	 */
	public void addDate(int i, DateElement date)
	{
		// Puts the date straight into the index, replacing any date already at that offset; it
		// does not add the element to the canvas.
		dateElements.put(i, date);
	}
	
	/**
	 * update woi in scheduled jobs
	 * 
	 * @param pk
	 * @param woiDueDate
	 * @param scheduledFinishDate
	 * @return scheduled state
	 */
	public int updateScheduledDate(WorkOrderItemPK pk, Date woiDueDate, Date scheduledFinishDate)
	{
		int state=0;
		if (pk!=null)
		{
			// The state is computed once from the due date and the scheduled finish, then applied
			// to every job of the item. A null key returns 0 without touching any job.
			state=SchUtil.getScheduledStateByDate(woiDueDate, scheduledFinishDate);
			Iterator<Element> it=network.getDataBox().iterator();
			while (it.hasNext())
			{
				Object o=it.next();
				if (o instanceof JobElement)
				{
					JobElement job=(JobElement) o;
					if (job.getVO().getWorkOrderItemPK().equals(pk))
					{
						job.setScheduledFinishDate(scheduledFinishDate);
						job.setScheduledState(state);
					}
				}
			}
		}
		return state;
	}
	
	/**
	 * get data handler
	 * 
	 * @return
	 */
	public AppWorksheetDatabaseHandler getDataHandler()
	{
		return dbHandler;
	}
	
	@Override
	public void updateJobInfo(String jobID, JobUpdatedInfoVO vo)
	{
		// A job id with no element in the data box is skipped.
		JobElement job=(JobElement) network.getDataBox().getElementByID(jobID);
		if (job!=null)
		{
			// Values polled from the database leave the job with no more to save than it had.
			boolean changed=job.isDatabasePropertyChanged();
			job.setUsedTime(vo.getUsedTime());
			job.setLastBeginTime(vo.getLastBeginTime());
			job.setOperateState(vo.getOperateState());
			job.setScheduledState(vo.getScheduledState());
			job.setLastBeginEmployeeID(vo.getLastEmployeeID());
			job.setLastBeginEmployeeName(vo.getLastEmployeeName());
			job.getVO().setDueDate(vo.getDueDate());
			job.setDatabasePropertyChanged(changed);
		}
	}
	
	@Override
	public void updateWoiState(String woi, Integer schState)
	{
		// update order list tree node
		woListPane.scheduleStateChanged(woi, schState);
	}
	
	/**
	 * get calendar pane
	 * 
	 * @return
	 */
	public CalendarPane getCalendarPane()
	{
		return calendarPane;
	}
	
	/**
	 * get data helper
	 * 
	 * @return
	 */
	public AppWorksheetHelper getDataHelper()
	{
		return helper;
	}
	
	/**
	 * get data finder
	 * 
	 * @return
	 */
	public AppWorksheetDataFinder getDataFinder()
	{
		return finder;
	}
	
	/**
	 * get date element via date. Date will lost time part
	 * 
	 * @param date
	 * @return null if not found
	 */
	public DateElement getDateElement(Date date)
	{
		// Finds the element whose id is the date's day-only string; a non-date element or no match
		// gives null.
		String dateString=SchUtil.getDateStringWithoutTime(date);
		Element element=network.getDataBox().getElementByID(dateString);
		if (element instanceof DateElement)
		{
			return (DateElement) element;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * get config VO
	 * 
	 * @return
	 */
	public AppConfigVO getAppConfigVO()
	{
		return configVO;
	}
	
	/**
	 * remove work order item jobs from network
	 * 
	 * @param wo
	 * @param wi
	 */
	public void removeWorkOrderItemJobs(String wo, String wi)
	{
		Collection<Element> elements=network.getDataBox().getAllElements();
		for (Element element : elements)
		{
			if (element instanceof JobElement)
			{
				JobElement job=(JobElement) element;
				// Removes each job whose work order number and item number both match, ignoring
				// case.
				if (job.getVO().getWorkOrderNumber().equalsIgnoreCase(wo)&&job.getVO().getWorkOrderItemNumber().equalsIgnoreCase(wi))
				{
					network.getDataBox().removeElement(job);
				}
			}
		}
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		// Polling and the message updater registered in initCalraLia are stopped together with the
		// window.
		this.polling.setStopped(true);
		TaskScheduler.getInstance().unregister(jobMessageUpdater);
	}
	
	/**
	 * check if still has obsolete pending jobs or overdue jobs
	 */
	private void precheck()
	{
		try
		{
			int obsoleteCount=SchUtil.getObsoleteJobCount();
			// Accepting deletes the obsolete jobs, then closes this window and opens a new
			// worksheet. The return skips the overdue check here, since the new window runs its
			// own check when shown.
			if (obsoleteCount>0)
			{
				String message=obsoleteCount
						+" scheduled pending jobs are obsolete because work order has been closed. Delete these jobs now?";
				int option=CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
				if (option==JOptionPane.OK_OPTION)
				{
					SchUtil.removeObsoleteJobs();
					dispose();
					// reload this worksheet
					AppWorksheetUI ui=new AppWorksheetUI();
					MainUI.getInstance().showTab(ui);
					return;
				}
			}
			if (!overdueDataWarned)
			{
				boolean hasOverdue=SchUtil.hasOverdueJobs();
				if (hasOverdue)
				{
					String message="Some jobs are overdue. Check it now?";
					int option=CommonUI.showWarningConfirm(AppWorksheetUI.this, message, JOptionPane.OK_CANCEL_OPTION);
					if (option==JOptionPane.OK_OPTION)
					{
						JobOverdueReviewUI ui=new JobOverdueReviewUI(this);
						MainUI.getInstance().showTab(ui);
					}
				}
				// Set whether or not overdue jobs were found or the prompt was accepted, so the
				// server is asked only once per window.
				this.overdueDataWarned=true;
			}
		}
		catch (ServerActionException ex)
		{
			CommonUI.showException(this, ex);
		}
	}
	
	/**
	 * called after data loaded
	 * 
	 * @param loader
	 */
	public void dataLoaded(AppWorksheetDataLoader loader)
	{
		// The table view is added once, when data is first loaded, after the calendar view.
		if (worksheetTab.getTabCount()==1)
			worksheetTab.addTab("Table View", new AppWorksheetTablePane(this));
		// Orphan jobs come from the loader and are offered for review in their own tab.
		ArrayList<JobElement> jobs=loader.getOrphanJobs();
		if (jobs!=null&&!jobs.isEmpty())
		{
			String message=jobs.size()+" scheduled jobs missed scheduled date or work center. Check it now?";
			int option=JOptionPane.showConfirmDialog(AppWorksheetUI.this, message, "Job Review",
					JOptionPane.OK_CANCEL_OPTION);
			if (option==JOptionPane.OK_OPTION)
			{
				OrphanJobReviewUI ui=new OrphanJobReviewUI(this);
				ui.setData(jobs);
				MainUI.getInstance().showTab(ui);
			}
		}
	}

	/**
	 * Used by the tab-close handler to decide whether to ask about saving.
	 */
	public boolean isNeedSave()
	{
		return dbHandler.isNeedSave();
	}
}
