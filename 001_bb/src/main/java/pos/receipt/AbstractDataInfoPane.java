/*
 * Collects the tax rate, tax ID, freight and print quantity for a receipt on the left, and shows
 * subtotal, discount, net total, tax total and last PO price on the right, all for the owning
 * AbstractReceiptUI. Leaving the tax rate field sends the rate to the parent as a fraction and has
 * it recompute tax and totals. Leaving the freight field adds freight to the checkout pane's
 * tax-inclusive total and sets the result as the amount due. Pressing Enter in the tax ID, freight
 * or print quantity field moves focus to the checkout pane. Before a receipt is saved,
 * beforeAddReceipt checks duty-free lines against the customer, then copies the displayed figures
 * into the order value object.
 */
package pos.receipt;

import bb.common.BB2Util;
import bb.common.CustomerVendorAddressVO;
import bb.common.PointOfSaleVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.ThemeManager;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.FocusableNumberDisplayTextField;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.TableLayout;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.UnderlineBorder;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pos.PosUtil;
import pos.swing.PosNumberTextFeild;
import pos.swing.PosTextField;

import calralia.Element;

public abstract class AbstractDataInfoPane extends JPanel
{
	/**
	 * Not final because init swaps it for a PosNumberTextFeild preset to 0 when the parent is a
	 * return.
	 */
	protected NumberTextField txtTaxRate = new FocusableNumberDisplayTextField ();
	private PosNumberTextFeild txtFreight = new PosNumberTextFeild();
	private JTextField txtTaxId = new PosTextField();

	/**
	 * Starts at 1 and allows whole values from 0 to 10 in steps of 1.
	 */
	private JSpinner txtPrintQuantity = new JSpinner ( new SpinnerNumberModel( 1, 0, 10, 1 ) );
	
	private NumberDisplayTextField txtDiscTotal = new FocusableNumberDisplayTextField();
	private NumberDisplayTextField txtNetTotal = new FocusableNumberDisplayTextField();
	private NumberDisplayTextField txtIncTaxTotal = new FocusableNumberDisplayTextField();
	private NumberDisplayTextField txtSubTotal = new FocusableNumberDisplayTextField();
	private NumberDisplayTextField txtTaxTotal = new FocusableNumberDisplayTextField();
	private NumberDisplayTextField txtLastPOPrice = new FocusableNumberDisplayTextField ();
	/**
	 * The listeners and beforeAddReceipt reach the table and checkout pane through this parent, so
	 * its function pane must exist before the user edits fields.
	 */
	private AbstractReceiptUI parent = null;
	
	public AbstractDataInfoPane( AbstractReceiptUI parent )
	{
		this.parent = parent;
		init();
	}
	
