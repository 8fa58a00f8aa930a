package bb.gui.swing;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

/**
 * A renderer that prints its cells itself: the PDF and Excel table writers of bb.gui.print call
 * these instead of printing the text shown on screen.
 */
public interface PrintInfoRenderer {
	/**
	 * The PDF cell for the value.
	 * 
	 * @param rowObject
	 *            the user object of the row
	 */
	PdfPCell getPrintCell(Object rowObject, Object value, Font font) throws Exception;

	/**
	 * Writes the value into the sheet's cell at column, row.
	 * 
	 * @param rowObject
	 *            the user object of the row
	 */
	void addPrintExcelCell(int column, int row, Object rowObject, Object value, WritableCellFormat format,
			WritableSheet sheet) throws Exception;
}
