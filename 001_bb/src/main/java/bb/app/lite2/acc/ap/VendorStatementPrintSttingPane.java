/*
 * Print setting pane for a vendor statement: it offers a language, gives the printer the chosen
 * locale and a file name, and hands the generator the statement screen it was built with.
 */
package bb.app.lite2.acc.ap;

import bb.gui.ClientContext;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.LanguageComboBox;
import bb.gui.print.PrintSettingPane;
import bb.gui.swing.TableLayout;

import java.util.Locale;

import javax.swing.JLabel;

/**
 * Print options of a vendor statement: the language; PDF or XLS.
 */
public class VendorStatementPrintSttingPane extends PrintSettingPane {

	private static final long serialVersionUID = 1L;

	private final VendorStatementUI statementUI;

	private LanguageComboBox cbLanguage = new LanguageComboBox();

	public VendorStatementPrintSttingPane(VendorStatementUI statementUI) {
		super(true);
		this.statementUI = statementUI;
		setLayout(new TableLayout(10, 10));
		add(new JLabel(AccountingUtil.getString("VendorStatementPrintSttingPane.Language")));
		add(cbLanguage);
		// The language starts as the client's own locale.
		cbLanguage.setSelectedLocal(ClientContext.getLocale());
	}

	public VendorStatementUI getStatementUI() {
		return statementUI;
	}

	@Override
	public boolean checkInputAndGetData() throws Exception {
		// The pane has nothing that can be entered wrongly, so printing always goes ahead.
		return true;
	}

	@Override
	public Locale getSelectedLocale() {
		return cbLanguage.getSelectedLocale();
	}

	@Override
	public String getPrintDialogTitle() {
		return AccountingUtil.getString("VendorStatementUI.VendorStatement");
	}

	@Override
	public String getPrintFileName() {
		// For vendor id V100 the file name is vendor_statement_V100.
		return "vendor_statement_" + statementUI.id;
	}
}