	private void init()
	{
		// The swap must come before the field is added to the layout and before its focus listener
		// is attached below, so both use the replacement.
		if ( parent.isReturn() )
		{
			txtTaxRate = new PosNumberTextFeild ();
			txtTaxRate.setText ( BigDecimal.ZERO, 2 );
		}
		
		setLayout ( new GridLayout ( 1, 2 ) );

		// Labels go in cells 0,r and their fields in 1,r, for rows 0 to 3.
		TableLayoutEx infoPaneLayout = new TableLayoutEx( new double[]
		        { -2.0, -1.0 },
				new double[] { -1.0, -1.0, -1.0, -1.0 } );
		JPanel infoPane = new JPanel( infoPaneLayout );
		infoPane.setBorder( BorderFactory.createEmptyBorder(0,0,0,5) );
		infoPane.add ( new JLabel( CompanySettingsUtil.getString ( "CashRegisterUI.Tax" ) ), "0,0" );
		infoPane.add ( txtTaxRate, "1,0" );
		infoPane.add ( new JLabel( CompanySettingsUtil.getString ( "CashRegisterUI.SalesTaxNumber" ) ), "0,1" );
		infoPane.add ( txtTaxId, "1,1" );
		infoPane.add ( new JLabel( CompanySettingsUtil.getString ( "CashRegisterUI.Freight" ) ), "0,2" );
		infoPane.add ( txtFreight, "1,2" );
		infoPane.add( new JLabel( CompanySettingsUtil.getString ("CashRegisterUI.PrintQuantity") ), "0,3" );
		infoPane.add( txtPrintQuantity, "1,3" );
		txtFreight.setText ( BigDecimal.ZERO, 2 );
		
		// Components are added in label and field pairs; the last pair has an empty label beside
		// the last PO price.
		JPanel totalPane = new JPanel ( new TableLayout( 5, 5 ) );
		totalPane.add ( new JLabel( CompanySettingsUtil.getString( "CashRegisterUI.SubTotal" ) ) );
		totalPane.add ( txtSubTotal );
		totalPane.add ( new JLabel( CompanySettingsUtil.getString ( "CashRegisterUI.Discount" ) ) );
		totalPane.add ( txtDiscTotal );
		totalPane.add ( new JLabel( CompanySettingsUtil.getString( "CashRegisterUI.NetTotal" ) ) );
		totalPane.add ( txtNetTotal );
		totalPane.add ( new JLabel( CompanySettingsUtil.getString ( "CashRegisterUI.TaxTotal" ) ) );
		totalPane.add ( txtTaxTotal );
		totalPane.add ( new JLabel ( "" ) );
		totalPane.add ( txtLastPOPrice );
		add ( infoPane );
		add ( totalPane );
		
		// Any change to freight reaches the checkout total only when focus leaves the field.
		txtFreight.addFocusListener( new FocusAdapter()
		{
			public void focusLost ( FocusEvent e )
			{
				setFreightToTotal ();
			}
		} );

		
		txtTaxRate.addFocusListener( new FocusAdapter()
		{
			public void focusLost ( FocusEvent e )
			{
				updateDataByTaxRate();
			}
		} );
		
		// The change listener is attached only after this block, so forcing 0 here does not turn
		// the field red.
		if ( ! PosUtil.checkPrinterIsExists () )
		{
			txtPrintQuantity.setValue( 0 );
			txtPrintQuantity.setEnabled ( false );
		}
		
		txtPrintQuantity.addChangeListener ( new ChangeListener()
		{
			public void stateChanged ( ChangeEvent e )
			{
				// A quantity of 0 paints the spinner's text field red, and any other value paints
				// it white.
				int value = Integer.valueOf( txtPrintQuantity.getValue().toString() );
				if ( value == 0 )
					((JSpinner.DefaultEditor) txtPrintQuantity.getEditor()).getTextField().setBackground( Color.red );
				else
					((JSpinner.DefaultEditor) txtPrintQuantity.getEditor()).getTextField().setBackground( Color.white );
			}
		} );
		
		((JSpinner.DefaultEditor) txtPrintQuantity.getEditor()).getTextField().addFocusListener ( new FocusListener()
		{
			public void focusGained ( FocusEvent e )
			{
				txtPrintQuantity.setBorder( BorderFactory.createLineBorder( ThemeManager.getReviewBackground(), 5 ) );
			}

			public void focusLost ( FocusEvent e )
			{
				txtPrintQuantity.setBorder( UnderlineBorder.INSTANCE_NORMAL );
			}
		} );
		
		txtTaxId.addKeyListener ( new KeyAdapter()
		{
			public void keyPressed ( KeyEvent e )
			{
				if ( e.getKeyCode () == KeyEvent.VK_ENTER )
					parent.getFunctionPane().getCheckoutPane().requestFocus ();
			}
		} );
		
		txtFreight.addKeyListener ( new KeyAdapter()
		{
			public void keyPressed ( KeyEvent e )
			{
				if ( e.getKeyCode () == KeyEvent.VK_ENTER )
					parent.getFunctionPane().getCheckoutPane().requestFocus ();
			}
		} );
		
		((JSpinner.DefaultEditor) txtPrintQuantity.getEditor()).getTextField().addKeyListener ( new KeyAdapter()
		{
			public void keyPressed ( KeyEvent e )
			{
				if ( e.getKeyCode () == KeyEvent.VK_ENTER )
					parent.getFunctionPane().getCheckoutPane().requestFocus ();
			}
		} );
	}
	
