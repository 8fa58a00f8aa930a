/*
 * Shows the company settings as a read-only panel of label and field pairs and opens an edit
 * wizard for them. showCompanySettingsUI fetches a CompanyVO from
 * CompanySettingServerActionManager, builds the panel, fills it through setVO and opens it as a
 * tab. The edit button calls updateVO, which passes the stored vo to createUpdateUI. That builds a
 * one-step update UI whose finish action saves the settings and opens a freshly fetched settings
 * tab. retrieveVO and the finish action both clear the manager's cache before talking to the
 * server.
 */
package bb.app.leather;

import bb.common.CompanyVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.base.GeneralUtil;
import bb.gui.company.CompanyIdBrowsePane;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.company.printlogo.AllPrintLogoSearchPane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.LanguageTextField;
import bb.gui.swing.TableLayout;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdatePane;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;
import bb.gui.swing.browserpane.OpenUrlBrowserPane;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Detail view of the company settings; the vo field holds the settings last passed to setVO.
 */
public class AppCompanyUI extends ClientUI implements DetailUI {

	//公司settings主界面
	CompanyIdBrowsePane txtCompanyID = new CompanyIdBrowsePane();
	JTextField txtCurrency = new DisplayTextField();
	DisplayTextField txtName = new DisplayTextField();
	LanguageTextField txtLanguage = new LanguageTextField();
	DisplayTextField txtSystemLanguage = new DisplayTextField();
	DisplayTextField txtTimeZone = new DisplayTextField();
	OpenUrlBrowserPane btnHome = new OpenUrlBrowserPane();
	DisplayTextField txtSG = new DisplayTextField();
	DisplayTextField txtCustomerRFQReceiverEmail = new DisplayTextField();
	JLabel lbLogoPicture = new JLabel();
	BB2UIButton btnLogo = new BB2UIButton();
	JPanel logoPane = new JPanel(new BorderLayout());
	BooleanTextField txtShowTimeZone = new BooleanTextField();
	JTextField txtShippingWeightUnit = new DisplayTextField();
	BooleanTextField txtEngineeringNewPart = new BooleanTextField();
	BooleanTextField txtSetupInventory = new BooleanTextField();
	JTextField txtNewPartMakeBuy = new DisplayTextField();
	DisplayTextField txtPA = new DisplayTextField();
    DisplayTextField txtPartUnit = new DisplayTextField();
	BooleanTextField txtUseTaxCostforPO = new BooleanTextField();
	JTextField txtDecimalLength = new DisplayTextField();
    DisplayTextField txtPartLengthMin = new DisplayTextField();
    DisplayTextField txtPartLengthMax = new DisplayTextField();
    private JTextField txtExchangeRate = new DisplayTextField();
    private BooleanTextField txtNeedPickerForIssuingWO = new BooleanTextField();
    private BooleanTextField txtShowNumberTailZero = new BooleanTextField();
    
    // 主界面的基本布局
    JPanel generalPane = new JPanel(new TableLayout(10, 10, false));
    /**
     * The update button of this pane is wired in init to open the edit wizard.
     */
    ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,refresh,edit|close");

    /**
     * Stays null until setVO runs, so updateVO passes null to the wizard if edit is pressed before
     * then.
     */
    CompanyVO vo = null;

    public AppCompanyUI() {
        init();
    }

