/*
 * Preferences page for printing: three radio options for print font size, saved as "0", "3" or "6"
 * under PrintSize, and a check box saved under PrintBlackBackground. The constructor loads both
 * values from client properties, apply saves them and then calls PrintConstant.initFont, and reset
 * only selects the small size.
 */
package free;

import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PreferencesPane;
import bb.gui.print.PrintConstant;
import bb.gui.swing.TableLayoutEx;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FreePreferencesUIPrintPane extends JPanel implements PreferencesPane {

	private JRadioButton btnDefault;

	private JRadioButton btnMiddle;

	private JRadioButton btnLarge;

	private ButtonGroup group;

	private JLabel lbSize;

	private JLabel lbPrintBlackBackground;

	private JCheckBox cbPrintBlaceBackground;

	private JPanel mainPane;

	public FreePreferencesUIPrintPane() {
		// HTML labels show each option in red at HTML font sizes 4, 6 and 8.
		btnDefault = new JRadioButton("<html><font size = 4 color =red>" + GeneralUtil.getString("FreePreferencesUIPrintFontSizePane.Small"));
		btnMiddle = new JRadioButton("<html><font size = 6 color =red>" + GeneralUtil.getString("FreePreferencesUIPrintFontSizePane.Middle"));
		btnLarge = new JRadioButton("<html><font size = 8 color =red>" + GeneralUtil.getString("FreePreferencesUIPrintFontSizePane.Large"));
		group = new ButtonGroup();
		lbSize = new JLabel(GeneralUtil.getString("FreePreferencesUIPrintFontSizePane.SelectSize"));
		lbPrintBlackBackground = new JLabel(GeneralUtil.getString("FreePreferencesUIPrintFontSizePane.PrintBlackBackground"));
		cbPrintBlaceBackground = new JCheckBox();
		mainPane = new JPanel();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(mainPane);
		mainPane.setLayout(new TableLayoutEx(1, 2, 5, 5));

		mainPane.add(lbSize, "0,0,l,t");
		JPanel optionPane = new JPanel(new GridLayout(3, 1));
		mainPane.add(optionPane, "1,0");

		mainPane.add(lbPrintBlackBackground, "0,1");
		mainPane.add(cbPrintBlaceBackground, "1,1");

		optionPane.setBorder(ClientUtil.createTitleBorder(""));
		optionPane.add(btnDefault);
		optionPane.add(btnMiddle);
		optionPane.add(btnLarge);
		// The group makes the options mutually exclusive, so apply sees at most one selected.
		group.add(btnDefault);
		group.add(btnMiddle);
		group.add(btnLarge);

		// 取得纪录的打印尺寸
		String printSize = ClientUtil.loadClientProperty("PrintSize");

		// 初始化打印尺寸选择框
		if (printSize != null && ClientUtil.isInteger(printSize, false)) {
			Integer size = Integer.valueOf(printSize);
			// Example: "3" selects Middle; an integer other than 0, 3 or 6 leaves no option
			// selected, and apply then saves "0".
			switch (size) {
			case 0:
				btnDefault.setSelected(true);
				break;
			case 3:
				btnMiddle.setSelected(true);
				break;
			case 6:
				btnLarge.setSelected(true);
				break;
			default:
				break;
			}
		} else {
			btnDefault.setSelected(true);
		}

		// 取得纪录的黑色背景打印设定
		String printBlackBackground = ClientUtil.loadClientProperty("PrintBlackBackground");
		// Only the exact text "false" clears the box; a missing or any other value checks it, so
		// black-background printing defaults to on.
		if (printBlackBackground != null && "false".equals(printBlackBackground)) {
			cbPrintBlaceBackground.setSelected(false);
		} else {
			cbPrintBlaceBackground.setSelected(true);
		}

	}

	@Override
	public boolean apply() {
		// "0" covers both Small and the case where no option is selected.
		String printSize = "0";
		if (btnMiddle.isSelected()) {
			printSize = "3";
		} else if (btnLarge.isSelected()) {
			printSize = "6";
		}
		ClientUtil.saveClientProperty("PrintSize", printSize);
		// The boolean is saved as "true" or "false", the form the constructor reads back.
		ClientUtil.saveClientProperty("PrintBlackBackground", cbPrintBlaceBackground.isSelected() + "");

		// Runs after both properties are saved.
		PrintConstant.initFont();
		return true;
	}

	@Override
	public void reset() {
		// Only the size choice is reset; the check box keeps its state, and nothing is saved until
		// apply.
		btnDefault.setSelected(true);
	}

}
