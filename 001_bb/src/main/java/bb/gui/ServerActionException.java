package bb.gui;

/**
 * A server call failed: a rule of the server refused it, or the server could not be reached.
 */
public class ServerActionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServerActionException(String message) {
		super(message);
	}

	public ServerActionException(Throwable cause) {
		// A cause without a message gives its toString instead, so the message is never null.
		super(cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
	}
}
