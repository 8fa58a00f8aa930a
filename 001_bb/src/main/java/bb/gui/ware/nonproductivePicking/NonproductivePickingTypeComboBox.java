package bb.gui.ware.nonproductivePicking;

import java.util.ArrayList;
import java.util.List;

import bb.gui.swing.CodeComboBox;

/**
 * The kinds of non-productive picking, as the pickings use them; with "All" (a blank code) first
 * when asked.
 */
public class NonproductivePickingTypeComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public NonproductivePickingTypeComboBox(boolean withAll) {
		// Built without codes; the list is filled once by setCodes below.
		super(null, null);
		List<Object> codes = new ArrayList<Object>();
		// The blank "All" code comes first, and only when asked; the query excludes null and empty
		// types, so no other blank entry appears.
		if (withAll)
			codes.add("");
		codes.addAll(queryCodes("select distinct order_type from np where order_type is not null and order_type <> ''"
				+ " order by order_type", "order_type"));
		setCodes(codes);
	}
}
