package bb.gui.swing;

import bb.gui.base.BB2Node;

import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Map;

import calralia.Element;

/**
 * A table of value objects whose rows carry longer texts (description, comments, notes) that do
 * not fit in a column: they are shown as the tool tip of the row.
 */
public class HyperElementWithDescriptionTable extends HyperElementTable {
	private static final long serialVersionUID = 1L;

	/**
	 * The labels that {@link #getDescriptionForRow(BB2Node)} uses as keys.
	 */
	protected String description = "Description";

	protected String comments = "Comments";

	protected String notes = "Notes";

	/**
	 * The texts of the row by label; none by default.
	 */
	public Map<String, String> getDescriptionForRow(BB2Node node) {
		return Collections.emptyMap();
	}

	/**
	 * The row's texts, one "label: text" line each; the cell's own tool tip where the row has
	 * none.
	 */
	public String getToolTipText(MouseEvent e) {
		Element element = getElementByRowIndex(rowAtPoint(e.getPoint()));
		if (element instanceof BB2Node) {
			Map<String, String> texts = getDescriptionForRow((BB2Node) element);
			StringBuilder html = new StringBuilder();
			for (Map.Entry<String, String> text : texts.entrySet()) {
				// Blank texts are left out. If every text is blank, the cell's own tool tip is
				// shown instead.
				if (text.getValue() == null || text.getValue().trim().isEmpty())
					continue;
				// The first line opens the HTML; each later line starts after a break.
				html.append(html.length() == 0 ? "<html>" : "<br>");
				// Labels and texts are escaped so their markup shows as text, and newlines in a
				// text become line breaks.
				html.append("<b>").append(CellText.escapeHtml(text.getKey())).append(":</b> ");
				html.append(CellText.escapeHtml(text.getValue()).replace("\n", "<br>"));
			}
			if (html.length() > 0)
				return html.append("</html>").toString();
		}
		return super.getToolTipText(e);
	}
}
