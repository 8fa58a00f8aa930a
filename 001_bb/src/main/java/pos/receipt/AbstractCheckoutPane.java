/*
 * Holds the payment tabs of a checkout and keeps a sale total and customer ID, pushing them into
 * whichever AbstractPaymentTab is selected. The total is copied to the selected tab when setTotal
 * is called and again each time the selection changes. A tab therefore holds the current total
 * only after it has been selected or the total has been reset. Enter keys go to the selected
 * payment tab, and the signature and canvas calls act only when an InvoicePaymentTab is selected.
 * Subclasses supply clearing, receipt preparation and the initial payment choice.
 */
package pos.receipt;

import bb.common.RunningAccountOrderVO;
import bb.gui.ThemeManager;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

import pos.PosUtil;

public abstract class AbstractCheckoutPane extends JTabbedPane
{
	/**
	 * Held only for callers such as the data info pane, which adds freight to it; nothing in this
	 * class derives total from it.
	 */
	private BigDecimal incTaxTotal = BigDecimal.ZERO;
	private BigDecimal total = BigDecimal.ZERO;
	/**
	 * Starts empty and is handed to an invoice tab each time that tab becomes the selected one.
	 */
	private String customerID = "";
	
	public AbstractCheckoutPane()
	{
		init();
		// Sets the NotSetup client property to true after init; nothing in this class reads or
		// clears it.
		putClientProperty ( "NotSetup", true );
	}

	private void init()
	{
		setTabLayoutPolicy( JTabbedPane.SCROLL_TAB_LAYOUT );
		addChangeListener ( new ChangeListener()
		{
			public void stateChanged ( ChangeEvent e )
			{
				JTabbedPane tabPane = ( JTabbedPane ) e.getSource ();
				Component tab = tabPane.getSelectedComponent ();
				// Switching tabs is what gives the newly selected tab the current total and
				// customer ID.
				setPaymentTotal ( tabPane );
				tabHightLight ();

			}
		} );

		addKeyListener ( new KeyAdapter()
		{
			public void keyPressed ( KeyEvent e )
			{
				if ( e.getKeyCode () == KeyEvent.VK_ENTER
					&& getSelectedComponent() instanceof AbstractPaymentTab )
				{
					AbstractPaymentTab tab = ( AbstractPaymentTab ) getSelectedComponent ();
					tab.enterKeyEvent ();
				}
			}
		} );

		// selectColor is the protected field MetalTabbedPaneUI fills the selected tab with.
		// Setting it before the super call paints the selected tab PosUtil.DARKGREEN only while
		// this pane owns focus, and the theme's review background otherwise.
		setUI ( new MetalTabbedPaneUI()
		{
			protected void paintTabBackground ( Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
				boolean isSelected )
			{
				if ( isSelected && isFocusOwner() )
					selectColor = PosUtil.DARKGREEN;
				else
					selectColor = ThemeManager.getReviewBackground ();
				super.paintTabBackground ( g, tabPlacement, tabIndex, x, y, w, h, isSelected );
			}
		} );
	}

	/**
	 * Used by AbstractDataInfoPane.setFreightToTotal. For example, an incTaxTotal of 10.00 plus
	 * freight of 2.50 arrives here as 12.50 and is copied at once into the selected tab.
	 */
	public void setTotal ( BigDecimal total )
	{
		this.total = total;
		setPaymentTotal( this );
	}

	public BigDecimal getTotal ()
	{
		return total;
	}

	public void setCustomerID ( String customerID )
	{
		this.customerID = customerID;
	}
	
	/**
	 * Non-payment tabs are ignored. An invoice tab also receives the customer ID, and a check tab
	 * has its tender preset to the full total.
	 */
	private void setPaymentTotal ( JTabbedPane tabPane )
	{
		Component tab = tabPane.getSelectedComponent ();
		if ( tab instanceof AbstractPaymentTab )
		{
			AbstractPaymentTab paymentTab = ( AbstractPaymentTab ) tab;
			paymentTab.setTotal ( total );
			if ( paymentTab instanceof InvoicePaymentTab )
			{
				InvoicePaymentTab invoiceTab = ( InvoicePaymentTab ) paymentTab;
				invoiceTab.setCustomerEmployee ( customerID );
			}
			if ( paymentTab instanceof CheckPaymentTab )
			{
				CheckPaymentTab checkTab = ( CheckPaymentTab ) paymentTab;
				checkTab.setTender ( total );
			}
		}
	}

	/**
	 * Returns an empty string when nothing is selected or the selected component is not a payment
	 * tab.
	 */
	public String getSelectPayment ()
	{
		if( getSelectedComponent () instanceof AbstractPaymentTab )
		{
			AbstractPaymentTab tab = ( AbstractPaymentTab ) getSelectedComponent ();
			return tab.getPaymentMethod ();
		}
		return "";
	}
	
	/**
	 * Returns null unless an invoice tab is the selected one.
	 */
	public ImageIcon getSignature ()
	{
		if ( getSelectedComponent () instanceof InvoicePaymentTab )
		{
			InvoicePaymentTab tab = ( InvoicePaymentTab ) getSelectedComponent ();
			return tab.getSignature ();
		}
		return null;
	}

	public void resetCanvas ()
	{
		if ( getSelectedComponent () instanceof InvoicePaymentTab )
		{
			InvoicePaymentTab tab = ( InvoicePaymentTab ) getSelectedComponent ();
			tab.resetCanvas ();
		}
	}
	
	public abstract void clearData ();
	public abstract void beforeAddReceipt ( RunningAccountOrderVO raVO );
	protected abstract void setSelectPayment( boolean isRefresh );
	
	
	public void setTabFocus ()
	{
		tabHightLight ();
		requestFocus ();
	}
	
	private void tabHightLight ()
	{
	}
	
	public abstract void setContactFocus ();

	/**
	 * Applies to every payment tab in the pane, not just the selected one.
	 */
	public void setCheckOutFont ()
	{
		Component[] componnets = this.getComponents ();
		for ( int i = 0; i < componnets.length; i ++ )
			if ( componnets [i ] instanceof AbstractPaymentTab )
			{
				AbstractPaymentTab tab = ( AbstractPaymentTab ) componnets [i ];
				tab.setFont ();
			}
	}

	public void setIncTaxTotal ( BigDecimal incTaxTotal )
	{
		this.incTaxTotal = incTaxTotal;
	}
	
	protected void setPaymentForReturn ( boolean invoicePayment )
	{}
	
	public void showInvoiceTab ( boolean isShow )
	{}

	public BigDecimal getIncTaxTotal ()
	{
		return incTaxTotal;
	}
	
	public void showSignPaneOnCashPaymentTab ( boolean show )
	{}
	
	/**
	 * Matches only the exact class given, so a subclass of className is not found.
	 */
	protected boolean hasInvoicePane ( Class className )
	{
		Component[] componnents = this.getComponents ();
		for ( Component component : componnents )
		{
			if ( component.getClass ().equals ( className ) )
				return true;
		}
		return false;
	}
}
