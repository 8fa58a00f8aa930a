/*
 * Dialog that emails statements to customer contacts and sends one notice per selected contact id
 * on a background thread. The contacts of every statement row passed in are merged into one set
 * and shown in a table. Contacts flagged for accounting mail start out ticked. On Send, the ticked
 * addresses, the sender and the Cc field are checked, and the addresses are grouped by contact id.
 * Each group then becomes a BB2Notice carrying the attachment stored under that id in the files
 * map. A progress bar tracks the server sends, and the dialog closes once every group has been
 * sent.
 */
package bb.gui.acc.ar;

import bb.common.AllStatementsListResult;
import bb.common.BB2AttachFile;
import bb.common.BB2Notice;
import bb.common.CustomerVendorContactVO;
import bb.common.EmployeeCardVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.addr.AddressUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.HRServerActionManager;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.TableLayout;
import bb.gui.swing.renderer.CVAddressRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import calralia.ElementAttribute;

public class AllCustomerStatementEmailUI extends ClientUI {
    /**
     * Attachments keyed by the same id that getSelectedEmails groups addresses under. The
     * constructor replaces this empty map with the caller's map.
     */
    private HashMap<String, BB2AttachFile> filesMap = new HashMap<String, BB2AttachFile>();

    /**
     * Decides only whether the read-only attachment field shows a file name. getBB2Notice adds the
     * map entry whatever this flag is.
     */
    private boolean isHasAttachment = false;

