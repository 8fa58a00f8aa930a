/*
 * Builds and runs the modal dialog that creates one order, then takes the new order through
 * optional approval, transfer and consumption. Before any widget exists, it makes sure a supplier
 * of the needed category is on file, and offers to add one if not. Listeners on the order-type,
 * part and refdoc choosers keep the other fields in step. The type decides which rows show and
 * what each chooser lists, the part reloads the refdocs, and a refdoc fills the quantities and
 * locks the supplier. The OK handler validates in a fixed order, creates the order, closes the
 * dialog and stores the new id on the OK button, where the caller reads it after the modal call
 * returns.
 */
package bb.app.leather;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.swing.CancelButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.OKWithoutCloseButton;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import calralia.swing.LabelValueLayout;

/**
 * Helper class to add an order.
 */
public class AddOrderHelper
{

    /**
     * Opens the dialog with any order type selectable and no preset consumer order, and discards
     * the created order id.
     */
    public static void showCreateOrderUI(JComponent parent, boolean silentMode)
    {
        showCreateOrderUI(parent, null, null, silentMode);
    }

    /**
     * Returns the new order id, or null when the user cancels, declines to add a missing supplier,
     * or the supplier check fails. A non-null specifiedOrderTypeID fixes the type and hides its
     * chooser. A non-null consumerOrderID is preselected and locked. With silentMode set, the
     * created order is not opened in a tab.
     */
    public static String showCreateOrderUI(final Component parent, String specifiedOrderTypeID, String consumerOrderID, boolean silentMode)
    {
        // 如果没有供应商，则显示创建供应商界面
        try
        {
            // The supplier category follows the fixed type: "C" for consumable-part types and "P"
            // for all others. With no fixed type it stays null.
            String category = null;
            if (specifiedOrderTypeID != null)
            {
                OrderTypeVO typeVO = AppUtil.getOrderType(specifiedOrderTypeID);
                if (typeVO.isConsumablePart())
                    category = "C";
                else
                    category = "P";
            }
            int supplierCount = AppUtil.getAddressCount("V", category);
            if (supplierCount <= 0)
            {
                String message = "No suppliers. Add one now?";
                if (category != null)
                    message = "No " + AppUtil.getAddressCategoryDescription(category) + ". Add one now?";
                int option = JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.YES_OPTION)
                    return null;
                // Opens the address manager as a tab and asks the user to add a supplier of that
                // category.
                ManageAddressUI ui = new ManageAddressUI("V");
                MainUI.getInstance().showTab(ui);
                ui.addAddress(category);
                // Counted again because the user may not have added one; with still no supplier,
                // the tab stays open and no order dialog is shown.
                supplierCount = AppUtil.getAddressCount("V", category);
                if (supplierCount <= 0)
                    return null;
                MainUI.getInstance().removeTab(ui);
            }
        }
        catch (Exception ex)
        {
            // Any failure in the supplier check ends the call with null before the dialog is
            // built.
            ClientUtil.showException(parent, ex);
            return null;
        }

        // create panel
        final AddressComboBox cbSupplier = new AddressComboBox("V", null);
        final AddressComboBox cbCustomer = new AddressComboBox("C", null);
        final JLabel lbCustomer = new JLabel("Customer:");
        final JLabel lbSupplier = new JLabel("Supplier:");
        final OrderAttributeAddPane attrPane = new OrderAttributeAddPane();
        attrPane.setVisible(false);
        final OrderTypeComboBox cbOrderType = new OrderTypeComboBox();
        final PartComboBox cbPart = new PartComboBox();
        final JLabel lbOriginDoc = new JLabel("Origin Doc #:");
        final DisplayTextField txtOriginDoc = new DisplayTextField();
        final JLabel lbQty = new JLabel(ClientUtil.getRequisiteLabelString("Quantity:"));
        final JTextField txtQty = new JTextField();
        txtQty.setColumns(30);
        final DisplayTextField txtUnit = new DisplayTextField();
        final JLabel lbRefdoc = new JLabel("Refdoc #:");
        final RefdocComboBox cbRefdoc = new RefdocComboBox();
        final JLabel lbRefdocQty = new JLabel("Refdoc Qty:");
        final NumberDisplayTextField txtRefdocQty = new NumberDisplayTextField();
        final JLabel lbConsumerOrder = new JLabel("Consumer Order:");
        final OrderComboBox cbConsumerOrder = new OrderComboBox();
        final JTextArea txtComments = new JTextArea();
        // The refdoc chooser, its quantity and the origin document are shown and hidden together
        // by updateRefdocVisible.
        final ArrayList<JComponent> refdocComponents = new ArrayList<JComponent>();
        refdocComponents.add(lbRefdoc);
        refdocComponents.add(cbRefdoc);
        refdocComponents.add(lbRefdocQty);
        refdocComponents.add(txtRefdocQty);
        refdocComponents.add(lbOriginDoc);
        refdocComponents.add(txtOriginDoc);

