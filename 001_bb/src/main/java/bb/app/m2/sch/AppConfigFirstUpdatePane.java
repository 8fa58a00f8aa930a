/*
 * Provides the single editing step of the configuration update wizard and works directly on the
 * AppConfigVO it is given. init builds one checkbox per localized weekday, an hours combo holding
 * 1–24 and a sequence-time policy combo, then preloads all of them from the VO. beforeLeave reads
 * the widgets back into that same VO, so the wizard's finish action sees the edits without a copy.
 * Days off are stored as 1-based positions in weekday order.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import calralia.swing.LabelValueLayout;

/**
 * Configuration property pane
 * 
 */
public class AppConfigFirstUpdatePane extends JPanel implements UpdateStep {
	private AppConfigVO vo = null;
	private Border indentBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
	private ArrayList<JCheckBox> weekDayLabels = new ArrayList<JCheckBox>();
	private JComboBox cbHours = new JComboBox();
	private SeqTimePolicyComboBox cbSeqTimePolicy = new SeqTimePolicyComboBox();

	public AppConfigFirstUpdatePane(AppConfigVO vo) {
		this.vo = vo;
		init();
	}

	private void init() {
		setLayout(new VerticalLayout(5, false));

		//title, days setting
		add(new LabelSeparator(M2Util.getString("AppConfigUI.DaysOffSetting")));
		JPanel weekDayPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		weekDayPane.setBorder(indentBorder);
		// getWeekdays leaves index 0 empty and puts Sunday through Saturday at 1–7. The empty
		// entry is skipped below, so list index 0 is Sunday and day value 1 maps back to it.
		String[] weekDays = DateFormatSymbols.getInstance(ClientContext.getLocale()).getWeekdays();
		for (String dayName : weekDays) {
			if (dayName != null && !dayName.trim().isEmpty()) {
				JCheckBox lbDay = new JCheckBox(dayName);
				lbDay.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
				weekDayPane.add(lbDay);
				weekDayLabels.add(lbDay);

				// Shows selected (off) days in red and deselected days in black, matching the
				// preload colouring.
				lbDay.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (lbDay.isSelected())
							lbDay.setForeground(Color.red);
						else
							lbDay.setForeground(Color.black);
					}
				});
			}
		}
		if (vo != null) { //update, set vo to component
			for (int day : vo.getDaysOff()) {
				// Day numbers are 1-based, so 1 selects the first checkbox (Sunday). A value
				// outside 1–7 throws IndexOutOfBoundsException.
				JCheckBox label = weekDayLabels.get(day - 1);
				label.setSelected(true);
				label.setForeground(Color.red);
			}
		}
		add(weekDayPane);
		JLabel lbWeekendNote = new JLabel(M2Util.getString("AppConfigUI.DaysOffNote"));
		lbWeekendNote.setBorder(indentBorder);
		add(lbWeekendNote);

		//title, other setting
		add(new LabelSeparator(M2Util.getString("AppConfigUI.OtherSettings")));
		JPanel otherSettingPane = new JPanel(new LabelValueLayout(10, 10, false));
		otherSettingPane.setBorder(indentBorder);
		add(otherSettingPane);
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 1; i <= 24; i++) {
			model.addElement(new Integer(i));
		}
		cbHours.setModel(model);
		// Integer equality is by value, so the stored hours match the boxed list item. A value
		// outside 1–24 matches nothing, and the model's first item, 1, stays selected.
		cbHours.setSelectedItem(new Integer(vo.getWorkingDayHours()));
		cbHours.setPreferredSize(new Dimension(100, cbHours.getPreferredSize().height));
		otherSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.HoursOfOneDay")));
		otherSettingPane.add(cbHours);

		otherSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.SeqTimeCalculation")));
		otherSettingPane.add(cbSeqTimePolicy);

		cbSeqTimePolicy.setSeqTimePolicy(vo.getSeqTimePolicy());
	}

	@Override
	public boolean isFinishable() {
		return true;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	@Override
	public void afterActive() {
		//do nothing
	}

	@Override
	public boolean beforeLeave() {
		//update VO
		HashSet<Integer> days = new HashSet<Integer>();
		for (int i = 0; i < weekDayLabels.size(); i++) {
			if (weekDayLabels.get(i).isSelected()) {
				// Converts the list index back to the 1-based day number. The array built below
				// follows HashSet iteration order, not weekday order.
				days.add(i + 1);
			}
		}
		Integer[] intDays = days.toArray(new Integer[] {});
		int[] result = new int[intDays.length];
		for (int i = 0; i < intDays.length; i++) {
			result[i] = intDays[i].intValue();
		}
		vo.setDaysOff(result);

		vo.setWorkingDayHours((Integer) cbHours.getSelectedItem());
		vo.setSeqTimePolicy(cbSeqTimePolicy.getSeqTimePolicy());

		// Leaving this step is never blocked; no field is validated.
		return true;
	}

	@Override
	public boolean beforeFinish() {
		return true;
	}

	@Override
	public void doHelp() {
		//do nothing
	}
}
