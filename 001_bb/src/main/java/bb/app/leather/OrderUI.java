/*
 * Shows one order, fetched by its ID, in a window with a header of general fields, action buttons
 * that depend on the order's status, tabs of transaction tables, and print support. The
 * constructor calls init once to lay out the static panes and wire the buttons, then calls
 * reloadData. reloadData fetches the order again and rebuilds every part that depends on it: field
 * texts, button visibility, the tab set and the extra property rows. Each action (approve, cancel,
 * close, transfer, consumable consumption) sends its server call and then calls reloadData, so the
 * window redraws from fresh server state. The print hooks share settingPane, so the setting pane
 * has to be created before the generator is requested.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.JTextAreaLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import calralia.swing.LabelValueLayout;

/**
 * Implements the print callbacks through getConcretSettingPane, getConcretGenerator and
 * getTemplatePrintData; the getters at the end give print code the tables and tab titles built by
 * reloadData.
 */
public class OrderUI extends ClientUI implements PrintableDetailUI
{

    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("print,refresh|ok");
    private BB2UIButton btnApprove = new BB2UIButton("Approve");
    private BB2UIButton btnConsumable = new BB2UIButton("Consumable Consumption");
    private BB2UIButton btnTransfer = new BB2UIButton("Transfer");
    private BB2UIButton btnCancel = new BB2UIButton("Cancel");
    private BB2UIButton btnClose = new BB2UIButton("Close Order");
    /**
     * The only key this window holds. Every server call made here uses it, and none of them reuses
     * a cached OrderVO, so each action works on the order's current state.
     */
    private String orderID = null;
    /**
     * Shown on the "Transactions" tab. Its attribute columns are turned on or off on each reload.
     */
    private PartLogTable partLogTable = new PartLogTable();
    private PartLogTable consumableLogTable = new PartLogTable();
    /**
     * Kept in a field so consumeConsumables can select this exact component as the active tab, and
     * reloadData can add it back after clearing the tabs.
     */
    private JScrollPane consumableLogTableScroll = new JScrollPane(consumableLogTable);
    private PartLogTable originDocPartLogTable = new PartLogTable();
    private JTabbedPane tab = new JTabbedPane();
    private JLabel lbOrderID = new JLabel("Order #:");
    private DisplayTextField txtOrderID = new DisplayTextField();
    private DisplayTextField txtSupplier = new DisplayTextField();
    private DisplayTextField txtFromProcName = new DisplayTextField();
    private DisplayTextField txtToProcName = new DisplayTextField();
    private DisplayTextField txtPart = new DisplayTextField();
    private DisplayTextField txtQty = new DisplayTextField();
    private DisplayTextField txtStatus = new DisplayTextField();
    private DisplayTextField txtCreator = new DisplayTextField();
    private BooleanTextField txtConsumablePart = new BooleanTextField();
    private BooleanTextField txtAutoApprove = new BooleanTextField();
    private BooleanTextField txtAutoTransfer = new BooleanTextField();
    private BooleanTextField txtTraceable = new BooleanTextField();
    /**
     * These panes only receive document numbers as text here. An empty string stands for a missing
     * reference.
     */
    private OrderBrowserPane txtRefdoc = new OrderBrowserPane();
    private OrderBrowserPane txtOriginDoc = new OrderBrowserPane();
    private OrderBrowserPane txtConsumerDoc = new OrderBrowserPane();
    private JTextAreaLabel txtTransferComments = new JTextAreaLabel();
    private JTextAreaLabel txtComments = new JTextAreaLabel();
    private JPanel propertyPane = new JPanel(new GridLayout(1, 2, 10, 0));
    private JPanel propExtraPane = new JPanel(new LabelValueLayout(10, 5, false));
    /**
     * Built again on each reload for the current part and origin doc, then replaced in the tab
     * set.
     */
    private PartOnhandPane partOnhandPane = null;
    /**
     * Assigned only in getConcretSettingPane and read in getConcretGenerator.
     */
    private OrderPrintSettingPane settingPane;
    /**
     * Null whenever the matching process has no attributes, so callers of the getters must expect
     * null.
     */
    private D2Table fromD2Table = null;
    private D2Table toD2Table = null;
    /**
     * Assigned only when the matching attribute table is built.
     */
    private String fromTableTabString = null;
    private String toTableTabString = null;

