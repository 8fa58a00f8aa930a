/*
 * Window listing every attribute, each shown as a name separator followed by a
 * ManageAttributeItemPane, inside a scroll pane, with an add button for new attributes. The
 * constructor builds the layout, sets up the window and then loads the data. reloadData rebuilds
 * the whole list from the server and is also called back by the item panes after each change.
 * listPane is the shared container that every reload empties and refills.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ManageAttributeUI extends ClientUI {
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add|ok"); //$NON-NLS-1$
    private JPanel listPane = new JPanel(new VerticalLayout());
    /**
     * Kept as a field so addAttribute can move the viewport after reloading.
     */
    private JScrollPane scroll = null;
    
    /** Creates a new instance of ManageAttributeUI */
    public ManageAttributeUI() {
        init();
        ClientUtil.setupWindow(this);
        reloadData();
    }
    
    /**
     * Makes one findAllAttribute call plus one findAttributeValues call per attribute, so 10
     * attributes cost 11 server requests. If the first call fails, the list is left as it was; if
     * a later call fails, the list stays partly rebuilt and the error is shown.
     */
    public void reloadData() {
        try {
            Collection<AttributeVO> data = AppUtil.findAllAttribute(null);
            listPane.removeAll();
            for (AttributeVO vo : data) {
                Collection<AttributeValueVO> values = AppUtil.findAttributeValues(vo.getId());
                ManageAttributeItemPane pane = new ManageAttributeItemPane(this);
                pane.setVO(vo, values);
                listPane.add(new LabelSeparator(vo.getName()));
                listPane.add(pane);
            }
            // Components were swapped after the window was shown, so the container must be laid
            // out again for the new blocks to appear.
            listPane.revalidate();
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }
    
    private void init() {
        add(buttonPane, BorderLayout.SOUTH);

        JPanel titlePane = new JPanel();
        titlePane.setLayout(new BorderLayout());
        titlePane.setBorder(ClientUtil.createTitleBorder("", new Insets(10, 10, 10, 10))); //$NON-NLS-1$
        scroll = new JScrollPane(listPane);
        titlePane.add(scroll, BorderLayout.CENTER);

        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        centerPane.add(titlePane, BorderLayout.CENTER);
        add(centerPane, BorderLayout.CENTER);

        setTitle(AppUtil.getString("AppLeatherUI.MenuAttributeManager")); //$NON-NLS-1$
        
        buttonPane.getAddButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addAttribute();
                }
            }
        );
    }
    
    /**
     * Shows a label, a text field and an enumerable checkbox (ticked by default) in one OK/Cancel
     * dialog. Cancel does nothing, a blank name only shows a message, and any other name creates
     * the attribute and reloads.
     */
    private void addAttribute() {
        try {
            JCheckBox cbEnumerable = new JCheckBox(AppUtil.getString("ManageAttributeUI.EnumerableAttribute")); //$NON-NLS-1$
            cbEnumerable.setSelected(true);
            JTextField txtName = new JTextField();
            
            Object[] message = { 
                AppUtil.getString("ManageAttributeUI.AttributeName"), txtName, cbEnumerable, //$NON-NLS-1$
            };
            
            String title = AppUtil.getString("ManageAttributeUI.AddAttribute"); //$NON-NLS-1$
            int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
            if (option == JOptionPane.OK_OPTION) {
                String input = txtName.getText();
                if (input == null || input.trim().isEmpty()) {
                    CommonUI.showMessage(this, AppUtil.getString("ManageAttributeUI.AttributeNameRequired")); //$NON-NLS-1$
                } else {
                    // The name is sent untrimmed, together with the checkbox state read after the
                    // dialog closed.
                    AppUtil.addAttribute(input, cbEnumerable.isSelected());
                    reloadData();
                    // scroll down to where the new attribute is listed
                    scroll.getViewport().setViewPosition(new Point(0, listPane.getHeight() + 200));
                }
            }
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }
}
