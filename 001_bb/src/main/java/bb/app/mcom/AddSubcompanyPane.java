package bb.app.mcom;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddressBrowserPickPane;

import java.awt.BorderLayout;

/**
 * The form that adds a sub-company: its id is typed or picked from the address book (type DEPARTMENT), the
 * other fields and their checks are those of the update step, {@link UWSubcompanyPane}.
 */
public class AddSubcompanyPane extends AddActionPane {
	private static final long serialVersionUID = 1L;

	private final AddressBrowserPickPane txtID = new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT);
	private final SubCompanyVO vo = new SubCompanyVO();
	private final UWSubcompanyPane fields;
	private final TopoManagementUI topoUI;

	public AddSubcompanyPane(TopoManagementUI topoUI) {
		this.topoUI = topoUI;
		// Set before the step is built, so a new sub-company shows as 100 percent owned.
		vo.setOwnershipPercent(100);
		fields = new UWSubcompanyPane(vo);
		// The step shows the id read-only in its second component; the picker takes its place.
		fields.remove(1);
		fields.add(txtID, 1);
		setLayout(new BorderLayout());
		add(fields, BorderLayout.CENTER);
	}

	public boolean add() {
		// A null text counts as empty, and surrounding spaces are dropped.
		String id = txtID.getText() == null ? "" : txtID.getText().trim();
		if (id.length() == 0) {
			CommonUI.showInputRequied(this, AccountingUtil.getString("AddCompanyPane.ID"));
			return false;
		}
		// The step's own checks run only after the id is present; if either fails, the form stays
		// open.
		if (!fields.beforeLeave())
			return false;
		fields.beforeFinish();
		// The id is set after the step finishes, so the typed or picked id is the one sent.
		vo.setID(id);
		try {
			Util.addSubCompany(vo);
			return true;
		} catch (Exception ex) {
			// Any failure is shown to the user and the form stays open.
			ClientUtil.showException(this, ex);
			return false;
		}
	}

	/** The diagram is rebuilt and the new sub-company's detail follows. */
	public ClientUI getFollowingUI() throws Exception {
		topoUI.refresh();
		SubCompanyUI ui = new SubCompanyUI(topoUI);
		// The detail is read back from the server rather than reusing this form's VO.
		ui.setVO(Util.getSubCompany(vo.getID()));
		return ui;
	}
}
