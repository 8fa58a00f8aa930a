/*
 * Builds one block of the attribute manager: a header row showing an attribute's id, name and
 * enumerable flag with edit and delete buttons, and below it one row per attribute value with its
 * own edit and delete buttons. Enumerable attributes also get a final row for adding a value.
 * setVO must be called after construction to fill the block. Each button handler calls an AppUtil
 * server operation and then asks the owning ManageAttributeUI to reload, which empties its list
 * and builds fresh blocks. Server failures are shown in a dialog instead of being thrown on.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.swing.AddButton;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ManageAttributeItemPane extends JPanel {
    /**
     * Set by setVO and read by the attribute-level handlers for its id and current name.
     */
    private AttributeVO attrVO = null;
    private Collection<AttributeValueVO> values = null;
    private DisplayTextField txtID = new DisplayTextField();
    private DisplayTextField txtName = new DisplayTextField();
    private BooleanTextField txtEnumerable = new BooleanTextField();
    private JPanel valuePane = new JPanel(new VerticalLayout(false));
    private AttributeOperateButtonPane operateButtonPane = new AttributeOperateButtonPane();
    /**
     * Owning window whose reloadData rebuilds every block after any change made here.
     */
    private ManageAttributeUI parentUI = null;

    /** Creates a new instance of ManageAttributeItemPane */
    public ManageAttributeItemPane(ManageAttributeUI parentUI) {
        this.parentUI = parentUI;
        setLayout(new BorderLayout());
        
        JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 10));
        topPane.add(new JLabel(AppUtil.getString("ManageAttributeItemPane.ID"))); //$NON-NLS-1$
        topPane.add(txtID);
        topPane.add(new JLabel(AppUtil.getString("ManageAttributeItemPane.AttributeName"))); //$NON-NLS-1$
        topPane.add(txtName);
        topPane.add(new JLabel(AppUtil.getString("ManageAttributeItemPane.Enumerable"))); //$NON-NLS-1$
        topPane.add(txtEnumerable);
        txtEnumerable.setColumns(5);

        topPane.add(operateButtonPane);
        // Header buttons act on the whole attribute and get their listeners once, here; the
        // per-value buttons are created in setVO.
        operateButtonPane.getDeleteButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteAttribute();
            }
        });
        operateButtonPane.getEditButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateAttribute();
            }
        });
        
        add(topPane, BorderLayout.NORTH);
        add(valuePane, BorderLayout.CENTER);
        // The 20-pixel left inset indents the value rows under the header row.
        valuePane.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
    }
    
    /**
     * Fills the header fields and rebuilds the value rows from scratch; removeAll comes first so a
     * second call replaces rows instead of appending to them. attrVO and values must be non-null;
     * an empty values collection leaves only the add row for an enumerable attribute, or nothing
     * at all.
     */
    public void setVO(AttributeVO attrVO, Collection<AttributeValueVO> values) {
        this.attrVO = attrVO;
        this.values = values;
        
        txtID.setText(attrVO.getId() + ""); //$NON-NLS-1$
        txtName.setText(attrVO.getName());
        txtEnumerable.setValue(attrVO.isEnumerable());
        
        valuePane.removeAll();
        // vo is final so each anonymous listener captures its own value object: the edit button on
        // the third row edits the third value.
        for (final AttributeValueVO vo : values) {
            JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            DisplayTextField txtValue = new DisplayTextField(vo.getValue());
            txtValue.setColumns(50);
            pane.add(txtValue);
            
            AttributeOperateButtonPane itemButtonPane = new AttributeOperateButtonPane();
            itemButtonPane.getEditButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    updateAttributeValue(vo);
                }
            });
            itemButtonPane.getDeleteButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteAttributeValue(vo);
                }
            });
            pane.add(itemButtonPane);
            
            valuePane.add(pane);
        }
        // Only enumerable attributes get the add row, so values of a non-enumerable attribute can
        // be edited or deleted here but not added.
        if (attrVO.isEnumerable()) {
            JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            BrowserButton btnAdd = new BrowserButton();
            btnAdd.setIcon(new AddButton().getIcon());
            btnAdd.setToolTipText(AppUtil.getString("ManageAttributeItemPane.ClickToAddValue")); //$NON-NLS-1$
            btnAdd.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    addAttributeValue();
                }
            });
            
            // A blank, borderless field of the same 50 columns pushes the add button to about the
            // same horizontal position as the buttons on the value rows above.
            DisplayTextField txtValue = new DisplayTextField();
            txtValue.setColumns(50);
            txtValue.setBorder(null);
            
            pane.add(txtValue);
            pane.add(btnAdd);
            valuePane.add(pane);
        }
    }
    
    /**
     * Runs the reload later on the event thread, so this pane is removed and replaced only after
     * the button event that triggered the change has finished.
     */
    private void reloadParentUI() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                parentUI.reloadData();
                parentUI.repaint();
            }
        }
        );
    }
    
    /**
     * Cancel (null) and blank or whitespace-only input do nothing; any other text is sent
     * untrimmed, so "  red " is stored with its spaces.
     */
    private void addAttributeValue() {
        try {
            String input = CommonUI.getInputText(this, AppUtil.getString("ManageAttributeItemPane.NewAttrName")); //$NON-NLS-1$
            if (input != null && !input.trim().isEmpty()) {
                AppUtil.addAttributeValue(attrVO.getId(), input);
                
                reloadParentUI();
            }
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }
    
    /**
     * The prompt is prefilled with the current name; the same blank-input rule applies, and the
     * rename is keyed by the attribute id.
     */
    private void updateAttribute() {
        try {
            String input = CommonUI.getInputText(this, AppUtil.getString("ManageAttributeItemPane.AttributeName"), attrVO.getName()); //$NON-NLS-1$
            if (input != null && !input.trim().isEmpty()) {
                AppUtil.updateAttribute(attrVO.getId(), input);
                
                reloadParentUI();
            }
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }
    
    /**
     * Keyed by the value's own id, not the attribute id; the prompt is prefilled with the current
     * value text.
     */
    private void updateAttributeValue(AttributeValueVO vo) {
        try {
            String input = CommonUI.getInputText(this, AppUtil.getString("ManageAttributeItemPane.AttributeValue"), vo.getValue()); //$NON-NLS-1$
            if (input != null && !input.trim().isEmpty()) {
                AppUtil.updateAttributeValue(vo.getId(), input);
                
                reloadParentUI();
            }
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }
    
    /**
     * Deletes at once, with no confirmation prompt.
     */
    private void deleteAttribute() {
        try {
            AppUtil.deleteAttribute(attrVO.getId());
            
            reloadParentUI();
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }
    }
    
    /**
     * Deletes the single value at once, with no confirmation prompt, then reloads.
     */
    private void deleteAttributeValue(AttributeValueVO vo) {
        try {
            AppUtil.deleteAttributeValue(vo.getId());
            
            reloadParentUI();
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }
    }
}
