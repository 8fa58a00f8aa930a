/*
 * Logs in and starts one dialog answerer for the whole class, then runs tests against several POS
 * parts. The tests parse one fixed-width MPN line, with and without a rule that overrides a
 * column. They check that the server and the zip-code tax table refuse overlapping ranges, and
 * that the tax computation and exemption tabs write XLS sheets. The last test checks that Sign for
 * all on a check sheet signs every unsigned invoice.
 */
package pos.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.BeforeClass;
import org.junit.Test;

import bb.common.PosZipCodeTaxPK;
import bb.common.PosZipCodeTaxVO;
import bb.common.ZipcodeTotalsResult;
import bb.gui.DialogAnswerer;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import calralia.Element;
import pos.PosCheckSheetPane;
import pos.importpo.CoopPOMPNFileLineParser;

/**
 * The MPN file's fixed columns and a rule that overrides one, the zip-code ranges the server and
 * the table refuse, the tax computation sheet and the check sheet's Sign for all. Message dialogs
 * are answered with OK from here; on the signature pad a stroke is drawn first.
 */
public class PosReportsTest {
	/** On the signature pad (a dialog whose message is a component) a stroke is drawn first. */
	private static final DialogAnswerer answerer = new DialogAnswerer() {
		private static final long serialVersionUID = 1L;

		// A JOptionPane whose message is a component is taken for the signature pad: a press at
		// (10,10) and a drag to (60,40) draw a stroke before OK is set. Every other dialog goes to
		// the default answer.
		protected void answer(Component content) {
			if (content instanceof JOptionPane && ((JOptionPane) content).getMessage() instanceof Component) {
				Component pad = (Component) ((JOptionPane) content).getMessage();
				pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
				pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_DRAGGED, 0, 0, 60, 40, 0, false));
				((JOptionPane) content).setValue(JOptionPane.OK_OPTION);
			} else
				super.answer(content);
		}
	};
	/**
	 * Collects the text of answered messages; the table test compares this whole list, so it
	 * expects exactly one message by that point.
	 */
	private static final List<String> messages = answerer.messages;

	@BeforeClass
	public static void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		// Started once before any test, so dialogs raised on the event thread are answered and do
		// not block the test.
		answerer.start();
	}

	/** A record of the vendor's fixed columns: MPN [15,21), cost [52,60), price [61,67), qty [74,84). */
	private static String record(String mpn, String cost, String price, String qty, String upc, String desc) {
		// With an 8-character cost and a 6-character price, the cost lands on [52,60) and the
		// price on [61,67). The quantity is padded to 10, the UPC starts at 149 and the
		// description at 183.
		StringBuilder line = new StringBuilder(pad("", 15) + pad(mpn, 6));
		line.append(pad("", 52 - line.length())).append(cost).append(' ').append(price);
		line.append(pad("", 74 - line.length())).append(pad(qty, 10));
		line.append(pad("", 149 - line.length())).append(upc);
		return line.append(pad("", 183 - line.length())).append(desc).toString();
	}

	/**
	 * Never truncates: a width at or below the text's length returns the text unchanged, so an
	 * overlong field shifts every later column.
	 */
	private static String pad(String text, int width) {
		StringBuilder s = new StringBuilder(text);
		while (s.length() < width)
			s.append(' ');
		return s.toString();
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void fixedColumnsAndRuleOverride() {
		// The cost "00012500" parses to 12.5, read as 12500/1000. The price "001999" parses to
		// 19.99, read as 1999/100.
		String line = record("AB1234", "00012500", "001999", "4", "012345678905", "Hex bolt");
		HashMap data = new HashMap();
		// A null return means the line parsed; failures come back as a returned Exception, not a
		// thrown one.
		assertNull(new CoopPOMPNFileLineParser().parseLine(1, line, data, ""));
		// The stored MPN is eight characters wide, so two padding spaces follow the six typed
		// ones.
		assertEquals("AB1234  ", data.get("mpn"));
		assertEquals(0, new BigDecimal("12.5").compareTo((BigDecimal) data.get("mpn_cost")));
		assertEquals(0, new BigDecimal("19.99").compareTo((BigDecimal) data.get("mpn_price")));
		assertEquals(0, new BigDecimal(4).compareTo((BigDecimal) data.get("qty")));
		assertEquals("012345678905", data.get("upc"));
		assertEquals("Hex bolt", data.get("mpn_des"));
		data.clear();
		// The rule replaces the cost column: substring(52,60) is "00012500", and divided by 100 it
		// gives 125 instead of the default 12.5.
		assertNull(new CoopPOMPNFileLineParser().parseLine(1, line, data, "$cost$=$line$.substring(52,60)/100"));
		assertEquals(0, new BigDecimal("125").compareTo((BigDecimal) data.get("mpn_cost")));
		assertTrue(new CoopPOMPNFileLineParser().parseLine(2, "   ", new HashMap(), "") instanceof Exception);
		// A record whose MPN field is blank is refused even though its other columns hold values.
		assertTrue(new CoopPOMPNFileLineParser().parseLine(3, record("", "1", "1", "1", "", "x"), new HashMap(), "")
				instanceof Exception);
	}

	@Test
	public void overlappingRangesRefused() throws Exception {
		try {
			// 94000-94199 and 94100-94299 share 94100-94199, so the save must fail with a message
			// containing "overlaps".
			CompanySettingServerActionManager.getInstance().savePosZipCodeTaxs(
					Arrays.asList(tax("94000", "94199"), tax("94100", "94299")));
			fail("overlapping ranges saved");
		} catch (ServerActionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("overlaps"));
		}
	}

	private static PosZipCodeTaxVO tax(String from, String to) {
		PosZipCodeTaxVO vo = new PosZipCodeTaxVO();
		vo.setPk(new PosZipCodeTaxPK(from, to));
		// A state rate is set on each range so that only the zip codes differ between them.
		vo.setStateTaxRate(BigDecimal.ONE);
		return vo;
	}

	/** A range typed over another is refused once (however often data came in) and cleared. */
	@Test
	public void overlappingRangeTypedInTableRefusedOnce() throws Exception {
		// 93000-93099 overlaps nothing until its start is changed to 94100, which falls inside
		// 94000-94199.
		final PosZipCodeTaxVO typed = tax("93000", "93099");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ZipCodeTaxTable table = new ZipCodeTaxTable(true);
				List<PosZipCodeTaxVO> data = Arrays.asList(tax("94000", "94199"), typed);
				// Installing the same data twice checks that the refusal is raised once, not once
				// per installation.
				table.installTableData(data);
				table.installTableData(data);
				Element row = (Element) table.getDataBox().getAllElements().get(1);
				// Setting this client property stands for typing a new start into the second row.
				row.putClientProperty("bb2.pk.zipCodeStart", "94100");
			}
		});
		// Exactly one message is expected: the duplicate text naming the typed start and the range
		// it falls in.
		assertEquals(Arrays.asList(CompanySettingsUtil.getString("ZipCodeTaxUpdateUI.DuplicateZipCode",
				new Object[] { "94100", "94000", "94199" })), messages);
		// The refused start is cleared on the row's own value object, not only in the table.
		assertEquals("", typed.getPk().getZipCodeStart());
	}

	/** The XLS of the tax computation has the zip-code range and its state row, as the PDF. */
	@Test
	public void taxComputationXlsHoldsPdfRows() throws Exception {
		HashMap<String, List<ZipcodeTotalsResult>> totals = new HashMap<String, List<ZipcodeTotalsResult>>();
		totals.put("TOTAL", Arrays.asList(zip("94000", "94199")));
		totals.put("STATE", Arrays.asList(zip("94000", "94199")));
		totals.put("CITY", new ArrayList<ZipcodeTotalsResult>());
		totals.put("COUNTY", new ArrayList<ZipcodeTotalsResult>());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The pane takes an array whose fifth element holds the totals by section; the first four
		// are null here.
		new TaxComputationGenerator(new RunTaxPaymentSettingPane(new Object[] { null, null, null, null, totals },
				"Tax")).writeXls(out);
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
		// A range shows as "from - to", so "94000 - 94199" must appear as a cell, next to the
		// STATE row title.
		assertNotNull(sheet.findCell("94000 - 94199"));
		assertNotNull(sheet.findCell(CompanySettingsUtil.getString("TaxComputationTable.STATE")));
	}

	/** The exemption tab prints the report of its screen, which runs it when it has none. */
	@Test
	public void exemptionTabPrintsItsScreensReport() throws Exception {
		final TaxExemptionPane[] pane = new TaxExemptionPane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				RunTaxPaymentUI ui = new RunTaxPaymentUI(new java.util.Date(), new java.util.Date());
				// With the computation not selected, the second component's selected tab is
				// expected to be the exemption pane.
				ui.setComputationSelected(false);
				pane[0] = (TaxExemptionPane) ((javax.swing.JTabbedPane) ui.getComponent(1)).getSelectedComponent();
			}
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The pane has no report yet, so writing the XLS makes its screen run one first.
		pane[0].getConcretGenerator().writeXls(out);
		assertEquals(CompanySettingsUtil.getString("RunTaxPaymentUI.SalesTaxExemptionSchedule"),
				Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0).getName());
	}

	private static ZipcodeTotalsResult zip(String from, String to) {
		ZipcodeTotalsResult result = new ZipcodeTotalsResult();
		result.setZipCodeFrom(from);
		result.setZipCodeTo(to);
		result.setTotalTax(new BigDecimal("8.25"));
		return result;
	}

	/** Sign for all of a customer's sheet signs each unsigned invoice and then hides itself. */
	@Test
	public void signForAllLeavesNoUnsignedInvoice() throws Exception {
		// replace into overwrites rows with the same keys, so reruns leave the customer with these
		// two invoices, totalling 10 and 20.
		CompanySettingServerActionManager.getInstance().updateAppData("replace into acc_ar (ar_number,"
				+ " customer_id, invoice_date, currency, grand_total) values ('PTSIG1', 'PTSIGC', '2038-05-02', 'USD', 10),"
				+ " ('PTSIG2', 'PTSIGC', '2038-05-03', 'USD', 20)", new HashMap<String, Object>());
		final boolean[] shown = new boolean[2];
		final List<Object> invoices = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					PosCheckSheetPane pane = new PosCheckSheetPane();
					((JTextField) pane.getInputComponent(1)).setText("PTSIGC");
					PosCheckInvoiceItemList list = (PosCheckInvoiceItemList) pane.initSearchResultUI();
					// The first query loads the invoices so the button's visibility reflects
					// unsigned ones.
					list.queryFromServer(0, 100);
					shown[0] = list.getBtnSignForAll().isVisible();
					// Each signature pad this raises is answered by the answerer with a drawn
					// stroke and OK.
					list.getBtnSignForAll().doClick();
					// Queried again so the results carry the signatures just saved.
					invoices.addAll(list.queryFromServer(0, 100));
					shown[1] = list.getBtnSignForAll().isVisible();
				} catch (ServerActionException e) {
					// run cannot throw a checked exception; invokeAndWait passes this one to the
					// test wrapped in an InvocationTargetException.
					throw new IllegalStateException(e);
				}
			}
		});
		assertTrue(shown[0]);
		assertFalse(shown[1]);
		assertEquals(2, invoices.size());
		for (Object invoice : invoices)
			assertNotNull(((bb.common.CheckInvoiceItemListResult) invoice).getSignature());
	}
}
