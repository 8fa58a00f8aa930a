/*
 * Renders a part column as a hyperlink labelled "number, name" and, when the link is acted on,
 * opens a PartUI tab for that part. It handles four row kinds: PartVO, OrderVO (through its part),
 * PartLogVO and PartOnhandItemVO. Any other row keeps the text set by the superclass. The table
 * seen during rendering is stored so actionPerformed can later find the selected row.
 */
package bb.app.leather;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.LeftHyperRenderer;

import free.MainUI;

import java.awt.Component;

import javax.swing.JTable;

import calralia.Element;
import calralia.table.TElementTable;

public class PartRenderer extends LeftHyperRenderer implements ActionRenderer {
	private TElementTable table = null;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// actionPerformed has no table argument and relies on this stored table, so the renderer
		// has to have painted a cell first.
		this.table = (TElementTable)table;
		
		TElementTable ttable = (TElementTable)table;
		Element element = ttable.getElementByRowIndex(row);
		Object userObject = element.getUserObject();
		if (userObject instanceof PartVO) {
			PartVO vo = (PartVO)userObject;
			// e.g. part number P-100 named Strap shows as "P-100, Strap".
			setText(getRendererHtmlText(vo.getPartNumber() + ", " + vo.getName(), isSelected));
		}
		if (userObject instanceof OrderVO) {
			OrderVO vo = (OrderVO)userObject;
			setText(getRendererHtmlText(vo.getPart().getPartNumber() + ", " + vo.getPart().getName(), isSelected));
		}
		if (userObject instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) userObject;
			setText(getRendererHtmlText(vo.getPartNumber() + ", " + vo.getPartName(), isSelected));
		}
		if (userObject instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) userObject;
			setText(getRendererHtmlText(vo.getPartNumber() + ", " + vo.getPartName(), isSelected));
		}		
		return this;
	}

	@Override
	public void actionPerformed(Component parent, Object value) {
		// Acts on the selected row, not on the value argument, so the part opened is whichever row
		// is selected in the stored table.
		int row = table.getSelectedRow();
		Element element = table.getElementByRowIndex(row);
		Object object = element.getUserObject();
		if (object instanceof PartVO) {
			PartVO vo = (PartVO)element.getUserObject();
			PartUI ui = new PartUI(vo.getPartNumber());
			MainUI.getInstance().showTab(ui);
			return;
		}
		if (object instanceof OrderVO) {
			OrderVO vo = (OrderVO)element.getUserObject();
			PartUI ui = new PartUI(vo.getPart().getPartNumber());
			MainUI.getInstance().showTab(ui);
			return;
		}
		if (object instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) element.getUserObject();
			PartUI ui = new PartUI(vo.getPartNumber());
			MainUI.getInstance().showTab(ui);
			return;
		}
		if (object instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) element.getUserObject();
			PartUI ui = new PartUI(vo.getPartNumber());
			MainUI.getInstance().showTab(ui);
			return;
		}
	}

}
