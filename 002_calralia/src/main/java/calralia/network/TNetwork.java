package calralia.network;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.DataBoxSelectionModel;
import calralia.EditableFilter;
import calralia.Element;
import calralia.Follower;
import calralia.Generator;
import calralia.Group;
import calralia.Link;
import calralia.MovableFilter;
import calralia.Node;
import calralia.PopupMenuGenerator;
import calralia.ResizableFilter;
import calralia.ResizableNode;
import calralia.SelectableFilter;
import calralia.TDataBox;
import calralia.TView;
import calralia.Text;
import calralia.VisibleFilter;
import calralia.base.layout.group.LayoutExecutor;
import calralia.network.background.Background;
import calralia.network.background.ColorBackground;
import calralia.network.inputhandler.InputHandler;
import calralia.network.ui.ElementUI;
import calralia.network.ui.GroupUI;
import calralia.network.ui.LinkUI;
import calralia.network.ui.NodeUI;
import calralia.network.ui.ResizableNodeUI;
import calralia.network.ui.TextUI;

/**
 * The network view of a data box: a canvas in a scroll pane (and an optional toolbar on top)
 * showing every visible element through its {@link ElementUI}.
 * <p>
 * Painting, in element coordinates scaled by the zoom: the {@link Background}; the visible
 * elements in the box's layer order ({@link TDataBox#getAllElementsByLayer()}), each through its
 * UI on its own graphics copy; the attachments shown on top; the feedback of the input handlers
 * (rubber band, link being drawn); the {@link CanvasMarker}s.
 * <p>
 * Input: the left mouse button goes to the handlers of the {@link InteractionMode} (by default
 * {@link InteractionModeFactory#getDefaultMode(TNetwork)}; null makes the view read-only). The
 * network itself handles the popup menu (a press on an unselected element selects it first),
 * double clicks (element listeners, label editing, group expansion), tooltips, the Delete key
 * and reports a left press on the empty canvas as {@link InteractionEvent#BACKGROUND_PRESSED}.
 * Mouse points of canvas events are canvas coordinates; {@link #toModel(Point)} removes the zoom.
 */
public class TNetwork extends JPanel implements TView {

	private static final long serialVersionUID = 1L;

	/**
	 * Space added right of and below the content in the canvas size and the overview fit; layouts
	 * also start this far from the top left.
	 */
	private static final int MARGIN = 50;

	private TDataBox box;

	private final Canvas canvas = new Canvas();

	private final JScrollPane scrollPane = new JScrollPane(canvas);

	private JComponent toolbar;

	private Background networkBackground;

	private PopupMenuGenerator popupMenuGenerator;

	private InteractionMode interactionMode;

	private InputHandler activeHandler;

	private final List<InteractionListener> interactionListeners = new CopyOnWriteArrayList<InteractionListener>();

	private final List<ActionListener> doubleClickListeners = new CopyOnWriteArrayList<ActionListener>();

	private final List<CanvasMarker> canvasMarkers = new CopyOnWriteArrayList<CanvasMarker>();

	private final List<MovableFilter> movableFilters = new CopyOnWriteArrayList<MovableFilter>();

	private final List<VisibleFilter> visibleFilters = new CopyOnWriteArrayList<VisibleFilter>();

	private final List<SelectableFilter> selectableFilters = new CopyOnWriteArrayList<SelectableFilter>();

	private ResizableFilter resizableFilter;

	private EditableFilter labelEditableFilter;

	private Generator elementBodyColorGenerator;

	private Generator alarmLabelGenerator;

	private double zoom = 1.0;

	private boolean enableAutoScroll = true;

	private boolean enableDeleteWithKeyboard = false;

	/**
	 * One UI per element of the box, made lazily; entries go when the element leaves or the box is
	 * cleared or replaced.
	 */
	private final Map<Element, ElementUI> uis = new HashMap<Element, ElementUI>();

	private final JLabel labelRenderer = new JLabel();

	private final CellRendererPane rendererPane = new CellRendererPane();

	private SpringLayouter springLayouter;

	private boolean sizeAdjustPending;

	private JTextField labelEditor;

	private final DataBoxListener boxListener = new DataBoxListener() {
		public void elementAdded(DataBoxEvent e) {
			contentChanged();
		}

		public void elementRemoved(DataBoxEvent e) {
			uis.remove(e.getElement());
			contentChanged();
		}

		public void elementsCleared(DataBoxEvent e) {
			uis.clear();
			contentChanged();
		}
	};

