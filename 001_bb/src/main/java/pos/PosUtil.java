package pos;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.CellEditor;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import bb.common.CommonPrintTemplateVO;
import bb.common.CustomerVendorAddressInfoVO;
import bb.common.CustomerVendorAddressVO;
import bb.common.PointOfSaleVO;
import bb.common.PosZipCodeTaxVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.AddressServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import pos.receipt.AbstractReceiptUI;
import pos.report.PosPrintTemplateActionManage;

/**
 * Helpers of the point of sale: its settings, the sales tax of an address by zip code, the ticket
 * printer, the scanner's framing keys and the keys of its fields.
 */
public class PosUtil {
	/** Client settings: the scanner's prefix and suffix ("+"-separated key codes) and the font size. */
	public static final String PREFIX_KEY = "pos.scanner.prefix";
	public static final String SUFFIX_KEY = "pos.scanner.suffix";
	public static final String FONT_SIZE_KEY = "pos.font.size";
	/** The colour of the selected payment tab. */
	public static final java.awt.Color DARKGREEN = new java.awt.Color(0, 100, 0);

	private PosUtil() {
	}

	/** The settings of the point of sale, read from the server each time. */
	public static PointOfSaleVO getPosVO() {
		try {
			PointOfSaleVO vo = CompanySettingServerActionManager.getInstance().getPointOfSale();
			// A null from the server becomes empty settings, so callers never get null. The same
			// happens after a server error is shown.
			return vo == null ? new PointOfSaleVO() : vo;
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
			return new PointOfSaleVO();
		}
	}

	public static int getPosFontSize() {
		String size = ClientUtil.getClientProperty(FONT_SIZE_KEY);
		try {
			// The property is unset or not a whole number, so the size is 14. Surrounding spaces
			// are allowed, so " 16 " gives 16.
			return size == null ? 14 : Integer.parseInt(size.trim());
		} catch (NumberFormatException e) {
			return 14;
		}
	}

	public static String getPosPrefix() {
		String prefix = ClientUtil.getClientProperty(PREFIX_KEY);
		// A missing prefix gives "", so callers can compare or split it without a null check.
		return prefix == null ? "" : prefix.trim();
	}

	public static String getPosSuffix() {
		String suffix = ClientUtil.getClientProperty(SUFFIX_KEY);
		return suffix == null ? "" : suffix.trim();
	}

	/** The user at the register. */
	public static String getCashier() {
		return ClientContext.getUserName();
	}

	/** The address of the id, or null (also on a server error, which is shown). */
	public static CustomerVendorAddressVO getCustomerVendorAddress(String id) {
		try {
			return AddressServerActionManager.getInstance().getCustomerVendorAddressById(id);
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
			return null;
		}
	}

	/**
	 * The sales tax rate (percent) of the first of the ranges, in their order, that holds the zip
	 * code; null when none does or there is no zip code.
	 */
	public static BigDecimal getZipCodeTaxRate(Collection<PosZipCodeTaxVO> taxes, String zip) {
		// Blank zip codes and missing tax ranges both mean no tax rate.
		if (zip == null || zip.trim().length() == 0 || taxes == null)
			return null;
		String code = zip.trim();
		for (PosZipCodeTaxVO tax : taxes) {
			// Bounds compare as text, not as numbers. "02139" lies in "02100".."02199", but "021"
			// is below "02100" and falls outside. Where ranges overlap, the collection's order
			// decides the rate.
			if (code.compareTo(tax.getPk().getZipCodeStart()) >= 0 && code.compareTo(tax.getPk().getZipCodeEnd()) <= 0)
				return tax.getTaxRate();
		}
		return null;
	}

	private static BigDecimal getTaxRateOfAddress(String id) throws ServerActionException {
		CustomerVendorAddressInfoVO info = AddressServerActionManager.getInstance().getCustomerVendorAddressInfo(id);
		// An address with no info gives null, so it counts as having no zip code tax.
		return info == null ? null : getZipCodeTaxRate(
				CompanySettingServerActionManager.getInstance().findPosZipCodeTaxsList(), info.getZip());
	}

	/** Whether the zip code of the address has a sales tax. */
	public static boolean hasZipCodeTax(String id) {
		try {
			// A server error has already been shown, so it is reported as no tax.
			return getTaxRateOfAddress(id) != null;
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
			return false;
		}
	}

	/**
	 * The sales tax rate (percent) of the address's zip code; when it has none the user is told
	 * and 0 is returned.
	 */
	public static BigDecimal checkTaxExistent(Component parent, String id) {
		try {
			BigDecimal rate = getTaxRateOfAddress(id);
			if (rate != null)
				return rate;
			// The zip code has no rate, so the user is told and this falls through to zero. A
			// server error also returns zero, so callers cannot tell the two apart.
			ClientUtil.showMessage(parent, CompanySettingsUtil.getString("PosUtil.NoZipCodeTax", id));
		} catch (ServerActionException e) {
			ClientUtil.showException(parent, e);
		}
		return BigDecimal.ZERO;
	}

