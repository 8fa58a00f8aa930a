/*
 * Sets up the report list's table and ties it to NcrActionManager. createTable registers eight
 * columns, each naming a report property and a header from the quality bundle, built through
 * column. createActionManager supplies NcrActionManager, whose getDetailUI turns a row into the
 * edit form. The header keys are the same ones the edit form uses for its labels.
 */
package bb.gui.quality.ncr;

import bb.common.NonConformanceReportVO;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.quality.QualityUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;

import java.util.ArrayList;

import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * Paged list of non-conformance reports, newest first; subclasses supply the filter through
 * getTotalCount and queryFromServer. A double click opens the report for editing.
 */
public abstract class NcrByDateListUI extends AbstractListUI {
	private static final long serialVersionUID = 1L;

	/**
	 * Rows are NonConformanceReportVO, the type NcrActionManager casts each row to.
	 */
	@Override
	protected Class getVOClass() {
		return NonConformanceReportVO.class;
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("ncrNumber", "NcrByDateListUI.NcrNumber", new CenteredRenderer(), false));
		attributes.add(column("ncrDate", "NcrByDateListUI.NcrDate", new DateRenderer(), false));
		attributes.add(column("status", "NcrByDateListUI.Status", new CenteredRenderer(), false));
		attributes.add(column("partNumber", "NcrByDateListUI.PartNumber", new LeftRenderer(), false));
		attributes.add(column("partType", "NcrByDateListUI.PartType", new CenteredRenderer(), false));
		attributes.add(column("workOrderNumber", "NcrByDateListUI.WorkOrder", new CenteredRenderer(), false));
		attributes.add(column("partsPulledFromStock", "NcrByDateListUI.PulledQty", new NumberRenderer(), false));
		attributes.add(column("problemDescription", "NcrByDateListUI.Problem", new LeftRenderer(), true));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		return table;
	}

	/**
	 * Prefixes the property with "bb2." (ncrDate becomes bb2.ncrDate) and looks the header text up
	 * by key. extraWidth is true only for the problem description.
	 */
	private static ElementAttribute column(String property, String key, TableCellRenderer renderer, boolean extraWidth) {
		return HyperElementTable.createClientProperty("bb2." + property, QualityUtil.getString(key), false, renderer,
				extraWidth);
	}

	@Override
	protected AbstractActionManager createActionManager() {
		return new NcrActionManager(this);
	}
}
