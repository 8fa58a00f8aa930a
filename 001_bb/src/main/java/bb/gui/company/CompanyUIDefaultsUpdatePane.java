/*
 * Builds a vertical form of company-wide default settings in six titled sections: purchasing, work
 * order, manufacturing, warehouse, quality and accounting. The constructor lays out the controls
 * and adds listeners that keep dependent controls enabled or visible as the user clicks. setVO
 * copies a CompanyVO into the controls and then applies those same enable and visibility rules
 * itself. It finishes by asking the server whether on-hand locations already use the warehouse
 * location split character, and locks that choice if they do. The controls are package-access
 * fields.
 */
package bb.gui.company;

import bb.common.CompanyVO;
import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.PartUnitComboBox;
import bb.gui.base.VendorQualityStatusComboBox;
import bb.gui.base.WorkOrderControlByComboBox;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.ExchangeRateTypeComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.VerticalLayout;
import bb.gui.swing.WorkCalendarPick;
import bb.gui.ware.warehouse.brwhs.WarehouseHomepageAllWarehousePane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import calralia.swing.LabelValueLayout;

public class CompanyUIDefaultsUpdatePane extends JPanel {
	JCheckBox cbReceivingPOWithZeroCost = new JCheckBox();
	JCheckBox cbIncludePoTax = new JCheckBox();
	JCheckBox cbUsePOOfNARelating = new JCheckBox();
	PartUnitComboBox txtToolUnit = new PartUnitComboBox();
	JTextField txtWiSeq = new JTextField();
	JCheckBox cbUseBranchWarehouse = new JCheckBox();//是否录入层级仓库
	JCheckBox cbSeparateCostBetweenBranchWarehouse = new JCheckBox();//分仓间货币成本单独计算
	JCheckBox cbWarningWhenTwoPartInOneLocation = new JCheckBox();//两个零件同一个locate,需给出警告
	JCheckBox cbDeleteZeroLocation = new JCheckBox();//添加零件的所有库位都清空后，是否自动删除零件

    JDatePicker txtLastInventory = new JDatePicker();

	VendorQualityStatusComboBox txtAddressIdDefaultQaStatus = new VendorQualityStatusComboBox();
	JCheckBox cbUpcaseWorkInstructionSeq = new JCheckBox();
	WorkCalendarPick txtTimePeriod = new WorkCalendarPick();

	/**
	 * Labels for cost control are fields because the work-order grid places them by reference,
	 * while most other labels are created inline.
	 */
	JLabel lbWOCostControl = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WOCostControl"));
	JCheckBox cbWOCostControl = new JCheckBox();
	JLabel lbStartCost = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.StartCost"));
	NumberTextField txtStartCost = new NumberTextField();
	JLabel lbOverPercent = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.OverPercent"));
	NumberTextField txtOverPercent = new NumberTextField();
	/**
	 * Wraps the over-percent field so that a "%" label sits on its right inside a single grid
	 * cell.
	 */
	JPanel overPercentPane = new JPanel(new BorderLayout());
	JLabel lbControlBy = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ControlBy"));
	WorkOrderControlByComboBox cbControlBy = new WorkOrderControlByComboBox();
	JCheckBox cbApproveSubWO = new JCheckBox();
	JCheckBox cbReceiveNeedIr = new JCheckBox();
	JCheckBox cbNeedPassForIssuingWO = new JCheckBox();
	JCheckBox cbUseTaxCostforPO = new JCheckBox();
	/**
	 * Shown only while branch warehouses are in use; both the checkbox listener and setVO switch
	 * its visibility.
	 */
	BrowserButton btnSetupBranchWarehouse = new BrowserButton();

	JCheckBox txtMakeGLWhenIssuingWO = new JCheckBox();
	JCheckBox txtAllowEmptyGL = new JCheckBox();

	/**
	 * The picker is constructed with the department and vendor address types from
	 * Constant.CVAddressType.
	 */
	AddressBrowserPickPane txtDefaultWOVendorId = new AddressBrowserPickPane(new String[] { Constant.CVAddressType.DEPARTMENT, Constant.CVAddressType.VENDOR });

