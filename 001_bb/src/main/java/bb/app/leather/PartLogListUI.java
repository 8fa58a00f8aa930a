/*
 * Shows part transaction log records in a paged, read-only list, filtered by order type, part,
 * date range and a grouping choice picked in a bottom button pane. The order-type selection drives
 * the rest: changing it reloads the part combo, and together with the part it decides whether the
 * group-by combo shows and whether the Supplier or Customer column is used. On each reload,
 * getTotalCount rebuilds the column set and returns the row count, and queryFromServer fetches a
 * page with the same filters. When the chosen part has an attribute on the order type's process,
 * one column is added for each value of attribute one. createColumns and createElementAttribute
 * build every column, keyed by a property name prefixed with "bb2.".
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.LeftRenderer;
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

public class PartLogListUI extends AbstractListUI{
    
    private PartComboBox cbPartNumber = new PartComboBox();
    /**
     * Selected in the constructor; its state goes to both the count and the page query as the
     * transaction-log-only flag.
     */
    private JCheckBox cbTransactionLogOnly = new JCheckBox("T Only");
    private JDatePicker txtFromDate = new  JDatePicker();
    private JDatePicker txtToDate = new JDatePicker();
    private PartLogGroupByComboBox cbGroupBy = new PartLogGroupByComboBox();
    private OrderTypeComboBox cbOrderType = new  OrderTypeComboBox();
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");

    /**
     * Opens with no part, dates or order type, and with group-by entry 0 selected.
     */
    public PartLogListUI(){
        this(null, null, null, null, false);
    }
    
    /**
     * Preselects the given part number, date range, order type ID and grouping; the no-argument
     * constructor passes nulls and false.
     */
    public PartLogListUI(String pn, Date fromDate, Date toDate, String orderTypeID, boolean groupByAddress){
        
        super(false);
        
        //remove the add, edit and delete buttons
        getOperationPane().remove(getOperationPane().getAddButton());
        getOperationPane().remove(getOperationPane().getEditButton());
        getOperationPane().remove(getOperationPane().getDeleteButton());
        
        add(buttonPane, BorderLayout.SOUTH);
        
        cbTransactionLogOnly.setSelected(true);
        
        buttonPane.getLeftButtonPane().add(new JLabel(" "));
        // The order type and part are set before any listener is attached below, so this initial
        // selection does not run the part-list reload and restore handler.
        cbOrderType.setSelectedOrderType(orderTypeID);
        cbPartNumber.setSelectedPart(pn);
        
        buttonPane.getLeftButtonPane().add(cbOrderType);
        buttonPane.getLeftButtonPane().add(cbPartNumber);
        buttonPane.getLeftButtonPane().add(cbGroupBy);
        
        // groupByAddress picks entry 1 of the group-by combo, otherwise entry 0; createColumns
        // later tests the selected text, not the index.
        if(groupByAddress){
            cbGroupBy.setSelectedIndex(1);
        }
        else{
            cbGroupBy.setSelectedIndex(0);
        }
        
        buttonPane.getLeftButtonPane().add(new JLabel("From: "));
        buttonPane.getLeftButtonPane().add(txtFromDate);
        buttonPane.getLeftButtonPane().add(new JLabel("To: "));
        buttonPane.getLeftButtonPane().add(txtToDate);
        txtFromDate.setSelectedDate(fromDate);
        txtToDate.setSelectedDate(toDate);
        
        final BB2UIButton btnSearch = new BB2UIButton("Search");
        // Raises the bottom margin by one; the Insets from getMargin are changed and then written
        // back with setMargin.
        Insets insets = btnSearch.getMargin();
        insets.bottom ++;
        btnSearch.setMargin(insets);
        buttonPane.getLeftButtonPane().add(btnSearch);
        // Searching reuses the operation pane's refresh button, so Search runs the same reload as
        // Refresh with the current filters.
        btnSearch.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                getOperationPane().getRefreshButton().doClick();
            }
        });
        
        // Each time the panel is shown, Search becomes the main window's default button, so Enter
        // starts a search; invokeLater defers this until the current event has been handled.
        addComponentListener(new ComponentAdapter(){
            @Override
            public void componentShown(ComponentEvent arg0) {
                
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                    MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
                    }
                });
                
                
            }
        });
        
        // Reloads the part list for the new order type: loadData gets null when no type is chosen,
        // otherwise the type's consumable flag. The previously selected part is then reselected by
        // its part number, and group-by visibility is updated for the new pair.
        cbOrderType.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                PartVO oldSelectedPart = cbPartNumber.getSelectedPart();
                OrderTypeVO typeVO = cbOrderType.getSelectedOrderType();
                
                if(typeVO == null){
                    cbPartNumber.loadData(null);
                }
                else{
                    boolean isConsumable = typeVO.isConsumablePart();
                    cbPartNumber.loadData(isConsumable);
                }
                
                if(oldSelectedPart == null){
                    cbPartNumber.setSelectedPart(null);
                }
                else{
                    cbPartNumber.setSelectedPart(oldSelectedPart.getPartNumber());
                }
                
                updateGroupByVisible();
            }
        });
        
        cbPartNumber.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                updateGroupByVisible();
            }
        });
        
        // Applies group-by visibility for the preselected constructor values, since neither
        // listener has fired yet.
        updateGroupByVisible();
        
    }
    
    /**
     * The group-by combo shows only when both an order type and a part are chosen. useSupplier is
     * applied first and useCustomer overrides it when the type has no to-process ID, the same test
     * createColumns uses to choose the Customer column.
     */
    private void updateGroupByVisible(){
        boolean visibleGroupBy = cbOrderType.getSelectedOrderType() != null && cbPartNumber.getSelectedPart() != null;
        cbGroupBy.setVisible(visibleGroupBy);
        
        OrderTypeVO typeVO = cbOrderType.getSelectedOrderType();
        cbGroupBy.useSupplier();
        if(typeVO != null && typeVO.getToProcID() == null){
            cbGroupBy.useCustomer();
        }
    }
    
    /**
     * Null when no part is selected; the count and page queries then get a null part number.
     */
    private String getSelectedPartNumber(){
        if(cbPartNumber.getSelectedPart() != null){
            return cbPartNumber.getSelectedPart().getPartNumber();
        }
        return null;
    }
    
    private boolean isTransactionLogOnly(){
        return this.cbTransactionLogOnly.isSelected();
    }
    
    private Date getFromDate(){
        return txtFromDate.getSelectedDate();
    }
    
    private Date getToDate(){
        return txtToDate.getSelectedDate();
    }
    
    /**
     * The null check covers calls made before field initializers have run.
     */
    private OrderTypeVO getOrderType(){
        if(cbOrderType != null){
            return cbOrderType.getSelectedOrderType();
        }
        return null;
    }
    
    public String getOrderTypeID(){
        if(cbOrderType.getSelectedOrderType() != null){
            return cbOrderType.getSelectedOrderType().getId();
        }
        return null;
    }
    
    /**
     * Both detail and add UIs are null; the add, edit and delete buttons are removed in the
     * constructor.
     */
    @Override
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
    
    /**
     * Returns an empty list when part or order type is missing, the type has neither process, no
     * part attribute matches, or attribute one has no values. The process used is the from-process
     * when the type has no to-process, else the to-process; if several part attributes match, the
     * last one wins. Example: attribute two present and attribute-one values Red and Blue give
     * four columns: attribute two, Red, Blue and Total Qty.
     */
    private ArrayList<ElementAttribute> createExtraAttributes() throws ServerActionException{
        ArrayList<ElementAttribute> extraAttributes = new ArrayList<ElementAttribute>();
        
        if(isShowAttributeColumns() && cbOrderType.getSelectedOrderType() != null ){
            OrderTypeVO typeVO = cbOrderType.getSelectedOrderType();
            if(typeVO.getFromProcID() == null && typeVO.getToProcID() == null){
                return extraAttributes;
            }
            
            boolean useFromProc = typeVO.getToProcID() == null;
            String pn = getSelectedPartNumber();
            PartAttributeVO thisAttribute = null;
            
            // Server lookup for the selected part's attributes; a ServerActionException propagates
            // to the caller.
            Collection<PartAttributeVO> data = AppUtil.findPartAttribute(pn);
            if(data != null){
                
                for(PartAttributeVO vo: data){
                    
                    if(useFromProc && vo.getProcessID().equals(typeVO.getFromProcID())){
                        thisAttribute = vo;
                    }
                    
                    if(!useFromProc && vo.getProcessID().equals(typeVO.getToProcID())){
                        thisAttribute = vo;
                    }
                }
            }
            
            if(thisAttribute != null){
                Integer attributeOneID = thisAttribute.getAttributeOneID();
                Collection<AttributeValueVO> values = AppUtil.findAttributeValues(attributeOneID);
                if(values == null || values.isEmpty()){
                    return extraAttributes;
                }
                
                // The attribute-two column's key is "text:" with nothing appended, which sets it
                // apart from the value columns.
                if(thisAttribute.getAttributeTwoID() != null){
                    extraAttributes.add(createElementAttribute("text:" , thisAttribute.getAttributeTwoName(), new PartLogAttributeTwoRenderer(), false));
                }
                
                // Each header is right-aligned HTML with the attribute name in gray above the
                // value; the key is "text:" plus the value, so two equal values give equal keys.
                for(AttributeValueVO vo: values){
                    extraAttributes.add(
                            createElementAttribute("text:" + vo.getValue(), 
                                    "<html><div align=right><font color='gray'>" + vo.getAttributeName()+ "</font><br>" + vo.getValue(),
                                    new PartLogAttributeOneRenderer(), false));
                }
                
                extraAttributes.add(createElementAttribute("quantity", "Total Qty", new PartLogTotalRenderer(), false));
            }
            
        }
        return extraAttributes;
    }
    
    /**
     * Refreshes the title, computes the extra columns on the calling thread, queues the column
     * re-registration on the Swing event thread, and returns the row count for the current
     * filters.
     */
    @Override
    public int getTotalCount() throws ServerActionException {
        
        setTitle(getTitle());
        ArrayList<ElementAttribute> extraAttrs = createExtraAttributes();
        final HyperElementTable hyperTable = (HyperElementTable)getTable();
        
        // Column changes are queued with invokeLater so the table is altered on the event dispatch
        // thread; extraAttrs is captured as an effectively final local.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                hyperTable.registerElementClassAttributes(createColumns(extraAttrs));
                hyperTable.initExtendColumn();
            }
        });
        
        // Must take the same filter values as queryFromServer so the count matches the rows paged
        // in.
        return AppUtil.getPartLogCount(getSelectedPartNumber(), null, null, getOrderTypeID(), getFromDate(), getToDate(), isTransactionLogOnly(), cbGroupBy.getSelectedGroupBy());
    }

    @Override
    protected Class getVOClass() {
        return PartLogVO.class;
    }

    @Override
    public Collection queryFromServer(int firstIndex, int maxLength)
            throws ServerActionException {
        
        // Passes firstIndex and maxLength for paging, along with the same filter values as
        // getTotalCount.
        return AppUtil.findPartLog(getSelectedPartNumber(), null, null, null, getOrderTypeID(), getFromDate(), getToDate(), isTransactionLogOnly(), cbGroupBy.getSelectedGroupBy(), firstIndex, maxLength);
        
    }
    
    /**
     * Starts with the default column set, with no extra attribute columns.
     */
    protected TTable createTable(){
        HyperElementTable table = new HyperElementTable();
        table.registerElementClassAttributes(createColumns(null));
        table.initExtendColumn();
        return table;
    }
    
    /**
     * Re-registers the current columns, extras included, on the table from getTable and returns
     * that same table; on any exception the error is shown and the table is returned as it was.
     */
    public TTable getCloneTable(){
        try{
            ArrayList<ElementAttribute> extraAttributes = createExtraAttributes();
            HyperElementTable table = (HyperElementTable)getTable();
            table.registerElementClassAttributes(createColumns(extraAttributes));
            table.initExtendColumn();
            return table;
        }
        catch(Exception ex){
            ClientUtil.showException(this, ex);
        }
        return getTable();
    }
    
    /**
     * Order: Product; C only without extras; Customer when there is no type or it has no
     * to-process, else Supplier; Order # when grouping by order; then the five fixed detail
     * columns or the extras; and, when grouping by order, Origin Doc, Consumer (left out if the
     * type has no consumer order type ID) and Time. Example: a type with a to-process and no
     * consumer type, grouped by order, no extras gives Product, C, Supplier, Order #, Process, T,
     * A, B, Quantity, Origin Doc, Time.
     */
    private ArrayList<ElementAttribute>  createColumns(ArrayList<ElementAttribute> extraAttributes){
        
        ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        
        final boolean noExtraColumns = extraAttributes == null || extraAttributes.isEmpty();
        
        attributes.add(createElementAttribute("partNumber", "Product", new PartRenderer(), true));
        if(noExtraColumns){
            attributes.add(createElementAttribute("partConsumable", "C", new BooleanRenderer(), false));
        }
        
        OrderTypeVO typeVO = null;
        
        // cbOrderType and cbGroupBy are null if this runs before field initializers, as when a
        // superclass constructor calls an overridden method; the customer and order-number
        // defaults then apply.
        if(this.cbOrderType != null){
            typeVO = this.cbOrderType.getSelectedOrderType();
        }
        
        boolean showCustomer = typeVO==null || (typeVO != null && typeVO.getToProcID() == null);
        
        if(showCustomer){
            attributes.add(createElementAttribute("customerID", "Customer", new CustomerRenderer(), true));
        }
        else{
            attributes.add(createElementAttribute("supplierID", "Supplier", new SupplierRenderer(), true));
        }
        
        boolean groupByOrderNumber = true;
        
        if(this.cbGroupBy != null){
            // Grouping by order is detected by comparing the selected text, ignoring case, with
            // "Group by Order #".
            groupByOrderNumber = cbGroupBy.getSelectedGroupBy().equalsIgnoreCase("Group by Order #");
        }
        
        if(groupByOrderNumber){
            attributes.add(createElementAttribute("refdoc", "Order #", new OrderRenderer(), false));
        }
        if(noExtraColumns){
            attributes.add(createElementAttribute("processName", "Process", new LeftRenderer(), false));
            attributes.add(createElementAttribute("transactionLog", "T", new BooleanRenderer(), false));
            attributes.add(createElementAttribute("attributeOneName", "A", new AttributeOneRenderer(), false));
            attributes.add(createElementAttribute("attributeTwoName", "B", new AttributeTwoRenderer(), false));
            attributes.add(createElementAttribute("quantity", "Quantity", new PartLogTotalRenderer(), false));
        }
        else{
            attributes.addAll(extraAttributes);
        }
        
        if(groupByOrderNumber){
            attributes.add(createElementAttribute("originDoc", "Origin Doc", new OrderRenderer(), false));

            boolean showConsumerDoc = true;

            if(typeVO != null){
                showConsumerDoc = typeVO.getConsumerOrderTypeID() != null;
            }

            if(showConsumerDoc){
                attributes.add(createElementAttribute("consumerDoc", "Consumer", new OrderRenderer(), false));
            }

            attributes.add(createElementAttribute("createTime", "Time", new TimeWithoutTimeZoneRenderer(), false));
        }
        
        return attributes;
    }
    
    /**
     * Forms the property name from "bb2." plus the key; expend lets the column take extra width.
     */
    private ElementAttribute createElementAttribute(final String key, final String title, final DefaultTableCellRenderer renderer, final boolean expend) {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);
        return att;
    }

    /**
     * Extra attribute columns need both a part and an order type.
     */
    private boolean isShowAttributeColumns(){
        
        return this.cbPartNumber.getSelectedPart() != null && this.cbOrderType.getSelectedOrderType() != null;
    }
    
    /**
     * Returns the order type's name followed by " Transactions", or "Order Transactions" without a
     * type; getTotalCount passes it to setTitle on each reload.
     */
    public String getTitle() {
        OrderTypeVO orderType = getOrderType();
        
        if(orderType != null){
            return  orderType.getName() + " Transactions";
        }
        
        return "Order Transactions";
    }
    
    public String getHeaderTitle() {
        return getTitle(); 
    }
}
