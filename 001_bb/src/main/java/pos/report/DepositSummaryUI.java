/*
 * Window that lists deposit summary results for a date range in a selectable table and lets the
 * user pick rows to deposit. setVO installs the rows and the grand total. Each change to a row's
 * selection re-runs showSelectedItemsCount, which updates the count label, the over-limit alert
 * and the selected total. Make Deposit passes the selected rows to a new MakeDepositUI tab, and
 * refuses when none or more than 27 are selected. retrieveVO queries the server again with the
 * stored dates and returns an array in the form setVO expects.
 */
package pos.report;

import bb.common.DepositSummaryResult;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import calralia.CalraLiaUtil;

public class DepositSummaryUI extends ClientUI implements DetailUI{
    /**
     * Help, refresh and close buttons; init adds the Make Deposit button to this pane.
     */
    protected ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,refresh|close");
    private DepositSummaryTable table = new DepositSummaryTable();
    private DepositSummarySettingPane settingPane;
    private BB2UIButton btnSelectAll = new BB2UIButton(AccountingUtil.getString("AllCustomerStatementsUI.SellectAll"));
    private BB2UIButton btnUnSelectAll = new BB2UIButton(AccountingUtil.getString("AllCustomerStatementsUI.UnsellectAll"));
    private JLabel lbSelectedItemsCount = new JLabel();
    private JLabel lbSelectedItemsAlert = new JLabel();
    /**
     * Shows the sum of the selected amounts. getSelectedTotal parses this text back, so it holds
     * the value as of the last selection change.
     */
    private JTextField txtTotalSelected = new DisplayTextField(4,10);
    private JTextField txtTotal = new DisplayTextField();
    private BB2UIButton btnMakeDeposit = new BB2UIButton(AccountingUtil.getString("DepositSummaryUI.MakeDeposit"));
    /**
     * Kept from setVO so that retrieveVO can repeat the same query.
     */
    private Date fromDate;
    private Date toDate;
    public DepositSummaryUI() {
        init();
        ClientUtil.setupWindow(this);
    }
    
