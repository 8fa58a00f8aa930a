package bb.gui.print;

/**
 * A screen that can be printed by the framework's print button: it gives the pane of print
 * options, then (after the options were checked) the generator that writes the PDF or XLS.
 * {@link PrintDetailSettingUI#print(PrintableDetailUI)} runs the whole job.
 */
public interface PrintableDetailUI {
	/**
	 * The generator for the options last returned by {@link #getConcretSettingPane()}; called
	 * after those options were checked. Null stops printing.
	 */
	TemplateGenerator getConcretGenerator();

	/**
	 * A new pane of print options, or null (after telling the user why) when the screen cannot
	 * print now.
	 */
	PrintSettingPane getConcretSettingPane();

	/**
	 * The record the screen shows, handed to template printing; may be null.
	 */
	Object[] getTemplatePrintData();
}
