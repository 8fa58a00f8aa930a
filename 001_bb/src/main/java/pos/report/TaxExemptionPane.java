/*
 * Shows a tax exemption report as two stacked tables above a button pane built from the
 * print|close spec, and hands printing to a TaxExemptionPrintGenerator. setVO fills the upper tax
 * type summary from slot 6 of the report data array and the lower exemption schedule from slot 5.
 * As in the tax computation pane, the setting pane is taken from the parent RunTaxPaymentUI and
 * kept in a field so the generator can be built from it.
 */
package pos.report;

import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Tax Exemption Report
 */
public class TaxExemptionPane extends JPanel {

    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("print|close,");
    /**
     * Built with the flag true for the tax type columns; the next table uses the customer column
     * set.
     */
    private TaxExemptTable taxTypeTable = new TaxExemptTable(true);
    private TaxExemptTable taxExemptTable = new TaxExemptTable();
    private RunTaxPaymentSettingPane settingPane;
    private Object[] vo = null;

    private RunTaxPaymentUI parent;

    /**
     * TaxExemptionPane
     */
    public TaxExemptionPane(RunTaxPaymentUI parent) {
        this.parent = parent;
        init();
        ClientUtil.setupWindow(this);
    }

    private void init() {
        setLayout(new BorderLayout());

        JPanel taxPaymentPane = new JPanel(new BorderLayout());
        taxPaymentPane.add(new JLabel(CompanySettingsUtil.getString("RunTaxPaymentUI.TaxType")), BorderLayout.NORTH);
        taxPaymentPane.add(new JScrollPane(taxTypeTable), BorderLayout.CENTER);

        // TaxExemptPane
        JPanel taxExemptPane = new JPanel(new BorderLayout());
        // The top padding of 10 separates the schedule from the tax type table above it.
        taxExemptPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        taxExemptPane.add(
                new JLabel(CompanySettingsUtil.getString("RunTaxPaymentUI.SalesTaxExemptionSchedule")),
                BorderLayout.NORTH);
        taxExemptPane.add(new JScrollPane(taxExemptTable), BorderLayout.CENTER);

        // centerPane
        JPanel centerPane = new JPanel(new TableLayoutEx(new double[] { -1 }, new double[] { -1, -1 }));
        centerPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        // Cell 0,0 is the first row and 0,1 the second, so the tax type table sits above the
        // schedule.
        centerPane.add(taxPaymentPane, "0,0");
        centerPane.add(taxExemptPane, "0,1");
        add(centerPane, BorderLayout.CENTER);

        // ButtonPane
        add(buttonPane, BorderLayout.SOUTH);
    }

    /**
     * Fills both tables from the report data
     */
    public void setVO(Object vo) {
        Object[] data = (Object[]) vo;
        this.vo = data;
        // The cast assumes an Object[] with collections in slots 5 and 6; the higher slot feeds
        // the upper table.
        taxTypeTable.installTableData(((Collection) data[6]));
        taxExemptTable.installTableData(((Collection) data[5]));
    }

    public String getTemplatePrintType() {
        return null;
    }

    public TemplateGenerator getConcretGenerator() {
        // The print flow asks for the setting pane first; without it the generator has no data.
        if (settingPane == null) {
            getConcretSettingPane();
        }
        return new TaxExemptionPrintGenerator(settingPane);
    }

    /**
     * Each call overwrites the cached field, so getSettingPane returns the most recently fetched
     * pane, or null before any call.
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
