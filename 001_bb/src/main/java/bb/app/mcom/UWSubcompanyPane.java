/*
 * Lets a user view and edit one subcompany's record in an update wizard step, working on the
 * SubCompanyVO passed to the constructor. The constructor lays out label/value pairs and then
 * calls afterActive, which copies the VO into the fields. beforeLeave trims all text fields, then
 * checks them in a fixed order and stops at the first failure, focusing the field in most cases.
 * beforeFinish writes every field back into the same VO in place, so the caller sees the edits.
 * beforeFinish parses the percent without catching NumberFormatException, so it should only run
 * after beforeLeave has accepted the input.
 */
package bb.app.mcom;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.acc.AccountingUtil;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.UpdateStep;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import calralia.swing.LabelValueLayout;

public class UWSubcompanyPane extends JPanel implements UpdateStep {

    private DisplayTextField txtID = new DisplayTextField();
    private JTextField txtName = new JTextField();
    private JTextField txtIpAddress = new JTextField();
    private JTextField txtPort = new JTextField();
    private JTextField txtSystem = new JTextField();
    private JTextField txtGroup = new JTextField();
    /**
     * The "100" default never shows, because the constructor's afterActive call overwrites it with
     * the VO's stored percent.
     */
    private JTextField txtOwershipPercent = new JTextField("100");
    private JTextField txtLocation = new JTextField();
    private JTextField txtUser = new JTextField();
    private JTextField txtContactPerson = new JTextField();
    private JPasswordField txtPassword = new JPasswordField();
    private JTextArea txtComments = new JTextArea();

    /**
     * The VO is not copied: afterActive reads it and beforeFinish mutates it, so the caller's
     * object carries the edited values.
     */
    private SubCompanyVO vo = null;

    public UWSubcompanyPane(SubCompanyVO vo) {
        this.vo = vo;
        // addLine always adds two children, label then value, so children reach this layout in
        // alternating label/value order.
        setLayout(new LabelValueLayout());
        addLine(false, AccountingUtil.getString("AddCompanyPane.ID"), txtID);
        addLine(true, "Name:", txtName);
        // The "%" suffix makes addLine wrap the field in a panel with the suffix label on its east
        // side.
        addLine(true, AccountingUtil.getString("AddCompanyPane.Percent"),txtOwershipPercent,"%");
        addLine(false, AccountingUtil.getString("AddCompanyPane.Group"), txtGroup);
        addSeparator();
        addLine(true, AccountingUtil.getString("AddCompanyPane.IP"), txtIpAddress);
        addLine(true, AccountingUtil.getString("AddCompanyPane.Port"), txtPort);
        addLine(true, AccountingUtil.getString("AddCompanyPane.System"), txtSystem);
        addLine(true, AccountingUtil.getString("AddCompanyPane.User"), txtUser);
        addLine(false, AccountingUtil.getString("AddCompanyPane.Pwd"), txtPassword);
        addLine(false, AccountingUtil.getString("AddCompanyPane.Location"), txtLocation);
        addLine(false, AccountingUtil.getString("AddCompanyPane.Contact"), txtContactPerson);
        addSeparator();
        txtComments.setRows(4);
        txtComments.setLineWrap(true);
        addLine(false, AccountingUtil.getString("AddCompanyPane.Description"), new JScrollPane(txtComments));

        // Runs once here so the fields show the VO's current values as soon as the pane is built.
        afterActive();
    }

    /**
     * An empty label paired with a blank 400x20 label gives vertical space while keeping the
     * label/value alternation intact.
     */
    private void addSeparator() {
        JLabel lblSeparator = new JLabel();
        lblSeparator.setPreferredSize(new Dimension(400, 20));
        addLine(false, "", lblSeparator);
    }

    private void addLine(boolean requisite, String label, JComponent com) {
        addLine(requisite, label, com, null);
    }

