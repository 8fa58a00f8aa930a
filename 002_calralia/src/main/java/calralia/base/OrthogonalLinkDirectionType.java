package calralia.base;

/**
 * Which axis an orthogonal link (link type 4) leaves its from node along: X_TO_Y goes horizontally
 * first and then vertically, Y_TO_X vertically first and then horizontally.
 */
public enum OrthogonalLinkDirectionType {
	X_TO_Y, Y_TO_X
}
