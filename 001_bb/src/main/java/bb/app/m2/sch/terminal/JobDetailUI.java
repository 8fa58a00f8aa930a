/*
 * Shows one scheduled job in a window where an operator can start, cancel, stop or finish it and
 * can view its times, documents, NCRs and issued parts. The constructor loads the job helper and
 * the work instruction sequence before it builds any tab, because the tabs and the button states
 * read both. Each state change goes through SchUtil, and then updateAllData reloads the helper,
 * the time table and the progress. A one-second Swing timer refreshes the progress while the job
 * runs, and dispose stops it. Creating an NCR also pulls issued stock, and the NCR and part tabs
 * refresh when the NCR's edit tab closes.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.tc.TimeCardUtil;
import bb.common.BB2Part;
import bb.common.BB2TimeFactory;
import bb.common.BizboxUserVO;
import bb.common.NonConformanceReportVO;
import bb.common.PartPK;
import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.common.WorkInstructionSequenceVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailItemResult;
import bb.common.WorkOrderItemPartDetailResult;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.drawing.DwfDrawingListUI;
import bb.gui.main.MainTabCloseListener;
import bb.gui.man.wi.WorkInstructionActionManager;
import bb.gui.man.wi.WorkInstructionListUI;
import bb.gui.quality.ncr.NcrActionManager;
import bb.gui.quality.ncr.NcrByDateListUI;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.QualityServerActionManager;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.UpdatePane;
import bb.gui.wo.workorder.WorkOrderActionManager;
import bb.gui.wo.workorder.WorkOrderItemPartDetailUI;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.swing.LabelValueLayout;

/**
 *
 * The job properties
 * 
 */
public class JobDetailUI extends ClientUI
{
    // Job id
    private String jobID = null;
    
    // Helper
    private JobHelper helper = null;
    
    // Emp ID
    private String empID = null;
    
    // Button
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close");
    
    // Operation buttons
    private JButton btnStart = createOperateButton("Start", "btn-start.png");
    /**
     * Cancel runs unstartJob after a "Cancel time?" confirmation, and it is enabled only while the
     * job is in the started state.
     */
    private JButton btnCancel = createOperateButton("Cancel", "btn-cancel.png");
    /**
     * Stop and Finish both call finishOrStopJob, with false and true. Only Finish leaves the
     * buttons in the all-disabled finished state.
     */
    private JButton btnStop = createOperateButton("Stop", "btn-stop.png");
    /**
     * Finish stays enabled in the waiting and stopped states as well, so a job can be finished
     * without being started again.
     */
    private JButton btnFinish = createOperateButton("Finish", "btn-finish.png");
    
    // Time table
    private TimeTable timeTable = null;
    
    // Tab pane
    private JTabbedPane tab = new JTabbedPane();
    
    // Job status
    private JLabel lbJobStatus = new JLabel();
    
    // General pane
    private JobDetailGeneralPane generalPane = new JobDetailGeneralPane();
    
    // Doc pane
    private JobDetailDocPane docPane = new JobDetailDocPane();

    // Clock progress
    private double clockProgressPercent = 0;
    /**
     * These formatted strings are filled in by updateProgress for the public getters. They stay
     * empty until its first run, which already happens inside the constructor through the
     * button-state update in initSwing.
     */
    private String timeLeftString = "";
    private String timeUsedString = "";
    
    // Seq vo
    private WorkInstructionSequenceVO seqVO = null;
    
    // Time conter
    private DisplayTextField txtTimeTotal = new DisplayTextField();
    
    // Time tab index
    private int timePaneIndex = 0;
    
    // Progress timer, stopped when the window is disposed
    private Timer timer = null;
    
    // Progress
    private JLabel progress = new JobDetailUIProgressLabel(this);
    
    // ncr list pane
    private NcrByDateListUI ncrListUI = null;
    
    /**
     * Creates the job detail UI.
     * 
     * @param jobID the job id
     */
    public JobDetailUI(String jobID)
    {
        // Create
        this.jobID = jobID;
        
        // Create
        timeTable = new TimeTable(jobID);
        
        // Load job data
        loadJobData();
        
        // Load seq vo
        loadSeqVO();
        
        // Initialize the swing
        initSwing();
        
        // Load the drawings
        loadDrawings();
        
        // Load wis
        loadWorkInstructions();
        
        // Load pictures
        loadPictures();
        
        // Load ncrs
        loadNcrs();
        
        // Load part details
        loadPartDetails();
        
        // Show the times
        showTimes();
        
        // init timer
        initTimer();
        
        // Setup the window
        ClientUtil.setupWindow(this);
    }
    
    // Timer
    private void initTimer()
    {
        // Update
        updateProgress();
        
        // Delay
        int delay = 1000;
        
        // Create action
        ActionListener taskPerformer = new ActionListener() 
        {
            // Fires every second but only repaints while the window is showing and the job is
            // running; dispose stops it.
            public void actionPerformed(ActionEvent evt) 
            {
                // If showing and running
                if (JobDetailUI.this.isShowing() && isJobRunning())
                // update the progress 
                updateProgress();
            }
        };
        
        // Start timer
        timer = new Timer(delay, taskPerformer);
        // A javax.swing.Timer fires on the event dispatch thread, so updateProgress can change
        // Swing components directly from the tick.
        timer.start();
    }
    