    private void init() {
        setLayout(new BorderLayout());
        setTitle(AccountingUtil.getString("BankDepositHomePage.DepositSummary"));
        JPanel bottomRightPane = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        bottomRightPane.add(new JLabel("   "+AccountingUtil.getString("DepositSummaryUI.SelectedTotal")));
        bottomRightPane.add(this.txtTotalSelected);
        bottomRightPane.add(new JLabel("   "+AccountingUtil.getString("DepositSummaryUI.Total")));
        bottomRightPane.add(this.txtTotal);
        // Starts at zero, formatted to two decimals, before any data is installed.
        this.txtTotalSelected.setText(ClientUtil.getNumberString(BigDecimal.ZERO,2));
        JPanel bottomLeftPane = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        // Each component is inserted at index 0, so they appear in reverse order: select all,
        // unselect all, count, alert.
        bottomLeftPane.add(this.lbSelectedItemsAlert,0);  
        bottomLeftPane.add(this.lbSelectedItemsCount,0);     
        bottomLeftPane.add(this.btnUnSelectAll,0);     	
        bottomLeftPane.add(this.btnSelectAll,0);  
        
        
        JPanel bottomPane = new JPanel(new BorderLayout());
        bottomPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        bottomPane.add(bottomLeftPane, BorderLayout.WEST);
        bottomPane.add(bottomRightPane, BorderLayout.EAST);
        
        JPanel mainPane = new JPanel(new BorderLayout());
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mainPane.add(new JScrollPane(this.table), BorderLayout.CENTER);
        mainPane.add(bottomPane, BorderLayout.SOUTH);
        
        this.buttonPane.getRightLeftButtonPane().add(this.btnMakeDeposit);
        add(mainPane, BorderLayout.CENTER);
        add(this.buttonPane, BorderLayout.SOUTH);
        
        this.btnSelectAll.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                DepositSummaryUI.this.table.selectAllRows();
            }
        });
        
        this.btnUnSelectAll.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                DepositSummaryUI.this.table.unselectAllRows();
            }
        });
        
        // Selection changes arrive as element property changes. Only the select property triggers
        // a recount, so other edits such as memo changes do not.
        this.table.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String name = CalraLiaUtil.getPropertyName(evt);
                if (name.equals("HyperElementTable.Select")) {
                    showSelectedItemsCount();
                }
            }
        });
        
        this.btnMakeDeposit.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                DepositSummaryUI.this.makeDeposit();
            }
        });
        
    }
    
    /**
     * Opens a deposit for the selected rows. With none selected it shows the no-data message, and
     * with more than 27 a limit message; both cases return without opening anything. 27 equals the
     * number of item cells the deposit slip grid in DepositSummaryGenerator can draw.
     */
    private void makeDeposit() {
        int count = this.table.getSelectedObjects().size();
        if (count <= 0) {
            CommonUI.showNoData(this);
            return;
        }
        if (count > 27) {
            ClientUtil.showMessage(this, AccountingUtil.getString("DepositSummaryUI.MoreThanMaxCount"));
            return;
        }
        MakeDepositUI ui = new MakeDepositUI(this);
        ui.setData(this.table.getSelectedObjects());
        AbstractMainUI.getInstance().showTab(ui);
    }

    /**
     * Recomputes from the table each time rather than tracking changes; for example, selected
     * amounts of 100.00 and 50.25 give 150.25. The alert text is set when more than 27 rows are
     * selected and cleared otherwise.
     */
    private void showSelectedItemsCount() {
    	List<DepositSummaryResult> list = this.table.getSelectedObjects();
    	int count = list.size();
        this.lbSelectedItemsCount.setText("             " + AccountingUtil.getString("DepositSummaryUI.SelectedItemsCount", count +"")+"             "); 
        if(count>27){
        	this.lbSelectedItemsAlert.setText(AccountingUtil.getString("DepositSummaryUI.MoreThanMaxCountAlert")); 
        }else{
        	this.lbSelectedItemsAlert.setText("");
        }
        BigDecimal totalSelected = BigDecimal.ZERO;
        for (DepositSummaryResult result : list) {
            totalSelected = totalSelected.add(result.getAmount());
        }
        this.txtTotalSelected.setText(ClientUtil.getNumberString(totalSelected,2));
        
    }

    /**
     * Expects obj as [list of results, from date, to date]; a null array leaves the window
     * unchanged. After the rows are installed, the selection figures and the grand total of all
     * rows are refreshed.
     */
    public void setVO(Object[] obj) {
        if (obj != null) {
            List<DepositSummaryResult> data = (List<DepositSummaryResult>)obj[0];
            this.fromDate = (Date)obj[1];
            this.toDate = (Date)obj[2];
            this.table.installTableData(data);
            showSelectedItemsCount();
            BigDecimal total = BigDecimal.ZERO;
            for (DepositSummaryResult result : data) {
                total = total.add(result.getAmount());
            }
            this.txtTotal.setText(ClientUtil.getNumberString(total,2));
        }
    }

    public List<DepositSummaryResult> getSelecedObjectFromTable(){
    	return this.table.getSelectedObjects();
    }
    
    public String getTemplatePrintType() {
        return null;
    }

    public TemplateGenerator getConcretGenerator() {
        return null;
    }

    public PrintSettingPane getConcretSettingPane() {
        return null;
    }

    public Object[] getTemplatePrintData() {
        return null;
    }

    /**
     * Parsed at two decimals from the displayed text rather than summed again.
     */
    public BigDecimal getSelectedTotal() {
        return ClientUtil.getStringBigDeciaml(this.txtTotalSelected.getText(), 2);
    }
   
    @Override
    public Object getLookUpPK(String text) {
        return null;
    }

    /**
     * Ignores the key, re-runs the search with the stored dates and returns the same three-element
     * shape that setVO takes.
     */
    @Override
    public Object retrieveVO(Object key) throws ServerActionException {
        List<DepositSummaryResult> data = AccountingServerActionManager.getInstance().findDepositSummary(null, this.fromDate, this.toDate);
        return new Object[]{data, this.fromDate, this.toDate};
    }
}
