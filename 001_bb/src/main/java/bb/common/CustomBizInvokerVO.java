package bb.common;

import java.io.Serializable;

/**
 * An invoker of a business table (CustomBizVO).
 */
public class CustomBizInvokerVO extends VO implements Serializable {
	/**
	 * All state comes from VO. This class adds only its type and a fixed serial version.
	 */
	private static final long serialVersionUID = 1L;
}
