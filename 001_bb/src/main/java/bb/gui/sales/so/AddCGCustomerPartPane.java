/*
 * Lets a user maintain a customer's CG part catalog. A customer ID picker sits on top, above two
 * tabs: one lists parts matching the customer's stored rule, and the other splits the customer's
 * current catalog rows against a searchable list of parts that can be added. setVO is the loading
 * path: it passes the customer to the search pane, reloads the available list, fills both tables
 * from the server and shows the translated rule description. refresh reruns setVO with whatever is
 * in the customer field. Adding, deleting and rule editing each end in refresh, so the tables are
 * reloaded from the server after those changes. Server errors are shown with
 * ClientUtil.showException instead of being thrown.
 */
package bb.gui.sales.so;

import bb.common.BillPK;
import bb.common.PartBasicInfo;
import bb.common.PartCatalogPK;
import bb.common.PartPK;
import bb.common.SGCustomerCatalogPK;
import bb.common.SGCustomerCatalogVO;
import bb.common.SGPartCatalogResult;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.eng.bom.BomActionManager;
import bb.gui.eng.part.PartActionManager;
import bb.gui.sales.SalesUtil;
import bb.gui.server.SalesServerActionManager;
import bb.gui.swing.AddButton;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.EditButton;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperLinkAction;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.browserpane.AddressBrowserPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import calralia.ElementAttribute;
import calralia.table.TTable;

public class AddCGCustomerPartPane extends ClientUI implements DetailUI {
    /**
     * Customer picker whose current text, not the stored id, is what addCGPart sends and what
     * refresh reloads.
     */
    AddressBrowserPane txtCustomerID = new AddressBrowserPane();
    JPanel generalPane = new JPanel(new BorderLayout());
    JPanel mainPane = new JPanel(new BorderLayout());
    ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help|ok,addCancel");
    /**
     * Left-hand table of the customer's existing CG catalog rows; it is built with the Comments,
     * Update, Delete and BOM columns and their link actions.
     */
    HyperElementTable table = createTable(this, true);
    javax.swing.JTabbedPane tab = new JTabbedPane();
    javax.swing.JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    AddButton btnAdd = new AddButton();
    /**
     * Set only by setVO and returned by retrieveVO and getCustomerId; it stays empty until setVO
     * is called.
     */
    private String id = "";// 保存当前编辑的客户代码
    /**
     * Paged result list of the search pane, shown on the right of the split; addCGPart casts its
     * table to read the checked rows.
     */
    private AbstractListUI listUI = null;
    private HomePageAddCGCustomerPartPane pane = null;
    /**
     * Read-only listing of parts that match the customer's rule, without the edit, delete or BOM
     * columns.
     */
    private HyperElementTable table1 = createTable(this, false);
    private JPanel splitPane = new JPanel(new BorderLayout());
    private EditButton btnBatch = new EditButton();
    private ButtonPane buttonPane1 = ButtonPaneFactory.createButtonPane("");
    /**
     * Filled by setVO and addPartListTable with the output of translateConditonDesc, and shown
     * after the rule label under the rule tab.
     */
    private JLabel lbConditionDesc = new JLabel();// 规则的描述

