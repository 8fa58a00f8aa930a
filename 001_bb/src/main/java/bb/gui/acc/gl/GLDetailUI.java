/*
 * Shows one general-ledger entry. setVO writes the title and a one-line summary label, then loads
 * the entry's items into a six-column table. Each column reads a bb2.-prefixed client property of
 * a line: debit and credit use a two-decimal renderer and the rest are left-aligned text. Close is
 * the only button and also the default one.
 */
package bb.gui.acc.gl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import bb.common.GeneralLedgerVO;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import calralia.ElementAttribute;

/**
 * A posted general-ledger entry, read only: its number, type, date and description, and its
 * lines with account, debit and credit.
 */
public class GLDetailUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close");
	private final HyperElementTable table = new HyperElementTable();
	private final JLabel lbHead = new JLabel();

	public GLDetailUI() {
		setLayout(new BorderLayout());
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("accountNumber", "GeneralLedgerByDateListResult.AccountNumber", false));
		// The company-unit header text comes from a key under ARAddPaymentRunPane, not under
		// GeneralLedgerByDateListResult like the other columns.
		attributes.add(column("companyUnitId", "ARAddPaymentRunPane.CompanyUnit", false));
		attributes.add(column("description", "GeneralLedgerByDateListResult.GLDesctiption", true));
		// Debit and credit are built without the helper, so they pass no extra-width argument and
		// get the two-decimal renderer instead of left-aligned text.
		attributes.add(HyperElementTable.createClientProperty("bb2.debit",
				AccountingUtil.getString("GeneralLedgerByDateListResult.DEBIT"), false, new BigDecimalwithTwoRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.credit",
				AccountingUtil.getString("GeneralLedgerByDateListResult.CREDIT"), false, new BigDecimalwithTwoRenderer()));
		attributes.add(column("checkNumber", "GeneralLedgerByDateListResult.Check", false));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		JPanel centerPane = new JPanel(new BorderLayout(0, 8));
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		// A one-cell grid, so the summary label fills the whole width of the head strip.
		JPanel head = new JPanel(new GridLayout(1, 1));
		head.add(lbHead);
		centerPane.add(head, BorderLayout.NORTH);
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		ClientUtil.setupWindow(this);
	}

	private static ElementAttribute column(String property, String key, boolean extraWidth) {
		return HyperElementTable.createClientProperty("bb2." + property, AccountingUtil.getString(key), false,
				new LeftRenderer(), extraWidth);
	}

	/** Shows the entry. */
	public void setVO(GeneralLedgerVO vo) {
		setTitle(AccountingUtil.getString("GeneralLedgerByDateListResult.GL") + " " + vo.getGlNumber());
		// For number G7 and type JE, the summary reads "<GL text> G7   <Type text> JE   <Date
		// text> <date>   " followed by the description. The parts are split by three spaces, and a
		// null description adds nothing.
		lbHead.setText(AccountingUtil.getString("GeneralLedgerByDateListResult.GL") + " " + vo.getGlNumber() + "   "
				+ AccountingUtil.getString("GeneralLedgerByDateListResult.Type") + " " + vo.getGlType() + "   "
				+ AccountingUtil.getString("GeneralLedgerByDateListResult.Date") + " "
				+ ClientUtil.getDateMonthDateYearString(vo.getTransactionDate()) + "   "
				+ (vo.getDescription() == null ? "" : vo.getDescription()));
		// The rows of the table are the entry's items, one per line of the entry.
		table.installTableData(vo.getItems());
	}

	@Override
	public JButton getDefaultButton() {
		return buttonPane.getCloseButton();
	}
}
