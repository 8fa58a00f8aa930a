/*
 * Makes the order cell of the trial tables a link. A click ignores the cell's text, takes the
 * element of the table's focused row and opens its detail. A work-order item or PO item opens
 * through one of two shared record links, and any other row opens its part. IconRenderer sends its
 * clicks through the same showDetail.
 */
package bb.app.m2.whatif;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.swing.renderer.RecordLinkRenderer;

import java.awt.Component;

import calralia.table.TTable;

/**
 * The order cell ("W1001.1", "P5001.2") as a link that opens the work-order or PO item.
 */
public class OrderRenderer extends LeftHyperRenderer implements ActionRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * The two names after the query are the same as its two named parameters, :orderNumber and
	 * :orderItemNumber. The PO link below is built the same way.
	 */
	private static final RecordLinkRenderer WORK_ORDER_ITEM = new RecordLinkRenderer("Work Order Item",
			"SELECT * FROM woi WHERE wo = :orderNumber AND wi = :orderItemNumber", "orderNumber", "orderItemNumber") {
		private static final long serialVersionUID = 1L;
	};

	private static final RecordLinkRenderer PURCHASE_ORDER_ITEM = new RecordLinkRenderer("PO Item",
			"SELECT * FROM poi WHERE po = :orderNumber AND pi = :orderItemNumber", "orderNumber", "orderItemNumber") {
		private static final long serialVersionUID = 1L;
	};

	public void actionPerformed(Component parent, Object value) {
		TTable table = (TTable) parent;
		// The value argument is not used, so the link follows the focused row, not the text that
		// was clicked.
		showDetail(table, (TrialElement) table.getElementByRowIndex(WhatifUtil.getTableFocusRow(table)));
	}

	/**
	 * Opens the row's order item, or its part for a part row.
	 */
	static void showDetail(Component parent, TrialElement element) {
		// With no element for the row, nothing opens.
		if (element == null)
			return;
		// Both order-item kinds are tested before the fallback, so a row that is neither, such as
		// a part row of the tree, opens its part.
		if (element.isWorkOrderItem())
			WORK_ORDER_ITEM.actionPerformed(parent, element);
		else if (element.isPurchaseOrderItem())
			PURCHASE_ORDER_ITEM.actionPerformed(parent, element);
		else
			PartRenderer.showPart(parent, element);
	}
}
