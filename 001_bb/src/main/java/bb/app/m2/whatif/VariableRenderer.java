/*
 * Renders the variable column that TrialTreeTable.calculate() fills: zero values show blank,
 * non-zero values get an orange background and act as hyperlinks. Clicking one opens a dialog
 * listing each earlier row with the same part number, its location path, its quantities and its
 * contribution, followed by the clicked row's variable as the total. The table is captured during
 * rendering, and isHyperLinkable and actionPerformed use it.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.RightHyperRenderer;
import bb.gui.swing.SingleFiledLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import calralia.Element;

public class VariableRenderer extends RightHyperRenderer implements ActionRenderer {
    /**
     * Assigned on every render call; isHyperLinkable and actionPerformed dereference it, so they
     * assume at least one cell has been rendered.
     */
    private TrialTreeTable treeTable = null;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        treeTable = (TrialTreeTable) table;
        // The renderer component is reused for every cell, so the background is reset to white
        // before each value is drawn.
        setBackground(Color.white);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof BigDecimal) {
            BigDecimal number = (BigDecimal) value;
            // compareTo rather than equals, so a value such as 0.00 with a different scale still
            // counts as zero.
            if (number.compareTo(BigDecimal.ZERO) == 0) {
                setText("");
            } else {
                setBackground(Color.orange);
            }
        }
        return this;
    }

    @Override
    public boolean isHyperLinkable(JTable table, int row, int column) {
        TrialElement element = (TrialElement) treeTable.getElementByRowIndex(row);
        if (element != null) {
            // Links exactly the cells that render non-zero, i.e. the orange ones.
            return (element.getVariable() != null) && (element.getVariable().compareTo(BigDecimal.ZERO) != 0);
        } else {
            return false;
        }
    }

    @Override
    public void actionPerformed(Component parent, Object value) {
        // Loaded nodes are expanded before the focus row is read, so row indexes cover the same
        // rows calculate() uses.
        treeTable.expandAllLoaded();
        int row = WhatifUtil.getTableFocusRow(treeTable);
        TrialElement clickedNode = (TrialElement) treeTable.getElementByRowIndex(row);
        String clickedPartNumber = clickedNode.getPartNumber();

        ArrayList<TrialElement> elements = new ArrayList();
        // Collects rows above the clicked one whose part number equals it exactly, which is
        // case-sensitive.
        for (int i = 0; i < row; i++) {
            TrialElement thisNode = (TrialElement) treeTable.getElementByRowIndex(i);
            String thisPartNumber = thisNode.getPartNumber();
            if (clickedPartNumber.equals(thisPartNumber)) {
                elements.add(thisNode);
            }
        }
        if (!elements.isEmpty()) {
            String[] headers = {M2Util.getString("VariableRenderer.Location"), M2Util.getString("VariableRenderer.OnHand"),
                                M2Util.getString("VariableRenderer.Quantity"), M2Util.getString("VariableRenderer.Issued"),
                                M2Util.getString("VariableRenderer.Received"), M2Util.getString("VariableRenderer.Contribute")};
            // Six vertical column panels, each a header followed by one field per collected
            // element, so entries line up across panels by position.
            JPanel[] panes = new JPanel[headers.length];
            for (int i = 0; i < headers.length; i++) {
                panes[i] = new JPanel(new SingleFiledLayout(0, 4, 0));
                panes[i].add(new JLabel(headers[i]));
            }
            for (int i = 0; i < elements.size(); i++) {
                TrialElement element = elements.get(i);
                panes[0].add(new DisplayTextField(createPathString(element)));
                panes[1].add(createNumberTextField(element.getQuantityOnhand()));
                panes[2].add(createNumberTextField(element.getQuantity()));
                panes[3].add(createNumberTextField(element.getQuantityIssued()));
                panes[4].add(createNumberTextField(element.getQuantityReceived()));
                // The contribution column passes showZero, so zero contributions are written
                // instead of left blank.
                panes[5].add(createNumberTextField(getContributionResult(element), true));
            }
            // A footer row: blank labels, then "Total" beside the clicked row's stored variable.
            panes[0].add(new JLabel(" "));
            panes[1].add(new JLabel(" "));
            panes[2].add(new JLabel(" "));
            panes[3].add(new JLabel(" "));
            panes[4].add(new JLabel(M2Util.getString("VariableRenderer.Total"), SwingConstants.TRAILING));
            panes[5].add(createNumberTextField(clickedNode.getVariable()));
            JPanel numberPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
            for (int i = 0; i < panes.length; i++) {
                numberPane.add(panes[i]);
            }
            JPanel pane = new JPanel(new BorderLayout(10, 10));
            pane.add(new JLabel(M2Util.getString("VariableRenderer.ComputationChecking")), BorderLayout.NORTH);
            pane.add(numberPane, BorderLayout.CENTER);
            ClientUtil.setupWindow(pane);
            JOptionPane.showMessageDialog(parent, pane);
        }
    }

    /**
     * Signs follow calculate(): order items give quantity minus received, a part detail gives
     * issued minus quantity; part details with a sub work order and any other kind give null.
     */
    private BigDecimal getContributionResult(TrialElement element) {
        if (element.isWorkOrderItem()) {
            return element.getQuantity().subtract(element.getQuantityReceived());
        } else if (element.isPurchaseOrderItem()) {
            return element.getQuantity().subtract(element.getQuantityReceived());
        } else if (element.isPartDetail()) {
            if (element.hasSubWorkOrder()) {
                return null;
            } else {
                return element.getQuantityIssued().subtract(element.getQuantity());
            }
        } else {
            return null;
        }
    }

    /**
     * Joins names from the root down with "#"; for C under B under A the result is "A#B#C".
     */
    private String createPathString(Element node) {
        String result = node.getName();
        while (node.getParent() != null) {
            node = node.getParent();
            result = node.getName() + "#" + result;
        }
        return result;
    }

    private DisplayTextField createNumberTextField(BigDecimal number) {
        return createNumberTextField(number, false);
    }

    /**
     * Without showZero, null and zero values leave the field empty.
     */
    private DisplayTextField createNumberTextField(BigDecimal number, boolean showZero) {
        DisplayTextField textField = new DisplayTextField();
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        if (showZero) {
            textField.setText(number);
        } else {
            if (number != null) {
                if (number.compareTo(BigDecimal.ZERO) != 0) {
                    textField.setText(number);
                }
            }
        }
        return textField;
    }
}
