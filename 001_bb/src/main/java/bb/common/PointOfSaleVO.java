package bb.common;

import java.io.Serializable;

/**
 * The settings of the point of sale: the walk-in customer, the default number of tickets printed,
 * the print templates of receipts and returns, whether an invoice prints without a preview, and
 * the logo printed on tickets.
 */
public class PointOfSaleVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String customerID;
	/**
	 * The ints default to 0, so printAmount and both template ids read 0 until set, and
	 * directlyPrintAR reads false.
	 */
	private int printAmount;
	private int receiptTemplateID;
	private int returnTemplateID;
	private boolean directlyPrintAR;
	private byte[] logo;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public int getPrintAmount() {
		return printAmount;
	}

	public void setPrintAmount(int printAmount) {
		this.printAmount = printAmount;
	}

	public int getReceiptTemplateID() {
		return receiptTemplateID;
	}

	public void setReceiptTemplateID(int receiptTemplateID) {
		this.receiptTemplateID = receiptTemplateID;
	}

	public int getReturnTemplateID() {
		return returnTemplateID;
	}

	public void setReturnTemplateID(int returnTemplateID) {
		this.returnTemplateID = returnTemplateID;
	}

	public boolean isDirectlyPrintAR() {
		return directlyPrintAR;
	}

	public void setDirectlyPrintAR(boolean directlyPrintAR) {
		this.directlyPrintAR = directlyPrintAR;
	}

	/**
	 * The logo array is stored and returned as is, not copied, so changing its bytes changes these
	 * settings.
	 */
	public byte[] getLogo() {
		return logo;
	}

	public void setLogo(byte[] logo) {
		this.logo = logo;
	}
}
