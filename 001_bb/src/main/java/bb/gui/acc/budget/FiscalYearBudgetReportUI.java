/*
 * Shows a fiscal-year budget report: month-by-month budget, actual and variance figures for
 * expense and revenue accounts, in a tree table with a fixed row-header column, plus option
 * checkboxes that steer the cell renderers. The look-up button checks the chosen month range and
 * then clicks the window's refresh button. retrieveVO gathers the server results for the chosen
 * company unit into a CashflowDataVO. setVO fills the shared data box with account rows, inserts a
 * total row and a blank spacer row after each account-type group, folds row amounts into those
 * totals, and groups the month columns under headers. The two tree tables share one data box and
 * one tree selection model, and expanding or collapsing the row-header tree is mirrored on the
 * main tree.
 */
package bb.gui.acc.budget;

import bb.common.AccountsChartVO;
import bb.common.AllBudgetResult;
import bb.common.BudgetListResult;
import bb.common.CashFlowByMonthReportResult;
import bb.common.CashFlowMonthTotalResult;
import bb.common.CompanyUnitVO;
import bb.common.CompanyVO;
import bb.common.Constant;
import bb.common.FiscalYearSettingsVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.acc.FiscalYearReportTreeTable;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.base.GLMonthComboBox;
import bb.gui.base.GeneralUtil;
import bb.gui.base.StringLeftRenderer;
import bb.gui.company.unit.CompanyUnitComboBox;
import bb.gui.conf.node.BudgetListResultNode;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.ColumnGroup;
import bb.gui.swing.GroupableTableColumnModel;
import bb.gui.swing.GroupableTableHeaderUI;
import bb.gui.swing.WrapLayout;
import bb.gui.swing.renderer.ColorRenderer;
import bb.gui.swing.renderer.FiscalYearReportTreeTableBudgetRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import calralia.Element;
import calralia.ElementAttribute;
import calralia.base.A.J.H;
import calralia.table.TTableColumn;
import calralia.tree.ElementNode;
import calralia.tree.TTree;

/**
 * Window that is both a detail UI and a printable detail UI: the print side gets its setting pane,
 * generator and data from the overrides near the end, and the data side from retrieveVO and setVO.
 */
public class FiscalYearBudgetReportUI extends ClientUI implements DetailUI,PrintableDetailUI{
	 
	
	/**
	 * Company settings loaded once in initCVO; only the company currency is read, for the month
	 * header captions. The field stays null if loading fails.
	 */
	private CompanyVO cvo ;
	
	/**
	 * Month keys from the current CashflowDataVO, set by setVO; createTableGroup walks them to
	 * caption each group of eight columns, so the currency checkbox needs setVO to have run first.
	 */
	private Collection months;
	
	/**
	 * Last data object passed to setVO; retrieveVO only queries the server while this is set, and
	 * the print methods hand it out.
	 */
	private CashflowDataVO vo;
	
	/**
	 * Account number for the next blank spacer row; insertTotalRow appends a space after each use,
	 * so the spacers get "", " ", "  " and so on and never share an id.
	 */
	private String nullNodeName="";
	
	/**
	 * Pending total for the account-type group being read in setVO; each new row points at it, and
	 * it is replaced by a fresh object once its total row is inserted.
	 */
	private BudgetListResult totalItem;
	
	private JPanel mainPane;
	
	private BB2UIButton bLook ;
	
	private JPanel optionPane;   
	
	private JCheckBox cbShowGrid;
	 
	private JCheckBox cbCurrency;  
	
	private JCheckBox cbShowZero;  
	
	private JCheckBox cbShowLevel ;
	
	private JCheckBox cbTotalLight ;
	 
	private JCheckBox cbTreeExpandAll;
	 
	private JPanel optionParentPane;
	
	private GLMonthComboBox cbToDate;
    
	private JCheckBox cbYTDHighlight;
	
    private JCheckBox cbNegativeLight;
    
    private GLMonthComboBox cbFromDate;
    
    private FiscalYearReportTreeTable table ;
    
    private FiscalYearReportTreeTable rowHeaderTable ;
    
    private CompanyUnitComboBox cbCompanyUnit;
    
    private FiscalYearReportPrintSettingPane settingPane ;
    
    private JScrollPane tableScroll;
    
    private CompanyUnitVO companyUnitVO;
	
	/**
	 * Built in a field initializer, which runs before the constructor body, so init can already
	 * add this pane and read its print button size.
	 */
	private ButtonPane windowButtonPane = ButtonPaneFactory.createStandardDetailUIButtonPaneWithoutAddEditButtonNotLookup(this);

	
	public FiscalYearBudgetReportUI(){
		init();
		ClientUtil.setupWindow(this);
	} 
	
	/**
	 * The order of calls matters: initTable must create both tables before initOptionPane adds
	 * listeners that use them, and initComponent needs optionPane and tableScroll to exist
	 * already.
	 */
	private void init() {
		setTitle(AccountingUtil.getString("FiscalYeaBudgetReportSearchPane.Super"));
		
		initCVO();
		initTable();
		initOptionPane();
		initTableScrollPane();
		initComponent();
		
		add(optionParentPane,BorderLayout.NORTH);
		add(windowButtonPane,BorderLayout.SOUTH);
		add(mainPane);
		
		// Makes the company unit combo box as tall as the print button.
		ClientUtil.setPreferredHeight(cbCompanyUnit, windowButtonPane.getPrintButton().getPreferredSize().height);
	}
	
	 /**
	  * Assembles the window from parts made earlier: the option pane goes in the north holder and
	  * the table scroll pane in the main pane, each inset by an empty border.
	  */
	 private void initComponent(){
		 totalItem = new BudgetListResult();
		 mainPane = new JPanel(new BorderLayout());
	    	
		 optionParentPane = new JPanel(new BorderLayout());
		 optionParentPane.add(optionPane,BorderLayout.CENTER);
	     optionParentPane.setBorder(BorderFactory.createEmptyBorder(10,10, 0, 10));
		 
		 table.getTree().setTTreeSelectionMode(0);  
		 
		 mainPane.add(tableScroll, BorderLayout.CENTER);
		 mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
	    }
	          
