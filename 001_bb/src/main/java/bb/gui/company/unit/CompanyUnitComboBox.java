package bb.gui.company.unit;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import bb.common.CompanyUnitVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * A choice of the company units (CompanyUnitVO items), optionally after a first item of blank ID
 * that stands for all units.
 */
public class CompanyUnitComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	/** With the "all units" item. */
	public CompanyUnitComboBox() {
		this(true);
	}

	public CompanyUnitComboBox(boolean withAll) {
		if (withAll) {
			CompanyUnitVO all = new CompanyUnitVO();
			// The blank ID marks the all-units item. The renderer and setSelectedCompanyUnitID
			// rely on it.
			all.setId("");
			all.setName(GeneralUtil.getString("CodeComboBox.All"));
			addItem(all);
		}
		try {
			// Units follow the all item in ID order.
			for (Map row : CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select id, name from company_unit order by id", new HashMap<String, Object>(), 0, -1)) {
				CompanyUnitVO vo = new CompanyUnitVO();
				vo.setId((String) row.get("id"));
				vo.setName((String) row.get("name"));
				addItem(vo);
			}
		} catch (ServerActionException ex) {
			// On a server error the box keeps what it has so far, possibly only the all item.
			ClientUtil.showException(ex);
		}
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				CompanyUnitVO vo = (CompanyUnitVO) value;
				// The all item shows only its name. Other units show their toString.
				String text = vo == null ? "" : vo.getId().isEmpty() ? vo.getName() : vo.toString();
				return super.getListCellRendererComponent(list, text, index, selected, focus);
			}
		});
	}

	public CompanyUnitVO getSelectedCompanyUnitVO() {
		// Null when nothing is selected, for example in an empty box.
		return (CompanyUnitVO) getSelectedItem();
	}

	/** Chooses the unit of the ID (blank: all units); an unknown ID changes nothing. */
	public void setSelectedCompanyUnitID(String id) {
		for (int i = 0; i < getItemCount(); i++) {
			// A null ID is matched as blank, so it selects the all item when there is one.
			if (((CompanyUnitVO) getItemAt(i)).getId().equals(id == null ? "" : id)) {
				setSelectedIndex(i);
				return;
			}
		}
	}
}
