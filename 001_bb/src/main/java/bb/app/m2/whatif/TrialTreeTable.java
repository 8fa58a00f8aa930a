/*
 * Shows trial rows (TrialElement) in a tree table whose children are fetched on demand by
 * TrialTreeLoader, with one column per registered element property. A visible filter hides
 * unchecked work and purchase order items, and hides part-detail rows according to two flags whose
 * setters reset the model and re-expand loaded nodes. calculate() walks the current rows top to
 * bottom and stores on each row the net quantity effect of earlier rows with the same part key;
 * VariableRenderer later displays that value. Collapsing a BOM part-detail row discards its
 * children, marks it unloaded and recalculates. expandAll() can run on an AbstractDetailThread,
 * setting loadingToLeaf for the duration.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BuyerCodeRenderer;
import bb.gui.swing.renderer.MakeBuyRenderer;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import calralia.Element;
import calralia.TDataBox;
import calralia.CalraLiaUtil;
import calralia.VisibleFilter;
import calralia.tree.ElementNode;

public class TrialTreeTable extends HyperTTreeTable {
    /**
     * When true, the filter hides part-detail rows whose alarm state is empty, leaving only short
     * ones.
     */
    private boolean onlyShowPredictionShort = false;
    /**
     * When true, which is the default, the filter hides part-detail rows whose part number is
     * "na", ignoring case.
     */
    private boolean hideNA = true;

    /**
     * Set true by expandAll() and cleared when the threaded expansion finishes or is cancelled;
     * read and written only through the synchronized accessors.
     */
    private boolean loadingToLeaf = false;

    public TrialTreeTable(TDataBox box) {
        super(box);
        WhatifUtil.setupTable(this);

        // The list order is the column order; each entry pairs an element property with a
        // localized header and a renderer class, and only partDescription passes true and no
        // renderer.
        List attr = new ArrayList();
        attr.add(MainClientUI.createElementAttribute("icon", M2Util.getString("TrialTreeTable.Detail"), false, IconRenderer.class));
        attr.add(MainClientUI.createElementAttribute("partNumber", M2Util.getString("TrialTreeTable.PartNumber"), false, PartRenderer.class));
        attr.add(MainClientUI.createElementAttribute("vendorID", M2Util.getString("TrialTreeTable.Vendor"), false, VendorRenderer.class));
        attr.add(MainClientUI.createElementAttribute("quantity", M2Util.getString("TrialTreeTable.Qty"), false, NumberRenderer.class));
        attr.add(MainClientUI.createElementAttribute("quantityIssued", M2Util.getString("TrialTreeTable.Issued"), false, NumberRenderer.class));
        attr.add(MainClientUI.createElementAttribute("quantityReceived", M2Util.getString("TrialTreeTable.Rec"), false, HideZeroRenderer.class));
        attr.add(MainClientUI.createElementAttribute("quantityOnhand", M2Util.getString("TrialTreeTable.OnHand"), false, OnHandRenderer.class));
        attr.add(MainClientUI.createElementAttribute("variable", M2Util.getString("TrialTreeTable.Variable"), false, VariableRenderer.class));
        attr.add(MainClientUI.createElementAttribute("prediction", M2Util.getString("TrialTreeTable.Prediction"), false, PredictionRenderer.class));
        attr.add(MainClientUI.createElementAttribute("dueDate", M2Util.getString("TrialTreeTable.Due"), false, DateRenderer.class));
        attr.add(MainClientUI.createElementAttribute("buyerCode", M2Util.getString("TrialTreeTable.BuyerCode"), false, BuyerCodeRenderer.class));
        attr.add(MainClientUI.createElementAttribute("makeBuy", M2Util.getString("TrialTreeTable.MakeBuy"), false, MakeBuyRenderer.class));
        attr.add(MainClientUI.createElementAttribute("partDescription", M2Util.getString("TrialTreeTable.PartDesc"), true, null));
        attr.add(MainClientUI.createElementAttribute("status", M2Util.getString("TrialTreeTable.Status"), false, StatusRenderer.class));
        registerElementClassAttributes(TrialElement.class, attr);
        setElementClass(TrialElement.class);
        // Row order carries meaning here, because calculate() sums over the rows above each row by
        // row index.
        setSortable(false);

        getTree().setCollapsedIcon(CalraLiaUtil.getImageIcon(WhatifUtil.getImageURL("collapse.png"), Color.GREEN));
        getTree().setExpandedIcon(CalraLiaUtil.getImageIcon(WhatifUtil.getImageURL("expand.png"), Color.ORANGE));
        getTree().setIconVisible(true);

        // With the root hidden, its children appear as the first rows of the table.
        getTree().setRootVisible(false);

        // Forwards each Swing expand or collapse to the tree's element-based expand or collapse
        // for that node's element; path components that are not ElementNode are ignored.
        getTree().addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                Object component = path.getLastPathComponent();
                if (component instanceof ElementNode) {
                    ElementNode elementNode = (ElementNode) component;
                    Element element = elementNode.getElement();
                    getTree().expand(element);
                }
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                Object component = path.getLastPathComponent();
                if (component instanceof ElementNode) {
                    ElementNode elementNode = (ElementNode) component;
                    Element element = elementNode.getElement();
                    getTree().collapse(element);
                }
            }
        });

        VisibleFilter visibleFilter = new VisibleFilter() {
            @Override
            public boolean isVisible(Element element) {
                if (element instanceof TrialElement) {
                    TrialElement node = (TrialElement) element;
                    if (node.isWorkOrderItem()) {
                        return node.isChecked();
                    } else if (node.isPurchaseOrderItem()) {
                        return node.isChecked();
                    } else if (node.isPartDetail()) {
                        // A part-detail row counts as short when its alarm state is non-empty.
                        boolean isShort = !node.getAlarmState().isEmpty();
                        if (onlyShowPredictionShort) {
                            if (!isShort) {
                                return false;
                            }
                        }
                        boolean isNA = node.getPartNumber().equalsIgnoreCase("na");
                        if (isNA && hideNA) {
                            return false;
                        }
                        return true;
                    }
                }
                return true;
            }
        };
        addVisibleFilter(visibleFilter);
        getTree().setLazyLoader(new TrialTreeLoader(box, this));
        // Collapsing a BOM part drops its loaded children so they are reloaded on the next expand.
        getTree().addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                Object comp = path.getLastPathComponent();
                if (comp instanceof ElementNode) {
                    // Assumes every ElementNode in this tree wraps a TrialElement; any other
                    // element type would throw ClassCastException here.
                    TrialElement node = (TrialElement) ((ElementNode) comp).getElement();
                    if (node.isPartDetail() && node.isBom()) {
                        // After the descendants are removed and the node is marked unloaded, the
                        // next expand goes back through the lazy loader, and calculate() counts
                        // this unloaded BOM row's own quantities again in place of its children.
                        getDataBox().removeDescendant(node);
                        node.setLoaded(false);
                        calculate();
                    }
                }
            }
        });
    }

    /**
     * Expands synchronously on the calling thread and leaves loadingToLeaf untouched, unlike
     * expandAll().
     */
    public void loadAll() {
        getTree().expandAll();
    }

    public void calculate() {
        // Runs first so the rows of every loaded node are present in the row list; rows under
        // collapsed nodes would otherwise not be counted.
        expandAllLoaded();
        // For each row, sums the net quantity effect of the rows above it that share the same part.
        ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
        for (int row = 0; row < getRowCount(); row++) {
            Element element = getElementByRowIndex(row);
            TrialElement node = (TrialElement) element;
            elements.add(node);
        }
        // Example: a non-BOM part detail P with quantity 10, issued 4, then a purchase order item
        // P with quantity 8, received 3, then a third P row; the third gets -10+4+8-3 = -1 and the
        // first gets 0.
        for (int i = 0; i < elements.size(); i++) {
            BigDecimal variable = BigDecimal.ZERO;
            TrialElement node = elements.get(i);
            // Rows whose part number is "na" are skipped, so their variable is not set.
            if (!node.getPartNumber().equalsIgnoreCase("na")) {
                for (int index = 0; index < i; index++) {
                    TrialElement nodeToAddUp = elements.get(index);
                    // Rows match by getPartPK(), and only rows above the current one count, so a
                    // row's own quantities never enter its variable.
                    if (nodeToAddUp.getPartPK().equals(node.getPartPK())) {
                        if (nodeToAddUp.isPartDetail()) {
                            // A part detail with a sub work order adds nothing; a BOM part detail
                            // adds only while unloaded, so its demand is not counted along with
                            // its loaded children.
                            if (!nodeToAddUp.hasSubWorkOrder()) {
                                if (nodeToAddUp.isBom()) {
                                    if (!nodeToAddUp.isLoaded()) {
                                        variable = variable.subtract(nodeToAddUp.getQuantity());
                                        variable = variable.add(nodeToAddUp.getQuantityIssued());
                                    }
                                } else {
                                    variable = variable.subtract(nodeToAddUp.getQuantity());
                                    variable = variable.add(nodeToAddUp.getQuantityIssued());
                                }
                            }
                        }
                        // Order items add their open quantity, quantity minus received.
                        if (nodeToAddUp.isWorkOrderItem()) {
                            variable = variable.add(nodeToAddUp.getQuantity());
                            variable = variable.subtract(nodeToAddUp.getQuantityReceived());
                        }
                        if (nodeToAddUp.isPurchaseOrderItem()) {
                            variable = variable.add(nodeToAddUp.getQuantity());
                            variable = variable.subtract(nodeToAddUp.getQuantityReceived());
                        }
                    }
                }
                node.setVariable(variable);
            }
        }
    }

    public boolean isOnlyShowShort() {
        return onlyShowPredictionShort;
    }

    /**
     * Resetting the table model re-applies the visible filter with the new flag; loaded nodes are
     * then re-expanded.
     */
    public void setOnlyShowShort(boolean onlyShowShort) {
        this.onlyShowPredictionShort = onlyShowShort;
        getTableModel().reset();
        expandAllLoaded();
    }

    public boolean isHideNA() {
        return hideNA;
    }

    public void setHideNA(boolean hideNA) {
        this.hideNA = hideNA;
        getTableModel().reset();
        expandAllLoaded();
    }

    /**
     * The flag is set on the calling thread before the background expansion starts.
     */
    public void expandAll() {
        setLoadingToLeaf(true);
        expandAll(true);
    }

    /**
     * Expands only elements already marked loaded, iterating over every element in the box.
     */
    public void expandAllLoaded() {
        Iterator<TrialElement> it = box.getAllElements().iterator();
        while (it.hasNext()) {
            TrialElement element = it.next();
            if (element.isLoaded()) {
                getTree().expand(element);
            }
        }
    }

    /**
     * With useThread, the tree's expandAll runs inside queryFromServer; both cancel and completion
     * clear loadingToLeaf and show their message through invokeLater so the dialog opens on the
     * event dispatch thread.
     */
    public void expandAll(boolean useThread) {
        if (useThread) {
            AbstractDetailThread thread = new AbstractDetailThread(this) {
                public Object queryFromServer() throws ServerActionException {
                    TrialTreeTable.this.getTree().expandAll();
                    return null;
                }

                protected void cancelPerformed() {
                    TrialTreeTable.this.setLoadingToLeaf(false);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            CommonUI.showMessage(TrialTreeTable.this, M2Util.getString("TrialTreeTable.LoadCanceled"));
                        }
                    });
                }

                public void actionPerformed(Object vo) throws Exception {
                    TrialTreeTable.this.setLoadingToLeaf(false);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            CommonUI.showMessage(TrialTreeTable.this, M2Util.getString("TrialTreeTable.LoadDone"));
                        }
                    });
                }
            };
            thread.execute();
        } else {
            getTree().expandAll();
        }
    }

    /**
     * Synchronized together with the setter.
     */
    public synchronized boolean isLoadingToLeaf() {
        return loadingToLeaf;
    }

    public synchronized void setLoadingToLeaf(boolean loadingToLeaf) {
        this.loadingToLeaf = loadingToLeaf;
    }
}
