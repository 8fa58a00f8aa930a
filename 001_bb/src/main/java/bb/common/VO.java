package bb.common;

import java.io.Serializable;

/**
 * The base of the value objects that describe a business table and its parts.
 */
public class VO implements Serializable {
	/**
	 * Applies to VO only; each subclass has to declare its own.
	 */
	private static final long serialVersionUID = 1L;
}
