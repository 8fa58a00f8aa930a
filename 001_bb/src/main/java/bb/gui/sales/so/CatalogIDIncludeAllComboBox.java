package bb.gui.sales.so;

import java.util.ArrayList;
import java.util.List;

import bb.gui.swing.CodeComboBox;

/**
 * The catalogs of customer parts (the parts' commodity codes), each as "code:", with "ALL" first.
 */
public class CatalogIDIncludeAllComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public CatalogIDIncludeAllComboBox() {
		super(null, null);
		List<Object> codes = new ArrayList<Object>();
		// ALL comes first and, unlike the codes, has no colon.
		codes.add("ALL");
		// Null and blank codes are left out; the rest are distinct and sorted. Each gets ":"
		// appended, so "A1" shows as "A1:".
		for (Object code : queryCodes("select distinct commodity_code from ps where commodity_code is not null"
				+ " and commodity_code <> '' order by commodity_code", "commodity_code"))
			codes.add(code + ":");
		setCodes(codes);
	}
}
