package bb.gui.swing;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import bb.common.PartVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.EngServerActionManager;
import calralia.Element;
import calralia.table.TTable;

/**
 * Edits a part number in a table of elements, in capitals. Created as "PartNumberEditor@type|must":
 * when the number typed is of exactly one part, its type goes to the row's client property type
 * and its basic info to {@link #PART_BASIC_INFO}; with must "true" a number of no part is refused.
 */
public class PartNumberEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	/** The row's client property that gets the PartBasicInfo of the part chosen. */
	public static final String PART_BASIC_INFO = "partBasicInfo";

	private final String typeKey;
	private final boolean mustExist;
	private Element element;

	/**
	 * "type|true" gives typeKey "type" and mustExist true; with no "|", mustExist is false. The
	 * split takes a regex, so the bar is escaped.
	 */
	public PartNumberEditor(String argument) {
		super(new JTextField());
		String[] args = argument.split("\\|");
		typeKey = args[0];
		mustExist = args.length > 1 && Boolean.parseBoolean(args[1]);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Kept for stopCellEditing; a table that is not a TTable gives null, and then no property
		// is set.
		element = table instanceof TTable ? ((TTable) table).getElementByRowIndex(row) : null;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		// A JTextField editor gives a String; " ab1 " is stored as "AB1".
		return ((String) super.getCellEditorValue()).trim().toUpperCase();
	}

	@Override
	public boolean stopCellEditing() {
		String number = (String) getCellEditorValue();
		// An empty number is accepted without asking the server.
		if (number.length() > 0) {
			try {
				List<PartVO> parts = EngServerActionManager.getInstance().findPartPKByPartNumber(number);
				// Returning false keeps the editor open.
				if ((parts == null || parts.isEmpty()) && mustExist)
					return false;
				// Set only for exactly one match; no match or several leave the row's earlier
				// properties in place.
				if (parts != null && parts.size() == 1 && element != null) {
					element.putClientProperty(typeKey, parts.get(0).getPk().getPartType());
					element.putClientProperty(PART_BASIC_INFO, EngServerActionManager.getInstance().getPartBasicInfo(
							parts.get(0).getPk()));
				}
			} catch (ServerActionException e) {
				// The error is shown and the editor stays open, so the typed number is not lost.
				ClientUtil.showException(getComponent(), e);
				return false;
			}
		}
		return super.stopCellEditing();
	}
}