    /**
     * A true requisite flag makes ClientUtil mark the label as required. A null or empty suffix
     * adds the component directly, without a wrapper panel.
     */
    private void addLine(boolean requisite, String label, JComponent com, String suffix) {
        JLabel lblLabel = new JLabel(label);
        if (requisite) {
            ClientUtil.setRequisiteLabel(lblLabel);
        }
        this.add(lblLabel);
        if (suffix != null && suffix.length() > 0) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(com, BorderLayout.CENTER);
            panel.add(new JLabel(suffix), BorderLayout.EAST);
            this.add(panel);
        } else {
            this.add(com);
        }
    }

    /**
     * Loads every field from the VO, including the password. The percent is turned into text by
     * string concatenation.
     */
    public void afterActive() {
        txtContactPerson.setText(vo.getContactPerson());
        txtComments.setText(vo.getComments());
        txtGroup.setText(vo.getGroup());
        txtID.setText(vo.getID());
        txtName.setText(vo.getName());
        txtIpAddress.setText(vo.getIpAddress());
        txtPort.setText(vo.getPort());
        txtLocation.setText(vo.getServerLocation());
        txtOwershipPercent.setText(vo.getOwnershipPercent()+"");
        txtPassword.setText(vo.getPassword());
        txtSystem.setText(vo.getSystem());
        txtUser.setText(vo.getUserName());
    }

    /**
     * Copies the field text back into the VO and always returns true. Float.valueOf throws on text
     * such as "abc", so this depends on beforeLeave having accepted the percent.
     */
    public boolean beforeFinish() {
        // getPassword returns a char array, so it is turned into a String before it goes into the
        // VO.
        vo.setPassword(new String(txtPassword.getPassword()));
        vo.setUserName(txtUser.getText());
        vo.setID(txtID.getText());
        vo.setName(txtName.getText());
        vo.setContactPerson(txtContactPerson.getText());
        vo.setComments(txtComments.getText());
        vo.setGroup(txtGroup.getText());
        vo.setIpAddress(txtIpAddress.getText());
        vo.setPort(txtPort.getText());
        vo.setOwnershipPercent(Float.valueOf(txtOwershipPercent.getText()));
        vo.setServerLocation(txtLocation.getText());
        vo.setSystem(txtSystem.getText());
        return true;
    }

    public void doHelp() {
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isFinishable() {
        return true;
    }

    /**
     * Returns false at the first failing check, after showing a message. Password, group,
     * location, contact and comments are never required.
     */
    public boolean beforeLeave() {
        // Trimming first means a field holding only spaces counts as empty in the length checks
        // below.
        ClientUtil.trimWindowTextFields(this);
        if (txtName.getText().length() == 0) {
            CommonUI.showInputRequied(this, "Name");
            txtName.requestFocus();
            return false;
        }
        try {
            float p = Float.valueOf(txtOwershipPercent.getText());
            // The accepted range is above 0 up to 100. For example, 0 and 100.5 are rejected and
            // 0.5 and 100 pass.
            if (p <= 0 || p > 100) {
                CommonUI.showMessage(this, AccountingUtil.getString("AddCompanyPane.InvalidPercentRange"));
                return false;
            }
        } catch (NumberFormatException ex) {
            CommonUI.showMessage(this, AccountingUtil.getString("AddCompanyPane.InvalidOwnershipPercentInput"));
            txtOwershipPercent.requestFocus();
            return false;
        }
        if (txtIpAddress.getText().length() == 0) {
            CommonUI.showInputRequied(this, AccountingUtil.getString("AddCompanyPane.CheckIP"));
            txtIpAddress.requestFocus();
            return false;
        }
        if (txtPort.getText().length() == 0) {
            CommonUI.showInputRequied(this, AccountingUtil.getString("AddCompanyPane.CheckPort"));
            txtPort.requestFocus();
            return false;
        }
        try {
            // The parsed value is discarded; only the syntax is checked. "8080" passes, "80a"
            // fails.
            Integer.valueOf(txtPort.getText());
        } catch (NumberFormatException ex) {
            CommonUI.showMessage(this, AccountingUtil.getString("AddCompanyPane.PortShouldInteger"));
            txtPort.requestFocus();
            return false;
        }
        if (txtSystem.getText().length() == 0) {
            CommonUI.showInputRequied(this, AccountingUtil.getString("AddCompanyPane.CheckSystem"));
            txtSystem.requestFocus();
            return false;
        }

        if (txtUser.getText().length() == 0) {
            CommonUI.showInputRequied(this, AccountingUtil.getString("AddCompanyPane.CheckUser"));
            txtUser.requestFocus();
            return false;
        }
        return true;
    }

}
