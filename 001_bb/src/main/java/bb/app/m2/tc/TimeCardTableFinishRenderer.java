/*
 * Renders a clickable Finish cell. Clicking asks for finished and rejected quantities, both
 * defaulting to "0". On OK it loads the time card by the row's id, stores both quantities, saves
 * the card and logs it off. It then reloads the surrounding TimeCardManagerUI if there is one, and
 * shows server errors or bad numbers as messages.
 */
package bb.app.m2.tc;

import bb.app.m2.M2Util;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.renderer.CustomRenderer;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import calralia.swing.LabelValueLayout;

public class TimeCardTableFinishRenderer extends CenteredHyperRenderer implements CustomRenderer {

	@Override
	public void actionPerformed(Component parent, Object value) {
		TimeCardVO vo = (TimeCardVO) value;
		logoff(parent, vo);
	}

	private void logoff(Component parent, final TimeCardVO vo) {
		final JTextField txtFinishedQty = new JTextField("0");
		JTextField txtRejectedQty = new JTextField("0");
		txtFinishedQty.setColumns(15);

		JPanel message = new JPanel(new LabelValueLayout());
		message.add(new JLabel(M2Util.getString("TimeCardTableFinishRenderer.FinishedQty")));
		message.add(txtFinishedQty);
		message.add(new JLabel(M2Util.getString("TimeCardTableFinishRenderer.RejectedQty")));
		message.add(txtRejectedQty);


		// The thread must start before showConfirmDialog, because that call blocks until the
		// dialog closes.
		Thread thread = new Thread() {
			public void run() {
				try {
					// wait briefly so the dialog is shown before requesting focus
					Thread.sleep(50);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				txtFinishedQty.requestFocus();
			}
		};
		thread.start();

		String title = M2Util.getString("TimeCardManagerUI.UpdateAndFinishConfirmTitle");
		int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);

		if (option == JOptionPane.OK_OPTION) {
			try {
				// Text that is not a number, such as "abc" or an empty field, throws
				// NumberFormatException here before any server call, so nothing is changed.
				BigDecimal finishedQty = new BigDecimal(txtFinishedQty.getText());
				BigDecimal rejectedQty = new BigDecimal(txtRejectedQty.getText());
				long id = vo.getId();
				WorkOrderTimeCardVO tcVO = ManServerActionManager.getInstance().findTimeCardByPk(id);
				tcVO.setQuantity(finishedQty);
				tcVO.setRejectQty(rejectedQty);

				// The quantities are saved first, then the card is logged off.
				ManServerActionManager.getInstance().updateTimeCard(tcVO);
				ManServerActionManager.getInstance().logOffTimeCard(tcVO);
				// Only a TimeCardManagerUI owner is reloaded; any other owner keeps showing its
				// old rows.
				ClientUI ui = ClientUtil.getClientUIForComponent(parent);
				if (ui instanceof TimeCardManagerUI) {
					TimeCardManagerUI tcUI = (TimeCardManagerUI) ui;
					tcUI.reloadData();
				}
			} catch (ServerActionException ex) {
				ClientUtil.showException(this, ex);
			} catch (NumberFormatException ex) {
				ClientUtil.showMessage(this, M2Util.getString("TimeCardManagerUI.InvalidNumberInput"));
			}
		}

	}
}
