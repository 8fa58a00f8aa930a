package bb.gui.base;

import java.util.List;

import bb.gui.swing.CodeComboBox;

/**
 * A search choice of where parts come from (INVENTORY ...): blank for all, then the values that
 * work-order and non-productive picking parts carry.
 */
public class PartFromComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public PartFromComboBox() {
		super(null, null);
		// The union drops duplicates across both tables. Blank values are left out, so the single
		// blank choice stands for all.
		List<Object> codes = queryCodes("select pn_from from woic where pn_from <> '' union select pn_from from npi"
				+ " where pn_from <> '' order by pn_from", "pn_from");
		codes.add(0, "");
		setCodes(codes);
	}
}
