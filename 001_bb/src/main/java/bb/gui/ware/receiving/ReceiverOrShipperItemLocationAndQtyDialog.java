/*
 * Lets a user spread an item's received or shipped quantity across warehouse locations and, for
 * traceable parts, across tracking numbers inside each location. The outer dialog loads the item's
 * "locations" map, and optionally a saved copy, into a table. Each row holds the on-hand total,
 * the current qty and an entered newQty, and each newQty is checked as it changes. On OK the
 * dialog writes qty plus newQty per location back to the item and to the caller's quantity field,
 * then merges tracking maps. When tracking is enabled and the part is traceable, the newQty cell
 * opens a nested tracking dialog that stores its per-tracking map and sum on the location row as
 * newTrackingMap and newQty.
 */
package bb.gui.ware.receiving;

import bb.common.BB2Part;
import bb.common.BB2Util;
import bb.common.PartOnhandPK;
import bb.common.PartOnhandVO;
import bb.common.PartPK;
import bb.common.PartTrackingPK;
import bb.common.PartTrackingVO;
import bb.common.PartVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.quality.QualityUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.QualityServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AddButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DateEditor;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.TableLayoutEx;
import bb.gui.ware.IAddPartOnhandUI;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;
import calralia.CalraLiaUtil;
import calralia.table.editor.ButtonEditor;

