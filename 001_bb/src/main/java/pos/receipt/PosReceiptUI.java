/*
 * Cash register screen that turns the sale table and side panes into a saved running account
 * order. addRunningAccountOrder runs the checkout sequence. It checks print info, lets the
 * function pane fill the order, applies a credit-limit check to invoice payments and adds
 * general-pane and currency data. An inventory check then runs before the order is saved, either
 * as an invoice or as a register order, and a ticket may be printed. checkInventory,
 * addRunningAccountOrder and clearData share the isAdjustInventory flag, so a confirmed adjustment
 * is not repeated when a save is retried.
 */
package pos.receipt;

import bb.common.Constant;
import bb.common.RunningAccountOrderItemResult;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;

import pos.PosUtil;
import pos.report.CashRegisterTable;
import pos.report.PosPrintTemplateActionManage;

public class PosReceiptUI extends AbstractReceiptUI {

    private AbstractGeneralInfoPane generalInfoPane;
    private AbstractFunctionPane functionPane;

    /**
     * denote whether execute the adjustment inventory
     */
    private boolean isAdjustInventory = false;

    public PosReceiptUI() {
        generalInfoPane = getGeneralInfoPane();
        functionPane = getFunctionPane();
        // When the screen is shown, a background thread waits 200 ms and, if the sale table is
        // empty, puts focus on the part field.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(200);
                            if (table.getDataBox().getAllElements().size() <= 0) {
                                generalInfoPane.getTxtPart().getTextField().
                                    requestFocus();
                            }
                        } catch (InterruptedException ex) {
                            ClientUtil.showException(ex);
                        }
                    }
                }.start();
            }
        }
        );
    }

    protected void addRunningAccountOrder() {
        if(!checkPrintInfo()){
            return;
        }
        RunningAccountOrderVO raVO = new RunningAccountOrderVO();
        if (!functionPane.beforeAddReceipt(raVO, customerVO)) {
            return;
        }
        // The customer is reloaded by ID before the credit check.
        customerVO = PosUtil.getCustomerVendorAddress(customerVO.getId());
        // A zero limit means no limit applies. Otherwise an invoice payment over the limit is
        // refused: with limit 500, a receivable of 620 blocks the sale, while a cash payment of
        // 620 passes.
        if (customerVO.getCustomerCreditLimit().compareTo(BigDecimal.ZERO) != 0
            && raVO.getAccountsReceivable().compareTo(customerVO.getCustomerCreditLimit()) > 0
            && Constant.PayableMethod.INVOICE.equalsIgnoreCase(functionPane.getCheckoutPane().getSelectPayment())) {
            ClientUtil.showMessage(this,
                                   CompanySettingsUtil.getString("PosReceiptUI.OverCreditLimit"));
            return;
        }
        generalInfoPane.beforeAddReceipt(raVO);
        raVO.setCurrency(this.currency);
        raVO.setExchange(exchange);
        raVO.setCheckReturn(isReturn());

        raVO.setRunningAccountOrderItems(getTableSet());

        try {
            String customerId = generalInfoPane.getCustomerId().getText();
            // Orders for any customer other than the register's default customer are saved as
            // invoices. A null ID takes the register path.
            boolean makeInvoice = customerId != null &&
                                  !customerId.trim().equals(posVO.getCustomerID());
            if (!checkInventory(makeInvoice)) {
                return;
            }
            if (makeInvoice) {
                addRunningAccountOrderByInvoice(raVO);
                // Clears the adjustment flag after an invoice save, so the next sale checks
                // inventory again.
                isAdjustInventory = false;
            } else {
                // The server returns the saved order, which replaces raVO for printing.
                raVO = CompanySettingServerActionManager.getInstance().
                       addRunningAccountOrder(raVO);
            }
            // Tickets print only for register orders, and only when the print quantity is above
            // zero.
            if(!makeInvoice&&functionPane.getDataInfoPane().getPrintQuantity()>0){
                printTicket(PosPrintTemplateActionManage.getPrintTemplate(PosUtil.getPosVO().getReceiptTemplateID()),
                    raVO);
            }
            isSave = true;
            clearData();
        } catch (ServerActionException e) {
            // On a server error the message is shown and the sale stays on screen, since clearData
            // is skipped.
            ClientUtil.showException(e);
        }
    }

    protected boolean beforeCheckout() {
        if (!generalInfoPane.beforeCheckout()) {
            return false;
        }
        HashSet set = table.getAllObject();
        if (set == null || set.isEmpty()) {
            ClientUtil.showMessage(this,
                                   CompanySettingsUtil.getString(
                                       "CashRegisterUI.DonotHaveProductInformation"));
            return false;
        }
        return true;
    }

    /**
     * Checks for items with negative on-hand quantity and, once confirmed,
     * adjusts the inventory when the order is made by invoice.
     */
    private boolean checkInventory(boolean byInvoice) {
        try {
            ArrayList<RunningAccountOrderItemResult> adjustInventoryList = new
                ArrayList<RunningAccountOrderItemResult>();
            RunningAccountOrderItemVO item = null;
            for (Iterator iter = table.getAllObject().iterator();
                         iter.hasNext(); ) {
                item = (RunningAccountOrderItemVO) iter.next();
                // Lines whose temporary on-hand quantity is below zero are collected as
                // adjustments with part number, type and quantity.
                if (item.getTempOnhand().compareTo(BigDecimal.ZERO) < 0) {
                    RunningAccountOrderItemResult result = new
                        RunningAccountOrderItemResult();
                    result.setPartNumber(item.getPartNumber());
                    result.setPartType(item.getPartType());
                    result.setTempOnhand(item.getTempOnhand());
                    adjustInventoryList.add(result);
                }
            }
            // Once this sale has been adjusted, the prompt is skipped entirely.
            if (!isAdjustInventory) {
                if (adjustInventoryList.size() > 0) {
                    String alarm = byInvoice
                                       ? CompanySettingsUtil.getString(
                        "PosReceiptUI.AdjustInventoryContinu")
                                       : CompanySettingsUtil.getString(
                        "PosReceiptUI.NegativeInventoryContinu");
                    int option = JOptionPane.showConfirmDialog(this, alarm,
                        CompanySettingsUtil.getString(
                            "PosReceiptUI.InventoryDifference"),
                        JOptionPane.YES_NO_OPTION);
                    // OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so Yes is
                    // accepted. For register orders, Yes just continues without adjusting.
                    if (option == JOptionPane.OK_OPTION) {
                        if (byInvoice) {
                            CompanySettingServerActionManager.getInstance().
                            AdjustInventoryByPos(adjustInventoryList);
                            // Marks the sale as adjusted, so a retry after a failed save does not
                            // adjust again.
                            isAdjustInventory = true;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
            return false;
        }
        return true;
    }

    public void clearData() {
        super.clearData();
        initData();
        generalInfoPane.clearData();
        table.getDataBox().clear();
        functionPane.clearData();
        isSave = false;
        generalInfoPane.setFocusAfterClear();
        // Reset last, so the next sale's negative stock is checked again.
        isAdjustInventory = false;
    }

    protected String getUITitle() {
        return CompanySettingsUtil.getString("PosButtonPane.CashRegister");
    }

    public boolean isReturn() {
        return false;
    }

    protected HashSet getTableSet() {
        return table.getAllObject();
    }

    protected AbstractGeneralInfoPane createGeneralInfoPane() {
        return new ReceiptGeneralInfoPane(this);
    }

    protected AbstractFunctionPane createFunctionPane() {
        return new AbstractFunctionPane(this);
    }

    protected CashRegisterTable createTable() {
        return new CashRegisterTable(this);
    }
}
