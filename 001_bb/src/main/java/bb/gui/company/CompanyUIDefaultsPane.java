/*
 * Builds a panel of titled sections (purchasing, work order, manufacturing, warehouse, quality and
 * accounting) that display a company's default settings, then fills them from a CompanyVO. The
 * constructor makes each section with createPane, adds label and value components to it, and
 * stacks the sections vertically. The value components are fields created with the instance, and
 * setVO writes values into them, so it has to run after construction and again whenever another
 * company is to be shown. Several stored codes are turned into translated text by appending them
 * to a resource key prefix.
 */
package bb.gui.company;

import bb.common.CompanyVO;
import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.VerticalLayout;
import bb.gui.swing.WorkCalendarPick;
import bb.gui.swing.browserpane.AddressBrowserPane;
import bb.gui.ware.warehouse.brwhs.WarehouseHomepageAllWarehousePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import calralia.swing.LabelValueLayout;

/**
 * Value components are instance fields so that setVO can reach them after the constructor has
 * placed them in their sections.
 */
public class CompanyUIDefaultsPane extends JPanel {

    BooleanTextField txtReceivingPOWithZeroCost = new BooleanTextField();
    BooleanTextField txtIncludePoTax = new BooleanTextField();
    BooleanTextField txtUsePOOfNARelating = new BooleanTextField();
    BooleanTextField txtNeedPassForIssuingWO = new BooleanTextField();
    BooleanTextField txtUseTaxCostforPO = new BooleanTextField();
    private DisplayTextField txtAddressIdDefaultQaStatus = new DisplayTextField();
    /**
     * Work calendar picker that is used here only to show the company's work time period, because
     * the constructor disables it.
     */
    private WorkCalendarPick txtTimePeriod = new WorkCalendarPick();
    BooleanTextField txtUpcaseWorkInstructionSeq = new BooleanTextField();
    private DisplayTextField txtToolUnit = new DisplayTextField();
    private DisplayTextField txtWoWi = new DisplayTextField();
    JLabel lbWOCostControl = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WOCostControl"));
    BooleanTextField cbWOCostControl = new BooleanTextField();
    BooleanTextField txtApproveSubWO = new BooleanTextField();
    JLabel lbStartCost = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.StartCost"));
    /**
     * Although this is a number field, setVO fills it with setText rather than a numeric setter.
     */
    NumberDisplayTextField txtStartCost = new NumberDisplayTextField();
    JLabel lbOverPercent = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.OverPercent"));
    NumberDisplayTextField txtOverPercent = new NumberDisplayTextField();
    JLabel lbControlBy = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ControlBy"));
    JTextField txtControlBy = new DisplayTextField();
    BooleanTextField cbReceiveNeedIr = new BooleanTextField();
    BooleanTextField txtUseBranchWarehouse = new BooleanTextField();
    BooleanTextField txtSeparateCostBetweenBranchWarehouse = new BooleanTextField();
    BooleanTextField txtWarningWhenTwoPartInOneLocation = new BooleanTextField();
    BooleanTextField txtDeleteZeroLocation = new BooleanTextField();
    DisplayTextField txtWarehouseLocationSplitChar = new DisplayTextField();
    JLabel lbWarehouseLocationSplitChar = new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WarehouseLocationSplitChar"));
    DisplayTextField txtLastInventory = new DisplayTextField();
    BrowserButton btnSetupBranchWarehouse = new BrowserButton();
    BooleanTextField txtMakeGLWhenIssuingWO = new BooleanTextField();
    BooleanTextField txtAllowEmptyGL = new BooleanTextField();
    DisplayTextField txtDefaultWOVendorId = new DisplayTextField();
    JTextField txtExchangeRate = new DisplayTextField();
    BooleanTextField txtValuationStorage = new BooleanTextField();
    JTextField txtPAOffsetType = new DisplayTextField();
    BooleanTextField txtUnbilled = new BooleanTextField();
    /**
     * Built with the department address type and placed as the remit address row of the accounting
     * section.
     */
    AddressBrowserPane txtRemitAddress = new AddressBrowserPane(Constant.CVAddressType.DEPARTMENT);
    private BooleanTextField txtNeedPickerForIssuingWO = new BooleanTextField();
    private BooleanTextField txtUseRecoilConsumable = new BooleanTextField();
    private BooleanTextField txtAllowNegativeCreditOrDebit = new BooleanTextField();
    private BooleanTextField txtUseOperationScrap = new BooleanTextField();
    BooleanTextField txtOneGLForBatchPayment = new BooleanTextField();
    BooleanTextField txtEnableTracking = new BooleanTextField();

