/*
 * Shows a dialog with one job's header facts and a table of its recorded times. The constructor
 * builds the layout and loads the full job through SchUtil to get the part description. It fills
 * the other header fields from the element's VO, then loads the time rows with reloadData before
 * the window is set up. reloadData can be called again to read the times into the same table.
 */
package bb.app.m2.sch;

import bb.app.m2.sch.terminal.TimeDetailIDRenderer;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.PartPKPane;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.WCBrowsePane;
import bb.gui.swing.browserpane.WOBrowserPane;
import bb.gui.swing.renderer.EmployeeRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;

/**
 * A dialog to show the time details of a job.
 */
public class JobTimeDetailUI extends ClientUI {
    /**
     * Element the dialog was opened for; its ID picks both the job details and the time rows.
     */
    private JobElement job = null;
    /**
     * Wraps the job fetched from the server; here it supplies only the part description.
     */
    private JobHelper helper = null;
    private HyperElementTable table = new HyperElementTable();
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok"); //NOI18N
    
    public JobTimeDetailUI(JFrame parent, JobElement job) {
        this.job = job;
        // init must run first, because it registers the columns that the rows from reloadData are
        // shown in.
        init();
        reloadData();
        ClientUtil.setupWindow(this);
    }
    
    private void init() {
        setTitle("Job Time Detail"); //NOI18N

        add(buttonPane, BorderLayout.SOUTH);

        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        add(centerPane, BorderLayout.CENTER);
        
        try {
            helper = new JobHelper(SchUtil.getJob(job.getID().toString()));
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
            return;
        }

        JPanel generalPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        generalPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        generalPane.add(new JLabel("Part #:")); //NOI18N
        PartPKPane txtPart = new PartPKPane();
        txtPart.setPK(new PartPK(job.getVO().getPartNumber(), job.getVO().getPartType()));
        generalPane.add(txtPart);
        generalPane.add(new JLabel("Part Description:")); //NOI18N
        DisplayTextField txtPartDesc = new DisplayTextField();
        txtPartDesc.setText(helper.getPartDescription());
        generalPane.add(txtPartDesc);
        generalPane.add(new JLabel("Work Order:")); //NOI18N
        WOBrowserPane txtWo = new WOBrowserPane();
        // Work order and item are shown as one text joined by a dot, e.g. "1234" and "2" give
        // "1234.2".
        txtWo.setText(job.getVO().getWorkOrderNumber() + "." + job.getVO().getWorkOrderItemNumber()); //NOI18N
        generalPane.add(txtWo);
        generalPane.add(new JLabel("Status:")); //NOI18N
        generalPane.add(new DisplayTextField(job.getVO().getWorkOrderStatus()));
        generalPane.add(new JLabel("Due Date:")); //NOI18N
        // The due date is formatted as a date in the client's locale.
        generalPane.add(new DisplayTextField(ClientUtil.getDateLocalString(job.getVO().getDueDate())));
        generalPane.add(new JLabel("Seq #:")); //NOI18N
        generalPane.add(new DisplayTextField(job.getVO().getSeqNumber()));
        generalPane.add(new JLabel("Work Center:")); //NOI18N
        WCBrowsePane txtWc = new WCBrowsePane();
        txtWc.setText(job.getVO().getWorkCenterID());
        generalPane.add(txtWc);
        
        add(generalPane, BorderLayout.NORTH);
        
        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        attributes.add(createColumn("jobID", "Job #", new LeftRenderer(), false)); //NOI18N
        attributes.add(createColumn("iD", "Time #", new CenteredRenderer(), false)); //NOI18N
        attributes.add(createColumn("timeDetailID", "Time Detail #", new TimeDetailIDRenderer(), false)); //NOI18N
        attributes.add(createColumn("employeeID", "Employee #", new EmployeeRenderer(), false)); //NOI18N
        attributes.add(createColumn("employeeName", "Employee Name", new LeftRenderer(), true)); //NOI18N
        attributes.add(createColumn("beginTime", "Start Time", new TimeWithoutTimeZoneRenderer(), false)); //NOI18N
        attributes.add(createColumn("endTime", "Stop Time", new TimeWithoutTimeZoneRenderer(), false)); //NOI18N
        // The time length comes from the row as a string and is right-aligned.
        attributes.add(createColumn("timeClockString", "Time Length", new RightRenderer(), false)); //NOI18N
        attributes.add(createColumn("text:Change Times", "Change Times", new JobTimeDetailUpdateRenderer(), false)); //NOI18N
        table.registerElementClassAttributes(BB2Node.class, attributes);
        table.initExtendColumn();
        
        centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
    }
    
    /**
     * This is public so time edits can reload the table. installTableData takes the collection,
     * one row per time. An error from the server is shown in a dialog.
     */
    public void reloadData() {
        // Any exception is caught here, not only server errors, and when loading fails the table
        // keeps its previous rows.
        try {
            Collection<TimeVO> times = SchUtil.getJobTimes(job.getID().toString());
            table.installTableData(times);
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Uses the same "bb2." prefixing as the other tables in this package; extend lets a column
     * take extra width, and only employee name passes true.
     */
    private ElementAttribute createColumn(String key, String displayName, TableCellRenderer renderer, boolean extend) {
        key = "bb2." + key;
        ElementAttribute attr = HyperElementTable.createClientProperty(key, displayName, false, renderer);
        attr.setExtraWidthAssignable(extend);
        
        return attr;
    }
}
