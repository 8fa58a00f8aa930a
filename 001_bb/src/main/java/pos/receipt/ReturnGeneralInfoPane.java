/*
 * Lays out the return header as one row of three label/field pairs: receipt number, customer and
 * part. When a receipt is saved, it stamps the order with the cashier, the current time, the
 * customer and the company's ship-to and bill-to ids.
 */
package pos.receipt;

import bb.common.CompanyVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.TableLayoutEx;

import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import pos.PosUtil;

/**
 * This is General Info for returns
 * 
 * 
 */
public class ReturnGeneralInfoPane extends AbstractGeneralInfoPane {
	// -2.0 = preferred size, -1.0 = fill
	private TableLayoutEx tlReturn = new TableLayoutEx(new double[] {
			-2.0, -1.0, 
			-2.0, -1.0,
			-2.0, -1.0 },
			new double[] { -2.0 }, 5, 5);
	
	public ReturnGeneralInfoPane(AbstractReceiptUI parent) {
		super(parent);
		init();
	}
	
	private void init() {
		setLayout(tlReturn);
		
		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.RunningAccountOrderNumber")), "0,0");
		add(txtReceipt, "1,0");
		
		// The customer field spans columns 2 and 3 and has no label of its own.
		add(txtCustomerId, "2,0,3,0");
		
		add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.Part")), "4,0");
		add(txtPart, "5,0");
		
		// Button sizing is deferred to a later run on the event thread, after the constructor has
		// returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setButtonSize(txtPart.getButton());
				setButtonSize(txtCustomerId.getButton());
			}
		});
	}
	
	public void beforeAddReceipt(RunningAccountOrderVO raVO) {
		try {
			// The settings are fetched before any field is set. If the server call fails, the
			// order is left untouched and only the error is shown.
			CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
			
			raVO.setSalesman(PosUtil.getCashier());
			raVO.setSalesDate(new Date());
			raVO.setCustomerId(txtCustomerId.getText());
			raVO.setShipTo(vo.getShipToId());
			raVO.setBillTo(vo.getBillToId());
		} catch (ServerActionException err) {
			ClientUtil.showException(err);
		}
	}
}
