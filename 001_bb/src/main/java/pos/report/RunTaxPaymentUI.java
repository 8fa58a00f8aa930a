/*
 * Shows two sales tax reports for one period, the tax computation and the exemption schedule, in
 * tabs under a bar of from and to date pickers and a run button. run fetches one result array from
 * the server and hands it to both tab panes, so both always show the same period. Printing goes
 * through the PrintableDetailUI calls: getConcretSettingPane builds the print pane from the
 * fetched data and the selected tab's title, then getConcretGenerator picks the generator by that
 * tab and gives it the same pane.
 */
package pos.report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.JDatePicker;

/**
 * The sales tax reports of the point of sale for a period: the tax computation by zip-code range
 * and the tax exemption schedule, each in a tab that prints through its print button.
 */
public class RunTaxPaymentUI extends ClientUI implements PrintableDetailUI {
	private static final long serialVersionUID = 1L;

	private final JDatePicker txtFrom;
	private final JDatePicker txtTo;
	private final JTabbedPane tabs = new JTabbedPane();
	private final TaxComputationPane computationPane = new TaxComputationPane(this);
	private final TaxExemptionPane exemptionPane = new TaxExemptionPane(this);
	private RunTaxPaymentSettingPane settingPane;
	/**
	 * Last successful server result, null until run succeeds; shared by both panes and the print
	 * pane.
	 */
	private Object[] data;

	public RunTaxPaymentUI() {
		// Both pickers start from null dates.
		this(null, null);
	}

	public RunTaxPaymentUI(Date from, Date to) {
		setTitle(CompanySettingsUtil.getString("RunTaxPaymentUI.TaxComputation"));
		setLayout(new BorderLayout());
		txtFrom = new JDatePicker(from);
		txtTo = new JDatePicker(to);
		JButton btnRun = new JButton(CompanySettingsUtil.getString("RunTaxPaymentUI.Run"));
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel(AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.From")));
		north.add(txtFrom);
		north.add(new JLabel(AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.To")));
		north.add(txtTo);
		north.add(btnRun);
		add(north, BorderLayout.NORTH);
		tabs.addTab(CompanySettingsUtil.getString("RunTaxPaymentUI.TaxComputation"), computationPane);
		tabs.addTab(CompanySettingsUtil.getString("RunTaxPaymentUI.SalesTaxExemptionSchedule"), exemptionPane);
		add(tabs, BorderLayout.CENTER);
		btnRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				run();
			}
		});
		ClientUtil.setupWindow(this);
	}

	/** Reads the reports of the period from the server and shows them. */
	public void run() {
		try {
			// The dates are read from the pickers at click time, so changing them has no effect
			// until the next run.
			data = CompanySettingServerActionManager.getInstance().getSalesTaxReport(txtFrom.getSelectedDate(),
					txtTo.getSelectedDate());
			computationPane.setVO(data);
			exemptionPane.setVO(data);
		} catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	public Object[] getData() {
		return data;
	}

	/**
	 * Decides which generator getConcretGenerator returns.
	 */
	public boolean isComputationSelected() {
		return tabs.getSelectedComponent() == computationPane;
	}

	public void setComputationSelected(boolean computation) {
		tabs.setSelectedComponent(computation ? computationPane : exemptionPane);
	}

	public PrintSettingPane getConcretSettingPane() {
		// Printing before any run fetches the report first; if that fails too, data stays null and
		// no print pane is returned.
		if (data == null)
			run();
		if (data == null)
			return null;
		// The selected tab's title becomes the print file name, with spaces turned into
		// underscores, and the suffix of the dialog title.
		settingPane = new RunTaxPaymentSettingPane(data, tabs.getTitleAt(tabs.getSelectedIndex()));
		return settingPane;
	}

	public TemplateGenerator getConcretGenerator() {
		// Passes the pane from the last getConcretSettingPane call, so that call has to come
		// first.
		return isComputationSelected() ? new TaxComputationGenerator(settingPane) : new TaxExemptionPrintGenerator(
				settingPane);
	}

	public Object[] getTemplatePrintData() {
		return null;
	}
}
