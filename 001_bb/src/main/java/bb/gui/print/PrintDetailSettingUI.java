package bb.gui.print;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The print dialog of a printable screen: the screen's setting pane, the file format (PDF, or
 * XLS when the pane offers it) and the Generate button. Generate checks the pane, takes the
 * screen's generator, asks where to save and writes the file in a {@link PrintJobSwingWorker};
 * in direct mode it writes a temporary PDF and sends it to the default printer instead.
 * {@link #print(PrintableDetailUI)} is the entry point of the framework's print button.
 */
public class PrintDetailSettingUI extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Client setting: the folder last saved to, followed by "." and the template type if any. */
	private static final String DIRECTORY_KEY = "PrintDirectory";

	private final PrintableDetailUI ui;

	private PrintSettingPane settingPane = null;

	private boolean directlyPrint = false;

	private final JPanel settingHolder = new JPanel(new BorderLayout());

	private final JRadioButton rbPdf = new JRadioButton("PDF", true);

	private final JRadioButton rbXls = new JRadioButton("XLS");

	private final JPanel formatPane = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private final JButton btnGenerate = new JButton("Generate");

	private final JButton btnCancel = new JButton("Cancel");

	/** The dialog showing this panel, or null when it is used without one. */
	private JDialog dialog = null;

	/**
	 * Prints the screen: shows its setting pane in the print dialog and writes the file the user
	 * asks for. Nothing happens when the screen gives no setting pane (it has told the user
	 * why). Call on the event thread.
	 */
	public static void print(PrintableDetailUI ui) {
		// A null pane means no dialog and no file.
		PrintSettingPane pane = ui.getConcretSettingPane();
		if (pane == null)
			return;
		PrintDetailSettingUI settingUI = new PrintDetailSettingUI(ui);
		settingUI.setPrintSettingPane(pane);
		settingUI.showDialog();
	}

	/**
	 * A print dialog panel for the screen; set its setting pane before generating.
	 */
	public PrintDetailSettingUI(PrintableDetailUI ui) {
		this.ui = ui;
		setLayout(new BorderLayout(0, 8));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		ButtonGroup group = new ButtonGroup();
		group.add(rbPdf);
		group.add(rbXls);
		formatPane.add(new JLabel("Format:"));
		formatPane.add(rbPdf);
		formatPane.add(rbXls);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnGenerate);
		buttons.add(btnCancel);

		JPanel south = new JPanel(new BorderLayout());
		south.add(formatPane, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);

		add(settingHolder, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);

		btnGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				generate();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
	}

	/**
	 * Puts the screen's setting pane into the dialog; XLS is offered when the pane supports it.
	 */
	public void setPrintSettingPane(PrintSettingPane pane) {
		this.settingPane = pane;
		settingHolder.removeAll();
		if (pane != null)
			settingHolder.add(pane, BorderLayout.CENTER);
		boolean xls = pane != null && pane.isXlsSupported();
		rbXls.setEnabled(xls);
		// The format choice shows only when the pane offers XLS and the output is a saved file.
		formatPane.setVisible(xls && !directlyPrint);
		if (!xls)
			rbPdf.setSelected(true);
		settingHolder.revalidate();
	}

	/**
	 * True sends the PDF to the printer instead of asking where to save it.
	 */
	public void setDirectlyPrint(boolean directlyPrint) {
		this.directlyPrint = directlyPrint;
		// Same rule as setPrintSettingPane, so the two setters can be called in either order.
		formatPane.setVisible(!directlyPrint && settingPane != null && settingPane.isXlsSupported());
	}

	/**
	 * The button that generates the printout.
	 */
	public JButton getBtnGenerate() {
		return btnGenerate;
	}

	/**
	 * Shows this panel in a modal dialog over the screen.
	 */
	private void showDialog() {
		Window owner = ClientUtil.getWindowForComponent(getParentComponent());
		// Modal: setVisible blocks until the dialog is disposed.
		dialog = new JDialog(owner, settingPane != null ? settingPane.getPrintDialogTitle() : "Print");
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(this);
		// Enter presses Generate and Escape closes the dialog.
		dialog.getRootPane().setDefaultButton(btnGenerate);
		dialog.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dispose();
			// Cleared so that getMessageParent falls back to the screen once the dialog is gone.
			dialog = null;
		}
	}

	/**
	 * The screen as a component, for messages; the main window when the screen is not one.
	 */
	private Component getParentComponent() {
		if (ui instanceof Component)
			return (Component) ui;
		return AbstractMainUI.isInstanced() ? AbstractMainUI.getInstance() : null;
	}

	private Component getMessageParent() {
		// Messages open over the modal dialog while it is up, so they are not hidden behind it.
		return dialog != null ? dialog : getParentComponent();
	}

	/**
	 * Checks the pane, takes the generator, picks the file and starts the job.
	 */
	private void generate() {
		if (settingPane == null)
			return;
		try {
			// False means the pane refused its input; the dialog stays open.
			if (!settingPane.checkInputAndGetData())
				return;
		} catch (Exception ex) {
			ClientUtil.showException(getMessageParent(), ex);
			return;
		}
		TemplateGenerator generator = ui.getConcretGenerator();
		if (generator == null)
			return;
		generator.setLocale(settingPane.getSelectedLocale());
		String templateType = ui instanceof TemplatePrintableDetailUI ? ((TemplatePrintableDetailUI) ui)
				.getTemplatePrintType() : null;
		if (templateType != null) {
			generator.setTemplatePrintType(templateType);
			generator.setTemplatePrintData(ui.getTemplatePrintData());
		}

		// Direct printing is always PDF, because printFile sends a PDF flavor.
		final boolean xls = !directlyPrint && rbXls.isEnabled() && rbXls.isSelected();
		File file;
		try {
			file = directlyPrint ? createTempFile() : chooseFile(xls, templateType);
		} catch (Exception ex) {
			ClientUtil.showException(getMessageParent(), ex);
			return;
		}
		if (file == null)
			return;
		// The dialog closes before the job starts, so the job's messages and results show over the
		// screen.
		closeDialog();
		final Component parent = getParentComponent();
		new PrintJobSwingWorker(parent, generator, file, xls) {
			@Override
			protected void finished(File file) {
				// Reads directlyPrint when the job finishes.
				if (directlyPrint)
					printFile(parent, file);
				else
					offerToOpen(parent, file);
			}
		}.start();
	}

	private File createTempFile() throws Exception {
		File file = File.createTempFile(safeName(settingPane.getPrintFileName()) + "_", ".pdf");
		// Kept until the JVM exits, not removed after printing: the printer or a system viewer may
		// still be reading it.
		file.deleteOnExit();
		return file;
	}

	/**
	 * Asks where to save, starting in the folder last used for this kind of printout, with the
	 * pane's file name; confirms overwriting. Returns null when the user cancels.
	 */
	private File chooseFile(boolean xls, String templateType) {
		// One remembered folder per template type, e.g. "PrintDirectory.X" for type X, plus a
		// shared one for other printouts.
		String key = templateType == null ? DIRECTORY_KEY : DIRECTORY_KEY + "." + templateType;
		String extension = xls ? "xls" : "pdf";
		String directory = ClientUtil.loadClientProperty(key);
		// With no saved folder, JFileChooser starts in the user's default directory.
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setDialogTitle(settingPane.getPrintDialogTitle());
		chooser.setFileFilter(new FileNameExtensionFilter(xls ? "Excel workbook (*.xls)" : "PDF document (*.pdf)",
				extension));
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), safeName(settingPane.getPrintFileName()) + "."
				+ extension));
		while (true) {
			if (chooser.showSaveDialog(getMessageParent()) != JFileChooser.APPROVE_OPTION)
				return null;
			File file = chooser.getSelectedFile();
			// The extension test ignores case: "Report.PDF" is kept as is, while "Report" becomes
			// "Report.pdf". The overwrite check runs on the final name.
			if (!file.getName().toLowerCase().endsWith("." + extension))
				file = new File(file.getParentFile(), file.getName() + "." + extension);
			if (file.exists() && !CommonUI.showYesNoConfirm(getMessageParent(), file.getName()
					+ " already exists. Replace it?"))
				continue;
			if (file.getParentFile() != null)
				ClientUtil.saveClientProperty(key, file.getParentFile().getAbsolutePath());
			return file;
		}
	}

	/**
	 * The file name without characters that file systems refuse; "print" when empty.
	 */
	static String safeName(String name) {
		if (name == null)
			return "print";
		// Each run of spaces or of \ / : * ? " < > | becomes a single "_": "a / b" gives "a_b". An
		// empty name gives "print".
		name = name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
		return name.length() == 0 ? "print" : name;
	}

	/**
	 * Tells where the file went and opens it in the system's viewer if the user wants.
	 */
	private static void offerToOpen(Component parent, File file) {
		boolean canOpen = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
		if (!canOpen) {
			CommonUI.showMessage(parent, "Saved to " + file.getAbsolutePath());
			return;
		}
		if (CommonUI.showYesNoConfirm(parent, "Saved to " + file.getAbsolutePath() + ". Open it now?")) {
			try {
				Desktop.getDesktop().open(file);
			} catch (Exception ex) {
				ClientUtil.showException(parent, ex);
			}
		}
	}

	/**
	 * Sends the PDF to the default printer when it takes PDF, else to the first printer that
	 * does, else through the system's PDF viewer; says where the file is when none can.
	 */
	private static void printFile(Component parent, File file) {
		DocFlavor flavor = DocFlavor.INPUT_STREAM.PDF;
		PrintService service = PrintServiceLookup.lookupDefaultPrintService();
		// A default printer that cannot take PDF is passed over for the first one that can.
		if (service == null || !service.isDocFlavorSupported(flavor)) {
			PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
			service = services.length > 0 ? services[0] : null;
		}
		try {
			if (service != null) {
				InputStream in = new FileInputStream(file);
				try {
					Doc doc = new SimpleDoc(in, flavor, null);
					service.createPrintJob().print(doc, null);
				} finally {
					// Closed only after print() returns.
					in.close();
				}
			} else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
				Desktop.getDesktop().print(file);
			} else {
				JOptionPane.showMessageDialog(parent, "No printer accepts PDF. The file is at " + file.getAbsolutePath(),
						"Print", JOptionPane.WARNING_MESSAGE);
			}
		} catch (Exception ex) {
			ClientUtil.showException(parent, ex);
		}
	}
}
