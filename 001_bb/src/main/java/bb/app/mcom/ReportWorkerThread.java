package bb.app.mcom;

import bb.gui.ClientUtil;
import bb.gui.swing.WaitingUI;

import javax.swing.SwingUtilities;

/**
 * Background thread that fills a report while the shared waiting dialog shows progress.
 */
public class ReportWorkerThread extends Thread {

	private final WaitingUI waitingUI = WaitingUI.getInstance();
	private BalanceSheetReportUI ui = null;

	public ReportWorkerThread(BalanceSheetReportUI ui) {
		this.ui = ui;
		waitingUI.setPackOnMessage(false);
		waitingUI.pack();
		waitingUI.setSize(400, waitingUI.getHeight());
	}

	public void updateMessage(String message) {
		waitingUI.setHeadTitle(message);
	}

	public void run() {

		try {
			// The dialog is shown on the event thread so setupData does not wait for it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					waitingUI.setVisible(true);
				}
			});

			ui.setupData(this);
			// After the data is loaded, the table refresh and hiding of the dialog run on the
			// event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ui.getTable().repaint();
					ui.revalidate();
					ui.packTable();
					waitingUI.setVisible(false);
				}});

		} catch (Exception ex) {
			// Hidden on the event thread too, so the hide cannot run before the show above.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					waitingUI.setVisible(false);
				}
			});
			ClientUtil.showException(ex);
		}
	}
}
