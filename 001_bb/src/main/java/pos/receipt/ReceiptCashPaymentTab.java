/*
 * Cash payment tab of the checkout pane, laying out amount due, amount received and change, plus
 * an optional signature pad. Pressing Enter in the received field opens signing when the pad is
 * shown and still empty, and otherwise runs checkout. beforeLeaveCheckData validates the amounts
 * and, if the pad is shown but unsigned, asks whether to sign. beforeAddReceipt then copies the
 * received and change amounts and any signature image into the order.
 */
package pos.receipt;

import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.TableLayoutEx;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ReceiptCashPaymentTab extends AbstractPaymentTab
	{
	private SigPane sigPane = null;

	private ImageIcon signature = null;

	private TableLayoutEx layout = new TableLayoutEx(new double[] { -2.0, -1.0, -2.0, -1.0 }, new double[] { -1.0, -1.0 }, 0, 0);

	public ReceiptCashPaymentTab(AbstractReceiptUI parent)
		{
		super(parent);
		// The pad gets the received-amount field inherited from the superclass; init then places
		// it beside the amounts.
		sigPane = new SigPane(txtRealReceivable, this);
		init();
		}

	private void init()
		{
		setLayout(layout);
		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.AR")), "0,0");
		add(getTotalTextField(), "1,0");
		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.RealReceivable")), "2,0");
		add(getRealReceivable(), "3,0");

		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.Change")), "0,1");
		add(getChange(), "1,1");

		add(sigPane, "2,1,3,1");

		txtRealReceivable.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
					{
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
						{
						if (sigPane.isVisible() && sigPane.getImageIcon() == null)
							sigPane.getBtnImage().doClick();
						else
							checkout();
						}
					}
			});

		}

	public boolean beforeLeaveCheckData()
		{
		if (!super.beforeLeaveCheckData())
			return false;
		if (!checkRealReceivedAndChange())
			return false;

		if (sigPane.isVisible())
			{
			signature = sigPane.getImageIcon();
			// Answer 0 is Yes. Yes opens signing and returns false so the tab is not left, while
			// No goes on without a signature.
			if (signature == null && 0 == JOptionPane.showConfirmDialog(parent, CompanySettingsUtil.getString("AbstractPaymentTab.SureToSign"), CompanySettingsUtil.getString("CashRegisterCheckOutPane.Checkout"), JOptionPane.YES_NO_OPTION))
				{
				sigPane.getBtnImage().doClick();
				return false;
				}
			}
		return true;
		}

	public void beforeAddReceipt(RunningAccountOrderVO raVO)
		{
		super.beforeAddReceipt(raVO);
		raVO.setRealReceivable(ClientUtil.getStringBigDeciaml(getRealReceivable().getText(), 2));
		raVO.setChangeNote(ClientUtil.getStringBigDeciaml(getChange().getText(), 2));
		// A signature is stored only when the pad holds an image, converted to a byte array.
		if (sigPane.getImageIcon() != null)
			raVO.setElecSignature(BB2Util.getByteArrayFromImageIcon(sigPane.getImageIcon()));
		}

	public void clearData()
		{
		super.clearData();
		// Resetting the canvas drops the last signature, so the next sale starts unsigned.
		sigPane.resetCanvas();
		}

	public String getPaymentMethod()
		{
		return Constant.PayableMethod.CASH;
		}

	/**
	 * Reached through the checkout pane, which looks for this tab among its children.
	 */
	public void showSignPaneOnCashPaymentTab(boolean show){
		sigPane.setVisible(show);
	}
	}
