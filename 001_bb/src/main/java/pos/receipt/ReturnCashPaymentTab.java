package pos.receipt;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JLabel;

import bb.common.Constant;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.TableLayoutEx;

/**
 * Cash paid back for a return: the amount paid out starts at the return's total, and what is
 * paid out may not be less than it.
 */
public class ReturnCashPaymentTab extends AbstractPaymentTab {
	private static final long serialVersionUID = 1L;

	public ReturnCashPaymentTab(AbstractReceiptUI parent) {
		super(parent);
		setLayout(new TableLayoutEx(new double[] { -2.0, -1.0, -2.0, -1.0 }, new double[] { -1.0, -1.0 }, 0, 0));
		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.AR")), "0,0");
		add(getTotalTextField(), "1,0");
		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.RealReceivable")), "2,0");
		add(getRealReceivable(), "3,0");
		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.Change")), "0,1");
		add(getChange(), "1,1");
		txtRealReceivable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter in the paid-out field checks out.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					checkout();
			}
		});
	}

	/** The total to pay back, which is also what is paid out until it is changed. */
	public void setTotal(BigDecimal total) {
		super.setTotal(total);
		// The paid-out amount is rounded half up to cents. Example: 12.345 becomes 12.35.
		setTender(total.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	public boolean beforeLeaveCheckData() {
		// Leaving the tab requires both the base checks and the paid-out and change check.
		return super.beforeLeaveCheckData() && checkRealReceivedAndChange();
	}

	public void beforeAddReceipt(RunningAccountOrderVO raVO) {
		super.beforeAddReceipt(raVO);
		// Both amounts are read back from the fields to two decimals.
		raVO.setRealReceivable(ClientUtil.getStringBigDeciaml(getRealReceivable().getText(), 2));
		raVO.setChangeNote(ClientUtil.getStringBigDeciaml(getChange().getText(), 2));
	}

	public String getPaymentMethod() {
		return Constant.PayableMethod.CASH;
	}
}