	ExchangeRateTypeComboBox txtExchangeRate = new ExchangeRateTypeComboBox(new String[] { "INDIRECTEXCHANGERATE", "DIRECTEXCHANGERATE" });

	JCheckBox txtValuationStorage = new JCheckBox();
	/**
	 * Receives a value in setVO, but the constructor never adds it to any section.
	 */
	PAOffsetTypeComboBox cbPAOffsetType = new PAOffsetTypeComboBox();

	JCheckBox txtUnbilled = new JCheckBox();
	AddressBrowserPickPane txtRemitAddress = new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT);

	JCheckBox cbNeedPickerForIssuingWO = new JCheckBox();

	JCheckBox cbUseRecoilConsumable = new JCheckBox();

	JCheckBox cbAllowNegativeCreditOrDebit = new JCheckBox();
	/**
	 * Because this box is not editable, setVO cannot select a stored value that is not one of
	 * these three; the previous selection stays instead.
	 */
	JComboBox cbWarehouseLocationSplitChar = new JComboBox<>(new String[]{"-", "_", "@"});//区分层级仓库存储库位的分割字符
	JLabel lbWarehouseLocationSplitChar = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WarehouseLocationSplitChar"));
	JCheckBox cbUseOperationScrap = new JCheckBox();
    JCheckBox cbOneGLForBatchPayment = new JCheckBox();
	JCheckBox cbEnableTracking = new JCheckBox();
	
	/**
	 * Each section is a panel added in turn to the VerticalLayout, so sections appear top to
	 * bottom in the order they are added below.
	 */
	public CompanyUIDefaultsUpdatePane(){		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new VerticalLayout());	
		//insert Purchasing Pane
		// -2.0 = preferred size, -1.0 = fill
		JPanel pane = new JPanel(new TableLayoutEx(
			new double[] { -2.0, -1.0 },
			new double[] { 
				-2.0, -1.0, 
				-2.0, -1.0,
				-2.0, -1.0, 
				-2.0, -1.0
			}, 10, 1));
		pane.setBorder(ClientUtil.createTitleBorder(CompanySettingsUtil.getString("CompanyUIGeneralPane.Purchasing")));
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.ReceivingPOWithZeroCost")), "0,0");
		pane.add(cbReceivingPOWithZeroCost, "1,0");
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.IncludePoTax")), "0,1");
		pane.add(cbIncludePoTax, "1,1");
		// The four-part constraint stretches the note across row 2 from column 0 to column 1,
		// below the include-tax checkbox.
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.IncludePoTaxNote")),"0,2,1,2");
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.UsePOOfNARelating")), "0,3");
		pane.add(cbUsePOOfNARelating, "1,3");
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.UseTaxCostforPO")), "0,4");
		pane.add(cbUseTaxCostforPO, "1,4");
		add(pane);
		
		//insert WorkOrder Pane
		pane = new JPanel(new TableLayoutEx(
			new double[] { -2.0, -1.0 },
			new double[] { 
				-2.0, -1.0, 
				-2.0, -1.0,
				-2.0, -1.0, 
				-2.0, -2.0, -1.0,
				-2.0, -2.0, -2.0, -2.0,
			}, 10, 1));
		pane.setBorder(ClientUtil.createTitleBorder(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WorkOrder")));
		pane.add(lbWOCostControl, "0,0");
		pane.add(cbWOCostControl, "1,0");
		pane.add(lbStartCost, "0,1");
		pane.add(txtStartCost, "1,1");
		// The same spanning form places the start-cost description across both columns of row 2.
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsUpdatePane.initCostDescription")), "0,2,1,2");
		pane.add(lbOverPercent, "0,3");
		overPercentPane.add(txtOverPercent);
		overPercentPane.add(new JLabel("%"), BorderLayout.EAST);
		pane.add(overPercentPane, "1,3");
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsUpdatePane.percentDescription")), "0,4,1,4");//百分比指超过初始成本的百分比
		pane.add(lbControlBy, "0,5");
		pane.add(cbControlBy, "1,5");
		
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.TimePeriod")), "0,6");
		pane.add(txtTimePeriod, "1,6");
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.AutoApproveSubWO")), "0,7");
		pane.add(cbApproveSubWO, "1,7");


		JLabel lbDefaultWOVendorId = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsUpdatePane.DefaultWOVendorID"));
		pane.add(lbDefaultWOVendorId, "0,8");//默认的WO外协商
		pane.add(txtDefaultWOVendorId, "1,8");
		// When this check is false, row 9 gets no components. The need-pass checkbox is then never
		// shown, yet setVO still sets it.
		if(CompanySettingsUtil.isSeparateCVAddress(this)) {
			pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.NeedPass")), "0,9");
			pane.add(cbNeedPassForIssuingWO, "1,9");
		}
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WOpickerisnotnullwhenship")),"0,10");
		pane.add(cbNeedPickerForIssuingWO,"1,10");
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.UseRecoilingConsumable")),"0,11");
		pane.add(cbUseRecoilConsumable,"1,11");

		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.UseOperationScrap")),"0,12");
		pane.add(cbUseOperationScrap,"1,12");
		add(pane);

		//insert Manufacturing Pane
		pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.Manufacturing"));
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.UpcaseWorkInstructionSeq")), null);
		pane.add(cbUpcaseWorkInstructionSeq, null);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ToolUnit")), null);
		pane.add(txtToolUnit, null);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WISeqLength")), null);
		// Shows 3 as the sequence length until setVO replaces it with the stored value.
		txtWiSeq.setText(ClientUtil.getNumberString(3));
		pane.add(txtWiSeq);
		add(pane);
		
		//insert Warehouse
		pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.Warehouse"));
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIGeneralPane.UsingBranchWarehouse")));
		// A four-column row holds the checkbox, the setup button, and the split-char label and
		// box. Only the last column fills the leftover width.
		JPanel branchWarehousePane = new JPanel(new TableLayoutEx(
				new double[] { -2.0, -2.0, -2.0, -1.0 },
				new double[] { -2.0 }, 5, 5));
		branchWarehousePane.add(cbUseBranchWarehouse, "0,0");
		branchWarehousePane.add(btnSetupBranchWarehouse, "1,0");
		branchWarehousePane.add(lbWarehouseLocationSplitChar, "2,0");
		branchWarehousePane.add(cbWarehouseLocationSplitChar, "3,0");
		btnSetupBranchWarehouse.setText(CompanySettingsUtil.getString("CompanyUIDefaultsPane.SetupBranchWarehouse"));
		btnSetupBranchWarehouse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Builds a new warehouse list pane and clicks its search button in code. Whatever
				// that pane does on search happens here.
				new WarehouseHomepageAllWarehousePane().getSearchButton().doClick();
			}
		});
		// First of two listeners on this checkbox. It shows the split-character controls only
		// while the box is ticked.
		cbUseBranchWarehouse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				lbWarehouseLocationSplitChar.setVisible(cbUseBranchWarehouse.isSelected());
				cbWarehouseLocationSplitChar.setVisible(cbUseBranchWarehouse.isSelected());
			}
		});
		pane.add(branchWarehousePane);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIGeneralPane.SeparateCostBetweenBranchWarehouse")));
		pane.add(cbSeparateCostBetweenBranchWarehouse);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.WarningWhenTwoPartInOneLocation")));
		pane.add(cbWarningWhenTwoPartInOneLocation);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.DeleteZeroLocation")));
		pane.add(cbDeleteZeroLocation);

        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.LastInventory")), null);
        pane.add(txtLastInventory, null);

		add(pane);

		//insert Quality
		pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.Quality"));
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.AddressIdDefaultQaStatus")));
		pane.add(txtAddressIdDefaultQaStatus);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ReceiveNeedIR")));
		pane.add(cbReceiveNeedIr);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.EnableTracking")));
		pane.add(cbEnableTracking);
		add(pane);

		
		//insert Accounting
		pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.Accounting"));
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.MakeGLWhenReceiveWO")));
		pane.add(txtMakeGLWhenIssuingWO);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.AllowEmptyGL")));
		pane.add(txtAllowEmptyGL);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ExchangeRate")));
		pane.add(txtExchangeRate);

		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ValuationStorageLabel")));
		pane.add(txtValuationStorage);
		
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.UseUnbilled")));
		pane.add(txtUnbilled);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.RemitAddressID")));
		pane.add(txtRemitAddress);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.AllowNegativeCreditOrDebit")));
		pane.add(cbAllowNegativeCreditOrDebit);
		pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.OneGLForBatchPayment")));
		pane.add(cbOneGLForBatchPayment);
		add(pane);
		
		// Gives both number fields the border of a plain JTextField so that they match the text
		// fields around them.
		txtStartCost.setBorder(new JTextField().getBorder());
		txtOverPercent.setBorder(new JTextField().getBorder());
		
		// Start cost and over percent can be edited only while cost control is ticked.
		cbWOCostControl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setWOCostControl();
			}
		});

		// Second listener on the same checkbox. Unticking it clears and disables separate costing
		// and hides the setup button, and ticking it enables and shows them again. It does not
		// restore an earlier selection.
		cbUseBranchWarehouse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!cbUseBranchWarehouse.isSelected()){
					cbSeparateCostBetweenBranchWarehouse.setSelected(false);
					cbSeparateCostBetweenBranchWarehouse.setEnabled(false);
					btnSetupBranchWarehouse.setVisible(false);
				} else {
					cbSeparateCostBetweenBranchWarehouse.setEnabled(true);
					btnSetupBranchWarehouse.setVisible(true);
				}
			}
		});

	}

	/**
	 * Visibility here follows the VO's flag rather than the checkbox. That matters because setVO
	 * has just set the checkbox without firing its listeners.
	 */
	private void setSplitCharEditable(CompanyVO vo) {
		lbWarehouseLocationSplitChar.setVisible(vo.isUseBranchWarehouse());
		cbWarehouseLocationSplitChar.setVisible(vo.isUseBranchWarehouse());
		try {
			String split = vo.getWarehouseLocationSplitChar();
			// Counts on-hand rows whose location begins with their own warehouse code followed by
			// the split character, skipping rows with an empty warehouse. For example, with split
			// "-", a row with whs "A1" and locate "A1-03" matches "A1-%" and counts.
			String sql = "select count(*) from pt_onhand where locate like concat(whs,'"+split+"%') and whs != '' ";
			int count = CompanySettingServerActionManager.getInstance().getAppDataCountBySql(sql, new HashMap());
			// Existing locations already rely on this separator, so the box is disabled. Nothing
			// in this class enables it again, so a later setVO that finds a count of 0 leaves it
			// disabled.
			if(count>0) {
				cbWarehouseLocationSplitChar.setEnabled(false);
			}
		} catch (ServerActionException e) {
			// When the server call fails, the error is shown to the user and the box keeps its
			// current enabled state.
			ClientUtil.showException(e);
		}
	}

	/**
	 * Expects a non-null VO. It fills every control, and the last two calls reapply the dependent
	 * enable and visibility rules.
	 */
	public void setVO(CompanyVO vo) {
		cbIncludePoTax.setSelected(vo.isIncludePoTax());
		
		cbUsePOOfNARelating.setSelected(vo.isRefNAPO());
		// Stored as a text flag: "Y" or "y" ticks the box, and any other value, including null,
		// leaves it unticked.
		cbUpcaseWorkInstructionSeq.setSelected("Y".equalsIgnoreCase(vo.getUpcaseWorkInstructionSeq()));
		cbReceivingPOWithZeroCost.setSelected(vo.isReceivingPOZeroCost());
		txtExchangeRate.setSelectedItem(vo.getExchangeRate());
		txtValuationStorage.setSelected(vo.isValuationStorage());
		txtToolUnit.setSelectedItem(vo.getToolUnit());
		// Converts the stored numeric length to text and replaces the default 3 set in the
		// constructor.
		txtWiSeq.setText(ClientUtil.getNumberString(vo.getWiSeqLength()));
		txtAddressIdDefaultQaStatus.setSelectedItem(vo.getAddressIdDefaultQaStatus());
		txtTimePeriod.setText(vo.getWorkTimePeriod());
		cbWOCostControl.setSelected(vo.isUseWorkOrderCostControl());
		txtStartCost.setText(vo.getWorkOrderCostStart());
		txtOverPercent.setText(vo.getWorkOrderOverPercent());
		cbControlBy.setSelectedItem(vo.getWorkOrderCostControlBy());
		cbReceiveNeedIr.setSelected(vo.isReceiveNeedIr());
		cbApproveSubWO.setSelected(vo.isApproveSubWO());
		cbNeedPassForIssuingWO.setSelected(vo.isNeedPassforIssuingWO());
		cbUseTaxCostforPO.setSelected(vo.isUseIncludeTaxCostforPO());

		if (vo.getPartNumberGenerateType() != null
				&& !vo.getPartNumberGenerateType().trim().isEmpty()) {
		}
		
		// setSelected fires no ActionEvent, so the branch-warehouse listeners do not run here. The
		// lines that follow set the dependent enabled and visible states directly.
		cbUseBranchWarehouse.setSelected(vo.isUseBranchWarehouse());
		// Unlike the listener, this keeps the stored separate-cost value even when branch
		// warehouses are off. It is only disabled, not cleared.
		cbSeparateCostBetweenBranchWarehouse.setSelected(vo.isSeparateCostBetweenWarehouse());
		cbSeparateCostBetweenBranchWarehouse.setEnabled(vo.isUseBranchWarehouse());
		cbDeleteZeroLocation.setSelected(vo.isDeleteZeroLocation());
		txtLastInventory.setSelectedDate(vo.getLastInventory());
		cbWarningWhenTwoPartInOneLocation.setSelected(vo.isWarningWhenTwoPartInOneLocation());
		btnSetupBranchWarehouse.setVisible(vo.isUseBranchWarehouse());
		txtMakeGLWhenIssuingWO.setSelected(vo.isMakeGLWhenReceivingWO());
		txtAllowEmptyGL.setSelected(vo.isAllowEmptyGL());
		
		txtDefaultWOVendorId.setText(vo.getDefaultWOVendorID());
		cbPAOffsetType.setSelectedItem(vo.getPaOffsetType());
		txtUnbilled.setSelected(vo.isUnbilled());
		txtRemitAddress.setText(vo.getRemitAddressId());
		cbNeedPickerForIssuingWO.setSelected(vo.isNeedPickerforIssuingWO());
		cbUseRecoilConsumable.setSelected(vo.isRecoil());
		cbAllowNegativeCreditOrDebit.setSelected(vo.isAllowNegativeCreditOrDebit());
		cbWarehouseLocationSplitChar.setSelectedItem(vo.getWarehouseLocationSplitChar());
		cbUseOperationScrap.setSelected(vo.isUseOperationScrap());

		// Needed for the same reason: setting cbWOCostControl above did not trigger its listener.
		// Without this call, the cost fields would keep whatever enabled state they had before.
		setWOCostControl();
		cbOneGLForBatchPayment.setSelected(vo.isOneGLForBatchPayment());
		cbEnableTracking.setSelected((vo.isEnableTracking()));

		// Runs last, after the split-char box has its stored value, so the server check can
		// disable a box that already shows the right separator.
		setSplitCharEditable(vo);
	}
	
	/**
	 * Only the start-cost and over-percent fields follow the checkbox. The control-by box stays
	 * enabled either way.
	 */
	private void setWOCostControl() {
		boolean b = cbWOCostControl.isSelected();
		txtStartCost.setEnabled(b);
		txtOverPercent.setEnabled(b);
	}
	
	/**
	 * Builds one titled section using the two-column label/value layout with the spacing arguments
	 * 10 and 1, and shares its title border with the grid sections.
	 */
	private JPanel createPane(String title) {
		JPanel pane = new JPanel(new LabelValueLayout(10, 1));
		pane.setBorder(ClientUtil.createTitleBorder(title));
		return pane;
	}
}
