/*
 * Lays out the contents of groups before the main layout runs, one group at a time and innermost
 * groups first, and remembers each group's expand state so it can be put back afterwards.
 * collectElements drains the caller's iterator and returns the top-level elements and non-loop
 * links for the main layout. For each top-level group it calls layoutGroup, which builds a
 * LayoutGraphBuilder from the group's children and their links and runs the shared algorithm on
 * it. It then writes the resulting centers back to the children as one undo event.
 * restoreExpandStates must run after the main layout, because layoutGroup leaves every group it
 * visits expanded.
 */
package calralia.base.layout.group;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calralia.Element;
import calralia.Generator;
import calralia.Group;
import calralia.Link;
import calralia.Node;
import calralia.UndoRedoEvent;
import calralia.base.impl.layout.group.algorithm.LayoutAlgorithm;
import calralia.base.impl.layout.group.geom.LayoutPoint;
import calralia.base.impl.layout.group.model.LayoutNode;
import calralia.network.TNetwork;

class GroupLayoutTask {

    private LayoutAlgorithm layout;

    private int orientation;

    private TNetwork network = null;

    private Iterator elements = null;

    private Generator generator = null;

    /**
     * Maps each visited Group to the Boolean expand state it had before layoutGroup first touched
     * it; the keys also mark which groups have already been laid out.
     */
    private Map expandStates = new HashMap();

    private boolean enabled;

    public GroupLayoutTask(TNetwork network, Iterator elements, LayoutAlgorithm layout, int orientation, Generator generator, boolean enabled) {
        this.layout = layout;
        this.orientation = orientation;
        this.network = network;
        this.elements = elements;
        this.generator = generator;
        this.enabled = enabled;
    }

    /**
     * When the network asks for groups to be expanded after layout, every recorded group is
     * expanded and its saved state is ignored; otherwise each group gets its saved state back.
     */
    public void restoreExpandStates() {
        if (!enabled) {
            return;
        }
        Iterator it = expandStates.keySet().iterator();
        while (it.hasNext()) {
            Group group = (Group) it.next();
            if (network != null && network.isExpandGroupAfterLayout()) {
                group.setExpand(true);
            } else {
                Boolean value = (Boolean) expandStates.get(group);
                if (value != null) {
                    group.setExpand(value.booleanValue());
                }
            }
        }
    }

    /**
     * Consumes the constructor's iterator, so it can only produce a result once; a second call
     * returns an empty iterator.
     */
    public Iterator collectElements() {
        List result = new LinkedList();
        while (elements.hasNext()) {
            Element element = (Element) elements.next();
            if (element instanceof Link) {
                if (!((Link) element).isLoop()) {
                    result.add(element);
                }
            } else {
                // Elements inside a group are left out because their group's own layout places
                // them; when recursion is disabled, layoutGroup returns at once and such children
                // are not moved at all.
                if (element.getParent() instanceof Group) {
                    continue;
                }
                result.add(element);
                if (element instanceof Group) {
                    layoutGroup((Group) element);
                }
            }
        }
        return result.iterator();
    }

    /**
     * Recurses into child groups before laying out this group, so a child group is measured with
     * its own contents already arranged.
     */
    public void layoutGroup(Group group) {
        if (!enabled) {
            return;
        }
        // A group already in expandStates is skipped, so a group reached twice is laid out only
        // once and its first saved state is kept.
        if (expandStates.containsKey(group)) {
            return;
        }
        expandStates.put(group, Boolean.valueOf(group.isExpand()));
        group.setExpand(true);
        // The LinkedHashSet drops a link that is reported by both of its end nodes and keeps the
        // order in which elements were added.
        Set elements = new LinkedHashSet();
        Iterator childElements = group.children();
        while (childElements.hasNext()) {
            Element element = (Element) childElements.next();
            if (element instanceof Group) {
                Group g = (Group) element;
                layoutGroup(g);
                // The child group is collapsed once its own layout is done, so inside this group
                // it is placed as a single collapsed box; the loop at the end expands it again.
                g.setExpand(false);
            }
            // children
            if (!(element instanceof Link)) {
                elements.add(element);
            }
            // links
            if (element instanceof Node) {
                // These may include links to nodes outside the group; the graph builder only adds
                // an edge when both ends are among the group's children, so such links do not
                // affect the result.
                List links = ((Node) element).getAllLinks();
                if (links != null) {
                    elements.addAll(links);
                }
            }
        }
        // add inner link
        LayoutGraphBuilder graph = new LayoutGraphBuilder(network, elements.iterator(), generator, orientation, enabled);
        try {
            layout.execute(graph);
            // The orientation rotation is applied about the origin and nothing is shifted
            // afterwards, unlike the normalisation done for the main layout.
            AffineTransform transform = LayoutExecutor.getOrientationTransform(orientation);
            if (network != null) {
                // Moves are not recorded one by one while this is on; a single event with the
                // before and after centers is added once all children have been placed.
                network.getDataBox().getUndoRedoManager().setIgnorePropertyChange(true);
            }
            Map beforeLocations = new HashMap();
            Map afterLocations = new HashMap();
            for (Iterator it = graph.getNodeMap().keySet().iterator(); it.hasNext();) {
                Element element = (Element) it.next();
                LayoutNode node = graph.getNode(element);
                LayoutPoint point = graph.getPoint(node);
                beforeLocations.put(element, element.getCenterLocation());
                if (transform != null) {
                    Point2D.Double location = new Point2D.Double(point.x, point.y);
                    Point2D p = new Point2D.Double();
                    transform.transform(location, p);
                    element.setCenterLocation(p.getX(), p.getY());
                } else {
                    element.setCenterLocation(point.x, point.y);
                }
                afterLocations.put(element, element.getCenterLocation());
            }
            if (network != null) {
                network.getDataBox().getUndoRedoManager().setIgnorePropertyChange(false);
                network.getDataBox().getUndoRedoManager().addEvent(new UndoRedoEvent(beforeLocations, afterLocations));
            }
        } catch (Exception e) {
        }
        // Expands every child group again, so the collapsed state set during recursion does not
        // remain once this group is finished.
        childElements = group.children();
        while (childElements.hasNext()) {
            Element element = (Element) childElements.next();
            if (element instanceof Group) {
                Group g = (Group) element;
                g.setExpand(true);
            }
        }
    }
}
