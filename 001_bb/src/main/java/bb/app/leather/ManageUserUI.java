/*
 * Manages login accounts through SecurityServerActionManager: it lists all users, adds a user with
 * a confirmed password, updates a user's password and comment, and deletes the selected users.
 * Each action builds a modal form, checks the input on the client, makes the server call, and
 * reloads the whole list on success. An update first fetches the full stored user record and the
 * user's current role ids, then sends them back with the new password and comment, so the roles
 * are passed to updateUser unchanged. Server errors are shown through CommonUI.showException.
 */
package bb.app.leather;

import bb.common.BizboxUserListResult;
import bb.common.BizboxUserVO;
import bb.common.RoleListResult;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import calralia.Element;
import calralia.swing.LabelValueLayout;

public class ManageUserUI extends ClientUI
{

    /**
     * Its add, update and delete buttons get their listeners in init.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,editWithoutClose,delete|ok");

    /**
     * Each row's user object is a BizboxUserListResult; update and delete cast the selection to
     * that type.
     */
    private UserTable table = new UserTable();

    public void reloadData()
    {
        try
        {
            // The arguments 0 and Integer.MAX_VALUE ask for the whole range, so every user is
            // listed in one call.
            Collection<BizboxUserListResult> users = SecurityServerActionManager.getInstance().findAllUsers(0, Integer.MAX_VALUE);
            table.installTableData(users);

        } catch (ServerActionException ex)
        {
            // On failure, the table keeps whatever rows it had before.
            CommonUI.showException(this, ex);
        }

    }

