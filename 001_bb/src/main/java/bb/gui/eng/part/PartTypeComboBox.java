package bb.gui.eng.part;

import java.util.List;

import bb.gui.swing.CodeComboBox;

/**
 * A part type, chosen from the types parts have or typed (a new part may bring a new type); the
 * blank type comes first.
 */
public class PartTypeComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public PartTypeComboBox() {
		super(null, null);
		List<Object> types = queryPartTypes();
		// The blank type goes first. The query leaves out blank types, so blank appears only once.
		types.add(0, "");
		setCodes(types);
		// Editable, so a type that no part has yet can be typed.
		setEditable(true);
	}

	/** The blank type shows blank here. */
	public String getDisplayText(Object code) {
		// The blank code shows as a single space instead of being looked up.
		return "".equals(code) ? " " : super.getDisplayText(code);
	}

	/** The non-blank types of the parts, in order. */
	static List<Object> queryPartTypes() {
		// Deleted parts and blank types are left out. Each type appears once, sorted.
		return queryCodes("select distinct pa from ps where pa <> '' and isdeleted = 0 order by pa", "pa");
	}
}
