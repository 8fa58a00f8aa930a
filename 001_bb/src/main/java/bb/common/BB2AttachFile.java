package bb.common;

import java.io.Serializable;

/**
 * A file attached to a notice: its name and content.
 */
public class BB2AttachFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName;
	/**
	 * The bytes are kept as given, not copied, and are null until set.
	 */
	private byte[] content;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
