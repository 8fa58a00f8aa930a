/*
 * Static helpers rearrange the selected elements of a TDataBox: the distribute methods space them
 * evenly along one axis, the align methods line up their edges or centers, and the pack methods
 * place them edge to edge. Each method reads the box's selection, or for the pack methods with
 * exactly one selected element that element's children. It finds a reference coordinate in a first
 * pass and then calls setLocation on each element. The distribute and align methods skip Link
 * elements, while the pack methods skip only elements that have no location. No state is kept
 * between calls.
 */
package calralia.base.geometry;

import java.awt.Point;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.Link;
import calralia.TDataBox;

public class ElementAligner {
	public ElementAligner() {

	}

	public static void distributeVertically(TDataBox box) {
		// With two or fewer selected items the first and last would stay where they are, so
		// nothing would move. The count includes links, which are dropped later.
		if (box.getSelectionModel().size() <= 2) {
			return;
		} else {
			// -Double.MAX_VALUE marks that no element has been seen yet. The first non-link
			// element replaces it, and later ones lower it through Math.min.
			double minY = -Double.MAX_VALUE;
			double spacing = 0;//spacing of element
			Iterator it = box.selection();
			// never reports equal, so elements sharing a coordinate are all kept
			TreeSet<Element> ts = new TreeSet<Element>(new Comparator() {
				public int compare(Object o1, Object o2) {
					Element e1 = (Element) o1;
					Element e2 = (Element) o2;
					// The difference is truncated to int, so tops less than one unit apart count
					// as ties. For example, 10.0 and 10.6 give 0, which becomes -1.
					int diff = (int) (e1.getY() - e2.getY());
					if (diff == 0) {
						diff = -1;
					}
					return diff;
				}
			});
			while (it.hasNext()) {
				Element e = (Element) it.next();
				if (e instanceof Link) {
					continue;
				} else {

					ts.add(e);
					if (minY == -Double.MAX_VALUE) {
						minY = e.getLocation().getY();
					} else {
						minY = Math.min(e.getLocation().getY(), minY);
					}
				}
			}
			// Links can shrink the set below two even when more than two items were selected. With
			// one element the divisor would be zero, and with none ts.last() would throw.
			if (ts.size() < 2) {
				return;
			}
			// The last element (largest top) keeps its y and the divisor counts only the non-link
			// elements. With tops at 0, 50 and 100: (100 - 0) / 2 = 50.
			spacing = (ts.last().getLocation().getY() - minY) / (ts.size() - 1);
			// Elements are placed in sorted order from the smallest top, each one spacing below
			// the previous one, and each keeps its x.
			double totalY = minY;
			Iterator ite = ts.iterator();
			while (ite.hasNext()) {
				Element e = (Element) ite.next();
				e.setLocation(e.getX(), totalY);
				totalY += spacing;
			}

		}
	}

	public static void distributeHorizontally(TDataBox box) {
		if (box.getSelectionModel().size() <= 2) {
			return;
		} else {
			double minX = -Double.MAX_VALUE;
			double spacing = 0;
			Iterator it = box.selection();
			TreeSet<Element> ts = new TreeSet<Element>(new Comparator() {
				public int compare(Object o1, Object o2) {
					Element e1 = (Element) o1;
					Element e2 = (Element) o2;
					// The same truncation and tie rule as the vertical comparator, applied to x.
					int diff = (int) (e1.getX() - e2.getX());
					if (diff == 0) {
						diff = -1;
					}
					return diff;
				}
			});
			while (it.hasNext()) {
				Element e = (Element) it.next();
				if (e instanceof Link) {
					continue;
				} else {
					ts.add(e);
					if (minX == -Double.MAX_VALUE) {
						minX = e.getLocation().getX();
					} else {
						minX = Math.min(e.getLocation().getX(), minX);
					}
				}
			}
			if (ts.size() < 2) {
				return;
			}
			// Same as the vertical case: the last (largest left) keeps its x, links excluded.
			// With lefts at 0, 30 and 90: (90 - 0) / 2 = 45.
			spacing = (ts.last().getLocation().getX() - minX) / (ts.size() - 1);
			double totalX = minX;
			Iterator ite = ts.iterator();
			while (ite.hasNext()) {
				Element e = (Element) ite.next();
				e.setLocation(totalX, e.getY());
				totalX += spacing;
			}
		}

	}

