package calralia.table;

import calralia.TDataBox;

/**
 * A {@link TTable} whose rows are the elements of its box, one element per row; the base of the
 * application's element tables.
 */
public class TElementTable extends TTable {

	private static final long serialVersionUID = 1L;

	/**
	 * A table over a new, empty box.
	 */
	public TElementTable() {
		// The empty box is created by TTable's constructor without arguments.
		super();
	}

	public TElementTable(TDataBox box) {
		super(box);
	}
}