	/**
	 * Returns false at the first failed check, before anything is written to raVO. The checks run
	 * for each duty-free line of the parent table, and they are skipped entirely for returns.
	 */
	public boolean beforeAddReceipt( RunningAccountOrderVO raVO , CustomerVendorAddressVO customerVO )
	{
		Iterator iter = parent.getTable ().getDataBox ().iterator ();
		while ( iter.hasNext () )
		{
			Element element = ( Element ) iter.next ();
			if ( Boolean.TRUE.equals( element.getClientProperty( "bb2.dutyFree" ) ) && ! parent.isReturn()  )
			{
				// A receipt for the POS's own customer ID is refused when it has duty-free lines.
				if ( customerVO.getId().equals( PosUtil.getPosVO().getCustomerID() ) )
				{
					ClientUtil.showMessage ( this, CompanySettingsUtil.getString ( "CashRegisterTableFunctionPane.NotTaxExemptForCustomer", customerVO.getId() ) );
					return false;
				}
				// The customer record is fetched again, and the reassigned customerVO is the one
				// checked for later duty-free lines too.
				customerVO = PosUtil.getCustomerVendorAddress ( customerVO.getId () );
				if ( ! customerVO.isDutyFree() )
				{
					ClientUtil.showMessage( this,
					        CompanySettingsUtil.getString( "CashRegisterTableFunctionPane.NotTaxExemptForCustomer", customerVO.getId() ) );
					return false;
				}
				if ( ClientUtil.isNullString( CompanySettingsUtil.getString( "CashRegisterUI.SalesTaxNumber" ), txtTaxId, this ) )
				{
					txtTaxId.requestFocus();
					return false;
				}
				
				// Only when validDate falls on today's local date is it passed through
				// BB2Util.getDateWithMaxTime before the comparison. Any validDate earlier than the
				// current instant rejects the receipt.
				Date validDate = customerVO.getValidDate();
				if ( ClientUtil.getDateLocalString ( validDate ).equals( ClientUtil.getDateLocalString ( new Date() ) ) )
					validDate = BB2Util.getDateWithMaxTime( validDate );
				if( validDate.compareTo ( new Date() ) < 0 )
				{
					ClientUtil.showMessage( this, CompanySettingsUtil.getString( "CashRegisterTableFunctionPane.ValidDateOverDate" ) );
					return false;
				}
			}
		}
		// The tax rate is read at scale 4 and the other amounts at scale 2. setTaxTotal receives
		// the tax-inclusive total field, and setTax receives the tax total field.
		raVO.setNetTotal ( ClientUtil.getStringBigDeciaml( txtNetTotal.getText(), 2 ) );
		raVO.setTaxTotal ( ClientUtil.getStringBigDeciaml( txtIncTaxTotal .getText (), 2 ) );
		raVO.setSubTotal ( ClientUtil.getStringBigDeciaml( txtSubTotal.getText (), 2 ) );
		raVO.setDiscTotal ( ClientUtil.getStringBigDeciaml( txtDiscTotal.getText (), 2 ) );
		raVO.setTaxRate ( ClientUtil.getStringBigDeciaml( txtTaxRate.getText (), 4  ) );
		raVO.setFreight ( ClientUtil.getStringBigDeciaml( txtFreight.getText (), 2 ) );
		raVO.setTax ( ClientUtil.getStringBigDeciaml( txtTaxTotal.getText (), 2 ) );
		raVO.setDutyFreeNumber ( txtTaxId.getText () );
		return true;
	}
	
	/**
	 * Resetting freight to 0 and recomputing makes the checkout total equal the tax-inclusive
	 * total again.
	 */
	public void clearData ()
	{
		txtFreight.setText ( BigDecimal.ZERO, 2 );
		setFreightToTotal();
	}
	
	public JTextField getTaxRate ()
	{
		return txtTaxRate;
	}
	
	public JTextField getTaxID ()
	{
		return txtTaxId;
	}
	
	protected NumberTextField getFreightTextField()
	{
		return txtFreight;
	}
	
	public void setLastPOPrice ( BigDecimal poPrice )
	{
		txtLastPOPrice.setText ( poPrice );
	}
	
	/**
	 * These total setters format their values as two-digit strings, so callers pass unformatted
	 * BigDecimals.
	 */
	public void setDiscTotal ( BigDecimal discTotal )
	{
		txtDiscTotal.setText ( ClientUtil.getNumberStringWithTwoDigits( discTotal ) );
	}
	
	public void setSubTotal ( BigDecimal subTotal )
	{
		txtSubTotal.setText ( ClientUtil.getNumberStringWithTwoDigits( subTotal ) );
	}
	