	/** The print services of this machine that can print tickets. */
	public static PrintService[] getPrinters() {
		return PrintServiceLookup.lookupPrintServices(null, null);
	}

	/** Whether this machine has a printer for tickets. */
	public static boolean checkPrinterIsExists() {
		// Either the default service or any other print service is enough.
		return PrintServiceLookup.lookupDefaultPrintService() != null || getPrinters().length > 0;
	}

	/**
	 * Before printing copies of a ticket: false, with a message, when there is no printer or no
	 * template of tickets (of returns) is set.
	 */
	public static boolean checkPrintInfo(Component parent, boolean isReturn, int copies) {
		// With no copies nothing will print, so neither the printer nor the template is checked.
		if (copies <= 0)
			return true;
		if (!checkPrinterIsExists()) {
			ClientUtil.showMessage(parent, CompanySettingsUtil.getString("PosUtil.NoPrinter"));
			return false;
		}
		PointOfSaleVO vo = getPosVO();
		// A template id of zero or less means no template is set.
		if ((isReturn ? vo.getReturnTemplateID() : vo.getReceiptTemplateID()) <= 0) {
			ClientUtil.showMessage(parent, CompanySettingsUtil.getString("PosUtil.NoTemplate"));
			return false;
		}
		return true;
	}

	/** The template of receipt tickets. */
	public static CommonPrintTemplateVO getTemplateVO() {
		return PosPrintTemplateActionManage.getPrintTemplate(getPosVO().getReceiptTemplateID());
	}

	/** Gives the component and everything in it the font. */
	public static void updateFont(Component parent, Font font) {
		parent.setFont(font);
		// The component gets the font before its children. The recursion goes as deep as the
		// nesting of containers.
		if (parent instanceof Container)
			for (Component child : ((Container) parent).getComponents())
				updateFont(child, font);
	}

	/** Selects the row and moves the focus into the table. */
	public static void setTableFocus(JTable table, int row) {
		// A row outside the table is ignored, and so is every row when the table is empty.
		if (row < 0 || row >= table.getRowCount())
			return;
		table.requestFocus();
		table.changeSelection(row, 0, false, false);
	}

	/**
	 * A scanned code goes to the part field of the register in front, as if typed there and
	 * entered.
	 */
	public static void handleScanerAction(String code) {
		// A scan arriving while the point of sale is not open, or while another pane is in front,
		// is dropped.
		if (!POSMainUI.isInstanced() || !(POSMainUI.getInstance().getCurrentPane() instanceof AbstractReceiptUI))
			return;
		JTextField field = ((AbstractReceiptUI) POSMainUI.getInstance().getCurrentPane()).getGeneralInfoPane()
				.getTxtPart().getTextField();
		field.setText(code.trim());
		// Only KEY_PRESSED is sent, so only key listeners acting on key presses react to this
		// Enter.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_ENTER, '\n'));
	}

	/** Keys of a field of the point of sale: Enter selects its text. */
	public static KeyAdapter getTextFieldKeyAdapter(final JTextField field) {
		return new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The whole text is selected, so the next typing replaces it.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					field.selectAll();
			}
		};
	}

	/** Keys of a cell editor of the register: Enter ends the edit. */
	public static KeyAdapter getEditorKeyAdapter(final CellEditor editor) {
		return new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					editor.stopCellEditing();
			}
		};
	}

	/** Brings the ERP window to the front, for a record it opens as a tab. */
	public static void switchMainUI() {
		if (POSMainUI.isInstanced())
			POSMainUI.getInstance().setVisible(false);
		if (AbstractMainUI.isInstanced())
			AbstractMainUI.getInstance().toFront();
	}

	/**
	 * Lets the user pick one row of the query (its columns joined in a list); null when none is
	 * picked or there are none.
	 */
	@SuppressWarnings("rawtypes")
	public static Map pick(Component parent, String title, String sql, HashMap<String, Object> params) {
		try {
			final List<Map> rows = new ArrayList<Map>(
					CompanySettingServerActionManager.getInstance().findAppDataBySql(sql, params, 0, 500));
			if (rows.isEmpty()) {
				ClientUtil.showMessage(parent, CompanySettingsUtil.getString("PosUtil.NothingToPick"));
				return null;
			}
			String[] texts = new String[rows.size()];
			for (int i = 0; i < texts.length; i++) {
				StringBuilder text = new StringBuilder();
				for (Object value : rows.get(i).values())
					text.append(text.length() == 0 ? "" : "  ").append(value == null ? "" : value);
				texts[i] = text.toString();
			}
			JList list = new JList(texts);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The first row is preselected, so OK without a click picks it.
			list.setSelectedIndex(0);
			if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(parent, new JScrollPane(list), title,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) || list.getSelectedIndex() < 0)
				return null;
			// List entries were built in row order, so the list index is the row index.
			return rows.get(list.getSelectedIndex());
		} catch (ServerActionException e) {
			ClientUtil.showException(parent, e);
			return null;
		}
	}
}
