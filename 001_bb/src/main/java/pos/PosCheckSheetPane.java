package pos;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

/**
 * The search of the invoice check sheet: AR number, customer and period, invoices or credit
 * memos; it opens the sheet's list (PosCheckSheetPaneList).
 */
public class PosCheckSheetPane extends HomePageMultiRowSearchPane {
	private static final long serialVersionUID = 1L;

	/** Whether the sheet lists invoices (true) or credit memos. */
	boolean isAR = true;
	/**
	 * Invoices are selected by default.
	 */
	private final JRadioButton rbInvoice = new JRadioButton(CompanySettingsUtil.getString("PosCheckSheetPane.Invoice"),
			true);
	private final JRadioButton rbCreditMemo = new JRadioButton(
			CompanySettingsUtil.getString("PosCheckSheetPane.CreditMemo"));

	public PosCheckSheetPane() {
		super(CompanySettingsUtil.getString("PosCheckSheetPane.Title"));
		// The group makes the two choices exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(rbInvoice);
		group.add(rbCreditMemo);
		JPanel type = new JPanel();
		type.add(rbInvoice);
		type.add(rbCreditMemo);
		// Labels and components pair up by position and must stay the same length: AR number,
		// customer, from, to, then the type row with an empty label.
		initComponent(new String[] { CompanySettingsUtil.getString("PosCheckSheetPane.arNumber"),
				AccountingUtil.getString("ARHomePageByDateSearchPane.CustomerID"),
				AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.From"),
				AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.To"), "" }, new JComponent[] {
				new JTextField(12), new JTextField(12), new JDatePicker(null), new JDatePicker(null), type });
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// Set before the list is built, because the list is given this pane and sees the choice as
		// it stood when the search ran.
		isAR = rbInvoice.isSelected();
		PosCheckSheetPaneList list = new PosCheckSheetPaneList(this);
		// The window title is taken from the list's own header title.
		list.setTitle(list.getHeaderTitle());
		return list;
	}

	/** The title of the customer column of the sheet's first page. */
	public String getTitleExtension2() {
		// Column title text from the company settings resources.
		return CompanySettingsUtil.getString("PosCheckSheetPane.customerName");
	}

	/** The title of the flat number column of the sheet's first page. */
	public String getTitleExtension3() {
		return CompanySettingsUtil.getString("PosCheckSheetPane.customerFlatNo");
	}
}
