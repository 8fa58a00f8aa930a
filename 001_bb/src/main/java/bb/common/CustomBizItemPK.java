package bb.common;

import java.io.Serializable;

/**
 * The key of a column (CustomBizItemVO) of a business table.
 */
public class CustomBizItemPK implements Serializable {
	/**
	 * It has no fields and does not override equals or hashCode, so two keys are equal only when
	 * they are the same object.
	 */
	private static final long serialVersionUID = 1L;
}
