/*
 * Window showing all menus in a MenuTable, with add, edit and delete buttons and a notice in the
 * button bar that a restart is needed. Each handler prompts the user, calls AppUtil, and then
 * calls reloadData, which reinstalls the whole table from findAllMenu. Selected rows are read back
 * as MenuVO objects through the user objects of the table's data box elements.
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calralia.Element;

public class ManageMenuUI extends ClientUI {
    /**
     * Three of these buttons get listeners in init.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,editWithoutClose,delete|ok");
    private MenuTable table = new MenuTable();
    
    /** Creates a new instance of ManageMenuUI */
    public ManageMenuUI() {
        init();
        ClientUtil.setupWindow(this);
        reloadData();
    }
    
    public void reloadData() {
        try {
            Collection<MenuVO> data = AppUtil.findAllMenu();
            table.installTableData(data);
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }
    
    private void init() {
        add(buttonPane, BorderLayout.SOUTH);
        
        JPanel pane = new JPanel();
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        pane.setLayout(new BorderLayout());
        pane.add(new JScrollPane(table), BorderLayout.CENTER);
        add(pane, BorderLayout.CENTER);
        setTitle(AppUtil.getString("AppLeatherUI.MenuMenuManager"));
        
        buttonPane.getAddButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMenu();
            }
        }
        );
        buttonPane.getUpdateButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateMenu();
            }
        }
        );
        buttonPane.getDeleteButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteMenu();
            }
        }
        );
        // A spacer label, then the restart notice, on the left side of the button bar.
        buttonPane.getLeftButtonPane().add(new JLabel("   "));
        buttonPane.getLeftButtonPane().add(new JLabel(AppUtil.getString("ManageMenuUI.RestartNeeded")));
    }
    
    /**
     * Cancel or blank input falls into the empty branch and does nothing; otherwise the command is
     * sent untrimmed and the table reloads.
     */
    private void addMenu() {
        try {
            String input = CommonUI.getInputText(this, AppUtil.getString("ManageMenuUI.MenuCommand"), 4, 50);
            if (input == null || input.trim().isEmpty()) {
            } else {
                AppUtil.addMenu(input);
                reloadData();
            }
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }
    
    /**
     * Acts only when exactly one row is selected; with none or several selected, the button
     * silently does nothing. The menu is taken from the last element of the selection model, and
     * the prompt is prefilled with its current command.
     */
    private void updateMenu() {
        if (table.getSelectedRowCount() == 1) {
            MenuVO vo = (MenuVO) table.getDataBox().getSelectionModel().lastElement().getUserObject();
            try {
                String input = CommonUI.getInputText(this, AppUtil.getString("ManageMenuUI.MenuCommand"), 4, 50, vo.getCommand());
                if (input == null || input.trim().isEmpty()) {
                } else {               
                    AppUtil.updateMenu(vo.getId(), input);
                    reloadData();
                }
            } catch (ServerActionException ex) {
                CommonUI.showException(this, ex);
            }
        }
    }
    
    /**
     * The confirmation is asked before the selection is checked, so with nothing selected the user
     * still sees the prompt and then nothing happens.
     */
    private void deleteMenu() {
        int option = CommonUI.showWarningConfirm(this, AppUtil.getString("ManageMenuUI.DeleteConfirm"), JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            if (table.getSelectedRowCount() > 0) {
                Collection<Element> elements = table.getDataBox().getSelectionModel().getAllSelectedElement();
                // Each menu is deleted by its own call; a failure shows an error and the loop goes
                // on. With three rows selected and the second failing, the first and third are
                // deleted and one error is shown.
                for (Element element : elements) {
                    MenuVO vo = (MenuVO) element.getUserObject();
                    try {
                        AppUtil.deleteMenu(vo.getId());
                    } catch (ServerActionException ex) {
                        CommonUI.showException(this, ex);
                    }
                }
                // Reloads once after the loop, so the table shows just the deletions that
                // succeeded.
                reloadData(); 
            }
        }
    }
}
