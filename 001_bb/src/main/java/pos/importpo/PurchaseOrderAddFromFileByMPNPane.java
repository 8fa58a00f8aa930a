/*
 * Swing pane that imports a purchase-order text file line by line into a table, then sends the
 * rows to the server. Opening a file clears previous rows and the log, parses every line with the
 * rules in the rule text area, shows accepted rows in the Data tab and lists rejected lines in the
 * Log tab. OK reads the rows back out of the table, posts them through importTempMpn, and replaces
 * this pane with a PurchaseOrderAddFromMPNPane loaded from findAllMPNParts. The rule text is saved
 * as a client property on each file open and restored when the pane is built.
 */
package pos.importpo;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.EngineeringUtil;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.FileChooserManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.TableLayout;

import free.FreeIconStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import calralia.ElementAttribute;

/**
 * 通过MPN导入PO
 * 
 */
public class PurchaseOrderAddFromFileByMPNPane extends ClientUI {
	
	JTabbedPane tab = new JTabbedPane();
	/**
	 * Built in a field initializer, so the table exists before init() adds it to a tab.
	 */
	HyperElementTable table = initTable();
	
	//通用属性
	private JTextField txtFile = new DisplayTextField();
	private JPanel rulePane = new JPanel(new BorderLayout());
	private JPanel ruleDetailPane = new JPanel(new TableLayout(0, 0));
	/**
	 * Holds the "key=expression;..." rule string passed unchanged to the line parser for every
	 * line.
	 */
	private JTextArea txtRules = new JTextArea("");
	private BB2UIButton btnShowOrHideRulePane = new BB2UIButton(IconStore.EXPANED_ICON);
	/**
	 * Parsed row maps for the current file. They are cleared at each open and handed to the table
	 * as its data.
	 */
	private ArrayList<Map> datas = new ArrayList<Map>();
	private JPanel mainPane = new JPanel(new BorderLayout());
	private JTextArea txtLog = new JTextArea();
	
