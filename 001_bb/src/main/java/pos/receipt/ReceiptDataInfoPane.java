package pos.receipt;

/**
 * The amounts of a sale: its tax rate follows the customer's pick-up or ship-to address.
 */
public class ReceiptDataInfoPane extends AbstractDataInfoPane {
	private static final long serialVersionUID = 1L;

	public ReceiptDataInfoPane(AbstractReceiptUI parent) {
		super(parent);
		// The rate comes from the address, so the cashier cannot type it.
		txtTaxRate.setEditable(false);
	}
}