	/**
	 * The first pass finds the smallest top among non-link elements, truncated to int. The second
	 * pass moves every non-link element to that top and keeps its x. With no non-link elements the
	 * second pass moves nothing, so the -1 start value is never applied.
	 */
	public static void alignTop(TDataBox box) {
		int minY = -1;
		Iterator it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				if (minY == -1) {
					minY = (int) e.getLocation().getY();
				} else {
					minY = Math.min((int) e.getLocation().getY(), minY);
				}
			}
		}
		it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				e.setLocation(new Point((int) e.getLocation().getX(), minY));
			}
		}
	}

	/**
	 * The right edge is x plus width, each truncated to int separately. Every non-link element
	 * gets the left that puts its right edge on the largest one. For example, rights 30 (x 10,
	 * width 20) and 50 (x 0, width 50) give maxX 50, so the first element moves to x 30.
	 */
	public static void alignRight(TDataBox box) {
		int maxX = -1;
		Iterator it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				if (maxX == -1) {
					maxX = (int) e.getLocation().getX() + (int) e.getWidth();
				} else {
					maxX = Math.max((int) e.getLocation().getX() + (int) e.getWidth(), maxX);
				}
			}
		}
		it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				e.setLocation(new Point(maxX - (int) e.getWidth(), (int) e.getLocation().getY()));
			}
		}
	}

	/**
	 * The target center is the midpoint of the span from the smallest left to the largest right,
	 * using integer division. For example, a span of 10..110 gives 60, and an element of width 30
	 * goes to x 45. With width 31, (int) width / 2 is 15, so that element also goes to 45.
	 */
	public static void alignHorizontalCenter(TDataBox box) {
		int maxX = -1;
		int minX = -1;
		int totalX;
		Iterator it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				if (minX == -1) {
					minX = (int) e.getLocation().getX();
				} else {
					minX = Math.min((int) e.getLocation().getX(), minX);
				}
				if (maxX == -1) {
					maxX = (int) e.getLocation().getX() + (int) e.getWidth();
				} else {
					maxX = Math.max((int) e.getLocation().getX() + (int) e.getWidth(), maxX);
				}
			}
		}
		totalX = (maxX + minX) / 2;
		it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				e.setLocation(new Point(totalX - (int) e.getWidth() / 2, (int) e.getLocation().getY()));
			}
		}
	}

	/**
	 * Moves every non-link element to the smallest truncated left and keeps its y.
	 */
	public static void alignLeft(TDataBox box) {
		int minX = -1;
		Iterator it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				if (minX == -1) {
					minX = (int) e.getLocation().getX();
				} else {
					minX = Math.min((int) e.getLocation().getX(), minX);
				}
			}
		}
		it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				e.setLocation(new Point(minX, (int) e.getLocation().getY()));
			}
		}
	}

	/**
	 * Mirrors alignRight on the y axis. The bottom is y plus height, and each element's top
	 * becomes maxY minus its own truncated height.
	 */
	public static void alignBottom(TDataBox box) {
		int maxY = -1;
		Iterator it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				if (maxY == -1) {
					maxY = (int) e.getLocation().getY() + (int) e.getHeight();
				} else {
					maxY = Math.max((int) e.getLocation().getY() + (int) e.getHeight(), maxY);
				}
			}
		}
		it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				e.setLocation(new Point((int) e.getLocation().getX(), maxY - (int) e.getHeight()));
			}
		}
	}

	/**
	 * Mirrors alignHorizontalCenter vertically. The center is (maxY + minY) / 2 in integer
	 * arithmetic, and each top becomes that center minus half the truncated height.
	 */
	public static void alignVerticalCenter(TDataBox box) {
		int maxY = -1;
		int minY = -1;
		int totalY;
		Iterator it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				if (minY == -1) {
					minY = (int) e.getLocation().getY();
				} else {
					minY = Math.min((int) e.getLocation().getY(), minY);
				}
				if (maxY == -1) {
					maxY = (int) e.getLocation().getY() + (int) e.getHeight();
				} else {
					maxY = Math.max((int) e.getLocation().getY() + (int) e.getHeight(), maxY);
				}
			}
		}
		totalY = (maxY + minY) / 2;
		it = box.selection();
		while (it.hasNext()) {
			Element e = (Element) it.next();
			if (e instanceof Link) {
				continue;
			} else {
				e.setLocation(new Point((int) e.getLocation().getX(), totalY - (int) e.getHeight() / 2));
			}
		}
	}

	/**
	 * The element with the smallest left stays put. Each following element, in left order, is
	 * placed flush against the right edge of the one before it and keeps its y. For example, with
	 * lefts 0 (width 40), 50 (width 10) and 100 (width 20), i starts at 40, the second moves to
	 * 40, i becomes 50, and the third moves to 50.
	 */
	public static void packLeftToRight(TDataBox box) {
		if (box.getSelectionModel().isEmpty()) {
			return;
		}
		TreeSet<Element> sorted = new TreeSet<Element>(new Comparator() {
			public int compare(Object o1, Object o2) {
				Element e1 = (Element) o1;
				Element e2 = (Element) o2;
				int left1 = e1.getLocation().x;
				int left2 = e2.getLocation().x;
				// Equal lefts return 1, so both elements are kept, and a later-added element sorts
				// after an earlier one with the same left.
				if (left1 == left2) {
					return 1;
				} else {
					return left1 - left2;
				}
			}
		});

		Iterator iterator = null;
		DataBoxSelectionModel selectionModel = box.getSelectionModel();
		// a single selected element has its children packed instead
		if (selectionModel.size() == 1)
			iterator = selectionModel.lastElement().children();
		else
			iterator = box.selection();

		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			// The comparator reads the location, so elements without one are left out before
			// insertion.
			if (element.getLocation() == null) {
				continue;
			}
			sorted.add(element);
		}
		// Every candidate may lack a location, or the single selected element may have no
		// children.
		if (sorted.isEmpty()) {
			return;
		}

		// Integer.MIN_VALUE marks that the first, anchoring element has not been reached yet.
		int i = Integer.MIN_VALUE;

		for (Element element : sorted) {
			if (i == Integer.MIN_VALUE) {
				i = element.getLocation().x + (int) element.getWidth();
				continue;
			}
			element.setLocation(i, element.getLocation().y);
			i += (int) element.getWidth();
		}
	}

	/**
	 * Sorted by right edge, largest first. The first element stays and its left becomes the
	 * cursor. Each following element is placed so its right edge touches the previous element's
	 * left. For example, with the first at x 150 (width 50) and a next element of width 20, i
	 * becomes 130 and that element moves to x 130.
	 */
	public static void packRightToLeft(TDataBox box) {
		if (box.getSelectionModel().isEmpty()) {
			return;
		}
		TreeSet<Element> sorted = new TreeSet<Element>(new Comparator() {
			public int compare(Object o1, Object o2) {
				Element e1 = (Element) o1;
				Element e2 = (Element) o2;
				int right1 = e1.getLocation().x + (int) e1.getWidth();
				int right2 = e2.getLocation().x + (int) e2.getWidth();
				if (right1 == right2) {
					return 1;
				} else {
					// right2 - right1 reverses the order, so the largest right edge comes first.
					return right2 - right1;
				}
			}
		});

		Iterator iterator = null;
		DataBoxSelectionModel selectionModel = box.getSelectionModel();
		if (selectionModel.size() == 1)
			iterator = selectionModel.lastElement().children();
		else
			iterator = box.selection();

		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			if (element.getLocation() == null) {
				continue;
			}
			sorted.add(element);
		}
		if (sorted.isEmpty()) {
			return;
		}

		int i = Integer.MIN_VALUE;

		for (Element element : sorted) {
			if (i == Integer.MIN_VALUE) {
				i = element.getLocation().x;
				continue;
			}
			i -= (int) element.getWidth();
			element.setLocation(i, element.getLocation().y);
		}
	}

	/**
	 * Sorted by bottom, largest first. The first element stays and its top is the cursor. Each
	 * following element gets its top at the cursor minus its height, so it sits directly above the
	 * previous one. For example, with a first top of 200 and a next height of 30, that element
	 * goes to y 170 and the cursor becomes 170.
	 */
	public static void packBottomToTop(TDataBox box) {
		if (box.getSelectionModel().isEmpty()) {
			return;
		}
		TreeSet<Element> sorted = new TreeSet<Element>(new Comparator() {
			public int compare(Object o1, Object o2) {
				Element e1 = (Element) o1;
				Element e2 = (Element) o2;
				int bottom1 = e1.getLocation().y + (int) e1.getHeight();
				int bottom2 = e2.getLocation().y + (int) e2.getHeight();
				if (bottom1 == bottom2) {
					return 1;
				} else {
					return bottom2 - bottom1;
				}
			}
		});

		Iterator iterator = null;
		DataBoxSelectionModel selectionModel = box.getSelectionModel();
		if (selectionModel.size() == 1)
			iterator = selectionModel.lastElement().children();
		else
			iterator = box.selection();

		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			if (element.getLocation() == null) {
				continue;
			}
			sorted.add(element);
		}
		if (sorted.isEmpty()) {
			return;
		}

		int i = Integer.MIN_VALUE;

		for (Element element : sorted) {
			if (i == Integer.MIN_VALUE) {
				i = element.getLocation().y;
				continue;
			}

			element.setLocation(element.getLocation().x, i - (int) element.getHeight());
			i -= (int) element.getHeight();
		}
	}

	/**
	 * Sorted by top, smallest first. The first element stays and its bottom is the cursor. Each
	 * following element gets its top at the cursor, and then the cursor advances by its height.
	 */
	public static void packTopToBottom(TDataBox box) {
		if (box.getSelectionModel().isEmpty()) {
			return;
		}
		TreeSet<Element> sorted = new TreeSet<Element>(new Comparator() {
			public int compare(Object o1, Object o2) {
				Element e1 = (Element) o1;
				Element e2 = (Element) o2;
				int top1 = e1.getLocation().y;
				int top2 = e2.getLocation().y;
				if (top1 == top2) {
					return 1;
				} else {
					return top1 - top2;
				}
			}
		});

		Iterator iterator = null;
		DataBoxSelectionModel selectionModel = box.getSelectionModel();
		if (selectionModel.size() == 1)
			iterator = selectionModel.lastElement().children();
		else
			iterator = box.selection();

		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			if (element.getLocation() == null) {
				continue;
			}
			sorted.add(element);
		}
		if (sorted.isEmpty()) {
			return;
		}

		int i = Integer.MIN_VALUE;

		for (Element element : sorted) {
			if (i == Integer.MIN_VALUE) {
				i = element.getLocation().y + (int) element.getHeight();
				continue;
			}
			element.setLocation(element.getLocation().x, i);
			i += (int) element.getHeight();
		}
	}
}
