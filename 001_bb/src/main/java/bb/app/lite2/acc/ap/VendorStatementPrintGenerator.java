/*
 * Turns the vendor statement screen into a PDF or an XLS sheet. Everything is read from the
 * statement screen held by the setting pane at print time, so the output matches what is shown.
 * The head table holds label and value pairs for the vendor, then getParts gives the four tables
 * with their titles, and both outputs walk that same list.
 */
package bb.app.lite2.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.XlsPrintUtil;

import java.util.ArrayList;

import javax.swing.JTable;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

/**
 * Prints a vendor statement as shown: the vendor, then the open AP items with their totals by age
 * and the prepayments with theirs.
 */
public class VendorStatementPrintGenerator extends TemplateGenerator {

	private final VendorStatementPrintSttingPane settingPane;

	public VendorStatementPrintGenerator(VendorStatementPrintSttingPane settingPane) {
		// The pane is kept, not the screen, and the screen is fetched from it on every call.
		this.settingPane = settingPane;
	}

	@Override
	protected String getHeadTableTitle() {
		return settingPane.getStatementUI().getTitle();
	}

	@Override
	protected ArrayList<String> getHeardTableData() {
		// Four entries as two label and value pairs: vendor id, then the name as shown in the info
		// pane.
		VendorStatementUI ui = settingPane.getStatementUI();
		ArrayList<String> data = new ArrayList<String>();
		data.add(AccountingUtil.getString("VendorStatementUIInfoPane.Vendor"));
		data.add(ui.id);
		data.add(AccountingUtil.getString("VendorStatementUIInfoPane.Name"));
		data.add(ui.infoPane1.getVendorName());
		return data;
	}

	/** The four tables in print order, each after its title (null: no title). */
	private Object[] getParts() {
		VendorStatementUI ui = settingPane.getStatementUI();
		// Eight entries in pairs: even index a title or null, odd index the table; the totals
		// tables have no title of their own.
		return new Object[] { AccountingUtil.getString("VendorStatementUI.APStatement"), ui.table, null, ui.numberPane,
				AccountingUtil.getString("CustomerStatementUI.PrepayStatement"), ui.prepayTable, null, ui.prepayNumberPane };
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		Object[] parts = getParts();
		// Steps by two so that i is the title and i + 1 its table.
		for (int i = 0; i < parts.length; i += 2) {
			if (parts[i] != null)
				document.add(new Paragraph(getPhraseFromText((String) parts[i], PrintConstant.TITLE_FONT)));
			PdfPTable table = new ItextTableBuilder(document, (JTable) parts[i + 1]).getItextTable();
			// Five points before and ten after each table keep them apart on the page.
			table.setSpacingBefore(5f);
			table.setSpacingAfter(10f);
			document.add(table);
		}
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		WritableSheet sheet = workbook.createSheet(AccountingUtil.getString("VendorStatementUI.VendorStatement"), 0);
		// The head data comes first; row is the first free row after it.
		int row = printBasicXlsData(sheet, 8);
		Object[] parts = getParts();
		for (int i = 0; i < parts.length; i += 2) {
			if (parts[i] != null)
				sheet.addCell(new jxl.write.Label(0, row++, (String) parts[i]));
			// One is added to the row that addTableToSheet returns, leaving a row between one
			// table and the next title.
			row = XlsPrintUtil.addTableToSheet(sheet, row, (JTable) parts[i + 1], this) + 1;
		}
	}
}
