/*
 * Runs a point-of-sale receipt screen with a table of order lines. Each line's subtotal, discount,
 * tax and margin are recomputed when a cell is edited, and the summed totals are pushed into the
 * function pane. A part looked up from the part field flows through getRunningAccountOrderItem,
 * addItemForReceipt and addItemForTable into the table's data box. The data box listeners then
 * call recalculateTotal. Customer state (customerVO, customerTax, exchange, currency) is shared by
 * all these calculations and is set by initData, changeCustomer, changeTax and getReceiptOrder.
 * Subclasses supply the table, the two panes and the sale-or-return mode through the abstract
 * hooks, and the constructor needs all three built before layout and data loading.
 */
package pos.receipt;

import bb.common.AccountsReceivableVO;
import bb.common.BB2Util;
import bb.common.CommonPrintTemplateVO;
import bb.common.Constant;
import bb.common.CustomerVendorAddressVO;
import bb.common.PartPK;
import bb.common.PartUnitPK;
import bb.common.PartUnitVO;
import bb.common.PartVO;
import bb.common.PointOfSaleVO;
import bb.common.PosRefdocVO;
import bb.common.RunningAccountOrderItemPK;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.ar.ARInvoiceUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.QtyAndQty;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;

import free.FreeUtil;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pos.PosUtil;
import pos.report.CashRegisterTable;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.Element;
import calralia.CalraLiaUtil;

@SuppressWarnings("serial")
public abstract class AbstractReceiptUI extends ClientUI {
	/**
	 * Constant 100, used to turn a discount percentage into a multiplier: discount 15 gives (100 -
	 * 15) moved two places left, 0.85.
	 */
	private final BigDecimal hundredDicimal = new BigDecimal(100);
	/**
	 * Tax rate held as a fraction, not a percent: a rate of 8.25 is stored as 0.0825 by changeTax
	 * and getReceiptOrder. clearData resets it to zero.
	 */
	private BigDecimal customerTax = BigDecimal.ZERO;
	/**
	 * Id of the POS default customer, set in initData. That customer skips the terms and
	 * tax-exemption checks and preselects cash payment. It stays empty when no default customer is
	 * found.
	 */
	private String defaultCustomerId = "";
	/**
	 * Currency of the current customer, or the company currency when the customer has none; set by
	 * getCurrencyExchangeRate.
	 */
	protected String currency = "";
	/**
	 * Rate for the current currency, defaulting to 1. recalculateMargin divides net totals by it
	 * before subtracting costs.
	 */
	protected BigDecimal exchange = BigDecimal.ONE;

	// <start> item and return quantity maps
	protected HashMap<PartPK, RunningAccountOrderItemVO> itemMap = new HashMap<PartPK, RunningAccountOrderItemVO>();
	/**
	 * Keyed by part, like itemMap.
	 */
	protected HashMap<PartPK, RunningAccountOrderItemVO> tableMap = new HashMap<PartPK, RunningAccountOrderItemVO>();
	/**
	 * Remaining returnable quantity per part key, filled by getReturnQuantity.
	 */
	protected HashMap<PartPK, BigDecimal> canReturnQuanlityMap = new HashMap<PartPK, BigDecimal>();
	/**
	 * Remaining returnable quantity for "NA" lines. The key is part number + part type +
	 * description, because every "NA" line shares the same part key and only the description tells
	 * them apart.
	 */
	protected HashMap<String, BigDecimal> canReturnQuanlityForNaMap = new HashMap<String, BigDecimal>();

	// <end>
	// <start> UI compositive part
	private AbstractGeneralInfoPane generalInfoPane = null;
	/**
	 * Holds the table's scroll pane in its centre; placed in the centre of this screen.
	 */
	private JPanel tablePane = new JPanel(new BorderLayout());
	private AbstractFunctionPane functionPane = null;
	/**
	 * Built first in the constructor, because the pane factories and init rely on it.
	 */
	protected CashRegisterTable table;// <not null>
	// <end>

	// <start> part operation rel field
	private PartPK partPk = null;// found part by part number
	// <end>

	protected RunningAccountOrderVO originalVO = null;
	/**
	 * Customer the order is for; starts as the POS default customer and is replaced by
	 * changeCustomer.
	 */
	protected CustomerVendorAddressVO customerVO = null;
	/**
	 * POS settings loaded in initData; its customer id marks the walk-in customer who cannot pay
	 * by invoice.
	 */
	protected PointOfSaleVO posVO = null;

	protected boolean isSave = false;
	/**
	 * Re-entry guard for the element property listener. While one change is being processed,
	 * events raised by the setters it calls return at once instead of recomputing again.
	 */
	private boolean isUpdate = false;

	/**
	 * The order of steps matters: table, then the panes, then init (layout and listeners), then
	 * initData, which fills the panes with the default customer.
	 */
	public AbstractReceiptUI() {
		super();
		table = createTable();
		generalInfoPane = createGeneralInfoPane();
		functionPane = createFunctionPane();
		init();
		initData();
		ClientUtil.setupWindow(this);
		// Runs last so that the POS font size reaches every component init has added.
		updateFont(this, PosUtil.getPosFontSize());
	}

