/*
 * Renders and exports the amount cells of the multi-company report tables. The column name decides
 * what a cell shows: a name ending in "text:total" shows the row's total, and any other name gives
 * a company ID, read after the "bb2.text:" prefix, whose value is shown. Zero and missing amounts
 * appear blank and negative ones appear in red. The same column rules feed the Excel export, while
 * the PDF cell formats the value it is given.
 */
package bb.app.mcom;

import bb.gui.ClientUtil;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberwithTwoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

import calralia.Element;
import calralia.table.TTableColumn;

public class ReportTableRenderer extends NumberwithTwoRenderer {

	/**
	 * Holds the table seen by the last screen render; addPrintExcelCell reads its columns from
	 * here, so a cell must have been rendered before an Excel export.
	 */
	private HyperElementTable t = null;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass is given an empty string, so the cell starts blank and stays blank unless
		// a non-zero amount is found below.
		super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row,
				column);
		t = (HyperElementTable) table;
		TTableColumn tableColumn = t.getColumnByIndex(column);
		boolean isTotalColumn = tableColumn.getName().endsWith("text:total");
		String companyID = tableColumn.getName();
		if (companyID.contains("bb2.text:")) {
			// Skips the 9-character prefix, so "bb2.text:C1" becomes "C1"; a name without the
			// prefix is used whole.
			companyID = companyID.substring(companyID.indexOf("bb2.text:") + 9);
		}

		Element element = t.getElementByRowIndex(row);
		ReportItemVO vo = (ReportItemVO) element.getUserObject();

		if (vo != null) {
			if (isTotalColumn) {
				BigDecimal total = vo.getTotal();
				if (total != null && total.compareTo(BigDecimal.ZERO) != 0) {
					setText(ClientUtil.getNumberString(total,2));
					if (total.compareTo(BigDecimal.ZERO) < 0) {
						// The leading html tag makes Swing render the label as HTML, which shows
						// the number in red.
						this.setText("<html><font color=red>" + getText());
					}
				}
			} else if (vo.getValue(companyID) != null) {
				BigDecimal companyValue = vo.getValue(companyID);
				if (companyValue.compareTo(BigDecimal.ZERO) != 0) {
					setText(ClientUtil.getNumberString(companyValue,2));
					if (companyValue.compareTo(BigDecimal.ZERO) < 0) {
						this.setText("<html><font color=red>" + getText());
					}
				}
			}
		}

		// The tooltip repeats the shown text, including the html markup on negative amounts.
		setToolTipText(getText());

		return this;
	}

	public PdfPCell getPrintCell(Object vo, Object value, Font font)
			throws Exception {
		PdfPCell cell = new PdfPCell();
		if (value != null) {
			// The value's string is parsed back to a BigDecimal and written with two decimals; a
			// zero prints as an empty cell, and a null value gives a cell with no phrase.
			BigDecimal number = ClientUtil.getStringBigDeciaml(value.toString());
			String text = ClientUtil.getNumberStringWithTwoDigits(number);
			if (number.compareTo(BigDecimal.ZERO) == 0) {
				text = "";
			}
			cell.setPhrase(TemplateGenerator.getPhraseFromText(text, font));
		}
		return cell;
	}

	public void addPrintExcelCell(int column, int row, Object v, Object value,
			WritableCellFormat format, WritableSheet sheet) throws Exception {
		TTableColumn tableColumn = t.getColumnByIndex(column);
		boolean isTotalColumn = tableColumn.getName().endsWith("text:total");
		// The company is taken from the prefixed column name, as on screen.
		String companyID = tableColumn.getName().substring(tableColumn.getName().indexOf("bb2.text:") + 9);
		ReportItemVO vo = (ReportItemVO) v;

		if (vo != null) {
			if (isTotalColumn) {
				BigDecimal total = vo.getTotal();
				if (total != null && total.compareTo(BigDecimal.ZERO) != 0) {
					value = ClientUtil.getNumberString(total,2);
				}
			} else if (vo.getValue(companyID) != null) {
				BigDecimal companyValue = vo.getValue(companyID);
				if (companyValue.compareTo(BigDecimal.ZERO) != 0) {
					value = ClientUtil.getNumberString(companyValue,2);					
				}
			}
		}

		// A null value adds no cell to the sheet; otherwise a numeric cell is written, not text.
		if (value != null) {
			WritableCellFormat moneyCellFormat = new WritableCellFormat(
					new jxl.write.WritableFont(WritableFont.ARIAL, 8),
					jxl.write.NumberFormats.THOUSANDS_FLOAT);
			BigDecimal number = ClientUtil.getStringBigDeciaml(value.toString());
			// Grouping commas are stripped so Double.valueOf can parse the string; for example
			// "1,234.50" becomes "1234.50".
			String numberStr = ClientUtil.getNumberStringWithTwoDigits(number).trim().replaceAll(",", "");
			Double doubleValue = Double.valueOf(numberStr);
			WritableCell cell = new jxl.write.Number(column, row, doubleValue.doubleValue(),
					moneyCellFormat);
			sheet.addCell(cell);
		}
	}

}