        txtComments.setBackground(Color.white);
        txtComments.setLineWrap(true);
        txtComments.setWrapStyleWord(false);
        txtComments.setRows(5);

        // The consumer-order row starts empty, disabled and hidden; the type listener shows it
        // only for types that name a consumer order type.
        cbConsumerOrder.removeAllItems();
        cbConsumerOrder.setEnabled(false);
        cbConsumerOrder.setVisible(false);
        lbConsumerOrder.setVisible(false);

        // Choosing a refdoc resets the quantity, refdoc quantity, origin document and supplier,
        // then refills them from the refdoc order.
        cbRefdoc.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                OrderTypeVO type = cbOrderType.getSelectedOrderType();
                if (type != null)
                {
                    // When the type hides the refdoc rows, an event here changes nothing; with no
                    // type selected, the reset below still runs.
                    boolean showRefdoc = isRefdocShouldVisible(type);
                    if (!showRefdoc)
                        return;
                }
                txtQty.setText("");
                txtOriginDoc.setText("");
                txtRefdocQty.setText("");
                cbSupplier.setSelectedAddress(null);
                cbSupplier.setEnabled(true);
                String refdoc = cbRefdoc.getSelectedRefdoc();
                if (refdoc != null)
                {
                    try
                    {
                        OrderVO refdocOrder = AppUtil.getOrder(refdoc);
                        String refdocID = refdocOrder.getOrderId();
                        String pn = refdocOrder.getPart().getPartNumber();
                        Integer refdocToProcID = refdocOrder.getToProcID();

                        // Looks up the on-hand quantity by the refdoc's part number, to-process id
                        // and order id. It prefills the quantity and is kept as the refdoc
                        // quantity that caps the input on OK.
                        BigDecimal refdocOrderTotalOnhand = AppUtil.getPartOnhandByRefdoc(pn, refdocToProcID, refdocID);

                        if (refdocOrderTotalOnhand == null)
                            txtQty.setText("");
                        else
                            txtQty.setText(refdocOrderTotalOnhand.toString());
                        txtQty.selectAll();
                        txtQty.requestFocus();
                        txtRefdocQty.setText(refdocOrderTotalOnhand == null ? "" : refdocOrderTotalOnhand.toString());
                        String originDocString = "";
                        // The origin document is the refdoc's own origin doc when it has one, and
                        // otherwise the refdoc id itself.
                        if (refdocOrder.getOriginDoc() != null)
                            originDocString = refdocOrder.getOriginDoc() + "";
                        else
                            originDocString = refdocID + "";
                        txtOriginDoc.setText(originDocString);
                        // The supplier comes from the refdoc order and is locked; choosing no
                        // refdoc unlocks it again through the reset above.
                        String supplierID = refdocOrder.getSupplierID();
                        cbSupplier.setSelectedAddress(supplierID);
                        cbSupplier.setEnabled(false);
                    }
                    catch (ServerActionException ex)
                    {
                        CommonUI.showException(cbRefdoc, ex);
                    }
                }
            }
        });

        final JPanel messagePane = new JPanel(new LabelValueLayout(10, 5, false));
        messagePane.setBorder(ClientUtil.createTitleBorder("", new Insets(10, 10, 0, 10)));

        // A type change rebuilds most of the form: the labels, the visible rows, and the lists
        // held by the supplier, part, refdoc and consumer-order choosers.
        cbOrderType.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cbConsumerOrder.setEnabled(false);
                cbConsumerOrder.setVisible(false);
                lbConsumerOrder.setVisible(false);

                OrderTypeVO type = cbOrderType.getSelectedOrderType();
                // The supplier is marked required only when the type needs one; the OK handler
                // checks the same flag.
                if (type != null && type.isSupplierNeeded())
                    lbSupplier.setText(ClientUtil.getRequisiteLabelString("Supplier:"));
                else
                    lbSupplier.setText("Supplier:");

                updateRefdocVisible(type, refdocComponents);

                if (type != null && type.isConsumablePart())
                    cbSupplier.loadData("V", "C");
                else
                    cbSupplier.loadData("V", "P");

                // A type without a to-process needs a customer, so the customer row shows and is
                // marked required. Otherwise the row is hidden and cleared, and OK sends no
                // customer. With no type selected, the row shows as well.
                boolean noToProc = type == null || type.getToProcID() == null;
                if (noToProc)
                    lbCustomer.setText(ClientUtil.getRequisiteLabelString("Customer:"));
                else
                    lbCustomer.setText("Customer:");
                lbCustomer.setVisible(noToProc);
                cbCustomer.setVisible(noToProc);
                if (!noToProc)
                    cbCustomer.setSelectedAddress(null);

                // Refdocs are reloaded against the part that is still selected, before the part
                // list itself is reloaded just below.
                if (cbPart.getSelectedPart() != null && type != null)
                    cbRefdoc.loadData(cbPart.getSelectedPart().getPartNumber(), type.getFromProcID());
                if (type != null)
                {
                    boolean onlyConsumablePart = type.isConsumablePart();
                    cbPart.loadData(onlyConsumablePart);
                }
                else
                {
                    cbPart.removeAllItems();
                }

                // consumer order
                if (type != null && type.getConsumerOrderTypeID() != null)
                {
                    String[] statuses = new String[]{"OPEN", "FINISHED"};
                    cbConsumerOrder.loadData(type.getConsumerOrderTypeID(), statuses);
                    cbConsumerOrder.setEnabled(true);
                    cbConsumerOrder.setVisible(true);
                    lbConsumerOrder.setVisible(true);
                }
                else
                {
                    cbConsumerOrder.removeAllItems();
                }
                // A preset consumer order is selected again after every reload and stays locked.
                cbConsumerOrder.setSelectedOrderID(consumerOrderID);
                if (consumerOrderID != null)
                {
                    cbConsumerOrder.setEnabled(false);
                }

                attrPane.setOrderType(type);

                // set window title
                JDialog dlg = (JDialog) SwingUtilities.getWindowAncestor(attrPane);
                if (dlg != null)
                {
                    if (type != null)
                        dlg.setTitle("Add " + type.getName());
                    else
                        dlg.setTitle("Add Order");
                    dlg.pack();
                }
            }
        });
        // This initial selection runs before the part listener is registered below, so the part
        // listener cannot react to it.
        cbOrderType.setSelectedOrderType(specifiedOrderTypeID);
        OrderTypeVO orderType = cbOrderType.getSelectedOrderType();
        // Applied directly as well, so the refdoc rows match the starting type even if no
        // selection event ran.
        updateRefdocVisible(orderType, refdocComponents);

        cbPart.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A part change recomputes refdoc visibility, reloads refdocs for the new part and
                // the type's from-process, and shows the part's unit beside the quantity.
                OrderTypeVO type = cbOrderType.getSelectedOrderType();
                updateRefdocVisible(type, refdocComponents);
                if (cbPart.getSelectedPart() != null)
                {
                    if (type != null)
                        cbRefdoc.loadData(cbPart.getSelectedPart().getPartNumber(), type.getFromProcID());
                    txtUnit.setText(cbPart.getSelectedPart().getUnit());
                }
                else
                {
                    txtUnit.setText("");
                }
                // Revalidated because rows may have been shown or hidden above.
                messagePane.revalidate();
            }
        });

        JLabel lbOrderType = new JLabel("Order Type:");
        messagePane.add(lbOrderType);
        messagePane.add(cbOrderType);
        // A fixed order type hides its chooser; the title set by the type listener still names
        // that type.
        lbOrderType.setVisible(specifiedOrderTypeID == null);
        cbOrderType.setVisible(specifiedOrderTypeID == null);

        messagePane.add(new JLabel(ClientUtil.getRequisiteLabelString("Product:")));
        messagePane.add(cbPart);
        messagePane.add(lbQty);
        JPanel qtyPane = new JPanel(new BorderLayout());
        qtyPane.add(txtQty, BorderLayout.CENTER);
        qtyPane.add(txtUnit, BorderLayout.EAST);
        messagePane.add(qtyPane);
        messagePane.add(lbRefdoc);
        messagePane.add(cbRefdoc);
        messagePane.add(lbRefdocQty);
        messagePane.add(txtRefdocQty);
        messagePane.add(lbOriginDoc);
        messagePane.add(txtOriginDoc);
        messagePane.add(lbConsumerOrder);
        messagePane.add(cbConsumerOrder);

        messagePane.add(lbSupplier);
        messagePane.add(cbSupplier);

        // customer
        messagePane.add(lbCustomer);
        messagePane.add(cbCustomer);
        // The first look; the type listener and the OK handler read the chosen type again.
        boolean noToProc = cbOrderType.getSelectedOrderType() != null && cbOrderType.getSelectedOrderType().getToProcID() == null;
        // Unlike the type listener, a missing type leaves the customer row hidden here.
        lbCustomer.setVisible(noToProc);
        cbCustomer.setVisible(noToProc);
        messagePane.add(new JLabel(""));
        messagePane.add(attrPane);
        messagePane.add(new JLabel("Comments:"));
        messagePane.add(new JScrollPane(txtComments));
        // Selects the fixed type again from the event queue, so the type listener, when it runs,
        // can find the dialog window to retitle and pack.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (specifiedOrderTypeID != null)
                    cbOrderType.setSelectedOrderType(specifiedOrderTypeID);
            }
        });
        // The OK button does not close the dialog by itself. The handler disposes it only after
        // the order is created, so a failed check leaves the form open for correction.
        OKWithoutCloseButton btnOK = new OKWithoutCloseButton();
        CancelButton btnCancel = new CancelButton();
        Object[] buttons = new Object[]{btnOK, btnCancel};

        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Checks run in this order, and each failure shows a message and returns with
                    // the dialog still open: type, product, quantity, refdoc quantity, required
                    // refdoc, consumer order, consumption warning, supplier, customer, permission.
                    String creator = ClientContext.getUserName();
                    OrderTypeVO orderType = cbOrderType.getSelectedOrderType();
                    if (orderType == null)
                    {
                        CommonUI.showMessage(parent, "Order type required");
                        return;
                    }
                    PartVO part = cbPart.getSelectedPart();
                    if (part == null)
                    {
                        CommonUI.showMessage(parent, "Product required");
                        return;
                    }
                    // Auto-approving types create the order as OPEN, so when the order is read
                    // back later, the approve prompt is skipped.
                    String status = "NOT APPROVED";
                    if (orderType.isAutoApprove())
                    {
                        status = "OPEN";
                    }
                    // Only a whole number above zero passes. For example, "12" is accepted, while
                    // "", "2.5" and "-3" each show the invalid-quantity message.
                    int qty = 0;
                    String qtyString = txtQty.getText();
                    try
                    {
                        qty = Integer.valueOf(qtyString);
                    }
                    catch (NumberFormatException ex)
                    {
                        CommonUI.showMessage(parent, "Invalid quantity input");
                        return;
                    }
                    if (qty <= 0)
                    {
                        CommonUI.showMessage(parent, "Invalid quantity input");
                        return;
                    }
                    // A refdoc counts only while its chooser is visible, so a value left in a
                    // hidden chooser is not sent.
                    String refdoc = null;
                    if (cbRefdoc.isVisible())
                    {
                        refdoc = cbRefdoc.getSelectedRefdoc();
                    }
                    if (refdoc != null && !txtRefdocQty.getText().trim().isEmpty())
                    {
                        // Compared as a decimal, since the on-hand value shown may have a
                        // fractional part, for example "2.50".
                        BigDecimal refdocQty = new BigDecimal(txtRefdocQty.getText().trim());
                        // For example, an input of 3 against a refdoc quantity of 2.50 gives a
                        // compareTo result of 1 and is refused, while 2 is accepted.
                        if (BigDecimal.valueOf(qty).compareTo(refdocQty) > 0)
                        {
                            CommonUI.showMessage(parent, "Input quantity " + qty + " exceed refdoc quantity: " + refdocQty);
                            return;
                        }
                    }
                    // A visible refdoc chooser on a type with a from-process means the order must
                    // be based on a refdoc.
                    if (cbRefdoc.isVisible() && orderType.getFromProcID() != null && refdoc == null)
                    {
                        CommonUI.showMessage(parent, "To create " + orderType.getName() + ", refdoc is required");
                        return;
                    }
                    String consumerDoc = null;
                    OrderVO selectedConsumerOrderVO = cbConsumerOrder.getSelectedOrder();
                    if (selectedConsumerOrderVO != null)
                        consumerDoc = selectedConsumerOrderVO.getOrderId();
                    if (orderType.getConsumerOrderTypeID() != null && consumerDoc == null)
                    {
                        CommonUI.showMessage(parent, "Consumer Order required");
                        return;
                    }
                    // check consumed
                    if (consumerDoc != null)
                    {
                        // A part already consumed in this consumer order may be consumed again,
                        // but only after the user confirms.
                        boolean consumed = AppUtil.isPartConsumed(consumerDoc, part.getPartNumber());
                        if (consumed)
                        {
                            String message = part.getPartNumber() + " - " + part.getName() + " already consumed in order " + consumerDoc + ". Consume more?";
                            int answer = JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.OK_CANCEL_OPTION);
                            if (answer != JOptionPane.YES_OPTION)
                                return;
                        }
                    }
                    if (orderType.isSupplierNeeded() && cbSupplier.getSelectedAddress() == null)
                    {
                        CommonUI.showMessage(parent, "Supplier required");
                        return;
                    }
                    if (orderType.getToProcID() == null && cbCustomer.getSelectedAddress() == null)
                    {
                        CommonUI.showMessage(parent, "Customer required");
                        return;
                    }

                    // judge has permission
                    boolean permissionAllowed = AppUtil.isCreatePermissionAllowed(orderType.getId());
                    if (!permissionAllowed)
                        throw new ServerActionException("No Permission to Create Order");

                    // This is the last confirmation; cancelling keeps the dialog open with all
                    // input intact.
                    int option = JOptionPane.showConfirmDialog(messagePane, "Order can't be changed or deleted once the order has been created. Create order now?", "Confirm", JOptionPane.OK_CANCEL_OPTION);
                    if (option == JOptionPane.YES_OPTION)
                    {
                        String supplierID = null;
                        if (cbSupplier.getSelectedAddress() != null)
                            supplierID = cbSupplier.getSelectedAddress().getId();
                        String customerID = null;
                        // The customer id is read only for types without a to-process, which
                        // matches the earlier check that a customer was chosen.
                        if (orderType.getToProcID() == null)
                            customerID = cbCustomer.getSelectedAddress().getId();
                        String comments = txtComments.getText().trim();
                        String id = AppUtil.addOrder(orderType.getId(), supplierID, customerID, part.getPartNumber(), qty, status, creator, refdoc, consumerDoc, comments, attrPane.getAttributeValues());
                        // Disposing the dialog ends the modal showOptionDialog call below, which
                        // reads the id stored next once this handler finishes.
                        JDialog dialog = (JDialog) ClientUtil.getWindowForComponent(btnOK);
                        dialog.dispose();
                        btnOK.putClientProperty("id", id);
                        AppUtil.reloadParentUI(parent);
                        OrderUI ui = null;
                        // In silent mode no tab is opened, either here or at the end.
                        if (!silentMode)
                            ui = AppUtil.showOrder(id);
                        // The order is read back before each step, because approval and transfer
                        // change its status.
                        OrderVO orderVO = AppUtil.getOrder(id);
                        // approve
                        if (orderVO.getStatus().equalsIgnoreCase("NOT APPROVED"))
                        {
                            int answer = CommonUI.showWarningConfirm(parent, "Approve this new order?", JOptionPane.OK_CANCEL_OPTION);
                            if (answer == JOptionPane.YES_OPTION)
                            {
                                AppUtil.approveOrder(orderVO.getOrderTypeId(), id);
                                AppUtil.reloadParentUI(parent);
                            }
                        }
                        orderVO = AppUtil.getOrder(id);
                        // transfer
                        if (orderVO.getStatus().equalsIgnoreCase("OPEN"))
                        {
                            // JOptionPane.YES_OPTION is 0, so starting at 0 means an auto-transfer
                            // order is transferred without asking.
                            int answer = 0; // yes by default
                            if (!orderVO.isAutoTransfer()) // don't confirm if isAutoTransfer=true
                                answer = CommonUI.showWarningConfirm(parent, "Transfer order now?", JOptionPane.OK_CANCEL_OPTION);
                            if (answer == JOptionPane.YES_OPTION)
                            {
                                boolean ok = AppUtil.transferOrder(parent, id);
                                if (ok)
                                    AppUtil.reloadParentUI(parent);
                            }
                        }
                        // The tab opened before approval is closed and replaced by one opened
                        // after approval and transfer.
                        if (ui != null)
                            MainUI.getInstance().removeTab(ui);
                        if (!silentMode)
                        {
                            final OrderUI newOrderUI = AppUtil.showOrder(orderVO.getOrderId());
                            // Deferred to the event queue so the new tab is in place before the
                            // consumable prompt; answering yes presses that tab's consumable
                            // button.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    if (newOrderUI.getConsumableButton().isVisible())
                                    {
                                        int answer = JOptionPane.showConfirmDialog(newOrderUI, "Consume consumable materials now?", "Confirm", JOptionPane.OK_CANCEL_OPTION);
                                        if (answer == JOptionPane.YES_OPTION)
                                            newOrderUI.getConsumableButton().doClick();
                                    }
                                }
                            });
                        }
                    }
                }
                catch (ServerActionException ex)
                {
                    // Server errors, including the permission refusal, are shown here. The dialog
                    // stays open unless it was already disposed after creation.
                    CommonUI.showException(parent, ex);
                }
            }
        });
        // Blocks until the OK handler disposes the dialog or the user cancels or closes it. Only a
        // successful creation stores an id, so in every other case null is returned.
        JOptionPane.showOptionDialog(parent, messagePane, "Add Order", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttons, btnOK);
        return (String) btnOK.getClientProperty("id");
    }

    /**
     * Shows or hides every refdoc-related component together, according to isRefdocShouldVisible.
     */
    private static void updateRefdocVisible(OrderTypeVO type, Collection<JComponent> components)
    {
        boolean showRefdoc = isRefdocShouldVisible(type);
        for (JComponent com : components)
        {
            com.setVisible(showRefdoc);
        }
    }

    /**
     * Refdoc rows show only for a non-null, traceable type with a from-process. For example, a
     * type with a from-process that is not traceable keeps them hidden, and so does a null type.
     */
    private static boolean isRefdocShouldVisible(OrderTypeVO type)
    {
        boolean noFromProc = type == null || type.getFromProcID() == null;
        boolean traceable = type != null && type.isTraceable();
        boolean showRefdoc = !noFromProc && traceable;
        return showRefdoc;
    }

}
