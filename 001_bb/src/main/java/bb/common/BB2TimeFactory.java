package bb.common;

import java.util.Date;

/**
 * The application's "now". The stand-in server runs in the client's process, so its clock is the
 * client's.
 */
public class BB2TimeFactory {
	private BB2TimeFactory() {
	}

	/**
	 * A new Date on each call, so a caller may change the one it gets.
	 */
	public static Date getBB2Time() {
		return new Date();
	}
}
