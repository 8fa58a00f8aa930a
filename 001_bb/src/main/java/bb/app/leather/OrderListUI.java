/*
 * Order search screen: a row of filters for supplier, product, date range, order type and sort
 * order drives a paged order list fetched from the server. The inherited list framework calls
 * getTotalCount and queryFromServer, which read the current filter values. getTotalCount also
 * retitles the screen and rebuilds the table columns, adding one column per attribute of the
 * selected order type. Picking an order type reloads the product list, and the Add button opens
 * order creation for that type. The inherited add, edit and delete buttons are removed, and the
 * action manager supplies no detail or add UI.
 */
package bb.app.leather;

import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

public class OrderListUI extends AbstractListUI {

    private OrderByComboBox cbByOrder = new OrderByComboBox();
    private JDatePicker txtFromDate = new JDatePicker();
    private JDatePicker txtToDate = new JDatePicker();
    private OrderTypeComboBox cbOrderType = new OrderTypeComboBox();
    private AddressComboBox cbSupplier = new AddressComboBox("V", null);
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add|ok");
    private PartComboBox cbPartNumber = new PartComboBox();
    /**
     * Rebuilt by each getTotalCount call and returned by getHeaderTitle.
     */
    private String title = "Order Manager";

    public OrderListUI(String orderType, String partNumber, Date fromDate, Date toDate) {
        super(false);

        // The filters are seeded before any listener is attached, so this initial type selection
        // does not trigger the product reload below.
        cbOrderType.setSelectedOrderType(orderType);
        cbPartNumber.setSelectedPart(partNumber);
        txtFromDate.setSelectedDate(fromDate);
        txtToDate.setSelectedDate(toDate);

        // Adding goes through buttonPane's Add button instead; the inherited refresh button stays
        // and Search relies on it.
        getOperationPane().remove(getOperationPane().getAddButton());
        getOperationPane().remove(getOperationPane().getEditButton());
        getOperationPane().remove(getOperationPane().getDeleteButton());

        add(buttonPane, BorderLayout.SOUTH);
        buttonPane.getLeftButtonPane().add(new JLabel("Supplier:"));
        buttonPane.getLeftButtonPane().add(cbSupplier);
        buttonPane.getLeftButtonPane().add(new JLabel("Product:"));
        buttonPane.getLeftButtonPane().add(cbPartNumber);
        buttonPane.getLeftButtonPane().add(new JLabel("From:"));
        buttonPane.getLeftButtonPane().add(txtFromDate);
        buttonPane.getLeftButtonPane().add(new JLabel("To:"));
        buttonPane.getLeftButtonPane().add(txtToDate);
        buttonPane.getLeftButtonPane().add(cbOrderType);

        // Index 0 holds code 1, so the list starts sorted by product number.
        cbByOrder.setSelectedIndex(0);
        buttonPane.getLeftButtonPane().add(new JLabel(" "));
        buttonPane.getLeftButtonPane().add(cbByOrder);

        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        final BB2UIButton btnSearch = new BB2UIButton("Search");
        Insets insets = btnSearch.getMargin();
        insets.bottom++;
        btnSearch.setMargin(insets);
        buttonPane.getLeftButtonPane().add(btnSearch);
        btnSearch.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Search does not query directly; it clicks the inherited refresh button.
                getOperationPane().getRefreshButton().doClick();
            }
        });

        buttonPane.getAddButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes the selected type's id, or null when no type is selected.
                String orderType = null;
                if (getSelectedOrderType() != null) {
                    orderType = getSelectedOrderType().getId();
                }
                AddOrderHelper.showCreateOrderUI(OrderListUI.this, orderType, null, false);
            }
        });

        //Hack the button default
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent event) {
                // Deferred with invokeLater so the default button is set after the show event has
                // been handled; Enter on the main window then triggers Search.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
                    }
                });
            }
        });
        cbOrderType.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The current part is remembered because loadData replaces the list, and it is
                // reselected by part number afterwards.
                PartVO oldSelectedPart = cbPartNumber.getSelectedPart();
                OrderTypeVO typeVO = cbOrderType.getSelectedOrderType();
                if (typeVO == null) {
                    // With no type the product list is loaded with a null filter; otherwise the
                    // filter is the type's consumable flag.
                    cbPartNumber.loadData(null);
                } else {
                    boolean isConsumable = typeVO.isConsumablePart();
                    cbPartNumber.loadData(Boolean.valueOf(isConsumable));
                }

                if (oldSelectedPart == null) {
                    cbPartNumber.setSelectedPart(null);
                } else {
                    cbPartNumber.setSelectedPart(oldSelectedPart.getPartNumber());
                }
            }
        });
    }

    /**
     * Sort code from OrderByComboBox: 1 product number, 2 order number, 3 date.
     */
    private int getOrderByPart() {
        return cbByOrder.getSelectedOrderBy();
    }

    @Override
    public String getHeaderTitle() {
        return title;
    }

    private Date getFromDate() {
        return txtFromDate.getSelectedDate();
    }

    private Date getToDate() {
        return txtToDate.getSelectedDate();
    }

    protected AbstractActionManager createActionManager() {
        return new AbstractActionManager(this) {

            @Override
            protected ClientUI getDetailUI(Object vo) throws ServerActionException {
                return null;
            }

            @Override
            protected ClientUI getAddUI() {
                return null;
            }
        };
    }

    public int getTotalCount() throws ServerActionException {
        // Title example: with type "Purchase" and product Strap numbered P7, the title becomes
        // "Strap [P7] Purchase Report"; with no type the product is ignored and the title stays
        // "Order Manager".
        title = "Order Manager";
        if (getSelectedOrderType() != null) {
            title = getSelectedOrderType().getName() + " Report";
            if (cbPartNumber.getSelectedPart() != null) {
                String name = cbPartNumber.getSelectedPart().getName();
                String number = cbPartNumber.getSelectedPart().getPartNumber();
                title = name + " [" + number + "] " + title;
            }
        }
        setTitle(title);
        setHeaderTitle(title);

        final ArrayList<ElementAttribute> extraAttributes = new ArrayList<ElementAttribute>();
        // Each attribute of the selected type becomes a column keyed "text:" plus its id, rendered
        // by OrderAttributeRenderer, which parses an attribute id from the cell value.
        if (cbOrderType.getSelectedOrderType() != null) {
            OrderTypeVO typeVO = cbOrderType
                    .getSelectedOrderType();
            Collection<AttributeVO> data = AppUtil
                    .findOrderTypeAttributes(typeVO.getId());
            for (AttributeVO vo : data) {
                extraAttributes.add(createElementAttribute(
                        "text:" + vo.getId(), vo.getName(),
                        new OrderAttributeRenderer(), false));
            }

        }

        final HyperElementTable table = (HyperElementTable) getTable();
        // Column registration is deferred with invokeLater, so it runs on the event thread after
        // this method returns rather than before the count query.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                table.registerElementClassAttributes(createColumns(extraAttributes));
                table.initExtendColumn();
            }
        });
        // Uses the same filters as queryFromServer, without the sort code, so the total matches
        // the pages fetched.
        return AppUtil.getOrderCount(getSelectedSupplierID(),
                getSelectedOrderTypeID(), null, getSelectedPartNumber(),
                getFromDate(), getToDate());
    }

    private OrderTypeVO getSelectedOrderType() {
        return cbOrderType.getSelectedOrderType();
    }

    /**
     * Null when no type is selected, and that null is passed to the queries as the type filter.
     */
    private String getSelectedOrderTypeID() {
        if (cbOrderType.getSelectedOrderType() != null) {
            return cbOrderType.getSelectedOrderType().getId();
        }
        return null;
    }

    /**
     * Null when no supplier is selected, and that null is passed to the queries as the supplier
     * filter.
     */
    private String getSelectedSupplierID() {
        if (cbSupplier.getSelectedAddress() != null) {
            return cbSupplier.getSelectedAddress().getId();
        }
        return null;
    }

    /**
     * Null when no product is selected, and that null is passed to the queries as the part filter.
     */
    private String getSelectedPartNumber() {
        if (cbPartNumber.getSelectedPart() != null) {
            return cbPartNumber.getSelectedPart().getPartNumber();
        }
        return null;
    }

    protected Class getVOClass() {
        return OrderVO.class;
    }

    /**
     * Returns one page of orders starting at firstIndex, with at most maxLength entries, sorted by
     * the chosen code.
     */
    public Collection queryFromServer(int firstIndex, int maxLength)
            throws ServerActionException {
        return AppUtil.findOrders(getSelectedSupplierID(),
                getSelectedOrderTypeID(), null, getSelectedPartNumber(),
                getFromDate(), getToDate(), getOrderByPart(), firstIndex,
                maxLength);
    }

    protected TTable createTable() {
        HyperElementTable table = new HyperElementTable();
        // The initial table has only the fixed columns; getTotalCount registers them again,
        // together with any attribute columns.
        table.registerElementClassAttributes(createColumns(null));
        table.initExtendColumn();
        return table;
    }

    /**
     * Column order is the fixed columns, then any extra attribute columns, with Status always
     * last; a null or empty extra list gives the fixed columns plus Status.
     */
    private ArrayList<ElementAttribute> createColumns(
            ArrayList<ElementAttribute> extraAttributes) {
        ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        attributes.add(createElementAttribute("orderId", "Order #",
                new OrderRenderer(), false));
        attributes.add(createElementAttribute("supplierID", "Supplier",
                new SupplierRenderer(), true));
        attributes.add(createElementAttribute("customerID", "Customer",
                new CustomerRenderer(), true));
        attributes.add(createElementAttribute("fromProcName", "From",
                new LeftRenderer(), false));
        attributes.add(createElementAttribute("toProcName", "To",
                new LeftRenderer(), false));
        attributes.add(createElementAttribute("part.name", "Product",
                new PartRenderer(), true));
        attributes.add(createElementAttribute("part.unit", "Unit",
                new CenteredRenderer(), false));
        attributes.add(createElementAttribute("quantity", "Quantity",
                new NumberRenderer(), false));
        attributes.add(createElementAttribute("consumablePart", "C",
                new BooleanRenderer(), false));

        attributes.add(createElementAttribute("refdoc", "Refdoc",
                new OrderRenderer(), false));
        attributes.add(createElementAttribute("consumerDoc", "Consumer",
                new OrderRenderer(), false));
        attributes.add(createElementAttribute("creator", "Creator",
                new LeftRenderer(), false));
        attributes.add(createElementAttribute("createTime", "Time",
                new TimeWithoutTimeZoneRenderer(), false));

        if (extraAttributes != null && (!extraAttributes.isEmpty())) {
            attributes.addAll(extraAttributes);
        }

        attributes.add(createElementAttribute("status", "Status",
                new LeftRenderer(), false));

        return attributes;
    }

    private ElementAttribute createElementAttribute(String key, String title,
            DefaultTableCellRenderer renderer, boolean expend) {
        // Each key gets the "bb2." prefix, e.g. "part.name" becomes "bb2.part.name"; expend marks
        // whether the column may take spare width.
        ElementAttribute att = HyperElementTable
                .createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);
        return att;
    }
}
