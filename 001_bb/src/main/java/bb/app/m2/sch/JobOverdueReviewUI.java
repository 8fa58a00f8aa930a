/*
 * Shows a paged table of overdue jobs from SchUtil and lets the user finish the selected jobs or
 * move them to today or tomorrow. The inherited list code calls queryFromServer and getTotalCount
 * to fill rows of JobReviewVO, and createTable defines the columns. Each button handler reads the
 * selected rows and calls SchUtil once per job. It sets needRefreshParent after each call that
 * succeeds, then reloads the list. When the tab closes, that flag and the parent decide whether
 * the user is asked to reopen the worksheet.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.gui.ClientContext;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.UserRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.swing.renderer.WORenderer;

import free.FreeIconStore;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * Lists overdue jobs and lets the user finish them or move them to today or tomorrow.
 */
public class JobOverdueReviewUI extends AbstractListUI {
    /**
     * Built from the "|close" layout string; the constructor adds the finish button to its left
     * sub-pane and both move buttons to its right-left sub-pane.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close"); //NOI18N
    /**
     * Worksheet this view was opened from, or null from the no-argument constructor; it is only
     * tested for null when the tab closes.
     */
    private AppWorksheetUI parent = null;
    /**
     * Set after any finish or move call returns without error and never cleared afterward.
     */
    private boolean needRefreshParent = false;
    
    public JobOverdueReviewUI() {
        // With no parent, the data-changed message on tab close is never shown.
        this(null);
    }
    
