package bb.gui.swing;

/**
 * A choice of exchange-rate types (INDIRECTEXCHANGERATE, DIRECTEXCHANGERATE), each shown by its
 * text "ExchangeRateTypeComboBox.&lt;type&gt;".
 */
public class ExchangeRateTypeComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public ExchangeRateTypeComboBox(String[] types) {
		// This prefix and a type together form the text key of each entry.
		super("ExchangeRateTypeComboBox", types);
	}
}