    /**
     * The progress timer also has to be stopped here, because a started Swing timer keeps firing
     * after its window has been closed.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        timer.stop();
    }
    
    // Seq vo
    private void loadSeqVO()
    {
        // Get server action manager
        ManServerActionManager server = ManServerActionManager.getInstance();
        
        // wo item pk
        WorkOrderItemPK pk = new WorkOrderItemPK(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber());
        
        // On a server error the exception is shown and seqVO stays null. getPartFrom handles that
        // case by falling back to INVENTORY.
        try
        {
            // Get seq VO
            seqVO = server.getWorkInstructionSequence(pk, helper.getSeqNumber());
        }
        catch (ServerActionException ex)
        {
            CommonUI.showException(this, ex);
        }
    }
    
    // Load drawings
    private void loadDrawings()
    {
        // Part pk
        final PartPK partPk = helper.getPartPK();
        
        // Drawing list UI
        DwfDrawingListUI drawingListUI = new DwfDrawingListUI()
        {
            // Returns one page of drawings for the job's part number and type, with the part from
            // set to INVENTORY, starting at firstIndex.
            public Collection queryFromServer(int firstIndex, int length) throws ServerActionException
            {
                // Get server action manager
                EngServerActionManager server = EngServerActionManager.getInstance();
                // Get data
                return server.findPartDwfFullMatch(partPk.getPartNumber(), partPk.getPartType(), "INVENTORY", "", false, firstIndex, length);
            }

            // Uses the same filter as queryFromServer, so the total count matches the pages.
            public int getTotalCount() throws ServerActionException
            {
                // Get server action manager
                EngServerActionManager server = EngServerActionManager.getInstance();
                // Get data
                return server.getPartDwfCountFullMatch(partPk.getPartNumber(), partPk.getPartType(), "INVENTORY", "", false);
            }
        };
        
        // Init data
        drawingListUI.initData();
        
        // Table
        JTable table = drawingListUI.getTable();
        // Scroll
        JScrollPane scroll = new JScrollPane(table);
        // Add drawing view
        addTab(tab, scroll, "Drawings", SchUtil.getImageIcon("drawing.png"));
    }
    
    // Load wis
    private void loadWorkInstructions()
    {
        // Create wis list
        WorkInstructionListUI wiList = new WorkInstructionListUI()
        {
            // The count and the query both filter by the job's part and by getPartFrom, which
            // keeps the paging consistent.
            public int getTotalCount() throws ServerActionException
            {
                // Get server action manager
                ManServerActionManager server = ManServerActionManager.getInstance();
                
                // get data
                return server.getWorkInstructionsCountByPartLike(helper.getPartNumber(), helper.getPartType(), getPartFrom(), "", "", false);
            }

            // Returns one page of work instructions, starting at firstIndex and holding at most
            // length rows.
            public Collection queryFromServer(int firstIndex, int length) throws ServerActionException
            {
                // Get server action manager
                ManServerActionManager server = ManServerActionManager.getInstance();

                // Get wis
                return server.findWorkInstructionsByPartLike(helper.getPartNumber(), helper.getPartType(), getPartFrom(), "", "", false, firstIndex, length);
            }
            
            // Part From
            private String getPartFrom()
            {
                // From
                String partFrom = "INVENTORY";
                
                // If vo not null and vo pk not null
                if (seqVO != null && seqVO.getPk() != null)
                // set value
                partFrom = seqVO.getPk().getPartFrom();
                
                // return part
                return partFrom;
            }
        };
        
        // init data
        wiList.initData();
        
        // Table
        JTable table = wiList.getTable();
        // Scroll
        JScrollPane scroll = new JScrollPane(table);
        
        // Wraps the list with a right-aligned bar below it that holds the Default WI and Work
        // Order WI buttons.
        JPanel pane = new JPanel(new BorderLayout());
        
        // add scroll
        pane.add(scroll, BorderLayout.CENTER);
        
        // Button pane
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // add button pane
        pane.add(buttonPane, BorderLayout.SOUTH);
        
        // btn default wi
        BB2UIButton btnDefaultWI = new BB2UIButton("Default WI");
        // add
        btnDefaultWI.addActionListener(new ActionListener()
        {
            // Opens the default instruction for the sequence's part; showDefaultWI uses the part
            // from to choose which call to make.
            public void actionPerformed(ActionEvent e)
            {
                // Show default wi
                showDefaultWI();
            }
        });
        // add
        buttonPane.add(btnDefaultWI);
        
        // WOWI
        BB2UIButton btnWowi = new BB2UIButton("Work Order WI");
        // add
        btnWowi.addActionListener(new ActionListener()
        {
            // Opens the instructions attached to this work order item, keyed by the helper's work
            // order and item numbers.
            public void actionPerformed(ActionEvent e)
            {
                // Show wowi
                showWowi();
            }
        });
        // add
        buttonPane.add(btnWowi);
        
        // Add work instructions view
        addTab(tab, pane, "Work Instructions", SchUtil.getImageIcon("instruction.png"));
    }
    
    // Load picutres
    private void loadPictures()
    {
        // Set vo
        docPane.setVO(seqVO);
        
        // Add picture pane
        addTab(tab, docPane, "Pictures", SchUtil.getImageIcon("picture.png"));
    }
    
    // NCR
    private void loadNcrs()
    {
        // Part pk
        helper.getPartPK();
        
        // Create
        ncrListUI = new NcrByDateListUI()
        {
            // Query data
            public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException
            {
                // Server manger
                QualityServerActionManager server = QualityServerActionManager.getInstance();
                
                // Get data
               return server.findNCRsByDate("", "", "", "", "", helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber(), "", "", 
                       "NCR DATE", null, null, "", "", "", "", "", "", "", "", "", "", firstIndex, maxLength);
            }

            // Get total count
            public int getTotalCount() throws ServerActionException
            {
                // Server manager
                QualityServerActionManager server = QualityServerActionManager.getInstance();
                
               // The work order filter is the work order number and the item number joined by a
               // dot, for example order 100 and item 3 give "100.3". createNcr stores the same
               // form in new NCRs, so those NCRs match this list.
               return server.getNCRsCountByDate("", "", "", "", "", helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber(), "", "", "NCR DATE", null, null, "", "", "", "", "", 
                       "", "", "", "", "");
            }
        };
        
        // init data
        ncrListUI.initData();
        
        // Table
        JTable table = ncrListUI.getTable();
        // Scroll
        JScrollPane scroll = new JScrollPane(table);
        
        // Add tab
        addTab(tab, scroll, "NCRs", SchUtil.getImageIcon("ncr.png"));
    }
    
    /**
     * The part detail UI and the index of its tab are kept so that refreshPartDetail can swap a
     * new table into the same tab.
     */
    private WorkOrderItemPartDetailUI partDetailUI = null;
    private int partDetailPaneIndex = 0;
    // Load part detials
    private void loadPartDetails()
    {
        // On any failure the error is shown and no Part Details tab is added, which leaves
        // partDetailPaneIndex at 0.
        try
        {
            // Work order item pk
            WorkOrderItemPK pk = new WorkOrderItemPK();
            
            // Set pk
            pk.setWorkOrderNumber(helper.getWorkOrderNumber());
            // set number
            pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            
            // Get vo
            WorkOrderItemPartDetailResult vo = WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
            
            // Create ui
            partDetailUI = new WorkOrderItemPartDetailUI();
            
            // Set vo
            partDetailUI.setVO(vo);
            
            // Part table
            HyperElementTable table = partDetailUI.getTable();
            
            // Hide column
            table.getColumnByIndex(table.getColumnCount() - 2).setVisible(false);
            
            // Hide column
            table.getColumnByIndex(table.getColumnCount() - 2).setVisible(false);
            
            // Hide column
            table.getColumnByIndex(table.getColumnCount() - 2).setVisible(false);
            
            // Add tab
            addTab(tab, new JScrollPane(table), "Part Details", SchUtil.getImageIcon("parts.png"));
            
            // Load tab index
            partDetailPaneIndex = tab.getTabCount() - 1;
        }
        catch (Exception ex)
        {
            ClientUtil.showException(this, ex);
        }
    }
    
