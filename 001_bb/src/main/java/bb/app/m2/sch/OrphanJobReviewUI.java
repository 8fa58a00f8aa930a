/*
 * Lists orphan jobs in a table and lets the user move the selected one onto a work center in the
 * worksheet given to the constructor. The Fix button is enabled only while exactly one row is
 * selected; fixJob then shows a modal list of WorkCenterElement entries from the worksheet network
 * whose group ID matches the job's scheduled work center ID. On OK with one center chosen, the job
 * is placed in that center's day element for its scheduled date, added to the worksheet network,
 * laid out, given the new work center ID and removed from the table. setData fills the table.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.Generator;
import calralia.VisibleFilter;
import calralia.list.TList;

public class OrphanJobReviewUI
    extends ClientUI
{
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");
    private JobTable table = new JobTable();
    private AppWorksheetUI sheetUI = null;

    public OrphanJobReviewUI(AppWorksheetUI sheetUI) {
        super();

        this.sheetUI = sheetUI;

        init();

        ClientUtil.setupWindow(this);
    }

    private void init() {
        setTitle("Orphan Jobs Review");
        setLayout(new BorderLayout());
        add(buttonPane, BorderLayout.SOUTH);

        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        centerPane.add(new JScrollPane(table));
        add(centerPane, BorderLayout.CENTER);

        BB2UIButton btnFix = new BB2UIButton("Fix selected job");
        buttonPane.getLeftButtonPane().add(btnFix);
        btnFix.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fixJob();
            }
        });

        table.getDataBox().getSelectionModel().addDataBoxSelectionListener(new
                DataBoxSelectionListener() {
            public void selectionChanged(DataBoxSelectionEvent e) {
                // This keeps fixJob's use of lastElement on a single, known row.
                btnFix.setEnabled(e.getBoxSelectionModel().size() == 1);
            }
        });

        // Starts disabled because nothing is selected when the view opens.
        btnFix.setEnabled(false);
    }

    private void fixJob() {
        // The selected row's user object is the JobElement that gets moved; the row itself is
        // removed at the end.
        JobElement job = (JobElement)table.getDataBox().getSelectionModel().
                         lastElement().getUserObject();
        final String currentScheduledWC = job.getScheduledWorkCenterID();

        // The list is built on the worksheet network's own data box, so its entries are the
        // worksheet's WorkCenterElement objects and the filter below hides all other elements.
        TList list = new TList(sheetUI.getNetwork().getDataBox());
        list.addVisibleFilter(new VisibleFilter() {
            public boolean isVisible(Element element) {
                if (element instanceof WorkCenterElement) {
                    WorkCenterElement wcElement = (WorkCenterElement)element;
                    String wcg = wcElement.getWorkCenterVO().
                                 getWorkCenterGroupId();
                    // The job's scheduled ID is compared, ignoring case, with each work center's
                    // group ID, so the list shows only the centers in that group; centers without a
                    // group never match.
                    return wcg != null && wcg.equalsIgnoreCase(currentScheduledWC);
                }

                return false;
            }
        });

        list.setIconVisible(false);
        // single selection
        list.setSelectionMode(0);
        list.setElementLabelGenerator(new Generator() {
            public Object generate(Object element) {
                // Entries are labeled with the upper-cased work center ID.
                return ( (WorkCenterElement)element).getWorkCenterVO().
                        getWorkCenterId().toUpperCase();
            }
        });

        Object[] message = {
                           "Select new work center for this job:",
                           new JScrollPane(list)};

        int option = JOptionPane.showConfirmDialog(this, message, "Fix Job",
                                                   JOptionPane.OK_CANCEL_OPTION);

        if (option == JOptionPane.OK_OPTION) {
            // Cancel, closing the dialog, or OK with nothing chosen leaves the job and the table
            // unchanged.
            if (list.getDataBox().getSelectionModel().size() == 1) {
                WorkCenterElement wcElement = (WorkCenterElement)list.
                        getDataBox().getSelectionModel().lastElement();
                String newWcID = wcElement.getWorkCenterVO().getWorkCenterId();

                Date scheduledDate = job.getScheduledDate();
                // The target day is found from the job's existing scheduled date and the newly
                // chosen work center ID.
                DateElement scheduledDateElement = sheetUI.getDateElement(
                        scheduledDate);
                DayElement scheduledDayElement = sheetUI.getDayElement(newWcID,
                        scheduledDateElement);

                scheduledDayElement.addJobElement(job);
                sheetUI.getNetwork().getDataBox().addElement(job);
                scheduledDayElement.layoutJobElements();
                // The job's stored work center ID is updated only after it has been laid out in
                // its new day.
                job.setScheduledWorkCenterID(newWcID);

                table.getDataBox().removeElement(table.getDataBox().
                                                 getSelectionModel().lastElement());
            }
        }
    }

    public void setData(Collection<JobElement> jobs) {
        table.installTableData(jobs);
    }

}
