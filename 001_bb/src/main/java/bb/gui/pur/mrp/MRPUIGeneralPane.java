/*
 * Summary strip for one MRP item. add2POWorkSheetPane sits on top, and a single row of part fields
 * sits below it. setVO copies the item's part details into the fields and into the worksheet pane.
 * The BOM MRP button builds a report request from the part key currently held by partPane and
 * opens the resulting part list in a new MRPUI tab, so it relies on setVO having loaded a part
 * first.
 */
package bb.gui.pur.mrp;

import bb.common.BillPK;
import bb.common.MrpItemResult;
import bb.common.MrpReportAgent;
import bb.common.PartPK;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.PartPKPane;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.browserpane.BOMBrowserPane;
import bb.gui.swing.browserpane.DWGBrowserPane;
import bb.gui.swing.browserpane.HoldBrowserPane;
import bb.gui.swing.browserpane.RevisionBrowserPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MRPUIGeneralPane extends JPanel {

    JPanel centerPane = new JPanel();

    DisplayTextField txtDescription = new DisplayTextField();

    DisplayTextField txtWeight = new DisplayTextField();

    PartPKPane partPane = new PartPKPane();

    RevisionBrowserPane txtRevision = new RevisionBrowserPane();

    HoldBrowserPane txtHold = new HoldBrowserPane();

    DWGBrowserPane txtDWG = new DWGBrowserPane();

    JButton btnBomMRP = new BrowserButton();

    MrpItemResult mrp = null;

    DisplayTextField txtMakeBuy = new DisplayTextField();

    BOMBrowserPane txtBom = new BOMBrowserPane();
    
    DisplayTextField txtUom = new DisplayTextField();

    MRPUIAddToPOWorkSheetPane add2POWorkSheetPane = new MRPUIAddToPOWorkSheetPane();

    /**
     * Errors while building the layout are shown to the user rather than thrown, so the pane is
     * still constructed.
     */
    public MRPUIGeneralPane() {
        try {
            init();
        } catch (Exception ex) {
            ClientUtil.showException(ex);
        }
    }

    /**
     * Keeps the layout's preferred height but reports a fixed width of 100, so the preferred width
     * does not grow with the eighteen columns of fields.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Dimension s = new Dimension(100, size.height);
        return s;
    }

    private void init() {
        // Two rows are declared but only row 0 is filled. Columns 1 and 13 hold the part pane and
        // the description and use -1, while every other column uses -2. The constraints below read
        // "column,row", and "1,0,2,0" gives the part pane columns 1 through 2.
        double[] rows = { -2, -2 };
        double[] columns = { -2, -1, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -1, -2, -2, -2, -2 };
        TableLayoutEx layout = new TableLayoutEx(columns, rows);
        layout.setVGap(5);
        layout.setHGap(5);
        centerPane.setLayout(layout);
        setLayout(new BorderLayout());
        txtMakeBuy.setColumns(3);
        btnBomMRP.setHorizontalTextPosition(SwingConstants.LEFT);
        btnBomMRP.setText(PurchasingUtil.getString("SingleMrpUITables.MRP_BOM"));

        add(add2POWorkSheetPane, BorderLayout.NORTH);
        add(centerPane, BorderLayout.CENTER);
        centerPane.add(new JLabel(PurchasingUtil.getString("SingleMrpUITables.Part")), "0,0");
        centerPane.add(partPane, "1,0,2,0");
        centerPane.add(new JLabel(PurchasingUtil.getString("SingleMrpUITables.Rev")), "3,0");
        centerPane.add(txtRevision, "4,0");
        centerPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemGeneralPane.Unit")), "5,0");
        centerPane.add(txtUom, "6,0");
        centerPane.add(new JLabel(PurchasingUtil.getString("SingleMrpUITables.Hold")), "7,0");
        centerPane.add(txtHold, "8,0");
        centerPane.add(new JLabel(PurchasingUtil.getString("SingleMrpUITables.Weight")), "9,0");
        centerPane.add(txtWeight, "10,0");
        centerPane.add(new JLabel(PurchasingUtil.getString("SingleMrpUITables.DWG")), "11,0");
        centerPane.add(txtDWG, "12,0");
        // The description and make/buy fields have no label of their own.
        centerPane.add(txtDescription, "13,0");
        centerPane.add(txtMakeBuy, "14,0");
        centerPane.add(new JLabel(PurchasingUtil.getString("SingleMrpUITables.BOM")), "15,0");
        centerPane.add(txtBom, "16,0");
        centerPane.add(btnBomMRP, "17,0");
        btnBomMRP.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnBomMRPPerform();

            }

        });
    }

    private void btnBomMRPPerform() {
        try {
            MrpReportAgent agent = new MrpReportAgent();
            MRPUI ui = new MRPUI();
            // The bill key is built from whatever part partPane currently holds. The request asks
            // the server for the part list with the level set to 5.
            BillPK bill = new BillPK(partPane.getPartPK());
            agent.setBillPk(bill);
            agent.setLevel(5);
            Collection<PartPK> result = PurchasingServerActionManager.getInstance().getPartPKList(agent);
            ui.setVO(result, agent, -1);
            AbstractMainUI.getInstance().showTab(ui);
        } catch (ServerActionException e) {
            // A server failure only prints the stack trace, so no tab opens and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    public void setVO(MrpItemResult mrp) {
        // mrp is stored even when it is null. A null item leaves every field showing its previous
        // values.
        this.mrp = mrp;
        if (mrp != null) {
            add2POWorkSheetPane.setVO(mrp);
            partPane.setPK(mrp.getPart());

            // Without part basic info, only the worksheet pane and the part key are updated, and
            // the other fields keep whatever an earlier call set.
            if(mrp.getPartBasicInfo()!=null){
                
                txtRevision.setPartPK(mrp.getPartBasicInfo().getPartPk(), mrp.getPartBasicInfo().getRevision());

                txtHold.setPartPK(mrp.getPartBasicInfo().getPartPk(), mrp.getPartBasicInfo().getHold());

                txtDWG.setPartPK(mrp.getPartBasicInfo().getPartPk(), mrp.getPartBasicInfo().getDrawing());

                txtDescription.setText(mrp.getPartBasicInfo().getDescription());

                // The make/buy value is shown through a resource key made by appending it to
                // "MakeBuyComboBox.", so a value of X displays the string stored under
                // "MakeBuyComboBox.X".
                txtMakeBuy.setText(GeneralUtil.getString("MakeBuyComboBox." + mrp.getPartBasicInfo().getMakeBuy()));

                // BOM MRP is enabled only when the part has a bill. It is disabled for parts
                // without one, even though the request itself is built from the part key.
                btnBomMRP.setEnabled(!ClientUtil.isNullObject(mrp.getPartBasicInfo().getBill()));

                // The weight field is cleared when there is no weight. Otherwise the value
                // and unit are joined with no space, e.g. "2.5" and "kg" give "2.5kg".
                if (!ClientUtil.isNullObject(mrp.getPartBasicInfo().getWeight()))
                    txtWeight.setText(mrp.getPartBasicInfo().getWeight() + mrp.getPartBasicInfo().getWeightUnit());
                else
                    txtWeight.setText("");

                // The BOM field gets the part key together with its bill, which may be empty, the
                // same case that disables the BOM MRP button.
                txtBom.setPartPK(mrp.getPartBasicInfo().getPartPk(), mrp.getPartBasicInfo().getBill());

                txtUom.setText(mrp.getPartBasicInfo().getPartUnit());
            }
            
        }
    }

}
