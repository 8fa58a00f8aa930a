package bb.gui.base;

import bb.gui.swing.CodeComboBox;

/**
 * A choice of the units weights are given in: those of the weight-unit table and those parts use.
 */
public class WeightUnitComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public WeightUnitComboBox() {
		super(null, null);
		// The union takes its column name from the first select, so "unit" names both halves for
		// the sort and the read.
		setCodes(queryCodes("select unit from weight_unit union select distinct weight_unit from ps"
				+ " where weight_unit is not null and weight_unit <> '' order by unit", "unit"));
	}
}