    public JobOverdueReviewUI(AppWorksheetUI parent) {
        super(false);
        
        this.parent = parent;
        
        add(buttonPane, BorderLayout.SOUTH);
        
        BB2UIButton btnFinish = new BB2UIButton(M2Util.getString("JobOverdueReviewUI.FinishChecked")); //NOI18N
        btnFinish.setIcon(FreeIconStore.DELETEALL_ICON);
        btnFinish.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
                finishJobs();
            }
        });
        buttonPane.getLeftButtonPane().add(btnFinish);
        
        BB2UIButton btnMoveToday = new BB2UIButton(M2Util.getString("JobOverdueReviewUI.MoveSelectedJobsToToday")); //NOI18N
        btnMoveToday.setIcon(FreeIconStore.LAST_ICON);
        btnMoveToday.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
                moveJobs(true);
            }
        });
        buttonPane.getRightLeftButtonPane().add(btnMoveToday);
        
        BB2UIButton btnMoveTomorrow = new BB2UIButton(M2Util.getString("JobOverdueReviewUI.MoveSelectedJobsToTomorrow")); //NOI18N
        btnMoveTomorrow.setIcon(FreeIconStore.LAST_ICON);
        btnMoveTomorrow.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
                moveJobs(false);
            }
        });
        buttonPane.getRightLeftButtonPane().add(btnMoveTomorrow);
        
        // The message appears only when a parent worksheet was given and at least one server
        // change made here succeeded.
        this.addTabCloseListener(new MainTabCloseAdapter() { 
            public void tabClosed() {
                if (JobOverdueReviewUI.this.parent != null && needRefreshParent) {
                    String message = "Data has been changed. Reopen this scheduling worksheet to get latest data."; //NOI18N
                    CommonUI.showMessage(JobOverdueReviewUI.this, message);
                }
            } 
        });
    }
    
    /**
     * Builds an editable table for BB2Node rows: a boolean check column first, then one column per
     * job property, each id prefixed with "bb2." by createElementAttribute.
     */
    protected TTable createTable() {
        HyperElementTable table = new HyperElementTable();
        
        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        // The check column is the only one given an editor, BooleanEditor, and it keeps its own id
        // without the "bb2." prefix.
        attributes.add(HyperElementTable.createClientProperty("HyperElementTable.Select", //NOI18N
                                                              GeneralUtil.getString("HyperElementTable.Check"), true, //NOI18N
                                                              Boolean.class,
                                                              CheckBoxRenderer.class.getName(),
                                                              BooleanEditor.class.getName()));
        attributes.add(createElementAttribute("scheduledDate", M2Util.getString("JobOverdueReviewUI.JobDate"), false, new DateRenderer())); //NOI18N
        attributes.add(createElementAttribute("workCenterID", M2Util.getString("JobOverdueReviewUI.WC"), false, new WCRenderer())); //NOI18N
        attributes.add(createElementAttribute("workCenterName", M2Util.getString("JobOverdueReviewUI.WCName"), true, null)); //NOI18N
        attributes.add(createElementAttribute("index", M2Util.getString("JobOverdueReviewUI.ID"), false, new CenteredRenderer())); //NOI18N
        attributes.add(createElementAttribute("jobTime", M2Util.getString("JobOverdueReviewUI.JobTime"), false, new JobTimeRenderer())); //NOI18N
        attributes.add(createElementAttribute("usedTime", M2Util.getString("JobOverdueReviewUI.TimeUsed"), false, new JobTimeUsedRenderer())); //NOI18N
        attributes.add(createElementAttribute("workOrderNumber", M2Util.getString("JobOverdueReviewUI.WOID"), false, new WORenderer())); //NOI18N
        attributes.add(createElementAttribute("workOrderItemNumber", M2Util.getString("JobOverdueReviewUI.Item"), false, null)); //NOI18N
        attributes.add(createElementAttribute("seqNumber", M2Util.getString("JobOverdueReviewUI.Seq"), false, null)); //NOI18N
        // This id names BB2Part and the three JobReviewVO fields partNumber, partType and
        // partFrom, which BB2PartRenderer shows as one part column.
        attributes.add(createElementAttribute("Object:bb.common.BB2Part:partNumber+partType+partFrom", M2Util.getString("JobOverdueReviewUI.PN"), false, new BB2PartRenderer())); //NOI18N
        attributes.add(createElementAttribute("partDescription", M2Util.getString("JobOverdueReviewUI.PartDescription"), true, null)); //NOI18N
        attributes.add(createElementAttribute("scheduledState", M2Util.getString("JobOverdueReviewUI.ScheduledState"), false, new ScheduleStateRenderer())); //NOI18N
        attributes.add(createElementAttribute("lastEmployeeID", M2Util.getString("JobOverdueReviewUI.LastOperator"), false, new UserRenderer())); //NOI18N
        attributes.add(createElementAttribute("lastEmployeeName", M2Util.getString("JobOverdueReviewUI.LastOperatorName"), false, null)); //NOI18N
        attributes.add(createElementAttribute("comments", M2Util.getString("JobOverdueReviewUI.Comments"), true, null)); //NOI18N
        attributes.add(createElementAttribute("operateState", M2Util.getString("JobOverdueReviewUI.Status"), false, new OperateStateRenderer())); //NOI18N
        table.registerElementClassAttributes(BB2Node.class, attributes);
        table.initExtendColumn();        
        table.setEditable(true);
        
        return table;
    }

    /**
     * Keeps only the renderer's class name, so the instance passed in serves just to name that
     * class. max lets the column take extra width; only work center name, part description and
     * comments pass true.
     */
    private ElementAttribute createElementAttribute(String id, String title, boolean max, TableCellRenderer renderer) {
        id = "bb2." + id; //NOI18N
        ElementAttribute attr = HyperElementTable.createClientProperty(id, title, false);
        if (renderer != null) {
            attr.setRendererClass(renderer.getClass().getName());
        }
        attr.setExtraWidthAssignable(max);

        return attr;
    }
    
    /**
     * Hands the paging window from the list base unchanged to SchUtil.findOverdueJobs.
     */
    public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
        return SchUtil.findOverdueJobs(firstIndex, maxLength);
    }
    
    public int getTotalCount() throws ServerActionException {
        return SchUtil.getOverdueJobCount();
    }
    
    public String getHeaderTitle() {
        return M2Util.getString("JobOverdueReviewUI.Title"); //NOI18N
    }
    
    /**
     * Rows are JobReviewVO, which is why finishJobs and moveJobs can loop over the selected
     * objects as that type.
     */
    protected Class getVOClass() {
        return JobReviewVO.class;
    }
    
    /**
     * Finishes each selected job on the server with "RUN", zero for both decimal arguments, the
     * user's reference id as employee and a localized note naming the user. Does nothing when no
     * row is selected.
     */
    private void finishJobs() {
        HyperElementTable table = (HyperElementTable)getTable();
        Collection<JobReviewVO> objects = table.getSelectedObjects();
        if (objects != null && objects.size() > 0) {
            try {
                // The employee id comes from the logged-in user's record; the user name only goes
                // into the comment text.
                String empID = SecurityServerActionManager.getInstance().getUserBySelf().getRefId();
                String userName = ClientContext.getUserName();
                for (JobReviewVO job : objects) {
                    String jobID = job.getJobID();
                    String comments = M2Util.getString("JobOverdueReviewUI.ManuallyFinishedBy", userName); //NOI18N
                    // needRefreshParent is set only after this call returns, so a failing job does
                    // not set it.
                    SchUtil.finishJob(jobID, empID, "RUN", BigDecimal.ZERO, BigDecimal.ZERO, comments); //NOI18N
                    needRefreshParent = true;
                }
            } catch (ServerActionException ex) {
                CommonUI.showException(this, ex);
            }

            refresh();
        }
    }
    
    /**
     * Moves each selected job to today when today is true, otherwise to tomorrow. Its comment
     * holds the formatted current date and the user name.
     */
    private void moveJobs(boolean today) {
        HyperElementTable table = (HyperElementTable)getTable();
        Collection<JobReviewVO> objects = table.getSelectedObjects();
        if (objects != null && objects.size() > 0) {
            try {
                String userName = ClientContext.getUserName();
                // Read once before the loop, so every moved job gets the same date string in its
                // comment.
                Date newDate = BB2TimeFactory.getBB2Time();
                for (JobReviewVO job : objects) {
                    String jobID = job.getJobID();
                    String[] args = new String[] { SchUtil.getDateString(newDate), userName };
                    String comments = M2Util.getString("JobOverdueReviewUI.ManuallyMovedBy", args); //NOI18N
                    if (today) {
                        SchUtil.moveJobToToday(jobID, comments);
                    } else {
                        SchUtil.moveJobToTomorrow(jobID, comments);
                    }
                    needRefreshParent = true;
                }
            } catch (ServerActionException ex) {
                CommonUI.showException(this, ex);
            }

            refresh();
        }
    }
}
