package bb.common;

import java.io.Serializable;

/**
 * An action of a business table (CustomBizVO).
 */
public class CustomBizActionVO extends VO implements Serializable {
	/**
	 * All state comes from VO. This class adds only its type and a fixed serial version.
	 */
	private static final long serialVersionUID = 1L;
}
