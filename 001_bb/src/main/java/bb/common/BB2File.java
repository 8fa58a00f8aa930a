/*
 * Pairs a file name with its bytes so both travel together in one serializable object.
 */
package bb.common;

import java.io.Serializable;

/**
 * A file downloaded from the server: its name and bytes.
 */
public class BB2File implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filename;
	private byte[] context;

	public BB2File() {
	}

	/**
	 * Keeps the given array itself, so later writes into it show through getContext.
	 */
	public BB2File(String filename, byte[] context) {
		this.filename = filename;
		this.context = context;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getContext() {
		return context;
	}

	public void setContext(byte[] context) {
		this.context = context;
	}
}
