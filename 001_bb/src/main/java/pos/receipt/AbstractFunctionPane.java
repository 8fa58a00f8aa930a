/*
 * Builds the bottom area of a receipt screen: a shortcuts pane on the west and, in the centre, a
 * two-column grid with the data info pane beside the checkout pane. The return or receipt variant
 * of each pane is chosen once, in the constructor, from parent.isReturn(). initData, clearData and
 * beforeAddReceipt are passed on to the data info and checkout panes.
 */
package pos.receipt;

import bb.common.CustomerVendorAddressVO;
import bb.common.PointOfSaleVO;
import bb.common.RunningAccountOrderVO;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AbstractFunctionPane extends JPanel
{
	private AbstractShortcutsPane shortcutsPane = null;
	private AbstractDataInfoPane dataInfoPane = null;
	private AbstractCheckoutPane checkoutPane = null;
	
	public AbstractFunctionPane( AbstractReceiptUI parent )
	{
		if ( parent.isReturn() )
		{
			shortcutsPane = new ReturnShortcutsPane ( parent );
			dataInfoPane = new ReturnDataInfoPane ( parent );
			checkoutPane = new ReturnCheckoutPane ( parent );
		}
		else
		{
			shortcutsPane = new ReceiptShortcutsPane ( parent );
			dataInfoPane = new ReceiptDataInfoPane ( parent );
			checkoutPane = new ReceiptCheckoutPane ( parent );
		}
		init();
	}
	
	private void init()
	{
		setLayout( new BorderLayout() );
		setBorder( BorderFactory.createEmptyBorder( 5, 0, 0, 0 ) );
		
		JPanel centerPane = new JPanel( new GridLayout( 1,2, 5, 5 ) );
		// GridLayout ignores the BorderLayout constraints, so add order alone puts the data info
		// pane left and the checkout pane right.
		centerPane.add ( dataInfoPane, BorderLayout.WEST );
		centerPane.add ( checkoutPane, BorderLayout.CENTER );
		
		add ( shortcutsPane, BorderLayout.WEST );
		add ( centerPane, BorderLayout.CENTER );
	}
	
	public AbstractShortcutsPane getShortcutsPane()
	{
		return shortcutsPane;
	}
	
	public AbstractDataInfoPane getDataInfoPane()
	{
		return dataInfoPane;
	}
	
	public AbstractCheckoutPane getCheckoutPane()
	{
		return checkoutPane;
	}
	
	public void initData ( CustomerVendorAddressVO customerVO, PointOfSaleVO posVO )
	{
		dataInfoPane.initData( customerVO, posVO );
		// The initial payment choice is made only after the customer and POS data are loaded.
		checkoutPane.setSelectPayment ( true );
	}
	
	public void clearData()
	{
		dataInfoPane.clearData();
		checkoutPane.clearData();
	}
		
	public boolean beforeAddReceipt ( RunningAccountOrderVO raVO, CustomerVendorAddressVO customerVO )
	{
		// The checkout pane fills raVO first and its outcome is not checked, so the data info
		// pane's validation alone decides the result, even after raVO has been partly filled.
		getCheckoutPane().beforeAddReceipt( raVO );
		return getDataInfoPane().beforeAddReceipt( raVO, customerVO );
	}
}
