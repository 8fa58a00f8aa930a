/*
 * Builds a modal, read-only property sheet, owned by the main window, for one scheduling object.
 * The constructor lays out the panes first and then tests the object against WorkCenterVO,
 * AppBaseVO and WorkOrderItemElement in turn. Each matching test adds its own title, label/value
 * rows and description, and an object that matches none leaves the dialog empty. Rows go into a
 * label/value grid at the top, the description goes into a wrapping text area that fills the rest,
 * and an OK button pane sits at the bottom.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.swing.ButtonPaneFactory;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import calralia.CalraLiaUtil;
import calralia.swing.LabelValueLayout;

public class ElementPropertyDialog extends JDialog {

    private JPanel centerPane = new JPanel();

    private JLabel lbTitle = new JLabel();

    /**
     * Label/value grid; each property adds a label followed by its value component, so components
     * are added in pairs.
     */
    private JPanel mainPane = new JPanel(new LabelValueLayout(10, 2, false));

    private JTextArea txtDescription = createDescription();

    public ElementPropertyDialog(Object vo) {
        super(MainUI.getInstance(), true);
        // The panes must exist before the show methods add rows to them.
        init();
        if (vo instanceof WorkCenterVO) {
            showWorkCenterProperty((WorkCenterVO) vo);
        }

        // The checks are independent rather than else-if, so an object of more than one of these
        // types gets rows from each.
        if (vo instanceof AppBaseVO) {
            showSequenceProperty((AppBaseVO) vo);
        }

        if (vo instanceof WorkOrderItemElement) {
            showWorkOrderItemProperty((WorkOrderItemElement) vo);
        }

        ClientUtil.setupWindow(this);
        CalraLiaUtil.centerWindow(this);
    }

    private void init() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(600, 400);

        this.add(centerPane, BorderLayout.CENTER);

        centerPane.setLayout(new BorderLayout());
        centerPane.add(mainPane, BorderLayout.NORTH);
        centerPane.add(txtDescription, BorderLayout.CENTER);

        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        lbTitle.setHorizontalAlignment(JLabel.CENTER);
        lbTitle.setForeground(Color.cyan.darker());

        this.add(ButtonPaneFactory.createButtonPane("|ok"), BorderLayout.SOUTH);
    }

    /**
     * Null values show as an empty field and others use toString. Two-argument calls with a String
     * value also land here, since the other overload needs the multiline flag.
     */
    private void addStringProperty(String name, Object value) {
        String valueString = "";
        if (value != null) {
            valueString = value.toString();
        }
        addStringProperty(name, valueString, false);
    }

    private void setDescription(String description) {
        txtDescription.setText(description);
    }

    /**
     * Both name and value are trimmed, so neither may be null. Each call appends one label and one
     * read-only field with the label's background and an underline border; the two-argument
     * overload always passes multiline false.
     */
    private void addStringProperty(String name, String value, boolean multiline) {
        name = name.trim();
        value = value.trim();

        JLabel label = new JLabel();
        label.setText(name);
        mainPane.add(label);

        JTextComponent txtComponent = null;

        if (multiline) {
            txtComponent = new JTextArea();
            ((JTextArea) txtComponent).setLineWrap(true);
            ((JTextArea) txtComponent).setWrapStyleWord(false);
        } else {
            txtComponent = new JTextField();
        }

        txtComponent.setText(value.toString());
        txtComponent.setEditable(false);
        txtComponent.setBackground(label.getBackground());
        txtComponent.setBorder(new UnderlineBorder());
        mainPane.add(txtComponent);
    }

    private void showWorkOrderItemProperty(WorkOrderItemElement woElement) {
        if (woElement != null) {
            WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
            // The title is the order number, a dot and the item number, e.g. 1001.2.
            setTitle(pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber());

            // String concatenation shows a null part number or type as the text null.
            addStringProperty("Part:", woElement.getPartNumber() + ", " + woElement.getPartType());

            addStringProperty("Quantity:", woElement.getQuantity().toString());

            addStringProperty("Due Date:", ClientUtil.getDateLocalString(woElement.getDueDate()));

            setDescription(woElement.getPartDescription());
        }
    }

    private void showSequenceProperty(AppBaseVO vo) {
        if (vo != null) {
            String title = vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber();
            // Sequences add their number after the item, e.g. 1001.2 - #30.
            title += " - #" + vo.getSeqNumber();

            setTitle(title);

            addStringProperty("Part #:", vo.getPartNumber() + ", " + vo.getPartType());

            addStringProperty("Description:", vo.getPartDescription());

            // Quantity, run time and setup time are passed as objects, so null values become empty
            // fields.
            addStringProperty("Quantity:", vo.getQuantity());

            addStringProperty("Due Date:", ClientUtil.getDateLocalString(vo.getDueDate()));

            addStringProperty("Work Center:", vo.getWorkCenterID());

            addStringProperty("Run Time:", vo.getRunTime());

            addStringProperty("Setup Time:", vo.getSetupTime());

            setDescription(vo.getSeqDescription());
        }
    }

    private void showWorkCenterProperty(WorkCenterVO vo) {
        if (vo != null) {
            setTitle(vo.getWorkCenterId());

            addStringProperty("Department:", vo.getDepartment());

            addStringProperty("Parent #:", vo.getWorkCenterGroupId());

            addStringProperty("Type:", vo.getWorkCenterType());

            // These values must be non-null, since toString is called on them directly.
            addStringProperty("Days per Week:", vo.getDaysPerWeek().toString());

            addStringProperty("Performance:", vo.getMachinePerformance().toString());

            setDescription(vo.getDescription());
        }
    }

    /**
     * Runs from the field initializer, before the constructor body; the background is copied from
     * a fresh JLabel so the area matches the rows.
     */
    private JTextArea createDescription() {
        JTextArea txtComponent = new JTextArea();
        txtComponent.setLineWrap(true);
        txtComponent.setWrapStyleWord(false);
        txtComponent.setEditable(false);
        txtComponent.setBackground(new JLabel().getBackground());
        txtComponent.setBorder(new UnderlineBorder());
        return txtComponent;
    }

}
