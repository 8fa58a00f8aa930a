package bb.gui.print;

import bb.gui.ClientUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import jxl.write.WritableSheet;

/**
 * Runs a generator off the event thread and writes its PDF or XLS file. The parent shows a wait
 * cursor meanwhile; when the file is written, {@link #finished(File)} runs on the event thread;
 * when the generator fails, the partial file is deleted and the error is shown. Report hooks
 * that get the worker use {@link #addXLSCell(Object, int, int, WritableSheet)} to write cells.
 */
public class PrintJobSwingWorker extends SwingWorker<File, Void> {
	private final Component parent;

	private final TemplateGenerator generator;

	private final File file;

	private final boolean xls;

	/**
	 * @param parent
	 *            the component for the wait cursor and messages; may be null
	 * @param generator
	 *            the report to write
	 * @param file
	 *            the file to write
	 * @param xls
	 *            true writes an XLS workbook, false a PDF
	 */
	public PrintJobSwingWorker(Component parent, TemplateGenerator generator, File file, boolean xls) {
		this.parent = parent;
		this.generator = generator;
		this.file = file;
		this.xls = xls;
		// Registered here so report hooks can reach this worker through getPrintJob while the file
		// is being written.
		generator.setPrintJob(this);
	}

	/**
	 * Starts the job.
	 */
	public void start() {
		if (parent != null)
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		execute();
	}

	/**
	 * Writes the file; also usable without a thread (the tests call it directly).
	 */
	public File writeFile() throws Exception {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		boolean done = false;
		try {
			if (xls)
				generator.writeXls(out);
			else
				generator.writePdf(out);
			// Set only after the generator returns, so any exception leaves done false and the
			// partial file is removed.
			done = true;
		} finally {
			// The stream is closed before a failed file is deleted, because an open file cannot be
			// deleted on every platform.
			out.close();
			if (!done)
				file.delete();
		}
		return file;
	}

	@Override
	protected File doInBackground() throws Exception {
		return writeFile();
	}

	@Override
	protected void done() {
		// The cursor is reset before the cancel check, so a cancelled job does not leave the wait
		// cursor showing.
		if (parent != null)
			parent.setCursor(Cursor.getDefaultCursor());
		if (isCancelled())
			return;
		try {
			finished(get());
		} catch (ExecutionException ex) {
			// The generator's own exception is shown rather than the wrapper; an Error as the
			// cause shows the wrapper instead.
			Throwable cause = ex.getCause();
			ClientUtil.showException(parent, cause instanceof Exception ? (Exception) cause : ex);
		} catch (InterruptedException ex) {
			// Restores the interrupt flag that get() cleared when it threw.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs on the event thread once the file is written; nothing by default.
	 */
	protected void finished(File file) {
	}

	/**
	 * The file being written.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Whether the job writes XLS.
	 */
	public boolean isXls() {
		return xls;
	}

	/**
	 * Writes a value into the cell (column col, row row): numbers as numbers with two decimals,
	 * dates as dates, anything else as text; null writes nothing.
	 */
	public void addXLSCell(Object value, int row, int col, WritableSheet sheet) throws Exception {
		// This method takes the row before the column, while XlsPrintUtil takes the column before
		// the row.
		XlsPrintUtil.addValueCell(sheet, col, row, value, null);
	}
}
