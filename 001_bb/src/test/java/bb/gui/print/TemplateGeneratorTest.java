/*
 * Tests the print templates by writing reports to memory or temp files and reading them back.
 * InvoiceGenerator fills every overridable part: head, address, item table, XLS sheet and totals.
 * Each test then checks the text or the cells. The print settings go to a temp properties file
 * named by the system property erp.client.properties. Before each test that file is deleted and
 * the fonts are reloaded, and after the class the old property and settings are restored. Other
 * tests cover rotation with all page-event parts off, the font and background settings, the print
 * worker's cleanup on failure, a refused setting pane, and long list reports.
 */
package bb.gui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.gui.ClientUtil;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jxl.Cell;
import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Writes a small report as PDF and XLS and reads the files back: the PDF through iText's text
 * extractor, the XLS through jxl.
 */
public class TemplateGeneratorTest {
	/**
	 * Temp path used as the client settings file; deleting it before each test means default
	 * settings.
	 */
	private static File settings;

	/**
	 * The property value before this class, or null if it was unset, so it can be restored.
	 */
	private static String oldSettings;

	/** A report with a head, a customer address, an item table and totals. */
	static class InvoiceGenerator extends TemplateGenerator {
		/**
		 * Two item rows priced 12.50 and 30.00, which sum to the 42.50 total.
		 */
		final JTable table = new JTable(new DefaultTableModel(new Object[][] {
				{ "P-100", "Leather belt", new BigDecimal("12.50") },
				{ "P-200", "Wallet", new BigDecimal("30.00") } }, new Object[] { "Part", "Description", "Price" }));

		@Override
		protected String getHeadTableTitle() {
			return "Receipt R-42";
		}

		@Override
		protected ArrayList<String> getHeardTableData() {
			// Flat label-value pairs for the head table.
			return new ArrayList<String>(Arrays.asList("Salesman", "Alice", "Sales Date", "2024-05-01"));
		}

		@Override
		protected ArrayList<Object> getAddressTableData() {
			// Two label-value pairs, then two multi-line addresses. The first address is the one
			// the PDF test reads back.
			return new ArrayList<Object>(Arrays.<Object> asList("Customer", "C-7", "Ship To", "S-9",
					"Acme Corp\n1 Main St", "Acme Store\n9 Side Rd"));
		}

		@Override
		protected String getCompanyName() {
			return "Test Company";
		}

		@Override
		protected void addItemTable(Document document) throws Exception {
			document.add(new ItextTableBuilder(document, table).getItextTable());
		}

		@Override
		public void addXLSData(WritableWorkbook workbook) throws Exception {
			WritableSheet sheet = workbook.createSheet("Receipt", 0);
			// The head spans columns 0 to 2, one less than the three table columns. Each helper
			// returns its next free row, and the totals go one row below the table.
			int row = printBasicXlsData(sheet, table.getColumnCount() - 1);
			row = XlsPrintUtil.addTableToSheet(sheet, row, table, this);
			printTotal(sheet, row + 1, table.getColumnCount() - 1, new BigDecimal("42.50"), BigDecimal.ZERO,
					BigDecimal.ZERO, new BigDecimal("42.50"), "USD");
		}
	}

	@BeforeClass
	public static void useOwnSettings() throws Exception {
		// createTempFile followed by delete gives a unique path with no file there yet.
		settings = File.createTempFile("print-settings", ".properties");
		settings.delete();
		oldSettings = System.getProperty("erp.client.properties");
		System.setProperty("erp.client.properties", settings.getAbsolutePath());
	}

	@AfterClass
	public static void restoreSettings() {
		if (oldSettings == null)
			System.clearProperty("erp.client.properties");
		else
			System.setProperty("erp.client.properties", oldSettings);
		settings.delete();
		// Reloads the settings and fonts so later test classes see the restored ones.
		ClientUtil.loadClientProperty("PrintSize");
		PrintConstant.initFont();
	}

	@Before
	public void defaultSettings() {
		settings.delete();
		PrintConstant.initFont();
	}

	@Test
	public void pdfHoldsHeadAddressTableAndPageNumber() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new InvoiceGenerator().writePdf(out);

