/*
 * Runs one automatic layout pass over a set of network elements and moves them to the computed
 * positions. The layout type picks the algorithm and, for tree layouts, the orientation. Group
 * contents are laid out first through GroupLayoutTask, and the top-level elements are then laid
 * out through a LayoutGraphBuilder. The computed centers are offset, and rotated and normalised
 * where the type needs it. They are applied directly or through an animation, and recorded as one
 * undo event. Group expand states are restored, the canvas is resized and repainted, and the
 * callback runs when the work ends, including when the layout fails.
 */
package calralia.base.layout.group;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calralia.Element;
import calralia.Generator;
import calralia.UndoRedoEvent;
import calralia.animate.AnimateCenterLocation;
import calralia.base.impl.layout.group.algorithm.CircularLayout;
import calralia.base.impl.layout.group.algorithm.LayoutAlgorithm;
import calralia.base.impl.layout.group.algorithm.organic.OrganicLayout;
import calralia.base.impl.layout.group.algorithm.radial.RadialLayout;
import calralia.base.impl.layout.group.algorithm.tree.TreeLayout;
import calralia.base.impl.layout.group.geom.LayoutPoint;
import calralia.base.impl.layout.group.model.LayoutNode;
import calralia.network.TNetwork;

public class LayoutExecutor {

    private int offsetX;

    private int offsetY;

    private TNetwork network;

    private Iterator elements;

    private int layoutType;

    private boolean animate;

    private Runnable callback;

    private GroupLayoutTask groupTask;

    private LayoutGraphBuilder graphBuilder;

    private Map locations = new HashMap();

    private Generator generator = null;

    /**
     * With no network there is no setting to read, so group contents are laid out by default.
     */
    public boolean isLayoutGroupRecursively() {
        if (network == null) {
            return true;
        } else {
            return network.isLayoutGroupRecursively();
        }
    }

