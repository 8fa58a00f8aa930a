/*
 * Shows every process in a table with buttons to add, edit and delete processes. Each action opens
 * a modal Swing dialog and sends the change to the server through AppUtil. After a successful
 * change, reloadData fetches the full list again, so the table always mirrors the server rather
 * than being patched locally. The constructor runs init (layout and listeners), then setupWindow,
 * then the first reload. A ServerActionException is shown to the user with CommonUI.showException
 * and never leaves these methods.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import calralia.Element;
import calralia.swing.LabelValueLayout;

public class ManageProcessUI extends ClientUI
{

    /**
     * Button row along the bottom of the window; init attaches listeners to its add, update and
     * delete buttons.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,editWithoutClose,delete|ok");

    /**
     * Each row of this table carries a ProcessVO as its element's user object; update and delete
     * read the selection from the table's data box.
     */
    private ProcessTable table = new ProcessTable();

    /**
     * Replaces all rows with the list returned by the server; if the call fails, the table keeps
     * its previous rows and the error is shown.
     */
    public void reloadData()
    {
        try
        {
            Collection<ProcessVO> data = AppUtil.findAllProcess();
            table.installTableData(data);

        } catch (ServerActionException ex)
        {
            CommonUI.showException(this, ex);
        }

    }

    private void init()
    {
        this.add(buttonPane, BorderLayout.SOUTH);

        JPanel pane = new JPanel();
        // The bottom inset is 0, so the table's scroll pane sits directly above the button row.
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        pane.setLayout(new BorderLayout());
        pane.add(new JScrollPane(table), BorderLayout.CENTER);

        this.add(pane, BorderLayout.CENTER);

        this.setTitle(AppUtil.getString("ManageProcessUI.Title"));

        buttonPane.getAddButton().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                addProcess();
            }
        });

        buttonPane.getUpdateButton().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                updateProcess();
            }
        });

        buttonPane.getDeleteButton().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteProcess();
            }
        });
    }

    /**
     * The form has a name field and a consumable-hole checkbox, which starts unchecked; pressing
     * Cancel or closing the dialog changes nothing.
     */
    private void addProcess()
    {
        try
        {
            JTextField txtProcessName = new JTextField();
            JCheckBox cbConsumableHole = new JCheckBox(AppUtil.getString("ManageProcessUI.CheckBoxConsumableHole"));
            JPanel pane = new JPanel(new LabelValueLayout(10, 5, false));
            pane.add(new JLabel(AppUtil.getString("ManageProcessUI.ProcessName")));
            pane.add(txtProcessName);
            pane.add(new JLabel(AppUtil.getString("ManageProcessUI.ConsumableHole")));
            pane.add(cbConsumableHole);

            String confirmTitle = AppUtil.getString("ManageProcessUI.AddProcessConfirmTitle");
            int option = JOptionPane.showConfirmDialog(this, pane, confirmTitle, JOptionPane.OK_CANCEL_OPTION);
            if (option == JOptionPane.OK_OPTION)
            {
                String name = txtProcessName.getText();
                // Trimming makes a name of only spaces count as empty; for example, "  Cut  " is
                // sent as "Cut".
                name = name.trim();
                if (name.isEmpty())
                {
                    // An empty name only shows a message and the dialog is not reopened, so the
                    // rest of the input is discarded.
                    CommonUI.showMessage(this, AppUtil.getString("ManageProcessUI.ProcessNameRequired"));
                } else
                {
                    AppUtil.addProcess(name, cbConsumableHole.isSelected());
                    this.reloadData();
                }
            }

        } catch (ServerActionException ex)
        {
            CommonUI.showException(this, ex);
        }
    }

    /**
     * Does nothing unless exactly one row is selected; with zero or several selected rows it
     * returns silently.
     */
    private void updateProcess()
    {
        if (table.getSelectedRowCount() != 1)
        {
            return;
        } else
        {
            // The process is taken from the last element of the selection model, which is the
            // single selected row.
            ProcessVO vo = (ProcessVO) table.getDataBox().getSelectionModel().lastElement().getUserObject();
            try
            {
                JTextField txtProcessName = new JTextField();
                txtProcessName.setText(vo.getName());
                JCheckBox cbConsumableHole = new JCheckBox(AppUtil.getString("ManageProcessUI.CheckBoxConsumableHole"));
                cbConsumableHole.setSelected(vo.isConsumableHole());
                JPanel pane = new JPanel(new LabelValueLayout(10, 5, false));
                pane.add(new JLabel(AppUtil.getString("ManageProcessUI.ProcessName")));
                pane.add(txtProcessName);
                pane.add(new JLabel(AppUtil.getString("ManageProcessUI.ConsumableHole")));
                pane.add(cbConsumableHole);

                // A process that is already in use cannot change its consumable-hole setting
                boolean inUsing = AppUtil.isProcessInUsing(vo.getId());
                // The disabled checkbox keeps the value loaded from vo, so the update below sends
                // the stored flag unchanged while the name can still change.
                if (inUsing)
                {
                    cbConsumableHole.setEnabled(false);
                    cbConsumableHole.setText(AppUtil.getString("ManageProcessUI.CantChangeUsingProcess"));
                }

                String confirmTitle = AppUtil.getString("ManageProcessUI.UpdateProcessConfirmTitle");
                int option = JOptionPane.showConfirmDialog(this, pane, confirmTitle, JOptionPane.OK_CANCEL_OPTION);
                if (option == JOptionPane.OK_OPTION)
                {
                    String name = txtProcessName.getText();
                    name = name.trim();
                    if (name.isEmpty())
                    {
                        CommonUI.showMessage(this, AppUtil.getString("ManageProcessUI.ProcessNameRequired"));
                    } else
                    {
                        // The update is keyed by the process id, so renaming changes the existing
                        // record instead of creating a new one.
                        AppUtil.updateProcess(vo.getId(), name, cbConsumableHole.isSelected());
                        this.reloadData();
                    }
                }

            } catch (ServerActionException ex)
            {
                CommonUI.showException(this, ex);
            }
        }
    }

    private void deleteProcess()
    {
        // The confirmation is shown before the selection is checked, so with no rows selected the
        // user is still asked and then nothing happens.
        int option = CommonUI.showWarningConfirm(this, AppUtil.getString("ManageProcessUI.DeleteConfirm"), 0);
        if (option != JOptionPane.YES_OPTION || table.getSelectedRowCount() <= 0)
        {
            return;
        }

        Collection<Element> elements = table.getDataBox().getSelectionModel().getAllSelectedElement();
        // Each selected process is deleted in its own server call; if one call fails, its error is
        // shown and the loop continues, so some deletes can succeed while others fail.
        for (Element element : elements)
        {
            ProcessVO vo = (ProcessVO) element.getUserObject();
            try
            {
                AppUtil.deleteProcess(vo.getId());
            } catch (ServerActionException ex)
            {
                CommonUI.showException(this, ex);
            }
        }

        // Runs once after the loop, even if every delete failed, so the table shows which
        // processes remain.
        this.reloadData();
    }

    public ManageProcessUI()
    {
        init();
        ClientUtil.setupWindow(this);
        this.reloadData();
    }
}
