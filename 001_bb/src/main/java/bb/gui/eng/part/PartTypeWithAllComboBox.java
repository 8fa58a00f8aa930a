package bb.gui.eng.part;

import java.util.List;

import bb.gui.swing.CodeComboBox;

/**
 * A search choice of part types: blank for all types, then the types parts have.
 */
public class PartTypeWithAllComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public PartTypeWithAllComboBox() {
		super(null, null);
		List<Object> types = PartTypeComboBox.queryPartTypes();
		// Blank first stands for all types. Unlike PartTypeComboBox, this box is not made editable
		// here.
		types.add(0, "");
		setCodes(types);
	}
}
