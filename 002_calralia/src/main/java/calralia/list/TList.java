package calralia.list;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.Generator;
import calralia.TDataBox;
import calralia.TView;
import calralia.VisibleFilter;

/**
 * A list of the elements of a {@link TDataBox}, in box order, that every visible filter accepts.
 * Each item shows the element's icon and label ({@link TListCellRenderer}).
 * <p>
 * The list follows the box (add, remove, clear, reorder; a property change repaints the item),
 * and its selection and the box's selection model stay in step both ways. In selection mode 1 a
 * click adds the item to the selection or takes it out, leaving the others selected.
 */
public class TList extends JList<Element> implements TView {

	private static final long serialVersionUID = 1L;

	private TDataBox box;

	private final ElementListModel listModel = new ElementListModel();

	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();

	private Generator elementLabelGenerator;

	private boolean iconVisible = true;

	/**
	 * 0 or 1; see setTListSelectionMode.
	 */
	private int tListSelectionMode = 0;

	/**
	 * Above zero while the list changes its own selection or the box's.
	 */
	private int adjusting = 0;

	/**
	 * Any addition, removal or clear rebuilds all items and takes the selection from the box
	 * again.
	 */
	private final DataBoxListener boxListener = new DataBoxListener() {
		public void elementAdded(DataBoxEvent e) {
			reloadData();
		}

		public void elementRemoved(DataBoxEvent e) {
			reloadData();
		}

		public void elementsCleared(DataBoxEvent e) {
			reloadData();
		}
	};

