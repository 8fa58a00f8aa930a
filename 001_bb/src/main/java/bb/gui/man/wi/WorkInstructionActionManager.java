package bb.gui.man.wi;

import bb.common.PartPK;
import bb.common.WorkInstructionVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.base.RecordViewUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.ManServerActionManager;

import java.awt.Component;
import java.util.Collection;

/**
 * Opens work instructions: the record of a listed one, and a part's default one.
 */
public class WorkInstructionActionManager extends AbstractActionManager {

	public WorkInstructionActionManager(AbstractListUI owner) {
		super(owner);
	}

	protected ClientUI getDetailUI(Object vo) throws ServerActionException {
		return createDetailUI((WorkInstructionVO) vo);
	}

	protected ClientUI getAddUI() {
		// Null: this manager offers no add screen.
		return null;
	}

	private static ClientUI createDetailUI(WorkInstructionVO vo) {
		// The title text is filled with the part number and the set ID joined by a space, for
		// example "P100 2".
		return new RecordViewUI(ManufacturingUtil.getString("WorkInstructionActionManager.Title", vo.getPartNumber()
				+ " " + vo.getSetId()), vo);
	}

	/**
	 * Opens the part's default work instruction, its first set, from inventory or from the tool
	 * room; says so when the part has none.
	 */
	public static void showDefaultWorkInstruction(Component parent, PartPK pk, boolean toolRoom) {
		// pk must not be null. Its part number and type are passed as given.
		try {
			Collection wis = ManServerActionManager.getInstance().findWorkInstructionsByPartLike(pk.getPartNumber(),
					pk.getPartType(), toolRoom ? "TOOL ROOM" : "INVENTORY", "", "", true, 0, 1);
			// Null and empty both mean the part has no default, and the user is told.
			if (wis == null || wis.isEmpty())
				ClientUtil.showMessage(parent, ManufacturingUtil.getString("WorkInstructionActionManager.NoDefault",
						pk.getPartNumber()));
			else
				AbstractMainUI.getInstance().showTab(createDetailUI((WorkInstructionVO) wis.iterator().next()));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}
}
