/*
 * Shows rows keyed by manufacturer part number in an editable table and turns them into a purchase
 * order, in one of two modes chosen at construction. In validate mode the user matches each row to
 * a part number, description and list price, helped by copy buttons, red highlighting of
 * mismatches and a server lookup whenever the part number changes; saving sends the rows to
 * saveMPNPart and opens a fresh pane in import mode. In import mode the OK button asks for a
 * vendor and creates a purchase order from the stored rows. Each row is a BB2Node whose values
 * live in client properties under string keys such as pn, pa, ed and list_price, and those keys
 * link the columns, the copy helpers, the highlighting and the maps sent to the server. Deleting a
 * row only flags it and hides it.
 */
package pos.importpo;

import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.PartBasicInfo;
import bb.common.PartInventoryVO;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.EngineeringUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.pur.PurchasingUtil;
import bb.gui.pur.po.PurchaseOrderActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.PartNumberEditor;
import bb.gui.swing.renderer.ButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import pos.PosUtil;

import calralia.Element;
import calralia.ElementAttribute;
import calralia.CalraLiaUtil;
import calralia.VisibleFilter;
import calralia.table.editor.ButtonEditor;

public class PurchaseOrderAddFromMPNPane extends ClientUI {
	private HyperElementTable table = null;
	private JPanel mainPane = new JPanel(new BorderLayout());
	private ButtonPane buttonPane = ButtonPaneFactory.createStandardEditWithoutCloseUIButtonPane();
	private BB2UIButton btnCopyListPrice = new BB2UIButton(CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.CopyMPNPrice"));
	private BB2UIButton btnCopyDescription = new BB2UIButton(CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.CopyDescription"));
	private BB2UIButton btnCopyPart = new BB2UIButton(CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.CopyPart"));
	private DeleteButton btnDelete = new DeleteButton();
	private JCheckBox cbPartEditable = new JCheckBox(CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.LockCellWithDefaultPart"));
	private BB2UIButton btnPreviouse = new BB2UIButton();

	private PurchasingServerActionManager manager = PurchasingServerActionManager.getInstance();

	/**
	 * Re-entry guard for the property listener: setPartData writes client properties, which raise
	 * further property events that must not start another lookup.
	 */
	private boolean isAdjusting = false;
	/**
	 * One popup menu shared across calls; getPopupMenu clears and refills it each time it is asked
	 * for.
	 */
	private JPopupMenu menu = new JPopupMenu();
	/**
	 * Row under the last popup-trigger release, or -1 when the release fell outside every column;
	 * read by the Refresh menu item.
	 */
	private int lastRow = -1;
	/**
	 * Client-property key that marks a row as deleted; the same key is also saved with each row.
	 */
	private final static String deleted = "deleted";

	public PurchaseOrderAddFromMPNPane(boolean validateData) {
		setLayout(new BorderLayout());
		table = initTable(validateData);
		add(mainPane);
		JScrollPane jsp = new JScrollPane();
		mainPane.add(jsp);
		jsp.getViewport().add(table);

		add(buttonPane, BorderLayout.SOUTH);

		mainPane.setBorder(ClientUtil.createEmptyBorder());

		// The edit helpers appear only in validate mode, so copyPart, copyDescription,
		// copyListPrice and delete can be triggered from the buttons only there.
		if (validateData) {
			buttonPane.getRightLeftButtonPane().add(btnCopyPart);
			buttonPane.getRightLeftButtonPane().add(btnCopyDescription);
			buttonPane.getRightLeftButtonPane().add(btnCopyListPrice);
			buttonPane.getRightLeftButtonPane().add(btnDelete);
			buttonPane.getRightLeftButtonPane().add(cbPartEditable);

		}

		btnCopyListPrice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyListPrice();
			}
		});

		btnCopyDescription.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyDescription();
			}
		});

		btnCopyPart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyPart();
			}
		});
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		btnPreviouse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				goToPreviouse();
			}
		});
		table.setDeleteButton(btnDelete, false);
		// One OK button serves both modes: validate mode saves the mapping, import mode creates
		// the purchase order.
		String text = validateData ? CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.SaveData") : CompanySettingsUtil.getString("POSMainUI.ImportPO");
		this.buttonPane.getOkButton().setText(text);

		this.buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (validateData) {
					saveData();
				} else {
					addPO();
				}
			}
		});
		if (validateData) {
			setTitle(CompanySettingsUtil.getString("PurchaseOrderAddFromMPNPane.EditPartAndListPrice"));
		} else {
			setTitle(CompanySettingsUtil.getString("POSMainUI.ImportPO"));
		}
		// Only validate mode reacts to part-number edits; import mode shows the stored values as
		// they are.
		if (validateData) {
			this.table.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if (isAdjusting) {
						return;
					}
					isAdjusting = true;
					String propertyName = CalraLiaUtil.getPropertyName(evt);
					// A change to pn or to the editor's part-info property reloads the row's
					// description, costs and prices from the server.
					if (propertyName.equalsIgnoreCase("pn") || propertyName.equalsIgnoreCase(PartNumberEditor.PART_BASIC_INFO)) {
						BB2Node node = (BB2Node) evt.getSource();
						setPartData(node);
					}
					isAdjusting = false;
				}
			});
		}
		// Rows flagged through delete() stay in the data box but are filtered out of the view;
		// saveData still reads them.
		this.table.addVisibleFilter(new VisibleFilter() {
			@Override
			public boolean isVisible(Element e) {
				BB2Node node = (BB2Node) e;
				Boolean b = (Boolean) node.getClientProperty(deleted);
				if (b != null && b == true) {
					return false;
				}
				return true;
			}
		});
		// Repainting is enough because isCellEditable and the copy-button icons read the checkbox
		// state each time a cell is drawn or edited.
		this.cbPartEditable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				table.repaint();
			}
		});
		// Starts selected, so part-number cells of rows that came in with a part stay locked until
		// the user clears the box.
		this.cbPartEditable.setSelected(true);
	}

	/**
	 * Fills a row from the server using its pn and pa. bb2_pn is set to pn even when no part is
	 * found, and that value turns on the red mismatch highlighting in prepareRenderer. ed is
	 * replaced only when basic info comes back, and avg_cost and list_price only when inventory
	 * data comes back.
	 */
	private void setPartData(BB2Node node) {
		try {
			EngServerActionManager manager = EngServerActionManager.getInstance();
			String pn = (String) node.getClientProperty("pn");
			String pa = (String) node.getClientProperty("pa");
			PartPK pk = new PartPK(pn, pa);
			PartBasicInfo info = manager.getPartBasicInfo(pk);
			node.putClientProperty("bb2_pn", pn);
			if (info != null) {
				node.putClientProperty("ed", info.getDescription());
			}
			PartInventoryVO inventory = manager.getPartInventoryByPk(pk);
			if (inventory != null) {
				node.putClientProperty("avg_cost", inventory.getAverageCost());
				node.putClientProperty("list_price", inventory.getListPrice());
			}
		} catch (ServerActionException e1) {
			ClientUtil.showException(e1);
		}
	}

	/**
	 * Reloads every stored row into a new validate-mode pane and closes this one.
	 */
	private void goToPreviouse() {
		try {
			PurchasingServerActionManager manager = PurchasingServerActionManager.getInstance();
			Collection<Map> datas = manager.findAllMPNParts();
			PurchaseOrderAddFromMPNPane ui = new PurchaseOrderAddFromMPNPane(true);
			ui.setVO(datas);
			ui.setVisible();
			this.dispose();
		} catch (Exception e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Asks for a vendor ID: a null answer ends quietly, an empty one shows an input-required
	 * message.
	 */
	private void addPO() {
		final AddressBrowserPickPane txtVendorId = new AddressBrowserPickPane(Constant.CVAddressType.VENDOR);
		final String vendorId = CommonUI.getInputText(txtVendorId, this, PurchasingUtil.getString("UWPurchaseOrderOverviewPane.VendorID"));
		if (vendorId == null)
			return;
		if (vendorId != null && vendorId.isEmpty()) {
			CommonUI.showInputRequied(PurchaseOrderAddFromMPNPane.this, PurchasingUtil.getString("UWPurchaseOrderOverviewPane.VendorID"));
			return;
		}

		new AbstractDetailThread(this) {
			@Override
			public Object queryFromServer() throws ServerActionException {
				// Runs on the detail thread; the PO is created only when the vendor address
				// exists, and the new PO number is used to open the order after this pane closes
				// and the main UI is switched.
				boolean exist = CVAddressActionManager.isAddressExistent(PurchaseOrderAddFromMPNPane.this, txtVendorId.getTextField(), Constant.CVAddressType.VENDOR);
				if (exist) {
					String poNumber = PurchaseOrderAddFromMPNPane.this.manager.addPurchaseOrderByMPNPart(vendorId);
					PurchaseOrderAddFromMPNPane.this.dispose();
					PosUtil.switchMainUI();
					PurchaseOrderActionManager.showPurchaseOrder(PurchaseOrderAddFromMPNPane.this, poNumber);
					return poNumber;
				}
				return null;
			}

			// Nothing happens after the query; all follow-up work is done inside queryFromServer.
			@Override
			public void actionPerformed(Object vo) throws Exception {
			}
		}.execute();

	}

	/**
	 * Copies each row's client properties under these keys into one map per row and sends the
	 * whole list to saveMPNPart, then reopens the rows from the server in import mode.
	 */
	private void saveData() {
		String[] keys = new String[] { "ii", "mpn", "mpn_des", "pn", "pa", "ed", "mpn_cost", "avg_cost", "mpn_price", "list_price", "orignal_part", "orignal_list_price","bb2_pn", deleted, "upc"};
		Iterator<BB2Node> it = this.table.getDataBox().getAllElementsReverse().iterator();
		ArrayList<Map> datas = new ArrayList<Map>();
		boolean ignoreEmptyPart = false;
		while (it.hasNext()) {
			BB2Node node = it.next();
			// The map joins the list before any check, so every row, deleted or without a part, is
			// sent; the checks below only decide whether to prompt or to abort.
			Map map = new HashMap();
			datas.add(map);
			for (String key : keys) {
				map.put(key, node.getClientProperty(key));
			}
			String pn = (String) map.get("pn");
			String pa = (String) map.get("pa");
			String mpn = (String) map.get("mpn");
			Boolean deleted = (Boolean) map.get(PurchaseOrderAddFromMPNPane.deleted);
			if (deleted != null && deleted) {
				continue;
			}
			// A row counts as having no part when pn or pa is null or empty.
			if (pn == null || pn.isEmpty() || pa == null || pa.isEmpty()) {
				if (ignoreEmptyPart) {
					continue;
				}
				// Reply 1 moves on to the next row; reply 2 also moves on and suppresses the
				// prompt for every later row without a part; any other reply abandons the save
				// before anything is sent.
				int option = CommonUI.showYesNoAllConfirm(this, CompanySettingsUtil.getString("PurchaseOrderAddFromMPNPane.PartNumberIsEmpty", mpn));
				if (option == 1) {
					continue;
				} else if (option != 2) {
					return;
				}
				ignoreEmptyPart = true;
			}
		}
		try {
			this.manager.saveMPNPart(datas);
			PurchaseOrderAddFromMPNPane ui = new PurchaseOrderAddFromMPNPane(false);
			ui.setVO(manager.findAllMPNParts());
			ui.setVisible();
			this.dispose();
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Overwrites list_price with mpn_price on every row, whether or not it already has a part.
	 */
	private void copyListPrice() {
		Iterator<Element> it = table.getDataBox().getAllElementsReverse().iterator();
		while (it.hasNext()) {
			Element node = it.next();
			node.putClientProperty("list_price", node.getClientProperty("mpn_price"));
		}

	}

	/**
	 * Overwrites ed with mpn_des on every row.
	 */
	private void copyDescription() {
		Iterator<Element> it = table.getDataBox().getAllElementsReverse().iterator();
		while (it.hasNext()) {
			Element node = it.next();
			node.putClientProperty("ed", node.getClientProperty("mpn_des"));
		}

	}

	/**
	 * Fills only rows whose pn is null or blank after trimming, taking pn, ed and list_price from
	 * the row's mpn, mpn_des and mpn_price.
	 */
	private void copyPart() {
		Iterator<Element> it = table.getDataBox().getAllElementsReverse().iterator();
		while (it.hasNext()) {
			Element node = it.next();
			String pn = (String) node.getClientProperty("pn");
			if (pn != null) {
				pn = pn.trim();
			}
			if (pn == null || pn.isEmpty()) {
				node.putClientProperty("ed", node.getClientProperty("mpn_des"));
				node.putClientProperty("list_price", node.getClientProperty("mpn_price"));
				// pn is written last; in validate mode the property listener can then run
				// setPartData, which replaces ed and list_price with the part's own values when
				// the server knows a part with that number and type.
				node.putClientProperty("pn", node.getClientProperty("mpn"));
			}
		}
	}

	/**
	 * Flags the selection model's last element as deleted after confirmation, then updates the
	 * table so the visible filter can hide it.
	 */
	private void delete() {
		if (this.table.getSelectedRowCount() > 0) {
			boolean option = CommonUI.showYesNoConfirm(this, CompanySettingsUtil.getString("CompanyHomepageUpdatePane.Areyousuretodeleteselecteditem"));
			if (option) {
				BB2Node node = (BB2Node) this.table.getDataBox().getSelectionModel().lastElement();
				node.putClientProperty(deleted, true);
				this.table.updateUI();
			}

		}
	}

	/**
	 * Loads row maps into the table; putNodeMapUserObject records orignal_part and
	 * orignal_list_price for each row as it is installed.
	 */
	public void setVO(Collection<Map> datas) {
		this.table.installTableData(datas);
	}

	public HyperElementTable getTable() {
		return table;
	}

	public void handleTabKey(KeyEvent e) {
	}

	public void handleShiftTabKey(KeyEvent e) {
	}

	/**
	 * Button renderer that shows a fixed label.
	 */
	public static class CopyRenderer extends ButtonRenderer {
		public CopyRenderer(String buttonText) {
			this.setText(buttonText);
		}
	}

	/**
	 * Button cell editor that copies one client property of its row to another when pressed.
	 */
	public static class CopyEditor extends ButtonEditor {
		String sourceKey = "";
		String targetKey = "";

		HyperElementTable table = null;

		public CopyEditor(String sourceKey, String targetKey, String buttonText) {
			this.sourceKey = sourceKey;
			this.targetKey = targetKey;
			this.button.setText(buttonText);
		}

		public void cancelPerformed() {
		}

		/**
		 * With an empty or null target key the source value becomes the editor's own value, so the
		 * edited cell takes it; otherwise the value is written to the target property and the cell
		 * value is left alone.
		 */
		public void editPerformed() {
			BB2Node node = (BB2Node) table.getElementByRowIndex(row);
			Object value = node.getClientProperty(sourceKey);
			if (this.targetKey == null || targetKey.isEmpty()) {
				this.value = value;
			} else {
				node.putClientProperty(targetKey, value);
			}
		}

		public void okPerformed() {
		}

		/**
		 * Keeps the first HyperElementTable it edits in, because editPerformed needs it to find
		 * the row's node.
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (this.table == null) {
				if (table instanceof HyperElementTable) {
					this.table = (HyperElementTable) table;
				}
			}

			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	/**
	 * Builds the table. In validate mode the copy columns sit just left of the cell they fill,
	 * because CopyToButtonRenderer copies from the column on its left to the column on its right.
	 */
	private HyperElementTable initTable(final boolean validateData) {
		final HyperElementTable table = new HyperElementTable() {
			{
				this.addMouseListener(new MouseAdapter() {

					public void mouseReleased(MouseEvent e) {
						// Records which row the popup menu was opened on, since the Refresh action
						// runs later and no longer knows the mouse position.
						if (e.isPopupTrigger()) {
							lastRow = rowAtPoint(new Point(e.getX(), e.getY()));
							int col = columnAtPoint(new Point(e.getX(), e.getY()));
							if (col == -1) {
								lastRow = -1;
							}
						}
					}

				});
			}

			// The pn column in validate mode: rows without an original part are always editable,
			// and rows with one are editable only while the lock checkbox is cleared. Every other
			// cell, and every cell in import mode, falls back to the default rule.
			public boolean isCellEditable(int row, int column) {
				if (this.getColumnByName("pn") == this.getColumnByIndex(column)) {
					if (validateData) {
						Element node = this.getElementByRowIndex(row);
						String originalPart = (String) node.getClientProperty("orignal_part");
						if (originalPart == null || originalPart.isEmpty()) {
							return true;
						}
						return !cbPartEditable.isSelected();
					}
				}
				return super.isCellEditable(row, column);
			}

			// Sends every installed value through the map path so the original part and price are
			// recorded for each row.
			protected void putNodeUserObject(BB2Node element, Object vo) {
				putNodeMapUserObject(element, vo);
			};

			protected void putNodeMapUserObject(BB2Node element, Object vo) {
				super.putNodeMapUserObject(element, vo);
				Map map = (Map) vo;
				// Keeps the values as they arrived; later edits to bb2_pn and list_price do not
				// change orignal_part or orignal_list_price, and isCellEditable reads
				// orignal_part.
				element.putClientProperty("orignal_part", map.get("bb2_pn"));
				element.putClientProperty("orignal_list_price", map.get("list_price"));

			};

			// Marks avg_cost, list_price and ed in red when they differ from the row's mpn_cost,
			// mpn_price and mpn_des and the row has a bb2_pn. BigDecimal.compareTo ignores scale,
			// so 2.5 and 2.50 count as equal.
			public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
				Component component = super.prepareRenderer(renderer, row, col);
				Color backGroud = component.getBackground();
				Element node = this.getElementByRowIndex(row);
				String bb2_pn = (String) node.getClientProperty("bb2_pn");
				if (this.getColumnByName("avg_cost") == this.getColumnByIndex(col)) {

					BigDecimal mpn_cost = (BigDecimal) node.getClientProperty("mpn_cost");
					BigDecimal avg_cost = (BigDecimal) node.getClientProperty("avg_cost");
					if (mpn_cost != null && avg_cost != null && mpn_cost.compareTo(avg_cost) != 0 && BB2Util.isNotEmptyString(bb2_pn)) {
						component.setBackground(Color.red);
					} else {
						// Puts back the background read before the check, because one renderer
						// component is reused for many cells and would otherwise keep the red.
						component.setBackground(backGroud);
					}

				}

				if (this.getColumnByName("list_price") == this.getColumnByIndex(col)) {

					BigDecimal mpn_price = (BigDecimal) node.getClientProperty("mpn_price");
					BigDecimal list_price = (BigDecimal) node.getClientProperty("list_price");
					if (mpn_price != null && list_price != null && mpn_price.compareTo(list_price) != 0 && BB2Util.isNotEmptyString(bb2_pn)) {
						component.setBackground(Color.red);
					} else {
						component.setBackground(backGroud);
					}

				}

				if (this.getColumnByName("ed") == this.getColumnByIndex(col)) {

					String mpnDes = (String) node.getClientProperty("mpn_des");
					String ed = (String) node.getClientProperty("ed");
					if (mpnDes.equals(ed) == false && BB2Util.isNotEmptyString(bb2_pn)) {
						component.setBackground(Color.red);
					} else {
						component.setBackground(backGroud);
					}

				}

				return component;
			}

			// Only validate mode has a popup. Its Refresh item reloads server data for the row
			// under the last right-click.
			public JPopupMenu getPopupMenu() {
				if (validateData) {
					PurchaseOrderAddFromMPNPane.this.menu.removeAll();
					JMenuItem item = new JMenuItem(BB2Translator.getString("RefreshButton.Refresh"));
					item.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							BB2Node node = (BB2Node) getElementByRowIndex(lastRow);
							// lastRow is -1 after a click outside the columns, and then no node is
							// found.
							if(node!=null){
								setPartData(node);
							}
						}
					});
					PurchaseOrderAddFromMPNPane.this.menu.add(item);
					return PurchaseOrderAddFromMPNPane.this.menu;
				}
				return null;
			}

		};
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		ElementAttribute attribute = null;
		attributes.add(HyperElementTable.createClientProperty("upc", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.UPC"), false, new CenteredRenderer()));

		attributes.add(HyperElementTable.createClientProperty("mpn", EngineeringUtil.getString("PartManufacturerTable.Column.Mfr_PartNumber"), false, new CenteredRenderer()));

		if (validateData) {
			attribute = HyperElementTable.createClientProperty("copy_pn", GeneralUtil.getString("ClientUtil.Copy"), false);
			// Given the attribute order below, 5,7 and 11,13 join mpn_des to ed and mpn_price to
			// list_price. So this button copies mpn to pn and also fills the description and list
			// price, in the format CopyToButtonRenderer(String) parses.
			attribute.setRendererClass(CopyToButtonRenderer.class.getName() + "@5,7;11,13");
			attributes.add(attribute);
		}

		attribute = HyperElementTable.createClientProperty("pn", EngineeringUtil.getString("UWBomItemTablePane.PartNumber"), false, new CenteredRenderer());
		attribute.setEditorClass(PartNumberEditor.class.getName() + "@" + "pa|false");
		attributes.add(attribute);

		attributes.add(HyperElementTable.createClientProperty("pa", EngineeringUtil.getString("PartBasicInfo.PartType"), false, new CenteredRenderer()));

		attributes.add(HyperElementTable.createClientProperty("mpn_des", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.MPNDescription"), false, true));
		if (validateData) {
			attributes.add(HyperElementTable.createClientProperty("copy_des", GeneralUtil.getString("ClientUtil.Copy"), false, new CopyToButtonRenderer()));
		}

		attributes.add(HyperElementTable.createClientProperty("ed", EngineeringUtil.getString("PartWithManufacturerInfoResult.Description"), false, true));

		// Quantity, cost and price columns use the plain factory overload, with no custom renderer
		// or editability flag set here.
		attributes.add(HyperElementTable.createClientProperty("qty", CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Quantity")));

		attributes.add(HyperElementTable.createClientProperty("mpn_cost", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.MPNCost")));

		attributes.add(HyperElementTable.createClientProperty("avg_cost", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.PartAvgCost")));

		attributes.add(HyperElementTable.createClientProperty("mpn_price", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.MPNPrice")));

		if (validateData) {
			attributes.add(HyperElementTable.createClientProperty("copy_price", GeneralUtil.getString("ClientUtil.Copy"), false, new CopyToButtonRenderer()));
		}
		attribute = HyperElementTable.createClientProperty("list_price", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.PartListPrice"));
		attributes.add(attribute);
		// Registers the columns in the order listed; CopyToButtonRenderer works on column
		// positions, so changing this order changes which cells it reads and writes.
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		table.setEditable(true);
		return table;
	}

	/**
	 * Renders a copy column as a forward-arrow link and, when clicked, copies the focused row's
	 * value from the column on its left to the column on its right. Optional extra from,to column
	 * pairs are copied as well.
	 */
	public static class CopyToButtonRenderer extends CenteredHyperRenderer implements ActionRenderer {

		private HyperElementTable table;
		/**
		 * Semicolon-separated from,to column indexes. The default empty string splits into one
		 * item with a single part, so no extra pair is copied.
		 */
		private String copyOtherColumns = "";

		public CopyToButtonRenderer() {

		}

		public CopyToButtonRenderer(String copyOtherColumns) {
			this.copyOtherColumns = copyOtherColumns;

		}

		/**
		 * Does nothing until getTableCellRendererComponent has stored the table, which happens the
		 * first time the renderer draws a cell.
		 */
		@Override
		public void actionPerformed(Component parent, Object value) {
			if (this.table != null) {
				int row = this.table.getFocusRow();
				int column = this.table.getFocusColumn();
				// The focused cell is the copy button itself, so for focus column 2 this copies
				// column 1 into column 3.
				this.table.setValueAt(this.table.getValueAt(row, column - 1), row, column + 1);

				if (copyOtherColumns != null) {
					String[] texts = copyOtherColumns.split(";");
					for (String text : texts) {
						String[] columns = text.split(",");
						// Items that are not exactly two parts, or whose parts are not integers,
						// are skipped quietly.
						if (columns.length == 2) {
							String from = columns[0];
							String to = columns[1];
							if (ClientUtil.isInteger(from, false) && ClientUtil.isInteger(to, false)) {
								int fromColumn = Integer.parseInt(from);
								int toColumn = Integer.parseInt(to);
								this.table.setValueAt(this.table.getValueAt(row, fromColumn), row, toColumn);
							}
						}
					}
				}

			}
		};

		/**
		 * Hides the arrow when the target is the pn cell and that cell is locked, which ties the
		 * button to the lock checkbox and to isCellEditable.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (table instanceof HyperElementTable) {
				if (this.table == null) {
					this.table = (HyperElementTable) table;
				}
			}

			if (table != null) {
				if (this.table.getColumnByName("pn") == this.table.getColumnByIndex(column + 1)) {
					if (table.isCellEditable(row, (column + 1))) {
						setIcon(IconStore.FORWARD_ICON);
					} else {
						setIcon(null);
					}
				} else {
					setIcon(IconStore.FORWARD_ICON);
				}

			}
			setText("");
			setToolTipText("copy");
			return this;
		}

		/**
		 * The link is live only when the cell it would write to can be edited; targets other than
		 * pn always accept the copy.
		 */
		@Override
		public boolean isHyperLinkable(JTable table, int row, int column) {
			if (this.table.getColumnByName("pn") == this.table.getColumnByIndex(column + 1)) {
				return table.isCellEditable(row, (column + 1));
			}
			return true;
		}

	}

}
