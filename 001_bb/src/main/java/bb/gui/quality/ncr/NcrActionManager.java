/*
 * Builds the edit form for one non-conformance report and saves it back to the server. getDetailUI
 * passes the clicked row's number to createUpdateUI, which reloads the report and shows its fixed
 * fields read-only, with status and problem text as editors. The step's beforeLeave copies both
 * editors into the loaded object, and the finish action sends that object to updateNCR.
 */
package bb.gui.quality.ncr;

import bb.common.NonConformanceReportVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.quality.QualityUtil;
import bb.gui.server.QualityServerActionManager;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateStepPane;
import bb.gui.swing.UpdateUIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import calralia.swing.LabelValueLayout;

/**
 * Opens non-conformance reports for editing: the report's number, date, part, work order and
 * pulled quantity are shown, its status and problem description can be changed.
 */
public class NcrActionManager extends AbstractActionManager {
	/**
	 * These are the only statuses the combo offers. A report whose status is neither keeps the
	 * first entry, OPEN, selected, because a non-editable JComboBox ignores an unknown item.
	 */
	private static final String[] STATUSES = { "OPEN", "CLOSED" };

	public NcrActionManager(AbstractListUI owner) {
		super(owner);
	}

	/**
	 * The report is fetched again by its number instead of editing the row object, so the form
	 * starts from what the server returns.
	 */
	protected ClientUI getDetailUI(Object vo) throws ServerActionException {
		return createUpdateUI(owner, ((NonConformanceReportVO) vo).getNcrNumber());
	}

	protected ClientUI getAddUI() {
		return null;
	}

	/**
	 * The edit tab (an UpdatePane) of the report with this number.
	 */
	public static ClientUI createUpdateUI(Component parent, String ncrNumber) throws ServerActionException {
		NonConformanceReportVO found = null;
		// Every other filter is blank or null and the page runs from 0 to Integer.MAX_VALUE, so
		// all matches come back in one call, sorted by NCR DATE.
		Collection ncrs = QualityServerActionManager.getInstance().findNCRsByDate(ncrNumber, "", "", "", "", "", "",
				"", "NCR DATE", null, null, "", "", "", "", "", "", "", "", "", "", 0, Integer.MAX_VALUE);
		// Keeps the last row whose number equals ncrNumber exactly. If no row matches, a
		// ServerActionException is thrown with the number in its text.
		for (Object o : ncrs)
			if (ncrNumber.equals(((NonConformanceReportVO) o).getNcrNumber()))
				found = (NonConformanceReportVO) o;
		if (found == null)
			throw new ServerActionException(QualityUtil.getString("NcrActionManager.NotFound", ncrNumber));
		final NonConformanceReportVO vo = found;

		final JComboBox cbStatus = new JComboBox(STATUSES);
		cbStatus.setSelectedItem(vo.getStatus());
		final JTextArea txtProblem = new JTextArea(vo.getProblemDescription(), 6, 40);
		txtProblem.setLineWrap(true);
		UpdateStepPane step = new UpdateStepPane() {
			private static final long serialVersionUID = 1L;

			// Writes the chosen status and the trimmed problem text into vo, and always lets the
			// step be left. This is the only place the edits reach the object that submitToServer
			// sends.
			public boolean beforeLeave() {
				vo.setStatus((String) cbStatus.getSelectedItem());
				vo.setProblemDescription(txtProblem.getText().trim());
				return true;
			}
		};
		step.setLayout(new BorderLayout());
		JPanel form = new JPanel(new LabelValueLayout());
		addField(form, "NcrByDateListUI.NcrNumber", new DisplayTextField(vo.getNcrNumber()));
		addField(form, "NcrByDateListUI.NcrDate", new DisplayTextField(vo.getNcrDate() == null ? ""
				: ClientUtil.getDateLocalString(vo.getNcrDate())));
		// Joins number, type and source with single spaces, and a null type or source becomes
		// empty. For example, number P1, type null and source X show as "P1  X".
		addField(form, "NcrByDateListUI.PartNumber", new DisplayTextField(vo.getPartNumber() + " "
				+ (vo.getPartType() == null ? "" : vo.getPartType()) + " " + (vo.getPartFrom() == null ? "" : vo.getPartFrom())));
		addField(form, "NcrByDateListUI.WorkOrder", new DisplayTextField(vo.getWorkOrderNumber()));
		DisplayTextField txtPulled = new DisplayTextField();
		txtPulled.setText(vo.getPartsPulledFromStock());
		addField(form, "NcrByDateListUI.PulledQty", txtPulled);
		addField(form, "NcrByDateListUI.Status", cbStatus);
		addField(form, "NcrByDateListUI.Problem", new JScrollPane(txtProblem));
		step.add(form, BorderLayout.NORTH);

		Vector<UpdateStep> steps = new Vector<UpdateStep>();
		steps.add(step);
		ClientUI ui = UpdateUIFactory.createUpdateUI(QualityUtil.getString("NcrActionManager.Title", ncrNumber), steps,
				new AbstractFinishAction(vo, parent) {
					public Object submitToServer() throws Exception {
						QualityServerActionManager.getInstance().updateNCR((NonConformanceReportVO) vo);
						return vo;
					}

					public ClientUI getDetailUI() {
						return null;
					}
				});
		ClientUtil.setupWindow(ui);
		return ui;
	}

	/**
	 * Each field is added as a bundle label with a colon appended, then its component, in that
	 * order.
	 */
	private static void addField(JPanel form, String key, Component field) {
		form.add(new JLabel(QualityUtil.getString(key) + ":"));
		form.add(field);
	}
}
