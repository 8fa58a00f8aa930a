/*
 * Flat table of tax exemption figures with one of two column sets chosen at construction. With the
 * flag true it shows tax type, grand total and total tax; with false or the no-argument
 * constructor it shows customer and ship-to IDs and names followed by grand total, tax rate and
 * total tax. Column keys and header texts are built as in TaxComputationTable, from bb2.-prefixed
 * property names and ZipCodeTaxUI resources.
 */
package pos.report;

import bb.gui.base.BB2Node;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import pos.swing.PosCustomerRenderer;

import calralia.ElementAttribute;

/**
 * Tax Exempt Table
 */
public class TaxExemptTable extends HyperElementTable {

    public TaxExemptTable() {
        this(false);
    }

    public TaxExemptTable(boolean isTaxType) {
        registerElementClassAttributes(BB2Node.class, getAttribute(isTaxType));
        initExtendColumn();
    }

    /**
     * Return attributes
     */

    private List<ElementAttribute> getAttribute(boolean isTaxType) {
        ArrayList<ElementAttribute> al = new ArrayList<ElementAttribute>();

        // TaxExemptionPane builds one table of each kind: true for the tax type summary and false
        // for the exemption schedule.
        if (isTaxType) {
            al.add(createElementAttribute("taxType", new CenteredRenderer(), false));
            al.add(createElementAttribute("grandTotal", new BigDecimalwithTwoRenderer(), false));
            al.add(createElementAttribute("totalTax", new BigDecimalwithTwoRenderer(), false));
        } else {
            al.add(createElementAttribute("customerID", new PosCustomerRenderer(), false));
            al.add(createElementAttribute("customerName", new LeftRenderer(), false));
            al.add(createElementAttribute("shipToID", new PosCustomerRenderer(), false));
            al.add(createElementAttribute("shipToName", new LeftRenderer(), false));
            al.add(createElementAttribute("grandTotal", new BigDecimalwithTwoRenderer(), false));
            al.add(createElementAttribute("TaxRate", new BigDecimalwithTwoRenderer(), false));
            al.add(createElementAttribute("totalTax", new BigDecimalwithTwoRenderer(), false));
        }

        return al;
    }

    private ElementAttribute createElementAttribute(String key, TableCellRenderer render, boolean extraWidthAssignable) {
        // Both layouts use the keys grandTotal and totalTax, so those columns share header texts
        // ZipCodeTaxUI.grandTotal and ZipCodeTaxUI.totalTax.
        String keyName = "bb2." + key;
        String dispayName = CompanySettingsUtil.getString("ZipCodeTaxUI." + key);

        ElementAttribute att = HyperElementTable.createClientProperty(keyName, dispayName, false, render);

        if (render instanceof BigDecimalwithTwoRenderer) {
            att.setRendererClass(BigDecimalwithTwoRenderer.class.getName() + "@true");
        }

        att.setExtraWidthAssignable(extraWidthAssignable);

        return att;
    }
}
