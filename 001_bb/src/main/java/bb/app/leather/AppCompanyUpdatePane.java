/*
 * A wizard step that shows a company's settings in Swing fields, checks what the user entered when
 * the step is left, and writes the values back into the same CompanyVO. The constructor builds the
 * layout first and then copies the VO into the fields. The logo button replaces the shown icon,
 * and beforeLeave later saves whatever icon the label holds. beforeLeave reads and writes the VO,
 * so it expects a non-null VO. It saves only after every check passes, then clears the
 * company-settings cache and reloads the logos shown in the main window.
 */
package bb.app.leather;

import bb.common.BB2Util;
import bb.common.CompanyVO;
import bb.common.Constant;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.base.LanguageComboBox;
import bb.gui.base.PartUnitComboBox;
import bb.gui.base.WeightUnitComboBox;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.ExchangeRateTypeComboBox;
import bb.gui.swing.FileChooserManager;
import bb.gui.swing.OpenFileButton;
import bb.gui.swing.TableLayout;
import bb.gui.swing.TimeZoneComboBox;
import bb.gui.swing.UpdateStepPane;
import bb.gui.swing.WorkCalendarPick;
import bb.gui.swing.browserpane.OpenUrlBrowserPane;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneLayout;
import javax.swing.SpinnerNumberModel;

/**
 * 公司更新界面
 */
public class AppCompanyUpdatePane extends UpdateStepPane{
	/**
	 * Becomes read-only once a VO is loaded, and must not be empty for beforeLeave to pass.
	 */
	JTextField txtCurrency = new JTextField();

	// 公司名称
	JTextField txtName = new JTextField();

	// 系统的语言
	LanguageComboBox txtSystemLanguage = new LanguageComboBox();

	// 延迟的天数
	JTextField txtDaysOverdue = new JTextField();

	// 公司所处时区
	TimeZoneComboBox txtTimeZone = new TimeZoneComboBox();

	// 主页地址
	OpenUrlBrowserPane btnHome = new OpenUrlBrowserPane();

	// logo显示
	JLabel txtLogo = new JLabel();

	/**
	 * Clicking it runs selectLogo through the listener added in init.
	 */
	OpenFileButton btnLogo = new OpenFileButton();

	// 是否强制输出描述为大写
	JCheckBox cbUpcaseDesc = new JCheckBox();
	
	// 是否包含税
	JCheckBox cbIncludePoTax = new JCheckBox();

	// show time zone
	JCheckBox cbShowTimeZone = new JCheckBox();
	
	// shipping weight unit
	WeightUnitComboBox txtShippingWeightUnit = new WeightUnitComboBox();
	
	// engineering new part
	JCheckBox txtEngineeringNewPart = new JCheckBox();
	
	// setup inventory
	JCheckBox txtSetupInventory = new JCheckBox();
	
	// PA
	PartTypeComboBox txtPA = new PartTypeComboBox();

	// part unit
	PartUnitComboBox txtPartUnit = new PartUnitComboBox();
	
	// Minimum length for PartNumber
	JSpinner txtPartLengthMin = new JSpinner(new SpinnerNumberModel(3, 3, 50, 1));
	
	// Maximum length for PartNumber
	JSpinner txtPartLengthMax = new JSpinner(new SpinnerNumberModel(3, 3, 50, 1));
	
	
	/**
	 * Holds the work time period as text, copied to and from the VO unchanged.
	 */
	WorkCalendarPick txtTimePeriod = new WorkCalendarPick();
	
	JCheckBox cbUseTaxCostforPO = new JCheckBox();
	
	// Decimal length
	JSpinner txtDecimalLength = new JSpinner(new SpinnerNumberModel(6, 4, 10, 1));
	
	// 将要更新的VO
	CompanyVO vo = null;

	// 装载logo的panel
	JPanel logoPane = new JPanel(new BorderLayout());

	// 装载general界面的Panel
	JPanel generalPane = new JPanel(new TableLayout(10, 10, false));

	// 汇率选框
	private ExchangeRateTypeComboBox txtExchangeRate =  new ExchangeRateTypeComboBox(new String[]{  "INDIRECTEXCHANGERATE",
			"DIRECTEXCHANGERATE"});
	
	private JTabbedPane tab = new JTabbedPane();
	
