/*
 * Gives paged drawing lists their row type, table and detail action. The rows are DwfDrawingVO.
 * The table has seven columns, each bound to a "bb2."-prefixed property and titled from the
 * engineering texts. The action manager opens a drawing in a RecordViewUI titled with its drawing
 * ID, and builds no add screen.
 */
package bb.gui.eng.drawing;

import bb.common.DwfDrawingVO;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.base.RecordViewUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;

import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * Paged list of part drawings (DwfDrawingVO); subclasses supply the filter through getTotalCount
 * and queryFromServer. A double click opens the drawing's record.
 */
public abstract class DwfDrawingListUI extends AbstractListUI {
	private static final long serialVersionUID = 1L;

	@Override
	protected Class getVOClass() {
		return DwfDrawingVO.class;
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("drawing", "DwfDrawingListUI.Drawing", new LeftRenderer(), false));
		attributes.add(column("revision", "DwfDrawingListUI.Revision", new CenteredRenderer(), false));
		// Description is the only column created with extraWidth true; the other six pass false.
		attributes.add(column("description", "DwfDrawingListUI.Description", new LeftRenderer(), true));
		attributes.add(column("fileName", "DwfDrawingListUI.FileName", new LeftRenderer(), false));
		attributes.add(column("partNumber", "DwfDrawingListUI.PartNumber", new LeftRenderer(), false));
		attributes.add(column("partType", "DwfDrawingListUI.PartType", new CenteredRenderer(), false));
		attributes.add(column("partFrom", "DwfDrawingListUI.PartFrom", new CenteredRenderer(), false));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		return table;
	}

	private static ElementAttribute column(String property, String key, TableCellRenderer renderer, boolean extraWidth) {
		// The property is prefixed here; for example, "revision" binds the column to
		// "bb2.revision", and its header is the text of "DwfDrawingListUI.Revision".
		return HyperElementTable.createClientProperty("bb2." + property, EngineeringUtil.getString(key), false,
				renderer, extraWidth);
	}

	@Override
	protected AbstractActionManager createActionManager() {
		return new AbstractActionManager(this) {
			protected ClientUI getDetailUI(Object vo) throws ServerActionException {
				// The title joins the "Drawing" text and the drawing's ID with a space. The cast
				// requires every row that reaches this method to be a DwfDrawingVO.
				return new RecordViewUI(EngineeringUtil.getString("DwfDrawingListUI.Drawing") + " "
						+ ((DwfDrawingVO) vo).getDrawing(), vo);
			}

			protected ClientUI getAddUI() {
				// Returns null, so no add screen is built for drawings.
				return null;
			}
		};
	}
}
