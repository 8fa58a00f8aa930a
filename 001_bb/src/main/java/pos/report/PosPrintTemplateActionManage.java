/*
 * Builds a CommonPrintTemplateVO for a template id by reading its item rows through
 * CompanySettingServerActionManager.findAppDataBySql, making one LabelTemplateItemVO per row. The
 * private constructor leaves only the static method in use.
 */
package pos.report;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import bb.common.CommonPrintTemplateVO;
import bb.common.LabelTemplateItemVO;
import bb.gui.ClientUtil;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * Reads the print templates of point-of-sale tickets (tables pos_template and pos_template_item).
 */
public class PosPrintTemplateActionManage {
	private PosPrintTemplateActionManage() {
	}

	/** The template with its items; one without items when there is no such template. */
	@SuppressWarnings("rawtypes")
	public static CommonPrintTemplateVO getPrintTemplate(int id) {
		CommonPrintTemplateVO template = new CommonPrintTemplateVO();
		template.setId(id);
		// The item set is attached before the query, so a failure part-way still returns the
		// template with the items read so far, possibly none.
		HashSet<LabelTemplateItemVO> items = new HashSet<LabelTemplateItemVO>();
		template.setItems(items);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		try {
			// The id is bound as the named parameter :id. The rows come back ordered by line, but
			// they are stored in a HashSet, which does not keep that order.
			Collection<Map> rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select item_type, name, x, y, width, height from pos_template_item where template_id=:id"
							+ " order by line", params, 0, -1);
			for (Map row : rows) {
				LabelTemplateItemVO item = new LabelTemplateItemVO();
				item.setItemType((String) row.get("item_type"));
				item.setName((String) row.get("name"));
				// Values are read as Number, whatever numeric type the row holds. A null x, y,
				// width or height throws, and the catch below shows the error and ends the loop.
				item.setX(((Number) row.get("x")).intValue());
				item.setY(((Number) row.get("y")).intValue());
				item.setWidth(((Number) row.get("width")).intValue());
				item.setHeight(((Number) row.get("height")).intValue());
				items.add(item);
			}
		} catch (Exception e) {
			// Errors are shown rather than thrown, so the caller always gets a template back.
			ClientUtil.showException(e);
		}
		return template;
	}
}
