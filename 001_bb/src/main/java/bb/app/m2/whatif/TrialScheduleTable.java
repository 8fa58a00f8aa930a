/*
 * Shows checked work order and purchase order items as a table whose row order is a schedule, and
 * stores that order as one server client property. The user reorders rows by drag and drop or by
 * calling moveUp and moveDown. Rows come from the data box shared with the owning MainClientUI. A
 * visible filter hides everything but checked orders, and a property listener reloads the rows
 * whenever an element's checked flag changes. readData runs loadOldData on a detail thread, which
 * parses the saved string and queues each found element for addition on the event thread. Every
 * reorder goes through moveElement, which moves the element among the box's roots and then
 * refreshes the UI's tree table.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.common.ServerClientPropertyVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BuyerCodeRenderer;
import bb.gui.swing.renderer.MakeBuyRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.CalraLiaUtil;
import calralia.VisibleFilter;

public class TrialScheduleTable extends HyperElementTable {
    /**
     * Key that save writes the schedule string under and loadOldData reads it back from.
     */
    private static final String MES_TRAIL_SCHEDULE_DATA_KEY = "mes.trial.schedule";
    /**
     * Row under which the drop line is drawn; -1 means above the first row and null means nothing
     * is being dragged over the table. dragOver sets it, dragExit and drop clear it, and paint and
     * drop read it.
     */
    private Integer listTableHilightedRowIndex = null;
    /**
     * Stroke that paint uses for the drop indicator line.
     */
    private Stroke stroke = CalraLiaUtil.createStroke(4);
    private MainClientUI trialUI = null;
    /**
     * Set to true by the reading thread's cancel callback, and checked by loadOldData before each
     * saved entry, so a canceled read adds no further orders. It is read and written only through
     * the synchronized accessors below.
     */
    private boolean canceled = false;

    /**
     * setDataBox must run before init, because init attaches a listener to box and the drag and
     * drop handlers read box.
     */
    public TrialScheduleTable(MainClientUI trialUI) {
        setDataBox(trialUI.getDataBox());
        this.trialUI = trialUI;
        init();
    }

    private void init() {
        // Sorting is off because the row order is itself the schedule that save persists.
        setSortable(false);
        DragSource dragSource = new DragSource();
        DragSourceListener sourceListener = new DragSourceAdapter() {};
        DragGestureListener dragGestureListener = new DragGestureListener() {
            @Override
            public void dragGestureRecognized(DragGestureEvent evt) {
                // Dragging is allowed only when the selection is non-empty and every selected
                // element is a TrialElement that is a work order or purchase order item. The first
                // element that fails either test ends the loop with a no-drop cursor.
                boolean allowDrag = false;
                if (!box.getSelectionModel().isEmpty()) {
                    Iterator<Element> it = box.getSelectionModel().selection();
                    while (it.hasNext()) {
                        Element element = it.next();
                        if (!(element instanceof TrialElement)) {
                            allowDrag = false;
                            break;
                        }
                        TrialElement node = (TrialElement) element;

                        if (node.isWorkOrderItem() || node.isPurchaseOrderItem()) {
                            allowDrag = true;
                        } else {
                            allowDrag = false;
                            // Only accept drag of order
                            break;
                        }
                    }
                } else {
                    allowDrag = false;
                }

                // The transferable carries only a placeholder string; drop never reads it and
                // takes the moved element from the selection model instead.
                Transferable t = new StringSelection("nothing");
                if (allowDrag) {
                    // The drag starts in both cases; only the cursor shown differs.
                    dragSource.startDrag(evt, DragSource.DefaultMoveDrop, t, sourceListener);
                } else {
                    dragSource.startDrag(evt, DragSource.DefaultMoveNoDrop, t, sourceListener);
                }
            }
        };
        dragSource.createDefaultDragGestureRecognizer(this,
            DnDConstants.ACTION_MOVE, dragGestureListener);

        DropTargetListener dropTargetListener = new DropTargetAdapter() {
            @Override
            public void dragExit(DropTargetEvent dropTargetEvent) {
                listTableHilightedRowIndex = null;
                repaint();
            }

            @Override
            public void dragOver(DropTargetDragEvent e) {
                Point location = e.getLocation();
                // rowAtPoint gives -1 below the last row, so a pointer under the rows targets the
                // last row.
                Integer rowIndex = rowAtPoint(location);
                if (rowIndex == -1) {
                    rowIndex = getRowCount() - 1;
                }
                // The top half of row 0 maps to -1, meaning insert before the first row. With a
                // row height of 20 and y = 8, 8 <= 10, so the target becomes -1.
                if (rowIndex == 0 && location.y <= getRowHeight(rowIndex) / 2) {
                    rowIndex = -1;
                }
                // Repaints only when the target row changes, not on every drag event.
                if (rowIndex != listTableHilightedRowIndex) {
                    listTableHilightedRowIndex = rowIndex;
                    repaint();
                }

            }

            @Override
            public void drop(DropTargetDropEvent e) {
                if (listTableHilightedRowIndex != null) {
                    TrialElement targetElement = (TrialElement) getElementByRowIndex(listTableHilightedRowIndex);

                    // Visible row positions are turned into positions in the box's root list,
                    // because moveTo works on roots and the filter hides some of them.
                    int targetRootIndex = box.getRootElements().indexOf(targetElement);
                    TrialElement selectedNode = (TrialElement) box.getSelectionModel().lastElement();

                    int sourceRootIndex = box.getRootElements().indexOf(selectedNode);

                    // When moving toward the end, the target's root index is used as is; when
                    // moving toward the start, the index one past it is used, so the element lands
                    // below the drawn line. For source 5 and target 2 the call is moveElement(3).
                    // Equal indices move nothing.
                    if (sourceRootIndex < targetRootIndex) {
                        moveElement(targetRootIndex, selectedNode);
                    }

                    if (sourceRootIndex > targetRootIndex) {
                        moveElement(targetRootIndex + 1, selectedNode);
                    }

                }
                // The highlight is cleared whether or not a move happened.
                listTableHilightedRowIndex = null;
                repaint();
            }
        };

        DropTarget dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, dropTargetListener);
        setDropTarget(dropTarget);

        // Column attributes registered for TrialElement below; column labels are looked up through
        // M2Util.getString.
        List listAttr = new ArrayList();
        listAttr.add(MainClientUI.createElementAttribute("icon", " "));
        listAttr.add(MainClientUI.createElementAttribute("name",
                M2Util.getString("TrialScheduleTable.OrderNumber"), false, OrderRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("partNumber",
                M2Util.getString("TrialScheduleTable.PartNumber"), false, PartRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("vendorID",
                M2Util.getString("TrialScheduleTable.Vendor"), false, VendorRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("quantity",
                M2Util.getString("TrialScheduleTable.Qty"), false, NumberRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("quantityReceived",
                M2Util.getString("TrialScheduleTable.Rec"), false, HideZeroRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("quantityOnhand",
                M2Util.getString("TrialScheduleTable.OnHand"), false, OnHandRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("dueDate",
                M2Util.getString("TrialScheduleTable.Date"), false, DateRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("buyerCode",
                M2Util.getString("TrialScheduleTable.BuyerCode"), false, BuyerCodeRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("makeBuy",
                M2Util.getString("TrialScheduleTable.MakeBuy"), false, MakeBuyRenderer.class));
        listAttr.add(MainClientUI.createElementAttribute("partDescription",
                M2Util.getString("TrialScheduleTable.PartDesc"), true, null));
        listAttr.add(MainClientUI.createElementAttribute("status",
                M2Util.getString("TrialScheduleTable.Status"), false, StatusRenderer.class));

        registerElementClassAttributes(TrialElement.class, listAttr);
        setElementClass(TrialElement.class);
        setIteratorByHiberarchy(true);

        // Single selection: drop, moveUp and moveDown all treat the selection's last element as
        // the one element to move.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Only checked work order or purchase order items get rows, and any element that is not a
        // TrialElement is hidden. Because of this, row indices can differ from root indices.
        addVisibleFilter(new VisibleFilter() {
            @Override
            public boolean isVisible(Element element) {
                if (element instanceof TrialElement) {
                    TrialElement node = (TrialElement) element;
                    boolean isOrder = node.isWorkOrderItem() || node.isPurchaseOrderItem();
                    boolean isChecked = node.isChecked();
                    return isOrder && isChecked;
                }
                return false;
            }
        });

        box.addElementPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // A change to the checked flag (matched ignoring case) marks the data changed and
                // reloads, so the visible filter is applied again.
                if (evt.getPropertyName().equalsIgnoreCase("checked")) {
                    informDataChanged();
                    reloadData();
                }
            }
        });

    }

    @Override
    public void paint(Graphics g) {
        // The indicator is drawn after the normal painting so it lies on top of the cells.
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;
        if (listTableHilightedRowIndex != null) {
            int rowIndex = listTableHilightedRowIndex;
            // A target of -1 draws the line on the top edge of row 0; any other target draws it on
            // the bottom edge of that row.
            boolean isFirstRow = rowIndex == -1;
            if (isFirstRow) {
                rowIndex = 0;
            }
            Rectangle rect1 = getCellRect(rowIndex, 0, false);
            Rectangle rect2 = getCellRect(rowIndex, getColumnCount() - 1 , false);
            // The union of the first and last cell rectangles spans the full row width.
            Rectangle rect = rect1.union(rect2);
            g.setColor(Color.orange);
            g2d.setStroke(stroke);
            if (isFirstRow) {
                g2d.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
            } else {
                g2d.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
            }
        }
    }

    public void sortByDueDate() {
        // The roots are copied first because clear empties the box. Each root is then re-added in
        // ascending due-date order.
        List<TrialElement> roots = new ArrayList<TrialElement>(getDataBox().getRootElements());
        getDataBox().clear();
        Collections.sort(roots, new Comparator<TrialElement>() {
            @Override
            public int compare(TrialElement element1, TrialElement element2) {
                Date date1 = element1.getDueDate();
                Date date2 = element2.getDueDate();
                // Roots without a due date go last. Descendants are re-added with their root, so
                // subtrees keep their order.
                if (date1 == null || date2 == null)
                    return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                return date1.compareTo(date2);
            }
        });

        for (TrialElement root : roots) {
            getDataBox().addElementWithDescendant(root);
        }
        // After re-adding, loaded tree nodes are expanded again and the data is marked changed.
        trialUI.getTreeTable().expandAllLoaded();
        informDataChanged();
    }

    private void informDataChanged() {
        trialUI.dataChangeInformed(true);
    }

    public void save() {
        // Joins the IDs of the visible rows in row order with "|": rows with IDs a, b, c give
        // "a|b|c", and an empty table gives "".
        String scheduleString = "";
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            TrialElement element = (TrialElement) getElementByRowIndex(i);
            if (i == 0) {
                scheduleString = element.getID().toString();
            } else {
                scheduleString = scheduleString + "|" + element.getID().toString();
            }
        }
        CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
        try {
            server.putServerClientProperty(MES_TRAIL_SCHEDULE_DATA_KEY, scheduleString);
        } catch (Exception ex) {
            // A server error is shown to the user and not rethrown, so the caller cannot tell
            // whether the save succeeded.
            ClientUtil.showException(this, ex);
        }
    }

    public void readData() {
        // The box is cleared and the cancel flag reset before the thread starts, so a fresh read
        // never mixes with old rows or an earlier cancel.
        getDataBox().clear();
        setCanceled(false);
        AbstractDetailThread thread =
                new AbstractDetailThread(this) {
                    @Override
                    public Object queryFromServer() throws ServerActionException {
                        try {
                            TrialScheduleTable.this.loadOldData();
                            return null;
                        } catch (Exception ex) {
                            // Any failure in loading is wrapped as a ServerActionException for the
                            // detail thread to handle.
                            throw new ServerActionException(ex);
                        }
                    }

                    @Override
                    protected void cancelPerformed() {
                        TrialScheduleTable.this.setCanceled(true);
                    }

                    @Override
                    public void actionPerformed(Object vo) throws Exception {}
                };
        thread.execute();
    }

    private synchronized void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    private synchronized boolean isCanceled() {
        return canceled;
    }

    private void loadOldData() throws Exception{
        CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
        ServerClientPropertyVO vo =
            server.getMyServerClientProperty(MES_TRAIL_SCHEDULE_DATA_KEY);
        // A missing, null or blank saved value leaves the table empty.
        if (vo == null || vo.getValue() == null || vo.getValue().trim().isEmpty()) {
            return;
        }
        String scheduleString = vo.getValue().trim();
        // The character class splits on a literal "|", since a bare "|" is regex alternation.
        String[] orders = scheduleString.split("[|]");
        for (String order : orders) {
            // Checked before each entry so a cancel stops further lookups.
            if (isCanceled()) {
                return;
            }
            order = order.trim();

            if (order.isEmpty()) {
                continue;
            }

            // Each entry must contain a "."; the text before it is the order number and the text
            // after it is the item number.
            String[] orderParts = order.split("[.]");

            String orderNumber = orderParts[0];
            String orderItemNumber = orderParts[1];
            // The order number is uppercased, so "w" and "p" prefixes match as well. A "W" prefix
            // looks up a work order item, a "P" prefix looks up a purchase order item, and any
            // other entry is skipped.
            orderNumber = orderNumber.toUpperCase();
            TrialElement element = null;
            if (orderNumber.startsWith("W")) {
                element = WhatifUtil.getWoiElement(orderNumber, orderItemNumber);
            }
            if (orderNumber.startsWith("P")) {
                element = WhatifUtil.getPoiElement(orderNumber, orderItemNumber);
            }

            if (element != null) {
                // The checked flag is set so that the visible filter shows the element.
                element.setChecked(true);
                final Element e = element;
                // The element is added on the event thread, since this method runs in the detail
                // thread's queryFromServer.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        box.addElement(e);
                    }
                });
            }
        }
    }

    /**
     * A null node does nothing. Otherwise the node moves to root position index, and the table and
     * the UI's tree table are brought up to date.
     */
    private void moveElement(int index, final TrialElement selectedNode) {
        if (selectedNode != null) {
            box.moveTo(index, selectedNode);
            informDataChanged();
            reloadData();
            // Only a node whose children are already loaded is expanded again in the tree.
            if (selectedNode.isLoaded()) {
                trialUI.getTreeTable().getTree().expand(selectedNode);
            }
            trialUI.getTreeTable().calculate();
            // ensureVisible is queued on the event thread, so it runs after the current updates
            // finish.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    trialUI.getTreeTable().ensureVisible(selectedNode);
                }
            });

        }
    }

    public void moveUp() {
        // Works only with exactly one selected element; the row above's root index becomes the new
        // position, and row 0 does not move.
        if(getDataBox().getSelectionModel().size() == 1) {
            TrialElement element = (TrialElement) getDataBox().getSelectionModel().lastElement();
            int index = getRowIndex(element);
            if (index > 0) {
                TrialElement targetElement = (TrialElement)getElementByRowIndex(index-1);
                int targetRootIndex = box.getRootElements().indexOf(targetElement);
                moveElement(targetRootIndex, element);
            }
        }
    }

    public void moveDown() {
        // Mirror of moveUp: uses the root index of the next visible row, and the last row does not
        // move.
        if(getDataBox().getSelectionModel().size() == 1) {
            TrialElement element = (TrialElement) getDataBox().getSelectionModel().lastElement();
            int index = getRowIndex(element);
            if (index < getRowCount() - 1) {
                TrialElement targetElement = (TrialElement)getElementByRowIndex(index + 1);
                int targetRootIndex = box.getRootElements().indexOf(targetElement);
                moveElement(targetRootIndex, element);
            }
        }
    }

}