    /**
     * Only the fields added to generalPane here are displayed, as label and field pairs in the
     * order they are added. The logo pane groups the picture label and the all-logos button.
     */
    private void init() {
    	setLayout(new BorderLayout());
		setTitle(CompanySettingsUtil.getString("CompanyUI.Title"));
    	JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setBorder(ClientUtil.createEmptyBorder());
		mainPane.add(generalPane);	
		add(mainPane);
        add(buttonPane, BorderLayout.SOUTH);
        generalPane.setBorder(ClientUtil.createGeneralTitleBorder());
        generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.ID")), null);
        generalPane.add(txtCompanyID, null);
        generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.CompanyName")), null);
        generalPane.add(txtName, null);
        generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.SystemLanguage")), null);
        generalPane.add(txtSystemLanguage, null);
        generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.CompanyCurrency")));
        generalPane.add(txtCurrency);
        generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.TimeZone")), null);
		generalPane.add(txtTimeZone, null);
		generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.ShowTimeZone")), null);
		generalPane.add(txtShowTimeZone, null);
        generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.Home")), null);
        generalPane.add(btnHome, null);
        generalPane.add(new JLabel(CompanySettingsUtil.getString("CompanyUI.Logo")), null);
        generalPane.add(logoPane, null);
        // Opens the search result of all print logos in a new main tab; a ServerActionException
        // from the search is shown to the user instead of being propagated.
        btnLogo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					AbstractMainUI.getInstance()
							.showTab(new AllPrintLogoSearchPane().getSearchResultUI());
				} catch (ServerActionException ex) {
					ClientUtil.showException(ex);
				}
			}
		});
        lbLogoPicture.setBorder(BorderFactory.createLineBorder(new Color(148, 145, 140)));
        lbLogoPicture.setOpaque(true);
        // A single space keeps the label non-empty until setVO gives it an icon or the no-logo
        // message.
        lbLogoPicture.setText(" ");
        lbLogoPicture.setHorizontalAlignment(SwingConstants.CENTER);
        lbLogoPicture.setHorizontalTextPosition(SwingConstants.CENTER);
        btnLogo.setText(CompanySettingsUtil.getString("CompanyUI.AllPrintLogo"));
        
		logoPane.add(lbLogoPicture);
		// A right-aligned flow with zero gaps places the button flush with the right edge below
		// the picture.
		JPanel btnLogoParent = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		btnLogoParent.add(btnLogo);
		logoPane.add(btnLogoParent, BorderLayout.SOUTH);

        // Listener is attached to the update button of the button pane, so pressing it opens the
        // edit tab for the current vo.
        buttonPane.getUpdateButton().addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateVO();
            }
        });
    }

    /**
     * The id argument is ignored because there is one settings record; the cache is cleared first
     * so each call asks the manager afresh.
     */
    public Object retrieveVO(Object id) throws ServerActionException {
		CompanySettingServerActionManager.clearCache();
        return CompanySettingServerActionManager.getInstance().getCompanySettings();

    }
    
    /**
     * This view has no lookups, so every class name yields null.
     */
    public Object getLookUpPK(String lookUpClassName) {
        return null;
    }

    /**
     * Builds the update UI for the stored vo and shows it as a new main tab, leaving this tab
     * open.
     */
    private void updateVO() {
        ClientUI ui = createUpdateUI(this, vo);
        AbstractMainUI.getInstance().showTab(ui);
    }

    /**
     * The wizard has exactly one step, an AppCompanyUpdatePane editing vo. The finish action has
     * no detail UI to return. Saving is done in submitToServer, whose null result is passed back
     * to the update framework.
     */
    public static ClientUI createUpdateUI(final Component parent, final CompanyVO vo) {
        Vector<UpdateStep> steps = new Vector<UpdateStep>();
        AppCompanyUpdatePane stepPane = new AppCompanyUpdatePane(vo);
        steps.addElement(stepPane);

		UpdateFinishAction finishAction = new AbstractFinishAction(vo, parent) {
			@Override
            public ClientUI getDetailUI() throws Exception {
				return null;
			}

			@Override
			public Object submitToServer() throws Exception {
                // Casts the action's vo back to CompanyVO; any other type would throw
                // ClassCastException and fail the submit.
                CompanyVO companyVO = (CompanyVO) this.vo;
                // Cache is cleared before the update so the settings read right after it by
                // showCompanySettingsUI come from the manager rather than a stale copy.
                CompanySettingServerActionManager.clearCache();
                CompanySettingServerActionManager.getInstance().updateCompanySettings(companyVO);
                // After a successful save a new settings tab with the re-read values is opened; if
                // updateCompanySettings throws, this line is not reached.
                showCompanySettingsUI(parent);
                return null;
			}

        };
		ClientUI ui = UpdateUIFactory.createUpdateUI(CompanySettingsUtil.getString("CompanyEditUI.Title"), steps, finishAction);
        // The cast assumes UpdateUIFactory returns an UpdatePane; the step pane is then taken out
        // of its scroll pane.
        ClientUtil.removeUpdateUIScrollPane((UpdatePane)ui, stepPane);
        return ui;
    }

    /**
     * Returns the shown UI, or null in two cases: the manager returns no settings (a not-exist
     * message is shown), or any exception occurs (its stack trace is printed and it is shown to
     * the user).
     */
    @SuppressWarnings("deprecation")
	public static AppCompanyUI showCompanySettingsUI(Component parent) {
        try {
    		CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
    		if(vo == null){
    			CommonUI.showMessage(parent, CompanySettingsUtil.getString("CompanySettingHomePage.NotExist"));
    			return null;
    		}
            AppCompanyUI ui = new AppCompanyUI();
            ui.setVO(vo);
            // The tab is opened through MainUI here, while the other methods in this class use
            // AbstractMainUI.
            MainUI.getInstance().showTab(ui);
            return ui;
        } catch (Exception ex) {
        	ex.printStackTrace();
            CommonUI.showException(parent, ex);
            return null;
        }
    }

    /**
     * Requires a non-null vo and a non-null currency, since toUpperCase is called on it. Fields
     * not added in init are still filled but not shown.
     */
    public void setVO(CompanyVO vo) {
        this.vo = vo;

        // 设置companyID
        txtCompanyID.setText(vo.getId());
        // 设置系统语言
        txtSystemLanguage.setText(ClientUtil.getLocaleDisplayNameByCode(vo.getSystemLanguage()).toUpperCase());
        txtSystemLanguage.setText(GeneralUtil.getString("LanguageComboBox." + vo.getSystemLanguage()));
        txtCurrency.setText(vo.getCurrency().toUpperCase());
        txtName.setText(vo.getCompanyName());
        boolean upcasePartDesc = vo.getUpcaseDescription() != null &&!vo.getUpcaseDescription().equals("");
        // Java's TimeZone.getTimeZone falls back to GMT for an unknown ID, so a bad stored zone
        // shows as GMT rather than failing.
        txtTimeZone.setText(ClientUtil.getTimeZoneString(TimeZone.getTimeZone(vo.getTimeZone()), false));
        txtCustomerRFQReceiverEmail.setText(vo.getCustomerRFQReceiverEmail());
        btnHome.setText(vo.getHome());
        txtSG.setText(vo.getSg());
		txtShowTimeZone.setValue(vo.isShowTimeZone());
        // Logo present means an icon is set; the " " text from init stays beside it. Otherwise the
        // label text is replaced by the localized no-logo message.
        if (vo.getLogo() != null) {
            lbLogoPicture.setIcon(new ImageIcon(vo.getLogo()));
        } else {
            lbLogoPicture.setText(CompanySettingsUtil.getString("CompanyUI.ImgLOGO"));
        }
        txtDecimalLength.setText(ClientUtil.getNumberString(vo.getDecimalLength()));
        txtPA.setText(vo.getPa());
        txtPartUnit.setText(vo.getPartUnit());
        txtEngineeringNewPart.setValue(vo.isEngineeringNewPartForNewPart());
        txtSetupInventory.setValue(vo.isSetupInventoryForNewPart());
        // Display text comes from a resource key built by concatenation: a make/buy value X is
        // shown as the string under "MakeBuyComboBox.X".
        txtNewPartMakeBuy.setText(GeneralUtil.getString("MakeBuyComboBox." + vo.getMakeBuyForNewPart()));
        txtShippingWeightUnit.setText(vo.getShippingWeightUnit());
        txtUseTaxCostforPO.setValue(vo.isUseIncludeTaxCostforPO());
        txtPartLengthMin.setText(vo.getPartNumberMinLength());
        txtPartLengthMax.setText(vo.getPartNumberMaxLength());
        // Exchange rate type is shown the same way, through the key "ExchangeRateTypeComboBox."
        // followed by the stored value.
        txtExchangeRate.setText(GeneralUtil.getString("ExchangeRateTypeComboBox." + vo.getExchangeRate()));
        txtNeedPickerForIssuingWO.setValue(vo.isNeedPickerforIssuingWO());
        txtShowNumberTailZero.setValue(vo.isShowNumberTailZero());
    }

    /**
     * Returns the pane created with this UI, the same one whose update button init wired.
     */
    public ButtonPane getButtonPane() {
        return buttonPane;
    }
}
