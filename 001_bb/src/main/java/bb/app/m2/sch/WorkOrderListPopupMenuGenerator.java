/*
 * Builds the right-click menu for the work order list from the pane's current selection. With
 * nothing selected it offers to clear all picks or to cancel all schedules. With one work order
 * item selected it offers its work order and its properties, followed by cancel and finish for a
 * scheduled item or the schedule dialog for an unscheduled one. Every action calls back into the
 * pane or the main UI it returns.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import calralia.Element;
import calralia.PopupMenuGenerator;
import calralia.TView;

public class WorkOrderListPopupMenuGenerator implements PopupMenuGenerator {

    /**
     * Set once in the constructor; it is both the source of the selection and the target of every
     * action.
     */
    private WorkOrderListPane pane = null;

    public WorkOrderListPopupMenuGenerator(WorkOrderListPane pane) {
        this.pane = pane;
    }

    public JPopupMenu generate(TView view, MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        // The two list-wide actions appear only when nothing is selected.
        if (pane.getNetwork().getDataBox().getSelectionModel().size() == 0) {
            JMenuItem item = new JMenuItem();
            item.setText("Clear All Picked");
            item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    pane.unpickAllWorkOrderItems();
                }
            });
            menu.add(item);

            item = new JMenuItem();
            item.setText("Cancel All Schedule");
            item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    pane.cancelAllWorkOrderItemJobs();
                }
            });
            menu.add(item);
        }
        // With exactly one selected element, lastElement is that element.
        if (pane.getNetwork().getDataBox().getSelectionModel().size() == 1) {
            JMenuItem item = new JMenuItem();
            final Element element = pane.getNetwork().getDataBox().getSelectionModel().lastElement();
            // A single selection that is not a work order item, such as the progress title, adds
            // nothing.
            if (element instanceof WorkOrderItemElement) {
                final WorkOrderItemElement woElement = (WorkOrderItemElement) element;
                item.setText("Go to Work Order");
                item.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
                        String woNumber = pk.getWorkOrderNumber();
                        // Opens the work order by its number alone; the item number is not passed.
                        WorkOrderActionManager.showWorkOrder(pane, woNumber);
                    }
                });
                menu.add(item);
                item = new JMenuItem();
                item.setText("Work Order Properties");
                item.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        ElementPropertyDialog ui = new ElementPropertyDialog(woElement);
                        ui.setVisible(true);
                    }
                });
                menu.add(item);
                // The scheduled flag decides which actions follow the separator.
                if (woElement.isScheduled()) {
                    menu.addSeparator();
                    item = new JMenuItem();
                    item.setText("Cancel Schedule");
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            pane.cancelWorkOrderItemJobs(woElement);
                        }
                    });
                    menu.add(item);
                    item = new JMenuItem();
                    item.setText("Finish Scheduling");
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // This only sets the scheduled flag on the item.
                            pane.finishSchedule(woElement);
                        }
                    });
                    menu.add(item);
                } else {
                    menu.addSeparator();
                    item = new JMenuItem();
                    item.setText("Schedule this...");
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            pane.getMainUI().getSeqChartPane().getAutoScheduler().showScheduleDialog(false);
                        }
                    });
                    menu.add(item);
                }
            }
        }
        // Returns null instead of an empty menu, as happens when two or more elements are
        // selected.
        return menu.getComponentCount() > 0 ? menu : null;
    }
}
