package bb.app.m2.whatif;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.DefaultHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

import calralia.CalraLiaUtil;
import calralia.table.TTable;

/**
 * Draws the row's icon (its "icon" path: work order, PO, part or bill); a click opens the order
 * item or the part.
 */
public class IconRenderer extends DefaultHyperRenderer implements ActionRenderer {
	private static final long serialVersionUID = 1L;

	public IconRenderer() {
		setHorizontalAlignment(CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Null goes to the base so it draws no text and only the icon shows.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		setIcon(value == null ? null : CalraLiaUtil.getIcon(value.toString()));
		return this;
	}

	public void actionPerformed(Component parent, Object value) {
		TTable table = (TTable) parent;
		// This opens the focused row's element, not the clicked value. When no row is found,
		// nothing opens.
		OrderRenderer.showDetail(table, (TrialElement) table.getElementByRowIndex(WhatifUtil.getTableFocusRow(table)));
	}
}