    // Refresh part detail
    private void refreshPartDetail()
    {
        // Rebuilds the part detail UI from a fresh server result and replaces the component at the
        // saved tab index instead of adding another tab.
        try
        {
            // Work order item pk
            WorkOrderItemPK pk = new WorkOrderItemPK();
            
            // Set pk
            pk.setWorkOrderNumber(helper.getWorkOrderNumber());
            // set number
            pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            
            // Get vo
            WorkOrderItemPartDetailResult vo = WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
            
            // Create ui
            partDetailUI = new WorkOrderItemPartDetailUI();
            
            // Set vo
            partDetailUI.setVO(vo);
            
            // Set comp
            tab.setComponentAt(partDetailPaneIndex, new JScrollPane(partDetailUI.getTable()));
        }
        catch (Exception ex)
        {
            ClientUtil.showException(this, ex);
        }
    }
    
    // Update progress
    private void updateProgress()
    {
        // Used
        long usedTime = helper.getUsedTime();
        // Running time
        long runningTime = 0;
        
        // If running
        if (isJobRunning() && helper.getLastBeginTime() != null)
        {
            // Last begin time
            long startTime = helper.getLastBeginTime().getTime();
            // Update the used time
            runningTime = BB2TimeFactory.getBB2Time().getTime() - startTime;
        }
        
        // Total used
        long totalUsedTime = usedTime + runningTime;
        
        // Job time in minutes
        long jobTimeMinute = helper.getJobTime();

        // Percent
        double percent = totalUsedTime * 100. / (jobTimeMinute * 1000L * 60L);
        // Set
        clockProgressPercent = percent;
        
        // Percent string
        String percentString = ClientUtil.getNumberString(clockProgressPercent, 0);

        // Set progress value
        progress.setText(percentString + "%");
        
        // This repeats the totalUsedTime calculation: the stored used time plus, while the job
        // runs, the time since the last begin. For example, 30 minutes used of a 60-minute job
        // gives 1,800,000 * 100 / 3,600,000 = 50% in the percent above.
        long clockTime = helper.getUsedTime();
        // The null check means a started job with no last begin time counts only its stored time.
        if (isJobRunning() && helper.getLastBeginTime() != null)
        clockTime += (BB2TimeFactory.getBB2Time().getTime() - helper.getLastBeginTime().getTime());
        // Set value
        timeUsedString = SchUtil.getTimeClockString(clockTime);
        // Set value
        generalPane.updateUsedTimeString(timeUsedString);
        
        // Clock time
        clockTime = jobTimeMinute * 1000L * 60L - clockTime;
        // Time left is the job time in milliseconds minus the used time, and it goes negative once
        // the job runs over. For example, a 60-minute job with 75 minutes used gives 3,600,000 -
        // 4,500,000 = -900,000 ms.
        timeLeftString = SchUtil.getTimeClockString(clockTime);
        
        // Set 
        txtTimeTotal.setText(timeUsedString);
        
        // repaint
        progress.repaint();
    }
    
