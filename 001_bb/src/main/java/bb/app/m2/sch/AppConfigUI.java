/*
 * Shows the scheduling configuration in a read-only window and opens a wizard to edit it. init
 * lays out weekday labels, a working-hours text field and a disabled policy combo. setVO fills
 * them, painting days off in red. retrieveVO always loads the global configuration from SchUtil,
 * ignoring its key. getUpdateUI wraps one AppConfigFirstUpdatePane around the current VO; its
 * finish action saves through SchUtil and returns a fresh AppConfigUI as the detail view.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.UpdateableUI;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;
import bb.gui.swing.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import calralia.swing.LabelValueLayout;

/**
 * GUI for Configuration
 * 
 */
public class AppConfigUI extends ClientUI implements UpdateableUI {
	private ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("refresh,edit|ok");
	private Border indentBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
	private ArrayList<JLabel> weekDayLabels = new ArrayList<JLabel>();
	private DisplayTextField txtWorkingDayHours = new DisplayTextField();
	private SeqTimePolicyComboBox cbSeqTimePolicy = new SeqTimePolicyComboBox();
	private AppConfigVO vo = null;

	public AppConfigUI() {
		init();
		ClientUtil.setupWindow(this);
		// Widens the combo by 20 pixels over its preferred width and keeps its preferred height.
		cbSeqTimePolicy.setPreferredSize(new Dimension(cbSeqTimePolicy.getPreferredSize().width + 20, cbSeqTimePolicy.getPreferredSize().height));
	}

	private void init() {
		//button pane
		add(windowButtonPane, BorderLayout.SOUTH);
		setTitle(M2Util.getString("AppConfigUI.Title"));

		//property pane
		JPanel propPane = new JPanel(new VerticalLayout(5, false));

		//title, days setting
		propPane.add(new LabelSeparator(M2Util.getString("AppConfigUI.DaysOffSetting")));
		JPanel weekDayPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		weekDayPane.setBorder(indentBorder);
		// Uses the same ordering as the update pane, so label index 0 is Sunday and stored day 1
		// maps to it.
		String[] weekDays = DateFormatSymbols.getInstance(ClientContext.getLocale()).getWeekdays();
		for (String dayName : weekDays) {
			if (dayName != null && !dayName.trim().isEmpty()) {
				JLabel lbDay = new JLabel(dayName);
				lbDay.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
				weekDayPane.add(lbDay);
				weekDayLabels.add(lbDay);
			}
		}
		propPane.add(weekDayPane);
		JLabel lbWeekendNote = new JLabel(M2Util.getString("AppConfigUI.DaysOffNote"));
		lbWeekendNote.setBorder(indentBorder);
		propPane.add(lbWeekendNote);

		//title, other setting
		propPane.add(new LabelSeparator(M2Util.getString("AppConfigUI.OtherSettings")));
		JPanel otherPane = new JPanel(new LabelValueLayout(10, 10, false));
		otherPane.setBorder(indentBorder);
		propPane.add(otherPane);
		otherPane.add(new JLabel(M2Util.getString("AppConfigUI.HoursOfOneDay")));
		otherPane.add(txtWorkingDayHours);
		otherPane.add(new JLabel(M2Util.getString("AppConfigUI.SeqTimeCalculation")));
		otherPane.add(cbSeqTimePolicy);
		// Disabled because this window only displays the policy; it is changed through the update
		// wizard.
		cbSeqTimePolicy.setEnabled(false);

		JPanel borderPane = new JPanel(new BorderLayout());
		borderPane.setBorder(ClientUtil.createTitleBorder("", new Insets(10, 10, 10, 10)));
		borderPane.add(propPane, BorderLayout.WEST);
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(borderPane, BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
	}

	public void setVO(AppConfigVO vo) {
		this.vo = vo;
		if (vo != null) {
			int[] days = vo.getDaysOff();
			for (int day : days) {
				// Maps the 1-based day to the label list. Labels are only ever set to red here,
				// never reset.
				JLabel label = weekDayLabels.get(day - 1);
				label.setForeground(Color.red);
			}
			txtWorkingDayHours.setText(vo.getWorkingDayHours() + "");
			cbSeqTimePolicy.setSeqTimePolicy(vo.getSeqTimePolicy());
		}
	}

	@Override
	public Object retrieveVO(Object key) throws ServerActionException {
		// Every key returns the one application-wide configuration.
		return SchUtil.getAppConfigVO();
	}

	@Override
	public Object getLookUpPK(String text) {
		return null;
	}

	@Override
	public ClientUI getUpdateUI() {
		Vector<UpdateStep> steps = new Vector<UpdateStep>();
		// Hands the current VO to the pane. The pane's beforeLeave writes the user's choices into
		// that object.
		steps.addElement(new AppConfigFirstUpdatePane(vo));
		UpdateFinishAction finishAction = new AbstractFinishAction(vo, this) {
			@Override
			public ClientUI getDetailUI() throws Exception {
				return new AppConfigUI();
			}

			@Override
			public Object submitToServer() throws Exception {
				// Casts the VO held for this action, then persists it with SchUtil before
				// returning it.
				AppConfigVO newVO = (AppConfigVO) vo;
				SchUtil.saveAppConfigVO(newVO);
				return newVO;
			}
		};
		return UpdateUIFactory.createUpdateUI(M2Util.getString("AppConfigUI.UpdateTitle"), steps, finishAction);
	}

	@Override
	public ClientUI getAddUI() {
		// Returns null because there is only one configuration record and no add operation.
		return null;
	}
}
