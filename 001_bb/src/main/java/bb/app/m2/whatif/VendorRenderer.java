/*
 * Renders the vendor column centered as a hyperlink, with the row's vendor name as its tooltip,
 * and on click opens the vendor address view for the focused row's vendor ID.
 */
package bb.app.m2.whatif;

import bb.common.Constant;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

import calralia.table.TElementTable;

public class VendorRenderer extends CenteredHyperRenderer implements ActionRenderer {
    /**
     * Captured during rendering; actionPerformed uses it to find the focused row's element.
     */
    private TElementTable hyperTable = null;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        hyperTable = (TElementTable) table;
        TrialElement element = (TrialElement) hyperTable.getElementByRowIndex(row);
        if (element != null) {
            if (element.getVendorName() != null) {
                // The tooltip is set only when a vendor name exists.
                setToolTipText(element.getVendorName());
            }
        }
        return this;
    }

    public void actionPerformed(Component parent, Object value) {
        int row = WhatifUtil.getTableFocusRow(hyperTable);
        TrialElement element = (TrialElement) hyperTable.getElementByRowIndex(row);
        String vendorID = element.getVendorID();
        // The false argument and the VENDOR address type are passed as given to the address
        // manager.
        CVAddressActionManager.showCustomerVendorAddress(parent, vendorID, false, Constant.CVAddressType.VENDOR);
    }
}
