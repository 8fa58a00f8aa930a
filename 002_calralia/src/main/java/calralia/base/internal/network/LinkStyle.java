/*
 * Reads a link element's bundle settings once, through of(), into final fields; any style that is
 * missing or of the wrong type falls back to a fixed default.
 */
package calralia.base.internal.network;

import calralia.Element;

/**
 * How the links of a bundle (several links between the same two nodes) are spread, read from the
 * link's styles: "link.bundle.compact", "link.bundle.alternate" (boolean) and
 * "link.parallel.gap", "link.parallel.offset", "link.straight.gap", "link.straight.offset" (int).
 */
public class LinkStyle {

	private final boolean compact;

	private final boolean alternate;

	private final int parallelGap;

	private final int parallelOffset;

	private final int straightGap;

	private final int straightOffset;

	public LinkStyle(boolean compact, boolean alternate, int parallelGap, int parallelOffset, int straightGap,
			int straightOffset) {
		this.compact = compact;
		this.alternate = alternate;
		this.parallelGap = parallelGap;
		this.parallelOffset = parallelOffset;
		this.straightGap = straightGap;
		this.straightOffset = straightOffset;
	}

	public static LinkStyle of(Element link) {
		// The defaults are false for both flags, 12 for the parallel gap, 20 for the parallel
		// offset, 10 for the straight gap and 15 for the straight offset; a link whose only style
		// is link.parallel.gap = 8 gets 8, 20, 10 and 15.
		return new LinkStyle(bool(link, "link.bundle.compact"), bool(link, "link.bundle.alternate"),
				integer(link, "link.parallel.gap", 12), integer(link, "link.parallel.offset", 20),
				integer(link, "link.straight.gap", 10), integer(link, "link.straight.offset", 15));
	}

	private static boolean bool(Element e, String key) {
		Object value = e.getStyle(key);
		// Only a Boolean true counts: a missing style (null fails instanceof) or the string "true"
		// gives false.
		return value instanceof Boolean && ((Boolean) value).booleanValue();
	}

	private static int integer(Element e, String key, int fallback) {
		Object value = e.getStyle(key);
		// Any Number is taken and truncated by intValue, so 12.9 gives 12; anything else, null
		// included, gives the fallback.
		return value instanceof Number ? ((Number) value).intValue() : fallback;
	}

	public boolean isLinkBundleCompact() {
		return compact;
	}

	public boolean isLinkBundleAlternate() {
		return alternate;
	}

	public int getParallelLinkGap() {
		return parallelGap;
	}

	public int getParallelLinkOffset() {
		return parallelOffset;
	}

	public int getStraightLinkGap() {
		return straightGap;
	}

	public int getStraightLinkOffset() {
		return straightOffset;
	}
}
