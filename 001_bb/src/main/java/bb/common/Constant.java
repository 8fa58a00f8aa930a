package bb.common;

/**
 * Codes shared by client and server.
 */
public class Constant {
	private Constant() {
	}

	/** The kinds of customer/vendor addresses. */
	public static class CVAddressType {
		public static final String VENDOR = "VENDOR";
		public static final String DEPARTMENT = "DEPARTMENT";

		private CVAddressType() {
		}
	}
}
