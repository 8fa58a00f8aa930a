package calralia.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import calralia.CalraLiaUtil;
import calralia.CheckableFilter;
import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.TDataBox;
import calralia.TView;
import calralia.VisibleFilter;

/**
 * A tree over the elements of a {@link TDataBox}, by parent and children. The nodes are
 * {@link ElementNode}s; the root has no element and is hidden by default.
 * <p>
 * The tree follows the box: added, removed, re-parented and reordered elements move in the tree
 * without collapsing the rest. A {@link LazyLoader} fills in children when a node is expanded.
 * The selection and the box's selection model stay in step both ways. Elements the
 * {@link CheckableFilter} accepts show a check box whose state is the element's selection in the
 * box: clicking it selects or deselects that element without touching the others. In selection
 * mode 1 a click anywhere on a node does the same.
 */
public class TTree extends JTree implements TView {

	private static final long serialVersionUID = 1L;

	private TDataBox box;

	private final ElementTreeModel treeModel;

	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();

	private CheckableFilter checkableFilter;

	private LazyLoader lazyLoader;

	private boolean iconVisible = true;

	private Icon collapsedIcon;

	private Icon expandedIcon;

	private int tTreeSelectionMode = 0;

	/**
	 * Above zero while the tree changes its own selection or the box's.
	 */
	private int adjusting = 0;

	private final DataBoxListener boxListener = new DataBoxListener() {
		public void elementAdded(DataBoxEvent e) {
			structureChanged();
		}

		public void elementRemoved(DataBoxEvent e) {
			structureChanged();
		}

		public void elementsCleared(DataBoxEvent e) {
			reload();
		}
	};

