package pos.report;

import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.PrintSettingPane;

/**
 * The print options of the sales tax reports; holds the report data of RunTaxPaymentUI that the
 * generators print (see CompanySettingServerActionManager.getSalesTaxReport).
 */
public class RunTaxPaymentSettingPane extends PrintSettingPane {
	private static final long serialVersionUID = 1L;

	private final String title;

	public RunTaxPaymentSettingPane(Object[] report, String title) {
		super(true);
		// The inherited data field holds the report array, and getData casts it back, so it must
		// stay an Object[].
		this.data = report;
		this.title = title;
	}

	@Override
	public Object[] getData() {
		return (Object[]) data;
	}

	@Override
	public String getPrintFileName() {
		// The title becomes the file name with spaces turned to underscores, so "Tax Computation"
		// becomes "Tax_Computation".
		return title.replace(' ', '_');
	}

	@Override
	public String getPrintDialogTitle() {
		return CompanySettingsUtil.getString("ZipCodeTaxUI.Title") + " - " + title;
	}
}
