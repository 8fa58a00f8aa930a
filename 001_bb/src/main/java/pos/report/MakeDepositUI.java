/*
 * Lets the user post a bank deposit for the deposit summary rows picked in a parent
 * DepositSummaryUI, with an optional cash-back amount split off to a second account. setData fills
 * the table and the selected-total field, and the total itself comes from the parent. The Make GL
 * button checks the inputs, builds the payment agents and clicks the print button. It then asks
 * the accounting server to create the ledger entry, opens that entry in a tab and refreshes the
 * parent. For printing, getConcretSettingPane creates settingPane first, and getConcretGenerator
 * and getBankDescritption then read it.
 */
package pos.report;

import bb.common.AccountsChartVO;
import bb.common.DepositSummaryResult;
import bb.common.GeneralLedgerVO;
import bb.common.MultiLanguageAccountsChartVO;
import bb.common.PaymentAgent;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.acc.gl.GLDetailUI;
import bb.gui.base.ClientUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.TemplatePrintableDetailUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.NumberTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MakeDepositUI extends ClientUI implements TemplatePrintableDetailUI {
    /**
     * The print button of this pane is relabelled in init and clicked from code in makeDepositGL.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,print|close");
    private DepositSummaryTable table = new DepositSummaryTable(false);
    private NumberTextField txtLessCashBack = new NumberTextField();
    private CompanyUnitAccountPickPane txtBankAccount = new CompanyUnitAccountPickPane();
    private CompanyUnitAccountPickPane txtBackCashAccount = new CompanyUnitAccountPickPane();
    /**
     * Null until getConcretSettingPane runs with a bank account chosen; getBankDescritption reads
     * its locale, so it needs that call first.
     */
    private DepositSummarySettingPane settingPane;
    /**
     * Stays null until setData gets a non-null list; makeDepositGL sends this list to the server
     * as it is.
     */
    private List<DepositSummaryResult> data = null;
    private BB2UIButton btnMakeGL = new BB2UIButton(AccountingUtil.getString("MakeDepositUI.MakeDepositGL"));
    /**
     * Supplies the selected total used for display and validation, and the refresh button clicked
     * after posting.
     */
    private DepositSummaryUI parent;
    private JTextField txtTotalSelected = new DisplayTextField(4,10);
    
    
    public MakeDepositUI(DepositSummaryUI parent){
        this.parent = parent;
        init();
        ClientUtil.setupWindow(this);
    }
    
    private void init(){
       setLayout(new BorderLayout());
       setTitle(AccountingUtil.getString("BankDepositHomePage.DepositSummary"));
       
       JPanel bottomPane = new JPanel(new FlowLayout(FlowLayout.RIGHT,0, 0));
       bottomPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
       bottomPane.add(new JLabel(ClientUtil.getRequisiteLabelString(AccountingUtil.getString("DepositSummaryUI.BankAccount"))));
       bottomPane.add(txtBankAccount);
       bottomPane.add(new JLabel("   "+ AccountingUtil.getString("DepositSummaryUI.LessCashBack")));
       bottomPane.add(txtLessCashBack);
       bottomPane.add(new JLabel("   "+ AccountingUtil.getString("DepositSummaryUI.LessCashBackAccount")));
       bottomPane.add(txtBackCashAccount);
       bottomPane.add(new JLabel("   "+ AccountingUtil.getString("DepositSummaryUI.SelectedTotal")));
       bottomPane.add(txtTotalSelected);
       
       txtLessCashBack.setColumns(10);
       
       JPanel mainPane = new JPanel(new BorderLayout());
       mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
       mainPane.add(new JScrollPane(table),BorderLayout.CENTER);
       mainPane.add(bottomPane,BorderLayout.SOUTH);
       
       
       // The Make GL button sits in the button pane next to the standard buttons rather than in
       // the form.
       buttonPane.getRightLeftButtonPane().add(btnMakeGL);
       buttonPane.getPrintButton().setText(AccountingUtil.getString("MakeDepositUI.PrintBankDeposit"));
       
       add(mainPane, BorderLayout.CENTER);
       add(buttonPane, BorderLayout.SOUTH);
       
       
       btnMakeGL.addActionListener(new ActionListener()  {
            @Override
            public void actionPerformed(ActionEvent e) {
                makeDepositGL();
            }
        });
    }


    /**
     * Turns the form into one or two payment agents. With a selected total of 500 and cash back
     * 50, the agents are 50 on the cash-back account and 450 on the bank account. With cash back
     * 0, only the bank agent is built and no cash-back account is needed. Each failed check shows
     * a message and returns before anything is printed or posted.
     */
    private void makeDepositGL() {
        try {
            ArrayList<PaymentAgent> agentList = new ArrayList<PaymentAgent>();
            String account = txtBankAccount.getChartOfAccount();
            if (account == null || "".equals(account)) {
                ClientUtil.showMessage(this, AccountingUtil.getString("MakeDepositUI.BankAccountRequired"));
                return;
            }
            BigDecimal backCash = txtLessCashBack.getTextNumberZero();
            // The allowed range includes both ends. Cash back equal to the whole total passes and
            // leaves a deposit of zero.
            if (backCash.compareTo(BigDecimal.ZERO) < 0
                    || backCash.compareTo(parent.getSelectedTotal()) > 0) {
                ClientUtil.showMessage(this, AccountingUtil.getString("MakeDepositUI.BackCashShouldbeBetweenZeroAnd", parent.getSelectedTotal() + ""));
                return;
            }
            if (backCash.compareTo(BigDecimal.ZERO) > 0) {
                String backCashAccount = txtBackCashAccount.getChartOfAccount();
                if (backCashAccount == null || "".equals(backCashAccount)) {
                    ClientUtil.showMessage(this, AccountingUtil.getString("MakeDepositUI.BackCashRequired"));
                    return;
                }
                PaymentAgent backCashAgent = new PaymentAgent();
                backCashAgent.setAccountNumber(backCashAccount);
                backCashAgent.setCompanyUnitId(txtBackCashAccount.getCompanyUnitID());
                backCashAgent.setTotalPaid(backCash);
                backCashAgent.setGlSummary("Less Cash Back");
                agentList.add(backCashAgent);
            }
            PaymentAgent agent = new PaymentAgent();
            agent.setAccountNumber(account);
            agent.setCompanyUnitId(txtBankAccount.getCompanyUnitID());
            // The bank agent gets whatever is left after cash back, so the agents always add up to
            // the parent's selected total.
            agent.setTotalPaid(parent.getSelectedTotal().subtract(backCash));
            agent.setGlSummary("Deposit");
            agentList.add(agent);
            // Printing runs before the server call, so the deposit slip goes out even if posting
            // then fails.
            buttonPane.getPrintButton().doClick();
            // The server returns the new ledger number, which is then used to load the full entry
            // for display.
            String glNumber = AccountingServerActionManager.getInstance().makeDepositGL(data,agentList);
            GeneralLedgerVO vo = AccountingServerActionManager.getInstance().getGeneralLedgerByPk(glNumber);
            GLDetailUI ui = new GLDetailUI();
            ui.setVO(vo);
            // This window closes before the parent refreshes, and the new entry opens in a tab
            // only after both steps.
            dispose();
            parent.buttonPane.getRefreshButton().doClick();
            AbstractMainUI.getInstance().showTab(ui);
        } catch (ServerActionException e) {
            ClientUtil.showException(this, e);
        }
    }


    /**
     * A null list is ignored and any earlier data stays. The total shown is read from the parent,
     * not summed from the list.
     */
    public void setData(List<DepositSummaryResult> data) {
        if(data == null){
            return;
        }
        this.data = data;
        txtTotalSelected.setText(parent.getSelectedTotal()+"");
        table.installTableData(data);
        
    }
    

    @Override
    public String getTemplatePrintType() {
        return null;
    }

    @Override
    public TemplateGenerator getConcretGenerator() {
        // No generator is returned until a bank account is chosen, matching the check in
        // getConcretSettingPane.
        String account = txtBankAccount.getChartOfAccount();
        if(account == null || "".equals(account)){
            return null;
        }
        return new DepositSummaryGenerator(settingPane);
    }

    @Override
    public PrintSettingPane getConcretSettingPane() {
        // Builds a new setting pane on every call and keeps it in settingPane for later use by the
        // generator and the bank description.
        String account = txtBankAccount.getChartOfAccount();
        if(account == null || "".equals(account)){
            ClientUtil.showMessage(this, AccountingUtil.getString("MakeDepositUI.BankAccountRequired"));
            return null;
        }
        settingPane = new DepositSummarySettingPane(this);
        return settingPane;
    }

    @Override
    public Object[] getTemplatePrintData() {
        return null;
    }

    public List<DepositSummaryResult> getData() {
        return data;
    }

    /**
     * Reads the field the same way makeDepositGL does, so printing and posting use the same
     * cash-back figure.
     */
    public BigDecimal getLessCashBack() {
        return txtLessCashBack.getTextNumberZero();
    }

    /**
     * Loads the chosen bank account's chart entry and maps each language code to its description.
     * It returns the entry for the print locale, or null if that language has none. It returns an
     * empty string when the server call fails.
     */
    public String getBankDescritption() {
        try {
            String account = txtBankAccount.getChartOfAccount();
            AccountsChartVO vo = AccountingServerActionManager.getInstance().getAccountsChartByPk(account);
            Set<MultiLanguageAccountsChartVO> descs = vo.getMultiLanuageDescription();
            // language code -> account description
            HashMap<String,String> lanDescs = new HashMap<String, String>();
            for(MultiLanguageAccountsChartVO desc : descs){
                lanDescs.put(desc.getPk().getLanguage(), desc.getDescription());
            }
            System.out.println(settingPane.getSelectedLocale().toString());
            // The lookup key is Locale.toString(), such as "en_US", so stored language codes must
            // use that same form to match.
            return lanDescs.get(settingPane.getSelectedLocale().toString());
        
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
            e.printStackTrace();
        }
        return "";
    }
}
