/*
 * Shows one work order item's sequences as a chart on a TNetwork canvas drawn from a TDataBox,
 * with a light gray row line per work center and a red outline around the highlighted sequence.
 * The constructor wires the listeners: a right-click popup, a double-click that opens the work
 * instruction form, and selection listeners that drive the marker and the calendar highlight.
 * prepareLoadData clears the box and sets the current work order item. loadCacheData then refills
 * it and replaces the sequence list. scheduleSeq turns a sequence into a JobElement placed on a
 * DayElement in the main UI's network and recomputes the item's latest finish date and scheduled
 * state. showWorkOrderDueDate records the due-date sign and the last sequence, which
 * updateScheduleDueInfo later reads to refresh the sign's alarm, tooltip and the calendar.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import calralia.AlarmSeverity;
import calralia.Element;
import calralia.Generator;
import calralia.Link;
import calralia.MovableFilter;
import calralia.Node;
import calralia.TDataBox;
import calralia.CalraLiaUtil;
import calralia.VisibleFilter;
import calralia.base.OrthogonalLinkDirectionType;
import calralia.network.CanvasMarker;
import calralia.network.TNetwork;
import calralia.network.background.Background;
import calralia.network.ui.ElementUI;

public class SeqChartPane extends JPanel {

	/**
	 * Built with this pane; changeEstTime calls its loadChart to rebuild the chart after an
	 * estimated time is saved.
	 */
	private AutoScheduler scheduler = new AutoScheduler(this);
	private SeqChartPopupMenuFactory menuHelper = new SeqChartPopupMenuFactory(this);
	/**
	 * Assigned in the constructor, after the network is configured, rather than at declaration.
	 */
	private SeqChartDragHelper dragHelper = null;
	private SeqChartDataLoader chartLoader = new SeqChartDataLoader(this);

	/**
	 * Model behind the chart canvas; prepareLoadData clears it before each load.
	 */
	private TDataBox box = new TDataBox();
	private TNetwork network = new TNetwork(box);
	private WorkOrderItemElement woElement = null;
	/**
	 * Replaced as a whole by loadCacheData; scheduleSeq scans it to find the latest finish date
	 * and to push the new scheduled state to every scheduled sequence.
	 */
	private ArrayList<SeqElement> seqElements = new ArrayList<SeqElement>();
	private AppWorksheetUI mainUI = null;
	/**
	 * Only read in prepareLoadData, which removes it from the main UI's network when it is
	 * non-null.
	 */
	private VisibleFilter mainTopoFilter = null;
	private HashMap<SeqElement, IconFollowerElement> dateSigns = new HashMap<SeqElement, IconFollowerElement>();
	/**
	 * Set together with lastSeq by showWorkOrderDueDate; updateScheduleDueInfo reads both to
	 * refresh the due-date sign.
	 */
	private IconFollowerElement signElement = null;
	private SeqElement lastSeq = null;
	/**
	 * Drawn by the canvas marker below; changed only through the private setHighlightedSeq, which
	 * also repaints.
	 */
	private SeqElement highlightedSeq = null;

	public SeqChartPane(AppWorksheetUI mainUI) {
		// mainUI must be assigned before the marker handler is registered, because that handler
		// also listens to resizes of the main UI's canvas.
		this.mainUI = mainUI;
		setLayout(new BorderLayout());
		add(network, BorderLayout.CENTER);

		// remove canvas border
		network.getCanvas().setBorder(null);
		// setup layers
		SchUtil.setupLayers(box);

		// setup network
		network.setToolbar(null);
		// not movable
		network.addMovableFilter(new MovableFilter() {
			// Returns false for every element, so the network's own dragging never moves anything
			// in this chart.
			public boolean isMovable(Element element) {
				return false;
			}
		});
		network.setNetworkBackground(new Background() {

			public void paint(Graphics g, double zoom, Rectangle bounds) {
				// Draws, for each WorkCenterElement in the box, a line one pixel above its centre,
				// running from x = 170 to the right edge of the painted bounds.
				Iterator it = box.iterator();
				while(it.hasNext()) {
					Object o = it.next();
					if(o instanceof WorkCenterElement) {
						WorkCenterElement wcElement = (WorkCenterElement) o;
						int x1 = 170; // leave Sequence area empty
						int y1 = wcElement.getCenterLocation().y - 1;
						int x2 = bounds.width;
						int y2 = y1;
						// draw a horizontal line
						g.setColor(Color.lightGray);
						g.drawLine(x1, y1, x2, y2);
					}
				}
			}

			public Dimension getBackgroundSize() {
				return null;
			}

		});

		box.setAlarmPropagator(null); // not propagate
		network.setElementBodyColorGenerator(new Generator() {// no alarm body color

			public Object generate(Object object) {
				return null;
			}
		});
		// Gives a balloon label only to an IconFollowerElement that currently has an alarm, using
		// its tooltip text, so the due-date sign shows text once updateScheduleDueInfo adds an
		// alarm.
		network.setAlarmLabelGenerator(new Generator() {
			public Object generate(Object object) {
				if(object instanceof ElementUI){
					ElementUI ui = (ElementUI)object;
					Element element = ui.getElement();
					if(element instanceof IconFollowerElement){
						IconFollowerElement sign = (IconFollowerElement) element;
						if(!sign.getAlarmState().isEmpty()){
							return sign.getToolTipText();
						}
					}
				}
				return null;
			}
		});

		// setup movable help, passive
		dragHelper = new SeqChartDragHelper(this);

		// setup highlight marker for selected seq
		SeqMarkerHandler handler = new SeqMarkerHandler(this);
		network.getDataBox().getSelectionModel().addDataBoxSelectionListener(handler);
		getMainUI().getNetwork().getCanvas().addComponentListener(handler);

		// when select Job, highlight the Calendar day
		network.getDataBox().getSelectionModel().addDataBoxSelectionListener(new SeqCalendarHighlighter(this));

		// handle popup menu
		network.getCanvas().addMouseListener(new MouseAdapter(){

			public void mouseReleased(MouseEvent e) {
				if(javax.swing.SwingUtilities.isRightMouseButton(e)){
					// right mouse key
					// find selected element and right click menu
					if(box.getSelectionModel().size() == 1){
						if(box.getSelectionModel().lastElement() instanceof SeqElement){
							SeqElement seq = (SeqElement) box.getSelectionModel().lastElement();
							JPopupMenu menu = menuHelper.createPopupMenu(seq);
							// A null menu from the factory means nothing is shown for this
							// sequence.
							if(menu != null){
								// show menu for this node
								Point p = e.getPoint();
								menu.show(network.getCanvas(), p.x, p.y);
							}
						}
					}
				}
			}

		});

		// handle double click to show work order item work instruction form
		network.addElementDoubleClickedActionListener(new ActionListener(){


			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				// The event source is the double-clicked element; any other element type is
				// ignored.
				if(source instanceof SeqElement){
					SeqElement seq = (SeqElement) source;
					WorkOrderItemPK pk = seq.getVO().getWorkOrderItemPK();
					WorkOrderActionManager.showWorkOrderWI(network, pk);
				}
			}

		});

		// setup marker to focus on highlighted seq
		network.addCanvasMarker(new CanvasMarker() {

			@Override
			public void mark(Graphics2D g2d) {
				// The contains check stops a highlight left from an earlier load from being drawn
				// after prepareLoadData has cleared the box.
				if(highlightedSeq != null && box.contains(highlightedSeq)){
					Rectangle bounds = highlightedSeq.getBounds();
					// A null bounds means the sequence has no on-screen area, so nothing is drawn.
					if(bounds != null){ // if seq is visible
						// create highlight shape
						Shape highlightShape = SchUtil.createHighlightShape(bounds);
						// draw focus
						g2d.setColor(Color.red);
						// solve antialias
						Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.setStroke(CalraLiaUtil.createStroke(4));
						g2d.draw(highlightShape);
						// reset hint
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
					}
				}
			}

		});
	}

	/**
	 * True only when the sequence exists, has a positive sequence time, sits on a work center that
	 * has a stored VO, and is not yet scheduled. The host is cast to WorkCenterElement, so a
	 * sequence's host must be a work center row.
	 */
	public boolean isSeqDraggable(SeqElement seq) {
		if(seq != null){
			int time = seq.getVO().getSeqTime();
			if(time > 0){
				WorkCenterElement wcElement = (WorkCenterElement) seq.getHost();
				WorkCenterVO vo = wcElement.getWorkCenterVO();
				if(vo == null){
					// not exist
					return false;
				}
				if(!seq.isScheduled()){
					// is movable
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Refetches the sequence from the server and converts hours to whole minutes, rounding half
	 * up. For example, 1.25 hours becomes 75 minutes. It then asks for a new value and, if it is a
	 * positive whole number different from the old one, stores it back as hours and reloads the
	 * chart. A ServerActionException from the fetch or the update is passed to the caller.
	 */
	public void changeEstTime(SeqElement seq) throws ServerActionException {
		WorkOrderServerActionManager server = WorkOrderServerActionManager.getInstance();
		WorkOrderWorkInstructionSequencePK seqPK = seq.getVO().getWorkOrderWorkInstructionSequencePK();
		WorkOrderWorkInstructionSequenceVO seqVO = server.getWorkOrderWorkInstructionSequenceByPk(seqPK);
		// display the Est and Avg time
		BigDecimal oldEstTimeDecimal = seqVO.getEstHrs().multiply(new BigDecimal(60));
		BigDecimal oldAvgTimeDecimal = seqVO.getAvgHrs().multiply(new BigDecimal(60));
		// into integer
		int oldEstTime = oldEstTimeDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		int oldAvgTime = oldAvgTimeDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		String message = "<html><b>Reference:</b><br>";
		message = message + "Average Time is " + oldAvgTime + " minutes.<br><br>";
		message = message + "Input new estimated time in minutes:";
		String input = JOptionPane.showInputDialog(message, oldEstTime);
		// A null input means the dialog was cancelled; cancelling and blank input both leave the
		// stored time unchanged.
		if(input == null || input.trim().isEmpty()) return;
		int time = 0;
		try{
			time = Integer.valueOf(input.trim());
		}catch(NumberFormatException ex){
			JOptionPane.showMessageDialog(network, "Invalid time input.");
			return;
		}
		// Negative values are rejected here too, with the same message.
		if(time <= 0){
			JOptionPane.showMessageDialog(network, "Time can't be 0.");
			return;
		}
		
		// An unchanged value skips both the server update and the reschedule.
		if(time == oldEstTime) return;
		
		// change est time
		// store back in HR format
		seqVO.setEstHrs(new BigDecimal(time / 60.0));
		server.updateWorkOrderWorkInstructionSequence(seqVO);
		seqVO = server.getWorkOrderWorkInstructionSequenceByPk(seqVO.getPk());
		
		// reschedule
		scheduler.loadChart(woElement, false);
	}

	/**
	 * Only the box and woElement are reset here; seqElements, lastSeq, signElement and
	 * highlightedSeq keep their values until later calls replace them.
	 */
	public void prepareLoadData(WorkOrderItemElement woElement) {
		if(mainTopoFilter != null){
			// remove topo filter to show entire ori topo
			mainUI.getNetwork().removeVisibleFilter(mainTopoFilter);
		}
		// clear elements
		network.getDataBox().clear();
		// set current wo
		this.woElement = woElement;

	}

	/**
	 * Adds the cached elements and then takes the given list as seqElements without copying it.
	 * The highlight and calendar steps must run after the box is refilled, because the highlight
	 * search walks the box.
	 */
	public void loadCacheData(WorkOrderItemElement woElement, Collection<Element> cachedTopo, ArrayList<SeqElement> seqElements) {
		// reset all info
		prepareLoadData(woElement);
		// add cached topo info into chart network
		network.getDataBox().addElements(cachedTopo);

		this.seqElements = seqElements;
		// if some Job is selected, then highlight it
		highlightSelectedJob();
		// calendar highlight wo scheduled date
		updateCalendar(woElement.getScheduledState());
	}

	/**
	 * Always clears the calendar highlights first, even when no work order item is set. For an
	 * unscheduled item the empty list is highlighted, so only the due day gets marked.
	 */
	public void updateCalendar(int scheduledState) {
		mainUI.getCalendarPane().clearHighlightDates();
		if(woElement != null){
			try{
				Color scheduledColor = SchUtil.getScheduledStateColor(scheduledState);
				mainUI.getCalendarPane().setHighlightColor(scheduledColor);
				String wo = woElement.getWorkOrderNumber();
				String wi = woElement.getWorkOrderItemNumber();
				ArrayList<Date> woiDates = new ArrayList<Date>();
				if(woElement.isScheduled()){
					// Dates come from SchUtil first; only a null or empty result falls back to the
					// data finder.
					woiDates = SchUtil.findWoiScheduledDates(wo, wi, null);
					if(woiDates == null || woiDates.isEmpty()){
						// try from DB
						woiDates = mainUI.getDataFinder().findWoiScheduledDates(wo, wi, null);
					}
				}
				mainUI.getCalendarPane().highlightDates(woiDates);
				// set due day
				mainUI.getCalendarPane().setDueDay(woElement.getDueDate());
			}catch(ServerActionException ex){
				// A lookup failure is shown to the user, and the highlights stay cleared.
				ClientUtil.showException(this, ex);
			}
		}
	}

	/**
	 * Does nothing to the sign or calendar until showWorkOrderDueDate has set lastSeq, but the
	 * canvas size is adjusted on every call.
	 */
	public void updateScheduleDueInfo() {
		// status change
		if(lastSeq != null){
			// there is a sequence, then update schedule due
			int scheduledState = lastSeq.getScheduledState();
			// update the sign
			if(lastSeq.isScheduled()){
				// The alarm and tooltip are cleared first, so a state with no mapped severity
				// leaves the sign with no alarm and no text.
				AlarmSeverity severity = getAlarmSeverityByScheduledState(scheduledState);
				signElement.getAlarmState().clear();
				signElement.setToolTipText(null);
				if(severity != null){
					// add new 
					signElement.getAlarmState().addNewAlarm(severity);
					// update bubble text
					String signAlarmBubbleText = createWoiDueText();
					
					if(lastSeq != null && lastSeq.getScheduledFinishDate() != null){
						Date woDueDate = woElement.getDueDate();
						Date scheduledEndDate = lastSeq.getScheduledFinishDate();
						// A positive count is worded as a delay and anything else as early
						// finishing. For example, "2 days left" with a count of 3 becomes "2 days
						// left, will delay 3 days as schedule", and a count of 0 adds ", will
						// finish 0 day in advance as schedule".
						long daysWillDelay = ClientUtil.getDaysBetween(woDueDate, scheduledEndDate);
						if(daysWillDelay > 0){
							signAlarmBubbleText = signAlarmBubbleText + ", will delay " + daysWillDelay + " day";
							if(daysWillDelay > 1){
								signAlarmBubbleText = signAlarmBubbleText + "s";
							}
							signAlarmBubbleText = signAlarmBubbleText + " as schedule";
						}else{
							signAlarmBubbleText = signAlarmBubbleText + ", will finish " + (-daysWillDelay) + " day";
							if(-daysWillDelay > 1){
								signAlarmBubbleText = signAlarmBubbleText + "s";
							}
							signAlarmBubbleText = signAlarmBubbleText + " in advance as schedule";
						}
					}
					
					// update
					signElement.setToolTipText(signAlarmBubbleText);			
				}
			}
			
			// calendar highlight
			updateCalendar(scheduledState);
		}
		network.adjustCanvasSize();
	}

	/**
	 * Maps the scheduled-state codes 100, 1000, 800, 700, 600 and 500 to a severity; any other
	 * code yields null, which updateScheduleDueInfo treats as no alarm.
	 */
	private AlarmSeverity getAlarmSeverityByScheduledState(int scheduledState) {
		if(scheduledState == 100){
			return SchUtil.ALARM_SEVERITY_OK;
		}else if(scheduledState == 1000){
			return AlarmSeverity.INDETERMINATE;
		}else if(scheduledState == 800){
			return AlarmSeverity.CRITICAL;
		}else if(scheduledState == 700){
			return AlarmSeverity.MAJOR;
		}else if(scheduledState == 600){
			return AlarmSeverity.MINOR;
		}else if(scheduledState == 500){
			return AlarmSeverity.WARNING;
		}
		return null;
	}

	/**
	 * Places the sign 2 pixels inside the sequence's right edge and 1 pixel below its top, labels
	 * it with the localized due date, and links it from the title node. The elements go into the
	 * box passed in, not necessarily this pane's field. The local signElement is stored into the
	 * field only at the end, and the tooltip gets only the days-left text; the alarm is added
	 * later by updateScheduleDueInfo.
	 */
	public void showWorkOrderDueDate(SeqElement seqElement, Node titleElement, TDataBox box) {
		// icon follower sign
		IconFollowerElement signElement = new IconFollowerElement(seqElement, "arrow-right.gif");
		int signX = seqElement.getLocation().x + seqElement.getWidth() - 2;
		int signY = seqElement.getLocation().y +  1;
		signElement.setLocation(signX, signY);
		// label line of woi due date
		signElement.putLabelPosition(5);
		signElement.putLabelOrientation(3);
		signElement.putLabelXOffset(-8);
		signElement.putLabelYOffset(-8-2);
		signElement.putAlarmBalloonTextColor(Color.black);
		signElement.setName(ClientUtil.getDateLocalString(woElement.getDueDate()));
		signElement.putAlarmBalloonXoffset(2);
		signElement.putAlarmBalloonYoffset(-50);
		box.addElement(signElement);
		
		// alarm bubble for due line
		String signAlarmBubbleText = createWoiDueText();
		
		// link line of due date
		Link link = createDueDayLink(titleElement, signElement);
		box.addElement(link);

		// alarm severity bubble
		signElement.setToolTipText(signAlarmBubbleText);

		// store info
		this.signElement = signElement;
		lastSeq = seqElement;
	}

	/**
	 * Builds the text from the day count between now and the due date. For example, 0 gives "0 day
	 * left", 5 gives "5 days left" and -3 gives "3 days overdue".
	 */
	private String createWoiDueText() {
		long daysLeft = ClientUtil.getDaysFromNow(woElement.getDueDate());
		String signAlarmBubbleText = "";
		if(daysLeft >= 0){
			signAlarmBubbleText = signAlarmBubbleText + daysLeft + " day";
			if(daysLeft > 1){
				signAlarmBubbleText = signAlarmBubbleText + "s";
			}
			signAlarmBubbleText = signAlarmBubbleText + " left";
		}else{
			signAlarmBubbleText = Math.abs(daysLeft) + " day";
			if(Math.abs(daysLeft) > 1){
				signAlarmBubbleText = signAlarmBubbleText + "s";
			}
			signAlarmBubbleText = signAlarmBubbleText + " overdue";
		}
		
		return signAlarmBubbleText;
	}

	/**
	 * Besides building the job, this clears the sequence's scheduled flag and dates, so callers
	 * must set them again if the sequence stays scheduled.
	 */
	public JobElement createJobBySeq(SeqElement seq) {
		JobElement jobElement = new JobElement(seq.getVO());
		jobElement.setJobTime(seq.getVO().getSeqTime());
		jobElement.setSelected(false);
		// this sequence is removed
		seq.setScheduled(false);
		seq.setScheduledStartDate(null);
		seq.setScheduledFinishDate(null);
		return jobElement;
	}

	/**
	 * The job is added to the main UI's box before the day takes and lays it out; the day's
	 * highlight is then switched off.
	 */
	public void scheduleJob(JobElement jobElement, DayElement day) {
		mainUI.getNetwork().getDataBox().addElement(jobElement);
		day.addJobElement(jobElement);
		day.layoutJobElements();
		day.setHighlight(false);
	}

	/**
	 * Both start and finish are set to the chosen day. The latest finish among scheduled sequences
	 * is then taken; for example, finishes on the 3rd and the 5th give the 5th. SchUtil derives
	 * one state from the due date and that finish, the main UI gets the new dates, and the state
	 * is applied only to sequences that are scheduled.
	 */
	public void scheduleSeq(SeqElement seqElement, DayElement day) {
		JobElement jobElement = createJobBySeq(seqElement);
		// schedule
		scheduleJob(jobElement, day);

		Date scheduledDate = day.getDateElement().getDate();
		seqElement.setScheduled(true);
		seqElement.setScheduledStartDate(scheduledDate);
		seqElement.setScheduledFinishDate(scheduledDate);
		seqElement.setSelected(false);

		// after schedule one seq, then all sequence state will be changed
		Date scheduledFinishDate = null;
		for(SeqElement seq : seqElements){
			if(seq.isScheduled() && seq.getScheduledFinishDate() != null){
				Date seqFinishDate = seq.getScheduledFinishDate();
				if(scheduledFinishDate == null){
					scheduledFinishDate = seqFinishDate;
				}else{
					// find the later date
					if(scheduledFinishDate.getTime() < seqFinishDate.getTime()){
						scheduledFinishDate = seqFinishDate;
					}
				}
			}
		}
		Date woiDueDate = woElement.getDueDate();
		int scheduledState = SchUtil.getScheduledStateByDate(woiDueDate, scheduledFinishDate);
		// update back to gantt
		// reset woi scheduled date and state
		mainUI.updateScheduledDate(woElement.getWorkOrderItemPK(), woiDueDate, scheduledFinishDate);

		for(SeqElement seq : seqElements){
			if(seq.isScheduled()){
				// change all sequence schedule state
				seq.setScheduledState(scheduledState);
			}
		}
	}

	/**
	 * A lookup failure is printed and treated like a missing work center. If the main network
	 * already has an element with the same ID, its bottleneck rate and total scheduled time are
	 * copied over. A missing work center gets red colouring and a tooltip. One with a non-blank
	 * group gets magenta colouring and a tooltip naming the trimmed group.
	 */
	public WorkCenterElement createWorkCenterElement(String workcenterID, TDataBox box) {
		// load from db
		WorkCenterVO vo = null;
		try {
			vo = ManServerActionManager.getInstance().getWorkCenterById(workcenterID);
		} catch (Exception ex) {
			// error when find wc by id
			ex.printStackTrace();
		}
		// create wc 
		WorkCenterElement wcElement = null;
		if(vo != null){ // find one in db
			wcElement = new WorkCenterElement(vo);
		}else{
			wcElement = new WorkCenterElement(workcenterID);
		}

		// find if already in
		Element element = mainUI.getNetwork().getDataBox().getElementByID(wcElement.getID());
		if(element instanceof WorkCenterElement){
			// in main network, so accept its data
			int bottomneckRate = ((WorkCenterElement)element).getBottleneckRate();
			int totalScheduledTime = ((WorkCenterElement)element).getTotalScheduledTime();
			wcElement.setBottleneckRate(bottomneckRate);
			wcElement.setTotalScheduledTime(totalScheduledTime);
		}
		
		// set alarm info
		String error = null;
		Color errorColor = null;
		boolean exist = vo != null;
		wcElement.setWorkCenterExist(exist);
		// if not exist
		if(!exist){
			error = "Work Center " + workcenterID + " does not exist.";
			errorColor = Color.red;
		}else{ // if group can be used
			String group = vo.getWorkCenterGroupId();
			if(group != null && !group.trim().isEmpty()){
				group = group.trim();
				error = "Work Center Group " + group + " should be used instead.";
				errorColor = Color.magenta;
			}
		}
		// set error info
		if(error != null){
			if(errorColor != null){
				wcElement.setWorkCenterColor(errorColor);
				wcElement.putLabelColor(errorColor);
			}
			wcElement.setToolTipText(error);
		}
		return wcElement;
	}

	public TNetwork getNetwork() {
		return network;
	}

	public AppWorksheetUI getMainUI() {
		return mainUI;
	}

	/**
	 * Builds a black 1-pixel link from the title node to the sign, routed Y then X, with an
	 * outlined arrow at the sign end.
	 */
	private Link createDueDayLink(Node titleElement, IconFollowerElement signElement) {
		Color color = Color.black;
		Link link = new Link(titleElement, signElement);
		link.putLinkOutlineWidth(0);
		link.putLinkWidth(1);
		link.putLinkColor(color);
		link.putLinkAntialias(true);
		link.putLinkToArrow(true);
		link.setLinkType(3);
		// link Y to X
		link.putLinkOrthogonalDirection(OrthogonalLinkDirectionType.Y_TO_X);
		link.putLinkFromPosition(5);
		link.putLinkFromYOffset(5);
		link.putLinkToPosition(2);
		link.putLinkToXOffset(7);
		link.putLinkToYOffset(-26);
		link.putLinkToArrowOutline(true);
		link.putLinkToArrowColor(color);
		link.putLinkToArrowOutlineColor(color);
		link.putLinkToArrowStyle(1);
		link.putBorderVisible(false);
		return link;
	}

	public ArrayList<SeqElement> getSeqElements() {
		return seqElements;
	}

	public WorkOrderItemElement getWorkOrderItemElement() {
		return woElement;
	}

	public SeqChartDataLoader getSeqChartDataLoader() {
		return chartLoader;
	}

	public AutoScheduler getAutoScheduler() {
		return scheduler;
	}

	public SeqElement getHighlightedSeq() {
		return highlightedSeq;
	}

	/**
	 * Finds the chart sequence whose sequence key equals the job's; the first match is
	 * highlighted. With no match, the current highlight is kept.
	 */
	public void setHighlightedSeq(JobElement job) {
		Iterator it = network.getDataBox().iterator();
		while(it.hasNext()){
			Object o = it.next();
			if(o instanceof SeqElement){
				SeqElement seq = (SeqElement) o;
				if(job.getVO().getWorkOrderWorkInstructionSequencePK().equals(seq.getVO().getWorkOrderWorkInstructionSequencePK())){
					// the seq of this job
					setHighlightedSeq(seq);
					return;
				}
			}
		}
	}

	/**
	 * A null argument clears the highlight; a non-null one is first scrolled into view. The
	 * repaint makes the canvas marker redraw.
	 */
	private void setHighlightedSeq(SeqElement highlightedSeq) {
		if(highlightedSeq != null){
			// ensure visible
			network.ensureVisible(highlightedSeq);
		}
		this.highlightedSeq = highlightedSeq;
		// repaint to update the marker
		network.getCanvas().repaint();
	}

	/**
	 * Acts only when exactly one element is selected in the main network and it is a JobElement;
	 * otherwise the highlight is left as it is.
	 */
	public void highlightSelectedJob() {
		if(mainUI.getNetwork().getDataBox().getSelectionModel().size() == 1){
			// some node is selected in main topo box
			Element element = mainUI.getNetwork().getDataBox().getSelectionModel().lastElement();
			if(element instanceof JobElement){
				JobElement selectedJob = (JobElement) element;
				setHighlightedSeq(selectedJob);
			}
		}
	}
}
