/*
 * Fills the hooks of PickPane so its pick dialog lists the rows of ps whose isdeleted is 0,
 * narrowed by a prefix of pn or ed and sorted by pn, then pa.
 */
package bb.gui.swing;

import bb.gui.base.GeneralUtil;

/**
 * A part number, typed or picked from the parts (not deleted) of the part summary.
 */
public class PartNumberBrowsePane extends PickPane {
	private static final long serialVersionUID = 1L;

	/**
	 * PickDialog appends its filter as " and (...)", so this select needs its where clause for the
	 * result to stay valid.
	 */
	protected String getSql() {
		return "select pn, pa, ed from ps where isdeleted = 0";
	}

	protected String[] getFilterColumns() {
		return new String[] { "pn", "ed" };
	}

	protected String getOrderBy() {
		return "pn, pa";
	}

	/**
	 * pn comes first because PickPane puts the first column of the chosen row into its field.
	 */
	protected String[] getColumns() {
		return new String[] { "pn", "pa", "ed" };
	}

	protected String[] getHeaders() {
		return new String[] { GeneralUtil.getString("PickDialog.PartNumber"),
				GeneralUtil.getString("PickDialog.PartType"), GeneralUtil.getString("PickDialog.Description") };
	}

	protected String getPickTitle() {
		return GeneralUtil.getString("PartNumberBrowsePane.Title");
	}
}
