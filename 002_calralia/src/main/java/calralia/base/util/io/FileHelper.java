package calralia.base.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Small file utilities.
 */
public final class FileHelper {

	private FileHelper() {
	}

	/**
	 * Writes the text to the file in UTF-8, replacing it, and creates missing parent folders.
	 * 
	 * @throws UncheckedIOException when the file cannot be written
	 */
	public static void writeFile(String file, String text) {
		File target = new File(file);
		// The absolute file is needed because a bare name such as "out.txt" has no parent.
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory()) {
			// The result is not checked. If the folders cannot be made, opening the stream fails
			// below and is reported.
			parent.mkdirs();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(target), "UTF-8");
			// A null text writes an empty file.
			writer.write(text == null ? "" : text);
			writer.flush();
		} catch (IOException ex) {
			throw new UncheckedIOException("Cannot write " + file, ex);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ex) {
					// the content was written or the first error is reported
				}
			}
		}
	}
}
