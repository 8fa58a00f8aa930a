/*
 * Converts network elements into a LayoutGraph for a layout algorithm. Each non-link element with
 * bounds becomes a sized LayoutNode. Links become edges only when both of their end nodes were
 * turned into nodes. nodeMap records which node stands for which element, so the caller can read
 * computed positions back per element.
 */
package calralia.base.layout.group;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import calralia.Element;
import calralia.Generator;
import calralia.Group;
import calralia.Link;
import calralia.Node;
import calralia.base.impl.layout.group.graph.LayoutGraph;
import calralia.base.impl.layout.group.model.LayoutNode;
import calralia.network.TNetwork;
import calralia.network.ui.GroupUI;

class LayoutGraphBuilder extends LayoutGraph {

    /**
     * Keyed by the network element, with the LayoutNode created for it as the value; elements
     * without bounds never get an entry.
     */
    private Map nodeMap = new HashMap();

    public Map getNodeMap() {
        return nodeMap;
    }

    public LayoutNode getNode(Object element) {
        return (LayoutNode) nodeMap.get(element);
    }

    /**
     * Links are set aside until every node is created, so an edge can be added whatever order the
     * iterator yields links and nodes in.
     */
    public LayoutGraphBuilder(TNetwork network, Iterator iterator, Generator generator, int layoutType, boolean layoutGroupRecursively) {
        List links = new LinkedList();
        while (iterator.hasNext()) {
            Element element = (Element) iterator.next();
            if (element instanceof Link) {
                links.add(element);
            } else {
                Rectangle bounds = null;
                // A group is measured while expanded, so its bounds cover its contents, and it is
                // collapsed again right after the bounds are taken.
                if (element instanceof Group && layoutGroupRecursively) {
                    ((Group) element).setExpand(true);
                }
                if (network != null && element instanceof Group) {
                    GroupUI groupUI = (GroupUI) network.getElementUI(element);
                    if (network.isConsiderAttachmentOnLayout()) {
                        bounds = groupUI.getUIBounds();
                    } else {
                        bounds = groupUI.getShape().getBounds();
                    }
                } else if (network != null && network.isConsiderAttachmentOnLayout()) {
                    bounds = network.getElementUI(element).getUIBounds();
                } else {
                    bounds = element.getBounds();
                }

                if (element instanceof Group && layoutGroupRecursively) {
                    ((Group) element).setExpand(false);
                }

                // An element with no bounds gets no node, and any link touching it is later
                // dropped because one of its ends is missing from nodeMap.
                if (bounds == null) {
                    continue;
                }
                LayoutNode node = createNode();
                Dimension demission = null;
                // A size from the generator takes precedence over the measured bounds; the bounds
                // are then used only to decide whether the element is included.
                if (generator != null) {
                    demission = (Dimension) generator.generate(element);
                }

                // layout types 5 and 6 are rotated, so width and height swap
                if (demission != null) {
                    if (layoutType == 5
                        || layoutType == 6) {
                        this.setNodeSize(node, demission.height, demission.width);
                    } else {
                        this.setNodeSize(node, demission.width, demission.height);
                    }
                } else {
                    if (layoutType == 5
                        || layoutType == 6) {
                        this.setNodeSize(node, bounds.height, bounds.width);
                    } else {
                        this.setNodeSize(node, bounds.width, bounds.height);
                    }
                }
                nodeMap.put(element, node);
            }
        }
        // Only a link's from and to nodes are looked up, so a link whose end is a group or other
        // element not in nodeMap contributes no edge.
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link) links.get(i);
            Node fromNode = link.getFromAgent();
            Node toNode = link.getToAgent();
            LayoutNode source = (LayoutNode) nodeMap.get(fromNode);
            LayoutNode target = (LayoutNode) nodeMap.get(toNode);
            // A link whose two ends map to the same LayoutNode is not added, so no edge joins a
            // node to itself.
            if (source != null && target != null && source != target) {
                addEdge(source, target);
            }
        }
    }
}
