package bb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A general-ledger entry: its number, type (the source, such as DEPOSIT), date, description,
 * whether it is closed (posted into the balances) and its lines.
 */
public class GeneralLedgerVO implements Serializable {
	/**
	 * Kept fixed so serialized entries keep deserializing; change it only when the serialized form
	 * must break.
	 */
	private static final long serialVersionUID = 1L;

	private String glNumber;
	private String glType;
	private Date transactionDate;
	private String description;
	/**
	 * Defaults to false, so a new entry is open.
	 */
	private boolean closed;
	/**
	 * Starts empty, not null, so lines can be added at once. The getter hands out this list
	 * itself, and setItems stores the given list as is, null included.
	 */
	private List<GeneralLedgerItemVO> items = new ArrayList<GeneralLedgerItemVO>();

	public String getGlNumber() {
		return glNumber;
	}

	public void setGlNumber(String glNumber) {
		this.glNumber = glNumber;
	}

	public String getGlType() {
		return glType;
	}

	public void setGlType(String glType) {
		this.glType = glType;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** True once closeGeneralLedger has posted the entry into the balances. */
	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/** The lines in item-number order. */
	public List<GeneralLedgerItemVO> getItems() {
		return items;
	}

	public void setItems(List<GeneralLedgerItemVO> items) {
		this.items = items;
	}
}