	/**
	 * Picks a department-type address; beforeLeave saves its text as the company ID and also as
	 * the bill-to and ship-to IDs.
	 */
	AddressBrowserPickPane txtCompanyID = new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT);
	
	// 是否需要选拣时
	private JCheckBox cbNeedPickerForIssuingWO= new JCheckBox();
	
	// 是否显示小数后面的0
	private JCheckBox txtShowNumberTailZero= new JCheckBox();
	
	/**
	 * Fields are created by their initializers, so init only lays them out and setVO only fills
	 * them; with a null VO the fields keep their defaults.
	 */
	public AppCompanyUpdatePane(CompanyVO vo) {
		init();
		setVO(vo);
	}

	/**
	 * Only the General tab is built here, and only the components added below appear in it.
	 */
	private void init() {
		// 添加tab
		setLayout(new BorderLayout());
		JPanel mainPane = new JPanel();
		mainPane.setLayout(new BorderLayout());
		this.add(mainPane);
		mainPane.add(tab);
		
		// 为general panel添加边框
		generalPane.setBorder(ClientUtil.createGeneralTitleBorder());
		JScrollPane generalScroll = new JScrollPane(generalPane);
		generalScroll.setLayout(new ScrollPaneLayout());
		
		// Scrolls 10 pixels per wheel or arrow step.
		generalScroll.getVerticalScrollBar().setUnitIncrement(10);
		tab.add(generalScroll, CompanySettingsUtil.getString("CompanyEditUI.General"));

		// The label is marked as required, matching the empty check on the ID field in
		// beforeLeave.
		generalPane.add(new JLabel(ClientUtil.getRequisiteLabelString(CompanySettingsUtil
				.getString("CompanyUI.ID"))), null);
		generalPane.add(txtCompanyID, null);
		
		generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.CompanyName")),
				null);
		generalPane.add(txtName, null);

		generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.SystemLanguage")),
				null);
		generalPane.add(txtSystemLanguage, null);
		
		generalPane.add(new JLabel(CompanySettingsUtil
				.getString("CompanyEditUIDefaultsPane.CompanyCurrency")));
		generalPane.add(txtCurrency);

		generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.TimeZone")), null);
		generalPane.add(txtTimeZone, null);

		generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.ShowTimeZone")), null);
		generalPane.add(cbShowTimeZone, null);
		
		generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.Home")), null);
		// The home page field is made editable so a URL can be typed in directly.
		btnHome.getTextField().setEditable(true);
		generalPane.add(btnHome, null);

		JLabel lbLogo = new JLabel(CompanySettingsUtil.getString("CompanyEditUI.Logo"));
		generalPane.add(lbLogo, null);
		generalPane.add(logoPane, null);
		// Right-aligned with no gaps, so the pixel hint sits next to the chooser button under the
		// logo.
		JPanel logoButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		logoButtonPane.add(new JLabel(CompanySettingsUtil.getString("CompanyEditUI.Pixels")));
		logoButtonPane.add(new JLabel("   "));
		logoButtonPane.add(btnLogo);
		logoPane.add(logoButtonPane, BorderLayout.SOUTH);
		logoPane.add(txtLogo, BorderLayout.CENTER);
		txtLogo.setBorder(BorderFactory.createLineBorder(new Color(148, 145, 140)));
		txtLogo.setOpaque(true);
		txtLogo.setToolTipText(CompanySettingsUtil.getString("CompanyEditUI.CompanyLogo"));
		txtLogo.setHorizontalAlignment(JLabel.CENTER);
		txtLogo.setHorizontalTextPosition(JLabel.CENTER);
		// Placeholder text that stays until setVO loads a logo, and setVO then clears it.
		txtLogo.setText(CompanySettingsUtil.getString("CompanyEditUI.LabelLogo"));
		btnLogo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectLogo();
			}
		});
		
	}

	



	/**
	 * 加载vo
	 * 
	 * @param vo,待更新的vo
	 */
	private void setVO(CompanyVO vo) {
		// Kept so beforeLeave can compare against it and write the edited values into it.
		this.vo = vo;
		if (vo != null) {
			txtCurrency.setEditable(false);
			txtCurrency.setText(vo.getCurrency());
			// The stored code is lowercased before lookup; when no language is stored, the combo
			// box is given an empty string instead of a Locale.
			Locale locale = vo.getSystemLanguage() == null ? null
					: ClientUtil.getLocaleByCode(vo.getSystemLanguage().toLowerCase());

			txtSystemLanguage.setSelectedItem(vo.getSystemLanguage()==null?"":locale);
			txtName.setText(vo.getCompanyName());
			txtDaysOverdue.setText(vo.getDaysOverdue() + "");
			// Any non-empty stored value counts as checked; beforeLeave writes back "Y" or "".
			cbUpcaseDesc.setSelected(vo.getUpcaseDescription() != null
					&& !vo.getUpcaseDescription().equals(""));
			cbIncludePoTax.setSelected(vo.isIncludePoTax());
			// Unknown IDs resolve to GMT through TimeZone.getTimeZone, so the combo box always
			// receives a TimeZone object.
			txtTimeZone.setSelectedItem(TimeZone.getTimeZone(vo.getTimeZone()));
			btnHome.setText(vo.getHome());
			// The icon is decoded from the stored logo bytes, and the placeholder text is removed
			// on the next line.
			txtLogo.setIcon(new ImageIcon(vo.getLogo()));
			txtLogo.setText("");
			cbShowTimeZone.setSelected(vo.isShowTimeZone());
			txtDecimalLength.setValue(vo.getDecimalLength());
			txtPA.setSelectedItem(vo.getPa());
			txtPartUnit.setSelectedItem(vo.getPartUnit());
			txtEngineeringNewPart.setSelected(vo.isEngineeringNewPartForNewPart());
			txtSetupInventory.setSelected(vo.isSetupInventoryForNewPart());
			txtShippingWeightUnit.setSelectedItem(vo.getShippingWeightUnit());
			txtTimePeriod.setText(vo.getWorkTimePeriod());
			cbUseTaxCostforPO.setSelected(vo.isUseIncludeTaxCostforPO());
			// Each length goes through a string to become an Integer, which is the type the
			// spinner's number model holds.
			txtPartLengthMin.setValue(Integer.valueOf("" + vo.getPartNumberMinLength()));
			txtPartLengthMax.setValue(Integer.valueOf("" + vo.getPartNumberMaxLength()));
			txtExchangeRate.setSelectedItem(vo.getExchangeRate());
			txtCompanyID.setText(vo.getId());
			cbNeedPickerForIssuingWO.setSelected(vo.isNeedPickerforIssuingWO());
			txtShowNumberTailZero.setSelected(vo.isShowNumberTailZero());
			
		}
	}

	

	/**
	 * 选择logo
	 */
	void selectLogo() {
		// A null result means no image was chosen, and then nothing changes.
		ImageIcon image = FileChooserManager.getSelectedImageIcon(this);
		if (image != null) {
			txtLogo.setIcon(image);
			try {
				// The bytes are also written into the cached company settings object, separately
				// from the VO that beforeLeave updates.
				CompanySettingServerActionManager.getInstance().getCompanySettings()
						.setLogo(BB2Util.getByteArrayFromImageIcon(image));
			} catch (ServerActionException e1) {
				ClientUtil.showException(e1);
			}
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure returns false before anything in the VO
	 * is changed. The order is: ID present, ID exists, days overdue is an integer, min length ≤
	 * max length, weight unit present, currency present, then a confirmation when the decimal
	 * length shrinks.
	 */
	@Override
	public boolean beforeLeave() {
		// Trimming first makes a field that holds only spaces count as empty in the checks below.
		ClientUtil.trimWindowTextFields(this);

		// 检查是否公司编号是否填写
		if (ClientUtil.isNullString(CompanySettingsUtil.getString("CompanyUI.ID"),
				txtCompanyID.getTextField(), this)) {
			txtCompanyID.requestFocus();
			return false;
		}
		
		// 检查公司编号是否存在
		if (!CVAddressActionManager.isAddressExistent(txtCompanyID.getText())) {
			ClientUtil.showMessage(this,
					CompanySettingsUtil.getString("CompanyUI.CompanyIDInexistent"));
			txtCompanyID.requestFocus();
			return false;
		}
		// 检查逾期天数
		if (!ClientUtil.isInteger(StringUtil.removeLastColon(CompanySettingsUtil
				.getString("CompanyEditUI.DaysOverdue")), txtDaysOverdue, this)) {
			return false;
		}

		//检查最大，最小长度
		if(Integer.valueOf(txtPartLengthMin.getValue().toString()) > Integer.valueOf(txtPartLengthMax.getValue().toString())){
			txtPartLengthMin.requestFocus();
			CommonUI.showMessage(this, CompanySettingsUtil.getString("UWCompanyPane.PartMinMaxError"));
			return false;
		}
		
		//检查重量单位
		if (ClientUtil.isNullString(CompanySettingsUtil.getString("CompanyEditUI.ShippingWeightUnit"),
				txtShippingWeightUnit, this)) {
			return false;
		}
		
		
		//货币
		if("".equals(txtCurrency.getText()))
		{
			CommonUI.showMessage(this,CompanySettingsUtil.getString("CompanyUIDefaultsPane.CurrencyRequired"));
			return false;
		}
		
		
		//小数位数减少时的警告
		Object value = txtDecimalLength.getValue();
		if(value!=null){
			int lenght = Integer.valueOf(txtDecimalLength.getValue().toString());
			if(lenght<vo.getDecimalLength()){
				boolean option = CommonUI.showYesNoConfirm(this,CompanySettingsUtil.getString("CompanyUIDefaultsPane.DecimalLengthWarning"));
				if(!option)
				return false;
			}
		}
		
		// Write-back starts only after every check has passed.
		vo.setUpcaseDescription(cbUpcaseDesc.isSelected() ? "Y" : "");
		vo.setCompanyName(txtName.getText());
		// Stored as a byte, so the text must fit -128 to 127 to parse.
		vo.setDaysOverdue(Byte.valueOf(txtDaysOverdue.getText()));
		vo.setHome(btnHome.getText());
		// Saves whichever icon the label shows, either the one loaded from the VO or the one
		// picked in selectLogo; the cast expects an ImageIcon.
		vo.setLogo(BB2Util.getByteArrayFromImageIcon((ImageIcon) txtLogo.getIcon()));
		vo.setPa(txtPA.getSelectedItem()==null?"":txtPA.getSelectedItem().toString());
		vo.setIncludePoTax(cbIncludePoTax.isSelected());
		vo.setSystemLanguage(txtSystemLanguage.getSelectedLanguageCode());
		// Only the zone's ID string is stored, which is the form setVO reads back.
		vo.setTimeZone(((TimeZone) txtTimeZone.getSelectedItem()).getID());
		// The spinner range of 3 to 50 keeps these values within a byte.
		vo.setPartNumberMinLength(new Byte(txtPartLengthMin.getValue().toString()));
		vo.setPartNumberMaxLength(new Byte(txtPartLengthMax.getValue().toString()));
		vo.setCurrency(txtCurrency.getText());
		vo.setPartUnit(txtPartUnit.getSelectedItem()==null?"":txtPartUnit.getSelectedItem().toString());
		vo.setEngineeringNewPartForNewPart(txtEngineeringNewPart.isSelected());
		vo.setSetupInventoryForNewPart(txtSetupInventory.isSelected());
		vo.setShippingWeightUnit(txtShippingWeightUnit.getSelectedItem().toString());
		vo.setWorkTimePeriod(txtTimePeriod.getText());
		vo.setUseIncludeTaxCostforPO(cbUseTaxCostforPO.isSelected());
		vo.setDecimalLength(Integer.valueOf(txtDecimalLength.getValue().toString()));
		vo.setShowTimeZone(cbShowTimeZone.isSelected());
		// The one company ID is saved as the ID and also as the bill-to and ship-to IDs.
		vo.setId(txtCompanyID.getText());
		vo.setBillToId(txtCompanyID.getText());
		vo.setShipToId(txtCompanyID.getText());
		vo.setNeedPickerforIssuingWO(cbNeedPickerForIssuingWO.isSelected());
		vo.setShowNumberTailZero(txtShowNumberTailZero.isSelected());
		// 消除缓存
		CompanySettingServerActionManager.clearCache();
		// The toolbar logo is reloaded only when a toolbar exists. The menu bar logo below is
		// always reloaded, which requires the main UI to be a MainUI.
		if (AbstractMainUI.getInstance().getToolbar() != null) {
			AbstractMainUI.getInstance().getToolbar().getMainUILogo().reLoad();
			AbstractMainUI.getInstance().getToolbar().getMainUILogo().repaint();
		}
		((MainUI) AbstractMainUI.getInstance()).getFreeMenuBar().getLbLogo().reLoad();
		((MainUI) AbstractMainUI.getInstance()).getFreeMenuBar().getLbLogo().repaint();
		// Returning true lets the step be left with the VO updated.
		return true;
	}

}