    /**
     * Layout and listeners must exist before reloadData fills them, and setupWindow runs on the
     * built layout before the data is loaded.
     */
    public OrderUI(String orderID)
    {
        this.orderID = orderID;
        init();
        ClientUtil.setupWindow(this);
        reloadData();
    }

    public void reloadData()
    {
        try
        {
            // A ServerActionException here or in any later call skips the rest of the refresh and
            // leaves the fields from the previous load in place.
            OrderVO vo = AppUtil.getOrder(orderID);
            txtOrderID.setText(vo.getOrderId() + "");
            lbOrderID.setText(vo.getOrderName() + " #:");
            // A null supplier gives an empty field rather than the text "null - ...".
            if (vo.getSupplierID() != null)
            {
                txtSupplier.setText(vo.getSupplierID() + " - " + vo.getSupplierName());
            }
            else
            {
                txtSupplier.setText("");
            }
            txtFromProcName.setText(vo.getFromProcName());
            txtToProcName.setText(vo.getToProcName());
            txtStatus.setText(vo.getStatus());
            // The creation time is shown in local form after the creator, as in "NAME at <local
            // time>".
            txtCreator.setText(vo.getCreator() + " at " + ClientUtil.getTimeLocalString(vo.getCreateTime()));
            txtPart.setText(vo.getPart().getPartNumber() + " - " + vo.getPart().getName());
            // The unit follows the formatted quantity after two spaces, for example "12  pcs".
            txtQty.setText(ClientUtil.getNumberString(vo.getQuantity()) + "  " + vo.getPart().getUnit());
            txtConsumablePart.setValue(vo.isConsumablePart());
            txtAutoApprove.setValue(vo.isAutoApprove());
            txtAutoTransfer.setValue(vo.isAutoTransfer());
            txtTraceable.setValue(vo.isTraceable());
            txtComments.setText(vo.getComments());
            // The same null-to-empty rule is applied to each of the three document references,
            // because string concatenation would otherwise print "null".
            if (vo.getRefdoc() != null)
            {
                txtRefdoc.setText(vo.getRefdoc() + "");
            }
            else
            {
                txtRefdoc.setText("");
            }
            if (vo.getOriginDoc() != null)
            {
                txtOriginDoc.setText(vo.getOriginDoc() + "");
            }
            else
            {
                txtOriginDoc.setText("");
            }
            if (vo.getConsumerDoc() != null)
            {
                txtConsumerDoc.setText(vo.getConsumerDoc() + "");
            }
            else
            {
                txtConsumerDoc.setText("");
            }
            setTitle(vo.getOrderName() + " " + orderID + " Properties");
            // Status is compared without regard to case. For "OPEN", Approve and Close are hidden
            // while Transfer and Cancel are shown; for "NOT APPROVED", Approve and Cancel are
            // shown; for "FINISHED", only Close is shown among these four. Any other status hides
            // all four.
            boolean approveButtonVisible = vo.getStatus().equalsIgnoreCase("NOT APPROVED");
            btnApprove.setVisible(approveButtonVisible);
            boolean transferButtonVisible = vo.getStatus().equalsIgnoreCase("OPEN");
            btnTransfer.setVisible(transferButtonVisible);
            boolean cencelButtonVisible = vo.getStatus().equalsIgnoreCase("NOT APPROVED") || vo.getStatus().equalsIgnoreCase("OPEN");
            btnCancel.setVisible(cencelButtonVisible);
            boolean closeButtonVisible = vo.getStatus().equalsIgnoreCase("FINISHED");
            btnClose.setIcon(IconStore.LOCK_ICON);
            btnClose.setVisible(closeButtonVisible);
            // The consumption button needs both conditions: other order types consume this type,
            // and the status is OPEN or FINISHED. The same flag also decides below whether the
            // consumption tab exists at all.
            boolean hasConsumeMeTypes = AppUtil.isConsumedByOthers(vo.getOrderTypeId());
            boolean consumableVisible = hasConsumeMeTypes && (vo.getStatus().equalsIgnoreCase("OPEN") || vo.getStatus().equalsIgnoreCase("FINISHED"));
            btnConsumable.setVisible(consumableVisible);
            //load data to table
            originDocPartLogTable.installTableData(AppUtil.findPartLog(vo.getPart().getPartNumber(), null, vo.getOriginDoc(), null, null, null, null, false, null, 0, Integer.MAX_VALUE));
            partLogTable.installTableData(AppUtil.findPartLog(vo.getPart().getPartNumber(), vo.getOrderId(), null, null, null, null, null, false, null, 0, Integer.MAX_VALUE));
            consumableLogTable.installTableData(AppUtil.findPartLog(null, null, null, vo.getOrderId(), null, null, null, true, null, 0, Integer.MAX_VALUE));
            //set attribute fields visible
            PartAttributeVO fromAttribute = AppUtil.getPartAttribute(vo.getPart().getPartNumber(), vo.getFromProcID());
            boolean showFromAttributes = fromAttribute != null && (fromAttribute.getAttributeOneID() != null || fromAttribute.getAttributeTwoID() != null);
            PartAttributeVO toAttribute = AppUtil.getPartAttribute(vo.getPart().getPartNumber(), vo.getToProcID());
            boolean showToAttributes = toAttribute != null && (toAttribute.getAttributeOneID() != null || toAttribute.getAttributeTwoID() != null);
            boolean showFromAttributeOne = fromAttribute != null && fromAttribute.getAttributeOneID() != null;
            boolean showFromAttributeTwo = fromAttribute != null && fromAttribute.getAttributeTwoID() != null;
            boolean showToAttributeOne = toAttribute != null && toAttribute.getAttributeOneID() != null;
            boolean showToAttributeTwo = toAttribute != null && toAttribute.getAttributeTwoID() != null;
            // Each column is shown if either process defines that attribute. Example: the source
            // defines only attribute one and the target only attribute two, so both columns are
            // shown and both attribute tables are built.
            boolean showAttributeOne = showFromAttributeOne || showToAttributeOne;
            boolean showAttributeTwo = showFromAttributeTwo || showToAttributeTwo;
            partLogTable.setAttributeOneVisible(showAttributeOne);
            partLogTable.setAttributeTwoVisible(showAttributeTwo);
            // The selected index is saved before removeAll, because clearing the tabs discards the
            // selection and the set is rebuilt from scratch.
            int oldTabIndex = tab.getSelectedIndex();
            tab.removeAll();
            // Tabs are added in a fixed order. The optional consumption tab comes first, then
            // Transactions, Original Order Transactions and Origin Order Balance.
            if (hasConsumeMeTypes)
            {
                tab.addTab("Consumable Consumption", consumableLogTableScroll);
            }
            // Comments made only of whitespace count as none. When present, the trimmed text sits
            // above the transactions table in the same tab.
            boolean hasTransferComments = vo.getTransferComments() != null && !vo.getTransferComments().trim().isEmpty();
            JPanel transferPane = new JPanel(new BorderLayout());
            transferPane.add(new JScrollPane(partLogTable), BorderLayout.CENTER);
            if (hasTransferComments)
            {
                txtTransferComments.setText(vo.getTransferComments().trim());
                transferPane.add(txtTransferComments, BorderLayout.NORTH);
            }
            tab.addTab("Transactions", transferPane);
            tab.addTab("Original Order Transactions", new JScrollPane(originDocPartLogTable));
            // Passes null as the second argument and the origin doc as the third, and loads the
            // data before the pane is added as a tab.
            partOnhandPane = new PartOnhandPane(vo.getPart().getPartNumber(), null, vo.getOriginDoc());
            partOnhandPane.reloadData();
            tab.addTab("Origin Order Balance", partOnhandPane);
            fromD2Table = null;
            // Both attribute tables are inserted at index 0, so when both exist the order is "...
            // Receiving", "... Picking", then the fixed tabs. Each insert selects the new tab, but
            // the restore below overrides that on any reload that had a previous selection.
            if (showFromAttributes)
            {
                fromD2Table = new D2Table(vo.getPart().getPartNumber(), vo.getFromProcID(), fromAttribute.getAttributeOneID(), fromAttribute.getAttributeTwoID(), vo.getOrderId(), null, false, false, true, false);
                fromTableTabString = fromAttribute.getProcessName() + " Picking";
                tab.insertTab(fromTableTabString, null, new JScrollPane(fromD2Table), null, 0);
                tab.setSelectedIndex(0);
            }
            toD2Table = null;
            if (showToAttributes)
            {
                toD2Table = new D2Table(vo.getPart().getPartNumber(), vo.getToProcID(), toAttribute.getAttributeOneID(), toAttribute.getAttributeTwoID(), vo.getOrderId(), null, false, false, true, false);
                toTableTabString = toAttribute.getProcessName() + " Receiving";
                tab.insertTab(toTableTabString, null, new JScrollPane(toD2Table), null, 0);
                tab.setSelectedIndex(0);
            }
            // The previous selection is restored by position, not by title. If the number of
            // leading attribute or consumption tabs changed between loads, the same index can
            // point to a different tab.
            if (oldTabIndex >= 0)
            {
                tab.setSelectedIndex(oldTabIndex);
            }
            //add major pane
            propExtraPane.removeAll();
            // add status; the pane is attached for every order, since it holds the status
            propertyPane.add(propExtraPane);
            // The extra pane is emptied just before this, so the status row is re-added as its
            // first row and rows never pile up across reloads.
            propExtraPane.add(new JLabel("Status:"));
            propExtraPane.add(txtStatus);
            //add additional attributes
            if (vo.getCustomerID() != null || (vo.getAttributes() != null && !vo.getAttributes().isEmpty()) || (vo.getComments() != null && !vo.getComments().trim().isEmpty()))
            {
                // The outer test is true if any of the three optional rows has content; the inner
                // checks then decide which rows appear.
                if (vo.getCustomerID() != null)
                {
                    propExtraPane.add(new JLabel("Customer:"));
                    DisplayTextField txtValue = new DisplayTextField();
                    txtValue.setText(vo.getCustomerID() + " - " + vo.getCustomerName());
                    propExtraPane.add(txtValue);
                }
                if (vo.getAttributes() != null)
                {
                    // Iterates over the map's key set and looks up each value again. An empty map
                    // adds no rows, and row order follows the map's iteration order.
                    Set<Integer> ids = vo.getAttributes().keySet();
                    for (Integer id : ids)
                    {
                        AttributeValueVO valueVO = vo.getAttributes().get(id);
                        // Each custom attribute label is an HTML label with a red bold asterisk
                        // before the attribute name.
                        propExtraPane.add(new JLabel("<html><font color=red><b>*</b></font>" + valueVO.getAttributeName() + ":"));
                        DisplayTextField txtValue = new DisplayTextField();
                        txtValue.setText(valueVO.getValue());
                        propExtraPane.add(txtValue);
                    }
                }
                // Reuses txtComments, whose text was already set near the top of this method. The
                // row is skipped for comments that are null or only whitespace.
                if (vo.getComments() != null && !vo.getComments().trim().isEmpty())
                {
                    propExtraPane.add(new JLabel("Comments:"));
                    propExtraPane.add(txtComments);
                }
            }
        }
        catch (ServerActionException ex)
        {
            // Server failures are shown in a dialog instead of being passed to the constructor or
            // the button handlers that call this method.
            CommonUI.showException(this, ex);
        }
    }