    private void init()
    {
        this.add(buttonPane, BorderLayout.SOUTH);
        JPanel pane = new JPanel();
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        pane.setLayout(new BorderLayout());
        pane.add(new JScrollPane(table), BorderLayout.CENTER);
        this.add(pane, BorderLayout.CENTER);
        // Same layout as the other management windows: a 10-pixel inset on the top and sides, and
        // the button row to the south.
        this.setTitle(AppUtil.getString("AppLeatherUI.MenuUserManager"));
        buttonPane.getAddButton().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addUser();
            }
        });
        buttonPane.getUpdateButton().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateUser();
            }
        });
        buttonPane.getDeleteButton().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteUser();
            }
        });
    }

    private void addUser()
    {
        try
        {
            JTextField txtUserName = new JTextField();
            txtUserName.setColumns(20);
            JPasswordField txtPassword1 = new JPasswordField();
            JPasswordField txtPassword2 = new JPasswordField();
            txtUserName.setColumns(20);
            JTextArea txtComment = new JTextArea();
            txtComment.setLineWrap(true);
            // With word wrapping off, long comment lines break at any character; the area shows
            // five rows inside a scroll pane.
            txtComment.setWrapStyleWord(false);
            txtComment.setRows(5);

            JPanel pane = new JPanel(new LabelValueLayout(10, 5, false));
            pane.add(new JLabel(AppUtil.getString("ManageUserUI.UserName")));
            pane.add(txtUserName);
            pane.add(new JLabel(AppUtil.getString("ManageUserUI.Password")));
            pane.add(txtPassword1);
            pane.add(new JLabel(AppUtil.getString("ManageUserUI.ConfirmPassword")));
            pane.add(txtPassword2);
            pane.add(new JLabel(AppUtil.getString("ManageUserUI.Comments")));
            pane.add(new JScrollPane(txtComment));

            ClientUtil.setupWindow(pane);

            int option = JOptionPane.showConfirmDialog(this, pane, AppUtil.getString("ManageUserUI.ConfirmTitle"), JOptionPane.OK_CANCEL_OPTION);
            if (option != JOptionPane.OK_OPTION)
            {
                return;
            }

            String userName = txtUserName.getText();
            // The user name is trimmed, so "  ann " is stored as "ann", and a name of only spaces
            // is rejected.
            userName = userName.trim();
            if (userName.isEmpty())
            {
                CommonUI.showMessage(this, AppUtil.getString("ManageUserUI.UseNameRequired"));
                return;
            }

            String password1 = new String(txtPassword1.getPassword());
            String password2 = new String(txtPassword2.getPassword());
            // The two password fields are compared exactly, without trimming; only equality is
            // checked here, with no length rule.
            if (password1.equals(password2))
            {
                BizboxUserVO vo = new BizboxUserVO();
                vo.setUserName(userName);
                vo.setPassword(password1);
                // The comment is trimmed before it is sent; the password is sent as typed.
                vo.setComment(txtComment.getText().trim());
                SecurityServerActionManager.getInstance().addUser(vo);
                // Runs only after addUser returns; a ServerActionException skips it and goes to
                // the catch block.
                this.reloadData();

            } else
            {
                CommonUI.showMessage(this, AppUtil.getString("ManageUserUI.PasswordNoMatch"));
            }

        } catch (ServerActionException ex)
        {
            CommonUI.showException(this, ex);
        }
    }

    private void updateUser()
    {
        // Acts only when exactly one row is selected; otherwise the method does nothing.
        if (table.getSelectedRowCount() == 1)
        {
            BizboxUserListResult vo = (BizboxUserListResult) table.getDataBox().getSelectionModel().lastElement().getUserObject();
            try
            {
                // The name is only displayed; it is never read back, and the update below uses the
                // name from the selected row.
                DisplayTextField txtUserName = new DisplayTextField();
                txtUserName.setColumns(20);
                txtUserName.setText(vo.getUserName());
                // The password fields start empty, while the comment is filled in from the
                // selected row.
                JPasswordField txtPassword1 = new JPasswordField();
                JPasswordField txtPassword2 = new JPasswordField();
                JTextArea txtComment = new JTextArea();
                txtComment.setText(vo.getComment());
                txtComment.setLineWrap(true);
                txtComment.setWrapStyleWord(false);
                txtComment.setRows(5);

                JPanel pane = new JPanel(new LabelValueLayout(10, 5, false));
                pane.add(new JLabel(AppUtil.getString("ManageUserUI.UserName")));
                pane.add(txtUserName);
                pane.add(new JLabel(AppUtil.getString("ManageUserUI.Password")));
                pane.add(txtPassword1);
                pane.add(new JLabel(AppUtil.getString("ManageUserUI.ConfirmPassword")));
                pane.add(txtPassword2);
                pane.add(new JLabel(AppUtil.getString("ManageUserUI.Comments")));
                pane.add(new JScrollPane(txtComment));

                ClientUtil.setupWindow(pane);

                int option = JOptionPane.showConfirmDialog(this, pane, AppUtil.getString("ManageUserUI.UpdateConfirmTitle"), JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.OK_OPTION)
                {
                    return;
                }

                String password1 = new String(txtPassword1.getPassword());
                String password2 = new String(txtPassword2.getPassword());
                if (password1.equals(password2))
                {
                    // The full stored record is loaded by its key, so fields not on this form are
                    // sent back as they were loaded.
                    BizboxUserVO userVO = SecurityServerActionManager.getInstance().getUserByPk(vo.getUserName());
                    Collection<RoleListResult> myRoles = SecurityServerActionManager.getInstance()
                            .findRolesByUser(vo.getUserName(), ClientContext.getLanguageCode(), 0, Integer.MAX_VALUE);
                    // The role ids are copied in iteration order into an array sized to the
                    // collection; for example, two roles give roles[0] and roles[1], so updateUser
                    // receives the user's current role set.
                    String[] roles = new String[myRoles.size()];
                    Iterator<RoleListResult> it = myRoles.iterator();
                    int i = 0;
                    while (it.hasNext())
                    {
                        RoleListResult result = it.next();
                        roles[i] = result.getRoleId();
                        i++;
                    }

                    // The password is set from the fields on every update, so it becomes whatever
                    // was typed identically into both fields.
                    userVO.setPassword(password1);
                    userVO.setComment(txtComment.getText().trim());
                    SecurityServerActionManager.getInstance().updateUser(userVO, roles);
                    this.reloadData();

                } else
                {
                    CommonUI.showMessage(this, AppUtil.getString("ManageUserUI.PasswordNoMatch"));
                }

            } catch (ServerActionException ex)
            {
                CommonUI.showException(this, ex);
            }
        }
    }

    private void deleteUser()
    {
        // The confirmation comes before the selection check; with nothing selected, the user is
        // asked and then nothing happens.
        int option = CommonUI.showWarningConfirm(this, AppUtil.getString("ManageUserUI.DeleteConfirm"), 0);
        if (option != JOptionPane.YES_OPTION || table.getSelectedRowCount() <= 0)
        {
            return;
        }

        Collection<Element> elements = table.getDataBox().getSelectionModel().getAllSelectedElement();
        // Users are deleted one by one by user name; a failure is reported and the loop continues,
        // and the list is reloaded once at the end.
        for (Element element : elements)
        {
            BizboxUserListResult vo = (BizboxUserListResult) element.getUserObject();
            try
            {
                SecurityServerActionManager.getInstance().deleteUser(vo.getUserName());
            } catch (ServerActionException ex)
            {
                CommonUI.showException(this, ex);
            }
        }
        this.reloadData();
    }

    public ManageUserUI()
    {
        init();
        ClientUtil.setupWindow(this);
        this.reloadData();
    }
}