    public CompanyUIDefaultsPane() {
        // A 10-pixel empty margin goes on every side, and VerticalLayout stacks the section panels
        // top to bottom in the order they are added below.
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setLayout(new VerticalLayout());
        JPanel pane;

        //----------- purchasing -------------------------------
        pane = createPane(CompanySettingsUtil.getString("CompanyUIGeneralPane.Purchasing"));
        // Rows are built by adding a label and then its value component, so keep each pair next to
        // each other when inserting or moving rows.
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.ReceivingPOWithZeroCost")));
        pane.add(txtReceivingPOWithZeroCost);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.IncludePoTax")));
        // Passing null constraints to add(Component, Object) behaves like the one-argument add
        // here.
        pane.add(txtIncludePoTax, null);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.UsePOOfNARelating")));
        pane.add(txtUsePOOfNARelating);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.UseTaxCostforPO")));
        pane.add(txtUseTaxCostforPO);
        this.add(pane);

        //------------------------------workorder---------------------------------
        pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WorkOrder"));
        // Disabled so the user cannot change it, which makes this row display-only like the
        // cost-control flag below.
        txtTimePeriod.setEnabled(false);

        pane.add(lbWOCostControl);
        pane.add(cbWOCostControl);
        cbWOCostControl.setEnabled(false);

        pane.add(lbStartCost);
        pane.add(txtStartCost);

        pane.add(lbOverPercent);
        pane.add(txtOverPercent);

        pane.add(lbControlBy);
        pane.add(txtControlBy);

        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.TimePeriod")));
        pane.add(txtTimePeriod);

        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.AutoApproveSubWO")));
        pane.add(txtApproveSubWO);

        JLabel lbDefaultWOVendorId =new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsUpdatePane.DefaultWOVendorID"));
        pane.add(lbDefaultWOVendorId);
        pane.add(txtDefaultWOVendorId);

        //----------- SeparateCVAddress------------------------------------
        if (CompanySettingsUtil.isSeparateCVAddress(this)) {
            pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.NeedPass")));
            pane.add(txtNeedPassForIssuingWO);
        }
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WOpickerisnotnullwhenship")));
        pane.add(txtNeedPickerForIssuingWO);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.UseRecoilingConsumable")));
        pane.add(txtUseRecoilConsumable);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.UseOperationScrap")));
        pane.add(txtUseOperationScrap, null);
        this.add(pane);

        //--------------------------manufacturing------------------------------
        pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.Manufacturing"));
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.UpcaseWorkInstructionSeq")), null);
        pane.add(txtUpcaseWorkInstructionSeq, null);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ToolUnit")), null);
        pane.add(txtToolUnit, null);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.WISeqLength")));
        pane.add(txtWoWi, null);
        this.add(pane);

        //---------------------warehouse------------------------------
        pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.Warehouse"));
        // The value slot for this label is the nested branch-warehouse panel added below, not a
        // single field.
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIGeneralPane.UsingBranchWarehouse")));
        // columns: three preferred-size cells, the last one fills the rest
        JPanel branchWarehousePane = new JPanel(new TableLayoutEx(new double[]{-2.0, -2.0, -2.0, -1.0},
                new double[]{-2.0}, 5, 5));
        // Five columns fix the preferred width of the flag field, and that width is what its
        // preferred-size table column takes.
        txtUseBranchWarehouse.setColumns(5);
        // The table has a single row, so each constraint string picks a column from 0 to 3 in row
        // 0, and the split-character field lands in the column that fills the remaining width.
        branchWarehousePane.add(txtUseBranchWarehouse, "0,0");
        branchWarehousePane.add(btnSetupBranchWarehouse, "1,0");
        branchWarehousePane.add(lbWarehouseLocationSplitChar, "2,0");
        branchWarehousePane.add(txtWarehouseLocationSplitChar, "3,0");
        btnSetupBranchWarehouse.setText(CompanySettingsUtil.getString("CompanyUIDefaultsPane.SetupBranchWarehouse"));
        // Each click builds a new WarehouseHomepageAllWarehousePane and fires its search button
        // through doClick. This panel keeps no reference to that pane.
        btnSetupBranchWarehouse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                (new WarehouseHomepageAllWarehousePane()).getSearchButton().doClick();
            }
        });
        // The nested panel fills the value position that belongs to the branch-warehouse label
        // added above.
        pane.add(branchWarehousePane, null);

        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIGeneralPane.SeparateCostBetweenBranchWarehouse")));
        pane.add(txtSeparateCostBetweenBranchWarehouse);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.WarningWhenTwoPartInOneLocation")));
        pane.add(txtWarningWhenTwoPartInOneLocation);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.DeleteZeroLocation")));
        pane.add(txtDeleteZeroLocation);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.LastInventory")), null);
        pane.add(txtLastInventory, null);
        this.add(pane);

        //---------------------------quality---------------------------------------
        pane = createPane(CompanySettingsUtil.getString("CompanyUIDefaultsPane.Quality"));
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.AddressIdDefaultQaStatus")));
        pane.add(txtAddressIdDefaultQaStatus);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUIDefaultsPane.ReceiveNeedIR")));
        pane.add(cbReceiveNeedIr);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.EnableTracking")));
        pane.add(txtEnableTracking);
        this.add(pane);

        //----------------------accounting----------------------------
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
        pane.add(txtAllowNegativeCreditOrDebit);
        pane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.OneGLForBatchPayment")));
        pane.add(txtOneGLForBatchPayment);
        this.add(pane);
    }

    /**
     * Each section gets its own LabelValueLayout instance and a titled border from ClientUtil, so
     * the sections lay out independently of each other.
     */
    private JPanel createPane(String title) {
        JPanel pane = new JPanel(new LabelValueLayout(10, 1));
        pane.setBorder(ClientUtil.createTitleBorder(title));
        return pane;
    }

    /**
     * Copies vo into the fields that are already placed. vo must be non-null, and so must the
     * strings that are trimmed or compared below, or a NullPointerException is thrown partway
     * through and the fields that follow are left unchanged.
     */
    public void setVO(CompanyVO vo) {
        txtNeedPassForIssuingWO.setValue(vo.isNeedPassforIssuingWO());
        txtUseTaxCostforPO.setValue(vo.isUseIncludeTaxCostforPO());
        // The stored exchange rate code is appended to a key prefix and looked up through
        // GeneralUtil, so a code X is shown as the text for ExchangeRateTypeComboBox.X.
        txtExchangeRate.setText(GeneralUtil.getString("ExchangeRateTypeComboBox." + vo.getExchangeRate()));
        txtValuationStorage.setValue(vo.isValuationStorage());
        txtToolUnit.setText(vo.getToolUnit());
        // Concatenating with an empty string turns the number into text, so a length of 4 shows as
        // "4".
        txtWoWi.setText(vo.getWiSeqLength() + "");
        // A blank or whitespace-only status shows a single space and skips the translation lookup.
        // Any other value, say A, is looked up as VendorQualityStatusComboBox.A through
        // BB2Translator rather than GeneralUtil.
        if ("".equalsIgnoreCase(vo.getAddressIdDefaultQaStatus().trim())) {
            txtAddressIdDefaultQaStatus.setText(" ");
        } else {
            txtAddressIdDefaultQaStatus.setText(BB2Translator.getString("VendorQualityStatusComboBox."
                    + vo.getAddressIdDefaultQaStatus()));
        }
        cbWOCostControl.setValue(vo.isUseWorkOrderCostControl());
        // Alignment is reset to left on every call, before the text is written.
        txtStartCost.setHorizontalAlignment(JTextField.LEFT);
        txtStartCost.setText(vo.getWorkOrderCostStart());
        txtOverPercent.setHorizontalAlignment(JTextField.LEFT);
        // A percent sign is appended to the stored value, so 15 is shown as "15%".
        txtOverPercent.setText(vo.getWorkOrderOverPercent() + "%");
        // Only the exact, case-sensitive string AVG COST maps to the average-cost label. Every
        // other value, including "avg cost" or an empty string, shows the standard-cost label.
        txtControlBy.setText(vo.getWorkOrderCostControlBy().equals("AVG COST") ?
                GeneralUtil.getString("WorkOrderControlByComboBox.AvgCost")
                : GeneralUtil.getString("WorkOrderControlByComboBox.StdCost"));
        // The picker gets the period as plain text, and because it is disabled this is the only
        // way its content changes.
        txtTimePeriod.setText(vo.getWorkTimePeriod());
        cbReceiveNeedIr.setValue(vo.isReceiveNeedIr());
        txtMakeGLWhenIssuingWO.setValue(vo.isMakeGLWhenReceivingWO());
        txtAllowEmptyGL.setValue(vo.isAllowEmptyGL());
        txtDefaultWOVendorId.setText(vo.getDefaultWOVendorID());
        txtPAOffsetType.setText(PAOffsetTypeComboBox.getLabelText(vo.getPaOffsetType()));
        txtUnbilled.setValue(vo.isUnbilled());
        txtNeedPickerForIssuingWO.setValue(vo.isNeedPickerforIssuingWO());
        txtUseRecoilConsumable.setValue(vo.isRecoil());
        txtAllowNegativeCreditOrDebit.setValue(vo.isAllowNegativeCreditOrDebit());
        txtWarehouseLocationSplitChar.setText(vo.getWarehouseLocationSplitChar());
        txtUseOperationScrap.setValue(vo.isUseOperationScrap());
        txtOneGLForBatchPayment.setValue(vo.isOneGLForBatchPayment());

        // The split-character label and field are shown together only when branch warehouses are
        // in use, so a label never appears without its field. The field's text is still set above
        // even while both are hidden.
        lbWarehouseLocationSplitChar.setVisible(vo.isUseBranchWarehouse());
        txtWarehouseLocationSplitChar.setVisible(vo.isUseBranchWarehouse());
    }
}
