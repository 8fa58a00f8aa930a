package bb.gui.pur;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import bb.common.PartPK;
import bb.gui.base.ClientUI;

/**
 * The screen that hosts the pane adding parts from a work order item's part detail: the parts
 * picked there are listed with their quantities, a repeated part adding up.
 */
public class WoiPartDetailAddUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps parts in the order they were first picked. A part added again keeps its row and adds
	 * to its quantity.
	 */
	private final LinkedHashMap<PartPK, BigDecimal> parts = new LinkedHashMap<PartPK, BigDecimal>();
	/**
	 * The middle column holds the part type and has no heading.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new Object[] {
			PurchasingUtil.getString("SingleMrpUITables.Part"), "", PurchasingUtil.getString("WoiPartDetailAddUI.Qty") }, 0);

	public WoiPartDetailAddUI() {
		AddByWoiPartDetailPane pane = new AddByWoiPartDetailPane(this) {
			private static final long serialVersionUID = 1L;

			// Each batch the pane reports is merged into the list.
			public void checkFinished(LinkedHashMap<PartPK, BigDecimal> items) {
				addParts(items);
			}
		};
		setTitle(pane.getTitle());
		add(pane, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	/** Adds the parts picked to the list. */
	void addParts(LinkedHashMap<PartPK, BigDecimal> items) {
		for (Map.Entry<PartPK, BigDecimal> e : items.entrySet()) {
			BigDecimal old = parts.get(e.getKey());
			// The same part picked with 2 and then 3 gives one row of 5.
			parts.put(e.getKey(), old == null ? e.getValue() : old.add(e.getValue()));
		}
		// The table is rebuilt from the whole map each time, not appended to.
		model.setRowCount(0);
		for (Map.Entry<PartPK, BigDecimal> e : parts.entrySet())
			model.addRow(new Object[] { e.getKey().getPartNumber(), e.getKey().getPartType(), e.getValue() });
	}
}
