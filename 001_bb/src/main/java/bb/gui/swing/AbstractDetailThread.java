package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Component;
import java.awt.Cursor;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Fetches data off the event thread and hands it to actionPerformed on the event thread; the
 * parent shows a wait cursor meanwhile. A failed fetch is shown and then cancelPerformed runs.
 */
public abstract class AbstractDetailThread {
	protected final Component parent;

	public AbstractDetailThread(Component parent) {
		this.parent = parent;
	}

	public abstract Object queryFromServer() throws ServerActionException;

	public abstract void actionPerformed(Object vo) throws Exception;

	/** Runs when the fetch failed. */
	protected void cancelPerformed() {
	}

	public void execute() {
		if (parent != null)
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A SwingWorker runs only once, so each call of execute builds a new one.
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				return queryFromServer();
			}

			@Override
			protected void done() {
				// Reset first, so that a failed fetch or a throwing actionPerformed still leaves
				// the default cursor.
				if (parent != null)
					parent.setCursor(Cursor.getDefaultCursor());
				Object result;
				try {
					result = get();
				} catch (Exception ex) {
					// get wraps the fetch's exception in an ExecutionException; unwrap it so the
					// server error is shown, and wrap a bare Throwable to fit showException.
					Throwable cause = ex instanceof ExecutionException ? ex.getCause() : ex;
					ClientUtil.showException(parent,
							cause instanceof Exception ? (Exception) cause : new Exception(cause));
					cancelPerformed();
					return;
				}
				try {
					// A failure here is shown but does not run cancelPerformed, which is only for
					// a failed fetch.
					actionPerformed(result);
				} catch (Exception ex) {
					ClientUtil.showException(parent, ex);
				}
			}
		}.execute();
	}
}
