package pos.importpo;

import java.util.Map;

/**
 * Reads one line of a vendor's MPN file into the row map by the rules text.
 */
public interface POMPNFileLineParser {
	/**
	 * Fills data from the line (numbered from 1); returns the data, or an Exception telling why
	 * the line was refused.
	 */
	@SuppressWarnings("rawtypes")
	Object parseLine(int lineNumber, String line, Map data, String rules);
}
