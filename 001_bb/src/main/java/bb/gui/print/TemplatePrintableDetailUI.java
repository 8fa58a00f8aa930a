package bb.gui.print;

/**
 * A printable screen whose printout belongs to one kind of print template (for example
 * Constant.PrintTemplateType.RT for receipts). The type is handed to the generator, with
 * {@link #getTemplatePrintData()}, before it writes; null means the standard layout.
 */
public interface TemplatePrintableDetailUI extends PrintableDetailUI {
	/**
	 * The kind of print template of this screen's printout, or null.
	 */
	String getTemplatePrintType();
}
