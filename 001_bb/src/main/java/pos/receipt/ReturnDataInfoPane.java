/*
 * Return data pane that also resets the tax rate to zero, with two decimals, when cleared.
 */
package pos.receipt;

import java.math.BigDecimal;

/**
 * This is Data Info for returns
 * 
 * 
 */
public class ReturnDataInfoPane extends  AbstractDataInfoPane  {
	
	public ReturnDataInfoPane(AbstractReceiptUI parent) {
		super(parent);
	}

	public void clearData() {
		super.clearData();
		
		txtTaxRate.setText(BigDecimal.ZERO, 2);
	}
}
