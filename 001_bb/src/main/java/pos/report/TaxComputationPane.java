/*
 * Shows the tax computation tree table above a button pane built from the print|close spec, and
 * hands printing to a TaxComputationGenerator. setVO fills the table from slot 4 of the report
 * data array, and the generator reads that same slot from the data of the setting pane it is
 * given. The setting pane comes from the parent RunTaxPaymentUI and is cached in a field for later
 * calls.
 */
package pos.report;

import bb.gui.ClientUtil;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Tax Computation Report
 */
public class TaxComputationPane extends JPanel {

    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("print|close,");

    private TaxComputationTable table = new TaxComputationTable();

    private RunTaxPaymentSettingPane settingPane;

    private Object[] vo = null;

    private RunTaxPaymentUI parent;

    /**
     * TaxComputationPane
     */
    public TaxComputationPane(RunTaxPaymentUI parent) {
        this.parent = parent;
        init();
        ClientUtil.setupWindow(this);
    }

    private void init() {
        setLayout(new BorderLayout());

        // TaxPaymentPane
        JPanel taxPaymentPane = new JPanel(new BorderLayout());
        taxPaymentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        taxPaymentPane.add(new JScrollPane(table), BorderLayout.CENTER);
        add(taxPaymentPane, BorderLayout.CENTER);

        // ButtonPane
        add(buttonPane, BorderLayout.SOUTH);
    }

    /**
     * Fills the table from the report data
     */
    public void setVO(Object vo) {
        // The cast assumes an Object[] whose slot 4 holds the map of level lists; the whole array
        // is kept for getVo.
        Object[] data = (Object[]) vo;
        this.vo = data;
        table.setTableData((HashMap) data[4]);
        // setTableData clears and rebuilds the tree, and expanding it shows the child rows under
        // each zip range without a click.
        table.getTree().expandAll();
    }

    public String getTemplatePrintType() {
        return null;
    }

    public TemplateGenerator getConcretGenerator() {
        // The print flow asks for the setting pane first; without it the generator has no data.
        if (settingPane == null) {
            getConcretSettingPane();
        }
        return new TaxComputationGenerator(settingPane);
    }

    /**
     * Each call overwrites the cached field, so getSettingPane returns the pane from the latest
     * call, or null before any.
     */
    public PrintSettingPane getConcretSettingPane() {
        // The screen builds the setting pane, running the report first when it has none.
        settingPane = (RunTaxPaymentSettingPane) parent.getConcretSettingPane();
        return settingPane;
    }

    public Object[] getTemplatePrintData() {
        Object[] obj = null;

        return obj;

    }

    public RunTaxPaymentSettingPane getSettingPane() {
        return settingPane;
    }

    public Object[] getVo() {
        return vo;
    }

}
