/*
 * Gives AttributeRenderer the second attribute's name and value for rows whose user object is a
 * PartLogVO or PartOnhandItemVO.
 */
package bb.app.leather;

/**
 * Renders attribute two of a part log or on-hand item
 */
public class AttributeTwoRenderer extends AttributeRenderer {

	public String getAttributeName(Object object) {
		if (object instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) object;
			return vo.getAttributeTwoName();
		}
		if (object instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) object;
			return vo.getAttributeTwoName();
		}
		// Any other object yields a null name, so AttributeRenderer leaves the cell blank.
		return null;
	}

	public String getAttributeValue(Object object) {
		if (object instanceof PartLogVO) {
			PartLogVO vo = (PartLogVO) object;
			return vo.getAttributeTwoValue();
		}
		if (object instanceof PartOnhandItemVO) {
			PartOnhandItemVO vo = (PartOnhandItemVO) object;
			return vo.getAttributeTwoValue();
		}
		return null;
	}

}
