/*
 * Table cell renderer for job time rows that, when its cell action fires, opens a dialog to change
 * the row's start and end times. Each render call records the TimeVO of the row being drawn, and
 * actionPerformed reads that record. The dialog shows the current times beside editable date
 * spinners and checks the entered range. It then saves the job times through SchUtil and, when the
 * row links to a work-order time detail, rewrites that detail's on, off and hours values.
 * Afterwards an enclosing JobTimeDetailUI is reloaded so the table shows the saved values.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemTimeDetailVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightHyperRenderer;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;

import calralia.Element;
import calralia.swing.LabelValueLayout;

public class JobTimeDetailUpdateRenderer extends RightHyperRenderer implements ActionRenderer {
	/**
	 * Set on every render call, so actionPerformed acts on whichever row was rendered last (the
	 * table renders the clicked cell before the action); it stays null when the row's user object
	 * is not a TimeVO.
	 */
	private TimeVO vo = null;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Cleared first so a row without a TimeVO does not inherit the previous row's value and
		// open the dialog for the wrong job.
		vo = null;
		if (table instanceof HyperElementTable) {
			HyperElementTable t = (HyperElementTable) table;
			Element element = t.getElementByRowIndex(row);
			if (element.getUserObject() instanceof TimeVO) {
				vo = (TimeVO) element.getUserObject();
			}
		}
		return this;
	}

	/**
	 * Builds an unbounded date spinner whose arrows step by one second; the editor pattern
	 * includes seconds so that step is visible. A fresh SpinnerDateModel starts at the current
	 * time.
	 */
	private JSpinner createSpinner() {
		SpinnerDateModel model = new SpinnerDateModel();
		model.setCalendarField(Calendar.SECOND);
		JSpinner spinner = new JSpinner();
		spinner.setModel(model);
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd HH:mm:ss"));
		return spinner;
	}

	@Override
	public void actionPerformed(Component parent, Object value) {
		// The row rendered at the click; rows repainted while the dialog is open change the field.
		TimeVO vo = this.vo;
		if (vo != null) {
			JPanel message = new JPanel(new LabelValueLayout(10, 2, false));
			message.add(new JLabel("Start Time:"));
			DisplayTextField txtOldStartTime = new DisplayTextField();
			txtOldStartTime.setColumns(20);
			txtOldStartTime.setText(ClientUtil.getTimeLocalString(vo.getBeginTime(), false));
			message.add(txtOldStartTime);
			message.add(new JLabel("New Start Time:"));
			JSpinner txtNewStartTime = createSpinner();
			txtNewStartTime.setValue(vo.getBeginTime());
			message.add(txtNewStartTime);
			// Two blank labels fill one label/value pair, leaving an empty row between the start
			// group and the end group.
			message.add(new JLabel(" "));
			message.add(new JLabel(" "));
			message.add(new JLabel("End Time:"));
			DisplayTextField txtOldEndTime = new DisplayTextField();
			txtOldEndTime.setText(ClientUtil.getTimeLocalString(vo.getEndTime(), false));
			message.add(txtOldEndTime);
			message.add(new JLabel("New End Time:"));
			JSpinner txtNewEndTime = createSpinner();
			// A row with no end time leaves this spinner at the model's starting value, the
			// current time.
			if (vo.getEndTime() != null) {
				txtNewEndTime.setValue(vo.getEndTime());
			}
			message.add(txtNewEndTime);
			int option = JOptionPane.showConfirmDialog(parent, message, "Update Times", JOptionPane.OK_CANCEL_OPTION);
			// OK_OPTION and YES_OPTION share the value 0, so pressing OK passes this test; Cancel
			// or closing the dialog does nothing.
			if (option == JOptionPane.YES_OPTION) {
				Date from = (Date) txtNewStartTime.getValue();
				Date end = (Date) txtNewEndTime.getValue();
				if (from == null) {
					CommonUI.showMessage(parent, "Start time required");
					return;
				}
				if (end == null) {
					CommonUI.showMessage(parent, "End time required");
					return;
				}
				// Equal start and end times pass; only an end strictly before the start is
				// rejected.
				if (end.before(from)) {
					CommonUI.showMessage(parent, "End time should later than start time");
					return;
				}
				try {
					// Job times are saved before the detail record is read. An error while
					// fetching or saving the detail is reported by the catch after the job change
					// has already been sent.
					SchUtil.updateJobTime(vo.getID(), from, end);
					Long timeDetailID = vo.getTimeDetailID();
					if (timeDetailID != null) {
						WorkOrderItemTimeDetailVO detailVO = WorkOrderServerActionManager.getInstance().getWorkOrderItemTimeDetailByPk(timeDetailID);
						detailVO.setTimeOn(from);
						detailVO.setTimeOff(end);
						detailVO.setHours(SchUtil.getTimeDetailHours(from, end));
						WorkOrderServerActionManager.getInstance().updateWorkOrderItemTimeDetail(detailVO);
					}
					ClientUI parentWindow = ClientUtil.getClientUIForComponent(parent);
					if (parentWindow instanceof JobTimeDetailUI) {
						JobTimeDetailUI detailUI = (JobTimeDetailUI) parentWindow;
						detailUI.reloadData();
					}
				} catch (ServerActionException ex) {
					ClientUtil.showException(parent, ex);
				}
			}
		}
	}
}
