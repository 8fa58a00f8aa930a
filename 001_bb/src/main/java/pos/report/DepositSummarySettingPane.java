/*
 * Lets the user choose the language for printing a bank deposit slip. It supplies the chosen
 * locale, the fixed file name "deposit" and a localized dialog title to the print framework. It
 * keeps the MakeDepositUI it was built for, so the print code can reach the deposit through
 * getSettingPaneParent.
 */
package pos.report;

import java.util.Locale;

import javax.swing.JLabel;

import bb.gui.base.LanguageComboBox;
import bb.gui.acc.AccountingUtil;
import bb.gui.swing.TableLayout;
import bb.gui.ware.WareHouseUtil;
import bb.gui.print.PrintSettingPane;

/**
 * The print options of a bank deposit slip: the language of the bank account's description.
 */
public class DepositSummarySettingPane extends PrintSettingPane {
	private static final long serialVersionUID = 1L;

	private final LanguageComboBox txtLanguage = new LanguageComboBox();
	private final MakeDepositUI parent;

	public DepositSummarySettingPane(MakeDepositUI parent) {
		this.parent = parent;
		// TableLayout places the language label and the combo box in order.
		setLayout(new TableLayout());
		add(new JLabel(WareHouseUtil.getString("OnLoanPrintSettingPane.Language")));
		add(txtLanguage);
	}

	/** The deposit whose slip is printed. */
	public MakeDepositUI getSettingPaneParent() {
		return parent;
	}

	@Override
	public Locale getSelectedLocale() {
		// Whatever the combo box holds when printing starts is the locale used.
		return txtLanguage.getSelectedLocale();
	}

	@Override
	public String getPrintFileName() {
		return "deposit";
	}

	@Override
	public String getPrintDialogTitle() {
		return AccountingUtil.getString("MakeDepositUI.PrintBankDeposit");
	}
}
