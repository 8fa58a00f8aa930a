/*
 * Manages per-user permissions, each tied to an order type, shown in a UserPermissionTable that
 * loads its own data. Adding means picking a user and filling a UserPermissionAddTable; if that
 * user already has permissions and the user confirms, the existing entry is deleted before each
 * row from the dialog is added. Editing opens the same kind of table for the selected user, then
 * updates each row that already exists for that user and order type and adds the others. Deleting
 * removes each selected user and order type pair. Every successful path ends with reloadData.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calralia.Element;

public class ManageUserPermissionUI extends ClientUI
{

    /**
     * Its add, update and delete buttons are wired to the three actions in init.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,editWithoutClose,delete|ok");

    private UserPermissionTable table;

    public ManageUserPermissionUI()
    {
        // Created before init, because init puts the table into the scroll pane.
        table = new UserPermissionTable(null);

        init();
        this.reloadData();
        ClientUtil.setupWindow(this);
    }

    private void init()
    {
        this.add(buttonPane, BorderLayout.SOUTH);

        JPanel pane = new JPanel();
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        pane.setLayout(new BorderLayout());
        pane.add(new JScrollPane(table), BorderLayout.CENTER);

        this.add(pane, BorderLayout.CENTER);

        this.setTitle(AppUtil.getString("AppLeatherUI.MenuPermissionManager"));

        buttonPane.getAddButton().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                addUserPermission();
            }
        });

        buttonPane.getUpdateButton().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateUserPermission();
            }
        });

        buttonPane.getDeleteButton().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteUserPermission();
            }
        });
    }

    private void addUserPermission()
    {
        try
        {
            final UserComboBox cbUserName = new UserComboBox();
            // This local table hides the field of the same name, so inside this method `table` is
            // the dialog's entry table, not the list shown in the window.
            final UserPermissionAddTable table = new UserPermissionAddTable(null);

            JPanel userNamePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            userNamePane.add(new JLabel(ClientUtil.getRequisiteLabelString(AppUtil.getString("ManageUserPermissionUI.UserName"))));
            // A two-space label is used as the gap between the caption and the combo box.
            userNamePane.add(new JLabel("  "));
            userNamePane.add(cbUserName);

            JPanel messagePane = new JPanel(new BorderLayout(0, 10));
            messagePane.add(userNamePane, BorderLayout.NORTH);
            messagePane.add(new JScrollPane(table), BorderLayout.CENTER);
            // Fixes the dialog body at 500x300; the edit dialog uses 600x300.
            messagePane.setPreferredSize(new Dimension(500, 300));

            ClientUtil.setupWindow(messagePane);

            int option = JOptionPane.showConfirmDialog(this, messagePane, AppUtil.getString("ManageUserPermissionUI.AddUserPermission"), JOptionPane.OK_CANCEL_OPTION);

            if (option != JOptionPane.OK_OPTION)
            {
                return;
            }

            String username = cbUserName.getSelectedUser();
            // A missing selection or a blank user name is rejected with a message before anything
            // is sent to the server.
            if (username == null || username.trim().isEmpty())
            {
                CommonUI.showMessage(this, AppUtil.getString("ManageUserPermissionUI.UserNameRequired"));
                return;
            }

            boolean exist = false;
            // If the user already has permissions, the user is asked to confirm, with a message
            // that names the user; cancelling leaves the existing permissions as they are.
            if (AppUtil.isUserPermissionExist(username))
            {
                String message = AppUtil.getString("ManageUserPermissionUI.ConfirmMessage", username);
                option = JOptionPane.showConfirmDialog(this, message, AppUtil.getString("ManageUserPermissionUI.Confirm"),
                        JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.OK_OPTION)
                {
                    return;
                } else
                {
                    exist = true;
                }
            }

            if (exist)
            {
                // After confirmation, the existing entry is deleted by user name with a null order
                // type, before the dialog's rows are added.
                AppUtil.deleteUserPermission(username, null);
            }

            // Every row in the dialog table is saved, not just the selected rows, and each is
            // stamped with the chosen user name first. A failing add jumps to the catch block,
            // which skips the remaining rows and the reload.
            Iterator<Element> it = table.getDataBox().iterator();
            while (it.hasNext())
            {
                Element element = it.next();
                UserPermissionVO vo = (UserPermissionVO) element.getUserObject();
                vo.setUserName(username);
                AppUtil.addUserPermission(vo);
            }

            this.reloadData();

        } catch (ServerActionException ex)
        {
            CommonUI.showException(this, ex);
        }
    }

    private void reloadData()
    {
        // Loading is delegated to the table's own method.
        table.realoadData();
    }

    /**
     * Acts only when exactly one row is selected; the user name for all saves comes from that row,
     * not from the display field.
     */
    private void updateUserPermission()
    {
        if (table.getSelectedRowCount() != 1)
        {
            return;
        } else
        {
            UserPermissionVO vo = (UserPermissionVO) table.getDataBox().getSelectionModel().lastElement().getUserObject();
            String username = vo.getUserName();
            try
            {
                DisplayTextField txtUserName = new DisplayTextField(username);
                txtUserName.setColumns(20);

                // Like in the add dialog, this local table hides the field; here it is built for
                // the selected user.
                final UserPermissionAddTable table = new UserPermissionAddTable(username);

                JPanel userNamePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                userNamePane.add(new JLabel(ClientUtil.getRequisiteLabelString(AppUtil.getString("ManageUserPermissionUI.UserName"))));
                userNamePane.add(new JLabel("  "));
                userNamePane.add(txtUserName);

                JPanel messagePane = new JPanel(new BorderLayout(0, 10));
                messagePane.add(userNamePane, BorderLayout.NORTH);
                messagePane.add(new JScrollPane(table), BorderLayout.CENTER);
                messagePane.setPreferredSize(new Dimension(600, 300));

                ClientUtil.setupWindow(messagePane);

                int option = JOptionPane.showConfirmDialog(this, messagePane, AppUtil.getString("ManageUserPermissionUI.UpdateUserPermission"), JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.OK_OPTION)
                {
                    return;
                }

                Iterator<Element> it = table.getDataBox().iterator();
                while (it.hasNext())
                {
                    Element element = it.next();
                    UserPermissionVO permission = (UserPermissionVO) element.getUserObject();
                    permission.setUserName(username);
                    // Uses the user and order type pair to choose between update and add.
                    // Permissions that are not in the dialog table are not touched by this loop.
                    if (AppUtil.isUserPermissionExist(permission.getUserName(), permission.getOrderTypeID()))
                    {
                        AppUtil.updateUserPermission(permission);
                    } else
                    {
                        AppUtil.addUserPermission(permission);
                    }
                }

                // Skipped if any save throws, because the catch block lies outside the loop.
                this.reloadData();

            } catch (ServerActionException ex)
            {
                CommonUI.showException(this, ex);
            }
        }
    }

    private void deleteUserPermission()
    {
        int option = CommonUI.showWarningConfirm(this, AppUtil.getString("ManageUserPermissionUI.DeleteConfirm"), 0);
        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so this test matches the YES check used
        // in the other management windows.
        if (option != JOptionPane.OK_OPTION || table.getSelectedRowCount() <= 0)
        {
            return;
        }

        Collection<Element> elements = table.getDataBox().getSelectionModel().getAllSelectedElement();
        for (Element element : elements)
        {
            UserPermissionVO vo = (UserPermissionVO) element.getUserObject();
            try
            {
                // Each permission is deleted by its user name and order type; a failure is shown
                // and the loop goes on with the next selected row.
                AppUtil.deleteUserPermission(vo.getUserName(), vo.getOrderTypeID());
            } catch (ServerActionException ex)
            {
                CommonUI.showException(this, ex);
            }
        }

        this.reloadData();
    }
}
