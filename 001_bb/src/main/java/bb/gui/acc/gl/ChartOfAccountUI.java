/*
 * Shows a list of accounts in a six-column HyperElementTable with a Close button. Each column
 * reads a client property named bb2.<property> from the rows, so the property names here must
 * match those the data carries. setVO hands the data straight to the table.
 */
package bb.gui.acc.gl;

import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;

/**
 * The chart of accounts as a list: number, description, type, level, up-level account and normal
 * side of each account (AccountsChartVO) given by {@link #setVO(Object)}.
 */
public class ChartOfAccountUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close");
	private final HyperElementTable table = new HyperElementTable();

	public ChartOfAccountUI() {
		setTitle(AccountingUtil.getString("ChartOfAccountUI.Title"));
		setLayout(new BorderLayout());
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The order of the columns here is their display order, and only the description column
		// takes the extra width.
		attributes.add(column("accountNumber", "ChartOfAccountUI.AccountNumber", new LeftRenderer(), false));
		attributes.add(column("description", "ChartOfAccountUI.Description", new LeftRenderer(), true));
		attributes.add(column("accountType", "ChartOfAccountUI.AccountType", new CenteredRenderer(), false));
		attributes.add(column("level", "ChartOfAccountUI.Level", new CenteredRenderer(), false));
		attributes.add(column("upLevelAccount", "ChartOfAccountUI.UpLevelAccount", new LeftRenderer(), false));
		attributes.add(column("debitOrCredit", "ChartOfAccountUI.DebitOrCredit", new CenteredRenderer(), false));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		ClientUtil.setupWindow(this);
	}

	/**
	 * Prefixes the property with bb2. and takes the header from the accounting texts, so "level"
	 * reads the row's bb2.level under the text of ChartOfAccountUI.Level. The fixed third argument
	 * is false for every column.
	 */
	private static ElementAttribute column(String property, String key, TableCellRenderer renderer, boolean extraWidth) {
		return HyperElementTable.createClientProperty("bb2." + property, AccountingUtil.getString(key), false,
				renderer, extraWidth);
	}

	/** Shows the accounts of the collection. */
	public void setVO(Object accounts) {
		table.installTableData(accounts);
	}

	public ButtonPane getButtonPane() {
		return buttonPane;
	}

	public HyperElementTable getTable() {
		return table;
	}

	/**
	 * Close is this screen's default button.
	 */
	@Override
	public JButton getDefaultButton() {
		return buttonPane.getCloseButton();
	}
}
