/*
 * Prints Boolean table cells as a check image: a Boolean true places the shared icon into an Excel
 * sheet cell or a PDF cell, and any other value adds nothing to the sheet and gives an empty PDF
 * cell.
 */
package pos.swing;

import bb.gui.ClientUtil;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfPCell;

import javax.swing.ImageIcon;

import jxl.write.WritableCellFormat;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;

import calralia.CalraLiaUtil;

public class PosCheckBoxRenderer extends CheckBoxRenderer implements PrintInfoRenderer {
    /**
     * Loaded once when the class initializes and reused by both export methods.
     */
    protected static ImageIcon selectIcon = (ImageIcon) ClientUtil.getIcon("check.gif");

    @Override
    public void addPrintExcelCell(int colum, int row, Object vo, Object value, WritableCellFormat format, WritableSheet sheet) throws Exception {
        if (value instanceof Boolean && value != null) {
            boolean bValue = (Boolean) value;
            if (bValue) {
                // The icon is converted to PNG bytes and anchored at the given column and row,
                // spanning half a column and half a row.
                WritableImage cell = new WritableImage(colum, row, 0.5, 0.5, CalraLiaUtil.getByteArrayFromImage(selectIcon.getImage(), "png"));
                sheet.addImage(cell);
            }
        }
    }

    @Override
    public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception {
        if (value != null && value instanceof Boolean) {
            boolean bValue = (Boolean) value;
            if (bValue) {
                return new PdfPCell(Image.getInstance(selectIcon.getImage(), null));
            }
        }
        // False, null and non-Boolean values get an empty cell rather than null.
        return new PdfPCell();
    }
}
