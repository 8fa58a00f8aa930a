/*
 * Builds an invoiced order from a customer id (prefilled from PosUtil.getPosVO) and a table of
 * RunningAccountOrderItemVO lines, each wrapped in a BB2Node. Entering a part calls addPart. Any
 * quantity change, whether typed in a cell or added by addPart, fires the data box listener, which
 * recomputes tempOnhand as realTimeOnhand minus quantity. makeOrder commits any pending edit,
 * checks for negative on-hand, totals the lines, sends the order to the server and clears the
 * table on success.
 */
package pos.report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import bb.common.Constant;
import bb.common.RunningAccountOrderItemResult;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2BigDecimalEditor;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import calralia.ElementAttribute;
import pos.PosUtil;

/**
 * Makes an invoiced order of parts for a customer: parts are entered ("number,type" and Enter),
 * their quantities edited; before the order is made, parts whose on-hand would go negative are
 * shown in NegativeOnhandDialog, and the order is made only when the user confirms there.
 */
public class PosReportUIMakeOrderUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	/**
	 * "okWithoutClose" keeps the window open after an order, so the next order can start on the
	 * cleared table.
	 */
	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("okWithoutClose,close");
	private final HyperElementTable table = new HyperElementTable();
	private final JTextField txtCustomer = new JTextField(12);
	private final JTextField txtPart = new JTextField(16);

	public PosReportUIMakeOrderUI() {
		setTitle(CompanySettingsUtil.getString("PosReportUIMakeOrderUI.Title"));
		setLayout(new BorderLayout());
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("partNumber", "SelectPartDialog.PartNumber"));
		attributes.add(column("partType", "SelectPartDialog.PartType"));
		attributes.add(column("desc", "NegativeOnhandDialog.Description"));
		ElementAttribute qty = HyperElementTable.createClientProperty("bb2.quantity",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Quantity"), true, new NumberRenderer());
		qty.setEditorClass(BB2BigDecimalEditor.class.getName() + "@true");
		attributes.add(qty);
		attributes.add(HyperElementTable.createClientProperty("bb2.realTimeOnhand",
				CompanySettingsUtil.getString("NegativeOnhandDialog.RealTimeOnhand"), false, new NumberRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.tempOnhand",
				CompanySettingsUtil.getString("NegativeOnhandDialog.TempOnhand"), false, new NumberRenderer()));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		// Only the quantity column was created as editable, so it is the only one the user can
		// change.
		table.setEditable(true);
		table.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Matches the "bb2.quantity" property. addPart's putClientProperty for a repeated
				// part also comes through here.
				if (evt.getPropertyName().endsWith("quantity"))
					updateTempOnhand((RunningAccountOrderItemVO) ((BB2Node) evt.getSource()).getUserObject());
			}
		});
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.CustomerId")));
		north.add(txtCustomer);
		north.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.Part")));
		north.add(txtPart);
		txtCustomer.setText(PosUtil.getPosVO().getCustomerID());
		txtPart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPart(txtPart.getText());
				// Clearing the field after each entry lets the next part be typed or scanned
				// straight away.
				txtPart.setText("");
			}
		});
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(north, BorderLayout.NORTH);
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getOkButton().setText(CompanySettingsUtil.getString("PosReportUIMakeOrderUI.MakeOrder"));
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				makeOrder();
			}
		});
		ClientUtil.setupWindow(this);
	}

	private static ElementAttribute column(String property, String key) {
		return HyperElementTable.createClientProperty("bb2." + property, CompanySettingsUtil.getString(key), false,
				new LeftRenderer());
	}

	/** Adds a line of the part ("number,type"), priced for the customer; a part listed gets one more. */
	public void addPart(String text) {
		// Null or blank input is ignored.
		if (text == null || text.trim().isEmpty())
			return;
		// The input is upper-cased before parsing, so lower-case input finds the same part.
		bb.common.PartPK pk = ClientUtil.getPartPKByPartString(text.toUpperCase());
		// A line with the same part number and type gets its quantity raised by one, for example 2
		// to 3, without a server call; the listener above then updates tempOnhand.
		for (int row = 0; row < table.getRowCount(); row++) {
			calralia.Element node = table.getElementByRowIndex(row);
			RunningAccountOrderItemVO item = (RunningAccountOrderItemVO) node.getUserObject();
			if (item.getPartNumber().equals(pk.getPartNumber()) && item.getPartType().equals(pk.getPartType())) {
				node.putClientProperty("bb2.quantity", item.getQuantity().add(BigDecimal.ONE));
				return;
			}
		}
		try {
			RunningAccountOrderItemVO item = CompanySettingServerActionManager.getInstance()
					.getRunningAccountOrderItemByPartPK(pk, txtCustomer.getText().trim(), "");
			// A null item means the server found no such part for this customer.
			if (item == null) {
				CommonUI.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.NoExistPart"));
				return;
			}
			// New lines start at quantity 1, so a part with 5 on hand shows 4 as tempOnhand.
			item.setQuantity(BigDecimal.ONE);
			updateTempOnhand(item);
			BB2Node node = new BB2Node();
			node.setUserObject(item);
			table.getDataBox().addElement(node);
		} catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	private void updateTempOnhand(RunningAccountOrderItemVO item) {
		BigDecimal onhand = item.getRealTimeOnhand() == null ? BigDecimal.ZERO : item.getRealTimeOnhand();
		// unitQty is kept equal to quantity. A null on-hand or quantity counts as zero, so a null
		// on-hand with quantity 3 gives -3.
		item.setUnitQty(item.getQuantity());
		item.setTempOnhand(onhand.subtract(item.getQuantity() == null ? BigDecimal.ZERO : item.getQuantity()));
		table.repaint();
	}

	/** The lines whose on-hand would go below zero. */
	public List<RunningAccountOrderItemResult> getNegativeOnhand() {
		List<RunningAccountOrderItemResult> list = new ArrayList<RunningAccountOrderItemResult>();
		for (Object o : table.getAllObjectToList()) {
			RunningAccountOrderItemVO item = (RunningAccountOrderItemVO) o;
			// Lines with a null tempOnhand are skipped, and zero does not count as negative.
			if (item.getTempOnhand() != null && item.getTempOnhand().signum() < 0) {
				RunningAccountOrderItemResult result = new RunningAccountOrderItemResult();
				result.setPartNumber(item.getPartNumber());
				result.setPartType(item.getPartType());
				result.setDesc(item.getDesc());
				result.setRealTimeOnhand(item.getRealTimeOnhand());
				result.setTempOnhand(item.getTempOnhand());
				list.add(result);
			}
		}
		return list;
	}

	/**
	 * Confirms negative on-hand (the dialog raises the stock on YES), then makes the order on
	 * invoice and tells its invoice number.
	 */
	@SuppressWarnings("unchecked")
	public void makeOrder() {
		// Commits a cell still being edited so the typed quantity counts; if the editor rejects
		// the value, nothing is made.
		if (table.isEditing() && !table.getCellEditor().stopCellEditing())
			return;
		List<RunningAccountOrderItemVO> items = table.getAllObjectToList();
		if (items.isEmpty())
			return;
		List<RunningAccountOrderItemResult> negative = getNegativeOnhand();
		if (!negative.isEmpty()) {
			NegativeOnhandDialog dialog = new NegativeOnhandDialog(this);
			dialog.setVO(negative);
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			// The order goes on only when the dialog reports getAdjustInventory as true; otherwise
			// the lines stay for editing.
			if (!dialog.getAdjustInventory())
				return;
		}
		RunningAccountOrderVO vo = new RunningAccountOrderVO();
		vo.setCustomerId(txtCustomer.getText().trim());
		// The customer id is also used as bill-to and ship-to.
		vo.setBillTo(vo.getCustomerId());
		vo.setShipTo(vo.getCustomerId());
		vo.setPayableMethod(Constant.PayableMethod.INVOICE);
		BigDecimal total = BigDecimal.ZERO;
		for (RunningAccountOrderItemVO item : items) {
			// The line amount is quantity times price, rounded half-up to two decimals; for
			// example, 3 × 1.235 = 3.705 becomes 3.71.
			BigDecimal net = item.getQuantity().multiply(item.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
			item.setSubTotal(net);
			item.setNetTotal(net);
			item.setTaxTotal(net);
			total = total.add(net);
		}
		// The order totals are sums of the rounded line amounts, for example 3.71 + 2.00 = 5.71,
		// and the same sum becomes the accounts receivable.
		vo.setSubTotal(total);
		vo.setNetTotal(total);
		vo.setTaxTotal(total);
		vo.setAccountsReceivable(total);
		vo.setRunningAccountOrderItems(new HashSet<RunningAccountOrderItemVO>(items));
		try {
			// The server returns the invoice number shown in the message. The table is cleared
			// only on success, so a failed order can be sent again as it is.
			String invoice = CompanySettingServerActionManager.getInstance().makeAllActionForReceiptFromAdding(vo);
			CommonUI.showMessage(this, CompanySettingsUtil.getString("PosReportUIMakeOrderUI.OrderMade", invoice));
			table.getDataBox().clear();
		} catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	public HyperElementTable getTable() {
		return table;
	}
}
