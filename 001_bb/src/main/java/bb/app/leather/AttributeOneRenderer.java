/*
 * Gives AttributeRenderer the first attribute's name and value for rows whose user object is a
 * PartLogVO or PartOnhandItemVO.
 */
package bb.app.leather;

/**
 * Renders attribute one of a part log or on-hand item
 */
public class AttributeOneRenderer extends AttributeRenderer {

	public String getAttributeName(Object object) {
		if (object instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) object;
			return vo.getAttributeOneName();
		}
		if (object instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) object;
			return vo.getAttributeOneName();
		}
		// Any other object yields a null name, so AttributeRenderer leaves the cell blank.
		return null;
	}

	public String getAttributeValue(Object object) {
		if (object instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) object;
			return vo.getAttributeOneValue();
		}
		if (object instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) object;
			return vo.getAttributeOneValue();
		}
		return null;
	}

}
