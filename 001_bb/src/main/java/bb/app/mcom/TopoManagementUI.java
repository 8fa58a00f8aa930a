/*
 * Shows the home company and its sub companies as a node-and-link diagram, with buttons to add a
 * sub company and to refresh the diagram. refresh() clears the view's data box. It then builds a
 * root node from the home company's settings and address record, adds one sub company node and one
 * root-to-node link for each entry from Util.findAllSubCompanies, and lays out the graph. The
 * constructor starts a TopoPingWorker that reads the same data box. TopoMenuGenerator calls back
 * into showSubcompanyUI, updateSubcompany and deleteSubcompany, and each of those acts only on
 * nodes flagged as sub companies.
 */
package bb.app.mcom;

import bb.common.CompanyVO;
import bb.common.CustomerVendorAddressVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.server.AddressServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import calralia.network.TNetwork;
import calralia.network.background.ColorBackground;

/**
 * Display a list of companies.
 */
@SuppressWarnings("serial")
public class TopoManagementUI extends ClientUI
{
    /**
     * The worker only stores this reference here; it first uses getNetwork() after start() in the
     * constructor, by which time the network field is set.
     */
    private TopoPingWorker pingThread = new TopoPingWorker(this);
    private TNetwork network = new TNetwork();

    /**
     * The spec string lists refresh, add and close; the add and refresh buttons are taken from the
     * pane so init can relabel and wire them.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,add|close");
    private JButton btnAdd = buttonPane.getAddButton();
    private JButton btnRefresh = buttonPane.getRefreshButton();

    public TopoManagementUI()
    {
        // init runs before start so the worker begins only after the view, its listeners and the
        // popup generator are wired.
        init();
        pingThread.start();

        ClientUtil.setupWindow(this);
    }

    private void init()
    {
        setTitle(AccountingUtil.getString("StructureManagementUI.Title"));
        setLayout(new BorderLayout());

        JPanel networkParent = new JPanel(new BorderLayout());
        networkParent.add(network, BorderLayout.CENTER);

        network.setBackground(new ColorBackground(Color.white));
        networkParent.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        network.setToolbar(null);
        add(networkParent, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);

        btnAdd.setText(AccountingUtil.getString("StructureManagementUI.Add"));
        btnAdd.setToolTipText(AccountingUtil.getString("StructureManagementUI.AddTip"));
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                Util.showAddSubcompanyUI(TopoManagementUI.this);
            }
        });

        // Handle double click
        network.addElementDoubleClickedActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Only sub company nodes open a detail view on double click; the root node and
                // links are ignored.
                if (e.getSource() instanceof TopoNode)
                {
                    TopoNode node = (TopoNode) e.getSource();
                    if (node.isSubCompany())
                    {
                        TopoManagementUI.this.showSubcompanyUI(node);
                    }
                }
            }
        });

        // Add popup menu
        network.setPopupMenuGenerator(new TopoMenuGenerator(this));

        btnRefresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });
        // Index 0 places the refresh button first in the left button group.
        buttonPane.getLeftButtonPane().add(btnRefresh, 0);

        // Setup companies later on the event thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                refresh();
            }
        });

        // Recomputes the arrangement each time the window becomes visible, not only after refresh.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e)
            {
                layoutNetwork();
            }
        });
    }

    /**
     * Called both from the double-click listener and from TopoMenuGenerator; for the root node it
     * does nothing.
     */
    public void showSubcompanyUI(TopoNode node)
    {
        if (node.isSubCompany())
        {
            // Show detail GUI
            Util.showSubcompanyDetailUI(this, node.getVO());
        }
    }

    /**
     * Asks for confirmation with the node's ID; cancelling or closing the dialog gives something
     * other than OK_OPTION, so nothing is deleted. On OK it deletes through Util and rebuilds the
     * diagram. Any exception is shown, and refresh is skipped, so the diagram stays as it was.
     */
    public void deleteSubcompany(TopoNode node)
    {
        if (node.isSubCompany())
        {
            int option = JOptionPane.showConfirmDialog(this,
                    "Delete company " + node.getVO().getID() + "?", "Confirm", JOptionPane.OK_CANCEL_OPTION);
            if (option == JOptionPane.OK_OPTION)
            {
                // Delete
                try
                {
                    Util.deleteSubCompany(node.getVO().getID());
                    refresh();
                }
                catch (Exception ex)
                {
                    ClientUtil.showException(this, ex);
                }
            }
        }
    }

    /**
     * Only opens the update dialog; this method does not call refresh itself.
     */
    public void updateSubcompany(TopoNode node)
    {
        if (node.isSubCompany())
        {
            // Show update GUI
            bb.app.mcom.SubCompanyVO vo = node.getVO();
            Util.showUpdateSubcompanyUI(this, vo);
        }
    }

    /**
     * Rebuilds the graph from scratch, and clearing first keeps repeated calls from duplicating
     * elements. With two sub companies the data box ends with five elements: the root, two nodes
     * and two links.
     */
    public void refresh()
    {
        network.getDataBox().clear();

        try
        {
            // Installation is checked before any server read below.
            if (!Util.isInstalled()) Util.installApp();
            CompanyVO companyVO = CompanySettingServerActionManager.getInstance()
                    .getCompanySettings();

            String id = companyVO.getId();
            CustomerVendorAddressVO myselfVO = AddressServerActionManager.getInstance()
                    .getCustomerVendorAddressById(id);

            bb.app.mcom.SubCompanyVO myselfSubcompanyVO = new bb.app.mcom.SubCompanyVO();
            // When no address record matches the company ID, the root node is built from a
            // SubCompanyVO with no ID or name set.
            if (myselfVO != null)
            {
                myselfSubcompanyVO.setID(myselfVO.getId());
                myselfSubcompanyVO.setName(myselfVO.getName());
            }

            // Root node
            TopoNode rootNode = new TopoNode(myselfSubcompanyVO, false);
            network.getDataBox().addElement(rootNode);

            // Sister node
            Collection<bb.app.mcom.SubCompanyVO> data = Util.findAllSubCompanies();
            for (bb.app.mcom.SubCompanyVO subcompanyVO : data)
            {
                // Check between
                if (subcompanyVO.getID().equalsIgnoreCase(companyVO.getId()))
                {
                    // Should in not be here
                    // Just prompt
                    CommonUI
                            .showMessage(this,
                                    "ID of company "
                                            + subcompanyVO.getName()
                                            + " equals to our company id. This should not right. Please check");
                }

                // This label stays until TopoPingWorker checks the link and sets its name to "".
                String linkName = "Connection...";

                // Sister node
                TopoNode sisterNode = new TopoNode(subcompanyVO, true);
                network.getDataBox().addElement(sisterNode);

                // Link
                TopoLink link = new TopoLink(rootNode, sisterNode);

                link.setName(linkName);
                network.getDataBox().addElement(link);
            }

            layoutNetwork();
        }
        catch (ServerActionException ex)
        {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Arranges the nodes first, then fits the whole graph into the visible area.
     */
    private void layoutNetwork()
    {
        // Arrange nodes
        network.doLayout(7, false);

        // Resize view
        network.layoutToOverview(false);
    }

    @Override
    public JButton getDefaultButton()
    {
        return buttonPane.getCloseButton();
    }

    public TNetwork getNetwork()
    {
        return network;
    }

    @Override
    public boolean isCloseable()
    {
        return false;
    }

}