	public void setNetTotal ( BigDecimal netTotal )
	{
		txtNetTotal.setText ( ClientUtil.getNumberStringWithTwoDigits( netTotal ) );
	}
	
	public void setIncTaxTotal ( BigDecimal incTaxTotal )
	{
		txtIncTaxTotal.setText ( ClientUtil.getNumberStringWithTwoDigits( incTaxTotal ) );
	}	
	
	public void setTaxTotal ( BigDecimal taxTotal )
	{
		txtTaxTotal.setText ( ClientUtil.getNumberStringWithTwoDigits( taxTotal ) );
	}
	
	public void setTaxId( String taxId )
	{
		txtTaxId.setText ( taxId );
	}

	public void setFreight ( BigDecimal freight )
	{
		txtFreight.setText( freight, 2 );
	}
	
	/**
	 * The shown value is a percentage; updateDataByTaxRate later divides it by 100.
	 */
	public void setTaxRate ( BigDecimal taxRate )
	{
		txtTaxRate.setText( taxRate, 2 );
	}
	
	public BigDecimal getFreight()
	{
		return ClientUtil.getStringBigDeciaml( txtFreight.getText(), 2 );
	}
	
	/**
	 * The tax ID is the tax type followed by the sales tax number, with either part treated as
	 * empty when null. Setting the print quantity here also fires the spinner's colour listener.
	 */
	public void initData ( CustomerVendorAddressVO customerVO, PointOfSaleVO posVO )
	{
		txtTaxId.setText ( ( customerVO.getTaxType () == null ? "" : customerVO.getTaxType () ) + ( customerVO.getSalesTaxNumber () == null ? "" : customerVO.getSalesTaxNumber () ) );
		txtPrintQuantity.setValue( posVO.getPrintAmount() );
	}
	
	/**
	 * Parses the spinner's value through its string form.
	 */
	public int getPrintQuantity()
	{
		return Integer.valueOf( txtPrintQuantity.getValue().toString() );
	}
	
	/**
	 * A blank field becomes 0 first. If the text is not a valid number, the field is reset to 0
	 * and the parent is not told. Otherwise the rate is shifted two places, so 7.5 becomes 0.075.
	 * updateDataTax runs before recalculateTotal.
	 */
	protected void updateDataByTaxRate ()
	{
		String taxRate = txtTaxRate.getText();
		if ( taxRate == null || "".equals( taxRate ) )
			txtTaxRate.setText ( BigDecimal.ZERO, 2 );
		if ( ! ClientUtil.isDoubleDigit( CompanySettingsUtil.getString( "CashRegisterUI.Tax" ), txtTaxRate , this ) )
		{
			txtTaxRate.setText ( BigDecimal.ZERO, 2 );
			return;
		}
		parent.setCustomerTax( ClientUtil.getStringBigDeciaml( txtTaxRate.getText() ).movePointLeft ( 2 ) );
		parent.updateDataTax ();
		parent.recalculateTotal ();
	}

	/**
	 * Blank and invalid input are handled as in updateDataByTaxRate. After an invalid entry the
	 * field shows 0, but the checkout total keeps its previous value.
	 */
	protected void setFreightToTotal ()
	{
		String freightStr = txtFreight.getText ();
		if ( freightStr == null || "".equals( freightStr ) )
			txtFreight.setText ( BigDecimal.ZERO, 2 );
		if ( ! ClientUtil.isDoubleDigit ( CompanySettingsUtil.getString ( "CashRegisterUI.Freight" ), txtFreight, this ) )
		{
			txtFreight.setText ( BigDecimal.ZERO, 2 );
			return;
		}
		String freighttext = txtFreight.getText();
		BigDecimal freight = BigDecimal.ZERO;
		if ( freight != null && !"".equals(freight) )
		{
			freight = ClientUtil.getStringBigDeciaml( freighttext );
		}
		BigDecimal incTaxTotal = parent.getFunctionPane().getCheckoutPane().getIncTaxTotal();
		// The sum is rounded half up to 2 decimals, so 19.99 plus 5.005 gives 24.995, which
		// becomes 25.00.
		BigDecimal total = incTaxTotal.add(freight).setScale(2, BigDecimal.ROUND_HALF_UP);
		parent.getFunctionPane().getCheckoutPane().setTotal( total );
	}
}
