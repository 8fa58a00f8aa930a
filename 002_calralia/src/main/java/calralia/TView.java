package calralia;

/**
 * A view over a data box: the network, tables, trees and lists.
 */
public interface TView {

	/**
	 * Returns the data box whose elements this view shows.
	 */
	TDataBox getDataBox();
}
