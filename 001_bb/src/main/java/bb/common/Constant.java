package bb.common;

/**
 * Codes shared by client and server.
 */
public class Constant {
	/**
	 * Private, so this holder of codes is never instantiated.
	 */
	private Constant() {
	}

	/** The kinds of customer/vendor addresses. */
	public static class CVAddressType {
		/**
		 * Compare codes with equals, not ==, since a string read from elsewhere need not be the
		 * same object.
		 */
		public static final String CUSTOMER = "CUSTOMER";
		public static final String VENDOR = "VENDOR";
		public static final String DEPARTMENT = "DEPARTMENT";

		private CVAddressType() {
		}
	}

	/** The ways a sale is paid (the names of the point-of-sale payment methods). */
	public static class PayableMethod {
		public static final String CASH = "CASH";
		public static final String CHECK = "CHECK";
		/**
		 * Unlike the other codes, this one holds a space; match it exactly.
		 */
		public static final String CREDIT_CARD = "CREDIT CARD";
		public static final String INVOICE = "INVOICE";

		private PayableMethod() {
		}
	}

	/** The normal side of an account. */
	public static class DebitOrCredit {
		public static final String DEBIT = "DEBIT";
		public static final String CREDIT = "CREDIT";

		private DebitOrCredit() {
		}
	}

	/** The kinds of print templates (RT: receipts). */
	public static class PrintTemplateType {
		public static final String RT = "RT";

		private PrintTemplateType() {
		}
	}
}
