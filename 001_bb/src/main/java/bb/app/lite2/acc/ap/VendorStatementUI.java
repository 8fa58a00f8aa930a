/*
 * Shows one vendor's accounts-payable statement and prepayment statement in a single window, each
 * as a detail table with a totals table beneath it, stacked in two rows between an info pane and a
 * button row. setVO takes a StatementData, copies its id, currency, four collections and print
 * type into fields, titles the window by print type and loads all four tables. retrieveVO queries
 * the server again for the id and currency already held, so setVO must run first. The print hooks
 * build a settings pane, hand it to the generator, and supply the last StatementData given to
 * setVO as print data.
 */
package bb.app.lite2.acc.ap;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.WindowUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.acc.StatementData;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VendorStatementUI extends ClientUI implements PrintableDetailUI,DetailUI {
	ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,print,refresh@false|close");
	HyperElementTable table = new HyperElementTable(
			"/bb/gui/conf/resource/VendorStatementListResult.xml");
	HyperElementTable prepayTable = new HyperElementTable(
			"/bb/gui/conf/resource/VendorPrepayStatementListResult.xml");
	VendorStatementUIInfoPane infoPane1 = new VendorStatementUIInfoPane();

	// one fill column, two fill rows (AP statement above, prepay statement below)
	JPanel mainPane = new JPanel(new TableLayoutEx(new double[] {-1.0}, new double[] {-1.0, -1.0}));

	JPanel apPane = new JPanel();
	JPanel prepayPane = new JPanel();
	VendorStatementUINumberTable numberPane = new VendorStatementUINumberTable();
	VendorStatementUINumberTable prepayNumberPane = new VendorStatementUINumberTable();
	/**
	 * id and currency are set only by setVO; retrieveVO reads them as its query keys.
	 */
	String id;
	String currency;
	Collection result;
	Collection money;
	Collection prepayResult;
	Collection prepayMoney;
	/**
	 * Chooses the window title in setVO: 0, 1, 31, 61 and 91 pick an aging-bucket suffix, and any
	 * other value gives the plain statement title.
	 */
	int printType;
	StatementData data;
	/**
	 * Stays null until getConcretSettingPane runs, so getConcretGenerator only gets a pane after
	 * that call.
	 */
	VendorStatementPrintSttingPane settingPane;

	public VendorStatementUI() {

		init();

		ClientUtil.setupWindow(this);
	}

	private void init() {
		this.setLayout(new java.awt.BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		apPane.setLayout(new BorderLayout(0, 5));
		apPane.setBorder(ClientUtil.createTitleBorder(
				AccountingUtil.getString("VendorStatementUI.APStatement"),
				new java.awt.Insets(0, 3, 0, 3)));
		apPane.add(WindowUtil.getPanelfromTable(numberPane), BorderLayout.SOUTH);
		apPane.add(new JScrollPane(table), BorderLayout.CENTER);

		prepayPane.setLayout(new BorderLayout(0, 5));
		prepayPane.setBorder(ClientUtil.createTitleBorder(
				AccountingUtil.getString("CustomerStatementUI.PrepayStatement"),
				new java.awt.Insets(0, 3, 0, 3)));
		prepayPane.add(new JScrollPane(prepayTable), BorderLayout.CENTER);
		prepayPane.add(WindowUtil.getPanelfromTable(prepayNumberPane),
				BorderLayout.SOUTH);

		this.add(infoPane1, java.awt.BorderLayout.NORTH);
		this.add(buttonPane, java.awt.BorderLayout.SOUTH);
		buttonPane.setBorder(BorderFactory.createEmptyBorder());
		buttonPane.getRefreshButton().setText(
				AccountingUtil.getString("VendorStatementUI.TotalStatement"));
		this.add(mainPane, java.awt.BorderLayout.CENTER);
		mainPane.add(apPane, "0,0");
		mainPane.add(prepayPane, "0,1");
	}

	public TemplateGenerator getConcretGenerator() {
		return new VendorStatementPrintGenerator(settingPane);
	}

	public PrintSettingPane getConcretSettingPane() {
		// A new pane is built on each call and kept in the field so the next generator uses this
		// same pane.
		settingPane = new VendorStatementPrintSttingPane(this);
		return settingPane;
	}

	/**
	 * Returns null for every lookup id.
	 */
	public Object getLookUpPK(String LookUpID) {
		return null;
	}

	/**
	 * PK is ignored; the query keys come from the id and currency fields, which are null before
	 * setVO has run.
	 */
	public Object retrieveVO(Object PK) throws ServerActionException {
		// 100 matches none of the values setVO checks, so this data, if later passed to setVO,
		// gives the plain title.
		printType = 100;
		result = AccountingServerActionManager.getInstance()
				.findVendorStatementById(id, currency, 0, Integer.MAX_VALUE);
		money = AccountingServerActionManager.getInstance()
				.findVendorStatementsTotal(id, currency);
		prepayResult = AccountingServerActionManager.getInstance()
				.findVendorPrepayStatementById(id, currency, 0, Integer.MAX_VALUE);
		prepayMoney = AccountingServerActionManager.getInstance()
				.findVendorPrepayStatementsTotal(id, currency);

		// The fresh data is only returned; the data field and the tables keep their old contents.
		return new StatementData(id, currency, result, money,prepayResult,prepayMoney,printType);
	}

	public void setVO(StatementData data) {
		this.data = data;
		id = data.getId();
		currency = data.getCurrency();
		
		// The AR getters of StatementData carry the payable rows for this vendor window.
		result = data.getArResult();
		money = data.getArMoney();
		prepayMoney=data.getPrepayMoney();
		prepayResult=data.getPrepayResult();
		printType = data.getPrintType();

		infoPane1.setVO(id, currency);

		// For example, printType 31 yields the statement title, a space, and the past-due-60-days
		// text.
		if (printType == 0)
			setTitle(AccountingUtil.getString("VendorStatementUI.VendorStatement")
					+ " "
					+ AccountingUtil
							.getString("APAgingActionManager.CurrentBalance"));
		else if (printType == 1)
			setTitle(AccountingUtil.getString("VendorStatementUI.VendorStatement")
					+ " "
					+ AccountingUtil.getString("APAgingActionManager.PastDue30Days"));
		else if (printType == 31)
			setTitle(AccountingUtil.getString("VendorStatementUI.VendorStatement")
					+ " "
					+ AccountingUtil.getString("APAgingActionManager.PastDue60Days"));
		else if (printType == 61)
			setTitle(AccountingUtil.getString("VendorStatementUI.VendorStatement")
					+ " "
					+ AccountingUtil.getString("APAgingActionManager.PastDue90Days"));
		else if (printType == 91)
			setTitle(AccountingUtil.getString("VendorStatementUI.VendorStatement")
					+ " "
					+ AccountingUtil.getString("APAgingActionManager.PastDue90moreDays"));
		else
			setTitle(AccountingUtil.getString("VendorStatementUI.VendorStatement"));

		table.installTableData(result);
		
		prepayTable.installTableData(prepayResult);

		// Each totals table gets the vendor id before its totals collection is installed.
		numberPane.setId(id);
		numberPane.installTableData(money);
		
		prepayNumberPane.setId(id);
		prepayNumberPane.installTableData(prepayMoney);

	}

	public Object[] getTemplatePrintData() {
		// Wraps the StatementData from the last setVO call; the array holds null if setVO was
		// never called.
		Object[] o = { data };
		return o;
	}

}