	private final PropertyChangeListener elementListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			String name = evt.getPropertyName();
			// Only these properties can change the content extent and so the canvas size; every
			// property repaints.
			if ("location".equals(name) || "width".equals(name) || "height".equals(name) || "visible".equals(name)
					|| "expand".equals(name) || "attachment".equals(name)) {
				scheduleSizeAdjust();
			}
			canvas.repaint();
		}
	};

	/**
	 * Any box property repaints, the order among them.
	 */
	private final PropertyChangeListener boxOrderListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			canvas.repaint();
		}
	};

	private final DataBoxSelectionListener selectionListener = new DataBoxSelectionListener() {
		public void selectionChanged(DataBoxSelectionEvent e) {
			canvas.repaint();
		}
	};

	private final ChangeListener layerListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			canvas.repaint();
		}
	};

	public TNetwork() {
		this(new TDataBox());
	}

	public TNetwork(TDataBox box) {
		super(new BorderLayout());
		// The pane must be a child of the canvas to paint renderer components onto it.
		canvas.add(rendererPane);
		// The canvas is already set here, since field initializers ran before this body.
		setBackground(Color.white);
		scrollPane.setBorder(null);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
		add(scrollPane, BorderLayout.CENTER);
		setToolbar(createDefaultToolbar());
		// Set before the box, so the first paint already has handlers.
		interactionMode = InteractionModeFactory.getDefaultMode(this);
		setDataBox(box);
	}

	// ------------------------------------------------------------------ box

	public TDataBox getDataBox() {
		return box;
	}

	/**
	 * Shows another box; the UIs of the old one are dropped.
	 */
	public void setDataBox(TDataBox box) {
		// Every other method relies on box being set.
		if (box == null) {
			throw new IllegalArgumentException("The box must not be null");
		}
		// Listeners leave the old box, which would otherwise keep repainting this view.
		if (this.box != null) {
			this.box.removeDataBoxListener(boxListener);
			this.box.removeElementPropertyChangeListener(elementListener);
			this.box.removePropertyChangeListener(boxOrderListener);
			this.box.getSelectionModel().removeDataBoxSelectionListener(selectionListener);
			this.box.getLayerModel().removeChangeListener(layerListener);
		}
		this.box = box;
		box.addDataBoxListener(boxListener);
		box.addElementPropertyChangeListener(elementListener);
		box.addPropertyChangeListener(boxOrderListener);
		box.getSelectionModel().addDataBoxSelectionListener(selectionListener);
		box.getLayerModel().addChangeListener(layerListener);
		// These UIs belong to the old box's elements.
		uis.clear();
		contentChanged();
	}

	public DataBoxSelectionModel getSelectionModel() {
		return box.getSelectionModel();
	}

	private void contentChanged() {
		scheduleSizeAdjust();
		canvas.repaint();
	}

	// ------------------------------------------------------------------ components

	/**
	 * The component the elements are drawn on; mouse listeners, cursors, drag and drop and popup
	 * menus go here.
	 */
	public JComponent getCanvas() {
		return canvas;
	}

	public JScrollPane getCanvasScrollPane() {
		return scrollPane;
	}

	public JComponent getToolbar() {
		return toolbar;
	}

	/**
	 * Replaces the toolbar above the canvas; null removes it. A new network has a small zoom
	 * toolbar.
	 */
	public void setToolbar(JComponent toolbar) {
		if (this.toolbar != null) {
			remove(this.toolbar);
		}
		this.toolbar = toolbar;
		if (toolbar != null) {
			add(toolbar, BorderLayout.NORTH);
		}
		revalidate();
		repaint();
	}

	private JComponent createDefaultToolbar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		// Each step is a factor of 1.25; setZoom clamps the result to 0.05..10.
		bar.add(toolbarButton("+", "Zoom in", new Runnable() {
			public void run() {
				setZoom(zoom * 1.25);
			}
		}));
		bar.add(toolbarButton("-", "Zoom out", new Runnable() {
			public void run() {
				setZoom(zoom / 1.25);
			}
		}));
		bar.add(toolbarButton("1:1", "Actual size", new Runnable() {
			public void run() {
				setZoom(1.0);
			}
		}));
		bar.add(toolbarButton("[ ]", "Overview", new Runnable() {
			public void run() {
				layoutToOverview(false);
			}
		}));
		return bar;
	}

	private static JButton toolbarButton(String text, String tip, final Runnable action) {
		JButton button = new JButton(new AbstractAction(text) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
		button.setToolTipText(tip);
		// The buttons do not take the focus, so the canvas keeps the Delete key and the handlers'
		// key events.
		button.setFocusable(false);
		return button;
	}

	/**
	 * The shared renderer of labels and balloons (used by the UIs for measuring and painting).
	 */
	public JLabel getLabelRenderer() {
		return labelRenderer;
	}

	/**
	 * Paints renderer components (labels, attached components) onto the canvas.
	 */
	public CellRendererPane getRendererPane() {
		return rendererPane;
	}

	// ------------------------------------------------------------------ background

	/**
	 * The background color; a {@link ColorBackground} sets it too.
	 */
	public void setBackground(Color color) {
		super.setBackground(color);
		// Also called while the JPanel part is built, before the fields are set, when canvas is
		// still null.
		if (canvas != null) {
			canvas.setBackground(color);
			scrollPane.getViewport().setBackground(color);
		}
	}

	/**
	 * Same as {@link #setNetworkBackground(Background)}.
	 */
	public void setBackground(Background background) {
		setNetworkBackground(background);
	}

	public Background getNetworkBackground() {
		return networkBackground;
	}

	public void setNetworkBackground(Background background) {
		this.networkBackground = background;
		// A null color keeps the current background color.
		if (background instanceof ColorBackground && ((ColorBackground) background).getColor() != null) {
			setBackground(((ColorBackground) background).getColor());
		}
		// The background size counts in the canvas size.
		scheduleSizeAdjust();
		canvas.repaint();
	}

	// ------------------------------------------------------------------ settings

	public PopupMenuGenerator getPopupMenuGenerator() {
		return popupMenuGenerator;
	}

	public void setPopupMenuGenerator(PopupMenuGenerator generator) {
		this.popupMenuGenerator = generator;
	}

	public InteractionMode getInteractionMode() {
		return interactionMode;
	}

	/**
	 * Null leaves the left mouse button without effect.
	 */
	public void setInteractionMode(InteractionMode mode) {
		this.interactionMode = mode;
		// A drag in progress no longer reaches the old mode's handler.
		this.activeHandler = null;
		canvas.repaint();
	}

	public void addInteractionListener(InteractionListener listener) {
		interactionListeners.add(listener);
	}

	public void removeInteractionListener(InteractionListener listener) {
		interactionListeners.remove(listener);
	}

	public void fireInteraction(int type, MouseEvent mouseEvent, Element element) {
		InteractionEvent event = new InteractionEvent(this, type, mouseEvent, element);
		// Copy-on-write lets a listener remove itself during the call.
		for (InteractionListener listener : interactionListeners) {
			listener.interactionPerformed(event);
		}
	}

	/**
	 * A double click on an element sends an ActionEvent whose source is the element.
	 */
	public void addElementDoubleClickedActionListener(ActionListener listener) {
		doubleClickListeners.add(listener);
	}

	public void removeElementDoubleClickedActionListener(ActionListener listener) {
		doubleClickListeners.remove(listener);
	}

	public void addCanvasMarker(CanvasMarker marker) {
		// A marker is added only once; copy-on-write lets any thread add or remove while paint
		// iterates.
		if (!canvasMarkers.contains(marker)) {
			canvasMarkers.add(marker);
		}
		canvas.repaint();
	}

	public void removeCanvasMarker(CanvasMarker marker) {
		canvasMarkers.remove(marker);
		canvas.repaint();
	}

	/**
	 * An element moves only when every movable filter allows it.
	 */
	public void addMovableFilter(MovableFilter filter) {
		movableFilters.add(filter);
	}

	public void removeMovableFilter(MovableFilter filter) {
		movableFilters.remove(filter);
	}

	public boolean isMovable(Element element) {
		for (MovableFilter filter : movableFilters) {
			if (!filter.isMovable(element)) {
				return false;
			}
		}
		return true;
	}

	public void addSelectableFilter(SelectableFilter filter) {
		selectableFilters.add(filter);
	}

	public boolean isSelectable(Element element) {
		for (SelectableFilter filter : selectableFilters) {
			if (!filter.isSelectable(element)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Without a filter nothing is resizable.
	 */
	public void setResizableFilter(ResizableFilter filter) {
		this.resizableFilter = filter;
		canvas.repaint();
	}

	public boolean isResizable(Element element) {
		// Only ResizableNode elements can qualify, and only with a filter that accepts them.
		return resizableFilter != null && element instanceof ResizableNode && resizableFilter.isResizable(element);
	}

	/**
	 * Elements the filter accepts have their label edited in place on a double click.
	 */
	public void setElementLabelEditableFilter(EditableFilter filter) {
		this.labelEditableFilter = filter;
	}

	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		contentChanged();
	}

	public void removeVisibleFilter(VisibleFilter filter) {
		visibleFilters.remove(filter);
		contentChanged();
	}

	/**
	 * Whether the element is shown: it is visible, every visible filter accepts it and no
	 * collapsed group holds it; a link also needs both its ends shown.
	 */
	public boolean isVisible(Element element) {
		if (element == null || !element.isVisible()) {
			return false;
		}
		for (VisibleFilter filter : visibleFilters) {
			if (!filter.isVisible(element)) {
				return false;
			}
		}
		// Links are decided by their ends and return here; their own parent groups are not
		// checked.
		if (element instanceof Link) {
			Link link = (Link) element;
			Node from = link.getFromAgent();
			Node to = link.getToAgent();
			// Both ends must be in this box.
			if (from == null || to == null || !box.contains(link.getFrom()) || !box.contains(link.getTo())) {
				return false;
			}
			// Two different ends that lead to the same node hide the link; a link whose two ends
			// are the same one stays.
			if (from == to && link.getFrom() != link.getTo()) {
				return false;
			}
			return isVisible(from) && isVisible(to);
		}
		// Any collapsed group above the element hides it, not only the direct parent.
		for (Element p = element.getParent(); p != null; p = p.getParent()) {
			if (p instanceof Group && !((Group) p).isExpand()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asked with the element's UI; a color result paints the body in it, null paints no alarm color.
	 * Without a generator the alarm severity's color is used.
	 */
	public void setElementBodyColorGenerator(Generator generator) {
		this.elementBodyColorGenerator = generator;
		canvas.repaint();
	}

	public Generator getElementBodyColorGenerator() {
		return elementBodyColorGenerator;
	}

	/**
	 * Asked with the element's UI for the text of its alarm balloon; null shows no balloon.
	 */
	public void setAlarmLabelGenerator(Generator generator) {
		this.alarmLabelGenerator = generator;
		canvas.repaint();
	}

	public Generator getAlarmLabelGenerator() {
		return alarmLabelGenerator;
	}

	/**
	 * Whether dragging near the edge of the view scrolls it; true by default.
	 */
	public void setEnableAutoScroll(boolean enable) {
		this.enableAutoScroll = enable;
	}

	public boolean isEnableAutoScroll() {
		return enableAutoScroll;
	}

	/**
	 * Whether the Delete key removes the selected elements from the box; false by default.
	 */
	public void setEnableDeleteWithKeyboard(boolean enable) {
		this.enableDeleteWithKeyboard = enable;
	}

	public boolean isEnableDeleteWithKeyboard() {
		return enableDeleteWithKeyboard;
	}

	/**
	 * Layouts lay out the inside of groups first.
	 */
	public boolean isLayoutGroupRecursively() {
		return true;
	}

	/**
	 * Layouts put each group back in its own expand state.
	 */
	public boolean isExpandGroupAfterLayout() {
		return false;
	}

	/**
	 * Layouts count labels and attachments in the size of a node.
	 */
	public boolean isConsiderAttachmentOnLayout() {
		return true;
	}

	// ------------------------------------------------------------------ UIs and geometry

	/**
	 * The UI of the element, made on first use from the element's UI class ID by reflection with
	 * (TNetwork, element), or a default UI for its type.
	 */
	public ElementUI getElementUI(Element element) {
		ElementUI ui = uis.get(element);
		if (ui == null) {
			ui = createElementUI(element);
			// UIs of elements outside the box are made anew on every call and never cached.
			if (box.contains(element)) {
				uis.put(element, ui);
			}
		}
		return ui;
	}

	private ElementUI createElementUI(Element element) {
		String className = element.getUIClassID();
		if (className != null) {
			try {
				ClassLoader loader = element.getClass().getClassLoader();
				// A null loader falls back to the network's loader.
				Class<?> type = Class.forName(className, true, loader != null ? loader : getClass().getClassLoader());
				// getConstructors has no set order; the first constructor taking (this, element)
				// is used.
				for (Constructor<?> constructor : type.getConstructors()) {
					Class<?>[] parameters = constructor.getParameterTypes();
					if (parameters.length == 2 && parameters[0].isInstance(this) && parameters[1].isInstance(element)) {
						return (ElementUI) constructor.newInstance(this, element);
					}
				}
				throw new IllegalStateException(className + " has no constructor (TNetwork, " + element.getClass().getName()
						+ ")");
			} catch (RuntimeException ex) {
				// Runtime exceptions pass unwrapped, the missing-constructor one included; checked
				// reflection failures are wrapped below.
				throw ex;
			} catch (Exception ex) {
				throw new IllegalStateException("Cannot create the UI " + className + " of " + element, ex);
			}
		}
		// The first matching type decides, so an element that is both a Group and a ResizableNode
		// gets a GroupUI.
		if (element instanceof Link) {
			return new LinkUI(this, element);
		}
		if (element instanceof Group) {
			return new GroupUI(this, element);
		}
		if (element instanceof Text) {
			return new TextUI(this, element);
		}
		if (element instanceof ResizableNode) {
			return new ResizableNodeUI(this, element);
		}
		return new NodeUI(this, element);
	}

	/**
	 * Where the element is seen: its body and its label, in element coordinates.
	 */
	public Rectangle getElementBounds(Element element) {
		return getElementUI(element).getBounds();
	}

	/**
	 * The shown elements in paint order.
	 */
	public List<Element> getVisibleElements() {
		List<Element> list = new ArrayList<Element>();
		for (Element element : box.getAllElementsByLayer()) {
			if (isVisible(element)) {
				list.add(element);
			}
		}
		return list;
	}

	/**
	 * The canvas point without the zoom: element coordinates.
	 */
	public Point2D toModel(Point p) {
		return new Point2D.Double(p.x / zoom, p.y / zoom);
	}

	/**
	 * The topmost shown element at the canvas point, or null.
	 */
	public Element getElementPhysicalAt(Point p) {
		List<Element> elements = getElementsPhysicalAt(p);
		return elements.isEmpty() ? null : elements.get(0);
	}

	/**
	 * All shown elements at the canvas point, topmost first.
	 */
	public List<Element> getElementsPhysicalAt(Point p) {
		Point2D m = toModel(p);
		List<Element> visible = getVisibleElements();
		List<Element> result = new ArrayList<Element>();
		// Reverse paint order puts the topmost element first; hit tests use element coordinates.
		for (int i = visible.size() - 1; i >= 0; i--) {
			Element element = visible.get(i);
			if (getElementUI(element).hit(m)) {
				result.add(element);
			}
		}
		return result;
	}

	// ------------------------------------------------------------------ zoom, size, scrolling

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		// Example: from 1.0 the zoom-in button gives 1.25, then 1.5625; the bounds keep the scale
		// away from 0.
		this.zoom = Math.max(0.05, Math.min(10, zoom));
		adjustCanvasSize();
		canvas.repaint();
	}

	private Rectangle getContentBounds() {
		Rectangle content = null;
		for (Element element : getVisibleElements()) {
			Rectangle r = getElementUI(element).getUIBounds();
			// The result is null when nothing is shown.
			content = content == null ? r : content.union(r);
		}
		return content;
	}

	private void scheduleSizeAdjust() {
		// Many property changes in one event turn cause a single resize on the next turn.
		if (!sizeAdjustPending) {
			sizeAdjustPending = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					adjustCanvasSize();
				}
			});
		}
	}

	/**
	 * Sizes the canvas to hold all shown elements (and the background size) with a margin.
	 */
	public void adjustCanvasSize() {
		// Swing components are touched only on the event thread, so other threads repost the call.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					adjustCanvasSize();
				}
			});
			return;
		}
		sizeAdjustPending = false;
		int width = 0;
		int height = 0;
		Rectangle content = getContentBounds();
		if (content != null) {
			// Measured from the origin, not from the content's left edge: content at x 100 and 200
			// wide gives a width of 350, so a canvas 700 wide at zoom 2.
			width = content.x + content.width + MARGIN;
			height = content.y + content.height + MARGIN;
		}
		Dimension backgroundSize = networkBackground == null ? null : networkBackground.getBackgroundSize();
		if (backgroundSize != null) {
			width = Math.max(width, backgroundSize.width);
			height = Math.max(height, backgroundSize.height);
		}
		Dimension size = new Dimension((int) Math.ceil(width * zoom), (int) Math.ceil(height * zoom));
		// Revalidating only on a real change avoids needless layout passes during drags.
		if (!size.equals(canvas.contentSize)) {
			canvas.contentSize = size;
			canvas.revalidate();
			scrollPane.revalidate();
			canvas.repaint();
		}
	}

	/**
	 * Scrolls the view so that the element is seen.
	 */
	public void ensureVisible(Element element) {
		if (element == null || !box.contains(element)) {
			return;
		}
		// The canvas must already be large enough, or scrolling to a new element's place stops
		// short.
		adjustCanvasSize();
		scrollPane.validate();
		Rectangle r = getElementUI(element).getBounds();
		// Adds 20 pixels of room around the element, then converts to canvas coordinates.
		r.grow(20, 20);
		canvas.scrollRectToVisible(new Rectangle((int) (r.x * zoom), (int) (r.y * zoom), (int) Math.ceil(r.width * zoom),
				(int) Math.ceil(r.height * zoom)));
	}

	/**
	 * Zooms out, when needed, so that every shown element fits in the view, and scrolls to the
	 * top left. Nothing happens before the view has a size.
	 */
	public void layoutToOverview(boolean animate) {
		Rectangle content = getContentBounds();
		Dimension view = scrollPane.getViewport().getExtentSize();
		if (content == null || view.width <= 0 || view.height <= 0) {
			return;
		}
		// Fits the area from the origin plus the margin: content reaching x 1550 in an 800-wide
		// view gives 800 / 1600 = 0.5.
		double fit = Math.min(view.width / (double) (content.x + content.width + MARGIN),
				view.height / (double) (content.y + content.height + MARGIN));
		// Never zooms in above 1.
		setZoom(Math.min(1.0, fit));
		canvas.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
	}

	/**
	 * Scrolls while a drag nears the edge of the view, when enabled.
	 */
	public void autoScroll(MouseEvent e) {
		if (enableAutoScroll) {
			// A 20x20 square around the mouse; the scroll pane moves only as far as needed to show
			// it.
			canvas.scrollRectToVisible(new Rectangle(e.getX() - 10, e.getY() - 10, 20, 20));
		}
	}

	// ------------------------------------------------------------------ layouts

	/**
	 * Lays out the shown elements (followers stay with their hosts, group members are placed by
	 * their group): 1 radial, 2 tree from the top (3 from the bottom, 5 and 6 from the sides),
	 * 4 circle, 7 organic. The result starts 50 pixels from the top left corner and is one undo
	 * event; with animate the elements glide there.
	 */
	public void doLayout(int type, boolean animate) {
		List<Element> elements = new ArrayList<Element>();
		for (Element element : getVisibleElements()) {
			// Followers with a host are left out of the layout.
			if (element instanceof Follower && ((Follower) element).getHost() != null) {
				continue;
			}
			elements.add(element);
		}
		// Collected now; the callback snaps exactly these groups after the layout.
		final List<Group> groups = new ArrayList<Group>();
		for (Element element : elements) {
			if (element instanceof Group) {
				collectGroups((Group) element, groups);
			}
		}
		// The callback runs after the layout places the elements.
		new LayoutExecutor(this, elements.iterator(), type, animate, new Runnable() {
			public void run() {
				snapGroupMembers(groups);
			}
		}, MARGIN, MARGIN, null).layout();
	}

	/**
	 * Inner groups first.
	 */
	private static void collectGroups(Group group, List<Group> groups) {
		for (Element child : group.getChildren()) {
			if (child instanceof Group) {
				collectGroups((Group) child, groups);
			}
		}
		// Added after its inner groups, so inner groups are snapped before the groups holding
		// them.
		groups.add(group);
	}

	/**
	 * A layout places a group by its center and its members around their own origin; this moves
	 * the members of each expanded group so that their outline is centered on the group.
	 */
	private void snapGroupMembers(List<Group> groups) {
		// The snap moves stay out of the undo history; the previous flag comes back even on
		// failure.
		boolean ignoring = box.getUndoRedoManager().isIgnorePropertyChange();
		box.getUndoRedoManager().setIgnorePropertyChange(true);
		try {
			for (Group group : groups) {
				// Collapsed groups hide their members, and empty ones have no outline to move.
				if (!group.isExpand() || group.isEmpty()) {
					continue;
				}
				Rectangle shape = getElementUI(group).getBodyBounds();
				Point center = group.getCenterLocation();
				// The shift from the outline's center to the group's center, applied to every
				// member.
				double dx = center.x - shape.getCenterX();
				double dy = center.y - shape.getCenterY();
				List<Element> members = new ArrayList<Element>();
				calralia.CalraLiaUtil.getAllDescendant(group, members);
				for (Element member : members) {
					// Links follow their ends, and followers whose host is also a member move with
					// the host, so shifting them too would count twice.
					if (!(member instanceof Link) && !(member instanceof Follower && members.contains(((Follower) member).getHost()))) {
						member.setLocation(member.getX() + dx, member.getY() + dy);
					}
				}
			}
		} finally {
			box.getUndoRedoManager().setIgnorePropertyChange(ignoring);
		}
		adjustCanvasSize();
	}

	/**
	 * The spring layouter of this network, made on first use.
	 */
	public SpringLayouter getSpringLayouter() {
		if (springLayouter == null) {
			springLayouter = new SpringLayouter(this);
		}
		return springLayouter;
	}

	// ------------------------------------------------------------------ input

	private void handlePopup(MouseEvent e) {
		Element element = getElementPhysicalAt(e.getPoint());
		// A press on an unselected, selectable element makes it the only selection; a press on a
		// selected one keeps the whole selection for the menu.
		if (element != null && !box.getSelectionModel().contains(element) && isSelectable(element)) {
			box.getSelectionModel().setSelection(element);
		}
		if (popupMenuGenerator != null) {
			JPopupMenu menu = popupMenuGenerator.generate(this, e);
			// An empty menu is not shown.
			if (menu != null && menu.getComponentCount() > 0) {
				menu.show(canvas, e.getX(), e.getY());
			}
		}
	}

	private void handleDoubleClick(MouseEvent e) {
		Element element = getElementPhysicalAt(e.getPoint());
		if (element == null) {
			return;
		}
		// Order: interaction listeners, then double-click action listeners, then label editing or
		// group toggling.
		fireInteraction(InteractionEvent.ELEMENT_DOUBLE_CLICKED, e, element);
		ActionEvent event = new ActionEvent(element, ActionEvent.ACTION_PERFORMED, "doubleClicked");
		for (ActionListener listener : doubleClickListeners) {
			listener.actionPerformed(event);
		}
		// A group toggles only when its label is not editable and nobody listens for double
		// clicks.
		if (labelEditableFilter != null && labelEditableFilter.isEditable(element)) {
			editLabel(element);
		} else if (element instanceof Group && doubleClickListeners.isEmpty()) {
			((Group) element).setExpand(!((Group) element).isExpand());
		}
	}

	/**
	 * Edits the element's name in a text field over its label: Enter or leaving the field keeps
	 * the text, Escape drops it.
	 */
	private void editLabel(final Element element) {
		// Any running edit is dropped, not kept.
		stopLabelEdit(false);
		ElementUI ui = getElementUI(element);
		Rectangle r = ui.getLabelBounds();
		if (r == null) {
			Rectangle b = ui.getBodyBounds();
			// Without a label, the field takes an 80x20 area centered on the body.
			r = new Rectangle((int) b.getCenterX() - 40, (int) b.getCenterY() - 10, 80, 20);
		}
		final JTextField field = new JTextField(element.getName());
		// Font and bounds are scaled because the field is a plain child of the zoomed canvas.
		field.setFont(ui.getStyleFont("label.font").deriveFont((float) (ui.getStyleFont("label.font").getSize2D() * zoom)));
		int width = (int) Math.max(80, r.width * zoom + 20);
		int height = field.getPreferredSize().height;
		// In canvas coordinates, the label's center times the zoom; the null layout keeps these
		// bounds.
		field.setBounds((int) (r.getCenterX() * zoom - width / 2), (int) (r.getCenterY() * zoom - height / 2), width,
				height);
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopLabelEdit(true);
			}
		});
		field.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					stopLabelEdit(false);
				}
			}
		});
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				stopLabelEdit(true);
			}
		});
		// The element rides with the field, so the commit names the element that was edited.
		field.putClientProperty("element", element);
		labelEditor = field;
		canvas.add(field);
		field.selectAll();
		field.requestFocusInWindow();
		canvas.repaint();
	}

	private void stopLabelEdit(boolean commit) {
		JTextField field = labelEditor;
		if (field == null) {
			return;
		}
		// Cleared before removal, so the focus loss that removing or Escape brings finds no editor
		// and commits nothing.
		labelEditor = null;
		canvas.remove(field);
		if (commit) {
			((Element) field.getClientProperty("element")).setName(field.getText());
		}
		canvas.requestFocusInWindow();
		canvas.repaint();
	}

	private void deleteSelection() {
		List<?> selected = box.getSelectionModel().getAllSelectedElement();
		for (Object o : selected) {
			box.removeElement((Element) o);
		}
	}

	// ------------------------------------------------------------------ canvas

	/**
	 * The drawing surface: sized by {@link TNetwork#adjustCanvasSize()}, at least as large as the
	 * view.
	 */
	private class Canvas extends JComponent implements Scrollable {

		private static final long serialVersionUID = 1L;

		Dimension contentSize = new Dimension();

		Canvas() {
			// The null layout leaves the label editor where editLabel put it.
			setLayout(null);
			setOpaque(true);
			// Needed for the Delete key and the handlers' key events.
			setFocusable(true);
			// Registering makes Swing ask getToolTipText(MouseEvent) for each position.
			ToolTipManager.sharedInstance().registerComponent(this);
			MouseAdapter mouse = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					// A new press always ends the capture of the previous one.
					activeHandler = null;
					// Platforms differ in whether press or release is the popup trigger, so both
					// are checked.
					if (e.isPopupTrigger()) {
						handlePopup(e);
						return;
					}
					if (!SwingUtilities.isLeftMouseButton(e)) {
						return;
					}
					// Sent before the handlers see the press, whether or not one takes it.
					if (getElementPhysicalAt(e.getPoint()) == null) {
						fireInteraction(InteractionEvent.BACKGROUND_PRESSED, e, null);
					}
					if (interactionMode != null) {
						for (InputHandler handler : interactionMode.getHandlers()) {
							// The first handler by priority that takes the press gets its drags
							// and its release.
							if (handler.pressed(e)) {
								activeHandler = handler;
								break;
							}
						}
					}
				}

				public void mouseDragged(MouseEvent e) {
					if (activeHandler != null) {
						activeHandler.dragged(e);
					}
				}

				public void mouseReleased(MouseEvent e) {
					InputHandler handler = activeHandler;
					// Cleared before the call, so the capture ends even if released throws.
					activeHandler = null;
					if (handler != null) {
						handler.released(e);
					}
					if (e.isPopupTrigger()) {
						handlePopup(e);
					}
				}

				public void mouseClicked(MouseEvent e) {
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
						handleDoubleClick(e);
					}
				}

				public void mouseMoved(MouseEvent e) {
					if (interactionMode != null) {
						// Moves reach every handler, not just one.
						for (InputHandler handler : interactionMode.getHandlers()) {
							handler.moved(e);
						}
					}
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (enableDeleteWithKeyboard && e.getKeyCode() == KeyEvent.VK_DELETE) {
						deleteSelection();
					}
					// Every handler sees every key, also after a Delete.
					if (interactionMode != null) {
						for (InputHandler handler : interactionMode.getHandlers()) {
							handler.keyPressed(e);
						}
					}
				}
			});
		}

		public Dimension getPreferredSize() {
			// Returns a copy, so callers cannot change contentSize.
			return new Dimension(contentSize);
		}

		public String getToolTipText(MouseEvent e) {
			Element element = getElementPhysicalAt(e.getPoint());
			return element == null ? null : element.getToolTipText();
		}

		protected void paintComponent(Graphics graphics) {
			// A copy, so the scale and colors set here do not reach the caller's graphics.
			Graphics2D g = (Graphics2D) graphics.create();
			try {
				// The background fills the clip before scaling, in canvas pixels.
				if (isOpaque()) {
					g.setColor(getBackground());
					Rectangle clip = g.getClipBounds();
					if (clip == null) {
						clip = new Rectangle(getSize());
					}
					g.fill(clip);
				}
				g.scale(zoom, zoom);
				// The view in element coordinates: an 800-wide canvas at zoom 2 covers 400.
				Rectangle bounds = new Rectangle(0, 0, (int) Math.ceil(getWidth() / zoom), (int) Math.ceil(getHeight() / zoom));
				if (networkBackground != null) {
					Graphics2D bg = (Graphics2D) g.create();
					try {
						networkBackground.paint(bg, zoom, bounds);
					} finally {
						bg.dispose();
					}
				}
				// After scaling, the clip comes back in element coordinates, matching getUIBounds.
				Rectangle clip = g.getClipBounds();
				List<ElementUI> shown = new ArrayList<ElementUI>();
				for (Element element : getVisibleElements()) {
					ElementUI ui = getElementUI(element);
					// Kept even when culled below, so every shown element's attachments are
					// painted.
					shown.add(ui);
					if (clip != null && !clip.intersects(ui.getUIBounds())) {
						continue;
					}
					Graphics2D eg = (Graphics2D) g.create();
					try {
						ui.paint(eg);
					} finally {
						eg.dispose();
					}
				}
				// Attachments come after all bodies, so no element covers another's attachment.
				for (ElementUI ui : shown) {
					ui.paintAttachments(g, true);
				}
				if (interactionMode != null) {
					for (InputHandler handler : interactionMode.getHandlers()) {
						Graphics2D hg = (Graphics2D) g.create();
						try {
							handler.paint(hg);
						} finally {
							hg.dispose();
						}
					}
				}
				// Markers come last, above the handlers' feedback.
				for (CanvasMarker marker : canvasMarkers) {
					Graphics2D mg = (Graphics2D) g.create();
					try {
						marker.mark(mg);
					} finally {
						mg.dispose();
					}
				}
			} finally {
				g.dispose();
			}
		}

		public Dimension getPreferredScrollableViewportSize() {
			return new Dimension(400, 300);
		}

		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			return 16;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			// One unit less than the view, so a page step keeps 16 pixels of the old view.
			return orientation == SwingConstants.VERTICAL ? visible.height - 16 : visible.width - 16;
		}

		/**
		 * The canvas stretches to the view when its content is smaller, so it always fills the
		 * view.
		 */
		public boolean getScrollableTracksViewportWidth() {
			return getParent() != null && getParent().getWidth() > contentSize.width;
		}

		public boolean getScrollableTracksViewportHeight() {
			return getParent() != null && getParent().getHeight() > contentSize.height;
		}
	}

}
