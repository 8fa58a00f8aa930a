package bb.gui.base;

import bb.gui.swing.CodeComboBox;

/**
 * A choice of the units parts are counted in: those of the unit table and those parts use.
 */
public class PartUnitComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public PartUnitComboBox() {
		super(null, null);
		// The union merges the table's units with those parts carry, without duplicates, sorted by
		// unit.
		setCodes(queryCodes("select unit from part_unit union select distinct unit from ps"
				+ " where unit is not null and unit <> '' order by unit", "unit"));
	}
}
