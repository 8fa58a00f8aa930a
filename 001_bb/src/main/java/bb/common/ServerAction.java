package bb.common;

import java.io.Serializable;

/**
 * One server call: the server module ("AccountingAccess"; null for the server itself), the
 * method, its arguments and their declared types.
 */
public class ServerAction implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accessName;
	private String method;
	private Object[] args;
	/**
	 * Kept beside args because a null argument carries no class. Both arrays must be the same
	 * length and in the same order.
	 */
	private Class[] argTypes;

	public ServerAction(String accessName, String method, Object[] args, Class[] argTypes) {
		this.accessName = accessName;
		this.method = method;
		this.args = args;
		this.argTypes = argTypes;
	}

	public String getAccessName() {
		return accessName;
	}

	public String getMethod() {
		return method;
	}

	public Object[] getArgs() {
		return args;
	}

	public Class[] getArgTypes() {
		return argTypes;
	}
}
