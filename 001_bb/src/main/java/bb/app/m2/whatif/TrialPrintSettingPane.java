/*
 * Collects the trial print options: expand all, print only short predictions, and output language,
 * which starts at the client's current locale. Input is always accepted. The file name is a fixed
 * prefix plus the local date string. The print generator reads the check boxes and reaches the
 * data box through getTrialUI.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.base.LanguageComboBox;
import bb.gui.print.PrintSettingPane;
import bb.gui.swing.TableLayout;

import java.util.Date;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class TrialPrintSettingPane extends PrintSettingPane {
	private LanguageComboBox cbLanguage = new LanguageComboBox();
	private JCheckBox cbExpandAll = new JCheckBox(M2Util.getString("TrialPrintSettingPane.CheckExpandAll"));
	private JCheckBox cbOnlyOnShort = new JCheckBox(M2Util.getString("TrialPrintSettingPane.CheckOnlyShort"));
	private MainClientUI parent = null;

	public TrialPrintSettingPane(MainClientUI parent) {
		super(true);
		this.parent = parent;
		this.setLayout(new TableLayout(10, 10));
		this.add(new JLabel(M2Util.getString("TrialPrintSettingPane.LabelExpandAll")));
		this.add(cbExpandAll);
		this.add(new JLabel(M2Util.getString("TrialPrintSettingPane.LabelShortPrediction")));
		this.add(cbOnlyOnShort);
		this.add(new JLabel(M2Util.getString("TrialPrintSettingPane.LabelLanguage")), null);
		this.add(cbLanguage, null);
		cbLanguage.setSelectedLocal(ClientContext.getLocale());
	}

	@Override
	public boolean checkInputAndGetData() throws Exception {
		return true;
	}

	@Override
	public Locale getSelectedLocale() {
		return cbLanguage.getSelectedLocale();
	}

	@Override
	public String getPrintDialogTitle() {
		return M2Util.getString("TrialPrintSettingPane.PrintDialogTitle");
	}

	@Override
	public String getPrintFileName() {
		// For example, the prefix followed by whatever ClientUtil.getDateLocalString gives for the
		// current date.
		return "wo_trial_schedule_" + ClientUtil.getDateLocalString(new Date());
	}

	/**
	 * Used by the print generator to reach the trial UI's data box.
	 */
	public MainClientUI getTrialUI() {
		return parent;
	}

	public boolean isOnlyPrintOnShort() {
		return cbOnlyOnShort.isSelected();
	}

	public boolean isExpandAll() {
		return cbExpandAll.isSelected();
	}
}
