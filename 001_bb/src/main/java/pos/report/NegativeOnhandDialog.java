/*
 * Modal yes/no dialog listing order item results with part, description, real-time onhand and a
 * highlighted temporary onhand column. Yes sends the listed items to the server for an inventory
 * adjustment and closes the dialog. No, or closing the window, records a refusal. The caller is
 * expected to call setVO, show the dialog and then read getAdjustInventory.
 */
package pos.report;

import bb.common.RunningAccountOrderItemResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.renderer.HighlightRenderer;

import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calralia.ElementAttribute;

public class NegativeOnhandDialog  extends JDialog {
    /**
     * Built during field setup, so its columns exist before the constructor body adds the table to
     * the layout.
     */
    private HyperElementTable table = createTable();
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help|ok,close");
    /**
     * Set only by setVO; adjustInventory sends this same collection to the server.
     */
    private Collection<RunningAccountOrderItemResult> result; 
    private JLabel lbContent = new JLabel(CompanySettingsUtil.getString("NegativeOnhandDialog.LabelContent"));
    
    /**
     * Starts true, and only No or closing the window set it false. A successful Yes sets it true
     * again, so any other way out of the dialog reports true.
     */
    private boolean adjustInventory = true;
    public NegativeOnhandDialog(PosReportUIMakeOrderUI parent){
        super(ClientUtil.getWindowForComponent(parent));
        setModal(true);
        setTitle(CompanySettingsUtil.getString("NegativeOnhandDialog.Title"));
        setLayout(new BorderLayout());
        
        
        JPanel mainPane = new JPanel(new BorderLayout());
        add(mainPane, BorderLayout.CENTER);
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        
        JPanel labelPane = new JPanel(new BorderLayout());
        labelPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        labelPane.add(lbContent,BorderLayout.CENTER);
        mainPane.add(labelPane,BorderLayout.NORTH);
        
        JPanel tablePane = new JPanel(new BorderLayout());
        tablePane.add(new JScrollPane(table),BorderLayout.CENTER);
        tablePane.setBorder(BorderFactory.createLineBorder(FreeUtil.ALL_UI_BACKGROUD_COLOR, 1));
        
        mainPane.add(tablePane,BorderLayout.CENTER);
        mainPane.add(buttonPane,BorderLayout.SOUTH);
        
        // The standard OK and Close buttons are relabelled as the answers Yes and No.
        buttonPane.getOkButton().setText(BB2Translator.getString("YES"));
        buttonPane.getCloseButton().setText(BB2Translator.getString("NO"));
        
        
        buttonPane.getOkButton().addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                adjustInventory();
            }
        });
        // Only records the refusal; this listener does not dispose the dialog itself.
        buttonPane.getCloseButton().addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                adjustInventory = false;
            }
        });
        addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e) {
                adjustInventory = false;
            }
        });
        setSize(new Dimension(800,500));
        ClientUtil.setupWindow(this);
    }
    
    /**
     * Binds each column to an element property whose name starts with "bb2.". The temporary onhand
     * column names its renderer by class name instead of by instance.
     */
    private HyperElementTable createTable(){
        HyperElementTable table = new HyperElementTable();
        ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        
        String prefix = "bb2.";
        attributes.add(HyperElementTable.createClientProperty(prefix + "partNumber", CompanySettingsUtil.getString("SelectPartDialog.PartNumber")));
        attributes.add(HyperElementTable.createClientProperty(prefix + "partType", CompanySettingsUtil.getString("SelectPartDialog.PartType")));
        attributes.add(HyperElementTable.createClientProperty(prefix + "desc", CompanySettingsUtil.getString("NegativeOnhandDialog.Description"),false,new LeftRenderer(),true));
        attributes.add(HyperElementTable.createClientProperty(prefix + "realTimeOnhand", CompanySettingsUtil.getString("NegativeOnhandDialog.RealTimeOnhand")));
        attributes.add(HyperElementTable.createClientProperty(prefix + "tempOnhand", CompanySettingsUtil.getString("NegativeOnhandDialog.TempOnhand"),false,HighlightOnhandRenderer.class.getName()));
        
        
        table.registerElementClassAttributes(attributes);
        table.initExtendColumn();
        return table;
    }
    
    /**
     * needHighlight always returns true, so every temporary onhand cell is drawn highlighted.
     */
    public static class HighlightOnhandRenderer extends HighlightRenderer{
        
        @Override
        public boolean needHighlight(Object vo) {
            return true;
        }
    }


    public void setVO(Collection<RunningAccountOrderItemResult> result) {
        this.result = result;
        table.installTableData(result);
    }

    /**
     * If the server call fails, the exception is shown, the dialog stays open and the flag keeps
     * its previous value.
     */
    private void adjustInventory() {
        try {
            CompanySettingServerActionManager.getInstance().AdjustInventoryByPos(result);
            adjustInventory = true;
            dispose();
        } catch (ServerActionException e) {
           ClientUtil.showException(this, e);
        }
    }

    public boolean getAdjustInventory() {
       return adjustInventory;
    }
    

}