    // Init swing
    private void initSwing()
    {
        // Builds the window: operation toolbar, progress and status across the top, tabs in the
        // center, and Close and Create NCR at the bottom. The button states are read from helper,
        // so loadJobData must run before this.
        setTitle("Job Properties");
        
        // Center pane
        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        // Add cetner
        add(centerPane, BorderLayout.CENTER);
        
        // Add button pane
        add(buttonPane, BorderLayout.SOUTH);
        
        // Tool bar
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.TRAILING, 10, 10));
        
        // Add buton
        toolbar.add(btnStart);
        
        // Add buton
        toolbar.add(btnCancel);
        
        // Add buton
        toolbar.add(btnStop);
        
        // Add buton
        toolbar.add(btnFinish);
        
        // Add Listener
        btnStart.addActionListener(new ActionListener()
        {
            // Each handler only delegates. The confirmation and the server calls happen in the
            // method it calls.
            public void actionPerformed(ActionEvent e)
            {
                // Start the job
                startJob();
            }
        });
        
        // Add Listener
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel the job
                unstartJob();
            }
        });
        
        // Add Listener
        btnStop.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Stop the job
                finishOrStopJob(false);
            }
        });
        
        // Add Listener
        btnFinish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Finish the job
                finishOrStopJob(true);
            }
        });
        
        // Top pane
        JPanel topPane = new JPanel(new BorderLayout());
        // The toolbar sits on the east side, the progress label fills the center and the job
        // status label sits on the west side.
        topPane.add(toolbar, BorderLayout.EAST);

        // Bar pane
        JPanel barPane = new JPanel(new BorderLayout());
        barPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
        // Placed in the center, the progress label stretches across whatever width the toolbar and
        // the status label leave.
        barPane.add(progress, BorderLayout.CENTER);
        
        topPane.add(barPane, BorderLayout.CENTER);
        // job status
        topPane.add(lbJobStatus, BorderLayout.WEST);
        topPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        // job status
        lbJobStatus.setFont(SchUtil.FONT_CLOCK);
        // add top
        add(topPane, BorderLayout.NORTH);
        
        // General is added first so that it is tab 0, which updateButtonFinishedState and the end
        // of this method select.
        addTab(tab, generalPane, "General", SchUtil.getImageIcon("job.png"));
        // Add the center
        centerPane.add(tab, BorderLayout.CENTER);
        
        tab.putClientProperty("NotSetup", Boolean.TRUE);
        
        
        // Job state
        int jobState = helper.getOperateState();
        
        // If waitting
        if (jobState == 0)
        // update state
        updateButtonWaitingState();
        
        // If started
        if (jobState == 1)
        // update state
        updateButtonStartedState();
        
        // If stop
        if (jobState == 2)
        // update state
        updateButtonWaitingState();
        
        // If finished
        if (jobState == 3)
        // update state
        updateButtonFinishedState();
        
        // Set index
        tab.setSelectedIndex(0);
        // Center
        progress.setHorizontalAlignment(JLabel.CENTER);
        // value
        progress.setForeground(Color.white);
        // progress
        progress.setText("Waiting...");
        // Font
        progress.setFont(SchUtil.FONT_CLOCK);
        
        // Create NCR button
        BB2UIButton btnCreateNcr = new BB2UIButton("Create NCR");
        btnCreateNcr.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Create
                createNcr();
            }
        });
        // Add
        buttonPane.getLeftButtonPane().add(btnCreateNcr);
    }
    
    // Check if running
    public boolean isJobRunning()
    {
        // Running means operate state 1, the started state. The timer and updateProgress use this
        // to decide whether to add live time.
        return helper.getOperateState() == 1;
    }
    
    // Show times
    private void showTimes()
    {
        // Tiem pane
        JPanel timeTablePane = new JPanel(new BorderLayout());
        timeTablePane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // Scroll
        final JScrollPane scroll = new JScrollPane(timeTable);
        timeTablePane.add(scroll, BorderLayout.CENTER);
        
        // Total panel
        JPanel timeTotalPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // The total row under the time table. updateAllData sets its color and text, and
        // updateProgress then rewrites the text.
        JLabel lbTimeTotal = new JLabel("Total:");
        lbTimeTotal.setFont(SchUtil.FONT_CLOCK);
        timeTotalPane.add(lbTimeTotal);
        timeTotalPane.add(txtTimeTotal);
        txtTimeTotal.setColumns(6);
        txtTimeTotal.setHorizontalAlignment(4);
        txtTimeTotal.setFont(SchUtil.FONT_CLOCK);
        // Add south
        timeTablePane.add(timeTotalPane, BorderLayout.SOUTH);
        
        // Pane
        addTab(tab, timeTablePane, "Time Detail", SchUtil.getImageIcon("clock.png"));
        
        // Time index
        timePaneIndex = tab.getTabCount() - 1;
        
        // Later
        SwingUtilities.invokeLater(new Runnable()
        {
            // Runs after the current event has finished. When the constructor runs on the event
            // thread, that includes the rest of the constructor and its window setup, so the
            // default JScrollPane border is applied last.
            public void run()
            {
                // Scroll
                scroll.setBorder(new JScrollPane().getBorder());
            }
        });
    }
    
    // Create button
    private JButton createOperateButton(String text, String imageName)
    {
        // Create
        JButton button = new JButton(text);
        // A fixed 100 by 50 size keeps the four operation buttons the same size whatever their
        // text.
        button.setPreferredSize(new Dimension(100, 50));
        // Icon
        button.setIcon(SchUtil.getImageIcon(imageName));
        // return
        return button;
    }
    
    // Load job data
    private void loadJobData()
    {
        // Replaces helper with a fresh JobHelper for jobID and reloads empID. updateAllData calls
        // this after every state change so that the status, the general pane and the job time are
        // current.
        try
        {
            // Create the helper
            helper = new JobHelper(SchUtil.getJob(jobID));
            
            // Get user vo
            BizboxUserVO userVO = SecurityServerActionManager.getInstance().getUserBySelf();
            // empID is the current user's reference id, and it is passed to every SchUtil job
            // call.
            empID = userVO.getRefId();
            
            // Set status
            lbJobStatus.setText(helper.getOperateStateString());
            // Update data
            generalPane.updateData(helper);
        }
        catch (Exception ex)
        {
            // On failure helper keeps its previous value, which is null on the first call.
            ClientUtil.showException(this, ex);
        }
    }
    
    // Start the job
    private void startJob()
    {
        // JOptionPane.YES_OPTION and OK_OPTION share the value 0, so pressing OK in this OK/Cancel
        // dialog passes the check below.
        try
        {
            // Show confirm
            int option = CommonUI.showWarningConfirm(this, "Start this job?", JOptionPane.OK_CANCEL_OPTION);
            
            // If pick yes
            if (option == JOptionPane.YES_OPTION)
            {
                // Start
                SchUtil.startJob(jobID, empID);
                
                // Update state
                updateButtonStartedState();
            }
        }
        catch (ServerActionException ex)
        {
            // The buttons change only after the server call succeeds. A ServerActionException
            // leaves them as they were.
            ClientUtil.showException(this, ex);
        }
    }
    
    // Unstart the job
    private void unstartJob()
    {
        // After the server call the window returns to the waiting state, which enables Start again
        // and disables Cancel and Stop.
        try
        {
            // Show confirm
            int option = CommonUI.showWarningConfirm(this, "Cancel time?", JOptionPane.OK_CANCEL_OPTION);
            
            // If pick yes
            if (option == JOptionPane.YES_OPTION)
            {
                // Unstart
                SchUtil.unstartJob(jobID, empID);
                
                // update statte
                updateButtonWaitingState();
            }
        }
        catch (ServerActionException ex)
        {
            ClientUtil.showException(this, ex);
        }
    }
    
    // Finish or stop the job
    private void finishOrStopJob(boolean finish)
    {
        // Warn
        String warning = "<html>Finishing will close out this job. ";
        // The warning HTML is used twice: once in the Finish yes/no prompt and again in red inside
        // the quantity dialog.
        warning += "Finished job will not able to be started or added time,<br>unless reopened by Administrator. ";
        warning += "To logoff current time and keep this job open, click <br>Stop button instead.";
        
        // Finish
        if (finish)
        {
            // String
            String message = warning + "<br><br>";
            // Only Finish gets this extra yes/no step. Stop goes straight to the quantity dialog.
            message += "Are you sure you would like to finish this job?";
            // Show confirm
            int option = JOptionPane.showConfirmDialog(this, message, "Finish Job", JOptionPane.YES_NO_OPTION);

            // If not yes
            if (option != JOptionPane.YES_OPTION)
            // return
            return;
        }
        
        try
        {
            // Setup and Run radio buttons sit side by side. They share a ButtonGroup and Run
            // starts selected, so one of them is always chosen when OK is pressed.
            JPanel typePane = new JPanel(new GridLayout(1, 2, 10, 0));
            
            // Create radio
            final JRadioButton rbSetup = new JRadioButton("Setup");
            final JRadioButton rbRun = new JRadioButton("Run");
            // Set font
            rbSetup.setFont(TimeCardUtil.FONT_CLOCK);
            // Set font
            rbRun.setFont(TimeCardUtil.FONT_CLOCK);

            // Add radio
            typePane.add(rbSetup);
            typePane.add(rbRun);

            // Button group
            ButtonGroup group = new ButtonGroup();
            group.add(rbSetup);
            group.add(rbRun);

            rbRun.setSelected(true);

            // Finished qty
            final JTextField txtFinishedQty = new JTextField("0");
            // Rejected qty
            final JTextField txtRejectedQty = new JTextField("0");

            // Set font
            txtFinishedQty.setFont(TimeCardUtil.FONT_CLOCK);
            // Set font
            txtRejectedQty.setFont(TimeCardUtil.FONT_CLOCK);

            // Set clom
            txtFinishedQty.setColumns(10);
            // Clom
            txtRejectedQty.setColumns(10);

            // txt comments
            final JTextArea txtComments = new JTextArea();
            // Set row
            txtComments.setRows(5);
            // Line wrap
            txtComments.setLineWrap(true);
            // Wrap
            txtComments.setWrapStyleWord(false);
            // background
            txtComments.setBackground(Color.white);
            // Scroll
            JScrollPane scroll = new JScrollPane(txtComments);

            // Message
            JPanel message = new JPanel(new LabelValueLayout());

            // If finish
            if (finish)
            {
                // For Finish, an empty label and the red bold warning form the first label/value
                // pair above the quantity fields.
                JLabel lbNote = new JLabel("");
                lbNote.setHorizontalAlignment(JLabel.RIGHT);
                message.add(lbNote);
                JLabel lbWarn = new JLabel(warning + "<br>");
                lbWarn.setForeground(Color.red);
                lbWarn.setFont(new Font(lbWarn.getFont().getName(), Font.BOLD, lbWarn.getFont().getSize()));
                message.add(lbWarn);
            }
            // Rows are added as a label followed by its value. The empty label below keeps the
            // number keyboard pane in the value column.
            message.add(new JLabel("<html><br>Finished Quantity:"));
            message.add(txtFinishedQty);

            message.add(new JLabel("<html><br>Rejected Quantity:"));
            message.add(txtRejectedQty);

            message.add(new JLabel(""));
            message.add(new NumberKeyboardPane());
            message.add(new JLabel("<html><br>Type:"));
            message.add(typePane);
            message.add(new JLabel("<html><br>Comments:"));
            message.add(scroll);
            
            // Waits 50 ms so that the focus request comes after showConfirmDialog below has opened
            // its modal dialog, which blocks this method until it is closed.
            final Thread thread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    
                    txtFinishedQty.requestFocus();
                }
            };
            
            thread.start();
            
            // The operation only changes the dialog title, to "Finish Job" or "Stop Job".
            String operation = "Finish";
            
            if (!finish)
            operation = "Stop";
            
            // Show confirm
            int option = JOptionPane.showConfirmDialog(this, message, operation + " Job", JOptionPane.OK_CANCEL_OPTION);

            // If yes
            if (option == JOptionPane.OK_OPTION)
            {
                // Empty or non-numeric quantity text throws NumberFormatException. The catch below
                // shows it, and nothing is sent to the server.
                BigDecimal finishedQty = new BigDecimal(txtFinishedQty.getText());
                BigDecimal rejectedQty = new BigDecimal(txtRejectedQty.getText());
                String setupOrRun = null;

                // SETUP or RUN is sent with the quantities and the trimmed comments.
                if (rbSetup.isSelected())
                setupOrRun = "SETUP";

                if (rbRun.isSelected())
                setupOrRun = "RUN";

                // If finish
                if (finish)
                {
                    // Finish the job
                    SchUtil.finishJob(jobID, empID, setupOrRun, finishedQty, rejectedQty, txtComments.getText().trim());
                }
                else
                {
                    // Stop the job
                    SchUtil.stopJob(jobID, empID, setupOrRun, finishedQty, rejectedQty, txtComments.getText().trim());
                }

                // If finish
                if (finish)
                {
                    // Update state
                    updateButtonFinishedState();
                }
                else
                {
                    // Update state
                    updateButtonStopState();
                }
            }
        }
        catch (Exception ex)
        {
            // Covers parse errors and server errors alike. In both cases the button state stays
            // unchanged.
            ClientUtil.showException(this, ex);
        }
    }
    
    // Update button state
    private void updateButtonStartedState()
    {
        // Started state: only Start is disabled, and the Time Detail tab is selected.
        btnStart.setEnabled(false);
        btnCancel.setEnabled(true);
        btnStop.setEnabled(true);
        btnFinish.setEnabled(true);
        
        // Refresh data
        updateAllData(timePaneIndex);
    }
    
    // Update state
    private void updateButtonWaitingState()
    {
        // Waiting state, which is also used for state 2 when the window opens: Start and Finish
        // are enabled, Cancel and Stop are disabled.
        btnStart.setEnabled(true);
        btnCancel.setEnabled(false);
        btnStop.setEnabled(false);
        btnFinish.setEnabled(true);
        
        // Refresh data
        updateAllData(timePaneIndex);
    }
    
    // Update state
    private void updateButtonStopState()
    {
        // Enables the same buttons as the waiting state and is used after a successful Stop.
        btnStart.setEnabled(true);
        btnCancel.setEnabled(false);
        btnStop.setEnabled(false);
        btnFinish.setEnabled(true);
        
        // Refresh data
        updateAllData(timePaneIndex);
    }
    
    // Update state
    private void updateButtonFinishedState()
    {
        // Finished state: every operation button is disabled and tab 0, General, is selected.
        btnStart.setEnabled(false);
        btnCancel.setEnabled(false);
        btnStop.setEnabled(false);
        btnFinish.setEnabled(false);
        
        // Refresh data
        updateAllData(0);
    }
    
    // Update all data
    private void updateAllData(int selectTabIndex)
    {
        // Load job data
        loadJobData();
        
        // Total
        long totalTime = timeTable.reloadTimeData();
        // If total time over the job time (minutes converted to milliseconds)
        if (totalTime > helper.getJobTime() * 1000L * 60L)
        // Over time
        txtTimeTotal.setForeground(Color.red);
        else
        txtTimeTotal.setForeground(Color.black);

        // Set
        String totalString = SchUtil.getTimeClockString(totalTime);
        // The total turns red when it exceeds the job time, for example past 2,700,000 ms for a
        // 45-minute job. updateProgress below then rewrites this text with timeUsedString, but the
        // color set above stays.
        txtTimeTotal.setText(totalString);
        
        // Set tab index
        tab.setSelectedIndex(selectTabIndex);
        
        // Update progress
        updateProgress();
    }
    
    // Show default wi
    private void showDefaultWI()
    {
        // The part and its part from come from the sequence VO. INVENTORY and TOOL ROOM, matched
        // ignoring case, choose the boolean passed to showDefaultWorkInstruction, and any other
        // value shows a message instead.
        BB2Part pk = createBB2PartPK();
        
        // If is inventory
        if (pk.getPartFrom().equalsIgnoreCase("INVENTORY"))
        // show
        WorkInstructionActionManager.showDefaultWorkInstruction(this, pk.getPartPk(), false);
        else if (pk.getPartFrom().equalsIgnoreCase("TOOL ROOM"))
        WorkInstructionActionManager.showDefaultWorkInstruction(this, pk.getPartPk(), true);
        else
        CommonUI.showMessage(this, "Invalid Part From: '" + pk.getPartFrom() + "'");
    }
    
    // Show wowi
    private void showWowi()
    {
        // The key for the job's work order item, built from the helper's numbers.
        WorkOrderItemPK pk = new WorkOrderItemPK();
        pk.setWorkOrderNumber(helper.getWorkOrderNumber());
        pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
        // Show
        WorkOrderActionManager.showWorkOrderWI(this, pk);
    }
    
    // Add tab
    private void addTab(JTabbedPane tabbedPane, Component tab, String title, Icon icon)
    {
        // Adds the component and then replaces its tab header with a label that has an icon. The
        // header goes on the last index because the component was just appended there.
        tabbedPane.add(tab);
        JLabel label = new JLabel(title);
        label.setIcon(icon);
        label.setHorizontalAlignment(JLabel.LEADING);
        tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1, label);
    }

    // Get progress
    public double getClockProgressPercent()
    {
        // These public getters expose the values updateProgress computes, for readers such as the
        // progress label built with this window.
        return clockProgressPercent;
    }

    // get used
    public String getTimeUsedString()
    {
        return timeUsedString;
    }
    
    // Clock
    public String getTimeLeftString()
    {
        return timeLeftString;
    }
    
    // Create ncr
    private void createNcr()
    {
        // Pulls issued stock into a new NCR. It asks for a part, a quantity and a description,
        // adds the NCR, pulls the stock under the new NCR number and then opens the NCR's edit
        // tab.
        try
        {
            // Work order item pk
            WorkOrderItemPK pk = new WorkOrderItemPK();
            
            // Set pk
            pk.setWorkOrderNumber(helper.getWorkOrderNumber());
            // set number
            pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            
            // Get vo
            WorkOrderItemPartDetailResult vo = WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
            
            // A null or empty item list means nothing was issued to this work order item, so there
            // is nothing to pull.
            if (vo.getItems() == null || vo.getItems().isEmpty())
            {
                CommonUI.showMessage(this, "No issued parts.");
                return;
            }
            
            // Create ui
            final WorkOrderItemPartDetailUI partDetailUI = new WorkOrderItemPartDetailUI();
            
            // Set vo
            partDetailUI.setVO(vo);
            
            // Pal
            JPanel pane = new JPanel(new BorderLayout(10, 10));
            // Scroll
            pane.add(new JScrollPane(partDetailUI.getTable()), BorderLayout.NORTH);
            
            // Comment
            final JTextArea txtComments = new JTextArea();
            // Set
            txtComments.setLineWrap(true);
            // Set
            txtComments.setWrapStyleWord(false);
            // Set
            txtComments.setRows(5);
            
            JPanel commentPane = new JPanel(new BorderLayout());
            commentPane.add(new JScrollPane(txtComments), BorderLayout.CENTER);
            commentPane.add(new JLabel("Problem Description:"), BorderLayout.NORTH);
            
            // Add
            pane.add(commentPane, BorderLayout.CENTER);
            
            // Pull qty
            JPanel qtyPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            // Pull Qty is marked as required through getRequisiteLabelString. The blank check
            // itself happens after OK.
            qtyPane.add(new JLabel(ClientUtil.getRequisiteLabelString("Pull Qty:")));
            qtyPane.add(new JLabel(" "));
            final JTextField txtQty = new JTextField("1");
            txtQty.setColumns(10);
            qtyPane.add(txtQty);
            
            JPanel southPane = new JPanel(new BorderLayout(10, 10));
            // Add
            southPane.add(qtyPane, BorderLayout.EAST);
            
            JLabel lbPart = new JLabel("Selected Part:");
            southPane.add(lbPart, BorderLayout.WEST);
            
            final DisplayTextField txtPart = new DisplayTextField();
            southPane.add(txtPart, BorderLayout.CENTER);
            
            // Add south
            pane.add(southPane, BorderLayout.SOUTH);
        
            // Table
            HyperElementTable table = partDetailUI.getTable();
            // Single selection, because one pull agent is built from the one chosen row.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            // Mirrors the selection into the Selected Part field as the part number and
            // description, and clears the field whenever not exactly one row is selected.
            table.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener()
            {
                public void selectionChanged(DataBoxSelectionEvent e)
                {
                    // Size
                    if (e.getBoxSelectionModel().size() == 1)
                    {
                        // Get ele
                        Element element = e.getBoxSelectionModel().lastElement();
                        // GEt vo
                        WorkOrderItemPartDetailItemResult vo = (WorkOrderItemPartDetailItemResult)element.getUserObject();
                        
                        // Set part txt
                        txtPart.setText(vo.getPartPk().getPartNumber() + " - " + vo.getDescription());
                    }
                    else
                    {
                        txtPart.setText("");
                    }
                }
            });
            
            // select first element
            table.getElementByRowIndex(0).setSelected(true);
            
            // The same 50 ms delay as in finishOrStopJob, so the pull quantity field gets the
            // focus after the modal dialog opens.
            final Thread thread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e)
                    {
                    }
                    
                    txtQty.requestFocus();
                }
            };
            
            thread.start();
            
            // A fixed 900 by 600 size for the dialog content.
            pane.setPreferredSize(new Dimension(900, 600));
            
            // Setup
            ClientUtil.setupWindow(pane);
            
            // Show ui
            int option = JOptionPane.showConfirmDialog(this, pane, "Pull Part", JOptionPane.OK_CANCEL_OPTION);
            
            // If not ok
            if (option != JOptionPane.OK_OPTION)
            return;
            
            // If not ok
            if (table.getDataBox().getSelectionModel().size() != 1)
            {
                // The selection is read again after the dialog closes, and anything other than
                // exactly one selected row aborts.
                CommonUI.showMessage(this, "No part selected.");
                return;
            }
            
            // Part
            Element element = table.getDataBox().getSelectionModel().lastElement();
            // The row's user object is the item result that supplies the issued quantity, the cost
            // and the issue key.
            WorkOrderItemPartDetailItemResult partItem = (WorkOrderItemPartDetailItemResult)element.getUserObject();
            
            // Get total issued
            BigDecimal qtyIssued = partItem.getQuantityIssued();
            
            // If qty null
            if (txtQty.getText() == null || txtQty.getText().trim().isEmpty())
            {
                // Blank text is rejected before parsing, with its own message.
                CommonUI.showMessage(this, "Pull Qty required");
                return;
            }
            
            // Parsed through Double, so any form Double accepts, such as "2.5", works.
            // BigDecimal.valueOf then builds the value from the double.
            BigDecimal qtyPulled = null;
            
            // Number
            try
            {
                // qty pulled
                qtyPulled = BigDecimal.valueOf(Double.valueOf(txtQty.getText().trim()).doubleValue());
            }
            catch (NumberFormatException ex)
            {
                CommonUI.showMessage(this, "Invalid pull qty");
                return;
            }
            
            // If over qty
            if (qtyPulled.compareTo(qtyIssued) > 0)
            {
                // For example, 5 issued and 6 entered gives compareTo 1, so the pull is refused.
                // Entering 5 passes.
                CommonUI.showMessage(this, "Can not pull more than qty issued");
                return;
            }
            
            // The problem description is stored untrimmed, while the stop and finish comments are
            // trimmed.
            String comments = txtComments.getText();
            
            // A new ncr
            NonConformanceReportVO ncr = new NonConformanceReportVO();
            // Part and part from come from the job and its sequence VO. The work order field uses
            // the dot-joined form that the NCR list filters on.
            ncr.setPartNumber(helper.getPartNumber());
            ncr.setPartType(helper.getPartType());
            ncr.setPartFrom(seqVO.getPk().getPartFrom());
            ncr.setProblemDescription(comments);
            ncr.setWorkOrderNumber(helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber());
            ncr.setPartsPulledFromStock(qtyPulled);
            // The pull date is the current time from BB2TimeFactory.
            ncr.setPartsPulledFromStockDate(BB2TimeFactory.getBB2Time());
            
            // Add ncr by server
            String ncrNumber = QualityServerActionManager.getInstance().addNCR(ncr);
            
            // Cost
            BigDecimal cost = partItem.getCost();
            
            // pull from item
            PullFromWorkOrderPartDetailAgent agent =new PullFromWorkOrderPartDetailAgent();
            
            // Set qty
            agent.setQty(qtyPulled);
            // Set pk
            agent.setPk(partItem.getItemIssuePk());

            // The pulled part is the job's part from the sequence VO, while the quantity, the
            // issue key and the cost come from the selected row.
            BB2Part bb2pk = createBB2PartPK();
            // Set part pk
            agent.setPart(bb2pk);
            
            // Cost
            agent.setCost(cost);
            
            // Set
            HashSet<PullFromWorkOrderPartDetailAgent> pullFromWorkOrderPartDetailAgentSet = new HashSet<PullFromWorkOrderPartDetailAgent>();
            // A set holding the one agent, which is the form the warehouse pull call takes along
            // with the NCR number.
            pullFromWorkOrderPartDetailAgentSet.add(agent);
            
            // Pull
            WarehouseServerActionManager.getInstance().pullFromWorkOrderPartDetail(pullFromWorkOrderPartDetailAgentSet, ncrNumber);
            
            // Create
            UpdatePane updateUI = (UpdatePane)NcrActionManager.createUpdateUI(JobDetailUI.this, ncrNumber);
            
            // When the NCR edit tab closes, both the NCR list and the part details are reloaded,
            // so this window shows the new NCR and the pulled quantities.
            updateUI.addTabCloseListener(new MainTabCloseListener()
            {
                public boolean tabClosing()
                {
                    // Always returns true.
                    return true;
                }

                public void tabClosed()
                {
                    // Refresh ncr list
                    refreshNcrList();
                    
                    // Refresh part detail
                    refreshPartDetail();
                }
            });
            
            // Opens the NCR edit UI as a tab of the main window rather than inside this dialog.
            MainUI.getInstance().showTab(updateUI);
        }
        catch (Exception ex)
        {
            // Shows errors from any of the server calls. If addNCR succeeded before a later call
            // failed, the NCR already exists.
            ClientUtil.showException(this, ex);
        }
    }
    
    // Create part from seq vo
    private BB2Part createBB2PartPK()
    {
        // Reads seqVO.getPk(), so it relies on loadSeqVO having set seqVO.
        return new BB2Part(new PartPK(seqVO.getPk().getPartNumber(), seqVO.getPk().getPartType()), seqVO.getPk().getPartFrom());
    }
    
    // Refresh
    private void refreshNcrList()
    {
        // Clear data
        ncrListUI.getTable().getTableModel().clearRawData();
        
        // Init data
        ncrListUI.initData();
    }
}