    @SuppressWarnings("serial")
    private HyperElementTable emailtoTable = new HyperElementTable(getAttributes()) {
        // Rebuilds the table from a collection of CustomerVendorContactVO. Each contact is wrapped
        // in a BB2Node whose "select" property starts as its accounting-mail flag. Because the box
        // is cleared first, a refresh drops any ticks the user changed by hand.
        protected void setData(Object data) {
            Iterator iterator = ((Collection) data).iterator();
            getDataBox().clear();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                CustomerVendorContactVO vo = (CustomerVendorContactVO) object;
                BB2Node element = new BB2Node();
                element.setUserObject(vo);
                if (vo.isAccountingMail()) {
                    element.putClientProperty("select", true);
                } else {
                    element.putClientProperty("select", false);
                }
                getDataBox().addElement(element);
            }
        }
    };

    private JLabel lbSubject = new JLabel(AccountingUtil.getString("CustomerStatementEmailUI.Subject"));

    private JTextField txtSubject = new JTextField();

    private JLabel lbCc = new JLabel(AccountingUtil.getString("CustomerStatementEmailUI.Cc"));

    private JTextField txtCc = new JTextField();

    private JLabel lbAttatchment = new JLabel(AccountingUtil.getString("CustomerStatementEmailUI.Attachment"));

    private JTextField txtAttatchment = new DisplayTextField();

    private JLabel lbComments = new JLabel(AccountingUtil.getString("CustomerStatementEmailUI.Comments"));

    private JLabel lbSendFrom = new JLabel(AccountingUtil.getString("CustomerStatementEmailUI.SendFrom"));

    private JTextField txtSendFrom = new JTextField();

    private JTextArea txtComments = new JTextArea(3, 3);

    /**
     * The OK button of this pane is relabelled Send in init, and that button is what starts
     * send_mail.
     */
    private ButtonPane buttonPane =
    ButtonPaneFactory.createButtonPane("help,refresh" + "|" +
            "okWithoutClose,close");

    private JPanel northPane = new JPanel(new BorderLayout());

    private JPanel centerPane = new JPanel(new TableLayout(5, 5));

    private JPanel mainPane = new JPanel(new BorderLayout());

    /**
     * Statement rows. Each node's user object must be an AllStatementsListResult, because
     * getContacts casts it without a check.
     */
    @SuppressWarnings("unchecked")
    private List<BB2Node> data;

    /**
     * Kept hidden until a send starts. Its maximum is then set to the number of contact-id groups,
     * and it advances by one per group.
     */
    private JProgressBar progress = new JProgressBar();

    @SuppressWarnings("unchecked")
    public AllCustomerStatementEmailUI(HashMap<String, BB2AttachFile> filesMap, List<BB2Node> data, boolean isHasAttachment) {
        this.isHasAttachment = isHasAttachment;
        this.filesMap = filesMap;
        this.data = data;
        init();
        ClientUtil.setupWindow(this);
    }

    private void init() {
        setLayout(new BorderLayout());
        add(mainPane);
        setTitle(AccountingUtil.getString("CustomerStatementEmailUI.SendMailToCustomer"));
        progress.setVisible(false);
        progress.setString("0");
        progress.setStringPainted(true);
        progress.setMinimum(0);
        mainPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        mainPane.add(northPane, BorderLayout.NORTH);
        mainPane.add(centerPane);
        JPanel southPane = new JPanel(new BorderLayout());
        southPane.add(progress, BorderLayout.CENTER);
        southPane.add(buttonPane, BorderLayout.SOUTH);
        add(southPane, BorderLayout.SOUTH);
        // Fixes the preferred height of the contact list at 300 pixels and lets the width follow
        // the content.
        @SuppressWarnings("serial")
        JScrollPane scrollPane = new JScrollPane() {
            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                return new Dimension(size.width, 300);
            }
        };
        scrollPane.getViewport().add(emailtoTable);
        northPane.add(new JScrollPane(scrollPane));
        emailtoTable.setEditable(true);

        centerPane.add(lbSendFrom);
        centerPane.add(txtSendFrom);
        centerPane.add(lbSubject);
        centerPane.add(txtSubject);
        centerPane.add(lbCc);
        centerPane.add(txtCc);
        centerPane.add(lbAttatchment);
        centerPane.add(txtAttatchment);
        centerPane.add(lbComments);
        centerPane.add(txtComments);
        // Gives the multi-line comments box the same border as the single-line fields.
        txtComments.setBorder(txtSubject.getBorder());

        buttonPane.getOkButton().setText(AccountingUtil.getString("CustomerStatementEmailUI.Send"));
        buttonPane.getOkButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                send_mail();
            }
        });

        // Loads the defaults and the contact table once the components are in place.
        setData();

        // Refresh rebuilds the table from the same statement rows, which resets every tick to the
        // contact's accounting-mail default.
        buttonPane.getRefreshButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                emailtoTable.installTableData(getContacts());
            }
        });

        ClientUtil.setRequisiteLabel(lbSendFrom);
    }

    /**
     * Defaults the subject, and shows the attachment name only when an attachment exists. Both
     * sender and Cc are prefilled with the logged-in employee's email. If that lookup fails, the
     * error is shown and the dialog still opens with those fields empty.
     */
    private void setData() {
        txtSubject.setText(AccountingUtil.getString("CustomerStatementEmailUI.KCustomerStatement"));
        if (isHasAttachment) {
            txtAttatchment.setText("statement.pdf");
        }
        emailtoTable.installTableData(getContacts());
        try {
            EmployeeCardVO vo = HRServerActionManager.getInstance().getEmployeeSelf();
            if (vo != null) {
                txtSendFrom.setText(vo.getEmail());
                txtCc.setText(vo.getEmail());

            }
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }

    }

    /**
     * Unions the contacts of all statement rows. Because the result is a HashSet, a contact shared
     * by several statements appears once, judged by the VO's equals and hashCode. Row order is not
     * kept.
     */
    @SuppressWarnings("unchecked")
    private HashSet<CustomerVendorContactVO> getContacts() {
        HashSet<CustomerVendorContactVO> contacts = new HashSet<CustomerVendorContactVO>();
        for (Iterator it = data.iterator(); it.hasNext();) {
            BB2Node element = (BB2Node) it.next();
            AllStatementsListResult item = (AllStatementsListResult) element.getUserObject();
            contacts.addAll(item.getContacts());
        }
        return contacts;
    }

    /**
     * Walks the table rows and keeps only rows whose "select" property is Boolean.TRUE. The first
     * ticked contact with an invalid address shows a message and returns null, which cancels the
     * whole send. Addresses are grouped by contact id: two ticked contacts with id C1 and one with
     * C2 give {C1:[a,b], C2:[c]}. If nothing is ticked, the user is told and null is returned.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, ArrayList<String>> getSelectedEmails() {
        HashMap<String, ArrayList<String>> emailsMap = new HashMap<String, ArrayList<String>>();
        for (int i = 0; i < emailtoTable.getRowCount(); i++) {
            if (Boolean.TRUE.equals(emailtoTable.getElementByRowIndex(i).getClientProperty("select"))) {
                CustomerVendorContactVO contact = (CustomerVendorContactVO) emailtoTable.getElementByRowIndex(i)
                        .getUserObject();
                String email = contact.getEmail();
                if (!StringUtil.isValidEmailAddress(email)) {
                    ClientUtil.showMessage(this, "\""
                            + (String) emailtoTable.getElementByRowIndex(i).getClientProperty(
                                    "bb2." + PurchasingUtil.getString("EmailUI.name"))
                            + PurchasingUtil.getString("EmailUI.hasnolegalemailaddress"));
                    return null;
                }
                // Get-or-create the list for this id, then store it back under the same key.
                ArrayList<String> emails = emailsMap.get(contact.getPk().getId());
                if (emails == null) {
                    emails = new ArrayList<String>();
                }
                emails.add(email);
                emailsMap.put(contact.getPk().getId(), emails);
            }
        }
        if (emailsMap.isEmpty()) {
            ClientUtil.showMessage(this, PurchasingUtil.getString("EmailUI.Pleaseselectcontacttosendemail"));
            return null;
        }
        return emailsMap;
    }

    /**
     * Builds the notice for one id, and a reply is requested. Cc comes from the Cc text split on
     * ';', which send_mail has already trimmed and rejoined. The subject is the subject text with
     * the id appended directly, so "Statement" with C1 gives "StatementC1". The host is the
     * client's server and port joined by ':'.
     */
    @SuppressWarnings({ "unchecked" })
    private BB2Notice getBB2Notice(String customerId, ArrayList<String> emails) {
        BB2Notice notice = new BB2Notice();

        notice.setNeedReply(true);
        if (!ClientUtil.isNullObject(txtCc.getText())) {
            notice.setCopyTo(txtCc.getText().split(";"));
        }
        notice.setNoticeText(txtComments.getText());
        notice.setSentTo(emails.toArray(new String[emails.size()]));
        notice.setHostName(ClientContext.getServer() + ":" + ClientContext.getPort());
        notice.setSubject(txtSubject.getText() + customerId);
        notice.setOrderNumber(customerId);
        notice.setSendFrom(txtSendFrom.getText());
        ArrayList<BB2AttachFile> attachFile = new ArrayList<BB2AttachFile>();
        // The attachment list holds exactly one entry, the file stored under this id.
        attachFile.add(filesMap.get(customerId));
        notice.setAttach(attachFile);
        return notice;
    }

    /**
     * Validation runs in this order: selected recipients, then sender, then each Cc entry. Any
     * failure returns before anything is sent.
     */
    private void send_mail() {
        final HashMap<String, ArrayList<String>> mailsMap = getSelectedEmails();
        if (mailsMap == null) {
            return;
        }
        String sendFrom = txtSendFrom.getText();
        if (!StringUtil.isValidEmailAddress(sendFrom, this)) {
            txtSendFrom.requestFocus();
            txtSendFrom.selectAll();
            return;
        }
        String ccEmail = "";
        if (!ClientUtil.isNullObject(txtCc.getText())) {
            String cc = txtCc.getText();
            // Each Cc piece is trimmed and blank pieces are skipped. The first invalid piece moves
            // focus to the Cc field and aborts.
            String[] emails = cc.split(";");
            for (String email : emails) {
                if (!ClientUtil.isNullObject(email.trim())) {
                    if (!StringUtil.isValidEmailAddress(email.trim(), this)) {
                        txtCc.requestFocus();
                        return;
                    }
                    ccEmail = ccEmail + email.trim() + ";";
                }
            }
        }

        if (!ClientUtil.isNullObject(ccEmail)) {
            ccEmail = ccEmail.substring(0, ccEmail.length() - 1);
            txtCc.setText(ccEmail);
        }
        // Send is disabled while the thread runs, so a second click cannot start a parallel batch.
        buttonPane.getOkButton().setEnabled(false);
        progress.setMaximum(mailsMap.size());
        progress.setVisible(true);

        // The server calls run off the event thread so the dialog keeps repainting. Progress text
        // and values are posted back with invokeLater. The counter is copied into the final j
        // because the Runnable can capture only final locals.
        Thread thread = new Thread() {
            public void run() {
                try {
                    Set<String> keys = mailsMap.keySet();
                    int i = 0;
                    for (final String customerId : keys) {
                        i++;
                        final int j = i;
                        ArrayList<String> emails = mailsMap.get(customerId);
                        BB2Notice notice = getBB2Notice(customerId, emails);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progress.setString(AccountingUtil.getString("AllCustomerStatementEmailUI.SendEmailTo",
                                        customerId));
                            }
                        });
                        // A blocking server call, made once per id group. If it throws, the
                        // remaining groups are skipped and the dialog stays open.
                        CompanySettingServerActionManager.getInstance().sendARStatement(notice);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progress.setString(AccountingUtil.getString("AllCustomerStatementEmailUI.SentTo",
                                        customerId));
                                progress.setValue(j);

                            }
                        });
                    }
                    // Posted only after the loop has finished every group, so the dialog closes
                    // after the last progress update.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dispose();
                        }
                    });
                } catch (Exception ex) {
                    ClientUtil.showException(AllCustomerStatementEmailUI.this, ex);
                } finally {
                    progress.setVisible(false);
                    buttonPane.getOkButton().setEnabled(true);
                }
            }
        };
        thread.start();
    }

    /**
     * Defines the contact table columns. The "select" column is Boolean-typed and is the client
     * property that setData seeds and getSelectedEmails reads. The remaining columns use the
     * "bb2." prefix and display-only renderers.
     */
    @SuppressWarnings("unchecked")
    private List<ElementAttribute> getAttributes() {
        List<ElementAttribute> attrs = new ArrayList<ElementAttribute>();
        String prefix = "bb2.";
        attrs.add(HyperElementTable.createClientProperty("select", getI18n("Select"), true, Boolean.class));
        attrs.add(HyperElementTable.createClientProperty(prefix + "pk.id", AddressUtil
                .getString("CustomerVendorAddressInfoVO.ID"), false, new CVAddressRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "name", getI18n("Name"), false, new LeftRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "title", getI18n("Title"), false, new LeftRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "email", getI18n("Email"), false, new LeftRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "soMail", getI18n("SO"), false,
                new BooleanRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "poMail", getI18n("PO"), false,
                new BooleanRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "accountingMail", getI18n("Acc"), false,
                new BooleanRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "Comments", getI18n("Comments"), false,
                new LeftRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "Fax", getI18n("Fax"), false, new LeftRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "Mobile", getI18n("Mobile"), false,
                new LeftRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prefix + "Phone", getI18n("Phone"), false,
                new LeftRenderer()));
        return attrs;
    }

    /**
     * Column titles come from the address bundle under keys prefixed "AddressContactsTable.".
     */
    private String getI18n(String key) {
        return AddressUtil.getString("AddressContactsTable." + key);
    }

}
