package bb.gui.print;

import bb.gui.ClientContext;

import java.util.Locale;

import javax.swing.JPanel;

/**
 * The options a screen asks for before it prints: its fields sit in this panel, which
 * {@link PrintDetailSettingUI} shows in the print dialog. When the user generates,
 * {@link #checkInputAndGetData()} checks the input and stores what the generator prints in
 * {@link #data}; the generator is created after that and reads {@link #getData()}.
 */
public class PrintSettingPane extends JPanel {
	/**
	 * JPanel is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/** What the generator prints, filled by checkInputAndGetData. */
	protected Object data = null;

	/** Whether the screen's generator also writes Excel files. */
	private final boolean xlsSupported;

	/**
	 * A pane whose screen prints PDF only.
	 */
	public PrintSettingPane() {
		this(false);
	}

	/**
	 * @param xlsSupported
	 *            true when the generator also writes XLS, so the dialog offers PDF or XLS
	 */
	public PrintSettingPane(boolean xlsSupported) {
		// Fixed at construction; the dialog reads it through isXlsSupported.
		this.xlsSupported = xlsSupported;
	}

	/**
	 * Whether the dialog offers XLS beside PDF.
	 */
	public boolean isXlsSupported() {
		return xlsSupported;
	}

	/**
	 * What checkInputAndGetData stored for the generator.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * Checks the input and fills {@link #data}. Returns false, after telling the user why, when
	 * printing should not go on.
	 */
	public boolean checkInputAndGetData() throws Exception {
		// By default input is accepted at once and data stays null, so a generator reading getData
		// must handle null.
		return true;
	}

	/**
	 * The file name, without extension, offered in the save dialog.
	 */
	public String getPrintFileName() {
		return "print";
	}

	/**
	 * The language chosen for the printout; the client's locale unless the pane offers a choice.
	 */
	public Locale getSelectedLocale() {
		return ClientContext.getLocale();
	}

	/**
	 * The title of the print dialog.
	 */
	public String getPrintDialogTitle() {
		return "Print";
	}
}
