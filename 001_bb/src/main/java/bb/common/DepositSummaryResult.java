package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A received payment not yet deposited. Cash payments come together in one row whose check
 * number is "CASH", the last row of a summary.
 */
public class DepositSummaryResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Find the cash row with "CASH".equals(checkNumber), which also copes with a null value.
	 */
	private String checkNumber;
	private String pmtMethod;
	private String customerName;
	private String memo;
	/**
	 * Null until set. For the cash row it is the total of the cash payments, e.g. cash payments of
	 * 20 and 30 give one row of 50.
	 */
	private BigDecimal amount;
	/**
	 * Starts empty, not null. One row can stand for several payments, as the cash row does.
	 */
	private List<String> paymentNumbers = new ArrayList<String>();

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	public String getPmtMethod() {
		return pmtMethod;
	}

	public void setPmtMethod(String pmtMethod) {
		this.pmtMethod = pmtMethod;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/** Becomes the description of the deposit's GL line. */
	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/** The payments the row stands for. */
	public List<String> getPaymentNumbers() {
		return paymentNumbers;
	}

	public void setPaymentNumbers(List<String> paymentNumbers) {
		this.paymentNumbers = paymentNumbers;
	}
}
