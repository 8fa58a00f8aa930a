/*
 * Wires drag and drop so a sequence element can be dragged from the sequence chart and dropped on
 * a day element of the main worksheet's network, where the chart pane is asked to schedule it. A
 * drag starts only for a single selected sequence that the pane marks as draggable, and the string
 * "drag_seq" travels as the marker that both drop handlers check. While dragging, the drop
 * listener remembers the day element under the cursor and highlights it when legal. On drop, that
 * remembered day is checked again before scheduling. All setup happens in the constructor and the
 * class has no fields.
 */
package bb.app.m2.sch;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Collection;
import java.util.Iterator;

import calralia.Element;
import calralia.TDataBox;
import calralia.network.TNetwork;

/**
 * 负责处理与拖动seqElement到dayElement相关的所有内容。
 */
public class SeqChartDragHelper {


    public SeqChartDragHelper(SeqChartPane chartPane) {

        final TNetwork network = chartPane.getNetwork();
        final TDataBox box = network.getDataBox();
        final AppWorksheetUI mainUI = chartPane.getMainUI();
        // 处理拖动的部分
        DragSource dragSource = new DragSource();
        // The gesture is recognised on the chart's canvas, while the drop target below is on the
        // main worksheet network's canvas, so a drag crosses from one view to the other.
        dragSource.createDefaultDragGestureRecognizer(network.getCanvas(),
                DnDConstants.ACTION_MOVE,
                new DragGestureListener() {

                    // Multiple selection, a non-sequence element, or a sequence rejected by
                    // isSeqDraggable produce no drag.
                    public void dragGestureRecognized(DragGestureEvent e) {
                        // 在拖动手势识别出来后，确保选中只有一个元素，且该元素是个可拖动的seqElement，条件满足时开始拖动
                        if (box.getSelectionModel().size() == 1) {
                            Element selectedElement = box.getSelectionModel().lastElement();
                            if (selectedElement instanceof SeqElement) {
                                SeqElement seq = (SeqElement) selectedElement;
                                boolean draggable = chartPane.isSeqDraggable(seq);
                                if (draggable) {
                                    Transferable t = new StringSelection("drag_seq");
                                    dragSource.startDrag(e,
                                            DragSource.DefaultMoveDrop,
                                            t, null);
                                }
                            }
                        }
                    }
                });

        // 处理落下的部分
        new DropTarget(mainUI.getNetwork().getCanvas(), DnDConstants.ACTION_MOVE, new DropTargetAdapter() {
            // Day element last found under the cursor in dragOver, legal or not; drop uses it
            // rather than the drop point.
            private DayElement currentTargetDayElement = null;

            public void drop(DropTargetDropEvent e) {
                // Drops that do not offer the move action are rejected outright.
                if ((e.getSourceActions() & DnDConstants.ACTION_MOVE) != 0) {
                    try {
                        String flavor = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
                        // Any other payload, or one that cannot be read as a string, is rejected;
                        // the comparison ignores case.
                        if (!flavor.equalsIgnoreCase("drag_seq")) {
                            e.rejectDrop();
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        e.rejectDrop();
                        return;
                    }
                    // The drop is accepted before the target is checked, so a drop on no day or an
                    // illegal day ends with nothing scheduled.
                    e.acceptDrop(DnDConstants.ACTION_MOVE);

                    // 判断这个地方是否允许落下
                    if (currentTargetDayElement == null) {
                        return;
                    }
                    if (!isLegalDropTarget(currentTargetDayElement)) {
                        return;
                    }

                    // The source is read from the chart's current selection, which the drag
                    // gesture required to be a single SeqElement.
                    SeqElement sourceSeq = (SeqElement) network.getSelectionModel().lastElement();
                    chartPane.scheduleSeq(sourceSeq, currentTargetDayElement);
                } else {
                    e.rejectDrop();
                }
            }

            public void dragOver(DropTargetDragEvent e) {
                try {
                    // Drags carrying another payload are ignored here without touching any
                    // highlight.
                    String flavor = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    if (!flavor.equalsIgnoreCase("drag_seq")) {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }

                Point point = e.getLocation();
                DayElement newDayElement = getDayElementAt(point);
                // Work happens only when the cursor moves onto a different day element or off all
                // of them, so the highlight is not reset on every event.
                if (newDayElement == currentTargetDayElement) {
                    return;
                }
                if (currentTargetDayElement != null) {
                    currentTargetDayElement.setHighlight(false);
                }
                // The old day's highlight is cleared; the new day is lit only if legal, but it is
                // remembered either way.
                if (newDayElement != null && isLegalDropTarget(newDayElement)) {
                    newDayElement.setHighlight(true);
                }
                currentTargetDayElement = newDayElement;
            }

            private DayElement getDayElementAt(Point point) {
                // Returns the first DayElement among the elements physically at the point, or null
                // if there is none.
                Collection elements = mainUI.getNetwork().getElementsPhysicalAt(point);
                if (elements != null) {
                    Iterator it = elements.iterator();
                    while (it.hasNext()) {
                        Object o = it.next();
                        if (o instanceof DayElement) {
                            DayElement dayElement = (DayElement) o;
                            return dayElement;
                        }
                    }
                }
                return null;
            }


            private boolean isLegalDropTarget(DayElement day) {
                // 判断该day是否是一个合法的允许落下的地点

                // 仅当这个day不是已过去的并且这个day对应的wc属于该seq对应WC的相关WC时才返回true
                boolean legalDay = day.getDateElement().getDayOffset() >= 0;
                // An offset of 0 passes; only negative offsets fail here.
                if (legalDay) {
                    WorkCenterElement wcElement = day.getWorkCenterElement();
                    SeqElement sourceSeq = (SeqElement) network.getSelectionModel().lastElement();
                    String sourceWcID = sourceSeq.getVO().getWorkCenterID();
                    // A day is legal only if its work center is among those the worksheet lists as
                    // related to the dragged sequence's work center ID.
                    Collection<WorkCenterElement> wcElements = mainUI.getRelatedWorkCenterElements(sourceWcID);
                    boolean legalWorkCenter = wcElements.contains(wcElement);
                    return legalWorkCenter;
                }
                return false;
            }
        });
    }
}