public class ReceiverOrShipperItemLocationAndQtyDialog extends JDialog
		implements IAddPartOnhandUI {

	/**
	 * Rows are BB2Node elements whose client properties (location, locationTotalQty, qty, newQty,
	 * dbQty, newTrackingMap) hold the cell values; built by createTable in the constructor.
	 */
	HyperElementTable table = null;
	ButtonPane buttonPane = ButtonPaneFactory
			.createStandardEditWithoutCloseUIButtonPane();
	JPanel mainPane = new JPanel(new BorderLayout());

	NumberDisplayTextField txtTotalQty = new NumberDisplayTextField();
	/**
	 * The bean being edited; its "locations", "trackings" and part properties are read and written
	 * by reflection through BB2Util.
	 */
	Object itemVO = null;
	/**
	 * Optional saved copy of the item; when present its location map supplies each row's dbQty.
	 */
	Object dbItemVO = null;
	JTextField txtQty = null;
	/**
	 * Set while the outer property listener runs, so the values it puts back (an old qty, a zeroed
	 * newQty) return at once instead of being checked again.
	 */
	boolean isAdjusting = false;
	/**
	 * True when receiving, false when shipping; shipping turns on the on-hand limit checks, hides
	 * the add-location button and makes the tracking dialog pick numbers from a list.
	 */
	boolean receiver = true;

	AddButton btnAdd = new AddButton();
	JTextField txtLocation = new JTextField();
	NumberTextField txtQy = new NumberTextField();

	/**
	 * A first-column value equal to this, ignoring case, is shown as localized red text and makes
	 * its row read-only.
	 */
	private static final String UNKNOWN = "UNKNOWN";
	private static final String DUE_DATE = "dueDate";
	/**
	 * When non-null it is shown beside the total and caps the summed location quantities on OK;
	 * null skips that cap.
	 */
	private BigDecimal orderQty;
	private JComboBox cbLocates = new JComboBox();
	/**
	 * Location to on-hand quantity, filled by initCbLocates and used for the locationTotalQty of
	 * rows picked from the combo box.
	 */
	private Map<String, BigDecimal> locatesMap = new HashMap<String, BigDecimal>();

	public ReceiverOrShipperItemLocationAndQtyDialog(JPanel generalPane,
			JTextField txtQty, Object itemVO) {
		// Opens in receiving mode with no saved copy and no order cap.
		this(generalPane, txtQty, itemVO, null, null, true);
	}

	public ReceiverOrShipperItemLocationAndQtyDialog(JPanel generalPane,
			JTextField txtQty, Object itemVO, Object dbItemVO,
			BigDecimal orderQty, boolean receiver) {
		super(ClientUtil.getWindowForComponent(generalPane));
		setModal(true);
		this.itemVO = itemVO;
		this.dbItemVO = dbItemVO;
		this.orderQty=orderQty;
		this.txtQty = txtQty;
		this.receiver = receiver;
		// The table must exist before init, which places it in the layout and installs the item's
		// data into it.
		table = createTable(false, itemVO);
		init();
		setTitle(WareHouseUtil
				.getString("ReceiverItemLocationAndQtyDialog.2UpdateQty"));
		// Localized title for the dialog, followed by its fixed size and window setup.
		setSize(600, 600);
		ClientUtil.setupWindow(this);
	}

	/**
	 * Reads the item's "locations" bean property; any failure is shown to the user and null is
	 * returned.
	 */
	private Map getLocations(Object item) {
		try {
			return (Map) BB2Util.getObjectBeanValue(item, "locations");
		} catch (Exception e) {
			ClientUtil.showException(e);
			return null;
		}
	}

	/**
	 * Static so the nested static TrackingQtyDialog can read the "trackings" property too;
	 * failures are shown and give null.
	 */
	private static Map getTrackings(Object item) {
		try {
			return (Map) BB2Util.getObjectBeanValue(item, "trackings");
		} catch (Exception e) {
			ClientUtil.showException(e);
			return null;
		}
	}

	/**
	 * Writes the map back to the item's "locations" property; failures are only shown.
	 */
	private void setLocations(Object item, Map locations) {
		try {
			BB2Util.setBeanValue(item, "locations", locations);
		} catch (Exception e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Builds the part key from the partNumber, partType and partFrom bean properties; gives null
	 * for a null item or, after showing the error, for any read failure.
	 */
	private static BB2Part getBB2Part(Object item) {
		try {
			if (item == null) {
				return null;
			}
			String PartNumberKey = "partNumber";
			String PartTypeKey = "partType";
			String PartFromKey = "partFrom";
			String partNumber = (String) BB2Util.getObjectBeanValue(item,
					"partNumber");
			String partType = (String) BB2Util
					.getObjectBeanValue(item, "partType");
			String partFrom = (String) BB2Util
					.getObjectBeanValue(item, "partFrom");
			return new BB2Part(partNumber, partType, partFrom);
		} catch (Exception e) {
			ClientUtil.showException(e);
			return null;
		}
	}

	/**
	 * Fills the location combo with every on-hand record the server returns for the part's number
	 * and type, and records each location's on-hand quantity in locatesMap; with no readable part
	 * the combo keeps its empty model.
	 */
	private void initCbLocates() {
		DefaultComboBoxModel aModel = new DefaultComboBoxModel();
		Collection<PartOnhandVO> list = null;
		BB2Part part = getBB2Part(itemVO);
		if (part==null) return;
		try {
			list = WarehouseServerActionManager.getInstance()
					.findPartOnhandByPk(new PartPK(part.getPartNumber(), part.getPartType()));
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
		for (PartOnhandVO partOnhand : list) {
			aModel.addElement(partOnhand.getPk().getLocation());
			locatesMap.put(partOnhand.getPk().getLocation(), partOnhand.getOnHandQuantity());
		}
		cbLocates.setModel(aModel);
	}

	private void init() {
		setLayout(new BorderLayout());
		mainPane.add(new JScrollPane(table));
		JPanel mainSouthPane = new JPanel(new BorderLayout());
		// With an order quantity the top row shows on-order and total side by side; otherwise only
		// the total label and field.
		if(orderQty!=null)
		{
			mainSouthPane.setLayout(new TableLayoutEx(new double[] { -2.0, -1.0,
					-2.0, -1.0}, new double[] { -2.0 }, 5, 5));
			mainSouthPane.add(new JLabel(WareHouseUtil.getString("PartWithExcessiveInventoryListResultUI.OnOrder")),"0,0");
			NumberDisplayTextField txtOrderQty=new NumberDisplayTextField();
			txtOrderQty.setText(orderQty);
			mainSouthPane.add(txtOrderQty,"1,0");
			
			mainSouthPane.add(new JLabel(WareHouseUtil
					.getString("ReceiverItemLocationAndQtyDialog.Total")),"2,0");
			mainSouthPane.add(txtTotalQty,"3,0");
		}
		else
		{
			mainSouthPane.add(new JLabel(WareHouseUtil
					.getString("ReceiverItemLocationAndQtyDialog.Total")),
					BorderLayout.WEST);
			mainSouthPane.add(txtTotalQty);
		}
		mainPane.add(mainSouthPane, BorderLayout.NORTH);

		TableLayoutEx tableLayout = new TableLayoutEx(new double[] { -2.0, -1.0,
				-2.0}, new double[] { -2.0 }, 5, 5);

		JPanel southPane = new JPanel(tableLayout);
		AddButton btnChoseLocate = new AddButton();
		southPane.add(new JLabel(WareHouseUtil
				.getString("AddPartOnhandLocationDialog.Location")), "0,0");
		initCbLocates();
		southPane.add(cbLocates, "1,0");
		southPane.add(btnChoseLocate, "2,0");
		btnChoseLocate.setText(WareHouseUtil
				.getString("InvoiceDetailPrintCenterPane.Choose"));

		// Only receiving gets the button that adds a new location; shipping can only pick existing
		// on-hand locations from the combo.
		if (receiver) {
			btnAdd.setText(WareHouseUtil
					.getString("ShippingLocationsPane.2AddLocation"));
			buttonPane.getLeftButtonPane().add(btnAdd);
		}
		mainPane.add(southPane, BorderLayout.SOUTH);
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		add(mainPane);
		add(buttonPane, BorderLayout.SOUTH);

		// Passing both maps as a two-element array makes setData fill dbQty; a single map leaves
		// dbQty unset, which the listeners then treat as zero.
		if (itemVO != null) {
			if (dbItemVO != null) {
				table.installTableData(new Map[] { getLocations(itemVO),
						getLocations(dbItemVO) });
			} else {
				table.installTableData(getLocations(itemVO));
			}
			// The total starts from the caller's quantity text and is display-only.
			txtTotalQty.setText(txtQty.getText());
			txtTotalQty.setEditable(false);
			// The part key is stored on the table as client property "partPk", or null when no
			// part can be read.
			table.putClientProperty(
					"partPk",
					getBB2Part(itemVO) == null ? null : getBB2Part(itemVO)
							.getPartPk());
		}
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});

		// Validates every cell edit: a non-numeric or null qty is put back to its old value, and a
		// shipping newQty larger than the stock still free at that location is rejected.
		table.getDataBox().addElementPropertyChangeListener(
				new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						if (isAdjusting) {
							return;
						}
						isAdjusting = true;
						String name = CalraLiaUtil.getPropertyName(evt);
						// Property names are compared ignoring case; any property other than qty
						// and newQty passes unchecked.
						if (name.equalsIgnoreCase("qty")) {
							BB2Node node = (BB2Node) evt.getSource();
							Object newObj = evt.getNewValue();
							Object oldObj = evt.getOldValue();
							if (newObj == null
									|| !ClientUtil.isDoubleDigit(
											newObj.toString(), false)) {
								node.putClientProperty("qty", oldObj);
							}
						} else if (name.equalsIgnoreCase("newQty")) {
							BB2Node node = (BB2Node) evt.getSource();
							Object obj1 = node.getClientProperty("qty");
							Object obj2 = node.getClientProperty("newQty");
							if (obj1 != null && obj2 != null) {
								BigDecimal newQty = BigDecimal.ZERO;
								BigDecimal totalQty = BigDecimal.ZERO;
								if (obj1 instanceof BigDecimal) {// 判断是否为BigDecimal类型
									totalQty = (BigDecimal) node
											.getClientProperty("qty");
								} else {
									totalQty = new BigDecimal(
											ClientUtil.getStringNumber(obj1
													.toString()));
								}
								if (obj2 instanceof BigDecimal) {// 判断是否为BigDecimal类型
									newQty = (BigDecimal) node
											.getClientProperty("newQty");
								} else {
									newQty = new BigDecimal(
											ClientUtil.getStringNumber(obj2
													.toString()));
								}
								BigDecimal total = BigDecimal.ZERO;
								total = totalQty;
								total = total.add(newQty);

								Object totalLocationObj = node
										.getClientProperty("locationTotalQty");
								BigDecimal totalLocationQty = BigDecimal.ZERO;
								if (totalLocationObj != null) {

									if (totalLocationObj instanceof BigDecimal) {// 判断是否为BigDecimal类型
										totalLocationQty = (BigDecimal) totalLocationObj;
									} else {
										totalLocationQty = new BigDecimal(
												ClientUtil
														.getStringNumber(totalLocationObj
																.toString()));
									}

								}
								BigDecimal qtyDb = BigDecimal.ZERO;
								Object dbQty = node.getClientProperty("dbQty");
								if (dbQty != null) {
									if (dbQty instanceof BigDecimal) {// 判断是否为BigDecimal类型
										qtyDb = (BigDecimal) dbQty;
									} else {
										qtyDb = new BigDecimal(ClientUtil
												.getStringNumber(dbQty
														.toString()));
									}
								}
								// Free stock is the location's on-hand total minus this item's
								// current qty plus its saved dbQty; e.g. on-hand 50, qty 10, dbQty
								// 10 gives 50, so a shipping newQty of 60 is refused and reset to
								// 0.
								totalLocationQty = totalLocationQty.subtract(
										totalQty).add(qtyDb);
								// Receiving never checks this limit; a missing locationTotalQty
								// counts as zero here.
								if ((totalLocationQty.compareTo(newQty) < 0)
										&& !receiver) {
									CommonUI.showMessage(
											table,
											WareHouseUtil
													.getString(
															"ReceiverOrShipperItemLocationAndQtyDialog.NewQtyCanNotBeBigThan",
															new Object[] { ClientUtil
																	.getNumberString(
																			totalLocationQty,
																			4) }));
									node.putClientProperty("newQty",
											BigDecimal.ZERO);
								}

							}
						}
						isAdjusting = false;
					}
				});

		btnAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addLocaiton();
			}
		});
		btnChoseLocate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addChoseLocate();
			}
		});
	}

	/**
	 * Hands this dialog to ClientUtil.addLocation both as the parent window and as the
	 * IAddPartOnhandUI implementation, together with the part and the location table.
	 */
	public void addLocaiton() {
		BB2Part part = getBB2Part(itemVO);
		ClientUtil.addLocation(this, this, part, table, false);
	}
	
	/**
	 * Adds a row for the location picked in the combo, refusing one already in the table; the
	 * row's on-hand total comes from locatesMap and both quantities start at zero.
	 */
	private void addChoseLocate() {
		if (cbLocates.getSelectedItem() != null) {
			String location = cbLocates.getSelectedItem().toString();
			if (table.isValueExist("location", location, null, true, false)) {
				CommonUI.showMessage(this, WareHouseUtil.getString("ReceiverOrShipperItemLocationAndQtyDialog.DuplicateLocationNumber", location));
				return;
			}
			BB2Node node = new BB2Node();
			node.putClientProperty("location", location);
			node.putClientProperty("locationTotalQty", locatesMap.get(location));
			node.putClientProperty("qty", BigDecimal.ZERO);
			node.putClientProperty("newQty", BigDecimal.ZERO);
			table.getDataBox().addElement(node);
		}
	}

	@Override
	public boolean checkOneLocationContainTwoParts(String location) {
		return true;
	}

	@Override
	public String getLocationKey() {
		return "location";
	}

	/**
	 * A new row has no locationTotalQty, so the outer listener counts its free stock as zero.
	 */
	@Override
	public BB2Node getNewNode(String location) {
		BB2Node node = new BB2Node();
		node.putClientProperty("location", location);
		node.putClientProperty("qty", BigDecimal.ZERO);
		node.putClientProperty("newQty", BigDecimal.ZERO);
		return node;
	}

	@Override
	public boolean hasBB2Prefix() {
		return false;
	}

	/**
	 * The dialog closes only when saving succeeds; on a rejected total it stays open after the
	 * message.
	 */
	protected void okAction() {
		boolean success = updateLocationAndTrackings();
		if (success) {
			this.dispose();
		}
	}

	/**
	 * 保存之前,检查所有的location总数是否大于订单总数
	 */
	private boolean updateLocationAndTrackings() {
		// Sums every location's qty plus newQty; e.g. rows at 3+2 and 0+4 give 9, which an order
		// quantity of 8 rejects before anything is written.
		Map<String, String> locations = this.getLocations();
		Iterator<String> it = locations.keySet().iterator();
		BigDecimal totalQty = BigDecimal.ZERO;
		while (it.hasNext()) {
			String key = it.next();
			String qty = locations.get(key);
			totalQty = totalQty.add(new BigDecimal(qty));
		}
		if (orderQty != null) {
			if (totalQty.compareTo(orderQty) > 0) {
				CommonUI
						.showMessage(
								this,
								WareHouseUtil
										.getString("ReceiverOrShipperItemLocationAndQtyDialog.NewQtyCanNotBeBigThanTotalOnOrder"));
				return false;
			}
		}
		// Only after the cap passes are the caller's field and the item's locations updated.
		txtQty.setText(ClientUtil.getNumberString(totalQty));
		setLocations(itemVO, locations);
		// getTrackings merges every row's new tracking map into the item's trackings, so it runs
		// once.
		Map trackings = this.getTrackings();
		if (trackings != null) {
			try {
				BB2Util.setBeanValue(itemVO, "trackings", trackings);
			} catch (Exception e) {
				ClientUtil.showException(e);
			}
		}
		return true;
	}

	/**
	 * Builds location to total-quantity text from the rows, walking the data box in reverse; a
	 * location that appears twice keeps the value of the last row read.
	 */
	protected Map getLocations() {

		Map<String, String> locations = new LinkedHashMap<String, String>();
		Iterator<BB2Node> it = table.getDataBox().getAllElementsReverse()
				.iterator();
		while (it.hasNext()) {
			BB2Node node = it.next();
			String location = (String) node.getClientProperty("location");
			Object qty = node.getClientProperty("qty");
			Object newQty = node.getClientProperty("newQty");
			// Each value is qty plus newQty, so qty 10 and newQty -3 give 7; both must be set or
			// toString fails.
			BigDecimal allQty = new BigDecimal(ClientUtil.getStringNumber(qty
					.toString()))
					.add(new BigDecimal(ClientUtil.getStringNumber(newQty
							.toString())));
			locations.put(location, ClientUtil.getStringNumber(allQty
					.toString()));
		}
		return locations;
	}

	protected Map getTrackings() {
		// Starts from the item's current trackings map and folds in each row's newTrackingMap
		// through BB2Util.mergeNumberMap.
		Map trackings = getTrackings(itemVO);
		Iterator<BB2Node> it = table.getDataBox().getAllElementsReverse()
				.iterator();
		while (it.hasNext()) {
			BB2Node node = it.next();
			Map newTrackings = (Map) node.getClientProperty("newTrackingMap");
			BB2Util.mergeNumberMap(trackings, newTrackings);
		}
		return trackings;
	}

	/**
	 * Gives zero when there is no item, null when no part can be read, and zero when the server
	 * has no record for the tracking number or the lookup fails.
	 */
	private static BigDecimal getTrackingQtyByTrackingNumber(
			String trackingNumber, Object itemVO) {
		BigDecimal qty = BigDecimal.ZERO;
		if (itemVO == null) {
			return qty;
		}
		try {
			BB2Part part = getBB2Part(itemVO);
			if (part == null) {
				return null;
			}
			PartTrackingPK pk = new PartTrackingPK(part.getPartNumber(),
					part.getPartType(), trackingNumber);
			PartTrackingVO partTracking = QualityServerActionManager
					.getInstance().findPartTrackingByPk(pk);
			if (partTracking != null) {
				qty = partTracking.getQty();
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}

		return qty;
	}

	/**
	 * Looks up the tracking record like the quantity helper and returns its due date, or null for
	 * a missing item, part, record or on a failed lookup.
	 */
	private static Date getTrackingDueDate(String trackingNumber, Object itemVO) {
		Date dueDate = null;
		if (itemVO == null) {
			return null;
		}
		try {
			BB2Part part = getBB2Part(itemVO);
			if (part == null) {
				return null;
			}
			PartTrackingPK pk = new PartTrackingPK(part.getPartNumber(),
					part.getPartType(), trackingNumber);
			PartTrackingVO partTracking = QualityServerActionManager
					.getInstance().findPartTrackingByPk(pk);
			if (partTracking != null) {
				dueDate = partTracking.getDueDate();
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
		return dueDate;
	}

	/**
	 * Gives the server's on-hand quantity for the part at one location; null when no part can be
	 * read, zero when there is no record or the lookup fails.
	 */
	private static BigDecimal getLocateQtyByLocateNumber(String location,
			Object itemVO) {
		BigDecimal qty = BigDecimal.ZERO;
		try {
			BB2Part part = getBB2Part(itemVO);
			if (part == null) {
				return null;
			}
			PartOnhandPK pk = new PartOnhandPK(part.getPartNumber(),
					part.getPartType(), location);
			PartOnhandVO partOnHandVo = WarehouseServerActionManager
					.getInstance().findPartOnhandByPk(pk);
			if (partOnHandVo != null) {
				qty = partOnHandVo.getOnHandQuantity();
			}
		} catch (Exception e) {
			ClientUtil.showException(e);
		}
		return qty;
	}

	/**
	 * Builds either a location table or, with tracking true, a tracking-number table; both share
	 * the qty and newQty columns and load rows from one map or a current/saved pair.
	 */
	private static HyperElementTable createTable(final boolean tracking,
			final Object itemVO) {
		HyperElementTable table = new HyperElementTable() {
			@Override
			protected void setData(Object data) {
				// A two-map array is the current map plus the saved map; only keys of the current
				// map become rows, and dbQty is taken from the saved map by the same key.
				if (data instanceof Map[]) {
					Map[] maps = (Map[]) data;
					// An array of any other length installs nothing.
					if (maps.length != 2) {
						return;
					}
					Map map = maps[0];
					Map dbMap = maps[1];
					Iterator it = map.keySet().iterator();
					while (it.hasNext()) {
						Object key = it.next();
						// The map key is the element id, which TrackingQtyDialog relies on when it
						// finds rows with getElementByID.
						BB2Node node = new BB2Node(key);
						this.getDataBox().addElement(node);
						if (tracking) {
							node.putClientProperty("dbQty", dbMap.get(key));
							node.putClientProperty("trackingNumber", key);
							BigDecimal totalQty = getTrackingQtyByTrackingNumber(
									key.toString(), itemVO);
							node.putClientProperty("trackingNumberTotalQty",
									totalQty);
							node.putClientProperty("dueDate",
									getTrackingDueDate(key.toString(), itemVO));
						} else {
							node.putClientProperty("dbQty", dbMap.get(key));
							node.putClientProperty("location", key);
							BigDecimal totalQty = getLocateQtyByLocateNumber(
									key.toString(), itemVO);
							node.putClientProperty("locationTotalQty",
									totalQty);
						}
						// qty comes from the map as stored, so it may be a string or a number; the
						// listeners convert either form.
						node.putClientProperty("qty", map.get(key));
						node.putClientProperty("newQty", BigDecimal.ZERO);
					}
				} else if (data instanceof Map) {
					Map map = (Map) data;
					Iterator it = map.keySet().iterator();
					while (it.hasNext()) {
						Object key = it.next();
						BB2Node node = new BB2Node(key);
						getDataBox().addElement(node);
						if (tracking) {
							node.putClientProperty("trackingNumber", key);
							BigDecimal totalQty = getTrackingQtyByTrackingNumber(
									key.toString(), itemVO);
							node.putClientProperty("trackingNumberTotalQty",
									totalQty);
							node.putClientProperty("dueDate",
									getTrackingDueDate(key.toString(), itemVO));
						} else {
							node.putClientProperty("location", key);
							BigDecimal totalQty = getLocateQtyByLocateNumber(
									key.toString(), itemVO);
							node.putClientProperty("locationTotalQty",
									totalQty);
						}
						node.putClientProperty("qty", map.get(key));
						node.putClientProperty("newQty", BigDecimal.ZERO);
					}
				}
			}

			// Cast to JLabel, so this relies on the column renderers being labels.
			@Override
			public Component prepareRenderer(
					TableCellRenderer renderer, int row,
					int col) {
				Component c = super.prepareRenderer(renderer, row, col);
				Object value = getValueAt(row, col);
				if (value != null && UNKNOWN.equalsIgnoreCase(value.toString())) {
					((JLabel) c).setText(WareHouseUtil
							.getString("ReceiverItemLocationAndQtyDialog.UNKNOWN"));
					c.setForeground(Color.red);
				}
				return c;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				// Column 0 holds the location or tracking number, so an UNKNOWN key locks the
				// whole row.
				Object value = getValueAt(row, 0);
				if (value != null && UNKNOWN.equalsIgnoreCase(value.toString())) {
					return false;
				}
				return super.isCellEditable(row, column);
			}
		};
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		if (tracking) {
			attributes.add(HyperElementTable.createClientProperty(
					"trackingNumber", WareHouseUtil
							.getString("ReceiverItemLocationAndQtyDialog.TrackingNumber"),
					false));
			ElementAttribute elementAttribute = HyperElementTable
					.createClientProperty(
							"dueDate",
							WareHouseUtil
									.getString("WorkOrderIssueListConf.DueDate"),
							false);
			elementAttribute
					.setRendererClass(DateRenderer.class.getName());
			elementAttribute.setEditorClass(DateEditor.class.getName());
			attributes.add(elementAttribute);
			attributes.add(HyperElementTable.createClientProperty(
					"trackingNumberTotalQty", WareHouseUtil
							.getString("ReceiverItemLocationAndQtyDialog.TotaltrackingQty"),
					false));
		} else {
			attributes.add(HyperElementTable.createClientProperty("location",
					WareHouseUtil
							.getString("ReceiverItemLocationAndQtyDialog.Location"),
					false));
			attributes.add(HyperElementTable.createClientProperty(
					"locationTotalQty", WareHouseUtil
							.getString("PartOnhandResult.TotalOnhand"), false));

		}
		// newQty is the one column created with the flag set to true.
		attributes.add(HyperElementTable.createClientProperty(
				"qty",
				WareHouseUtil
						.getString("ReceiverItemLocationAndQtyDialog.Qty"),
				false, new NumberRenderer()));
		attributes.add(HyperElementTable.createClientProperty(
				"newQty",
				WareHouseUtil
						.getString("ReceiverItemLocationAndQtyDialog.newAddQty"),
				true, new NumberRenderer()));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		table.setEditable(true);

		// The newQty cell opens the tracking editor only for the location table, and only when
		// company tracking is on and the part's traceable value is non-empty.
		BB2Part part = getBB2Part(itemVO);
		try {
			if (part != null) {
				PartVO partVO = EngServerActionManager.getInstance()
						.findPart(part.getPartPk());
				if (partVO != null && CompanySettingsUtil.isEnableTracking()
						&& partVO.getTraceable() != null
						&& !partVO.getTraceable().equals("") && !tracking) {
					table.getColumnByName("newQty").setEditor(
							new TrackingQtyEditor());
				}
			}
		} catch (Exception e) {
			ClientUtil.showException(e);
		}

		return table;
	}

	/**
	 * Cell editor for a location row's newQty that opens the tracking dialog instead of editing
	 * the value in place.
	 */
	public static class TrackingQtyEditor extends ButtonEditor {

		public void cancelPerformed() {
		}

		/**
		 * Finds the outer dialog from the editor's table to reach its item, saved item and mode,
		 * and passes the clicked location row to the tracking dialog.
		 */
		public void editPerformed() {
			ReceiverOrShipperItemLocationAndQtyDialog dlg = (ReceiverOrShipperItemLocationAndQtyDialog) ClientUtil
					.getWindowForComponent(table);
			BB2Node node = (BB2Node) ((HyperElementTable) table)
					.getElementByRowIndex(row);
			TrackingQtyDialog dialog = new TrackingQtyDialog(table, dlg.itemVO,
					dlg.dbItemVO, node, dlg.receiver);
			dialog.setVisible(true);
			// After the modal dialog closes the table is repainted and a fresh editor is put on
			// the newQty column.
			table.updateUI();
			((HyperElementTable) table).getColumnByName("newQty").setEditor(
					new TrackingQtyEditor());
		}

		public void okPerformed() {

		}

	}

	/**
	 * Modal dialog that splits one location row's quantity over tracking numbers and on OK writes
	 * the sum and the per-number map back to that row.
	 */
	public static class TrackingQtyDialog extends JDialog {

		ButtonPane buttonPane = ButtonPaneFactory
				.createStandardEditWithoutCloseUIButtonPane();
		Object item = null;
		Object dbItem = null;
		/**
		 * The outer location row this dialog edits; its qty, location and locationTotalQty drive
		 * the checks and it receives the result.
		 */
		BB2Node node = null;
		boolean receiver = true;

		/**
		 * Built without an item here; the constructor replaces it with a table built for the real
		 * item before init uses it.
		 */
		HyperElementTable table = createTable(true, null);
		AddButton btnAdd = new AddButton();
		JTextField txtTrackingNumber = new JTextField();
		JComboBox cbTrackingNumber = new JComboBox();
		NumberTextField txtQy = new NumberTextField();
		/**
		 * The outer location table, read by getTrackingMap to see what other locations already
		 * assign.
		 */
		Component parentTable = null;

		public TrackingQtyDialog(Component parent, Object item, Object dbItem,
				BB2Node node, boolean receiver) {
			super(ClientUtil.getWindowForComponent(parent));
			parentTable = parent;
			this.item = item;
			this.dbItem = dbItem;
			table = createTable(true, item);
			this.node = node;
			this.receiver = receiver;
			setModal(true);
			init();
			ClientUtil.setupWindow(this);

			// Rows come from the item's trackings map, with the saved item's map supplying dbQty
			// when present.
			if (this.dbItem != null) {
				table.installTableData(new Map[] {
						getTrackings(item),
						getTrackings(dbItem) });
			} else {
				table.installTableData(getTrackings(item));
			}

			// Quantities saved earlier for this location overlay the rows; a tracking number with
			// no row gets a new one with qty zero.
			Map newMap = (Map) node.getClientProperty("newTrackingMap");
			if (newMap != null) {
				Iterator<String> it = newMap.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					BigDecimal newQty = (BigDecimal) newMap.get(key);
					BB2Node element = (BB2Node) table.getDataBox().getElementByID(key);
					if (element != null) {
						element.putClientProperty("newQty", newQty);
					} else {
						// A tracking number that is in the saved map but not in the table gets a
						// node with its tracking total, which is added to the data box so it is
						// shown.
						BB2Node newNode = new BB2Node(key);
						newNode.putClientProperty("trackingNumber", key);
						newNode.putClientProperty("trackingNumberTotalQty",
								getTrackingQtyByTrackingNumber(key, item));
						newNode.putClientProperty("qty", BigDecimal.ZERO);
						newNode.putClientProperty("newQty", newQty);
						table.getDataBox().addElement(newNode);
					}
				}
			}
			// Shipping picks tracking numbers from the part's existing tracking records instead of
			// typing them.
			try {
				if (!receiver) {
					BB2Part part = getBB2Part(item);
					if (part != null) {
						DefaultComboBoxModel aModel = new DefaultComboBoxModel();

						Collection<PartTrackingVO> result = QualityServerActionManager
								.getInstance().findPartTracking(
										part.getPartPk());
						Iterator<PartTrackingVO> pIt = result.iterator();
						while (pIt.hasNext()) {
							PartTrackingVO vo = pIt.next();
							String trackingNumber = vo.getPk()
									.getTrackingNumber();
							aModel.addElement(trackingNumber);

						}
						cbTrackingNumber.setModel(aModel);
					}
				}
			} catch (Exception e) {
				ClientUtil.showException(e);
			}
		}

		private void init() {
			this.setLayout(new BorderLayout());
			this.add(new JScrollPane(table));
			JPanel mainPane = new JPanel(new BorderLayout());
			this.add(mainPane);
			mainPane.add(new JScrollPane(table));

			JPanel addPane = new JPanel(new TableLayoutEx(new double[] {
					-2.0, -1.0,
					-2.0, -1.0,
					-2.0 }, new double[] {
					-2.0, -2.0 }, 5, 5));

			addPane.add(
					new JLabel(WareHouseUtil
							.getString("TrackingNumberDialog.TrackingNumber")),
					"0,0");
			// Receiving types a new tracking number; shipping chooses one from the combo.
			if (receiver) {
				addPane.add(txtTrackingNumber, "1,0");
			} else {
				addPane.add(cbTrackingNumber, "1,0");
			}
			addPane.add(
					new JLabel(WareHouseUtil
							.getString("TrackingNumberDialog.QtyRec")),
					"2,0");
			addPane.add(txtQy, "3,0");
			addPane.add(btnAdd, "4,0");
			addPane.add(
					new JLabel(WareHouseUtil
							.getString("TrackingNumberDialog.Note")),
					"0,1,4,1");
			mainPane.add(addPane, BorderLayout.SOUTH);
			this.add(buttonPane, BorderLayout.SOUTH);
			this.setTitle(WareHouseUtil
					.getString("TrackingQtyDialog.TrackingQty"));
			this.setSize(500, 500);
			buttonPane.getOkButton().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					saveData();
				}
			});
			btnAdd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					addTrackingNumber();
				}
			});

			// Checks each tracking row's newQty against the location's quantity and, when
			// shipping, against the stock left on that tracking number.
			table.getDataBox().addElementPropertyChangeListener(
					new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							BB2Node node = (BB2Node) evt.getSource();
							if (node != null) {
								Object o = node.getClientProperty("qty");
								Object o2 = node.getClientProperty("newQty");
								// The location row's qty, converted below like the row values.
								Object parent = TrackingQtyDialog.this.node.getClientProperty("qty");
								if (o != null && o2 != null) {
									BigDecimal newQty = BigDecimal.ZERO;
									BigDecimal totalQty = BigDecimal.ZERO;
									BigDecimal parentQty = BigDecimal.ZERO;
									if (o instanceof BigDecimal) {
										totalQty = (BigDecimal) o;
									} else {
										totalQty = new BigDecimal(ClientUtil
												.getStringNumber(o.toString()));
									}
									if (o2 instanceof BigDecimal) {
										newQty = (BigDecimal) o2;
									} else {
										newQty = new BigDecimal(ClientUtil
												.getStringNumber(o2.toString()));
									}
									if (parent instanceof BigDecimal) {
										parentQty = (BigDecimal) parent;
									} else {
										parentQty = new BigDecimal(ClientUtil
												.getStringNumber(parent.toString()));
									}
									
									BigDecimal total = BigDecimal.ZERO;
									BigDecimal bigQty = BigDecimal.ZERO;
									// The smaller of the location qty and this row's qty is the
									// floor base; e.g. location 8 and row 5 give 5.
									if (parentQty.compareTo(totalQty) > 0) {
										total = totalQty;
										bigQty = totalQty;
									} else {
										total = parentQty;
										bigQty = parentQty;
									}
									total = total.add(newQty);

									Object totalTrackingObj = node
											.getClientProperty("trackingNumberTotalQty");
									BigDecimal totalTackingQty = BigDecimal.ZERO;
									if (totalTrackingObj instanceof BigDecimal) {
										totalTackingQty = (BigDecimal) totalTrackingObj;
									} else {
										totalTackingQty = new BigDecimal(
												ClientUtil
														.getStringNumber(totalTrackingObj
																.toString()));
									}
									BigDecimal qtyDb = BigDecimal.ZERO;
									Object dbQty = node
											.getClientProperty("dbQty");
									if (dbQty != null) {
										if (dbQty instanceof BigDecimal) {
											qtyDb = (BigDecimal) dbQty;
										} else {
											qtyDb = new BigDecimal(ClientUtil
													.getStringNumber(dbQty
															.toString()));
										}
									}
									// Free stock on the tracking number is its total minus current
									// qty plus saved dbQty.
									totalTackingQty = totalTackingQty.subtract(
											totalQty).add(qtyDb);

									Object objTrackingNumber = node.getClientProperty("trackingNumber");
									Map map = getTrackingMap();
									BigDecimal newTotalTrackingQty = BigDecimal.ZERO;
									if (objTrackingNumber != null && map != null) {
										String trackingNumber = objTrackingNumber.toString();
										Object objTrackingQty = map.get(trackingNumber);
										if (objTrackingQty != null) {
											newTotalTrackingQty = new BigDecimal(ClientUtil.getStringNumber(objTrackingQty.toString()));
										} 
									}
									// A non-zero newQty may not drive the base below zero; with
									// base 5, a newQty of -7 gives -2, so it is refused with -5 as
									// the limit and reset to 0.
									if(newQty.compareTo(BigDecimal.ZERO) != 0 && total.compareTo(BigDecimal.ZERO) < 0){
										CommonUI
										.showMessage(
												table,
												WareHouseUtil
														.getString(
																"TrackingQtyDialog.NewQtyCanNotBeLessThan",
																new Object[] { "-" + ClientUtil
																		.getNumberString(
																				bigQty,
																				4) }));
										node.putClientProperty("newQty", BigDecimal.ZERO);
									}else if ((totalTackingQty.compareTo(newQty) < 0) && !receiver) {
										CommonUI
												.showMessage(
														table,
														WareHouseUtil
																.getString(
																		"TrackingQtyDialog.NewQtyCanNotBeBigThanTotalTrackingQty",
																		new Object[] { ClientUtil
																				.getNumberString(
																						totalTackingQty,
																						4) }));
										node.putClientProperty("newQty",
												BigDecimal.ZERO);
									} else if((totalTackingQty.compareTo(newTotalTrackingQty.add(newQty)) < 0) && !receiver){
										CommonUI
										.showMessage(
												table,
												WareHouseUtil
														.getString(
																"TrackingQtyDialog.NewQtyCanNotBeBigThanTotalTrackingQty"));
										node.putClientProperty("newQty", BigDecimal.ZERO);
									}
								}
							}
						}

					});
		}
		
		/**
		 * Sums the newTrackingMap of every location row except the one this dialog edits, giving
		 * each tracking number's quantity assigned elsewhere.
		 */
		private Map getTrackingMap() {
			Map trackingMaps = new HashMap();
			if (parentTable instanceof HyperElementTable) {
				HyperElementTable locationTable = (HyperElementTable)parentTable;
				Iterator<BB2Node> it = locationTable.getDataBox().getAllElementsReverse()
						.iterator();
				while (it.hasNext()) {
					BB2Node node = it.next();
					if(node.getClientProperty("location").equals(this.node.getClientProperty("location"))){
						continue;
					}
					Map newTrackings = (Map) node.getClientProperty("newTrackingMap");
					// Each row map is copied first, so mergeNumberMap is given a new map rather
					// than the row's own map.
					Map copyNewTrackings = new HashMap();
					if (newTrackings != null && !newTrackings.isEmpty()) {
						copyNewTrackings.putAll(newTrackings);
					}
					BB2Util.mergeNumberMap(trackingMaps, copyNewTrackings);
				}
			}
			return trackingMaps;
		}

		/**
		 * Totals every tracking row's newQty into one sum and a tracking number to newQty map,
		 * then validates the sum before writing it to the location row.
		 */
		private void saveData() {
			Iterator<BB2Node> it = table.getDataBox().iteratorReverse();
			BigDecimal total = BigDecimal.ZERO;
			Map newMap = new HashMap();
			while (it.hasNext()) {
				BB2Node node = it.next();
				String trackingNumber = (String) node
						.getClientProperty("trackingNumber");
				Object objNewQty = node.getClientProperty("newQty");
				BigDecimal newQty = objNewQty instanceof BigDecimal ? (BigDecimal) objNewQty
						: new BigDecimal(ClientUtil.getStringNumber(objNewQty.toString()));
				// A newQty of another type is converted from its text to a BigDecimal.
				newMap.put(trackingNumber, newQty);
				total = total.add(newQty);
			}
			Object parent = TrackingQtyDialog.this.node.getClientProperty("qty");
			BigDecimal parentQty = BigDecimal.ZERO;
			if (parent instanceof BigDecimal) {
				parentQty = (BigDecimal) parent;
			} else {
				parentQty = new BigDecimal(ClientUtil
						.getStringNumber(parent.toString()));
			}
			// Here node is the outer location row, since the loop's local node has gone out of
			// scope.
			Object objLocate = node.getClientProperty("locationTotalQty");
			BigDecimal locationTotalQty = null;
			if (objLocate != null) {
				locationTotalQty = new BigDecimal(
						ClientUtil.getStringNumber(objLocate.toString()));
			}
			// When shipping, the sum may not exceed the location's on-hand total; without a known
			// total this check is skipped.
			if (locationTotalQty != null && total.compareTo(locationTotalQty) > 0 && !receiver) {
				CommonUI
						.showMessage(
								table,
								WareHouseUtil
										.getString(
												"ReceiverOrShipperItemLocationAndQtyDialog.NewQtyCanNotBeBigThan",
												new Object[] { ClientUtil.getNumberString(
														locationTotalQty, 4) }));

			} else if (parentQty.add(total).compareTo(BigDecimal.ZERO) < 0) {
				CommonUI
				.showMessage(
						table,
						WareHouseUtil
								.getString(
										"TrackingQtyDialog.NewQtyCanNotBeLessThan",
										new Object[] { "-" + ClientUtil
												.getNumberString(
														parentQty,
														4) }));
			} else {
				// Writing newQty on the location row also triggers the outer dialog's own newQty
				// check.
				node.putClientProperty("newQty", total);
				node.putClientProperty("newTrackingMap", newMap);
				node.updateUI();
				this.dispose();
			}
		}

		/**
		 * Adds one tracking row from the entry fields after checking that the quantity is numeric,
		 * the number is given, and it is not already listed.
		 */
		private void addTrackingNumber() {

			ClientUtil.trimWindowTextFields(this, true);
			if (!ClientUtil.isDoubleDigit(WareHouseUtil
					.getString("TrackingQtyDialog.Qty"), txtQy, this, true)) {
				return;
			}
			String trackingNumber = "";
			if (receiver) {
				trackingNumber = txtTrackingNumber.getText();
				if (trackingNumber == null || "".equals(trackingNumber)) {
					CommonUI
							.showMessage(
									this,
									QualityUtil
											.getString(
													"TrackingQtyEditor.TrackingNumbercannotbeempty",
													trackingNumber));
					return;
				}
			} else {
				trackingNumber = (String) cbTrackingNumber.getSelectedItem();
			}
			if (table.isValueExist("trackingNumber", trackingNumber, null,
					true, false)) {
				CommonUI
						.showMessage(
								this,
								WareHouseUtil
										.getString(
												"TrackingNumberDialog.DuplicateTrackingNumber",
												trackingNumber));
				return;
			}
			BB2Node node = new BB2Node();
			// The row is added first and newQty is set last, so the row listener checks it only
			// once every value is present.
			table.getDataBox().addElement(node);
			BigDecimal totalQty = getTrackingQtyByTrackingNumber(
					trackingNumber, item);
			node.putClientProperty("trackingNumberTotalQty", totalQty);
			node.putClientProperty("trackingNumber", trackingNumber);

			node.putClientProperty("qty", BigDecimal.ZERO);
			node.putClientProperty("newQty", new BigDecimal(
					ClientUtil.getStringNumber(txtQy.getText())));
			// Clears the entry fields for the next tracking number.
			txtTrackingNumber.setText("");
			txtQy.setText("");
		}
	}
}