    public AddCGCustomerPartPane() {
        init();
        setTitle(SalesUtil.getString("SalesOrderHomePageAddSGCustomerPartPane.2AddCGCustomerPart"));
        generalPane.add(new JLabel(SalesUtil.getString("SalesOrderHomePageMonthReportByCustomerID.CustomerID")),
                BorderLayout.WEST);
        generalPane.add(txtCustomerID);
        generalPane.setBorder(ClientUtil.createGeneralTitleBorder());
        split.setResizeWeight(0.5);
        split.setLeftComponent(tab);
        splitPane.add(split);
        // This call replaces the left component set a few lines above, so the left side of the
        // split shows the scrollable CG table.
        split.setLeftComponent(new JScrollPane(table));
        // The search pane starts with an empty customer; setVO later supplies the real one through
        // setCustomerID before the list is reloaded.
        pane = new HomePageAddCGCustomerPartPane("");
        listUI = (AbstractListUI) pane.initSearchResultUI();
        split.setRightComponent(listUI);
        JPanel partPane = new JPanel(new BorderLayout());
        partPane.add(split);
        partPane.add(buttonPane, BorderLayout.SOUTH);
        // Called before the part catalog tab is added, so the rule tab becomes the first tab and
        // the catalog tab the second.
        addPartListTable();// 加入符合规则的客户CG物品表格

        tab.addTab(SalesUtil.getString("CatalogDetailUI.PartCatalog"), partPane);
        mainPane.add(tab);
        buttonPane.getRightLeftButtonPane().add(btnAdd);
        btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addCGPart();
            }
        });

        btnBatch.setText(SalesUtil.getString("AddCGCustomerPartPane.Edit"));
        btnBatch.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog gets this pane as its owner; refresh runs once setVisible returns,
                // reloading the rule table and its description.
                RuleAddCgCustomerPartDialog dlgBat = new RuleAddCgCustomerPartDialog(AddCGCustomerPartPane.this);
                dlgBat.setVisible(true);
                refresh();
            }
        });
    }

    /**
     * Adds every checked part in the available list to the typed customer's catalog, then clears
     * the checks and reloads both sides.
     */
    private void addCGPart() {
        String custID = this.txtCustomerID.getText();
        // A null or empty customer ID stops here after flagging the field as required, and nothing
        // is sent to the server.
        if (custID == null || custID.equals("")) { // custid empty check
            // Marks the customer field as required, using the text field inside the customer ID
            // pane.
            CommonUI.showInputRequired(
                    new JTextField[] { this.txtCustomerID.getTextField() },
                    new String[] { SalesUtil.getString("UWSgCustomerSalesItemUI.CustomerID") });
            return;
        }

        AvailablePartsForCatalogTable table = (AvailablePartsForCatalogTable) listUI.getTable();
        // The checked rows come back as a raw Vector. Each element is treated as PartBasicInfo,
        // which matches the VO class the search list declares.
        Vector vector = table.getCheckedData();
        ArrayList<PartCatalogPK> partCatalogPks = new ArrayList<PartCatalogPK>();
        for (Iterator<PartBasicInfo> it = vector.iterator(); it.hasNext();) {
            PartBasicInfo info = it.next();
            // Every key uses the fixed third value "INVENTORY", the same value the Update and
            // Delete links use for their catalog keys.
            partCatalogPks.add(
                    new PartCatalogPK(info.getPartPk().getPartNumber(), info.getPartPk().getPartType(), "INVENTORY"));
        }

        try {
            // If nothing is checked, an empty list is still sent. The false flag is passed through
            // unchanged.
            SalesServerActionManager.getInstance().addSGCustomerCatalog(custID, partCatalogPks, false);
            // Checks are cleared only after the server call succeeds. On failure they stay set, so
            // the user can retry.
            table.getCheckedData().clear();
            refresh();
        } catch (ServerActionException e1) {
            ClientUtil.showException(e1);
        }
    }

    /**
     * Loads everything for one customer in a fixed order. If any server call throws, the steps
     * after it are skipped and the error is shown, which can leave some views out of date.
     */
    public void setVO(String id) {
        try {
            this.id = id;
            pane.setCustomerID(id);
            // The customer must be set on the search pane before initData, so the available list
            // is queried for the new customer.
            listUI.initData();

            // The empty second argument is passed through unchanged to the server query for the
            // customer's catalog rows.
            Collection<SGPartCatalogResult> list = SalesServerActionManager.getInstance()
                    .getSGPartCatalogResultsforCustomerID(id, "");
            table.installTableData(list);

            Collection<SGPartCatalogResult> data = SalesServerActionManager.getInstance()
                    .findSGPartCatalogResultsforCustomerIDAndMultiCondition(id, "");
            table1.installTableData(data);

            // Copies the id into the picker so a later refresh reloads the same customer.
            txtCustomerID.setText(id);
            String conditionDesc = SalesServerActionManager.getInstance()
                    .getSGPartCatalogConditionDescForCustomerID(id);
            conditionDesc = translateConditonDesc(conditionDesc);// 将规则描述转换成显示内容
            lbConditionDesc.setText(conditionDesc);
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }
    }

    /**
     * Reloads from the picker text, so a customer typed but not yet loaded becomes the loaded one
     * here.
     */
    private void refresh() {
        this.setVO(this.txtCustomerID.getText());
    }

    @Override
    public Object getLookUpPK(String text) {
        // No lookup is supported, so this always returns null.
        return null;
    }

    @Override
    public Object retrieveVO(Object key) throws ServerActionException {
        // The detail "value object" here is just the customer id string last passed to setVO.
        return id;
    }

    private void init() {
        // Customer picker on top, tabbed content filling the rest; called first in the
        // constructor, before the tabs are filled.
        setLayout(new BorderLayout());
        add(generalPane, BorderLayout.NORTH);
        add(mainPane);
    }

    /**
     * Builds the column layout and link actions for one table. cgPart true adds Comments, Update,
     * Delete and BOM handling for catalog rows; false gives the plain listing used for the rule
     * tab. Link handlers use this method's local table, not the field, so each table's actions
     * read its own rows.
     */
    private HyperElementTable createTable(Component parent, boolean cgPart) {
        HyperElementTable table = new HyperElementTable();
        ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        attributes.add(HyperElementTable.createClientProperty("bb2.partNumber",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.Part")), false,
                new CenteredHyperRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.partType",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.PartType")), false,
                new LeftRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.commodityCode",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.CommodityCode")), false,
                new LeftRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.revision",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.Revision")), false));
        attributes.add(HyperElementTable.createClientProperty("bb2.revisionDate",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.RevisionDate")), false,
                new DateRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.drawing",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.Drawing")), false,
                new BooleanRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.havePicture",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.HavePicture")), false,
                new BooleanRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.bill",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.BOM")), false,
                new CenteredHyperRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.weight",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.Weight")), false));
        attributes.add(HyperElementTable.createClientProperty("bb2.weightUnit",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.WeightUnit")), false,
                new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.unit",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.Unit")), false));
        attributes.add(HyperElementTable.createClientProperty("bb2.description",
                StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.Description")), false, true));
        // Only catalog rows get the editable Comments column and the Update and Delete links.
        // Their column keys are built from the same localized text passed to setHyperAction, so
        // the two must stay in step.
        if (cgPart) {
            attributes.add(HyperElementTable.createClientProperty("bb2.comments",
                    StringUtil.removeLastColon(SalesUtil.getString("PartCatalogAddPane.Comment")), true, true));
            attributes.add(HyperElementTable.createClientProperty(
                    "bb2.text:" + SalesUtil.getString("PartCatalogAddPane.Update"),
                    SalesUtil.getString("PartCatalogAddPane.Update"), false, new CenteredHyperRenderer()));
            attributes.add(HyperElementTable.createClientProperty(
                    "bb2.text:" + SalesUtil.getString("PartCatalogAddPane.Delete"),
                    SalesUtil.getString("PartCatalogAddPane.Delete"), false, new CenteredHyperRenderer()));
            // In this branch the attributes are registered for BB2Node rows as well as by the
            // general registration below.
            table.registerElementClassAttributes(BB2Node.class, attributes);
            table.setHyperAction("bb2.text:" + SalesUtil.getString("PartCatalogAddPane.Update"),
                    new HyperLinkAction() {
                        public void hyperLinkClicked(int row, int column, Object value) {
                            // Rows are expected to carry an SGPartCatalogResult as their user
                            // object; the key is rebuilt from its customer, part number and part
                            // type.
                            SGPartCatalogResult result = (SGPartCatalogResult) table.getElementByRowIndex(row)
                                    .getUserObject();
                            SGCustomerCatalogVO vo = new SGCustomerCatalogVO();
                            SGCustomerCatalogPK pk = new SGCustomerCatalogPK(result.getCustID(),
                                    result.getPartNumber(), result.getPartType(), "INVENTORY");
                            vo.setPk(pk);
                            // Sends the row's current comments value. The table is not reloaded
                            // after a successful update.
                            vo.setComments(result.getComments());
                            try {
                                SalesServerActionManager.getInstance().updateSGCustomerCatalog(vo);
                            } catch (ServerActionException e) {
                                ClientUtil.showException(e);
                            }

                        }
                    });

            table.setHyperAction("bb2.text:" + SalesUtil.getString("PartCatalogAddPane.Delete"),
                    new HyperLinkAction() {
                        public void hyperLinkClicked(int row, int column, Object value) {
                            int count = JOptionPane.showConfirmDialog(parent,
                                    SalesUtil.getString("SGCustomerCatalogPanel.SuretoDelete"),
                                    SalesUtil.getString("SGCustomerCatalogPanel.Confirm"), JOptionPane.YES_NO_OPTION);
                            // With a Yes/No dialog, Yes returns the same value as OK_OPTION, so
                            // only Yes deletes; No or closing the dialog does nothing.
                            if (count == JOptionPane.OK_OPTION) {
                                SGPartCatalogResult result = (SGPartCatalogResult) table.getElementByRowIndex(row)
                                        .getUserObject();
                                SGCustomerCatalogPK pk = new SGCustomerCatalogPK(result.getCustID(),
                                        result.getPartNumber(), result.getPartType(), "INVENTORY");
                                try {
                                    SalesServerActionManager.getInstance().deleteSGCustomerCatalog(pk);
                                    // Reloads after a successful delete so the removed row
                                    // disappears from the table.
                                    refresh();
                                } catch (ServerActionException e) {
                                    ClientUtil.showException(e);
                                }
                            }

                        }
                    });
            table.setHyperAction("bb2.bill", new HyperLinkAction() {
                public void hyperLinkClicked(int row, int column, Object value) {
                    SGPartCatalogResult result = (SGPartCatalogResult) table.getElementByRowIndex(row).getUserObject();
                    // Opens the bill of materials for the row's part number and type, with this
                    // pane as the owner.
                    BomActionManager.showBomDetail(AddCGCustomerPartPane.this, new BillPK(result.getPartNumber(),
                            result.getPartType()));
                }
            });
        }
        // Shared registration for both table kinds, after any catalog-only columns have been added
        // to the list.
        table.registerElementClassAttributes(attributes);

        table.setHyperAction("bb2.partNumber", new HyperLinkAction() {
            public void hyperLinkClicked(int row, int column, Object value) {
                SGPartCatalogResult result = (SGPartCatalogResult) table.getElementByRowIndex(row).getUserObject();
                // Both table kinds open the part detail from the part number link, using the
                // parent passed in as the owner.
                PartActionManager.showPart(parent, new PartPK(result.getPartNumber(), result.getPartType()));
            }
        });

        table.initExtendColumn();
        // Both tables are set editable, but only the catalog table has a column marked with the
        // true flag, which is the Comments column.
        table.setEditable(true);
        return table;
    }

    /**
     * 将table加到ui当中，并将相关数据显示到上面
     */
    private void addPartListTable() {
        // Runs while the constructor builds the pane, when id is still empty, so the first load
        // queries with an empty customer. setVO fills the table properly later.
        JPanel underRulePane = new JPanel(new BorderLayout());
        JPanel tablePane = new JPanel(new BorderLayout());

        // The 10-pixel right margin keeps the table clear of the panel edge.
        tablePane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

        tablePane.add(new JScrollPane(table1));
        underRulePane.add(tablePane);
        underRulePane.add(buttonPane1, BorderLayout.SOUTH);
        // The rule button sits at the right of the bottom bar, and the rule label and description
        // go on the left below.
        buttonPane1.getRightButtonPane().add(btnBatch);
        tab.addTab(SalesUtil.getString("RuleAddCgCustomerPartDialog.2AddCustomerPartCatalogUnderRule"),
                underRulePane);
        Collection<SGPartCatalogResult> data;

        String conditionDesc = "";
        try {
            data = SalesServerActionManager.getInstance()
                    .findSGPartCatalogResultsforCustomerIDAndMultiCondition(id, "");
            table1.installTableData(data);
            conditionDesc = SalesServerActionManager.getInstance().getSGPartCatalogConditionDescForCustomerID(id);
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }
        // Runs even when the server call failed; conditionDesc then stays empty and translates to
        // an empty label.
        conditionDesc = translateConditonDesc(conditionDesc);
        lbConditionDesc.setText(conditionDesc);
        buttonPane1.getLeftButtonPane().add(new JLabel(SalesUtil.getString("AddCGCustomerPartPane.RuleDesc")));
        buttonPane1.getLeftButtonPane().add(lbConditionDesc);
    }

    /**
     * 把产品客户物品目录维护规则描述转换为界面显示的内容
     */
    private String translateConditonDesc(String conditionDesc) {
        // Returns an empty string for a null or empty description, so the label is cleared rather
        // than showing stale text.
        if (conditionDesc == null || "".equals(conditionDesc)) {
            return "";
        }
        String strShowText = "";
        if ((conditionDesc != null) && !"".equals(conditionDesc.trim())) {
            // The dialog's helper splits the stored rule into clauses. Each clause must parse into
            // exactly four parts (operator, field, condition, value), or it adds only the trailing
            // space.
            String[] descs = RuleAddCgCustomerPartDialog.translateConditionDesc(conditionDesc);
            for (int i = 0; i < descs.length; i++) {
                String[] componentValues = RuleAddCgCustomerPartDialog.getComponentValue(descs[i]);
                if (componentValues != null && componentValues.length == 4) {
                    // 第一项是运算符,可以为空
                    if (!"".equals(componentValues[0].trim())) {
                        // The joining operator is uppercased and looked up as a localized key, so
                        // an operator "and" uses the key suffix "AND". An empty operator, such as
                        // on the first clause, adds nothing.
                        strShowText += SalesUtil
                                .getString("BatchAddCgCustomerPartDialog." + componentValues[0].toUpperCase().trim());
                    }
                    // 第二项是字段名，需要转换
                    strShowText += SalesUtil.getString("BatchAddCgCustomerPartDialog."
                            + componentValues[1].replace("ps.", "").replace("pk.", "").trim());
                    // 第三项是条件，需要转换
                    if (RuleAddCgCustomerPartDialog.OperatorChar.BEGINWITH.equals(componentValues[2])) {
                        // A begin-with condition is shown through one localized pattern that
                        // embeds the value, so the value is not appended again.
                        strShowText += SalesUtil
                                .getString("BatchAddCgCustomerPartDialog.BeginWithNumber", componentValues[3]);
                    } else {
                        // 需要判断是否要转换
                        if (RuleAddCgCustomerPartDialog.operatorIsNeedTranslate(componentValues[2])) {
                            // Spaces are removed and the text uppercased before the lookup, so a
                            // condition "a b" uses the key suffix "AB". Conditions that need no
                            // translation are shown as they are.
                            strShowText += SalesUtil.getString("BatchAddCgCustomerPartDialog."
                                    + componentValues[2].replace(" ", "").toUpperCase().trim());
                        } else {
                            strShowText += componentValues[2];
                        }
                        // 第四项是值
                        strShowText += componentValues[3];
                    }

                }
                // A space is added after every clause, including ones skipped for having the wrong
                // number of parts, so the result may end with spaces.
                strShowText += " ";
            }
        }
        return strShowText;
    }

    /**
     * Search form with five fields in a fixed order: part from, part to, commodity code,
     * description and product code. The list's getValue indexes 0 to 4 depend on this order.
     */
    public class HomePageAddCGCustomerPartPane extends HomePageMultiRowSearchPane {
        String customerID;
        AbstractListUI ui = null;

        public HomePageAddCGCustomerPartPane(String customerID) {
            super(new String[] { SalesUtil.getString("CatalogBatchAddPane.PartFrom"),
                    SalesUtil.getString("CatalogBatchAddPane.PartTo"),
                    SalesUtil.getString("CatalogBatchAddPane.CommodityCode"),
                    SalesUtil.getString("CatalogBatchAddPane.Description"),
                    SalesUtil.getString("CatalogBatchAddPane.ProductCode"), }, new JComponent[] {
                            new PartNumberBrowsePane(), new PartNumberBrowsePane(), new JTextField(), new JTextField(),
                            new JTextField(), }, "");
            this.customerID = customerID;
        }

        /**
         * Changes only the id used by later queries; the caller must reload the list, as setVO
         * does with initData.
         */
        public void setCustomerID(String customerID) {
            this.customerID = customerID;
        }

        public ClientUI getSearchResultUI() throws ServerActionException {
            // The result list is created once and reused. Each query reads the customer id at the
            // time it runs, so setCustomerID takes effect without building a new list.
            if (ui == null) {
                ui = new AbstractListUI() {
                    private String getPartFrom() {
                        return (String) getValue(0);
                    }

                    private String getPartTo() {
                        return (String) getValue(1);
                    }

                    private String getCommodityCode() {
                        return (String) getValue(2);
                    }

                    private String getDescription() {
                        return (String) getValue(3);
                    }

                    private String getProductCode() {
                        return (String) getValue(4);
                    }

                    protected Class getVOClass() {
                        return PartBasicInfo.class;
                    }

                    // The count and page queries send the same five filters and the true flag, so
                    // the total matches the rows the pages return.
                    public int getTotalCount() throws ServerActionException {
                        return SalesServerActionManager.getInstance().getAvailablePartsForCGCustomerCount(
                                HomePageAddCGCustomerPartPane.this.customerID,
                                getPartFrom(), getPartTo(), getCommodityCode(), getDescription(), getProductCode(),
                                true);
                    }

                    // firstIndex and maxLength come from the list's paging and are passed straight
                    // to the server.
                    public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
                        return SalesServerActionManager.getInstance().findAvailablePartsForCGCustomer(
                                HomePageAddCGCustomerPartPane.this.customerID,
                                getPartFrom(), getPartTo(), getCommodityCode(), getDescription(), getProductCode(), true,
                                firstIndex, maxLength);
                    }

                    protected TTable createTable() {
                        // Checked rows in this table are what addCGPart reads, which is why it
                        // casts the list's table to this type.
                        return new AvailablePartsForCatalogTable();
                    }
                };
            }
            return ui;
        }
    }

    /**
     * Returns the id last loaded by setVO, which can differ from the text currently typed in the
     * customer picker.
     */
    public String getCustomerId() {
        return id;
    }

}
