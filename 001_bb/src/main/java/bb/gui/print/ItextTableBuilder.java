package bb.gui.print;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Turns a Swing table (the client's TTable, HyperElementTable and tree tables are JTables) into
 * an iText table for a printout: a header row of the column names, repeated on every page, on a
 * black or white band as "PrintBlackBackground" says, then one row per table row holding what
 * the screen shows, aligned as the renderer aligns it. A renderer that has a method
 * getPrintCell(Object rowObject, Object value, Font) makes its cells itself. Override
 * {@link #getValueFont()} and {@link #getColumnFont()} to change the fonts.
 */
public class ItextTableBuilder {
	private final JTable table;

	/**
	 * @param document
	 *            the document the table goes into; the table takes its full text width
	 * @param table
	 *            the table to print, as it is shown (expand tree tables first)
	 */
	public ItextTableBuilder(Document document, JTable table) {
		this.table = table;
	}

	/**
	 * The font of the cells.
	 */
	public Font getValueFont() {
		return PrintConstant.VALUE_FONT_8;
	}

	/**
	 * The font of the column names.
	 */
	public Font getColumnFont() {
		return PrintConstant.TITLE_FONT_8;
	}

	/**
	 * A new iText table of the Swing table, its column widths in the proportions of the screen's.
	 */
	public PdfPTable getItextTable() throws Exception {
		PdfPTable pdfTable = createTable();
		addHeaderRow(pdfTable);
		// Only the table's first rows can repeat, so the header row has to be added before
		// addRows.
		pdfTable.setHeaderRows(1);
		addRows(pdfTable);
		return pdfTable;
	}

	/**
	 * An empty iText table with the columns of the Swing table.
	 */
	PdfPTable createTable() throws Exception {
		// PdfPTable needs at least one column, so a Swing table with no columns still gets one,
		// and its widths stay iText's default.
		int columns = Math.max(1, table.getColumnCount());
		PdfPTable pdfTable = new PdfPTable(columns);
		pdfTable.setWidthPercentage(100);
		if (table.getColumnCount() > 0) {
			float[] widths = new float[columns];
			boolean known = true;
			for (int column = 0; column < columns; column++) {
				widths[column] = table.getColumnModel().getColumn(column).getWidth();
				// A column of width 0 (not laid out yet) leaves all widths at iText's equal split.
				// setWidths takes proportions, so screen widths 100 and 50 give 2:1 of the full
				// text width.
				known &= widths[column] > 0;
			}
			if (known)
				pdfTable.setWidths(widths);
		}
		return pdfTable;
	}

	/**
	 * Adds one cell per column name.
	 */
	void addHeaderRow(PdfPTable pdfTable) {
		// A coloured copy, so the column font itself keeps its colour.
		Font font = PrintConstant.getHeaderFont(getColumnFont());
		for (int column = 0; column < table.getColumnCount(); column++) {
			PdfPCell cell = new PdfPCell(TemplateGenerator.getPhraseFromText(table.getColumnName(column), font));
			cell.setBackgroundColor(PrintConstant.getHeaderBackground());
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			pdfTable.addCell(cell);
		}
	}

	/**
	 * Adds one row of cells per table row.
	 */
	void addRows(PdfPTable pdfTable) throws Exception {
		Font font = getValueFont();
		for (int row = 0; row < table.getRowCount(); row++) {
			Object rowObject = XlsPrintUtil.getRowObject(table, row);
			for (int column = 0; column < table.getColumnCount(); column++) {
				Object value = table.getValueAt(row, column);
				TableCellRenderer renderer = table.getCellRenderer(row, column);
				// The text is taken first: it also readies renderers that keep the table they drew.
				String text = XlsPrintUtil.getCellText(table, renderer, value, row, column);
				Method own = XlsPrintUtil.findMethod(renderer, "getPrintCell", Object.class, Object.class, Font.class);
				// A getPrintCell that returns null falls back to the text cell below. An exception
				// thrown inside it leaves getItextTable.
				PdfPCell cell = own != null ? (PdfPCell) own.invoke(renderer, rowObject, value, font) : null;
				if (cell == null) {
					cell = new PdfPCell(TemplateGenerator.getPhraseFromText(text, font));
					cell.setHorizontalAlignment(getAlignment(renderer, value, row, column));
				}
				pdfTable.addCell(cell);
			}
		}
	}

	/**
	 * The alignment of the renderer's label; numbers without a label go right.
	 */
	private int getAlignment(TableCellRenderer renderer, Object value, int row, int column) {
		try {
			// Asked for an unselected, unfocused cell, so selection does not change the printed
			// alignment.
			Component c = renderer.getTableCellRendererComponent(table, value, false, false, row, column);
			if (c instanceof JLabel) {
				int alignment = ((JLabel) c).getHorizontalAlignment();
				// TRAILING counts as right; LEADING and any other value go left.
				if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING)
					return Element.ALIGN_RIGHT;
				if (alignment == SwingConstants.CENTER)
					return Element.ALIGN_CENTER;
				return Element.ALIGN_LEFT;
			}
		} catch (RuntimeException ex) {
			// Falls through to the value's kind.
		}
		return value instanceof Number ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT;
	}
}