	/**
	 * Initialize UI
	 */
	private void init() {
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		// A fresh pane from createGeneralInfoPane replaces the one built in the constructor. This
		// second pane is the one added to the layout and used by all later methods.
		generalInfoPane = this.createGeneralInfoPane();
		this.add(generalInfoPane, BorderLayout.NORTH);
		this.add(tablePane, BorderLayout.CENTER);
		this.add(functionPane, BorderLayout.SOUTH);
		tablePane.add(new JScrollPane(table), BorderLayout.CENTER);
		// Starts the function pane on its info view.
		functionPane.getShortcutsPane().btnShowInfo_Action();
		table.setEditable(true);
		// Any change in the number of rows re-sums the totals.
		table.getDataBox().addDataBoxListener(new DataBoxListener() {

			@Override
			public void elementAdded(DataBoxEvent event) {
				recalculateTotal();
			}

			@Override
			public void elementRemoved(DataBoxEvent event) {
				recalculateTotal();
			}

			@Override
			public void elementsCleared(DataBoxEvent event) {
				recalculateTotal();
			}

		});

		// Recomputes one line when its quantity, unit price, discount, duty-free flag or unit
		// changes. A change of checkedItem only re-sums the totals.
		table.getDataBox().addElementPropertyChangeListener(
				new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						if (isUpdate) {
							return;
						} else {
							isUpdate = true;
						}
						// Bean properties arrive with a "bb2." prefix, but the client property
						// checkedItem arrives bare.
						String name = CalraLiaUtil.getPropertyName(evt);
						String prefix = "bb2.";
						BB2Node node = (BB2Node) evt.getSource();
						RunningAccountOrderItemVO item = (RunningAccountOrderItemVO) node.getUserObject();
						if (name.equals(prefix + CashRegisterTable.QTY_KEY) || name.equals(prefix + "unitPrice") || name.equals(prefix + "discount") || name.equals(prefix + "dutyFree")) {
							// unitQty is in the line's selected unit; quantity is in base units.
							// Example: unit BOX with multiplier 12 and unitQty 2 gives quantity
							// 24. On-hand 60 gives 60 / 12 = 5.0000 boxes, so tempOnhand becomes 5
							// - 2 = 3.
							if (name.equals(prefix + CashRegisterTable.QTY_KEY)) {
								String unit = item.getUnit();
								Collection<PartUnitVO> units = item.getUnits();
								Iterator<PartUnitVO> it = units.iterator();
								// With no unit or no unit list, the quantity is taken as is and
								// tempOnhand is left untouched.
								if ("".equals(unit) || item.getUnits().isEmpty()) {
									item.setQuantity(item.getUnitQty());
								} else {
									while (it.hasNext()) {
										PartUnitVO unitVO = it.next();
										if (unitVO.getPk().getUnit().equalsIgnoreCase(unit)) {
											item.setQuantity(item.getUnitQty().multiply(unitVO.getMultiplier()));
											BigDecimal tempOnhand = item.getRealTimeOnhand().divide(unitVO.getMultiplier(), 4, BigDecimal.ROUND_HALF_UP);
											tempOnhand = tempOnhand.subtract(item.getUnitQty());
											item.setTempOnhand(tempOnhand);
										}
									}
								}
							}
							// price is per base unit: unitPrice 24.00 for a BOX of 12 gives 2.00,
							// rounded to the company's decimal length.
							if (name.equals(prefix + "unitPrice")) {
								String unit = item.getUnit();
								Collection<PartUnitVO> units = item.getUnits();
								Iterator<PartUnitVO> it = units.iterator();
								if ("".equals(unit) || item.getUnits().isEmpty()) {
									item.setPrice(item.getUnitPrice());
								} else {
									while (it.hasNext()) {
										PartUnitVO unitVO = it.next();
										if (unitVO.getPk().getUnit().equalsIgnoreCase(unit)) {
											item.setPrice(item.getUnitPrice().divide(unitVO.getMultiplier(), CompanySettingsUtil.getDecimalLength(),BigDecimal.ROUND_HALF_UP));
										}
									}
								}
							}
							// Example: quantity 24 at 2.00 gives subtotal 48.0000. Discount 15
							// gives factor 0.85 and net 40.80. With tax 0.0825, tax is 3.37 (from
							// 3.366) and taxTotal is 44.17 (from 44.166).
							BigDecimal subTotal = item.getQuantity().multiply(item.getPrice()).setScale(4, BigDecimal.ROUND_HALF_UP);
							BigDecimal discount = (hundredDicimal.subtract(item.getDiscount())).movePointLeft(2);
							BigDecimal netTotal = subTotal.multiply(discount).setScale(2, BigDecimal.ROUND_HALF_UP);
							// Duty-free lines carry zero tax, and their tax-inclusive total equals
							// the net.
							if (item.isDutyFree()) {
								item.setTaxTotal(netTotal);
								item.setTax(BigDecimal.ZERO);
							} else {
								item.setTaxTotal(netTotal.multiply(BigDecimal.ONE.add(customerTax)).setScale(2, BigDecimal.ROUND_HALF_UP));
								item.setTax(netTotal.multiply(customerTax).setScale(2, BigDecimal.ROUND_HALF_UP));
							}
							item.setSubTotal(subTotal);
							item.setNetTotal(netTotal);
							// Margin follows the new net total; then the row is repainted and the
							// screen totals are re-summed.
							recalculateMargin(item);
							node.updateUI();
							recalculateTotal();
						} else if (name.equals("checkedItem")) {
							recalculateTotal();
						} else if (name.equals(prefix + "unit")) {
							String unit = item.getUnit();
							Collection<PartUnitVO> units = item.getUnits();
							Iterator<PartUnitVO> it = units.iterator();
							while (it.hasNext()) {
								PartUnitVO unitVO = it.next();
								if (unitVO.getPk().getUnit().equalsIgnoreCase(unit)) {
									item.setQuantity(item.getUnitQty().multiply(
											unitVO.getMultiplier()));
									item.setUnitPrice(unitVO.getListPrice());
									item.setPrice(unitVO.getListPrice().divide(
											unitVO.getMultiplier(),
											CompanySettingsUtil
													.getDecimalLength(),
											BigDecimal.ROUND_HALF_UP));
									BigDecimal tempOnhand = item
											.getRealTimeOnhand().divide(
													unitVO.getMultiplier(), 4,
													BigDecimal.ROUND_HALF_UP);
									tempOnhand = tempOnhand.subtract(item
											.getUnitQty());
									item.setTempOnhand(tempOnhand);
									BigDecimal subTotal = item
											.getQuantity()
											.multiply(item.getPrice())
											.setScale(4, BigDecimal.ROUND_HALF_UP);
									BigDecimal discount = (hundredDicimal
											.subtract(item.getDiscount()))
											.movePointLeft(2);
									BigDecimal netTotal = subTotal.multiply(
											discount).setScale(2,
											BigDecimal.ROUND_HALF_UP);
									if (item.isDutyFree()) {
										item.setTaxTotal(netTotal);
										item.setTax(BigDecimal.ZERO);
									} else {
										item.setTaxTotal(netTotal
												.multiply(
														BigDecimal.ONE
																.add(customerTax))
												.setScale(2,
														BigDecimal.ROUND_HALF_UP));
										item.setTax(netTotal.multiply(
												customerTax).setScale(2,
												BigDecimal.ROUND_HALF_UP));
									}
									item.setSubTotal(subTotal);
									item.setNetTotal(netTotal);
									recalculateMargin(item);
									node.updateUI();
									recalculateTotal();
								}
							}
						}
						// Cleared only after all setters have run, so the events they raised were
						// dropped by the guard.
						isUpdate = false;
					}
				});
		// Delete without Shift, while the table is editable, asks for confirmation. It then
		// removes the selected row and renumbers the remaining rows.
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(final KeyEvent e) {
				final int onmask = KeyEvent.SHIFT_DOWN_MASK;
				if ((e.getModifiersEx() & onmask) != onmask) {
					if (e.getKeyCode() == KeyEvent.VK_DELETE) {
						if (table.isEditable()) {
							// 0 is JOptionPane.YES_OPTION.
							if (0 == JOptionPane
									.showConfirmDialog(
											AbstractReceiptUI.this,
											CompanySettingsUtil
													.getString("AbstractReceiptUI.ClearItem"),
											CompanySettingsUtil
													.getString("AbstractReceiptUI.ClearItemTitle"),
											JOptionPane.YES_NO_OPTION)) {
								table.deleteSelectedRow();
								reSortTableItem();
							}
						}
					}
				}
			}
		});
		// On a selection change, later on the event thread, shows the last PO price of the line if
		// exactly one row is selected.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@SuppressWarnings("static-access")
					@Override
					public void valueChanged(ListSelectionEvent event) {
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								List<Element> list = table.getDataBox()
										.getSelectionModel()
										.getAllSelectedElement();
								if (list != null && list.size() == 1) {
									BB2Node node = (BB2Node) list.iterator()
											.next();
									RunningAccountOrderItemVO itemVo = (RunningAccountOrderItemVO) node
											.getUserObject();
									functionPane
											.getDataInfoPane()
											.setLastPOPrice(itemVo.getPoPrice());
								}
							}

						});
					}

				});
	}

	/**
	 * Units already present are kept as they are. Otherwise the part is fetched and its units are
	 * stored together with a base unit of multiplier 1, priced at the part's inventory list price
	 * or zero. If the part is not found the item is unchanged; server errors are shown to the
	 * user, not thrown.
	 */
	public void setItemUnits(RunningAccountOrderItemVO itemVO) {
		try {
			Collection unitVOs = itemVO.getUnits();
			if (unitVOs != null && !unitVOs.isEmpty()) {
				return;
			}
			PartPK partPk = new PartPK(itemVO.getPartNumber(), itemVO
					.getPartType());
			PartVO part = EngServerActionManager.getInstance().findPart(partPk);
			if (part != null) {
				unitVOs = part.getUnits();
				PartUnitPK pk = new PartUnitPK(partPk, part.getPartUnit());
				PartUnitVO defaultUnit = new PartUnitVO();
				defaultUnit.setPk(pk);
				defaultUnit.setMultiplier(BigDecimal.ONE);
				defaultUnit.setListPrice(part.getPartInventory() == null ? BigDecimal.ZERO
						: part.getPartInventory().getListPrice());
				HashSet units = new HashSet();
				units.addAll(unitVOs);
				units.add(defaultUnit);
				itemVO.setUnits(units);
			}
		} catch (Exception e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Renumber the table items in order
	 */
	private void reSortTableItem() {
		// Walks the rows in the data box's reverse element order and numbers them from "001", each
		// following number coming from ClientUtil.getNextItemNumber with width 3.
		List<BB2Node> list = table.getDataBox().getAllElementsReverse();
		Iterator<BB2Node> it = list.iterator();
		String oldItemNumber = "001";
		while (it.hasNext()) {
			BB2Node node = it.next();
			RunningAccountOrderItemVO vo = (RunningAccountOrderItemVO) node.getUserObject();
			vo.getPk().setRunningAccountOrderItemNumber(oldItemNumber);
			String itemNumber = ClientUtil.getNextItemNumber(oldItemNumber, 3, false);
			oldItemNumber = itemNumber;
			node.updateUI();
		}
	}

	/**
	 * Sums the lines into the data info pane and the checkout pane. In return mode only rows whose
	 * checkedItem property is TRUE count; otherwise every row counts.
	 */
	public void recalculateTotal() {
		Set<RunningAccountOrderItemVO> set = new HashSet<RunningAccountOrderItemVO>();
		if (isReturn()) {
			Iterator it = table.getDataBox().iterator();
			while (it.hasNext()) {
				Element element = (Element) it.next();
				if (Boolean.TRUE.equals(element.getClientProperty("checkedItem"))) {
					set.add((RunningAccountOrderItemVO) element.getUserObject());
				}
			}
		} else {
			set = table.getAllObject();
		}
		Iterator it = set.iterator();
		BigDecimal subTotal = BigDecimal.ZERO;
		BigDecimal netTotal = BigDecimal.ZERO;
		BigDecimal incTaxTotal = BigDecimal.ZERO;
		BigDecimal discTotal = BigDecimal.ZERO;
		BigDecimal tax = BigDecimal.ZERO;
		while (it.hasNext()) {
			RunningAccountOrderItemVO vo = (RunningAccountOrderItemVO) it.next();
			subTotal = subTotal.add(vo.getSubTotal());
			netTotal = netTotal.add(vo.getNetTotal());
			incTaxTotal = incTaxTotal.add(vo.getTaxTotal());
			// Discount amount = subtotal × discount / 100: 48.0000 with discount 15 gives 7.2.
			discTotal = discTotal.add(vo.getSubTotal().multiply(vo.getDiscount().movePointLeft(2)));
			if (!vo.isDutyFree()) {
				// Tax is re-derived from the net without rounding (40.80 × 0.0825 = 3.366), so it
				// can differ by cents from the sum of the rounded line taxes.
				tax = tax.add(vo.getNetTotal().multiply(customerTax));
			}
		}
		functionPane.getDataInfoPane().setSubTotal(subTotal);
		functionPane.getDataInfoPane().setDiscTotal(discTotal);
		functionPane.getDataInfoPane().setNetTotal(netTotal);
		functionPane.getDataInfoPane().setIncTaxTotal(incTaxTotal);
		functionPane.getDataInfoPane().setTaxTotal(tax);
		BigDecimal freight = functionPane.getDataInfoPane().getFreight();
		// The grand total adds freight to the tax-inclusive sum: 44.17 + 5.00 freight gives 49.17.
		BigDecimal total = incTaxTotal.add(freight);
		functionPane.getCheckoutPane().setIncTaxTotal(incTaxTotal);
		functionPane.getCheckoutPane().setTotal(total);
	}

	/**
	 * Loads an earlier order by the receipt number, upper-cased. An unknown number shows a message
	 * and clears the field. Otherwise the customer, tax id, freight and tax rate are copied, and
	 * invoice payment is preselected when the original was paid by invoice. The item units are
	 * reloaded, the table's rows are replaced, and the caret is put in the first row's quantity
	 * cell.
	 */
	public void getReceiptOrder() {
		try {
			String raoNumber = generalInfoPane.getReceipt().getText();
			if (ClientUtil.stringIsEmpty(raoNumber)) {
				return;
			}
			originalVO = CompanySettingServerActionManager.getInstance().getCaneRunningAccountOrder(raoNumber.toUpperCase());
			if (originalVO == null) {
				ClientUtil.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.DoesNotExist", raoNumber));
				generalInfoPane.getReceipt().setText("");
				return;
			}
			functionPane.getCheckoutPane().setPaymentForReturn(originalVO.getPayableMethod().equals(Constant.PayableMethod.INVOICE));
			generalInfoPane.getCustomerId().setText(originalVO.getCustomerId());
			functionPane.getDataInfoPane().setTaxId(originalVO.getDutyFreeNumber());
			functionPane.getDataInfoPane().setFreight(originalVO.getFreight());
			functionPane.getDataInfoPane().setTaxRate(originalVO.getTaxRate());
			// The order's tax rate is a percent; it is stored as a fraction, for example 6 becomes
			// 0.06.
			customerTax = originalVO.getTaxRate().movePointLeft(2);
			// The cast requires the order's item collection to be a HashSet; anything else throws,
			// and the exception is shown by the catch below.
			HashSet<RunningAccountOrderItemVO> items = (HashSet<RunningAccountOrderItemVO>) originalVO.getRunningAccountOrderItems();
			Iterator<RunningAccountOrderItemVO> it = items.iterator();
			while (it.hasNext()) {
				RunningAccountOrderItemVO item = it.next();
				// Clearing the units forces setItemUnits to fetch them again instead of returning
				// early.
				item.getUnits().clear();
				setItemUnits(item);
			}
			table.getDataBox().clear();
			table.installTableData(items);
			List list = table.getDataBox().getAllElements();
			if (list != null && list.size() > 0) {
				Element element = (Element) list.iterator().next();
				element.setSelected(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setCaretPosition(table.getSelectedRow(), table
										.getColumnByName("bb2." + CashRegisterTable.QTY_KEY)
										.getModelIndex());
					}
				});

			}
		} catch (Exception e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Adds a placeholder line with part "NA", type "P/A" and quantity 1, without any server
	 * lookup.
	 */
	protected void getItemForNa() {
		RunningAccountOrderItemVO item = new RunningAccountOrderItemVO();
		RunningAccountOrderItemPK itemPK = new RunningAccountOrderItemPK();
		itemPK.setRunningAccountOrderItemNumber(table.getNextItemNumber(
				"pk.runningAccountOrderItemNumber", 3));
		item.setPk(itemPK);
		item.setPartNumber("NA");
		item.setPartType("P/A");
		item.setQuantity(BigDecimal.ONE);
		addItemForTable(item);
	}

	/**
	 * Parses the typed part text. When no part type is given, the text is first tried as a
	 * manufacturer part number; on a match that number is kept on the line. Otherwise the part
	 * must exist, and a missing type is resolved from all parts with that number. Several matches
	 * open a selection dialog, and a null result adds nothing.
	 */
	public void getRunningAccountOrderItem(String partPK) {
		try {
			String mfgPartNumber = "";
			PartPK pk = ClientUtil.getPartPKByPartString(partPK);
			boolean findPart = true;
			// without a part type, try the text as a manufacturer part number first
			if (pk.getPartType() == null || "".equals(pk.getPartType())) {
				List<PartVO> list = EngServerActionManager.getInstance()
						.findPartPKByMpn(pk.getPartNumber());
				if (list != null && !list.isEmpty()) {
					mfgPartNumber = pk.getPartNumber();
					pk = getPartPK(list);
					findPart = false;
				}
			}
			if (findPart) {
				if (!EngServerActionManager.getInstance().isPartExist(pk)) {
					ClientUtil.showMessage(this, CompanySettingsUtil.getString(
							"CashRegisterUI.NotExistPart", pk.getPartNumber()));
					return;
				}
				if (pk.getPartType() == null || "".equals(pk.getPartType())) {
					Collection<PartVO> list = EngServerActionManager
							.getInstance().findPartPKByPartNumber(
									pk.getPartNumber());
					pk = getPartPK(list);
				}
			}
			if (pk == null) {
				return;
			}
			addItemForReceipt(pk, mfgPartNumber);
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Add a part of POS Order to Table
	 * 
	 * @param itemVO
	 */
	private void addItemForTable(RunningAccountOrderItemVO itemVO) {
		BB2Node node = new BB2Node();
		node.setUserObject(itemVO);
		table.getDataBox().addElement(node);
		table.getDataBox().getSelectionModel().setSelection(node);
		setCaretPosition();
		if (isReturn()) {
			Element element = (Element) table.getDataBox().getSelectionModel().getAllSelectedElement().iterator().next();
			element.putClientProperty("checkedItem", true);
		}
	}

	/**
	 * Waits 300 ms on a new thread, then starts editing the quantity cell of the selected row.
	 */
	private void setCaretPosition() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
					setCaretPosition(table.getSelectedRow(), table
							.getColumnByName("bb2."+ CashRegisterTable.QTY_KEY).getModelIndex());
				} catch (InterruptedException e) {
					ClientUtil.showException(e);
				}
			}
		}.start();
	}

	/**
	 * Return function for add Part to Table
	 * 
	 * @param pk
	 * @param mfgPartNumber
	 */
	@SuppressWarnings("unused")
	private void addItemForReturn(PartPK pk, String mfgPartNumber) {
		String raoNumber = generalInfoPane.getReceipt().getText();
		if (raoNumber == null || raoNumber.trim().equals("")) {
			addItemForReceipt(pk, mfgPartNumber);
		} else {
			RunningAccountOrderItemVO itemVO = itemMap.get(pk);
			if (itemVO == null) {
				ClientUtil.showMessage(this, CompanySettingsUtil.getString(
						"CashRegisterUI.NoExistPart", new String[] { raoNumber,
								pk.getPartNumber() + "," + pk.getPartType() }));
			} else {
				addItemForReceipt(pk, mfgPartNumber);
			}
		}
	}

	/**
	 * Sell function for add Part to Table
	 * 
	 * @param pk
	 * @param mfgPartNumber
	 */
	private void addItemForReceipt(PartPK pk, String mfgPartNumber) {
		try {
			boolean isHave = false;
			List<Element> list = table.getDataBox().getAllElements();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				BB2Node node = (BB2Node) iter.next();
				RunningAccountOrderItemVO itemVO = (RunningAccountOrderItemVO) node.getUserObject();
				if (pk.equals(new PartPK(itemVO.getPartNumber(), itemVO.getPartType()))
						&& mfgPartNumber.equals(itemVO.getMfgPartNumber())) {
					isHave = true;
					QtyAndQty oldQty = new QtyAndQty(itemVO.getUnitQty(), itemVO.getQuantity());
					itemVO.setUnitQty(itemVO.getUnitQty().add(BigDecimal.ONE));
					QtyAndQty newQty = new QtyAndQty(itemVO.getUnitQty(), itemVO.getQuantity());
					node.firePropertyChange("bb2."+ CashRegisterTable.QTY_KEY, oldQty ,newQty);
					node.updateUI();
					table.getDataBox().getSelectionModel().setSelection(node);
					setCaretPosition();
				}
			}
			if (!isHave) {
				RunningAccountOrderItemVO itemVO = CompanySettingServerActionManager
						.getInstance().getRunningAccountOrderItemByPartPK(pk,
								generalInfoPane.getCustomerId().getText(),
								mfgPartNumber);
				RunningAccountOrderItemPK itemPK = new RunningAccountOrderItemPK();
				itemVO.setTaxTotal(itemVO.getNetTotal().multiply(
						BigDecimal.ONE.add(customerTax)).setScale(2,
						BigDecimal.ROUND_HALF_UP));
				itemPK.setRunningAccountOrderItemNumber(table.getNextItemNumber(
						"pk.runningAccountOrderItemNumber", 3));
				itemVO.setPk(itemPK);
				itemVO.setMfgPartNumber(mfgPartNumber);
				// A line is duty-free only when a customer is loaded and that customer is
				// duty-free.
				itemVO.setDutyFree(customerVO != null && customerVO.isDutyFree());
				if (itemVO.isDutyFree()) {
					itemVO.setTaxTotal(itemVO.getNetTotal());
					itemVO.setTax(BigDecimal.ZERO);
				} else {
					itemVO.setTaxTotal(itemVO.getNetTotal().multiply(
							BigDecimal.ONE.add(customerTax)).setScale(2,
							BigDecimal.ROUND_HALF_UP));
					itemVO.setTax(itemVO.getNetTotal().multiply(customerTax)
							.setScale(2, BigDecimal.ROUND_HALF_UP));
				}
				addItemForTable(itemVO);
			}
			generalInfoPane.getTxtPart().setText("");
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Starts editing the cell and selects its text so that typing replaces it. The editor is
	 * either a JTextField or a JPanel, and each text field inside the panel gets the same
	 * treatment.
	 */
	private void setCaretPosition(int row, int col) {
		table.editCellAt(row, col);
		Component component = table.getEditorComponent();
		if (component instanceof JTextField) {
			JTextField editor = (JTextField) component;
			if (editor != null) {
				editor.selectAll();
				editor.requestFocus(); // implement editor move
				editor.select(0, editor.getText().length());
			}
		} else if (component instanceof JPanel) {
			int count = ((JPanel) component).getComponentCount();
			for (int i = 0; i < count; i++) {
				Component child = ((JPanel) component).getComponent(i);
				if (child instanceof JTextField) {
					JTextField editor = (JTextField) child;
					if (editor != null) {
						editor.selectAll();
						editor.requestFocus(); // implement editor move
						editor.select(0, editor.getText().length());
					}
				}
			}
		}
	}

	/**
	 * Re-taxes every non-duty-free line with the current customerTax and repaints it. The screen
	 * totals are not re-summed here; changeTax does that next.
	 */
	public void updateDataTax() {
		List<Element> list = table.getDataBox().getAllElements();
		Iterator<Element> iter = list.iterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			RunningAccountOrderItemVO itemVO = (RunningAccountOrderItemVO) element.getUserObject();
			if (!itemVO.isDutyFree()) {
				itemVO.setTaxTotal(itemVO.getNetTotal().multiply(
						BigDecimal.ONE.add(customerTax)).setScale(2,BigDecimal.ROUND_HALF_UP));
				itemVO.setTax(itemVO.getNetTotal().multiply(customerTax).setScale(2, BigDecimal.ROUND_HALF_UP));
			}
			element.updateUI();
		}
	}

	/**
	 * Profit = net / exchange (2 places) - average cost × quantity. Example: net 40.80, rate 1,
	 * cost 1.20, quantity 24 gives 40.80 - 28.80 = 12.00, and a percent of 12.00 / 40.8000 =
	 * 0.2941, shown as 29.41. PO-price profit uses the net without the exchange rate.
	 */
	private void recalculateMargin(RunningAccountOrderItemVO itemVO) {
		BigDecimal netTotal = itemVO.getNetTotal();
		BigDecimal qty = itemVO.getQuantity();
		BigDecimal profit = (netTotal.divide(exchange, 2, BigDecimal.ROUND_HALF_UP))
				.subtract(itemVO.getAvgCost().multiply(qty).setScale(2, BigDecimal.ROUND_HALF_UP));
		BigDecimal poPriceProfit = netTotal.subtract(itemVO.getQuantity().multiply(itemVO.getPoPrice()))
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		itemVO.setProfit(profit);
		itemVO.setPoPriceProfit(poPriceProfit);
		// The average-cost percent is set only for a positive net. The standard-cost and PO
		// percents are set for any non-zero net. Otherwise the previous percents stay on the item.
		if (netTotal != null && netTotal.compareTo(BigDecimal.ZERO) > 0) {
			itemVO.setProfitPercent(profit.divide(netTotal.divide(exchange,4, BigDecimal.ROUND_HALF_UP), 4,BigDecimal.ROUND_HALF_UP).movePointRight(2));
		}
		BigDecimal profitByStdCost = (netTotal.divide(exchange, 2, BigDecimal.ROUND_HALF_UP))
				.subtract(itemVO.getStdCost().multiply(qty).setScale(2,BigDecimal.ROUND_HALF_UP));
		itemVO.setProfitByStdCost(profitByStdCost);
		if (netTotal != null && netTotal.compareTo(BigDecimal.ZERO) != 0) {
			itemVO.setProfitPercentByStdCost(profitByStdCost.divide(netTotal.divide(exchange, 4, BigDecimal.ROUND_HALF_UP), 4, BigDecimal.ROUND_HALF_UP).movePointRight(2));
			itemVO.setPoPriceProfitPercent(poPriceProfit.divide(netTotal, 4, BigDecimal.ROUND_HALF_UP).movePointRight(2));
		}
	}

	/**
	 * set Order information by customer
	 */
	public void changeCustomer() {
		String customerId = generalInfoPane.getCustomerId().getText().toString().trim();
		if (customerId == null || "".equals(customerId)) {
			return;
		}
		customerVO = PosUtil.getCustomerVendorAddress(customerId);
		if (customerVO == null) {
			ClientUtil.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.CustomerIdNotExist"));

			generalInfoPane.getCustomerId().requestFocus();
			return;
		}
		generalInfoPane.setAddrInfo(customerVO);
		functionPane.getDataInfoPane().setTaxId((customerVO.getTaxType() == null ? "" : customerVO.getTaxType()) + (customerVO.getSalesTaxNumber() == null ? "" : customerVO.getSalesTaxNumber()));
		// Cash is preselected for the default customer or for a customer whose terms are CASH.
		boolean selectCash = (customerVO.getId().equals(defaultCustomerId) || Constant.PayableMethod.CASH.equals(customerVO.getCustomerTerms()));
		functionPane.getCheckoutPane().setSelectPayment(selectCash);
		functionPane.getCheckoutPane().showSignPaneOnCashPaymentTab(customerVO.isDutyFree());
		getCurrencyExchangeRate();
		if (!isReturn()) {
			checkCustomerFaxExemptExpireDate(customerVO);

		}
		checkCutemerTerms(customerVO);
		functionPane.getCheckoutPane().setCustomerID(customerId);
		functionPane.getCheckoutPane().showInvoiceTab(!customerId.equals(posVO.getCustomerID()));
		setTitle(getUITitle() + " " + customerId + "," + customerVO.getName());
	}

	/**
	 * Warns later on the event thread when a non-default customer has no payment terms.
	 */
	private void checkCutemerTerms(CustomerVendorAddressVO customer) {
		if (customer.getId().equals(defaultCustomerId)) {
			return;
		}
		if (customer.getCustomerTerms() == null || "".equals(customer.getCustomerTerms())) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					ClientUtil
							.showMessage(
									AbstractReceiptUI.this,
									CompanySettingsUtil
											.getString("AbstractReceiptUI.CustomerTermsRequired"));
				}

			});
		}
	}

	// check customer Fax Exempt expire date
	private void checkCustomerFaxExemptExpireDate(CustomerVendorAddressVO customer) {
		if (customer.getId().equals(defaultCustomerId)) {
			return;
		}
		if (customer.isDutyFree()) {
			Date validDate = customerVO.getValidDate();
			// A date falling on today is moved to the end of the day, so the exemption still
			// counts as valid for the rest of today.
			if (ClientUtil.getDateLocalString(validDate).equals(
					ClientUtil.getDateLocalString(new Date()))) {
				validDate = BB2Util.getDateWithMaxTime(validDate);
			}
			if (validDate.compareTo(new Date()) < 0) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						ClientUtil
								.showMessage(
										AbstractReceiptUI.this,
										CompanySettingsUtil
												.getString("CashRegisterTableFunctionPane.ValidDateOverDate"));
					}

				});

			}
		}
	}

	// get Currency Exchange Rate
	private void getCurrencyExchangeRate() {
		// Needs customerVO to be set. On a server error the message is shown and exchange keeps
		// its previous value.
		currency = customerVO.getCurrency();
		// The company currency is used when the customer has no currency. Otherwise the currency
		// is taken from the customer. Today's rate is then loaded for that currency; a currency
		// with no rate yet counts 1.
		try {
			if (currency == null || "".equals(currency.trim())) {
				currency = CompanySettingServerActionManager.getInstance().getCompanySettings().getCurrency();
			}
			exchange = CompanySettingServerActionManager.getInstance().getCurrencyExchangeRate(new Date(), currency);
			if (exchange == null) {
				exchange = BigDecimal.ONE;
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Takes a percent: 8.25 becomes 0.0825. It then re-taxes every line and re-sums the totals.
	 */
	public void changeTax(BigDecimal taxRate) {
		customerTax = taxRate.movePointLeft(2);
		functionPane.getDataInfoPane().setTaxRate(taxRate);
		updateDataTax();
		recalculateTotal();
	}

	protected boolean checkPrintInfo() {
		return PosUtil.checkPrintInfo(this, isReturn(), functionPane
				.getDataInfoPane().getPrintQuantity());
	}

	/**
	 * init view infomation with PointOfSaleVO
	 */
	protected void initData() {
		posVO = PosUtil.getPosVO();
		customerVO = PosUtil.getCustomerVendorAddress(posVO.getCustomerID());
		if (!PosUtil.checkPrinterIsExists()) {
			posVO.setPrintAmount(0);
		}
		if (customerVO != null) {
			defaultCustomerId = customerVO.getId();
			functionPane.initData(customerVO, posVO);
			generalInfoPane.initData(customerVO);
		}
	}

	/**
	 * Make AR information if customer use invoice.
	 * 
	 * @param raVO
	 *            : Order information
	 * @throws ServerActionException
	 */
	protected void addRunningAccountOrderByInvoice(RunningAccountOrderVO raVO)
			throws ServerActionException {
		final String customerId = generalInfoPane.getCustomerId().getText();
		if (customerId == null || customerId.trim().equals(posVO.getCustomerID())) {
			ClientUtil.showMessage(this, CompanySettingsUtil.getString(
					"CashRegisterUI.CanNotUseInvoice", posVO.getCustomerID()));
			functionPane.getCheckoutPane().setSelectPayment(false);
			return;
		}
		String invoiceNumber = "";
		if(isReturn()) {
			invoiceNumber = CompanySettingServerActionManager.getInstance().makeAllActionForReturnFromAdding(raVO, originalVO.getRunningAccountOrderNumber());
		} else {
			invoiceNumber = CompanySettingServerActionManager.getInstance().makeAllActionForReceiptFromAdding(raVO);
		}
		if (invoiceNumber != null && !"".equals(invoiceNumber)) {
			if (0 == JOptionPane.showConfirmDialog(this, CompanySettingsUtil
	                .getString("CashRegisterUI.PrintInvoiceOrNot", invoiceNumber), 
	                CompanySettingsUtil.getString("CashRegisterUI.PrintInvoice"),
					JOptionPane.YES_NO_OPTION)) {
				final String orderNumber = invoiceNumber;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						printInvoice(orderNumber);
					}
				});
			}
		}
	}

	/**
	 * Remaining returnable quantity = the line's quantity minus the quantities of the order items
	 * its reference documents point to. Example: sold 5, earlier returns of 2 and 1, leaves 2. The
	 * result is stored in the matching map. A server error returns zero and leaves the maps
	 * untouched.
	 */
	protected BigDecimal getReturnQuantity(RunningAccountOrderItemVO item) {
		try {
			BigDecimal canReturnQuantity = BigDecimal.ZERO;
			BigDecimal ReturnQuantity = BigDecimal.ZERO;
			Set set = item.getRefDoc();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				PosRefdocVO refDoc = (PosRefdocVO) iter.next();
				RunningAccountOrderItemVO itemVO = CompanySettingServerActionManager
						.getInstance().getRunningAccountOrderItem(
								new RunningAccountOrderItemPK(refDoc
										.getTorderNumber(), refDoc
										.getTitemNumber()));
				if (itemVO != null) {
					ReturnQuantity = ReturnQuantity.add(itemVO.getQuantity());
				}
			}
			canReturnQuantity = item.getQuantity().subtract(ReturnQuantity);
			if (item.getPartNumber().equalsIgnoreCase("NA")) {
				canReturnQuanlityForNaMap.put(item.getPartNumber()
						+ item.getPartType() + item.getDesc(), canReturnQuantity);
			} else {
				canReturnQuanlityMap.put(new PartPK(item.getPartNumber(), item
						.getPartType()), canReturnQuantity);
			}
			return canReturnQuantity;
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Print invoice
	 * 
	 * @param arNumber
	 *            : Account Receivable number
	 */
	public void printInvoice(String arNumber) {
		try {
			AccountsReceivableVO arVO = AccountingServerActionManager
					.getInstance().findARByPk(arNumber);
			ARInvoiceUI ui = new ARInvoiceUI();
			ui.setVO(arVO);
			// receipt signature
			ui.setSignature(functionPane.getCheckoutPane().getSignature());
			if (PosUtil.getPosVO().isDirectlyPrintAR()) {
				PrintDetailSettingUI settingUI = new PrintDetailSettingUI(ui);
				settingUI.setPrintSettingPane(ui.getConcretSettingPane());
				settingUI.setDirectlyPrint(true);
				settingUI.getBtnGenerate().doClick();
			} else {
				ui.getWindowButtonPane().getPrintButton().doClick();
			}
		} catch (ServerActionException e) {
			CommonUI.showException(this, e);
		}
	}

	/**
	 * Print Order information message
	 * 
	 * @param raVO
	 *            : Order information
	 */
	public void printTicket(CommonPrintTemplateVO templateVO, RunningAccountOrderVO raVO) {
		// The receipt printer is started with the number of copies entered in the data info pane.
		int printQuantity = functionPane.getDataInfoPane().getPrintQuantity();
		PosReceiptPrinter receiptPrinter = new PosReceiptPrinter(templateVO, raVO, printQuantity);
		receiptPrinter.start();
	}

	/**
	 * One match sets partPk directly. Several matches open SelectPartDialog, and the method
	 * returns whatever partPk holds after the dialog; setPartPK is the public setter for that
	 * field.
	 */
	private PartPK getPartPK(Collection<PartVO> list) {
		if (list != null && list.size() == 1) {
			partPk = list.iterator().next().getPk();
		} else if (list != null && list.size() > 1) {
			SelectPartDialog dialog = new SelectPartDialog(this);
			dialog.setVO(list);
			dialog.setVisible(true);
		}
		return partPk;
	}
	public void setPartPK(PartPK pk) {
		this.partPk = pk;
	}

	/**
	 * Arrow keys act only while the main window is focused, the table has rows and focus is not on
	 * a combo box. While a cell is being edited, Up and Down move the editor one row in the same
	 * column, within the table's bounds. Otherwise, when focus is on another component, Down moves
	 * focus to the table's first row if that component's bottom is below the table's top, and Up
	 * does so if its top is above the table's bottom.
	 */
	public void handlePosUIUpDownEvent(KeyEvent e) {
		if (MainUI.isInstanced()) {
			if (MainUI.getInstance().isFocused()) {
				Component component = KeyboardFocusManager
						.getCurrentKeyboardFocusManager().getFocusOwner();
				if (component == null) {
					return;
				}
				if (table.getRowCount() == 0) {
					return;
				}
				if (component instanceof JComboBox) {
					return;
				}
				if (table.getEditorComponent() != null) {// a cell is being edited
					final int col = table.getEditingColumn();
					final int row = table.getEditingRow();
					if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								if (row < table.getRowCount() - 1) {
									table.setCaretPosition(row + 1, col);
								}
							}
						});
					}
					if (e.getKeyCode() == KeyEvent.VK_UP) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								if (row > 0) {
									table.setCaretPosition(row - 1, col);
								}
							}
						});
					}
				} else {
					if (component != table) {// other component has focus
						Rectangle rect = component.getBounds();
						Rectangle tableRect = table.getBounds();
						if (e.getKeyCode() == KeyEvent.VK_DOWN) {
							if (rect.y + rect.height > tableRect.y) {
								PosUtil.setTableFocus(table, 0);
							}
						}
						if (e.getKeyCode() == KeyEvent.VK_UP) {
							if (rect.y < tableRect.y + tableRect.height) {
								PosUtil.setTableFocus(table, 0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resets only the tax fraction; table rows and customer are left as they are.
	 */
	public void clearData() {
		customerTax = BigDecimal.ZERO;
	}

	// ///////////////////////////////////////////////////////////////
	protected abstract String getUITitle();

	/**
	 * Subclass check run before checkout.
	 */
	protected abstract boolean beforeCheckout();

	/**
	 * Chooses return mode: only checked rows are totalled, new rows are marked checked, invoices
	 * go through the return action, and the exemption check is skipped.
	 */
	public abstract boolean isReturn();

	protected abstract HashSet getTableSet();

	protected abstract AbstractGeneralInfoPane createGeneralInfoPane();

	protected abstract AbstractFunctionPane createFunctionPane();

	/**
	 * Called first in the constructor, before any pane exists.
	 */
	protected abstract CashRegisterTable createTable();

	protected abstract void addRunningAccountOrder();

	/**
	 * Returns the same table as getTable.
	 */
	public CashRegisterTable getTabel() {
		return table;
	}

	public CashRegisterTable getTable() {
		return this.table;
	}

	public BigDecimal getCustomerTax() {
		return this.customerTax;
	}

	public boolean isSave() {
		return this.isSave;
	}
	/**
	 * Stores the value as given, unlike changeTax, which converts a percent. Lines and totals are
	 * not recomputed.
	 */
	public void setCustomerTax(BigDecimal customerTax) {
		this.customerTax = customerTax;
	}

	public AbstractFunctionPane getFunctionPane() {
		return functionPane;
	}

	public AbstractGeneralInfoPane getGeneralInfoPane() {
		return generalInfoPane;
	}

	public PointOfSaleVO getPosVO() {
		return posVO;
	}

	public CustomerVendorAddressVO getCustomerVO() {
		return customerVO;
	}
	
	/**
	 * Applies the POS font to the component tree, the table and the checkout pane.
	 */
	private void updateFont(JComponent parent, int fontSize) {
		Font font = FreeUtil.getFont(Font.PLAIN, fontSize);
		PosUtil.updateFont(parent, font);
		table.setFont(font);
		functionPane.getCheckoutPane().setCheckOutFont();
	}
}