	//按钮类对象
	private BB2UIButton btnFile = new BB2UIButton(IconStore.OPEN_ICON);
	private ButtonPane buttonPane = ButtonPaneFactory.createStandardEditWithoutCloseUIButtonPane();
	/**
	 * Client property key under which the rule text persists between sessions.
	 */
	private static String rule_key ="PurchaseOrderAddFromFileByMPNPaneRule";
	public PurchaseOrderAddFromFileByMPNPane(){
		init();
	}
	private void init() {
		setLayout(new BorderLayout());
				
		JPanel topPane = new JPanel(new BorderLayout());
		JLabel lbFile = new JLabel(PurchasingUtil.getString("PurchaseOrderAddFromFilePane.File"));
		ClientUtil.setRequisiteLabel(lbFile);
		//鉴于这个组件比较复杂，独立于那些简单组件，单独处理,用公用的
		btnFile.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				openFile();
			}
		});
		btnFile.setText(GeneralUtil.getString("PurchaseOrderAddFromFileByMPNPane.OPENFile"));
		btnFile.setMnemonic('O');
		topPane.add(lbFile, BorderLayout.WEST);
		topPane.add(txtFile);
		topPane.add(btnFile, BorderLayout.EAST);
		
		JPanel northPane = new JPanel(new BorderLayout());
				
		JPanel ruleButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		
		// The button shows or hides ruleDetailPane. The detail pane starts hidden, so the rules
		// are collapsed until expanded.
		ruleButtonPane.add(btnShowOrHideRulePane,BorderLayout.EAST);
		ClientUtil.setPreferredHeight(btnShowOrHideRulePane, 10);
		
		rulePane.add(ruleButtonPane,BorderLayout.WEST);
		
		rulePane.add(ruleDetailPane);
		
		ruleDetailPane.add(new JLabel(GeneralUtil.getString("PurchaseOrderAddFromFileByMPNPane.Rule")+ GeneralUtil.getColon()));
		txtRules.setRows(5);
		txtRules.setBackground(Color.white);
		ruleDetailPane.add(new JScrollPane(txtRules));
		ruleDetailPane.setVisible(false);
		
		northPane.add(topPane,BorderLayout.NORTH);
		northPane.add(rulePane);

		//并排连接各个部分
		add(northPane, BorderLayout.NORTH);
		add(mainPane);
		rulePane.setBorder(ClientUtil.createTitleBorder(GeneralUtil.getString("PurchaseOrderAddFromFileByMPNPane.Rule"), new Insets(-5, 0, 0, 0)));
		northPane.setBorder(ClientUtil.createEmptyBorder());
		mainPane.setBorder(ClientUtil.createEmptyBorder());
		mainPane.add(tab);
		tab.addTab(GeneralUtil.getString("PurchaseOrderAddFromFileByMPNPane.Data"), new JScrollPane(table));
		tab.addTab(GeneralUtil.getString("PurchaseOrderAddFromFileByMPNPane.Log"), new JScrollPane(txtLog));
		txtLog.setForeground(Color.red);
		table.installTableData(new ArrayList());
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getOkButton().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
		
		btnShowOrHideRulePane.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				if(ruleDetailPane.isVisible()){
					ruleDetailPane.setVisible(false);
					btnShowOrHideRulePane.setIcon(IconStore.EXPANED_ICON);
				}else {
					ruleDetailPane.setVisible(true);
					btnShowOrHideRulePane.setIcon(FreeIconStore.HIDE_ICON);
				}
					
			}
		});
		
		setTitle(CompanySettingsUtil.getString("POSMainUI.ImportOrignalData"));
		
		//读规则的缓存信息
		String rule = ClientUtil.getClientProperty(rule_key);
		// The rule area is filled only when a saved rule exists, so a first run starts with an
		// empty rule string and the parser's defaults apply.
		if(rule != null){
			txtRules.setText(rule);
		}
		
	}

	private void okAction() {
		try {
			// A false result means nothing was sent, so the pane stays open for another try.
			if(add() == false){
				return;
			}
			ClientUI ui = getFollowingUI();
			ui.setVisible();
			// Disposed only after the following pane has been built and shown. A server error
			// leaves this pane open and reports the exception.
			this.dispose();
		} catch (Exception e) {
			ClientUtil.showException(e);
		}

	}
	
	private void openFile() {
		// The rows and log are reset before the chooser opens, so cancelling still leaves an empty
		// table.
		datas.clear();
		txtLog.setText("");
		File f = FileChooserManager.getSelectedFile(this,FileChooserManager.TXT_FILTER);
		if (f != null) {
			txtFile.setText(f.getName());
			readDataFromFile(f);
		}
		table.installTableData(datas);
		
		//缓存规则
		ClientUtil.saveClientProperty(rule_key, txtRules.getText());
	}

	private void readDataFromFile(File f) {
		FileReader reader = null;
		BufferedReader br = null;
		try {
			reader = new FileReader(f);
			br = new BufferedReader(reader);   
            String line = ""; 
            
            // Row numbers start at 1 and count every line read, including blank ones, so log and
            // table rows match line positions in the file.
            int i=1;
            while ((line = br.readLine()) != null) {
            	parseLine(i,line);
                i++;
            }
            
		} catch (Exception e) {
			// Lines parsed before a read failure stay in datas and are still shown by openFile.
			ClientUtil.showException(e);
		}finally{
			try {
				if(reader!=null){
					reader.close();
				}
				
				if(br!=null){
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * 解析行，需要不同的解析器，rules是不同解析器的规则
	 * @param line
	 */
	private void parseLine(int lineNumber, String line) {
		// A new parser per line, but its script engine is static, so parsers share it.
		POMPNFileLineParser lineParser = new CoopPOMPNFileLineParser();
		HashMap data = new HashMap();
		String rules = txtRules.getText();
		Object obj = lineParser.parseLine(lineNumber, line, data,rules);
		if (!(obj instanceof Exception)) {
			datas.add(data);
		} else {
			Exception ex = (Exception) obj;
			// A newline is added only before the second and later messages, so the log has no
			// leading blank line.
			if(txtLog.getText().isEmpty()){
				txtLog.append(GeneralUtil.getString("PurchaseOrderAddFromFileByMPNPane.Erroratrow",lineNumber+"")+" "+ex.getMessage());
			}else{
				txtLog.append("\n"+GeneralUtil.getString("PurchaseOrderAddFromFileByMPNPane.Erroratrow",lineNumber+"")+" "+ex.getMessage());
			}
			
		}
	}
	
	/**
	 * 保存到数据库
	 * @return
	 * @throws Exception
	 */
	public boolean add() throws Exception {
		// Rows are taken from the table nodes rather than from the datas field, using
		// getAllElementsReverse. "row" is not copied, and "pn" is read even though the table has
		// no pn column.
		ArrayList<Map> datas = new ArrayList<Map>();
		Iterator<BB2Node> it = table.getDataBox().getAllElementsReverse().iterator();
		while (it.hasNext()) {
			BB2Node node = it.next();
			HashMap map = new HashMap();
			map.put("upc", node.getClientProperty("upc"));
			map.put("mpn", node.getClientProperty("mpn"));
			map.put("mpn_des", node.getClientProperty("mpn_des"));
			map.put("mpn_cost", node.getClientProperty("mpn_cost"));
			map.put("mpn_price", node.getClientProperty("mpn_price"));
			map.put("qty", node.getClientProperty("qty"));
			
			map.put("pn", node.getClientProperty("pn"));//这里暂时不考虑
			datas.add(map);
		}
		// An empty table shows the no-data notice and returns false, so nothing is sent to the
		// server.
		if (datas.isEmpty()) {
			CommonUI.showNoData(this);
			return false;
		}
		PurchasingServerActionManager manager = PurchasingServerActionManager.getInstance();
		manager.importTempMpn(datas);
		return true;
	}
	
	public ClientUI getFollowingUI() throws Exception {
		PurchasingServerActionManager manager = PurchasingServerActionManager.getInstance();
		// The next pane gets whatever findAllMPNParts returns from the server, not the maps built
		// in add().
		Collection<Map> datas = manager.findAllMPNParts();
		PurchaseOrderAddFromMPNPane ui = new PurchaseOrderAddFromMPNPane(true);
		ui.setVO(datas);
		return ui;
	}
	
	private HyperElementTable initTable()
	  {
    HyperElementTable table = new HyperElementTable()
    {
      @Override
      protected void putNodeUserObject(BB2Node element, Object vo) {
        // Row maps are handed to putNodeMapUserObject. add() later reads the same keys back from
        // each node as client properties.
        putNodeMapUserObject(element, vo);
      }
    };
    ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
    // Column keys match the keys CoopPOMPNFileLineParser writes into each row map. "pn" has no
    // column.
    attributes.add(HyperElementTable.createClientProperty("row", " " + CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.Row") + " ", false, new CenteredRenderer()));
    attributes.add(HyperElementTable.createClientProperty("upc", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.UPC"), false, new CenteredRenderer()));
    attributes.add(HyperElementTable.createClientProperty("mpn", EngineeringUtil.getString("PartManufacturerTable.Column.Mfr_PartNumber"), false, new CenteredRenderer()));
    attributes.add(HyperElementTable.createClientProperty("mpn_des", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.MPNDescription"), false, true));
    attributes.add(HyperElementTable.createClientProperty("qty", CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Quantity")));
    attributes.add(HyperElementTable.createClientProperty("mpn_cost", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.MPNCost")));
    attributes.add(HyperElementTable.createClientProperty("mpn_price", CompanySettingsUtil.getString("PurchaseOrderAddFromFileByMPNPane.MPNPrice")));
    table.registerElementClassAttributes(attributes);
    table.initExtendColumn();
    return table;
  }

}