    // layout types 6, 5 and 3 are rotated by 90, -90 and 180 degrees
    public static AffineTransform getOrientationTransform(int orientation) {
        // The rotation is about the origin, so for 90 degrees a point (10, 0) becomes (0, 10) and
        // (0, 10) becomes (-10, 0); any other value returns null, which callers take to mean no
        // rotation.
        if (orientation == 6) {
            AffineTransform transform = new AffineTransform();
            transform.setTransform(1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
            transform.rotate(Math.PI / 2);
            return transform;
        } else if (orientation == 5) {
            AffineTransform transform = new AffineTransform();
            transform.setTransform(1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
            transform.rotate(-Math.PI / 2);
            return transform;
        } else if (orientation == 3) {
            AffineTransform transform = new AffineTransform();
            transform.setTransform(1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
            transform.rotate(Math.PI);
            return transform;
        }
        return null;
    }

    public LayoutExecutor(TNetwork network, Iterator iterator, int layoutType, boolean animate, Runnable callback,
            int offsetX, int offsetY, Generator generator) {
        this.network = network;
        this.elements = iterator;
        this.layoutType = layoutType;
        this.animate = animate;
        this.callback = callback;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.generator = generator;
    }

    /**
     * Returns false without running the callback when the type has no algorithm, false after
     * restoring expand states and running the callback when the algorithm throws, and true
     * otherwise, even though with animation the elements are still moving when it returns.
     */
    public boolean layout() {
        LayoutAlgorithm layout = createLayoutAlgorithm(layoutType);
        if (layout == null) {
            return false;
        }
        // Group contents are laid out here, before the main graph is built, so the top-level graph
        // measures each group with its final inner arrangement.
        groupTask = new GroupLayoutTask(network, elements, layout, layoutType, generator, isLayoutGroupRecursively());
        // The original iterator is replaced by the filtered top-level elements, because
        // collectElements has already drained it.
        elements = groupTask.collectElements();
        graphBuilder = new LayoutGraphBuilder(network, elements, generator, layoutType, isLayoutGroupRecursively());
        try {
            layout.execute(graphBuilder);
        } catch (Exception e) {
            groupTask.restoreExpandStates();
            if (this.callback != null) {
                this.callback.run();
            }
            return false;
        }
        Map nodeMap = graphBuilder.getNodeMap();
        for (Iterator it = nodeMap.keySet().iterator(); it.hasNext();) {
            Element element = (Element) it.next();
            LayoutNode node = graphBuilder.getNode(element);
            LayoutPoint point = graphBuilder.getPoint(node);
            // Offsets are added before any rotation and then added again after normalisation; for
            // rotated types the normalisation cancels the first addition.
            Point2D.Double location = new Point2D.Double(point.x + offsetX, point.y + offsetY);
            locations.put(element, location);
        }
        if (layoutType == 6
            || layoutType == 5
            || layoutType == 3) {
            AffineTransform transform = getOrientationTransform(layoutType);
            // minX and minY track the smallest left and top edge of any rotated node, so the whole
            // layout can be shifted to start at the offset.
            double minX = Double.MAX_VALUE;;
            double minY = Double.MAX_VALUE;;

            Iterator i = locations.keySet().iterator();
            while (i.hasNext()) {
                Element element = (Element) i.next();
                Point2D location = (Point2D) locations.get(element);
                Point2D p = new Point2D.Double(location.getX(), location.getY());
                Point2D np = new Point2D.Double();
                transform.transform(p, np);
                location.setLocation(np);
                LayoutNode node = (LayoutNode) graphBuilder.getNode(element);
                if (layoutType == 5
                    || layoutType == 6) {
                    // For types 5 and 6 the builder stored each node's size with width and height
                    // swapped, so after a quarter turn the node's stored height is its horizontal
                    // extent; type 3 keeps the sizes as they are.
                    if (np.getX() - graphBuilder.getNodeHeight(node) / 2.0 < minX) {
                        minX = np.getX() - graphBuilder.getNodeHeight(node) / 2.0;
                    }
                    if (np.getY() - graphBuilder.getNodeWidth(node) / 2.0 < minY) {
                        minY = np.getY() - graphBuilder.getNodeWidth(node) / 2.0;
                    }
                } else {
                    if (np.getX() - graphBuilder.getNodeWidth(node) / 2.0 < minX) {
                        minX = np.getX() - graphBuilder.getNodeWidth(node) / 2.0;
                    }
                    if (np.getY() - graphBuilder.getNodeHeight(node) / 2.0 < minY) {
                        minY = np.getY() - graphBuilder.getNodeHeight(node) / 2.0;
                    }
                }

            }

            Iterator j = locations.keySet().iterator();
            while (j.hasNext()) {
                Element element = (Element) j.next();
                Point2D location = (Point2D) locations.get(element);
                // For example, a node rotated to x = -50 with a horizontal extent of 20 gives minX
                // = -60, so its new x is -50 + 60 + offsetX = 10 + offsetX, which puts its left
                // edge at offsetX.
                location.setLocation(location.getX() - minX + offsetX, location.getY() - minY + offsetY);
            }
        }
        if (this.network != null) {
            // Property changes stay ignored until the final positions are set, which for the
            // animated path is when the animation completes, so the whole pass yields one undo
            // event.
            this.network.getDataBox().getUndoRedoManager().setIgnorePropertyChange(true);
        }
        // The current centers must be captured before any element moves, so that the undo event
        // can return to them.
        final Map oldLocations = new HashMap();
        for (Iterator it = locations.keySet().iterator(); it.hasNext();) {
            Element element = (Element) it.next();
            oldLocations.put(element, element.getCenterLocation());
        }
        // Without animation everything is applied synchronously, and the same finishing steps run
        // as in the animation's completion runnable.
        if (!animate) {
            for (Iterator it = locations.keySet().iterator(); it.hasNext();) {
                Element element = (Element) it.next();
                Point2D location = (Point2D) locations.get(element);
                element.setCenterLocation(location.getX(), location.getY());
            }
            if (this.network != null) {
                this.network.getDataBox().getUndoRedoManager().setIgnorePropertyChange(false);
                this.network.getDataBox().getUndoRedoManager().addEvent(new UndoRedoEvent(oldLocations, locations));
            }
            groupTask.restoreExpandStates();
            if (this.network != null) {
                this.network.adjustCanvasSize();
                this.network.getCanvas().repaint();
            }
            if (this.callback != null) {
                this.callback.run();
            }
            return true;
        }

        // All finishing work is deferred to this runnable, so expand states, undo recording,
        // canvas size and the callback are only handled once the animation ends.
        AnimateCenterLocation animateCenter = new AnimateCenterLocation(locations, new Runnable() {
            public void run() {
                if (network != null) {
                    network.getDataBox().getUndoRedoManager().setIgnorePropertyChange(false);
                    network.getDataBox().getUndoRedoManager().addEvent(new UndoRedoEvent(oldLocations, locations));
                }
                groupTask.restoreExpandStates();
                if (network != null) {
                    network.adjustCanvasSize();
                    network.getCanvas().repaint();
                }
                if (callback != null) {
                    callback.run();
                }
            }
        });
        animateCenter.start();
        return true;
    }

    /**
     * Type 4 gives a circular layout scaled by 2.0, type 1 a radial layout, types 2, 3, 5 and 6 a
     * tree layout whose orientation is applied later, and type 7 an organic layout; any other
     * value gives null.
     */
    private static LayoutAlgorithm createLayoutAlgorithm(final int layoutType) {
        if (layoutType == 4) {
            CircularLayout layout = new CircularLayout();
            layout.setScale(2.0);
            return layout;
        } else if (layoutType == 1) {
            return new RadialLayout();
        } else if (layoutType == 2
            || layoutType == 3
            || layoutType == 5
            || layoutType == 6) {
            return new TreeLayout();
        } else if (layoutType == 7) {
            return new OrganicLayout();
        }
        return null;
    }

}
