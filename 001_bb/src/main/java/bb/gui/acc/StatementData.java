package bb.gui.acc;

import java.util.Collection;

/**
 * What a customer or vendor statement shows: the open items and their totals by age, the
 * prepayments and theirs, of one address in one currency (null: all), and the aging column it was
 * opened for (printType 0, 1, 31, 61, 91; other values: the whole statement).
 */
public class StatementData {

	private final String id;
	private final String currency;
	private final Collection arResult;
	private final Collection arMoney;
	private final Collection prepayResult;
	private final Collection prepayMoney;
	private final int printType;

	/**
	 * Null collections and the other values are stored as given.
	 */
	public StatementData(String id, String currency, Collection arResult, Collection arMoney, Collection prepayResult,
			Collection prepayMoney, int printType) {
		this.id = id;
		this.currency = currency;
		// The collections are kept, not copied, so a later change by the caller shows here too.
		this.arResult = arResult;
		this.arMoney = arMoney;
		this.prepayResult = prepayResult;
		this.prepayMoney = prepayMoney;
		this.printType = printType;
	}

	public String getId() {
		return id;
	}

	public String getCurrency() {
		return currency;
	}

	/** The open items (AR or AP). */
	public Collection getArResult() {
		return arResult;
	}

	/** The totals of the open items by currency and age. */
	public Collection getArMoney() {
		return arMoney;
	}

	public Collection getPrepayResult() {
		return prepayResult;
	}

	public Collection getPrepayMoney() {
		return prepayMoney;
	}

	public int getPrintType() {
		return printType;
	}
}
