/*
 * Produces the trial schedule report for both PDF and XLS export through the template generator
 * hooks. Each export builds a fresh tree table over the main trial UI's data box and configures it
 * from the setting pane. The icon column is removed, rows can be limited to shortages, everything
 * can be expanded, and loaded nodes are always expanded. PDF output gets a centred title above the
 * table; XLS output writes the basic header data and then the tree.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.XlsPrintUtil;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import calralia.table.TTreeTable;

public class TrialPrintGenerator extends TemplateGenerator {
	private TrialPrintSettingPane printSettingPane = null;

	public TrialPrintGenerator(TrialPrintSettingPane printSettingPane) {
		this.printSettingPane = printSettingPane;
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		Paragraph title = new Paragraph();
		title.add(getPhraseFromText(M2Util.getString("TrialPrintGenerator.Title"), PrintConstant.TITLE_FONT_15));
		title.setAlignment(Element.ALIGN_CENTER);
		document.add(title);

		TTreeTable table = createTreeTable();
		ItextTableBuilder builder = new ItextTableBuilder(document, table);
		PdfPTable pdfTable = builder.getItextTable();
		pdfTable.setSpacingBefore(10f);
		// These are fourteen relative widths. PdfPTable.setWidths rejects an array whose length
		// differs from the table's column count, so it must match the columns left after "icon" is
		// removed.
		pdfTable.setWidths(new int[] { 28, 15, 8, 10, 10, 10, 10, 10, 10, 12, 5, 7, 40, 8 });
		document.add(pdfTable);
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		WritableSheet sheet = workbook.createSheet(M2Util.getString("TrialPrintGenerator.SheetTitle"), 0);
		TTreeTable table = createTreeTable();

		int maxColumn = table.getColumnCount() - 2;
		int row = printBasicXlsData(sheet, maxColumn);
		XlsPrintUtil.addTreeTableToSheet(sheet, row, table, 1);
	}

	private TTreeTable createTreeTable() {
		TrialTreeTable table = new TrialTreeTable(printSettingPane.getTrialUI().getDataBox());
		table.removeColumnByName("icon");
		table.setOnlyShowShort(printSettingPane.isOnlyPrintOnShort());
		if (printSettingPane.isExpandAll())
			table.expandAll(false);
		// Runs whether or not expand-all was chosen, so loaded nodes always print expanded.
		table.expandAllLoaded();
		return table;
	}

	@Override
	protected boolean shouldRotate() {
		return true;
	}
}
