/*
 * Builds the cash-return window on the shared receipt screen. The constructor caches the info and
 * function panes and, once the window is shown, focuses the receipt field if the table has no
 * rows. addRunningAccountOrder validates the print settings and the checked rows, then lets both
 * panes fill a new order. It attaches currency, exchange, the return flag and the checked rows,
 * and sends the order either through the invoice path or as a return order tied to the earlier
 * receipt's number. returnSet is shared state: checkReturnQuantity fills it, getTableSet hands it
 * to the order, and clearData resets it with every map and pane after a save.
 */
package pos.receipt;

import bb.common.Constant;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;

import pos.PosUtil;
import pos.report.CashRegisterTable;
import pos.report.PosPrintTemplateActionManage;

import calralia.Element;

public class PosReturnUI extends AbstractReceiptUI {

	private AbstractGeneralInfoPane generalInfoPane;

	private AbstractFunctionPane functionPane;

	/**
	 * Rows picked for the current return. checkReturnQuantity refills it at each save, and
	 * getTableSet returns it.
	 */
	private HashSet<RunningAccountOrderItemVO> returnSet = new HashSet<RunningAccountOrderItemVO>();

	public PosReturnUI() {
		generalInfoPane = getGeneralInfoPane();
		functionPane = getFunctionPane();
		this.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				// when the table is empty, move the focus to the receipt field shortly after the window is shown
				new Thread(){
					@Override
					public void run() {
						try {
							// Waits 200 ms after the show event before checking the table. An
							// interrupt is reported to the user and skips the focus step.
							Thread.sleep(200);
							if(table.getDataBox().getAllElements().size()<=0){
								generalInfoPane.getReceipt().requestFocus();
							}
						} catch (InterruptedException e) {
							ClientUtil.showException(e);
						}
					}
				}.start();
			}
		});
	}

	protected void addRunningAccountOrder() {
		// checkReturnQuantity also fills returnSet, which getTableSet reads a few lines down, so
		// both checks must pass before any order object is built.
		if (!checkPrintInfo()||!checkReturnQuantity())
			return;

		RunningAccountOrderVO raVO = new RunningAccountOrderVO();
		// A false result from the function pane stops the save before anything is sent.
		if (!functionPane.beforeAddReceipt(raVO, customerVO))
			return;

		generalInfoPane.beforeAddReceipt(raVO);
		raVO.setCurrency(currency);
		raVO.setExchange(exchange);
		raVO.setCheckReturn(isReturn());
		raVO.setRunningAccountOrderItems(getTableSet());
		try {
			generalInfoPane.getCustomerId().getText();
			// Invoice payments go through addRunningAccountOrderByInvoice. Every other method
			// sends a return order and keeps the order the server returns. It passes the earlier
			// receipt's number, or an empty string when no earlier receipt is loaded.
			if(Constant.PayableMethod.INVOICE.equalsIgnoreCase(functionPane.getCheckoutPane().getSelectPayment()))
				addRunningAccountOrderByInvoice(raVO);
			else
				raVO = CompanySettingServerActionManager.getInstance().addReturnOrder(raVO, originalVO == null?"":originalVO.getRunningAccountOrderNumber());
			
			// A ticket is printed only for non-invoice payments with a print quantity above zero,
			// using the POS return template.
			if(!Constant.PayableMethod.INVOICE.equalsIgnoreCase(functionPane.getCheckoutPane().getSelectPayment()) && functionPane.getDataInfoPane().getPrintQuantity() > 0){
				printTicket(PosPrintTemplateActionManage.getPrintTemplate(PosUtil.getPosVO().getReturnTemplateID()), raVO);
			}
			isSave = true;
			clearData();

		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}

	}

	/**
	 * Only the general info pane's check decides whether checkout may go ahead in this window.
	 */
	@Override
	protected boolean beforeCheckout() {
		if (!generalInfoPane.beforeCheckout())
			return false;

		return true;
	}

	public void clearData() {
		super.clearData();
		initData();
		generalInfoPane.clearData();
		table.getDataBox().clear();
		functionPane.clearData();
		itemMap.clear();
		tableMap.clear();
		canReturnQuanlityMap.clear();
		canReturnQuanlityForNaMap.clear();
		// returnSet and the earlier receipt must be emptied here. Otherwise rows checked for an
		// earlier return, or its receipt number, would be sent again with the next one.
		returnSet.clear();
		originalVO = null;
		isSave = false;
		// Focus is set last, after every field, map and pane has been emptied.
		generalInfoPane.setFocusAfterClear();
	}

	protected String getUITitle() {
		return CompanySettingsUtil.getString("PosButtonPane.CashReturn");
	}

	/**
	 * Adds every checked row to returnSet. A null or zero sales price is replaced by the list
	 * price first. The set is emptied first, so it holds only the rows checked at this call.
	 */
	private boolean checkReturnQuantity() {
		returnSet.clear();
		Iterator it = table.getDataBox().iterator();
		while (it.hasNext()) {
			Element element = (Element) (it.next());
			// Only rows whose checkedItem client property is exactly Boolean.TRUE are taken; a row
			// without the property counts as unchecked.
			if (Boolean.TRUE.equals(element.getClientProperty("checkedItem"))) {
				RunningAccountOrderItemVO itemVo = (RunningAccountOrderItemVO) element.getUserObject();
				// compareTo ignores scale, so a sales price of 0.00 also counts as zero. With a
				// list price of 12.50, that row then carries 12.50.
				if (itemVo.getSalesPrice() == null || itemVo.getSalesPrice().compareTo(BigDecimal.ZERO) == 0) {
					itemVo.setSalesPrice(itemVo.getPrice());
				}
				returnSet.add(itemVo);
			}
		}
		// With no checked row the user is asked to choose items, and the save stops.
		if (returnSet == null || returnSet.isEmpty()) {
			ClientUtil.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.chooseReturnItem"));
			return false;
		} else
			return true;

	}

	@Override
	protected HashSet getTableSet() {
		return returnSet;
	}

	@Override
	protected AbstractFunctionPane createFunctionPane() {
		return new AbstractFunctionPane(this);
	}

	@Override
	protected AbstractGeneralInfoPane createGeneralInfoPane() {
		return new ReturnGeneralInfoPane(this);
	}

	@Override
	protected CashRegisterTable createTable() {
		return new CashRegisterTable(this);
	}

	@Override
	public boolean isReturn() {
		return true;
	}
}
