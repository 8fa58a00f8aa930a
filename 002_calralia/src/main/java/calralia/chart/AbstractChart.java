package calralia.chart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.SelectableFilter;
import calralia.TDataBox;
import calralia.TUIManager;

/**
 * Base of the charts: a panel with a title label on top, the chart pane in the centre and a
 * legend, over a {@link TDataBox}. Every visible element of the box is published: it is one series,
 * slice or hand, named by its display name and coloured by its "chart.color" client property (a
 * colour of a fixed palette otherwise). The chart republishes when elements are added or removed
 * and when an element property changes, and repaints when the selection changes.
 * <p>
 * Clicking a shape selects its element in the box, unless a {@link SelectableFilter} refuses it.
 * The shapes of the last paint are kept in {@link #shapeStructs} for hit tests and tool tips.
 */
public abstract class AbstractChart extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Color[] PALETTE = { new Color(51, 102, 204), new Color(220, 57, 18),
			new Color(255, 153, 0), new Color(16, 150, 24), new Color(153, 0, 153), new Color(0, 153, 198),
			new Color(221, 68, 119), new Color(102, 170, 0), new Color(184, 46, 46), new Color(49, 99, 149) };

	private static final Stroke DEFAULT_STROKE = new BasicStroke(2f);

	protected TDataBox box;

	/**
	 * The visible elements of the box, in box order, as of the last publish.
	 */
	protected List<Element> publishedElements = new ArrayList<Element>();

	/**
	 * The component the chart is painted on.
	 */
	protected JComponent chartPane;

	/**
	 * The shapes of the last paint; the most recently painted comes first.
	 */
	protected List<ShapeStruct> shapeStructs = new ArrayList<ShapeStruct>();

	protected int xGap = 10;

	protected int yGap = 10;

	/**
	 * Space between a text and what it labels.
	 */
	protected int textGap = 4;

	protected int shadowOffset = 3;

	protected Color shadowColor = new Color(0, 0, 0, 64);

	protected boolean valueTextVisible = true;

	protected boolean valueTextCenter = false;

	/**
	 * Where a value text sits relative to its anchor; see
	 * {@link #paintValueText(Graphics2D, String, Color, Font, int, int, int)}.
	 */
	protected int valueTextPosition = 5;

	protected Font valueTextFont = new Font("Dialog", Font.PLAIN, 11);

	protected Color valueTextColor = Color.darkGray;

	protected Color selectedColor = new Color(255, 204, 0, 200);

	private boolean enableToolTipText = true;

	private final JLabel titleLabel = new JLabel("", SwingConstants.CENTER);

	private final JPanel legendPane = new JPanel();

	private int legendLayout = 2;

	private String legendKey;

	private final List<SelectableFilter> selectableFilters = new ArrayList<SelectableFilter>();

	private final Map<Element, Color> defaultColors = new HashMap<Element, Color>();

	private final DecimalFormat valueFormat = new DecimalFormat("#,##0.##");

	/**
	 * @param box null gives a new box
	 * @param background null gives white
	 * @param foreground the colour of axes and texts; null gives dark gray
	 */
	protected AbstractChart(TDataBox box, String title, Color background, Color foreground) {
		super(new BorderLayout());
		this.box = box != null ? box : new TDataBox();
		setBackground(background != null ? background : Color.white);
		setForeground(foreground != null ? foreground : Color.darkGray);
		chartPane = new ChartPane();
		titleLabel.setFont(getFont());
		legendPane.setOpaque(false);
		add(titleLabel, BorderLayout.NORTH);
		add(chartPane, BorderLayout.CENTER);
		placeLegend();
		setTitle(title);
		installListeners();
		collectElements();
		updateLegend();
	}

	/**
	 * A chart over a new box holding the elements.
	 */
	protected AbstractChart(List<?> elements, String title, Color background, Color foreground) {
		this(createBox(elements), title, background, foreground);
	}

	private static TDataBox createBox(List<?> elements) {
		TDataBox box = new TDataBox();
		if (elements != null) {
			for (Object element : elements) {
				box.addElement((Element) element);
			}
		}
		return box;
	}

	/**
	 * Called by the subclass constructors once their fields are set.
	 */
	protected void init() {
	}

	private void installListeners() {
		box.addDataBoxListener(new DataBoxListener() {
			public void elementAdded(DataBoxEvent e) {
				publishData();
			}

			public void elementRemoved(DataBoxEvent e) {
				defaultColors.remove(e.getElement());
				publishData();
			}

			public void elementsCleared(DataBoxEvent e) {
				defaultColors.clear();
				publishData();
			}
		});
		box.addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				publishData(false);
			}
		});
		box.getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent e) {
				chartPane.repaint();
			}
		});
		chartPane.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				ShapeStruct struct = getShapeStructAt(e.getX(), e.getY());
				if (struct == null) {
					if (!box.getSelectionModel().isEmpty()) {
						box.getSelectionModel().clearSelection();
					}
				} else if (isSelectable(struct.getElement())) {
					box.getSelectionModel().setSelection(struct.getElement());
				}
			}
		});
		ToolTipManager.sharedInstance().registerComponent(chartPane);
	}

	// ------------------------------------------------------------------ data

	public TDataBox getDataBox() {
		return box;
	}

	/**
	 * Same as publishData(true).
	 */
	public void publishData() {
		publishData(true);
	}

	/**
	 * Takes the visible elements of the box again, recalculates and repaints.
	 * 
	 * @param resetView true also drops the view changes made with the mouse (scale charts: y
	 *            translate and zoom)
	 */
	public void publishData(boolean resetView) {
		collectElements();
		if (resetView) {
			resetView();
		}
		calculate();
		updateLegend();
		chartPane.repaint();
	}

	private void collectElements() {
		List<Element> elements = new ArrayList<Element>();
		for (Iterator<?> it = box.iterator(); it.hasNext();) {
			Element element = (Element) it.next();
			if (element.isVisible()) {
				elements.add(element);
			}
		}
		publishedElements = elements;
	}

	/**
	 * Drops the view changes made with the mouse; nothing by default.
	 */
	protected void resetView() {
	}

	/**
	 * Recomputes what painting needs from the published values; called on publish and before each
	 * paint. Nothing by default.
	 */
	protected void calculate() {
	}

	/**
	 * Whether the element is drawn and listed in the legend. An element that does not appear still
	 * counts in totals, so a pie slice that is not drawn leaves its gap.
	 */
	protected boolean isAppearable(Element element) {
		return true;
	}

	// ------------------------------------------------------------------ painting

	/**
	 * Paints the chart on the chart pane; shapeStructs was emptied just before.
	 */
	protected abstract void paintChart(Graphics2D g, int width, int height);

	private class ChartPane extends JComponent {

		private static final long serialVersionUID = 1L;

		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				shapeStructs.clear();
				calculate();
				paintChart(g2, getWidth(), getHeight());
			} finally {
				g2.dispose();
			}
		}

		public String getToolTipText(MouseEvent e) {
			if (!enableToolTipText) {
				return null;
			}
			for (ShapeStruct struct : new ArrayList<ShapeStruct>(shapeStructs)) {
				if (struct.getToolTipText() != null && struct.contains(e.getX(), e.getY())) {
					return struct.getToolTipText();
				}
			}
			return null;
		}
	}

	/**
	 * The topmost shape of the last paint at this point of the chart pane, or null.
	 */
	protected ShapeStruct getShapeStructAt(int x, int y) {
		for (ShapeStruct struct : new ArrayList<ShapeStruct>(shapeStructs)) {
			if (struct.contains(x, y)) {
				return struct;
			}
		}
		return null;
	}

	/**
	 * Paints a horizontal text at an anchor. Positions: 1 centred on the anchor, 2 above it, 3
	 * below it, 4 ending at its left, anything else starting at its right; the last two are
	 * centred vertically. A null text paints nothing.
	 */
	protected void paintValueText(Graphics2D g, String text, Color color, Font font, int x, int y, int position) {
		if (text == null || text.length() == 0) {
			return;
		}
		g.setFont(font);
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(text);
		int ascent = fm.getAscent();
		int height = ascent + fm.getDescent();
		int left;
		int top;
		switch (position) {
		case 1:
			left = x - width / 2;
			top = y - height / 2;
			break;
		case 2:
			left = x - width / 2;
			top = y - height;
			break;
		case 3:
			left = x - width / 2;
			top = y;
			break;
		case 4:
			left = x - width;
			top = y - height / 2;
			break;
		default:
			left = x;
			top = y - height / 2;
		}
		g.drawString(text, left, top + ascent);
	}

	// ------------------------------------------------------------------ element looks

	/**
	 * The "chart.color" client property, or a palette colour kept for the element.
	 */
	public Color getColor(Element element) {
		Object color = element.getClientProperty("chart.color");
		if (color instanceof Color) {
			return (Color) color;
		}
		Color palette = defaultColors.get(element);
		if (palette == null) {
			palette = PALETTE[defaultColors.size() % PALETTE.length];
			for (Color candidate : PALETTE) {
				if (!defaultColors.containsValue(candidate)) {
					palette = candidate;
					break;
				}
			}
			defaultColors.put(element, palette);
		}
		return palette;
	}

	/**
	 * The "chart.stroke" client property (a stroke name of {@link TUIManager#getStrokeByType} or a
	 * Stroke), or a 2-pixel solid stroke.
	 */
	protected Stroke getStroke(Element element) {
		Object stroke = element.getClientProperty("chart.stroke");
		if (stroke instanceof Stroke) {
			return (Stroke) stroke;
		}
		if (stroke instanceof String) {
			return TUIManager.getStrokeByType((String) stroke);
		}
		return DEFAULT_STROKE;
	}

	/**
	 * A stroke 4 pixels wider than the element's, drawn under a selected shape.
	 */
	protected Stroke getSelectedStroke(Element element) {
		Stroke stroke = getStroke(element);
		float width = stroke instanceof BasicStroke ? ((BasicStroke) stroke).getLineWidth() : 2f;
		return new BasicStroke(width + 4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}

	protected Color getSelectedColor(Element element) {
		return selectedColor;
	}

	protected String getFormatedText(Element element, double value) {
		return getFormatedText(element, value, -1);
	}

	/**
	 * The value with grouping and at most two decimals; "-" for NaN and infinities.
	 * 
	 * @param index the index of the value in the series, -1 for a single value
	 */
	protected String getFormatedText(Element element, double value, int index) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "-";
		}
		return valueFormat.format(value);
	}

	/**
	 * The element's tool tip text, or its display name and the formatted value.
	 */
	protected String getToolTipText(Element element, double value, int index) {
		if (element.getToolTipText() != null) {
			return element.getToolTipText();
		}
		String name = element.getDisplayName();
		String text = getFormatedText(element, value, index);
		return name == null ? text : name + ": " + text;
	}

	// ------------------------------------------------------------------ selection, tool tips

	public void addSelectableFilter(SelectableFilter filter) {
		selectableFilters.add(filter);
	}

	public void removeSelectableFilter(SelectableFilter filter) {
		selectableFilters.remove(filter);
	}

	public boolean isSelectable(Element element) {
		for (SelectableFilter filter : selectableFilters) {
			if (!filter.isSelectable(element)) {
				return false;
			}
		}
		return true;
	}

	public boolean isEnableToolTipText() {
		return enableToolTipText;
	}

	public void setEnableToolTipText(boolean enableToolTipText) {
		this.enableToolTipText = enableToolTipText;
		if (enableToolTipText) {
			ToolTipManager.sharedInstance().registerComponent(chartPane);
		} else {
			ToolTipManager.sharedInstance().unregisterComponent(chartPane);
		}
	}

	// ------------------------------------------------------------------ title and legend

	/**
	 * A null or empty title hides the title label.
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
		titleLabel.setVisible(title != null && title.length() > 0);
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	/**
	 * The title label follows the chart font.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if (titleLabel != null) {
			titleLabel.setFont(font);
		}
	}

	/**
	 * One label per appearing element, showing its colour and display name.
	 */
	public JComponent getLegendPane() {
		return legendPane;
	}

	public int getLegendLayout() {
		return legendLayout;
	}

	/**
	 * 1 one column on the right, 2 one centred row below (the default), 3 one column on the left,
	 * 4 two columns on the right, 5 one left-aligned row below, 6 rows of up to four columns below.
	 * Other values act as 2.
	 */
	public void setLegendLayout(int legendLayout) {
		this.legendLayout = legendLayout;
		placeLegend();
		revalidate();
		repaint();
	}

	private void placeLegend() {
		remove(legendPane);
		String position;
		switch (legendLayout) {
		case 1:
			legendPane.setLayout(new BoxLayout(legendPane, BoxLayout.Y_AXIS));
			position = BorderLayout.EAST;
			break;
		case 3:
			legendPane.setLayout(new BoxLayout(legendPane, BoxLayout.Y_AXIS));
			position = BorderLayout.WEST;
			break;
		case 4:
			legendPane.setLayout(new GridLayout(0, 2, 6, 2));
			position = BorderLayout.EAST;
			break;
		case 5:
			legendPane.setLayout(new FlowLayout(FlowLayout.LEADING, 8, 2));
			position = BorderLayout.SOUTH;
			break;
		case 6:
			legendPane.setLayout(new GridLayout(0, 4, 6, 2));
			position = BorderLayout.SOUTH;
			break;
		default:
			legendPane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 2));
			position = BorderLayout.SOUTH;
		}
		add(legendPane, position);
		legendKey = null;
		updateLegend();
	}

	private void updateLegend() {
		StringBuilder key = new StringBuilder();
		List<Element> entries = new ArrayList<Element>();
		for (Element element : publishedElements) {
			if (isAppearable(element)) {
				entries.add(element);
				key.append(element.getDisplayName()).append('\u0000').append(getColor(element).getRGB()).append('\u0000');
			}
		}
		if (key.toString().equals(legendKey)) {
			return;
		}
		legendKey = key.toString();
		legendPane.removeAll();
		for (Element element : entries) {
			JLabel label = new JLabel(element.getDisplayName(), new ColorIcon(getColor(element)), SwingConstants.LEADING);
			label.setForeground(getForeground());
			legendPane.add(label);
		}
		legendPane.revalidate();
		legendPane.repaint();
	}

	private static class ColorIcon implements Icon {

		private final Color color;

		ColorIcon(Color color) {
			this.color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(color);
			g.fillRect(x, y, 10, 10);
			g.setColor(color.darker());
			g.drawRect(x, y, 9, 9);
		}

		public int getIconWidth() {
			return 10;
		}

		public int getIconHeight() {
			return 10;
		}
	}

	// ------------------------------------------------------------------ look

	public boolean isValueTextVisible() {
		return valueTextVisible;
	}

	public void setValueTextVisible(boolean valueTextVisible) {
		this.valueTextVisible = valueTextVisible;
		chartPane.repaint();
	}

	public void setValueTextFont(Font valueTextFont) {
		this.valueTextFont = valueTextFont;
		chartPane.repaint();
	}

	public void setValueTextColor(Color valueTextColor) {
		this.valueTextColor = valueTextColor;
		chartPane.repaint();
	}

	public boolean isValueTextCenter() {
		return valueTextCenter;
	}

	/**
	 * True centres value texts on their anchor (dial: in the middle of the dial).
	 */
	public void setValueTextCenter(boolean valueTextCenter) {
		this.valueTextCenter = valueTextCenter;
		chartPane.repaint();
	}

	public void setShadowOffset(int shadowOffset) {
		this.shadowOffset = Math.max(0, shadowOffset);
		chartPane.repaint();
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
		chartPane.repaint();
	}

	/**
	 * The empty space above and below the chart drawing.
	 */
	public void setYGap(int yGap) {
		this.yGap = Math.max(0, yGap);
		chartPane.repaint();
	}
}
