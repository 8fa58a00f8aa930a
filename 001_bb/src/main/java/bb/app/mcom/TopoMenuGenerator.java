/*
 * Builds the right-click menu for the company diagram from the view's current selection. With
 * nothing selected it offers adding a sub company. With one TopoNode selected it offers the
 * address book for that company. For a sub company it adds detail, update and delete, routed back
 * to the owning TopoManagementUI, plus chart of accounts, account mapping and a connectivity ping.
 * For the root node it adds balance sheet and profit and loss reports. Any other selection adds no
 * items, and generate returns null. The private helpers run from the menu item listeners.
 */
package bb.app.mcom;

import bb.common.AccountsChartVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.acc.AccountingUtil;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.swing.ExceptionWorker;

import free.FreeIconStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.PopupMenuGenerator;
import calralia.TView;
import calralia.network.TNetwork;

/**
 * Generate node and view based popup menu.
 */
public class TopoMenuGenerator implements PopupMenuGenerator
{
    /**
     * The owning window, used as dialog parent and as target for the detail, update and delete
     * calls.
     */
    private TopoManagementUI parent = null;

    public TopoMenuGenerator(TopoManagementUI parent)
    {
        this.parent = parent;
    }

    /**
     * The cast holds because this generator is installed only on the TNetwork inside
     * TopoManagementUI.
     */
    public JPopupMenu generate(TView view, MouseEvent event)
    {
        TNetwork network = (TNetwork) view;
        DataBoxSelectionModel dataBoxSelectionModel = network.getDataBox().getSelectionModel();

        JPopupMenu menu = new JPopupMenu();
        // A size of 0 means the right-click happened with nothing selected.
        if (dataBoxSelectionModel.size() == 0)
        {
            // view based
            JMenuItem item = new JMenuItem(AccountingUtil
                    .getString("StructureManagementUI.Add"));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    Util.showAddSubcompanyUI(parent);
                }
            });
            item.setIcon(FreeIconStore.ADD_ICON);
            menu.add(item);
        }
        else if (dataBoxSelectionModel.size() == 1)
        {
            // node based
            Element element = dataBoxSelectionModel.lastElement();
            if (element instanceof TopoNode)
            {
                // Declared final so the anonymous listeners can capture them; they hold the node
                // and VO as they were when the menu was built.
                final TopoNode node = (TopoNode) element;
                final bb.app.mcom.SubCompanyVO vo = node.getVO();

                JMenuItem item = new JMenuItem(AccountingUtil
                        .getString("MulticomNetworkMenu.ShowAddressBook"));
                // Available for both the root node and sub company nodes, keyed by the VO's ID.
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        boolean enabledActions = false;
                        CVAddressActionManager.showCustomerVendorAddressInThread(parent, vo
                                .getID(), enabledActions);
                    }
                });
                item.setIcon(FreeIconStore.SEARCH_ICON);
                menu.add(item);

                // Everything in this branch needs a sub company node; the root node gets the
                // report items in the else branch instead.
                if (node.isSubCompany())
                {
                    menu.addSeparator();

                    // Show detail
                    item = new JMenuItem(AccountingUtil
                            .getString("MulticomNetworkMenu.SubcompanyDetail"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e)
                        {
                            parent.showSubcompanyUI(node);
                        }
                    });
                    menu.add(item);

                    // Update info
                    item = new JMenuItem(AccountingUtil.getString("StructureManagementUI.Update"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e)
                        {
                            parent.updateSubcompany(node);
                        }
                    });
                    item.setIcon(FreeIconStore.UPDATE_ICON);
                    menu.add(item);

                    // Delete this company
                    item = new JMenuItem(AccountingUtil.getString("StructureManagementUI.Delete"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e)
                        {
                            parent.deleteSubcompany(node);
                        }
                    });
                    item.setIcon(FreeIconStore.DELETE_ICON);
                    menu.add(item);

                    menu.addSeparator();

                    // Search account
                    item = new JMenuItem(AccountingUtil
                            .getString("MulticomNetworkMenu.ShowChartofAccounts"));
                    item.addActionListener(new ActionListener() {
                        // Show COA
                        public void actionPerformed(ActionEvent e)
                        {
                            // Reads the VO from the node at click time; it is the same object
                            // captured as vo above.
                            showAccounts(node.getVO());
                        }// actionPerformed()
                    });
                    item.setIcon(FreeIconStore.SEARCH_ICON);
                    menu.add(item);

                    item = new JMenuItem(AccountingUtil
                            .getString("MulticomNetworkMenu.ChartofAccountsMapping"));
                    item.addActionListener(new ActionListener() {
                        // Show COA mapping
                        public void actionPerformed(ActionEvent e)
                        {
                            showAccountMapping(node.getVO());
                        }// actionPerformed()
                    });
                    menu.add(item);

                    // Connectivity
                    menu.addSeparator();
                    // Runs a one-off check on demand, separate from the periodic checks in
                    // TopoPingWorker.
                    item = new JMenuItem(AccountingUtil.getString("MulticomNetworkMenu.Ping"));
                    item.addActionListener(new ActionListener() {
                        // Ping
                        public void actionPerformed(ActionEvent e)
                        {
                            ping(node.getVO());
                        }// actionPerformed()
                    });
                    menu.add(item);

                }// subcompany
                else
                {
                    // The parent company, aka, current company
                    menu.addSeparator();

                    // Show reports
                    item = new JMenuItem(AccountingUtil
                            .getString("MulticomNetworkMenu.BalanceSheetReport"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e)
                        {
                            // The report actions take no VO, so they do not depend on which node
                            // was clicked beyond its being the root.
                            Util.showBalanceSheetReportUI();
                        }
                    });
                    menu.add(item);

                    item = new JMenuItem(AccountingUtil
                            .getString("MulticomNetworkMenu.ProfitLossReport"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e)
                        {
                            Util.showProfitLossStatementReportUI();
                        }
                    });
                    menu.add(item);

                }
            }
        }// element clicked

        // Returning null instead of an empty popup covers selections of two or more elements and a
        // selected link.
        if (menu.getComponentCount() == 0)
        {
            return null;
        }
        return menu;
    }

    /**
     * Runs inside the menu action, so the result message appears after Util.ping returns. Any
     * exception is turned into text by ExceptionWorker and appended on a new line after the
     * localized failure text, which is filled with the VO's IP address.
     */
    private void ping(SubCompanyVO vo)
    {
        try
        {
            Util.ping(vo);
            CommonUI.showMessage(parent, AccountingUtil
                    .getString("MulticomNetworkMenu.PingOK"));
        }
        catch (Exception ex)
        {
            ExceptionWorker worker = new ExceptionWorker(ex);
            String message = worker.getMessage();

            CommonUI.showMessage(parent, AccountingUtil.getString(
                    "MulticomNetworkMenu.PingFail", vo.getIpAddress())
                    + "\n" + message);
        }
    }

    /**
     * Loads the charts for the VO, then passes the result and the VO to ChartAccountUI.setVO in
     * that order as an Object array, and opens it as a tab. Any failure is shown against the
     * parent window, and no tab opens.
     */
    private void showAccounts(SubCompanyVO vo)
    {
        try
        {
            Collection<AccountsChartVO> result = Util.findAllAccountsCharts(vo);
            bb.app.mcom.ChartAccountUI ui = new bb.app.mcom.ChartAccountUI();
            Object[] data =
            {
                    result, vo
            };
            ui.setVO(data);
            AbstractMainUI.getInstance().showTab(ui);
        }
        catch (Exception ex)
        {
            ClientUtil.showException(parent, ex);
        }
    }

    /**
     * No server call happens here; MappingUI receives the VO directly and is opened as a tab.
     */
    private void showAccountMapping(SubCompanyVO vo)
    {
        MappingUI ui = new MappingUI(vo);
        AbstractMainUI.getInstance().showTab(ui);
    }
}
