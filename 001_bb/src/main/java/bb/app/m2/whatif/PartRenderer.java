/*
 * Makes the part-number cell a link: a click takes the element of the table's focused row and
 * opens that row's part by its part key.
 */
package bb.app.m2.whatif;

import bb.app.lite2.eng.part.PartActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.LeftHyperRenderer;

import java.awt.Component;

import calralia.table.TTable;

/**
 * The part number of a row as a link that opens the part.
 */
public class PartRenderer extends LeftHyperRenderer implements ActionRenderer {
	private static final long serialVersionUID = 1L;

	public void actionPerformed(Component parent, Object value) {
		TTable table = (TTable) parent;
		showPart(table, (TrialElement) table.getElementByRowIndex(WhatifUtil.getTableFocusRow(table)));
	}

	/**
	 * OrderRenderer also calls this for rows that are not order items; a null element opens
	 * nothing.
	 */
	static void showPart(Component parent, TrialElement element) {
		if (element != null)
			PartActionManager.showPart(parent, element.getPartPK());
	}
}
