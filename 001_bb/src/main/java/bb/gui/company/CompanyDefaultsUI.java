/*
 * Shows the company settings through a view, edit and save cycle. load clears the settings cache,
 * fetches the CompanyVO, fills a read-only CompanyUIDefaultsPane and shows it. Edit swaps in a
 * CompanyUIDefaultsUpdatePane filled from the same vo. Save copies that pane's controls into vo,
 * sends it to the server and loads again. Whether updatePane is null is the mode flag that show
 * reads to enable exactly one of the two buttons.
 */
package bb.gui.company;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import bb.common.CompanyVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * The company defaults: shown read-only (CompanyUIDefaultsPane); Edit opens them in
 * CompanyUIDefaultsUpdatePane, whose Save stores them and shows them again.
 */
public class CompanyDefaultsUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final JButton btnEdit = new JButton(CompanySettingsUtil.getString("CompanyDefaultsUI.Edit"));
	private final JButton btnSave = new JButton(CompanySettingsUtil.getString("CompanyDefaultsUI.Save"));
	/**
	 * The settings last loaded: Edit fills the update pane from this object, and save writes the
	 * edits into it before sending it.
	 */
	private CompanyVO vo;
	/**
	 * Non-null only while editing; load sets it back to null and save reads its controls.
	 */
	private CompanyUIDefaultsUpdatePane updatePane;

	public CompanyDefaultsUI() {
		setTitle(CompanySettingsUtil.getString("CompanyDefaultsUI.Title"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnEdit);
		buttons.add(btnSave);
		add(buttons, BorderLayout.SOUTH);
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This is set before show, because show enables the buttons by whether updatePane
				// is null: Edit turns off and Save turns on.
				updatePane = new CompanyUIDefaultsUpdatePane();
				updatePane.setVO(vo);
				show(updatePane);
			}
		});
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		load();
	}

	private void load() {
		try {
			// The cache is cleared before every fetch, including the reload that follows a save.
			CompanySettingServerActionManager.clearCache();
			vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
			CompanyUIDefaultsPane pane = new CompanyUIDefaultsPane();
			pane.setVO(vo);
			// the fields that the pane's setVO leaves to its host
			pane.txtReceivingPOWithZeroCost.setValue(vo.isReceivingPOZeroCost());
			pane.txtIncludePoTax.setValue(vo.isIncludePoTax());
			pane.txtUsePOOfNARelating.setValue(vo.isRefNAPO());
			pane.txtApproveSubWO.setValue(vo.isApproveSubWO());
			// This setting is held as the string "Y" or "N"; any other value, null included, shows
			// as off.
			pane.txtUpcaseWorkInstructionSeq.setValue("Y".equals(vo.getUpcaseWorkInstructionSeq()));
			pane.txtUseBranchWarehouse.setValue(vo.isUseBranchWarehouse());
			pane.txtSeparateCostBetweenBranchWarehouse.setValue(vo.isSeparateCostBetweenWarehouse());
			pane.txtWarningWhenTwoPartInOneLocation.setValue(vo.isWarningWhenTwoPartInOneLocation());
			pane.txtDeleteZeroLocation.setValue(vo.isDeleteZeroLocation());
			pane.txtLastInventory.setText(ClientUtil.getDateLocalString(vo.getLastInventory()));
			pane.txtRemitAddress.setText(vo.getRemitAddressId());
			pane.txtEnableTracking.setValue(vo.isEnableTracking());
			// Back in view mode, so show enables Edit and disables Save.
			updatePane = null;
			show(pane);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private void show(JPanel pane) {
		// Casts the layout to BorderLayout; the current center view is removed first, so the new
		// one replaces it rather than sitting on top of it.
		BorderLayout layout = (BorderLayout) getLayout();
		if (layout.getLayoutComponent(BorderLayout.CENTER) != null)
			remove(layout.getLayoutComponent(BorderLayout.CENTER));
		add(new JScrollPane(pane), BorderLayout.CENTER);
		btnEdit.setEnabled(updatePane == null);
		btnSave.setEnabled(updatePane != null);
		// revalidate and repaint make the swapped pane appear at once.
		revalidate();
		repaint();
	}

	private void save() {
		// Only reached while editing, since Save is enabled only when updatePane is set.
		CompanyUIDefaultsUpdatePane p = updatePane;
		vo.setIncludePoTax(p.cbIncludePoTax.isSelected());
		vo.setRefNAPO(p.cbUsePOOfNARelating.isSelected());
		vo.setUpcaseWorkInstructionSeq(p.cbUpcaseWorkInstructionSeq.isSelected() ? "Y" : "N");
		vo.setReceivingPOZeroCost(p.cbReceivingPOWithZeroCost.isSelected());
		vo.setExchangeRate((String) p.txtExchangeRate.getSelectedItem());
		vo.setValuationStorage(p.txtValuationStorage.isSelected());
		vo.setToolUnit((String) p.txtToolUnit.getSelectedItem());
		String seq = p.txtWiSeq.getText().trim();
		// A blank length stores null rather than a number.
		vo.setWiSeqLength(seq.isEmpty() ? null : Integer.valueOf(ClientUtil.getStringNumber(seq)));
		vo.setAddressIdDefaultQaStatus((String) p.txtAddressIdDefaultQaStatus.getSelectedItem());
		vo.setWorkTimePeriod(p.txtTimePeriod.getText());
		vo.setUseWorkOrderCostControl(p.cbWOCostControl.isSelected());
		vo.setWorkOrderCostStart(p.txtStartCost.getTextNumberZero());
		vo.setWorkOrderOverPercent(p.txtOverPercent.getTextNumberZero());
		vo.setWorkOrderCostControlBy((String) p.cbControlBy.getSelectedItem());
		vo.setReceiveNeedIr(p.cbReceiveNeedIr.isSelected());
		vo.setApproveSubWO(p.cbApproveSubWO.isSelected());
		vo.setNeedPassforIssuingWO(p.cbNeedPassForIssuingWO.isSelected());
		vo.setUseIncludeTaxCostforPO(p.cbUseTaxCostforPO.isSelected());
		vo.setUseBranchWarehouse(p.cbUseBranchWarehouse.isSelected());
		vo.setSeparateCostBetweenWarehouse(p.cbSeparateCostBetweenBranchWarehouse.isSelected());
		vo.setDeleteZeroLocation(p.cbDeleteZeroLocation.isSelected());
		vo.setLastInventory(p.txtLastInventory.getSelectedDate());
		vo.setWarningWhenTwoPartInOneLocation(p.cbWarningWhenTwoPartInOneLocation.isSelected());
		vo.setMakeGLWhenReceivingWO(p.txtMakeGLWhenIssuingWO.isSelected());
		vo.setAllowEmptyGL(p.txtAllowEmptyGL.isSelected());
		vo.setDefaultWOVendorID(p.txtDefaultWOVendorId.getText());
		vo.setPaOffsetType((String) p.cbPAOffsetType.getSelectedItem());
		vo.setUnbilled(p.txtUnbilled.isSelected());
		vo.setRemitAddressId(p.txtRemitAddress.getText());
		vo.setNeedPickerforIssuingWO(p.cbNeedPickerForIssuingWO.isSelected());
		vo.setRecoil(p.cbUseRecoilConsumable.isSelected());
		vo.setAllowNegativeCreditOrDebit(p.cbAllowNegativeCreditOrDebit.isSelected());
		vo.setWarehouseLocationSplitChar((String) p.cbWarehouseLocationSplitChar.getSelectedItem());
		vo.setUseOperationScrap(p.cbUseOperationScrap.isSelected());
		vo.setOneGLForBatchPayment(p.cbOneGLForBatchPayment.isSelected());
		vo.setEnableTracking(p.cbEnableTracking.isSelected());
		try {
			// On success load leaves edit mode. On failure vo already holds the edits in memory
			// and the update pane stays open for another try.
			CompanySettingServerActionManager.getInstance().updateCompanySettings(vo);
			load();
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
