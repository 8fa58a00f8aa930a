/*
 * Sets up columns for a job table. The constructor registers sixteen columns for BB2Node rows,
 * each a property path prefixed "bb2." with a fixed English title and its own renderer. Paths that
 * start with "vO." read fields through the job's VO, the way JobTimeDetailUI reads them with
 * getVO(). Only the description and comments columns are flagged to take extra width.
 */
package bb.app.m2.sch;

import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberWithoutTailZeroRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

/**
 * Data table for jobs.
 */
public class JobTable extends HyperElementTable {
    public JobTable() {
        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        attributes.add(createElementAttribute("scheduledDate", "Date", new DateRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("scheduledWorkCenterID", "WC", new WCRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("vO.workOrderNumber", "WO", new WCRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("vO.workOrderItemNumber", "Item", new LeftRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("vO.seqNumber", "Seq", new CenteredRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("vO.quantity", "Qty", new LeftRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("vO.partNumber", "Part #", new LeftRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("vO.partType", "Type", new CenteredRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("vO.partDescription", "Description", new LeftRenderer(), true)); //NOI18N
        // Both time columns are in minutes, per their titles, and use a renderer that drops
        // trailing zeros.
        attributes.add(createElementAttribute("jobTime", "Time Scheduled (min)", new NumberWithoutTailZeroRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("usedTime", "Time Used (min)", new NumberWithoutTailZeroRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("scheduledState", "Sch State", new ScheduleStateRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("operateState", "Op State", new OperateStateRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("lastBeginEmployeeID", "Employee #", new EmployeeRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("lastBeginEmployeeName", "Employee Name", new LeftRenderer(), false)); //NOI18N
        attributes.add(createElementAttribute("comments", "Comments", new LeftRenderer(), true)); //NOI18N
        this.registerElementClassAttributes(BB2Node.class, attributes);
        // Runs after the attributes are registered, as the other tables in this package do.
        this.initExtendColumn();       
    }
    
    /**
     * Unlike the review UI's helper, this passes the renderer instance itself to
     * createClientProperty; expend lets the column take extra width.
     */
    private ElementAttribute createElementAttribute(String key,
                                                    String title,
                                                    DefaultTableCellRenderer renderer,
                                                    boolean expend) {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer); //NOI18N
        att.setExtraWidthAssignable(expend);

        return att;
    }
}
