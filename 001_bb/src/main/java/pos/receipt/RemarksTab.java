/*
 * Remarks tab shown next to the invoice payment, with comment and note text areas.
 * beforeAddReceipt copies them into the order, and clearData empties them. Tab in the comment area
 * jumps to the notes. Tab in the notes selects the invoice tab through the checkout pane and moves
 * focus into it, instead of inserting a tab character.
 */
package pos.receipt;

import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RemarksTab extends AbstractPaymentTab
	{
	private JTextArea txtComment = new JTextArea();

	private JTextArea txtNote = new JTextArea();

	private JPanel commentPane = new JPanel(new BorderLayout());

	private JPanel notePane = new JPanel(new BorderLayout());

	/**
	 * Checkout pane that owns this tab; the Tab key handler on the notes area uses it to switch
	 * back to invoicing.
	 */
	private AbstractCheckoutPane checkOutPane = null;

	public RemarksTab(AbstractReceiptUI parent, AbstractCheckoutPane checkOutPane)
		{
		super(parent);
		this.checkOutPane = checkOutPane;
		init();
		ClientUtil.setupWindow(this);
		}

	private void init()
		{
		commentPane.add(new JLabel(CompanySettingsUtil.getString("RemarksTab.Comments")), BorderLayout.NORTH);
		commentPane.add(new JScrollPane(txtComment), BorderLayout.CENTER);
		notePane.add(new JLabel(CompanySettingsUtil.getString("RemarksTab.Notes")), BorderLayout.NORTH);
		notePane.add(new JScrollPane(txtNote), BorderLayout.CENTER);

		setLayout(new GridLayout(1, 2, 5, 5));
		add(commentPane);
		add(notePane);

		txtComment.setLineWrap(true);
		txtComment.setRows(3);
		txtComment.setWrapStyleWord(true);
		txtNote.setLineWrap(true);
		txtNote.setRows(3);
		txtNote.setWrapStyleWord(true);
		txtComment.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
					{
					if (e.getKeyCode() == KeyEvent.VK_TAB)
						{
						txtNote.requestFocus();
						// Consuming the event keeps the tab character out of the text.
						e.consume();
						}
					}
			});
		txtNote.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
					{
					if (e.getKeyCode() == KeyEvent.VK_TAB)
						{
						// The invoice tab is re-added if needed and selected before focus is sent
						// into it.
						checkOutPane.setSelectPayment(false);
						checkOutPane.setContactFocus();
						e.consume();
						}
					}
			});
		}

	public String getPaymentMethod()
		{

		// No payment method of its own; the checkout pane writes the payment from the invoice tab
		// when remarks is selected.
		return null;
		}

	public void beforeAddReceipt(RunningAccountOrderVO raVO)
		{
		raVO.setComments(txtComment.getText());
		raVO.setNotes(txtNote.getText());
		}

	public void clearData()
		{
		txtComment.setText("");
		txtNote.setText("");
		}

	public void enterKeyEvent()
		{
		txtComment.requestFocus();
		}

	}
