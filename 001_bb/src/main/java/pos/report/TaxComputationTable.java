/*
 * Builds and shows a tree of zip code tax totals. setTableData takes a map of result lists keyed
 * TOTAL, STATE, CITY and COUNTY: each TOTAL entry becomes a top row identified by its zip range, a
 * grand total row sums their tax, and each STATE, CITY or COUNTY entry is hung under the top row
 * whose range matches. Columns come from four BB2Node attributes whose header texts are looked up
 * by key, and amount renderers are told to show zero values.
 */
package pos.report;

import bb.common.ZipcodeTotalsResult;
import bb.gui.base.BB2Node;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.swing.LeftRenderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import calralia.Element;
import calralia.ElementAttribute;
import calralia.TDataBox;

/**
 * Tree table showing zip code tax computation data
 */
public class TaxComputationTable extends HyperTTreeTable {

    /** Root node Identity prefix */
    public static final String ROOTPREFIX = "|*root*|";

    /** Tree node data */
    TDataBox box = new TDataBox();

    public TaxComputationTable() {
        // Replaces the field's initial box with the table's own data box, so the nodes added in
        // setTableData are the ones this table shows.
        box = this.getDataBox();
        // With the root hidden, the zip range rows and the grand total row appear as the top rows.
        this.getTree().setRootVisible(false);
        this.setRowHeight(20);
        packColumns();

        this.registerElementClassAttributes(BB2Node.class, getAttribute());
        this.setElementClass(BB2Node.class);
        this.getTreeColumn().setExtraWidthAssignable(false);
        initExtendColumn();
        this.getTreeColumn().setDisplayName(CompanySettingsUtil.getString("TaxComputationTable.ZipCode"));
    }

    /**
     * Return attributes
     */

    private List<ElementAttribute> getAttribute() {
        ArrayList<ElementAttribute> al = new ArrayList<ElementAttribute>();
        al.add(createElementAttribute("description", new LeftRenderer(), false));
        al.add(createElementAttribute("grandTotal", new BigDecimalwithTwoRenderer(), false));
        al.add(createElementAttribute("TaxRate", new BigDecimalwithTwoRenderer(), false));
        al.add(createElementAttribute("totalTax", new BigDecimalwithTwoRenderer(), false));

        return al;
    }

    private ElementAttribute createElementAttribute(String key, TableCellRenderer render, boolean extraWidthAssignable) {
        // For key grandTotal the property is bb2.grandTotal and the header text comes from
        // resource ZipCodeTaxUI.grandTotal.
        String keyName = "bb2." + key;
        String dispayName = CompanySettingsUtil.getString("ZipCodeTaxUI." + key);

        ElementAttribute att = HyperElementTable.createClientProperty(keyName, dispayName, false, render);

        if (render instanceof BigDecimalwithTwoRenderer) {
            att.setRendererClass(BigDecimalwithTwoRenderer.class.getName() + "@true");
        }

        att.setExtraWidthAssignable(extraWidthAssignable);

        return att;
    }

    /**
     * Always show zero value
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
        // Runs before each cell is painted, so every amount renderer is switched to show zero
        // whichever attribute created it.
        if (renderer instanceof BigDecimalwithTwoRenderer) {
            ((BigDecimalwithTwoRenderer) renderer).setShowZero(true);
        }

        return super.prepareRenderer(renderer, row, col);
    }

    /**
     * Set the table data 3 level
     */
    public void setTableData(HashMap<String, List<ZipcodeTotalsResult>> data) {
        // Clearing first lets the method be called again with new data without keeping earlier
        // rows.
        box.clear();

        // level 1 we need calculate the total
        BigDecimal totalTax = BigDecimal.ZERO;

        // All four keys must be present: a missing key yields null and the enhanced for loop
        // throws NullPointerException.
        for (ZipcodeTotalsResult result : data.get("TOTAL")) {
            // With range 90001 to 90010 the key is "90001 - 90010" and the node ID is ROOTPREFIX
            // plus that key; the child loops rebuild the same string to find this node.
            String key = result.getZipCodeFrom() + " - " + result.getZipCodeTo();

            // Build each level root
            BB2Node node = new BB2Node(ROOTPREFIX + key);
            node.setName(key);
            node.setUserObject(result);
            box.addElement(node);

            if (result != null) {
                // With two TOTAL results of tax 12.50 and 7.25, totalTax ends as 19.75, which the
                // grand total row shows.
                totalTax = totalTax.add(result.getTotalTax());
            }
        }

        // Build the GRAND TOTAL base on the TOTAL level tax addition
        BB2Node totalNode = new BB2Node();
        totalNode.setName(CompanySettingsUtil.getString("RunTaxPaymentTreeTable.GrandTotal"));

        // The grand total node is built without the prefixed ID used for lookups, and its result
        // object is given only the summed tax.
        ZipcodeTotalsResult totalResult = new ZipcodeTotalsResult();
        totalResult.setTotalTax(totalTax);
        totalNode.setUserObject(totalResult);
        box.addElement(totalNode);

        // Do STATE list
        for (ZipcodeTotalsResult result : data.get("STATE")) {
            // Get related ZIP CODE level
            String zipcode = result.getZipCodeFrom() + " - " + result.getZipCodeTo();
            // Finds the top row whose zip range equals this result's range; the CITY and COUNTY
            // loops below do the same, so nodes go into the box as all states, then all cities,
            // then all counties.
            Element parent = box.getElementByID(ROOTPREFIX + zipcode);
            BB2Node node = new BB2Node();
            node.setName(CompanySettingsUtil.getString("TaxComputationTable.STATE"));
            node.setUserObject(result);
            node.setParent(parent);
            box.addElement(node);
        }

        // Do CITY list
        for (ZipcodeTotalsResult result : data.get("CITY")) {
            // Get related ZIP CODE level
            String zipcode = result.getZipCodeFrom() + " - " + result.getZipCodeTo();
            Element parent = box.getElementByID(ROOTPREFIX + zipcode);
            BB2Node node = new BB2Node();
            node.setName(CompanySettingsUtil.getString("TaxComputationTable.CITY"));
            node.setUserObject(result);
            node.setParent(parent);
            box.addElement(node);
        }

        // Do COUNTY list
        for (ZipcodeTotalsResult result : data.get("COUNTY")) {
            // Get related ZIP CODE level
            String zipcode = result.getZipCodeFrom() + " - " + result.getZipCodeTo();
            Element parent = box.getElementByID(ROOTPREFIX + zipcode);
            BB2Node node = new BB2Node();
            node.setName(CompanySettingsUtil.getString("TaxComputationTable.COUNTY"));
            node.setUserObject(result);
            node.setParent(parent);
            box.addElement(node);
        }

    }
}