    /**
     * Runs once. Everything that depends on order data is left to reloadData.
     */
    private void init()
    {
        // Configured before any data is installed, so the consumption table uses its
        // consumable-attribute-only mode from the first load.
        consumableLogTable.setConsumableAttributeOnly(true);
        //add button pane
        add(buttonPane, BorderLayout.SOUTH);
        // The empty border gives 10 pixels on the left, top and right around the tabs and the
        // property pane, with none at the bottom.
        JPanel centerPane = new JPanel();
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        centerPane.setLayout(new BorderLayout());
        add(centerPane, BorderLayout.CENTER);
        centerPane.add(tab, BorderLayout.CENTER);

        //add property panel
        propertyPane.setBorder(ClientUtil.createTitleBorder("General"));
        centerPane.add(propertyPane, BorderLayout.NORTH);

        // Two fixed label/value columns share propertyPane's 1x2 grid with a 10-pixel gap.
        // reloadData later adds propExtraPane to the same pane.
        JPanel propColumnPane1 = new JPanel(new LabelValueLayout(10, 5, false));
        JPanel propColumnPane2 = new JPanel(new LabelValueLayout(10, 5, false));
        propertyPane.add(propColumnPane1);
        propertyPane.add(propColumnPane2);
        propColumnPane1.add(lbOrderID);
        propColumnPane1.add(txtOrderID);

        propColumnPane1.add(new JLabel("Supplier:"));
        propColumnPane1.add(txtSupplier);
        propColumnPane1.add(new JLabel("Process From:"));
        propColumnPane1.add(txtFromProcName);
        propColumnPane1.add(new JLabel("Process To:"));
        propColumnPane1.add(txtToProcName);
        propColumnPane1.add(new JLabel("Product:"));
        propColumnPane1.add(txtPart);
        propColumnPane1.add(new JLabel("Quantity:"));
        propColumnPane1.add(txtQty);
        propColumnPane1.add(new JLabel("Creator:"));
        propColumnPane1.add(txtCreator);
        propColumnPane2.add(new JLabel("Auto Approve:"));
        propColumnPane2.add(txtAutoApprove);
        propColumnPane2.add(new JLabel("Auto Transfer:"));
        propColumnPane2.add(txtAutoTransfer);
        propColumnPane2.add(new JLabel("Traceable:"));
        propColumnPane2.add(txtTraceable);
        propColumnPane2.add(new JLabel("Refdoc #:"));
        propColumnPane2.add(txtRefdoc);
        propColumnPane2.add(new JLabel("Origin Doc #:"));
        propColumnPane2.add(txtOriginDoc);
        propColumnPane2.add(new JLabel("Consumable Part:"));
        propColumnPane2.add(txtConsumablePart);
        propColumnPane2.add(new JLabel("Consumer Doc #:"));
        propColumnPane2.add(txtConsumerDoc);
        // The action buttons are added whatever the status; reloadData later sets which of them
        // are visible.
        buttonPane.getLeftButtonPane().add(btnApprove);
        btnApprove.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                approveOrder();
            }
        });
        buttonPane.getLeftButtonPane().add(btnConsumable);
        btnConsumable.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                consumeConsumables();
            }
        });
        buttonPane.getLeftButtonPane().add(btnTransfer);
        btnTransfer.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                transfer();
            }
        });
        buttonPane.getLeftButtonPane().add(btnCancel);
        btnCancel.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The dialog offers OK and Cancel, and OK returns the same value as
                // JOptionPane.YES_OPTION, so pressing OK proceeds.
                int option = JOptionPane.showConfirmDialog(OrderUI.this, "Cancel this order?", "Confirm", JOptionPane.OK_CANCEL_OPTION);
                if (option == JOptionPane.YES_OPTION)
                {
                    try
                    {
                        // The order is fetched again to get its type ID, which cancelOrder needs
                        // along with the order ID.
                        OrderVO vo = AppUtil.getOrder(orderID);
                        AppUtil.cancelOrder(OrderUI.this, vo.getOrderTypeId(), orderID);
                    }
                    catch (Exception ex)
                    {
                        ClientUtil.showException(OrderUI.this, ex);
                    }
                    // Reloads even after an exception, so the window shows whatever state the
                    // server actually holds.
                    reloadData();
                }
            }
        });
        // The refresh button comes from the button pane factory and only reloads; it changes
        // nothing on the server.
        buttonPane.getRefreshButton().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                reloadData();
            }
        });
        buttonPane.getLeftButtonPane().add(btnClose);
        btnClose.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                closeOrder();
            }
        });
    }

    /**
     * Asks for confirmation first, then fetches the order again and rechecks its status on that
     * fresh copy before approving.
     */
    private void approveOrder()
    {
        int option = CommonUI.showWarningConfirm(OrderUI.this, "Approve?", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION)
        {
            try
            {
                OrderVO vo = AppUtil.getOrder(orderID);
                // Any status other than NOT APPROVED, not only an approved one, leads to the
                // "Already Approved" message and no server call.
                if (vo.getStatus().equalsIgnoreCase("NOT APPROVED"))
                {
                    AppUtil.approveOrder(vo.getOrderTypeId(), orderID);
                    reloadData();
                    //check auto transfer
                    if (vo.isAutoTransfer())
                    {
                        // The auto-transfer flag comes from the copy fetched before approval. The
                        // transfer starts right after approval, and the window reloads a second
                        // time only if it reports success.
                        boolean ok = AppUtil.transferOrder(this, orderID);
                        if (ok)
                        {
                            reloadData();
                        }
                    }
                }
                else
                {
                    CommonUI.showMessage(OrderUI.this, "Already Approved");
                }
            }
            catch (ServerActionException e)
            {
                ClientUtil.showException(this, e);
            }
        }
    }

    /**
     * Closing is confirmed with a warning, because the message says a closed order can no longer
     * consume consumables. On success the status changes and reloadData updates the buttons.
     */
    private void closeOrder()
    {
        String message = "Closed order will not able to consume consumables anymore. Close order?";
        int option = CommonUI.showWarningConfirm(OrderUI.this, message, JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION)
        {
            try
            {
                AppUtil.closeOrder(orderID);
                reloadData();
            }
            catch (ServerActionException e)
            {
                ClientUtil.showException(this, e);
            }
        }
    }

    /**
     * Lets the user pick a consuming order type and opens batch creation linked to this order.
     */
    private void consumeConsumables()
    {
        try
        {
            // Switches to the consumption tab first, so the user sees the log that the new orders
            // will add to.
            tab.setSelectedComponent(consumableLogTableScroll);
            OrderVO orderVO = AppUtil.getOrder(orderID);
            // The count decides the path. Zero or less shows a message and stops; exactly one
            // picks that type without asking; two or more shows a combo box of the types.
            int consumeMeTypeCount = AppUtil.getConsumerOrderTypeCount(orderVO.getOrderTypeId());
            if (consumeMeTypeCount <= 0)
            {
                CommonUI.showMessage(this, "No consumable order type consume this order");
                return;
            }
            OrderTypeVO type = null;
            final Collection<OrderTypeVO> consumableTypes = AppUtil.findOrderTypeByConsumer(orderVO.getOrderTypeId());
            if (consumeMeTypeCount == 1)
            {
                type = consumableTypes.iterator().next();
            }
            else
            {
                // The combo box's loadData is overridden to return the collection already fetched,
                // so no second server query is made for its items.
                OrderTypeComboBox cbType = new OrderTypeComboBox()
                {

                    @Override
                    protected Collection<OrderTypeVO> loadData() throws ServerActionException
                    {
                        return consumableTypes;
                    }
                };
                Object[] message = new Object[]
                {
                    "Select consumable order to create:", cbType
                };
                int option = JOptionPane.showConfirmDialog(this, message, "Consumable Consumption", JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.YES_OPTION)
                {
                    return;
                }
                type = cbType.getSelectedOrderType();
            }
            // Covers an empty pick from the combo box as well as a single-type collection whose
            // only element is null.
            if (type == null)
            {
                return;
            }
            // Passes the chosen type's ID and this order's ID with false, then reloads to show any
            // new consumption rows.
            AppUtil.showBatchCreateOrderUI(this, type.getId(), orderVO.getOrderId(), false);
            reloadData();
        }
        catch (ServerActionException e)
        {
            ClientUtil.showException(this, e);
        }
    }

    /**
     * transferOrder receives this window and returns a success flag; the window reloads only when
     * it is true.
     */
    private void transfer()
    {
        boolean ok = AppUtil.transferOrder(this, orderID);
        if (ok)
        {
            reloadData();
        }
    }

    /**
     * Exposes the button so callers outside this class can reach it; reloadData still resets its
     * visibility on each load.
     */
    public BB2UIButton getConsumableButton()
    {
        return btnConsumable;
    }

    public String getOrderNumber()
    {
        return orderID;
    }

    /**
     * Stores the new pane in settingPane before returning it, because getConcretGenerator builds
     * its generator from that field.
     */
    @Override
    public PrintSettingPane getConcretSettingPane()
    {
        return settingPane = new OrderPrintSettingPane(this);
    }

    /**
     * Uses the pane from the latest getConcretSettingPane call; before any such call settingPane
     * is null.
     */
    @Override
    public TemplateGenerator getConcretGenerator()
    {
        return new OrderPrintGenerator(settingPane);
    }

    /**
     * Returns a one-element array holding a freshly fetched order. On a server failure it shows
     * the error and returns null.
     */
    @Override
    public Object[] getTemplatePrintData()
    {
        try
        {
            return new Object[]
            {
                AppUtil.getOrder(orderID)
            };
        }
        catch (ServerActionException e)
        {
            ClientUtil.showException(this, e);
        }
        return null;
    }

    public PartLogTable getPartLogTable()
    {
        return partLogTable;
    }

    /**
     * Null when the source process has no attributes. The tab title from getFromTableTabString
     * goes with this table.
     */
    public D2Table getFromD2Table()
    {
        return fromD2Table;
    }

    public D2Table getToD2Table()
    {
        return toD2Table;
    }

    public String getFromTableTabString()
    {
        return fromTableTabString;
    }

    public String getToTableTabString()
    {
        return toTableTabString;
    }

    public PartLogTable getConsumableLogTable()
    {
        return consumableLogTable;
    }
}
