package bb.gui.base;

import bb.gui.swing.HyperElementTable;

/**
 * A paged list whose records are maps (rows of an SQL result): each row shows its map's entries
 * by key.
 */
public abstract class AbstractMapNodeListUI extends AbstractListUI {
	private static final long serialVersionUID = 1L;

	public AbstractMapNodeListUI() {
		// Loads on first showing, not right after construction.
		super(false);
	}

	@Override
	protected HyperElementTable createTable() {
		// A HyperElementTable makes installData hand each page to installTableData.
		return new MapNodeHyperElementTable();
	}

	/**
	 * A table of map rows: each entry of a row's map is a client property of the row.
	 */
	public static class MapNodeHyperElementTable extends HyperElementTable {
		private static final long serialVersionUID = 1L;

		@Override
		protected void putNodeUserObject(BB2Node element, Object vo) {
			// Each record is expected to be a map.
			putNodeMapUserObject(element, vo);
		}
	}
}