	private final PropertyChangeListener elementListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// Only that element's row is redrawn; the filters are not asked again until the next
			// reload.
			listModel.elementChanged((Element) evt.getSource());
		}
	};

	private final PropertyChangeListener boxPropertyListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// Other box properties leave the items alone.
			if ("order".equals(evt.getPropertyName())) {
				reloadData();
			}
		}
	};

	private final DataBoxSelectionListener boxSelectionListener = new DataBoxSelectionListener() {
		public void selectionChanged(DataBoxSelectionEvent e) {
			// Skips the echo of the list's own push and changes made during a reload.
			if (adjusting == 0) {
				syncSelectionFromBox();
			}
		}
	};

	/**
	 * A list over a new, empty box.
	 */
	public TList() {
		this(new TDataBox());
	}

	public TList(TDataBox box) {
		setModel(listModel);
		setCellRenderer(new TListCellRenderer(this));
		ToolTipManager.sharedInstance().registerComponent(this);
		// the box's selection follows the list's before any selection listener hears of the change
		setSelectionModel(new DefaultListSelectionModel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
				// isAdjusting waits for the end of a drag over items; adjusting means the list is
				// copying the box's selection, and pushing it back would loop.
				if (adjusting == 0 && !isAdjusting) {
					pushSelectionToBox();
				}
				super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
			}
		});
		// Called last, so the model, renderer and selection model are in place when the first
		// reload runs.
		setDataBox(box);
	}

	public TDataBox getDataBox() {
		return box;
	}

	public void setDataBox(TDataBox box) {
		// The same box again is neither registered twice nor reloaded.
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
		// With no box, the list is empty.
		reloadData();
	}

	/**
	 * Takes the items from the box again, applying the filters, and selects what the box selects.
	 */
	public void reloadData() {
		// Rows removed by the reload may make the selection model fire; adjusting keeps that from
		// clearing the box's selection.
		adjusting++;
		try {
			listModel.reload();
		} finally {
			adjusting--;
		}
		// Indexes are new after a reload, so the selection is taken from the box again.
		syncSelectionFromBox();
	}

	/**
	 * Whether the element may be an item: every visible filter accepts it.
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
	 * Adds a filter and applies it at once.
	 */
	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		reloadData();
	}

	/**
	 * Null for the default label: the element's display name, else its name or ID.
	 */
	public void setElementLabelGenerator(Generator elementLabelGenerator) {
		this.elementLabelGenerator = elementLabelGenerator;
		repaint();
	}

	/**
	 * The text of the element's item.
	 */
	public String getElementLabel(Element element) {
		if (elementLabelGenerator != null) {
			Object label = elementLabelGenerator.generate(element);
			if (label != null) {
				return label.toString();
			}
		}
		return element.getDisplayName() != null ? element.getDisplayName() : element.toString();
	}

	public boolean isIconVisible() {
		return iconVisible;
	}

	/**
	 * Whether items show the element's icon.
	 */
	public void setIconVisible(boolean iconVisible) {
		this.iconVisible = iconVisible;
		repaint();
	}

	/**
	 * The element of the item, or null.
	 */
	public Element getElementAt(int index) {
		// Out of range, -1 included, gives null rather than an exception.
		return index >= 0 && index < listModel.getSize() ? listModel.getElementAt(index) : null;
	}

	// ------------------------------------------------------------------ selection

	/**
	 * 0: the usual list selection; 1: a click adds the item to the selection or takes it out
	 * (several items can be selected).
	 */
	public void setTListSelectionMode(int mode) {
		this.tListSelectionMode = mode;
		// Going back to 0 leaves the JList selection mode as it is.
		if (mode == 1) {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	public int getTListSelectionMode() {
		return tListSelectionMode;
	}

	protected void processMouseEvent(MouseEvent e) {
		// Only a left press in mode 1 is handled here; everything else goes to JList.
		if (tListSelectionMode == 1 && e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)
				&& isEnabled() && box != null) {
			Element element = getElementAt(e.getPoint());
			if (element != null) {
				requestFocusInWindow();
				DataBoxSelectionModel selection = box.getSelectionModel();
				// Toggles in the box; the list follows through boxSelectionListener.
				if (selection.contains(element)) {
					selection.removeSelection(element);
				} else {
					selection.appendSelection(element);
				}
				// Not passed on, so JList does not replace the selection as well.
				e.consume();
				return;
			}
		}
		super.processMouseEvent(e);
	}

	private Element getElementAt(Point point) {
		int index = locationToIndex(point);
		// locationToIndex gives the nearest item even below the last one; the bounds check makes
		// such clicks hit nothing.
		Rectangle bounds = index < 0 ? null : getCellBounds(index, index);
		return bounds != null && bounds.contains(point) ? getElementAt(index) : null;
	}

	private void pushSelectionToBox() {
		if (box == null) {
			return;
		}
		List<Element> selected = new ArrayList<Element>();
		// The box selection is replaced by the list's, so box-selected elements the list does not
		// show drop out of it.
		for (int index : getSelectedIndices()) {
			Element element = getElementAt(index);
			if (element != null) {
				selected.add(element);
			}
		}
		Element lead = getElementAt(getLeadSelectionIndex());
		// The lead item goes last.
		if (lead != null && selected.remove(lead)) {
			selected.add(lead);
		}
		// The box will report this change; adjusting makes this list ignore it.
		adjusting++;
		try {
			box.getSelectionModel().setSelection(selected);
		} finally {
			adjusting--;
		}
	}

	private void syncSelectionFromBox() {
		if (box == null) {
			return;
		}
		ListSelectionModel selection = getSelectionModel();
		adjusting++;
		try {
			// Listeners hear one change at the end instead of one per interval.
			selection.setValueIsAdjusting(true);
			selection.clearSelection();
			for (Object element : box.getSelectionModel().getAllSelectedElement()) {
				int index = listModel.indexOf((Element) element);
				// Selected elements the list does not show are left out.
				if (index >= 0) {
					selection.addSelectionInterval(index, index);
				}
			}
			selection.setValueIsAdjusting(false);
		} finally {
			adjusting--;
		}
		repaint();
	}

	/**
	 * The items: the box's visible elements in box order.
	 */
	private class ElementListModel extends AbstractListModel<Element> {

		private static final long serialVersionUID = 1L;

		private List<Element> elements = new ArrayList<Element>();

		/**
		 * Makes indexOf a lookup instead of a scan; rebuilt on each reload.
		 */
		private final Map<Element, Integer> indexes = new HashMap<Element, Integer>();

		public int getSize() {
			return elements.size();
		}

		public Element getElementAt(int index) {
			return elements.get(index);
		}

		int indexOf(Element element) {
			Integer index = indexes.get(element);
			return index == null ? -1 : index.intValue();
		}

		void reload() {
			int oldSize = elements.size();
			List<Element> fresh = new ArrayList<Element>();
			if (box != null) {
				for (Object element : box.getAllElements()) {
					if (isVisible((Element) element)) {
						fresh.add((Element) element);
					}
				}
			}
			elements = fresh;
			indexes.clear();
			for (int i = 0; i < fresh.size(); i++) {
				indexes.put(fresh.get(i), Integer.valueOf(i));
			}
			// Example: 5 items before and 3 after gives rows 3 to 4 removed, then rows 0 to 2
			// changed.
			if (fresh.size() < oldSize) {
				fireIntervalRemoved(this, fresh.size(), oldSize - 1);
			} else if (fresh.size() > oldSize) {
				fireIntervalAdded(this, oldSize, fresh.size() - 1);
			}
			// Rows present before and after may now hold other elements.
			if (!fresh.isEmpty() && oldSize > 0) {
				fireContentsChanged(this, 0, Math.min(oldSize, fresh.size()) - 1);
			}
		}

		void elementChanged(Element element) {
			int index = indexOf(element);
			// Elements the list does not show are ignored.
			if (index >= 0) {
				fireContentsChanged(this, index, index);
			}
		}
	}
}
