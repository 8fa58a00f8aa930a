/*
 * Adds a button under a list of parts that creates cycle count sheet lines for the selected rows.
 * Pressing the button reads the selection from the table of the list UI passed in. For each
 * selected row it inserts one pt_cycle_count row with the row's partNumber and partType, today's
 * date and the logged-in user name. It then calls refresh on the same list UI to reload it.
 * setData ignores its argument, so the pane keeps no state of its own.
 */
package bb.app.cyclecount;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.ware.WareHouseUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

/**
 * Under the list of parts due a cycle count: adds a count sheet line (a pt_cycle_count row of
 * today, its quantity still to be counted) for each selected part, which then counts as counted.
 */
public class AddCycleCountSheetListUIInfoPane extends ListUIInfoPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies both the table whose selection is read and the refresh run after the inserts.
	 */
	private final AbstractListUI listUI;

	public AddCycleCountSheetListUIInfoPane(AbstractListUI listUI) {
		super();
		this.listUI = listUI;
		setLayout(new FlowLayout(FlowLayout.LEADING));
		JButton button = new JButton(WareHouseUtil.getString("AddCycleCountSheetListUIInfoPane.AddSheet"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSheet();
			}
		});
		add(button);
	}

	/**
	 * Left empty: addSheet reads the selection itself when pressed, so nothing from the list is
	 * stored here.
	 */
	public void setData(Object data) {
	}

	private void addSheet() {
		// Each selected object is a row map keyed by column name; partNumber and partType are the
		// keys read below.
		List rows = ((HyperElementTable) listUI.getTable()).getSelectedObjects();
		if (rows.isEmpty()) {
			CommonUI.showMessage(this, WareHouseUtil.getString("AddCycleCountSheetListUIInfoPane.SelectParts"));
			return;
		}
		// Inserts run one at a time. If one fails, the rows before it stay inserted, refresh is
		// skipped and the exception is shown.
		try {
			for (Object o : rows) {
				Map row = (Map) o;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("pn", row.get("partNumber"));
				params.put("pa", row.get("partType"));
				// Wrapped as java.sql.Date so the value binds as an SQL DATE for count_date.
				params.put("today", new java.sql.Date(new Date().getTime()));
				params.put("luser", ClientContext.getUserName());
				CompanySettingServerActionManager.getInstance().updateAppData(
						"insert into pt_cycle_count (pn, pa, count_date, luser) values (:pn, :pa, :today, :luser)", params);
			}
			listUI.refresh();
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
