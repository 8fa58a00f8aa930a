/*
 * Print settings pane for the multi-company reports: it offers a language choice and takes the
 * dialog title and file name from the report window it was built for.
 */
package bb.app.mcom;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.LanguageComboBox;
import bb.gui.print.PrintSettingPane;
import bb.gui.swing.TableLayout;

import java.util.Locale;

import javax.swing.JLabel;

public class ReportPrintSettingPane extends PrintSettingPane {
	private LanguageComboBox txtLang = null;
	private BalanceSheetReportUI ui = null;
	
	public ReportPrintSettingPane(BalanceSheetReportUI ui) {
		super(true);
		this.setLayout(new TableLayout());
		this.ui = ui;		
				
		add(new JLabel(AccountingUtil.getString("BaseReportPrintSettingPane.Language")));
		txtLang = new LanguageComboBox();
		add(txtLang);
	}

	/**
	 * There is nothing to check, since the only input is a language pick.
	 */
	public boolean checkInputAndGetData() throws Exception {
		return true;
	}
	
	public String getPrintDialogTitle(){
		return ui.getTitle();
	}
	
	public String getPrintFileName(){
		return ui.getPrintFileName();
	}

	/**
	 * The chosen locale comes straight from the language combo box.
	 */
	public Locale getSelectedLocale() {		
		return txtLang.getSelectedLocale();
	}
}
