/*
 * Holds one drawing record for a part as a serializable bean: the part number, part type and
 * partFrom value, the drawing and its revision, a description and a file name, plus a Long field
 * ii. Every field starts null and is stored as given.
 */
package bb.common;

import java.io.Serializable;

/**
 * A drawing of a part.
 */
public class DwfDrawingVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A wrapper Long, so it reads null until set; unboxing it to a long before then throws
	 * NullPointerException.
	 */
	private Long ii;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String drawing;
	private String revision;
	private String description;
	private String fileName;

	public Long getIi() {
		return ii;
	}

	public void setIi(Long ii) {
		this.ii = ii;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getDrawing() {
		return drawing;
	}

	public void setDrawing(String drawing) {
		this.drawing = drawing;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
