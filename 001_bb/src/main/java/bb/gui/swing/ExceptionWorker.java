package bb.gui.swing;

import java.lang.reflect.InvocationTargetException;

/**
 * Finds the message for the user in an exception: the message of the error at the bottom of its
 * causes (e.g. the refused connection inside a failed server call), without the wrappers'
 * class names.
 */
public class ExceptionWorker {
	private final Throwable exception;

	public ExceptionWorker(Throwable exception) {
		this.exception = exception;
	}

	public String getMessage() {
		if (exception == null)
			return "";
		Throwable root = exception;
		while (true) {
			// InvocationTargetException holds its cause as target exception. The walk stops at a
			// throwable with no cause or whose cause is itself.
			Throwable cause = root instanceof InvocationTargetException
					? ((InvocationTargetException) root).getTargetException() : root.getCause();
			if (cause == null || cause == root)
				break;
			root = cause;
		}
		String message = root.getMessage();
		// Falls back to the outer exception's message, then to the root's class and text, so a
		// non-null exception never gives null.
		if (message == null || message.trim().isEmpty())
			message = exception.getMessage();
		if (message == null || message.trim().isEmpty())
			message = root.toString();
		return message;
	}
}
