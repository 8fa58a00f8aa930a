/*
 * Loads child rows of the trial tree on demand. For a BOM part detail it fetches the BOM items and
 * scales each quantity by the parent's quantity. For a work order item, or a part detail with a
 * sub work order, it fetches that work order item's parts. The children found are parented and
 * added to the shared data box on the event thread. When the tree loads to leaf, every child that
 * is neither a leaf nor loaded is loaded recursively. isLoaded and isLeaf decide which nodes can
 * expand.
 */
package bb.app.m2.whatif;

import bb.gui.CommonUI;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.TDataBox;
import calralia.tree.LazyLoader;

public class TrialTreeLoader implements LazyLoader {

    private TDataBox box = null;
    private TrialTreeTable tree = null;

    public TrialTreeLoader(TDataBox box, TrialTreeTable tree) {
        this.box = box;
        this.tree = tree;
    }

    @Override
    public void load(Element element) {
        if(element instanceof TrialElement) {
            final TrialElement node = (TrialElement)element;

            Collection<TrialElement> elements = null;

            if (node.isPartDetail() && node.isBom()) {
                try {
                    elements = WhatifUtil.findBomItemElements(node.getPartNumber(), node.getPartType());
                    for (TrialElement eachElement : elements) {
                        BigDecimal qtyInBom = eachElement.getQuantity();
                        // Scales each BOM item's quantity by the parent's quantity: a BOM quantity
                        // of 2 under a parent quantity of 5 gives 10.
                        BigDecimal qty = qtyInBom.multiply(node.getQuantity());
                        eachElement.setQuantity(qty);
                    }
                } catch (Exception ex) {
                    // On failure, elements is cleared so no partly scaled collection is
                    // added, and the node stays unloaded.
                    elements = null;
                    CommonUI.showException(tree, ex);
                }
            } else {
                String woNumber = null;
                String woiNumber = null;

                if(node.isWorkOrderItem()) {
                    woNumber = node.getOrderNumber();
                    woiNumber = node.getOrderItemNumber();
                }

                // A part detail's sub work order numbers replace those taken from a work order
                // item.
                if (node.isPartDetail() && node.hasSubWorkOrder()) {
                    woNumber = node.getSubWorkOrderNumber();
                    woiNumber = node.getSubWorkOrderItemNumber();
                }

                // No fetch is made unless both numbers are known.
                if (woNumber != null && woiNumber != null) {
                    try {
                        elements = WhatifUtil.findWoiPartElements(woNumber, woiNumber);
                    } catch (Exception ex) {
                        CommonUI.showException(tree, ex);
                    }
                }
            }

            // When elements is null the node is not marked loaded, so it can be loaded again
            // later.
            if (elements != null) {
                final Iterator<TrialElement> it = elements.iterator();
                if (SwingUtilities.isEventDispatchThread()) {
                    node.setLoaded(true);
                    loadNodeImpl(it, node);
                } else {
                    try {
                        // invokeAndWait blocks the caller until the children are in the box. The
                        // loaded flag is set first, on the event thread.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                node.setLoaded(true);
                                loadNodeImpl(it, node);
                            }
                        });
                    } catch (Exception ex) {
                        // Don't log
                    }
                }
            }
        }
    }

    private void loadNodeImpl(Iterator<TrialElement> it, TrialElement parentNode) {
        while (it.hasNext()) {
            TrialElement node = it.next();
            node.setParent(parentNode);
            box.addElement(node);
            // This recursion runs on the event thread, so nested fetches for deeper levels run
            // there too.
            if (tree.isLoadingToLeaf() && !isLeaf(node) && !isLoaded(node)) {
                load(node);
            }
        }
        // The tree is recalculated once after each batch of children is added.
        tree.calculate();
    }

    @Override
    public boolean isLoaded(Element element) {
        if (element instanceof TrialElement) {
            TrialElement node = (TrialElement)element;
            // Only work order items and part details with a sub work order or a BOM track a loaded
            // flag; every other element counts as loaded.
            if (node.isWorkOrderItem()) {
                return node.isLoaded();
            } else if (node.isPartDetail() && (node.hasSubWorkOrder() || node.isBom())){
                return node.isLoaded();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean isLeaf(Element element) {
        if(element instanceof TrialElement) {
            TrialElement node = (TrialElement)element;
            // Purchase order items are always leaves, and work order items never are. Part details
            // are leaves only when they have neither a sub work order nor a BOM.
            if(node.isPurchaseOrderItem()) {
                return true;
            }else if (node.isWorkOrderItem()){
                return false;
            }else if (node.isPartDetail()) {
                boolean hasSubWO = node.hasSubWorkOrder();
                boolean isBomItem = node.isBom();
                return !hasSubWO && !isBomItem;
            }
        }
        return true;
    }

}
