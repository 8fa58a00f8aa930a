package bb.gui.base;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * What a list screen's Add and Edit buttons (and a double click on a row) open: the add screen,
 * and the detail screen of the selected row's record.
 */
public abstract class AbstractActionManager {
	protected final AbstractListUI owner;

	private final Action detailAction = new AbstractAction("Edit") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			Object vo = owner.getSelectedObject();
			// With no selection nothing opens.
			if (vo == null)
				return;
			try {
				// getDetailUI may open a screen itself and return null; show then adds nothing.
				show(getDetailUI(vo));
			} catch (ServerActionException ex) {
				// Only ServerActionException is caught and shown over the list.
				ClientUtil.showException(owner, ex);
			}
		}
	};

	private final Action addAction = new AbstractAction("Add") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			show(getAddUI());
		}
	};

	public AbstractActionManager(AbstractListUI owner) {
		this.owner = owner;
	}

	/** The screen that shows the record, or null. */
	protected abstract ClientUI getDetailUI(Object vo) throws ServerActionException;

	/** The screen that adds a record, or null. */
	protected abstract ClientUI getAddUI();

	/** Opens the detail screen of the selected row. */
	public ActionListener getDetailAction() {
		// The Action is an ActionListener, so buttons and double clicks can share it.
		return detailAction;
	}

	/** Opens the add screen. */
	public ActionListener getAddAction() {
		return addAction;
	}

	private static void show(ClientUI ui) {
		// Null means nothing to open.
		if (ui != null)
			AbstractMainUI.getInstance().showTab(ui);
	}
}
