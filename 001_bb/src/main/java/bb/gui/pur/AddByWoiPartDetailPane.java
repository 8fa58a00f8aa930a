/*
 * Abstract panel that takes a work-order item number typed as "order.item", checks it against the
 * server, and opens a tab for picking parts from that item's part details. Clicking the goto
 * button runs check(), which tests the format, then that the item exists, then that it has part
 * details, and stores the fetched details in partDetailVO. showSelectUI() then hands those details
 * to a selection window shown as a main-UI tab. When the user confirms, the checked entries go to
 * the subclass's checkFinished, and the window closes only if that call returns normally.
 */
package bb.gui.pur;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailResult;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ColorStore;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.WindowUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.eng.bom.BomTreeSelectUI;
import bb.gui.pur.ws.SelectPartFromWoiDetailUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.BrowserButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AddByWoiPartDetailPane extends JPanel {

    JPanel mainPane = new JPanel();

    JPanel pickPartPane = new JPanel();
    
    JPanel partPane = new JPanel();

    JTextField txtWoiNumber = new JTextField(8);

    JButton btnGotoWoi = new BrowserButton(IconStore.GOTO_ICON);

    Component parent = null;

    BomTreeSelectUI selectUI = null;
    
    /**
     * Part details fetched by the most recent check(). It is reset to null at the start of every
     * check, so a failed check leaves no data from an earlier number.
     */
    WorkOrderItemPartDetailResult partDetailVO = null;

    public AddByWoiPartDetailPane(Component parent) {
        this.parent = parent;
        init();
        WindowUtil.setBackgroundColor(this, ColorStore.BACKGROUND_ADD_PANE);
    }

    private void init() {
        setLayout(new BorderLayout());
        setBorder(ClientUtil.createTitleBorder(PurchasingUtil.getString("AddByWoiPartDetailPane.AddFromPartDetailItems"), new Insets(0, 5,
                5, 5)));
        add(mainPane, BorderLayout.CENTER);
        mainPane.setLayout(new BorderLayout());

        mainPane.add(partPane, BorderLayout.SOUTH);
        partPane.setLayout(new GridLayout(2, 1));

        partPane.add(new JLabel(PurchasingUtil.getString("AddByWoiPartDetailPane.WoiNumber")), null);
        partPane.add(pickPartPane, null);

        JPanel bomPane = new JPanel(new BorderLayout());
        bomPane.add(txtWoiNumber, BorderLayout.CENTER);

        pickPartPane.setLayout(new BorderLayout());
        pickPartPane.add(bomPane, BorderLayout.CENTER);
        pickPartPane.add(btnGotoWoi, BorderLayout.EAST);

        btnGotoWoi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doGoToWoiDetail();
            }
        });

        btnGotoWoi.setToolTipText(PurchasingUtil.getString("AddByWoiPartDetailPane.ClickShowWoiDetail"));

        ClientUtil.setupEnterKey(mainPane, btnGotoWoi);
    }

    private void doGoToWoiDetail() {
        // The selection window opens only after all three checks pass, so it always gets a
        // non-null part detail result with at least one item.
        if (check()) {
            showSelectUI();
        }
    }

    private boolean check() {
        partDetailVO = null;
        ClientUtil.trimWindowTextFields(this);
        String woi = txtWoiNumber.getText().trim();

        // Only the presence of a dot is tested here. This guard keeps getWorkOrderItemPK from
        // failing, because that method splits the text at the first dot.
        if (!woi.contains(".")) {
            CommonUI.showMessage(parent,PurchasingUtil.getString("AddByWoiPartDetailPane.InvalidWoiFormat"));
            txtWoiNumber.requestFocus();
            return false;
        }
        WorkOrderItemPK pk = getWorkOrderItemPK();
        try {
            boolean exist = WorkOrderServerActionManager.getInstance().isWorkOrderItemExist(pk);
            if (!exist) {
                CommonUI.showMessage(parent,PurchasingUtil.getString("AddByWoiPartDetailPane.WoiNotExist", woi));
                txtWoiNumber.selectAll();
                txtWoiNumber.requestFocus();
                return false;
            }
            
            // Part details are requested only after the item is known to exist. A null result and
            // an empty item list are both treated as having no part details.
            partDetailVO = WorkOrderServerActionManager.getInstance().getPartDetailResultNoNA(pk);
            if(partDetailVO == null || partDetailVO.getItems().isEmpty()) {
                CommonUI.showMessage(parent,PurchasingUtil.getString("AddByWoiPartDetailPane.WoiHasNoPartDetail", woi));
                txtWoiNumber.selectAll();
                txtWoiNumber.requestFocus();
                return false;
            }
        } catch (ServerActionException e) {
            // A server error is reported and counts as a failed check, and partDetailVO stays null
            // because the assignment never completed.
            ClientUtil.showException(this, e);
            return false;
        }
        return true;
    }

    /**
     * Splits the trimmed text at the first dot: "1234.5" gives order "1234" and item "5", and
     * "12.3.4" gives "12" and "3.4". With no dot, indexOf returns -1 and substring throws, so
     * callers must check the format first, as check() does.
     */
    public WorkOrderItemPK getWorkOrderItemPK() {
        ClientUtil.trimWindowTextFields(this);
        String woi = txtWoiNumber.getText().trim();
        String woNumber = woi.substring(0, woi.indexOf("."));
        String woiNumber = woi.substring(woi.indexOf(".") + 1);
        WorkOrderItemPK pk = new WorkOrderItemPK(woNumber, woiNumber);
        return pk;
    }

    private void showSelectUI() {
        ActionListener callback = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The source button's window is cast to SelectPartFromWoiDetailUI, so this
                // listener only works when it is fired from inside that window.
                JComponent button = (JComponent) e.getSource();
                ClientUI window = ClientUtil.getClientUIForComponent(button);
                SelectPartFromWoiDetailUI selectUI = (SelectPartFromWoiDetailUI) window;
                LinkedHashMap<PartPK, BigDecimal> items = selectUI.getCheckedItems();
                // An empty selection shows a message and leaves the window open.
                if (items == null || items.isEmpty()) {
                    CommonUI.showMessage(selectUI, GeneralUtil.getString("General.NoItemSelected"));
                    return;
                }
                try {
                    // dispose runs only after checkFinished returns. If checkFinished throws, the
                    // error is shown and the window stays open so the user can change the
                    // selection.
                    AddByWoiPartDetailPane.this.checkFinished(items);
                    selectUI.dispose();
                } catch (Exception ex) {
                    ClientUtil.showException(ex);
                }
            }
        };
        SelectPartFromWoiDetailUI selectUI = new SelectPartFromWoiDetailUI(partDetailVO, callback);
        AbstractMainUI.getInstance().showTab(selectUI);
    }

    public Map getSelectedItem() {
        return selectUI.getSelectedItem();
    }

    public LinkedHashMap<BB2Part, BigDecimal> getSelectedBB2PartItem() {
        return selectUI.getSelectedBB2PartItem();
    }
    
    public LinkedHashMap<BB2Part, String> getSelectedBB2Replacement() {
        return selectUI.getSelectedBB2Replacement();
    }
    
    /**
     * Receives the checked parts with their BigDecimal values, in the order the selection window
     * put them into the LinkedHashMap. Throwing here keeps the selection window open.
     */
    public abstract void checkFinished(LinkedHashMap<PartPK, BigDecimal> items) throws Exception;

    public BomTreeSelectUI getSelectUI() {
        return selectUI;
    }

    public String getTitle() {
        return PurchasingUtil.getString("AddByWoiPartDetailPane.Title");
    }

}