	     /**
	      * Creates every option checkbox with its start state and wires the look-up button; the
	      * renderers in initTable read these checkboxes on each paint, so a box's state takes
	      * effect on the next repaint.
	      */
	     private void initOptionPane(){
	        optionPane = new JPanel(new WrapLayout(WrapLayout.LEADING, 2, 5));
	        optionPane.setBorder(ClientUtil.createTitleBorder("",  new Insets(1, 0, 0, 0))); 
	   
	            
	        bLook = new BB2UIButton(GeneralUtil.getString("LookUpButton.2LookUp"));
	         
	        cbToDate =new GLMonthComboBox();
	        cbFromDate =new GLMonthComboBox();
	         
	        cbShowGrid = new JCheckBox(AccountingUtil.getString("BalanceSheetReportUI.ShowGrid"));
	     	cbCurrency = new JCheckBox(AccountingUtil.getString("BalanceSheetReportUI.ShowCurrency")); 
	     	cbShowZero = new JCheckBox(AccountingUtil.getString("FiscalYearBudgetReportUI.ShowZero"),false); 
	     	cbShowLevel = new JCheckBox(AccountingUtil.getString("FiscalYearBudgetReportUI.ShowLevel"),true);
	     	cbYTDHighlight = new JCheckBox(AccountingUtil.getString("FiscalYearBudgetReportUI.YTDHighlight"),true);
	     	cbNegativeLight = new JCheckBox(AccountingUtil.getString("FiscalYearBudgetReportUI.NegativeLight"),true);
	     	cbTotalLight=new JCheckBox(AccountingUtil.getString("FiscalYearBudgetReportUI.TotalLight"),true);
	     	cbTreeExpandAll = new JCheckBox(AccountingUtil.getString("FiscalYearBudgetReportUI.TreeExpandAll"),false);
	     		
	     	// Expands or collapses both trees together so the row header and the figures keep the
	     	// same visible rows.
	     	cbTreeExpandAll.addActionListener(new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						if(cbTreeExpandAll.isSelected()){
							table.getTree().expandAll();
							rowHeaderTable.getTree().expandAll();
						}else{
							table.getTree().collapseAll();
							rowHeaderTable.getTree().collapseAll();
						}
					}
		     		
		     	});
	     	
	       optionPane.add(new JLabel(GeneralUtil.getString("General.FromSemicolon")));
           optionPane.add(cbFromDate);
           optionPane.add(new JLabel(GeneralUtil.getString("General.ToSemicolon")));
           optionPane.add(cbToDate);
           
           cbCompanyUnit = new CompanyUnitComboBox(false);
           optionPane.add(cbCompanyUnit);
           
              
	         
          // Checks the range before any query: the two months must share one fiscal year, and the
          // start must not be after the end. Only then is the refresh button clicked.
          bLook.addActionListener(new ActionListener(){
	             public void actionPerformed(ActionEvent ae){
	          	  try {
					 	Date startDate = cbFromDate.getSelectedDate(); 
						Date endDate =cbToDate.getSelectedDate(true); 
						  
		      		    // A null result from either lookup makes the equals call throw, and the
		      		    // catch below shows that exception to the user.
		      		    FiscalYearSettingsVO fy =AccountingServerActionManager.getInstance().findFiscalYearSettingsByDate(startDate);  
		      		    FiscalYearSettingsVO fy2 =AccountingServerActionManager.getInstance().findFiscalYearSettingsByDate(endDate);
		      		  
		      		   // both months must lie in the same fiscal year
		      		   if(!fy.equals(fy2)){
			      		        	 ClientUtil.showMessage(null,AccountingUtil.getString("FiscalYearBudgetReportUI.SearchError"));
			      		        	 return ; 
		      		    }
		    		  
		    				if(startDate.after(endDate)){
		    			     		   ClientUtil.showMessage(null,AccountingUtil.getString("FiscalYearBudgetReportUI.TimeError"));
		    			     		  return ;  	
		    			  	}else{  		             		      					        				            	      
		    			         // Fires the window's refresh action rather than loading the data
		    			         // here.
		    			         windowButtonPane.getRefreshButton().doClick();
		    						     
		    		  	  } 
					 
	      			} catch (Exception ex) {  
						ClientUtil.showException(ex);
					}
			
	             }
	          });
	          optionPane.add(bLook);
	          
	          
              JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
              // Before layout the option pane's width is 0, so a width of 10000 is used; the
              // separator is then wider than the pane and WrapLayout puts it on a row of its own,
              // which pushes the checkboxes below the date controls.
              sep.setPreferredSize(new Dimension(optionPane.getWidth() == 0 ? 10000 : optionPane.getWidth(), 2));
              sep.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
              optionPane.add(sep);
	          optionPane.add(cbTreeExpandAll);
	          optionPane.add(cbShowGrid); 
      	      cbShowGrid.addActionListener(new ActionListener(){
      		      public void actionPerformed(ActionEvent e) {
      			      table.setShowGrid(cbShowGrid.isSelected());
      			      rowHeaderTable.setShowGrid(cbShowGrid.isSelected());
      		      }
      	      });
              optionPane.add(cbCurrency); 
          
             // Rebuilds the column groups so the header captions gain or lose the currency line;
             // this needs months, so it only works after setVO has run.
             cbCurrency.addActionListener(new  ActionListener(){
			        public void actionPerformed(ActionEvent e) {
				        table.updateTViewUI();
				        createTableGroup(months.iterator()); 
			        } 
		     });
              
              
 
        
           // Showing levels re-enables expand-all and unchecks it; hiding levels disables
           // expand-all. The row header is then told whether to show leaves and is redrawn.
           cbShowLevel.addActionListener(new ActionListener(){
		       public void actionPerformed(ActionEvent e) {
		            if(cbShowLevel.isSelected()){
		         	   cbTreeExpandAll.setSelected(false);
		         	   cbTreeExpandAll.setEnabled(true);
		            }else{
		         	   cbTreeExpandAll.setEnabled(false);
		            } 
		           rowHeaderTable.setShowLeaf(cbShowLevel.isSelected());			    			              
		           rowHeaderTable.getTree().updateTViewUI(); 
		      }
	    });
        optionPane.add(cbShowLevel);
        
        
        
        
        // Show-zero can only be on while YTD highlight is on: turning highlight off clears and
        // disables it.
        cbYTDHighlight.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
			      table.repaint();
			     if(cbYTDHighlight.isSelected()){
			    	 cbShowZero.setEnabled(true);
			     }else{
			    	 cbShowZero.setSelected(false);
			    	 cbShowZero.setEnabled(false);
			     }
			  }
	    });
          
	     optionPane.add(cbNegativeLight);
	     optionPane.add(cbTotalLight);
	     optionPane.add(cbYTDHighlight);
         optionPane.add(cbShowZero);
        
   }
	     
	     /**
	      * Both tables are FiscalYearReportTreeTable subclasses whose prepareRenderer reads the
	      * option checkboxes, so painting follows the current options without rebuilding any data.
	      */
	     private void initTable(){
	    	 
             // The main table is only built here when getFixedColumn returns 0, which the method
             // in this class does.
             if(getFixedColumn()==0) {
            	 table = new FiscalYearReportTreeTable(){public Component prepareRenderer(
 						TableCellRenderer renderer,
 						int row,
 						int column) {
 					
 					
 					Element element = table.getElementByRowIndex(row); 
 				       
 					// Total rows are the ones whose display name is "total", as set by
 					// insertTotalRow; the match ignores case. Such rows get an orange background
 					// and return early, so the negative and zero flags below are not set for them.
 					if(cbTotalLight.isSelected()){
 					   if(null!=element&&element.getDisplayName()!=null&&!element.getDisplayName().equalsIgnoreCase("")&&element.getDisplayName().equalsIgnoreCase("Total")){
 	 					
                          Component	comp = super.prepareRenderer(renderer, row, column);
 	 					 
                       
                         	     if(renderer instanceof ColorRenderer){
					                     comp.setBackground(Color.ORANGE);
		                          }else if(renderer instanceof FiscalYearReportTreeTableBudgetRenderer ){
		                          	    comp.setBackground(Color.ORANGE);
		                          }else if(renderer instanceof BigDecimalwithTwoRenderer){
					                   comp.setBackground(Color.ORANGE);
		                          }else if(renderer instanceof  StringLeftRenderer){
					                   comp.setBackground(Color.ORANGE);
		                          }else if(renderer instanceof H){
					                  comp.setBackground(Color.ORANGE);
		                          } 
 	 					  
		                       repaint(); 
	                           return comp; 
	                       }	       
 					}
 					
 					// The flags are set on the renderer before super.prepareRenderer runs, because
 					// that call asks the renderer for its component, so the new setting is used in
 					// this same paint.
 					if(cbNegativeLight.isSelected()){
		       			 if(renderer instanceof ColorRenderer){
		       				((ColorRenderer) renderer).setShowNegativeRed(true);
		       			 }else if(renderer instanceof BigDecimalwithTwoRenderer){
		       				((BigDecimalwithTwoRenderer) renderer).setShowNegativeRed(true);
		       			 }
		             }else{
		                 if(renderer instanceof ColorRenderer){
		                 	((ColorRenderer) renderer).setShowNegativeRed(false);
		               }else if(renderer instanceof BigDecimalwithTwoRenderer){
		                 	((BigDecimalwithTwoRenderer) renderer).setShowNegativeRed(false);
		               }
		             }
					
					
				     // The show-zero flag for ColorRenderer and BigDecimalwithTwoRenderer comes
				     // from cbShowZero.
				     if(cbShowZero.isSelected()){ 
				    	  if(renderer instanceof ColorRenderer){
				       			((ColorRenderer) renderer).setShowZero(true);
				       		 }else if(renderer instanceof BigDecimalwithTwoRenderer){
				       			((BigDecimalwithTwoRenderer) renderer).setShowZero(true);
				       	 }
				      }else{ 
				    	  if(renderer instanceof ColorRenderer){
				       			((ColorRenderer) renderer).setShowZero(false);
				       		 }else if(renderer instanceof BigDecimalwithTwoRenderer){
				       			((BigDecimalwithTwoRenderer) renderer).setShowZero(false);
				       	 }
				    	    
				      }
				     
				     repaint();
 					// In highlight mode an unselected cell takes the colour the renderer reports
 					// for FiscalYearReportTreeTableBudgetRenderer and ColorRenderer cells, or the
 					// table background for the plain number and text renderers. A selected row
 					// keeps the colours super produced.
 					if(cbYTDHighlight.isSelected()){ 
 						Component comp = super.prepareRenderer(renderer, row, column);
 						
 						 if (!isRowSelected(row)) {
 							 if(renderer instanceof FiscalYearReportTreeTableBudgetRenderer){
 							    Color color =((FiscalYearReportTreeTableBudgetRenderer) renderer).getColor();
 								comp.setBackground(color);
 	                        }else if(renderer instanceof ColorRenderer){
 	                        	comp.setBackground(((ColorRenderer) renderer).getColor());
 	                        }else if(renderer instanceof BigDecimalwithTwoRenderer){
 	                        	comp .setBackground(getBackground());
 	                        }else if(renderer instanceof  StringLeftRenderer){
 	                        	comp.setBackground(getBackground());
 	                        } 
 						     
 	                         repaint();
 	                      
 	                        return comp; 
 						 } 
 						 
 						 return comp;
 					}else{
 						// Without highlighting, zeros are turned off for ColorRenderer before the
 						// component is built, whatever the show-zero box says.
 						if(renderer instanceof ColorRenderer){
 							((ColorRenderer) renderer).setShowZero(false); 
 						}
 						
 						Component comp = super.prepareRenderer(renderer, row, column);
						if (!isRowSelected(row)) {
							 // For example, row 0 gets the light grey 238,238,238 and row 1 the
							 // table background, alternating down the table; selected rows keep
							 // the selection colours.
							 Color color =getBackground();
							// striped rows
							if(row%2==0){
								color = new Color(238,238,238);
							}
							comp.setBackground(color);
						}
						
						return comp;
 					}
				}
            	 };
            	 table.setSortable(false);
             }
	    	 
	    	 table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    	 // Row-header table: a total row is painted orange for the text renderers; otherwise a
	    	 // text cell is white on green when its element is selected and black on white when it
	    	 // is not.
	    	 rowHeaderTable = new FiscalYearReportTreeTable(){public Component prepareRenderer(
						TableCellRenderer renderer,
						int row,
						int column) { 
					
					Element element = rowHeaderTable.getElementByRowIndex(row);	
					Component	comp = super.prepareRenderer(renderer, row, column);
					
					// This test uses the same "total" display-name match as the main table, so
					// total rows look the same in both halves.
					if(cbTotalLight.isSelected()){  
						  if(null!=element&& element.getDisplayName()!=null&&!element.getDisplayName().equalsIgnoreCase("")&& element.getDisplayName().equalsIgnoreCase("Total")){
                               
		                        if(renderer instanceof StringLeftRenderer){
					                   comp.setBackground(Color.ORANGE);
		                        }else  if(renderer instanceof H){
						               comp.setBackground(Color.ORANGE);
		                        } 		  
		                  }else {              
		                         if(renderer instanceof StringLeftRenderer){
                                     if(element.isSelected()){
                                     	comp.setForeground(Color.WHITE); 
                                     	comp.setBackground(new Color(69,151,75));
                                     }else{
                                     	comp.setForeground(Color.BLACK);
                                     	comp.setBackground(Color.WHITE); 
                                     } 
			                	  
			               }	   
		           }
					}else{
        
		                   if(renderer instanceof StringLeftRenderer){
		                
                             if(element.isSelected()){
                             	comp.setForeground(Color.WHITE); 
                             	comp.setBackground(new Color(69,151,75));
                             }else{
                             	comp.setForeground(Color.BLACK);
                             	comp.setBackground(Color.WHITE); 
                             } 
	                	  
	                }	
					} 
		 			
		 			repaint();  
		 			return comp; 
		 			
					
				} 
			  };        
			  
			// The row header gets a single description column, keyed by the client property
			// bb2.description, through createElementAttribute.
			ArrayList list = new ArrayList();
			ElementAttribute o = createElementAttribute("bb2.description", AccountingUtil.getString("FiscalYearBudgetUI.Description"));
			list.add(o);
			
			// Sharing the data box means both tables show the same elements in the same order, and
			// sharing the tree selection model makes a row selected in one half selected in the
			// other.
			rowHeaderTable.setDataBox(table.getDataBox()); 
			rowHeaderTable.setElementClass(BudgetListResultNode.class);
			rowHeaderTable.registerElementClassAttributes(BudgetListResultNode.class, list);
			rowHeaderTable.setAutoCreateColumnsFromModel(false);
			rowHeaderTable.getTree().setSelectionModel(table.getTree().getSelectionModel());
        
			rowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		 
			// The root is hidden so the account rows appear as the top of the tree.
			rowHeaderTable.getTree().setRootVisible(false);
			
			// keep the main table's tree in step with the row header tree
			rowHeaderTable.getTree().addTreeExpansionListener(new TreeExpansionListener(){

				 
				public void treeCollapsed(TreeExpansionEvent e) {
					TreeExpansionAction(e, false); 
				}

				 
				public void treeExpanded(TreeExpansionEvent e) {
					TreeExpansionAction(e, true);
				}
				
			});
			
			
			// The row header viewport is sized to the table's preferred size at this point, which
			// fixes the width of the frozen column.
			rowHeaderTable.setPreferredScrollableViewportSize(rowHeaderTable.getPreferredSize());
	     }
	    
	     /**
	      * The row header view stays fixed while the main table scrolls sideways, and the row
	      * header's own table header fills the upper-left corner above it.
	      */
	     private void initTableScrollPane(){
	    	  tableScroll = new JScrollPane();
	    	  tableScroll.setBackground(table.getBackground());
	     
	          tableScroll.setViewportView(table);
	          tableScroll.setRowHeaderView(rowHeaderTable);
	          tableScroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());
	     }
	         
	     /**
	      * On a server error the stack trace is printed and the error is shown, and cvo stays
	      * null.
	      */
	     private void initCVO() {   
			  try {
					  cvo = CompanySettingServerActionManager.getInstance().getCompanySettings();				 
			    } catch (ServerActionException e) {
				     e.printStackTrace();
				     CommonUI.showException(this, e);
	            }

		 }

	     
	     /**
	      * Rebuilds the report from a new data object: selects its months and company unit in the
	      * controls, sets up the month columns, builds the expense rows and then the revenue rows,
	      * hides the first two columns and groups the month headers.
	      */
	     public void setVO(CashflowDataVO vo){ 
            this.vo = vo;
	    	 
		    this.months = vo.getMonths();
		    cbFromDate.setSelectedItem(vo.getStartMonth());  
		    cbToDate.setSelectedItem(vo.getThruMonth()); 
			
		    // initTable receives the month list here; createTableGroup later assumes the resulting
		    // columns come in runs of eight per month.
		    table.initTable(months); 
	    	
		    AllBudgetResult result = vo.getResult();
			
	        cbCompanyUnit.setSelectedCompanyUnitID(vo.getCompanyUnit().getId());
	        
			
		    Collection<BudgetListResult> expenseResult = result.getBudgetForExpenseListResult();
				
					
		    // First pass: adds each row in list order and closes a group when the account type
		    // changes. For types A, A, B the box holds A1, A2, total of A, spacer "", B1, total of
		    // B, spacer " ".
		    if(expenseResult != null && expenseResult.size() > 0){
		    	
		    	  BudgetListResult oldItem= null;
		    	  BudgetListResultNode oldNode= null;
		    	  
		          // add the rows and a total row after each account type group
		          for(Iterator it = expenseResult.iterator();it.hasNext();){
		              BudgetListResult item = (BudgetListResult)it.next(); 
		              BudgetListResultNode node =new BudgetListResultNode(item);  
		              
		              // The group's total takes the type, description, number and level of the
		              // group's last row; insertTotalRow then rewrites its number and description.
		              if(oldItem!=null&&oldNode!=null){ 
			              if(!comparisonAcctType(oldItem.getAccountType(),item.getAccountType())){
		 
		            	       totalItem.setAccountType(oldItem.getAccountType());
		            	       totalItem.setDescription(oldItem.getDescription());
		            	       totalItem.setAccountNumber(oldItem.getAccountNumber());
		            	       totalItem.setLevel(oldItem.getLevel());
					           insertTotalRow(null,totalItem);
					           totalItem =new BudgetListResult(); 
					           
			               } 
		              }   
					         
		             // The node points at the pending total of its own group; the test above runs
		             // first, so the first row of a new group already points at the new object.
		             node.putClientProperty("TotalItem",totalItem);
		           
		             table.getDataBox().addElement(node);  
		            
		             oldItem = item;
		             oldNode = node;		         
		         } 
		          
		          
		           // The last group has no later type change, so its total is inserted after the
		           // loop.
		           totalItem.setAccountType(oldItem.getAccountType());
       	       	   totalItem.setDescription(oldItem.getDescription());
       	       	   totalItem.setAccountNumber(oldItem.getAccountNumber());
       	       	   totalItem.setLevel(oldItem.getLevel());
				   insertTotalRow(null,totalItem); 
				   totalItem =new BudgetListResult(); 
				   
		          
		          // build the tree and sum the top level rows into their totals
		          for(Iterator it = expenseResult.iterator();it.hasNext();){
		        	 
		        	     BudgetListResult item = (BudgetListResult)it.next();
		        	     BudgetListResultNode node = (BudgetListResultNode)table.getDataBox().getElementByID(item.getAccountNumber());
		                 
		        	     // Second pass. Rows at level 1, and deeper rows whose up-level account is
		        	     // not in the box, are folded into their group total; a deeper row whose
		        	     // parent is found is only attached under it, so each total sums only rows
		        	     // without a parent row in the box.
		        	     if(!item.getLevel().equalsIgnoreCase("1")){
		        	    	  BudgetListResultNode parentNode = (BudgetListResultNode)table.getDataBox().getElementByID(item.getUpLevelAccount());
	                          
	                          if(parentNode!=null){
							        node.setParent(parentNode);
	        	    	 
		        	    	  }else{
		        	    		  
                                 // This local shadows the field and is the total this node was
                                 // given in the first pass.
                                 BudgetListResult totalItem = (BudgetListResult)node.getClientProperty("TotalItem");
		        	    	   
                                 if(totalItem!=null){
		        	    	     
		        			         // In the expense section combine subtracts the amounts of
		        			         // credit-side accounts and adds the others. The variance is
		        			         // recomputed from the running sums after each row, then the
		        			         // YTD maps get the same treatment.
		        			         totalItem.setBudget((Map)combine(totalItem.getBudget(),item.getBudget(),true,item.getAccountNumber()));
									 totalItem.setActual((Map)combine(totalItem.getActual(),item.getActual(),true,item.getAccountNumber()));
									 totalItem.setVarianceAMT(getVarianceAMT(totalItem.getActual(),totalItem.getBudget()));
									 totalItem.setVariancePercentage(getVariancePercentage(totalItem.getVarianceAMT(),totalItem.getBudget()));
								
									 totalItem.setBudgetYTD((Map)combine(totalItem.getBudgetYTD(),item.getBudgetYTD(),true,item.getAccountNumber()));
									 totalItem.setActualYTD((Map)combine(totalItem.getActualYTD(),item.getActualYTD(),true,item.getAccountNumber()));
									 totalItem.setVarianceAMTYTD(getVarianceAMT(totalItem.getActualYTD(),totalItem.getBudgetYTD()));
									 totalItem.setVariancePercentageYTD(getVariancePercentage(totalItem.getVarianceAMTYTD(),totalItem.getBudgetYTD()));
								 
								     // The total is found again by its account number, which
								     // insertTotalRow has replaced with the bold label, and is
								     // redrawn with the new sums.
								     table.getDataBox().getElementByID(totalItem.getAccountNumber()).updateUI();
                                }
		        	    				    	  
		        	     }   
		        	   }else{
		        	    		BudgetListResult totalItem = (BudgetListResult)node.getClientProperty("TotalItem"); 
		        	    		
		        	    		if(totalItem != null){ 
		        	    		    
		        	    			totalItem.setBudget((Map)combine(totalItem.getBudget(),item.getBudget(),true,item.getAccountNumber()));
									totalItem.setActual((Map)combine(totalItem.getActual(),item.getActual(),true,item.getAccountNumber()));
									totalItem.setVarianceAMT(getVarianceAMT(totalItem.getActual(),totalItem.getBudget()));
									totalItem.setVariancePercentage(getVariancePercentage(totalItem.getVarianceAMT(),totalItem.getBudget()));
								
									totalItem.setBudgetYTD((Map)combine(totalItem.getBudgetYTD(),item.getBudgetYTD(),true,item.getAccountNumber()));
									totalItem.setActualYTD((Map)combine(totalItem.getActualYTD(),item.getActualYTD(),true,item.getAccountNumber()));
									totalItem.setVarianceAMTYTD(getVarianceAMT(totalItem.getActualYTD(),totalItem.getBudgetYTD()));
									totalItem.setVariancePercentageYTD(getVariancePercentage(totalItem.getVarianceAMTYTD(),totalItem.getBudgetYTD()));
								
								    table.getDataBox().getElementByID(totalItem.getAccountNumber()).updateUI();
								   
                                }
		        	    }
		        	  
		          } 
		        
		        } 
		    
		       
		     // The revenue rows follow the same two passes, using the same totalItem field, which
		     // the expense section has just reset.
		     Collection<BudgetListResult> revenueResult = result.getBudgetForRevenueListResult(); 
		    
		        if(revenueResult != null && revenueResult.size() > 0){
		        	    BudgetListResult oldItem= null;
			    	    BudgetListResultNode oldNode= null;
			        
			          for(Iterator it = revenueResult.iterator();it.hasNext();){
			              BudgetListResult item = (BudgetListResult)it.next(); 
			              BudgetListResultNode node =new BudgetListResultNode(item);  
			              
			              if(oldItem!=null&&oldNode!=null){ 
				              if(!comparisonAcctType(oldItem.getAccountType(),item.getAccountType())){
			 
			            	       totalItem.setAccountType(oldItem.getAccountType());
			            	       totalItem.setDescription(oldItem.getDescription());
			            	       totalItem.setAccountNumber(oldItem.getAccountNumber());
			            	       totalItem.setLevel(oldItem.getLevel());
						           insertTotalRow(null,totalItem);
						           totalItem =new BudgetListResult(); 
						           
				               } 
			              }   
						         
			             node.putClientProperty("TotalItem",totalItem);
			           
			             table.getDataBox().addElement(node);  
			            
			             oldItem = item;
			             oldNode = node;		         
			         } 
			        
			              totalItem.setAccountType(oldItem.getAccountType());
	    				  totalItem.setDescription(oldItem.getDescription());
	    				  totalItem.setAccountNumber(oldItem.getAccountNumber());
	    				  totalItem.setLevel(oldItem.getLevel());
		        
		        	      insertTotalRow(null,totalItem);
		        	      totalItem =new BudgetListResult(); 
		        	      
		        	      for(Iterator it = revenueResult.iterator();it.hasNext();){
		        	    	 
		        	    	     BudgetListResult item = (BudgetListResult)it.next();
		        	    	     BudgetListResultNode node = (BudgetListResultNode)table.getDataBox().getElementByID(item.getAccountNumber());
		        	    	     
		        	    	     if(!item.getLevel().equalsIgnoreCase("1")){
		        	    	    	  BudgetListResultNode parentNode = (BudgetListResultNode)table.getDataBox().getElementByID(item.getUpLevelAccount());
		        	    	          if(parentNode!=null){
								        node.setParent(parentNode);
		        	    	          }else{ 
	        	    	        	    BudgetListResult totalItem = (BudgetListResult)node.getClientProperty("TotalItem"); 
	        	    	        	    if(totalItem != null){

	        	    	        	    	
								        	// Here isExpense is false, so combine subtracts the
								        	// amounts of debit-side accounts instead of
								        	// credit-side ones.
								        	totalItem.setBudget((Map)combine(totalItem.getBudget(),item.getBudget(),false,item.getAccountNumber()));
		    								totalItem.setActual((Map)combine(totalItem.getActual(),item.getActual(),false,item.getAccountNumber()));
		    								totalItem.setVarianceAMT(getVarianceAMT(totalItem.getActual(),totalItem.getBudget()));
		    								totalItem.setVariancePercentage(getVariancePercentage(totalItem.getVarianceAMT(),totalItem.getBudget()));
		    							
		    								totalItem.setBudgetYTD((Map)combine(totalItem.getBudgetYTD(),item.getBudgetYTD(),false,item.getAccountNumber()));
		    								totalItem.setActualYTD((Map)combine(totalItem.getActualYTD(),item.getActualYTD(),false,item.getAccountNumber()));
		    								totalItem.setVarianceAMTYTD(getVarianceAMT(totalItem.getActualYTD(),totalItem.getBudgetYTD()));
		    								totalItem.setVariancePercentageYTD(getVariancePercentage(totalItem.getVarianceAMTYTD(),totalItem.getBudgetYTD()));
		    							
		    								table.getDataBox().getElementByID(totalItem.getAccountNumber()).updateUI();
		    								
		     	    	        	    }
		        	    	          }
		        	    	     }else{
		        	    	    		
	                                BudgetListResult totalItem = (BudgetListResult)node.getClientProperty("TotalItem");
		        	    	        
		                               if(totalItem!=null){
								    		totalItem.setBudget((Map)combine(totalItem.getBudget(),item.getBudget(),false,item.getAccountNumber()));
		    								totalItem.setActual((Map)combine(totalItem.getActual(),item.getActual(),false,item.getAccountNumber()));
		    								totalItem.setVarianceAMT(getVarianceAMT(totalItem.getActual(),totalItem.getBudget()));
		    								totalItem.setVariancePercentage(getVariancePercentage(totalItem.getVarianceAMT(),totalItem.getBudget()));
		    							
		    								totalItem.setBudgetYTD((Map)combine(totalItem.getBudgetYTD(),item.getBudgetYTD(),false,item.getAccountNumber()));
		    								totalItem.setActualYTD((Map)combine(totalItem.getActualYTD(),item.getActualYTD(),false,item.getAccountNumber()));
		    								totalItem.setVarianceAMTYTD(getVarianceAMT(totalItem.getActualYTD(),totalItem.getBudgetYTD()));
		    								totalItem.setVariancePercentageYTD(getVariancePercentage(totalItem.getVarianceAMTYTD(),totalItem.getBudgetYTD()));
		    							
		    								table.getDataBox().getElementByID(totalItem.getAccountNumber()).updateUI();
		    								
		                              }
		        	    	     }
		        	    	  }
			           }
			     


		           // The main table's first two columns are hidden.
		           TTableColumn visibleColumn = table.getColumnByIndex(1);
	               visibleColumn.setVisible(false);
	               visibleColumn = table.getColumnByIndex(0);
	               visibleColumn.setVisible(false);
	        
	               createTableGroup(months.iterator());
	      
	       }

	     /**
	      * Moves the table's current columns into a GroupableTableColumnModel and puts a group
	      * header over every run of eight columns, one month per run.
	      */
	     private void createTableGroup(Iterator months){
	    	 
	       
             GroupableTableColumnModel newModel = new GroupableTableColumnModel();  
             TableColumnModel oldModel =table.getColumnModel();
             
             for (int i = 0 ; i < oldModel.getColumnCount(); i ++) {
            	 newModel.addColumn(oldModel.getColumn(i));
             }
             
             table.setColumnModel(newModel);
             
             table.getTableHeader().setUI(new GroupableTableHeaderUI());
               
              // With 96 columns and 12 months this gives 12 groups, group k covering columns 8k to
              // 8k+7; with 100 columns the last 4 stay ungrouped, and if the months run out first
              // the rest stay ungrouped too.
              int month =1;
              int column =8;
		      int index = 0;
		      
		      // one header group of eight columns per month
		      for (int i = 0; i < oldModel.getColumnCount()/column; i++) {
	             
	              if(months.hasNext()){
			    	 
			          String name = this.getI18N((String)months.next()); 
	                  addTableColumnGroup(index, name, column, newModel);

			          month++;
				      index +=column;
			    }
		      }

	     }
	     
	     
	     /**
	      * Groups the column columns that start at index under one header; the loop advances only
	      * this method's copy of index, so the caller moves its own index on.
	      */
	     private void addTableColumnGroup(int index,String name,int column,GroupableTableColumnModel newModel){
	    		
	    	  String header ="<html><center>"; 
	    	  
	    	  // With currency on the caption becomes centred HTML with the month on one line and
	    	  // the company currency on the next; otherwise it is the plain month name. This needs
	    	  // cvo to have loaded.
	    	  if(cbCurrency.isSelected()){
	    		  name = header+name+"<br>"+cvo.getCurrency(); 
	    	 }
	    	  
	    	  ColumnGroup group = new ColumnGroup(name); 
	    	   
	    	    for(int i = 0;i < column; i++){ 
	    	        	
	                   group.add(newModel.getColumn(index));
	                   index++;
	    	         }
	    	        
	    	    newModel.addColumnGroup(group); 
	     }
	     

         /**
          * The text from index 3 on is read as a year number and given a century prefix: 23 gives
          * "2023". The first three characters pick the key Accounting.xxx, and the prefixed year
          * is passed as the second argument. Text that is not a number throws
          * NumberFormatException.
          */
         private String getI18N(String monthKey){
        	String year ="";
        	String yearStr = monthKey.substring(3);
	 		int yearInt = Integer.parseInt(yearStr);
	 		if(yearInt>=0){
	 			year ="20";
	 		}else if(yearInt<0){
	 			year ="19"; 
	 		} 
	 		return AccountingUtil.getString("Accounting."+
	 				monthKey.substring(0, 3),year+monthKey.substring(3));
	 			 
         }
		   
	    
	     /**
	      * Makes a new setting pane on every call and keeps it in settingPane.
	      */
	     @Override
	public PrintSettingPane getConcretSettingPane() {
		 settingPane = new FiscalYearReportPrintSettingPane(this);
		 return settingPane;
	}

	/**
	 * The generator is told whether the main table shows leaf rows.
	 */
	@Override
	public TemplateGenerator getConcretGenerator() {
		return  new FiscalYearReportPrintGenerator(this,table.isShowLeaf());
		
	}
	
	    public Object getLookUpPK(String searchKeyWord) { return null; }
	    
	    /**
	     * Uses the company unit passed in, or else the one chosen in the combo box; with neither
	     * it re-enables refresh and returns null. It queries only while
	     * ClientUtil.isNullObject(vo) is false, so some vo must have been set first; otherwise it
	     * returns null.
	     */
	    public Object retrieveVO(Object sobj) throws ServerActionException{   	
	    	
	          companyUnitVO = (CompanyUnitVO)sobj;
	         
	          if(companyUnitVO==null){
	             companyUnitVO = cbCompanyUnit.getSelectedCompanyUnitVO();
	             cbCompanyUnit.getSelectedCompanyUnitVO();
	          }
	         
	          if(companyUnitVO==null){ 
	        	   windowButtonPane.getRefreshButton().setEnabled(true);
	        	   return null;
	          }
		      if(!ClientUtil.isNullObject(vo)){
					        
		  		    	Date startDate = cbFromDate.getSelectedDate();
		  		    	Date endDate =cbToDate.getSelectedDate(true);
		  		    	
		  		    	String fromDate = cbFromDate.getSelectedItem().toString(); 
		  				String toDate = cbToDate.getSelectedItem().toString();
		  				 
		  				// The fiscal year comes from the start month alone; the look-up button has
		  				// already checked that the end month lies in the same year.
		  				FiscalYearSettingsVO fyvo =AccountingServerActionManager.getInstance().findFiscalYearSettingsByDate(startDate);
		    			
		    			AllBudgetResult result = AccountingServerActionManager.getInstance().findFiscalYearBudgetByMonth(fyvo.getFy(),startDate, endDate,companyUnitVO.getId());
		                
		    			// The month totals, the cash-flow report and the month list are queried by
		    			// the month combo texts, while the budget query takes the fiscal year and
		    			// the two dates.
		    			Collection<CashFlowMonthTotalResult> totals = AccountingServerActionManager.getInstance().findCashFlowMonthTotalBudget(companyUnitVO.getId(),fromDate, toDate);
		      		  
		    			CashFlowByMonthReportResult monthReportResult =AccountingServerActionManager.getInstance().findCashFlowByMonthReport(companyUnitVO.getId(),fromDate, toDate);
		    			 
		    			Collection month =AccountingServerActionManager.getInstance().findMonthList(fromDate,toDate);
		                
		      		    return new CashflowDataVO(companyUnitVO,fromDate,toDate,month,result,totals,monthReportResult,startDate,endDate);
		      		   
		    	   
		  }      
		    	  return null;
	    
	    } 
	   
	    
	   /**
	    * Turns the given result into a group total row and adds it, then adds a blank spacer row
	    * under it.
	    */
	   public void insertTotalRow(Element element,BudgetListResult budgetListResult) {
			
		   // The total's account number becomes a bold HTML label of the localised account type
		   // and the word total; setVO later looks the total up by this label.
		   budgetListResult.setAccountNumber("<html><b>            "+
				   GeneralUtil.getString("AccountType."+budgetListResult.getAccountType())+" "+AccountingUtil.getString("FiscalYearBudgetReportUI.Total"));
		   budgetListResult.setDescription("");
		   budgetListResult.setActive(true);
		   
		   BudgetListResultNode totalNode = new BudgetListResultNode(budgetListResult);
		   // This display name is what both renderers match, ignoring case, to paint total rows
		   // orange.
		   totalNode.setDisplayName("total");  
		   
		   try{
	         table.getDataBox().addElement(totalNode);
		     
		   }catch(IllegalArgumentException e){
			  // the total row is already in the data box
		   }
		   
			// empty spacer row; each one needs a distinct id
			BudgetListResult r = new BudgetListResult();
			r.setActive(true);
			r.setAccountNumber(nullNodeName);
			
			BudgetListResultNode nullNode= new BudgetListResultNode(r);
			nullNode.setDisplayName("null");
			
			
			// The space is added after the spacer takes the current name, so the next spacer gets
			// a number one space longer.
			nullNodeName +=" ";
			table.getDataBox().addElement(nullNode);
		}
	   
	   /**
	    * Looks up an account's debit or credit side on the server; an account not found, or a
	    * server error, gives an empty string, and an error is also shown to the user.
	    */
	   private static String getDebitOrCredit(String accountNumber){
			try {
				
				AccountsChartVO account = AccountingServerActionManager.getInstance().getAccountsChartByPk(accountNumber);
				if (account == null){
					return "";
				}
				return account.getDebitOrCredit();
				
			} catch (ServerActionException e) {
				ClientUtil.showException(e);
				return "";
			}
			
		}
	   
	   
	   /**
	     * Adds object2 to object1, or subtracts it when the account sits on the
	     * opposite debit/credit side of the section.
	     * @param object1
	     * @param object2
	     * @param isExpense  true for the expense section, false for revenue
	     * @param accountNumber
	     * @return
	     */
	    private static Object combine( Object object1, Object object2, boolean isExpense, String accountNumber){

	    	// Each combine call does its own server lookup, so folding one row into a total makes
	    	// six lookups.
	    	String dc = getDebitOrCredit(accountNumber);
	    	
	    	if(object1 instanceof Map){
	    		Map map1 = (Map)object1;
	    		Map map2 = (Map)object2;
	    		// The result starts from object1, so a key found only there keeps its amount; an
	    		// empty object2 gives object1 back unchanged.
	    		HashMap returnMap = new HashMap(map1);
	    		Iterator it = map2.keySet().iterator();
	    		if(!it.hasNext()){
	    			return map1;
	    		}
	    		while(it.hasNext()){
	    			Object key = it.next();
	    			// Only keys whose amount in object2 is a BigDecimal are combined, and a key
	    			// missing from object1 counts as zero. For a total budget of 500 and a row
	    			// amount of 100 the result is 400 for a credit-side expense account and 600
	    			// for a debit-side one.
	    			if(map2.get(key) instanceof BigDecimal){
	    				BigDecimal value1 = (BigDecimal)( map1.get(key) == null ? BigDecimal.ZERO : map1.get(key));
	    				BigDecimal value2 = (BigDecimal)( map2.get(key) == null ? BigDecimal.ZERO : map2.get(key));
	    				BigDecimal value3 = value1;
	    				if( isExpense  && Constant.DebitOrCredit.CREDIT.equalsIgnoreCase(dc)){
	    					System.out.println("***");
	    					value3 = value1.subtract(value2);
	    				}else  if( !isExpense  && Constant.DebitOrCredit.DEBIT.equalsIgnoreCase(dc)){
	    					System.out.println("***");
	    					value3 = value1.subtract(value2);
	    				}else{
	    					value3 = value1.add(value2);
	    				}
	    				returnMap.put(key, value3);
	    			}
	    			
	    		}
	    		return returnMap;
	    	}
	    	else if(object1 instanceof BigDecimal){
	    		// The plain BigDecimal case uses the same subtract-or-add rule; a type other than
	    		// Map or BigDecimal gives null.
	    		BigDecimal number1 = (BigDecimal)object1;
	    		BigDecimal number2 = (BigDecimal)object2;
	    		BigDecimal returnBigDecimal = BigDecimal.ZERO;
	    		
				if( isExpense  && Constant.DebitOrCredit.CREDIT.equalsIgnoreCase(dc)){
					System.out.println("*** ***");
					returnBigDecimal = number1.subtract(number2);
				}else  if( !isExpense  && Constant.DebitOrCredit.DEBIT.equalsIgnoreCase(dc)){
					System.out.println("*** ***");
					returnBigDecimal = number1.subtract(number2);
				}else{
					returnBigDecimal = number1.add(number2);
				}
	    		return returnBigDecimal;
	    	}
	    	
			return null;
	    }
	   
       /**
        * Compares the two strings character by character, with case counting; a null second
        * argument makes the StringBuffer constructor throw NullPointerException, and a null first
        * one fails on the call.
        */
       private boolean comparisonAcctType(String acctNumber1,String acctNumber2){
		   
    	   StringBuffer sb2 =new StringBuffer(acctNumber2);
           boolean on=acctNumber1.contentEquals(sb2);
           
           return on;
	   }
       
       
      
       
       public CashflowDataVO getCashflowDataVO(){
    	   return vo;
       }
       
       public FiscalYearReportTreeTable getTable(){
    	   return table;
       }
       
       /**
        * Subtracts map2 from map1 for each key whose map2 value is a BigDecimal; setVO passes
        * actual then budget, so an actual of 450 on a budget of 500 gives -50. Keys found only in
        * map1 are left out.
        */
       public Map getVarianceAMT(Map map1,Map map2){
		   
		   HashMap returnMap = new HashMap();
   		for(Iterator it = map2.keySet().iterator();it.hasNext();){
   			Object key = it.next();
   			if(map2.get(key) instanceof  BigDecimal){
   				BigDecimal value1 = (BigDecimal)( map1.get(key) == null ? BigDecimal.ZERO : map1.get(key));
   				BigDecimal value2 = (BigDecimal)( map2.get(key) == null ? BigDecimal.ZERO : map2.get(key));
   				
   				BigDecimal value3 = value1.subtract(value2);
   				
   				returnMap.put(key, value3);
   				
   			}
   		}
   		return returnMap; 
		 
	   }
       
       /**
        * Gives the variance as a percentage of the budget for each key with a BigDecimal budget; a
        * variance of -50 on a budget of 500 gives -10.00.
        */
       public Map getVariancePercentage(Map varianceAMT,Map budget){
   		
		   HashMap returnMap = new HashMap();
	   		for(Iterator it = budget.keySet().iterator();it.hasNext();){
	   			Object key = it.next();
	   			
	   			if(budget.get(key)instanceof BigDecimal){
	   			    BigDecimal value1 = (BigDecimal)( varianceAMT.get(key) == null ? BigDecimal.ZERO : varianceAMT.get(key));
	   				BigDecimal value2 = (BigDecimal)( budget.get(key) == null ? BigDecimal.ZERO : budget.get(key));
	   				BigDecimal value3 =null;
		            
	   				// A zero budget gives 0 instead of dividing by zero.
	   				if(value2.compareTo(BigDecimal.ZERO)==0){
	   					value3 = BigDecimal.ZERO;
	   				}else{
	   					// Rounding mode 6 is BigDecimal.ROUND_HALF_EVEN, to two decimals of the
	   					// percentage: a variance of 25 on a budget of 200 gives 12.50.
	   					value3 = value1.multiply(new BigDecimal(100)).divide(value2, 2,6);
	   				}
	   				
		   			returnMap.put(key, value3);
	   			}
		   }
	   		return returnMap; 
		   
	    }
       
      /**
       * The value initTable tests before it builds the main table.
       */
      public int getFixedColumn(){return 0;}
       
	  /**
	   * Copies an expand or collapse of the row-header tree onto the main table's tree. Because
	   * the data box is shared, the same element is found in both trees; paths that do not end in
	   * an ElementNode are ignored.
	   */
	  private void TreeExpansionAction(TreeExpansionEvent e,boolean isExpand){
		 	
  		  TTree tree = table.getTree();  
	       
  		  TreePath path = e.getPath();      
  	      Object comp = path.getLastPathComponent();
	            
  	      if (comp instanceof ElementNode) {
  	    	  Element element = ((ElementNode) comp).getElement();          
  	    	  if (isExpand) {
  	    		  tree.expand(element);
  	    	  } else {
  	    		  tree.collapse(element);
  	    	  }
  	      }                            

	  }

      /**
       * Builds a read-only column attribute that shows the client property under key with the
       * given header text and may take extra width.
       */
      private ElementAttribute createElementAttribute(String key,String dispalyName){
		  ElementAttribute attribute = new ElementAttribute();
		  attribute.setExtraWidthAssignable(true);
	      attribute.setClientPropertyKey(key);
	 	  attribute.setDisplayName(dispalyName);
	 	  attribute.setEditable(false); 
	     
	      return attribute;
      } 
	
   
      /**
       * The print template receives one item, the current CashflowDataVO, which is null before
       * setVO has run.
       */
      @Override
      public Object[] getTemplatePrintData(){
             return  new Object[]{vo};
      }
   
}