	private final PropertyChangeListener elementListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// A new parent moves the node and needs a sync; other properties only change how the
			// node looks.
			if ("parent".equals(evt.getPropertyName())) {
				structureChanged();
			} else {
				treeModel.elementChanged((Element) evt.getSource());
				repaint();
			}
		}
	};

	private final PropertyChangeListener boxPropertyListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if ("order".equals(evt.getPropertyName())) {
				structureChanged();
			}
		}
	};

	private final DataBoxSelectionListener boxSelectionListener = new DataBoxSelectionListener() {
		public void selectionChanged(DataBoxSelectionEvent e) {
			// Ignores the echo of the tree's own push to the box. Repaints anyway, since the check
			// boxes draw each element's selection.
			if (adjusting == 0) {
				syncSelectionFromBox(e.getElements());
			}
			repaint();
		}
	};

	/**
	 * A tree over a new, empty box.
	 */
	public TTree() {
		this(new TDataBox());
	}

	public TTree(TDataBox box) {
		// No model yet: the element model needs this tree, so it is made and set afterwards.
		super((javax.swing.tree.TreeModel) null);
		treeModel = new ElementTreeModel(this);
		setModel(treeModel);
		setRootVisible(false);
		setShowsRootHandles(true);
		// Selecting a node from the box does not expand its ancestors.
		setExpandsSelectedPaths(false);
		// The box may select any set of elements.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setCellRenderer(new ElementRenderer());
		// Needed for the tool tips the renderer takes from each element.
		ToolTipManager.sharedInstance().registerComponent(this);
		addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent event) {
				Object node = event.getPath().getLastPathComponent();
				if (node instanceof ElementNode) {
					loadIfNeeded(((ElementNode) node).getElement());
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (adjusting == 0) {
					pushSelectionToBox();
				}
			}
		});
		// Last, once the model and listeners are in place, so it does the first reload and
		// selection sync. A null box returns at once, as the field is null already.
		setDataBox(box);
	}

	// ------------------------------------------------------------------ data box

	public TDataBox getDataBox() {
		return box;
	}

	public void setDataBox(TDataBox box) {
		// The same box again does nothing, not even a reload.
		if (box == this.box) {
			return;
		}
		if (this.box != null) {
			this.box.removeDataBoxListener(boxListener);
			this.box.removeElementPropertyChangeListener(elementListener);
			this.box.removePropertyChangeListener(boxPropertyListener);
			this.box.getSelectionModel().removeDataBoxSelectionListener(boxSelectionListener);
		}
		this.box = box;
		if (box != null) {
			box.addDataBoxListener(boxListener);
			box.addElementPropertyChangeListener(elementListener);
			box.addPropertyChangeListener(boxPropertyListener);
			box.getSelectionModel().addDataBoxSelectionListener(boxSelectionListener);
		}
		reload();
	}

	/**
	 * Builds the whole tree again, applying the visible filters anew; every node is collapsed.
	 */
	public void reload() {
		adjusting++;
		try {
			treeModel.reload();
			// Under adjusting, so emptying the tree's selection leaves the box's alone; the box's
			// selection is applied again below.
			clearSelection();
		} finally {
			adjusting--;
		}
		if (box != null) {
			syncSelectionFromBox(box.getSelectionModel().getAllSelectedElement());
		}
		rowsChanged();
	}

	private void structureChanged() {
		// Removed nodes drop out of the tree selection; under adjusting that is not pushed to the
		// box, which keeps those elements selected.
		adjusting++;
		try {
			treeModel.sync();
		} finally {
			adjusting--;
		}
		rowsChanged();
	}

	public void setRootVisible(boolean rootVisible) {
		super.setRootVisible(rootVisible);
		// The root's row appears or goes, shifting every row. This also runs from the constructor,
		// before a subclass's own fields are set.
		rowsChanged();
	}

	/**
	 * Called after the rows may have changed (nodes added, removed, expanded or collapsed), before
	 * the expansion listeners hear of it.
	 */
	protected void rowsChanged() {
	}

	public void fireTreeExpanded(TreePath path) {
		rowsChanged();
		super.fireTreeExpanded(path);
	}

	public void fireTreeCollapsed(TreePath path) {
		rowsChanged();
		super.fireTreeCollapsed(path);
	}

	/**
	 * Tells the renderer that every node may look different, for example after the icons or
	 * labels changed.
	 */
	public void updateTViewUI() {
		treeModel.allChanged();
		rowsChanged();
		revalidate();
		repaint();
	}

	// ------------------------------------------------------------------ filters, paths

	/**
	 * Whether the element may be a node: every visible filter accepts it. Children of a hidden
	 * element are hidden too.
	 */
	public boolean isVisible(Element element) {
		for (VisibleFilter filter : visibleFilters) {
			if (!filter.isVisible(element)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds a filter and builds the tree again.
	 */
	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		reload();
	}

	/**
	 * The path to the element's node, or null when the tree does not show it.
	 */
	TreePath getTreePath(Element element) {
		if (element == null || box == null || !box.contains(element)) {
			return null;
		}
		LinkedList<Element> chain = new LinkedList<Element>();
		// Collects the ancestors that are in the box, top first; the walk stops at the first that
		// is not.
		for (Element e = element; e != null && box.contains(e); e = e.getParent()) {
			chain.addFirst(e);
		}
		ElementNode node = (ElementNode) treeModel.getRoot();
		// Walks down from the root, computing children as needed. A hidden ancestor, or a top that
		// is not a root element of the box, gives null.
		for (Element e : chain) {
			ElementNode next = null;
			for (ElementNode child : treeModel.children(node)) {
				if (child.getElement() == e) {
					next = child;
					break;
				}
			}
			if (next == null) {
				return null;
			}
			node = next;
		}
		return treeModel.getPath(node);
	}

	// ------------------------------------------------------------------ expanding

	public LazyLoader getLazyLoader() {
		return lazyLoader;
	}

	public void setLazyLoader(LazyLoader lazyLoader) {
		this.lazyLoader = lazyLoader;
		treeModel.allChanged();
	}

	private void loadIfNeeded(Element element) {
		if (element != null && lazyLoader != null && !lazyLoader.isLoaded(element) && !lazyLoader.isLeaf(element)) {
			lazyLoader.load(element);
		}
	}

	/**
	 * Loads the element's children if needed and expands it (and its ancestors).
	 */
	public void expand(Element element) {
		TreePath path = getTreePath(element);
		if (path != null) {
			// Loaded before expanding, so the children are in the box when the path opens; the
			// will-expand listener then finds it loaded.
			loadIfNeeded(element);
			expandPath(path);
		}
	}

	public void collapse(Element element) {
		TreePath path = getTreePath(element);
		if (path != null) {
			collapsePath(path);
		}
	}

	/**
	 * Expands every node, loading lazy ones. Off the event thread the loading is done first on the
	 * calling thread (the loader must then update the box on the event thread) and the expanding
	 * on the event thread.
	 */
	public void expandAll() {
		if (SwingUtilities.isEventDispatchThread()) {
			expandAllNow();
			return;
		}
		if (lazyLoader != null && box != null) {
			// tried loads each element at most once, even if the loader still calls it unloaded.
			// The pass repeats while a load happened, since loaded children may need loading too.
			Set<Element> tried = new HashSet<Element>();
			boolean loaded = true;
			while (loaded) {
				loaded = false;
				for (Object object : box.getAllElements()) {
					Element element = (Element) object;
					if (tried.add(element) && isVisible(element) && !lazyLoader.isLoaded(element)
							&& !lazyLoader.isLeaf(element)) {
						lazyLoader.load(element);
						loaded = true;
					}
				}
			}
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					expandAllNow();
				}
			});
		} catch (Exception ex) {
			// Covers an interrupted wait and an exception thrown while expanding.
			throw new IllegalStateException("Cannot expand the tree", ex);
		}
	}

	private void expandAllNow() {
		LinkedList<ElementNode> pending = new LinkedList<ElementNode>();
		pending.add((ElementNode) treeModel.getRoot());
		while (!pending.isEmpty()) {
			ElementNode node = pending.removeFirst();
			if (node.getElement() != null) {
				// Leaves are not expanded, and their children are not visited.
				if (treeModel.isLeaf(node)) {
					continue;
				}
				loadIfNeeded(node.getElement());
				expandPath(treeModel.getPath(node));
			}
			// Children go to the front, so the walk is depth first, with parents before their
			// children.
			pending.addAll(0, treeModel.children(node));
		}
	}

	/**
	 * Collapses every node, deepest first.
	 */
	public void collapseAll() {
		TreePath rootPath = new TreePath(treeModel.getRoot());
		List<TreePath> expanded = new ArrayList<TreePath>();
		Enumeration<TreePath> paths = getExpandedDescendants(rootPath);
		while (paths != null && paths.hasMoreElements()) {
			TreePath path = paths.nextElement();
			// The root path is left out, so the hidden root stays expanded and the top nodes stay
			// in view.
			if (path.getPathCount() > 1) {
				expanded.add(path);
			}
		}
		Collections.sort(expanded, new Comparator<TreePath>() {
			public int compare(TreePath p1, TreePath p2) {
				// Deeper paths come first, so a path of 4 components precedes one of 2. Each node
				// is then collapsed itself, not just hidden under a collapsed ancestor.
				return p2.getPathCount() - p1.getPathCount();
			}
		});
		for (TreePath path : expanded) {
			collapsePath(path);
		}
	}

	/**
	 * Keeps the selection (the checked elements) below a node that is collapsed.
	 */
	protected boolean removeDescendantSelectedPaths(TreePath path, boolean includePath) {
		return false;
	}

	// ------------------------------------------------------------------ selection, check boxes

	/**
	 * 0: a click selects the node (with Shift and Ctrl as usual); 1: a click adds the node to the
	 * selection or takes it out, leaving the others selected.
	 */
	public void setTTreeSelectionMode(int mode) {
		this.tTreeSelectionMode = mode;
	}

	public int getTTreeSelectionMode() {
		return tTreeSelectionMode;
	}

	public void setCheckableFilter(CheckableFilter checkableFilter) {
		this.checkableFilter = checkableFilter;
		treeModel.allChanged();
		repaint();
	}

	/**
	 * Whether the element shows a check box; false without checkable filter.
	 */
	public boolean isCheckable(Element element) {
		return element != null && checkableFilter != null && checkableFilter.isCheckable(element);
	}

	/**
	 * Selects the element in the box, or deselects it, leaving the other elements as they are.
	 */
	void toggleSelection(Element element) {
		// Needs a box; the mouse handler checks for one.
		DataBoxSelectionModel selection = box.getSelectionModel();
		if (selection.contains(element)) {
			selection.removeSelection(element);
		} else {
			selection.appendSelection(element);
		}
	}

	private void pushSelectionToBox() {
		if (box == null) {
			return;
		}
		List<Element> selected = new ArrayList<Element>();
		TreePath[] paths = getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				Element element = ((ElementNode) path.getLastPathComponent()).getElement();
				if (element != null) {
					selected.add(element);
				}
			}
		}
		TreePath lead = getLeadSelectionPath();
		if (lead != null) {
			Element element = ((ElementNode) lead.getLastPathComponent()).getElement();
			// The lead goes to the end of the list, if it is selected.
			if (selected.remove(element)) {
				selected.add(element);
			}
		}
		adjusting++;
		// Under adjusting, so the box's selection event is not applied back to the tree.
		try {
			box.getSelectionModel().setSelection(selected);
		} finally {
			adjusting--;
		}
	}

	private void syncSelectionFromBox(List<?> elements) {
		adjusting++;
		try {
			DataBoxSelectionModel selection = box.getSelectionModel();
			for (Object object : elements) {
				Element element = (Element) object;
				TreePath path = getTreePath(element);
				if (path == null) {
					continue;
				}
				if (selection.contains(element)) {
					addSelectionPath(path);
				} else {
					removeSelectionPath(path);
				}
			}
		} finally {
			adjusting--;
		}
	}

	/**
	 * A press on a check box, or on a node in selection mode 1, toggles the element's selection.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e) && isEnabled()
				&& box != null) {
			int row = getRowForLocation(e.getX(), e.getY());
			TreePath path = row < 0 ? null : getPathForRow(row);
			Element element = path == null ? null : ((ElementNode) path.getLastPathComponent()).getElement();
			// Consumed before JTree sees it, so its own click handling does not replace the
			// selection; the box's selection event then updates the tree.
			if (element != null && (tTreeSelectionMode == 1 || isOnCheckBox(row, element, e.getX()))) {
				requestFocusInWindow();
				toggleSelection(element);
				e.consume();
				return;
			}
		}
		super.processMouseEvent(e);
	}

	private boolean isOnCheckBox(int row, Element element, int x) {
		if (!isCheckable(element)) {
			return false;
		}
		Rectangle bounds = getRowBounds(row);
		TreeCellRenderer renderer = getCellRenderer();
		int width = renderer instanceof ElementRenderer ? ((ElementRenderer) renderer).getCheckWidth() : 0;
		// The check box sits at the row's left edge, where the renderer lays it out. Example: row
		// x 40 and check width 20 take x 40 to 59.
		return bounds != null && x >= bounds.x && x < bounds.x + width;
	}

	// ------------------------------------------------------------------ look

	public boolean isIconVisible() {
		return iconVisible;
	}

	/**
	 * Whether nodes show the element's icon.
	 */
	public void setIconVisible(boolean iconVisible) {
		this.iconVisible = iconVisible;
		treeModel.allChanged();
		repaint();
	}

	/**
	 * The icon of the element in trees: its "element.tree.icon" client property, or its icon.
	 */
	public Icon getElementIcon(Element element) {
		Object treeIcon = element.getClientProperty("element.tree.icon");
		// The client property counts only when it is a String.
		return CalraLiaUtil.getIcon(treeIcon instanceof String ? (String) treeIcon : element.getIcon());
	}

	/**
	 * The text of the element's node: its display name, else its name or ID.
	 */
	public String getElementLabel(Element element) {
		if (element == null) {
			return "";
		}
		return element.getDisplayName() != null ? element.getDisplayName() : element.toString();
	}

	/**
	 * The handle of a collapsed node: the one set, or the look and feel's.
	 */
	public Icon getCollapsedIcon() {
		return collapsedIcon != null ? collapsedIcon : UIManager.getIcon("Tree.collapsedIcon");
	}

	public void setCollapsedIcon(Icon collapsedIcon) {
		this.collapsedIcon = collapsedIcon;
		installHandleIcons();
	}

	public Icon getExpandedIcon() {
		return expandedIcon != null ? expandedIcon : UIManager.getIcon("Tree.expandedIcon");
	}

	public void setExpandedIcon(Icon expandedIcon) {
		this.expandedIcon = expandedIcon;
		installHandleIcons();
	}

	public void updateUI() {
		super.updateUI();
		// A new UI brings the look and feel's icons, so the ones set here are put on again.
		installHandleIcons();
	}

	private void installHandleIcons() {
		// Only a basic tree UI takes handle icons; an unset icon leaves the UI's own.
		if (getUI() instanceof BasicTreeUI) {
			if (collapsedIcon != null) {
				((BasicTreeUI) getUI()).setCollapsedIcon(collapsedIcon);
			}
			if (expandedIcon != null) {
				((BasicTreeUI) getUI()).setExpandedIcon(expandedIcon);
			}
		}
		repaint();
	}

	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		if (value instanceof ElementNode) {
			return getElementLabel(((ElementNode) value).getElement());
		}
		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}

	/**
	 * Draws a node: a check box for checkable elements, then the icon and the label.
	 */
	private class ElementRenderer extends JPanel implements TreeCellRenderer {

		private static final long serialVersionUID = 1L;

		private final JCheckBox check = new JCheckBox();

		private final DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

		ElementRenderer() {
			super(new BorderLayout());
			setOpaque(false);
			check.setOpaque(false);
			check.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
			add(check, BorderLayout.WEST);
			add(label, BorderLayout.CENTER);
		}

		/**
		 * Lays the check box and label out at once, also when the tree is not displayed.
		 */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
			doLayout();
		}

		int getCheckWidth() {
			return check.getPreferredSize().width;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			Element element = value instanceof ElementNode ? ((ElementNode) value).getElement() : null;
			label.getTreeCellRendererComponent(tree, getElementLabel(element), selected, expanded, leaf, row, hasFocus);
			label.setIcon(element != null && iconVisible ? getElementIcon(element) : null);
			boolean checkable = isCheckable(element);
			check.setVisible(checkable);
			// Checkable implies the element is not null. The state shows the element's selection
			// in the box, not a state of its own.
			check.setSelected(checkable && element.isSelected());
			check.setEnabled(tree.isEnabled());
			setToolTipText(element == null ? null : element.getToolTipText());
			return this;
		}
	}
}
