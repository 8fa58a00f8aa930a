/*
 * Shows a modal dialog for transferring one order's quantity from a source process to a
 * destination process, and records whether the user confirmed. It loads the order and builds a
 * source table and, when the destination has a part attribute, a destination table. Each table has
 * a row of totals whose difference field must reach zero. Every difference field listens to its
 * own text and calls updateOkButton, which enables OK only when all of them read 0. Once the
 * dialog closes, callers read getOption, getTransferComments and the from/to quantity items.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.VerticalLayout;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import calralia.CalraLiaUtil;

public class TransferOrderDialog extends JDialog {
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,cancel");
	/**
	 * Starts as CANCEL_OPTION, so closing the window or pressing Cancel leaves it there; only the
	 * OK listener sets OK_OPTION.
	 */
	private int option = JOptionPane.CANCEL_OPTION;
	private String orderID = null;
	/**
	 * Holds one difference field per table that gets built; with no tables the set is empty and
	 * updateOkButton leaves OK enabled.
	 */
	private HashSet<DisplayTextField> differenceTextFields = new HashSet<DisplayTextField>();
	private JLabel lbWarning = new JLabel("Check and eliminate differences before continue");
	private D2Table fromTable = null;
	private D2Table toTable = null;
	private JTextArea txtTransferComments = new JTextArea();
	public TransferOrderDialog(String orderID) {
		super(MainUI.getInstance(), true);
		this.orderID = orderID;
		
		// init runs before pack so the preferred size already includes the panels built from the
		// order.
		init();
		ClientUtil.setupWindow(this);
		pack();
		CalraLiaUtil.centerWindow(TransferOrderDialog.this);	
	}
	
	public int getOption(){
		return this.option;
	}
	/**
	 * If loading the order throws before messagePane is added, the exception is shown and the
	 * dialog holds only the button row; updateOkButton still runs at the end.
	 */
	private void init(){
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.getContentPane().add(buttonPane,BorderLayout.SOUTH);

		// OK stores OK_OPTION and disposes the dialog; the button can only be pressed while every
		// difference field reads 0.
		this.buttonPane.getOkButton().addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent arg0) {
		    	TransferOrderDialog.this.option = JOptionPane.OK_OPTION;
		    	TransferOrderDialog.this.dispose();
		    }
		});
		
		this.buttonPane.getCancelButton().addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent arg0) {
		    	TransferOrderDialog.this.option = JOptionPane.CANCEL_OPTION;
		    }
		});

		try {
			OrderVO vo = AppUtil.getOrder(this.orderID);
			PartAttributeVO fromAttr = AppUtil.getPartAttribute(vo.getPart().getPartNumber(), vo.getFromProcID());
			PartAttributeVO toAttr = AppUtil.getPartAttribute(vo.getPart().getPartNumber(), vo.getToProcID());

			JPanel messagePane = new JPanel(new VerticalLayout(10, false));
			messagePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

			// The source table gets the order's reference document with both flags true, and the
			// destination gets neither. For the destination, createTransferTable returns null when
			// toAttr is null, so toTable may stay null.
			this.fromTable = createTransferTable(true, "Source", messagePane, fromAttr, vo.getQuantity(), vo.getRefdoc(), true, true);
			this.toTable = this.createTransferTable(false, "Destination", messagePane, toAttr, vo.getQuantity(), null, false, false);
			// fromTable is null when the source part attribute is missing, so the reference
			// document is only installed into a table that exists.
			if(this.fromTable != null)
				this.fromTable.installData(vo.getRefdoc(), null);
			
			this.txtTransferComments.setLineWrap(true);
			this.txtTransferComments.setWrapStyleWord(false);
			this.txtTransferComments.setRows(4);
			JPanel commentsPane = new JPanel(new BorderLayout());
			commentsPane.add(new JLabel("Transfer Comments:"), BorderLayout.NORTH);
			commentsPane.add(new JScrollPane(this.txtTransferComments), BorderLayout.CENTER);
			commentsPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			messagePane.add(commentsPane);
			
			String title = vo.getPart().getName();

			// Example: from "Cutting" to "Sewing" gives "[Cutting - Sewing]", only a destination
			// "Sewing" gives "[Sewing]", and with neither name the brackets still give "[]".
			String transferRoad = "";
			if(vo.getFromProcName() != null){
				transferRoad += vo.getFromProcName();
			}
			if(vo.getToProcName() != null){
				if(!transferRoad.isEmpty())
					transferRoad += " - " + vo.getToProcName();
				else transferRoad = vo.getToProcName();
			}
			transferRoad = "[" + transferRoad + "]";

			title = title + " " + transferRoad;

			
			setTitle(title);

			this.getContentPane().add(messagePane,BorderLayout.CENTER);
		} catch (ServerActionException e){
			ClientUtil.showException(e);
		}
		
		this.lbWarning.setForeground(Color.red);
		this.buttonPane.getLeftButtonPane().add(this.lbWarning);
		this.updateOkButton();
	}

	/**
	 * Adds a separator, a balance row and, when attrVO is non-null, the table with its totals to
	 * pane, then returns the table or null. A destination with null attrVO returns before adding
	 * anything, while a source with null attrVO still shows its separator and balance.
	 */
	private D2Table createTransferTable(boolean source, String directionString, JPanel pane, PartAttributeVO attrVO, Integer orderQty, String refdoc, boolean disableEmptyCell, boolean installQuantity){
		if(!source && attrVO == null) return null;
		final D2Table table;
		JPanel totalPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		totalPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		final DisplayTextField txtTotal = new DisplayTextField(SwingConstants.RIGHT);
		txtTotal.setColumns(8);
		try {
			// Fetches the order again to get this side's process name and process ID.
			OrderVO vo = AppUtil.getOrder(this.orderID);

			pane.add(new LabelSeparator(directionString + " - " + (source ? vo.getFromProcName() : vo.getToProcName())));

			totalPane.add(new JLabel(" Total Balance:"));
			Collection<PartOnhandItemVO> items = AppUtil.findPartOnhandItem(vo.getPart().getPartNumber(),
					vo.getPart().isConsumable(),source ? vo.getFromProcID() : vo.getToProcID(),null,null,null,null,null,false,0,Integer.MAX_VALUE);
			// Sums the on-hand quantities at this side's process into an int. An empty result
			// shows 0.
			int total = 0;
			for(PartOnhandItemVO item : items){
				total += item.getQuantity().intValue();
			}
			txtTotal.setText(ClientUtil.getNumberString(total,0));
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
		totalPane.add(txtTotal);
		totalPane.add(new JLabel("    "));
		pane.add(totalPane);

		if(attrVO != null){
			table = new D2Table(attrVO.getPartNumber(),
					attrVO.getProcessID(),
					attrVO.getAttributeOneID(),
					attrVO.getAttributeTwoID(), refdoc, null, true, disableEmptyCell, installQuantity, true);

			{
				totalPane.add(new JLabel("Order Total:"));
				final DisplayTextField txtOrderTotal = new DisplayTextField(SwingConstants.RIGHT);
				txtOrderTotal.setText(orderQty + "");
				txtOrderTotal.setColumns(8);
				totalPane.add(txtOrderTotal);
				totalPane.add(new JLabel("    "));

				totalPane.add(new JLabel("Input Total:"));
				final DisplayTextField txtInputTotal = new DisplayTextField(SwingConstants.RIGHT);
				txtInputTotal.setColumns(8);
				totalPane.add(txtInputTotal);
				totalPane.add(new JLabel("    "));

				totalPane.add(new JLabel("Difference:"));
				final DisplayTextField txtDifferenceTotal = new DisplayTextField(SwingConstants.RIGHT);
				final BooleanTextField txtOK = new BooleanTextField(true);
				// Runs later on the event thread, after this method returns; the font becomes bold
				// at 1.5 times its size, truncated, so 12 becomes 18.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Font font = txtDifferenceTotal.getFont();
						font = new Font(font.getName(), Font.BOLD,(int)(font.getSize()*1.5f));
						txtDifferenceTotal.setFont(font);
						txtOK.setFont(font);
					}
				});

				txtOK.setColumns(2);
				this.differenceTextFields.add(txtDifferenceTotal);
				txtDifferenceTotal.getDocument().addDocumentListener(new DocumentListener() {
					@Override
					public void removeUpdate(DocumentEvent e) {
						warn();
					}
					@Override
					public void insertUpdate(DocumentEvent e) {
						warn();
					}
					@Override
					public void changedUpdate(DocumentEvent e) {
						warn();
					}
					// Counts as ok only when the text parses to the integer 0; empty or
					// non-numeric text throws NumberFormatException and counts as not ok. It then
					// colours the field, shows the check mark and recomputes the OK button across
					// all tables.
					private void warn(){
					    	boolean ok = false;
					    	try {
					    		ok = Integer.valueOf(txtDifferenceTotal.getText()).intValue() == 0; 
					    	} catch(NumberFormatException ex){
					    		ok = false;
					    	}
					    	if(ok){
					    		txtDifferenceTotal.setForeground(txtOrderTotal.getForeground());
					    	} else {
					    		txtDifferenceTotal.setForeground(Color.red);
					    	}
					    	txtOK.setVisible(ok);
					    	updateOkButton();
					    }
				});
				
				
				txtDifferenceTotal.setColumns(5);
				totalPane.add(txtDifferenceTotal);

				totalPane.add(txtOK);
				
				final D2Table table0 = table;
				
				// The document listener is already registered, so these first setText calls run
				// warn and set the initial button state. Example: order 100 with inputs totalling
				// 60 shows Input 60 and Difference 40 in red, with OK disabled; at input 100 the
				// difference is 0.
				txtInputTotal.setText(Integer.valueOf(table0.getInputTotal()));
				txtDifferenceTotal.setText(Integer.valueOf(orderQty - table0.getInputTotal()));
				// Each model change recomputes both fields from getInputTotal, and the new
				// difference text triggers warn through the document listener.
				table0.getModel().addTableModelListener(new TableModelListener() {
					@Override
					public void tableChanged(TableModelEvent e) {
						txtInputTotal.setText(Integer.valueOf(table0.getInputTotal()));
						txtDifferenceTotal.setText(Integer.valueOf(orderQty - table0.getInputTotal()));
					}
				});
			}
			JScrollPane tableScroll = new JScrollPane(table);
			tableScroll.setPreferredSize(new Dimension(800,180));
			pane.add(tableScroll);

			return table;
		}
		
		return null;
	}
	
	/**
	 * Returns the text trimmed, so a blank area gives an empty string.
	 */
	public String getTransferComments(){
		return this.txtTransferComments.getText().trim();
	}
	
	/**
	 * Stops at the first difference field that is non-zero or fails to parse; OK is enabled and
	 * the warning hidden only when no field does.
	 */
	private void updateOkButton(){
		boolean allowContinue = true;
		for(DisplayTextField txtDifference:this.differenceTextFields){
			try {
				if(Integer.valueOf(txtDifference.getText()).intValue() !=0) {
					allowContinue = false; break;
				}
			} catch(Exception ex){
				allowContinue = false; break;
			}
		}

		this.buttonPane.getOkButton().setEnabled(allowContinue);
		this.lbWarning.setVisible(!allowContinue);
	}
	
	/**
	 * Returns null when no source table was built.
	 */
	public Collection<AttributeQuantity> getFromTableItems(){
		if(this.fromTable != null)
			return this.fromTable.getQuantityItems();
		else return null;
	}
	public Collection<AttributeQuantity> getToTableItems(){
		if(this.toTable != null)
			return this.toTable.getQuantityItems();
		else return null;
	}
}