		PdfReader reader = new PdfReader(out.toByteArray());
		assertEquals(1, reader.getNumberOfPages());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		for (String expected : new String[] { "Receipt R-42", "Test Company", "Salesman", "Alice", "Customer C-7",
				"Acme Corp", "9 Side Rd", "Part", "Leather belt", "12.50", "Wallet", "30.00", "Page 1 of" })
			assertTrue(expected + " missing in: " + text, text.contains(expected));
		// The first address of the address table is what tax reports read back.
		assertEquals("Acme Corp\n1 Main St", PrintPageEvents.getCustomerVendorAddressInfoVO());
	}

	@Test
	public void rotatedPdfWithOwnPageEventAndTextOnly() throws Exception {
		TemplateGenerator generator = new TemplateGenerator() {
			@Override
			protected boolean shouldRotate() {
				return true;
			}

			@Override
			protected PdfPageEventHelper getPageEvent() {
				// Every part off, as for a preprinted form.
				return new PrintPageEvents("", false, false, false, false, false, false, false);
			}

			@Override
			protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
				Paragraph title = new Paragraph();
				title.setAlignment(Element.ALIGN_CENTER);
				title.add(getPhraseFromTextUnderline("Deposit Slip", PrintConstant.TITLE_FONT_15));
				document.add(title);
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		generator.writePdf(out);
		PdfReader reader = new PdfReader(out.toByteArray());
		// A rotated page shows either as wider than high or as a page rotation of 90.
		assertTrue(reader.getPageSize(1).getWidth() > reader.getPageSize(1).getHeight()
				|| reader.getPageRotation(1) == 90);
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		assertTrue(text, text.contains("Deposit Slip"));
		// With every page-event part off, no page number is written.
		assertFalse(text, text.contains("Page"));
	}

	@Test
	public void xlsHoldsHeadTableAndTotals() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new InvoiceGenerator().writeXls(out);

		Workbook workbook = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray()));
		Sheet sheet = workbook.getSheet("Receipt");
		assertEquals("Test Company", find(sheet, "Test Company").getContents());
		Cell salesman = find(sheet, "Salesman");
		assertEquals("Alice", sheet.getCell(salesman.getColumn() + 1, salesman.getRow()).getContents());
		find(sheet, "Customer C-7");
		find(sheet, "Acme Corp");

		Cell header = find(sheet, "Part");
		int row = header.getRow();
		// Columns are Part, Description and Price (0 to 2), with the data rows right below the
		// header row.
		assertEquals("Description", sheet.getCell(1, row).getContents());
		assertEquals("Leather belt", sheet.getCell(1, row + 1).getContents());
		// Two rows below the header is the second item, whose price is stored as a number, not
		// text.
		Cell price = sheet.getCell(2, row + 2);
		assertEquals(CellType.NUMBER, price.getType());
		assertEquals(30.0, ((jxl.NumberCell) price).getValue(), 0.001);

		Cell total = find(sheet, "Total (USD)");
		assertEquals(42.5, ((jxl.NumberCell) sheet.getCell(total.getColumn() + 1, total.getRow())).getValue(), 0.001);
		// Zero tax and freight are left out.
		assertEquals(null, sheet.findCell("Tax"));
		workbook.close();
	}

	@Test
	public void settingsChangeFontSizeAndHeaderBackground() throws Exception {
		// Defaults with no settings file: black header background and a title font of 10.
		assertTrue(PrintConstant.isBlackBackground());
		assertEquals(10f, PrintConstant.TITLE_FONT.getSize(), 0.01f);

		ClientUtil.saveClientProperty("PrintSize", "3");
		ClientUtil.saveClientProperty("PrintBlackBackground", "false");
		PrintConstant.initFont();
		assertFalse(PrintConstant.isBlackBackground());
		// With PrintSize 3 the title font goes from 10 to 13 and the 8-point value font to 11.
		assertEquals(13f, PrintConstant.TITLE_FONT.getSize(), 0.01f);
		assertEquals(11f, PrintConstant.VALUE_FONT_8.getSize(), 0.01f);
		// With the black background off, header text is black.
		assertEquals(java.awt.Color.BLACK, PrintConstant.getHeaderFont(PrintConstant.TITLE_FONT_8).getColor());
	}

	@Test
	public void workerWritesFileAndDeletesItOnFailure() throws Exception {
		File file = File.createTempFile("receipt", ".xls");
		try {
			// writeFile runs on the calling thread here, so the file can be checked right after it
			// returns.
			new PrintJobSwingWorker(null, new InvoiceGenerator(), file, true).writeFile();
			assertTrue(file.length() > 0);
			Workbook workbook = Workbook.getWorkbook(file);
			find(workbook.getSheet(0), "Wallet");
			workbook.close();
		} finally {
			file.delete();
		}

		File broken = File.createTempFile("broken", ".pdf");
		TemplateGenerator failing = new TemplateGenerator() {
			@Override
			protected void addItemTable(Document document) throws Exception {
				throw new IllegalStateException("no data");
			}
		};
		try {
			// The failing generator's exception must reach the caller, and the partly written file
			// must be removed.
			new PrintJobSwingWorker(null, failing, broken, false).writeFile();
			fail("the generator's error must reach the caller");
		} catch (IllegalStateException expected) {
			assertFalse(broken.exists());
		}
	}

	@Test
	public void printStopsWhenTheSettingPaneRefuses() throws Exception {
		// An array, so the anonymous subclass can count the calls.
		final int[] generatorRequests = { 0 };
		PrintableDetailUI ui = new PrintableDetailUI() {
			public TemplateGenerator getConcretGenerator() {
				generatorRequests[0]++;
				return new InvoiceGenerator();
			}

			public PrintSettingPane getConcretSettingPane() {
				return new PrintSettingPane(true) {
					@Override
					public boolean checkInputAndGetData() {
						return false;
					}
				};
			}

			public Object[] getTemplatePrintData() {
				return null;
			}
		};
		PrintDetailSettingUI settingUI = new PrintDetailSettingUI(ui);
		settingUI.setPrintSettingPane(ui.getConcretSettingPane());
		settingUI.setDirectlyPrint(true);
		// The setting pane refuses its input, so the generator is never requested.
		settingUI.getBtnGenerate().doClick();
		assertEquals(0, generatorRequests[0]);
	}

	/** A list report of the rows (part, amount) without a page event of its own. */
	private static ListReportGenerator listReport(final int rows) throws Exception {
		return new ListReportGenerator(new ListReportGenerator.Report() {
			public String getHeaderTitle() {
				return "Parts";
			}

			public String[] getColumnTitles() {
				return new String[] { "Part", "Amount" };
			}

			public java.util.List<Object[]> getRows() {
				java.util.List<Object[]> list = new ArrayList<Object[]>();
				for (int i = 0; i < rows; i++)
					list.add(new Object[] { "P-" + i, new BigDecimal("1234.50") });
				return list;
			}

			public PdfPageEventHelper getPageEvent() {
				return null;
			}

			public int getTopMargin() {
				return 60;
			}

			// Writes no total rows and returns the start row unchanged.
			public int printTotalXLS(int startRow, WritableSheet sheet, Object data, PrintJobSwingWorker worker) {
				return startRow;
			}

			public Object getInfoPaneData() {
				return null;
			}

			public int printTotalPdf(com.lowagie.text.pdf.PdfPTable table, Object total, PrintJobSwingWorker worker) {
				return 0;
			}
		});
	}

	@Test
	public void longListRepeatsItsColumnTitlesOnEveryPdfPage() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 200 rows take more than one page; the column titles must appear on page 2 too.
		listReport(200).writePdf(out);
		PdfReader reader = new PdfReader(out.toByteArray());
		assertTrue(reader.getNumberOfPages() > 1);
		String text = new PdfTextExtractor(reader).getTextFromPage(2);
		assertTrue(text, text.contains("Amount"));
	}

	@Test
	public void longListKeepsTheNumberFormatOfEveryXlsAmount() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		listReport(400).writeXls(out);
		Workbook workbook = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray()));
		// the title row, the column titles, then the rows
		assertEquals("1,234.50", workbook.getSheet(0).getCell(1, 401).getContents());
		workbook.close();
	}

	/**
	 * Fails the test when no cell holds the text, so callers can use the result without a null
	 * check.
	 */
	private static Cell find(Sheet sheet, String contents) {
		Cell cell = sheet.findCell(contents);
		if (cell == null)
			fail(contents + " not in the sheet");
		return cell;
	}
}
