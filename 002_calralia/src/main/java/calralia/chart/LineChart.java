/*
 * Draws one or more series of values as connected lines, vertical bars, or lines with a
 * translucent area filled below, inside the scaled axes of AbstractScaleChart. paintContent
 * derives the horizontal slot width and the base line from the first published element's
 * proportion list and the start, end and span settings. It then calls paintElementLines for
 * unselected elements first and selected ones last, so selected series are painted on top.
 * paintElementLines draws the segments and records hit-test shapes with tooltips in shapeStructs,
 * then paints inflexion markers and value texts over them. Display setters only repaint, while
 * index and span setters republish data; exportSVG copies the settings into an SVGLineChart and
 * writes it to a file.
 */
package calralia.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import calralia.Element;
import calralia.TDataBox;
import calralia.TUIManager;
import calralia.base.util.io.FileHelper;
import calralia.web.svg.chart.AbstractSVGChart;
import calralia.web.svg.chart.SVGLineChart;
import calralia.web.svg.network.SVGContext;

public class LineChart extends AbstractScaleChart {

    /**
     * Each instance reads its initial settings from TUIManager when it is created; the setters
     * below change them for this chart only.
     */
    private boolean inflexionVisible = TUIManager.getBoolean("tchart.inflexion.visible");
    private int inflexionStyle = TUIManager.getInt("tchart.inflexion.style");
    private String xScaleLineStroke = TUIManager.getString("tchart.xscale.line.stroke");
    private Color xScaleLineColor = TUIManager.getColor("tchart.xscale.line.color");
    private boolean xScaleLineVisible = TUIManager.getBoolean("tchart.xscale.line.visible");
    /**
     * paintElementLines treats 3 as vertical bars from each point down to the base line, 2 as
     * lines with a translucent area under each segment, and any other value as plain connected
     * lines.
     */
    private int lineType = TUIManager.getInt("tchart.line.type");
    /**
     * When true, a null value clears the previous point so the line breaks at the gap; when false,
     * the points on either side of the gap are joined.
     */
    private boolean interruptedWhenNullValue = TUIManager.getBoolean("tchart.interrupted.when.null.value");

    public LineChart() {
        this(new TDataBox());
    }

    public LineChart(TDataBox dataBox) {
        super(dataBox, null, null);
        init();
    }

    public LineChart(TDataBox dataBox, String title, Color backgroundColor) {
        super(dataBox, title, backgroundColor, null);
        init();
    }

    public LineChart(TDataBox dataBox, String title, Color backgroundColor, Color foregroundColor) {
        super(dataBox, title, backgroundColor, foregroundColor);
        init();
    }

    public LineChart(List elementList) {
        super(elementList);
        init();
    }

    public LineChart(List elementList, String title) {
        super(elementList, title);
        init();
    }

    public LineChart(List elementList, String title, Color backgroundColor) {
        super(elementList, title, backgroundColor);
        init();
    }

    public LineChart(List elementList, String title, Color backgroundColor, Color foregroundColor) {
        super(elementList, title, backgroundColor, foregroundColor);
        init();
    }

    /**
     * Each constructor calls this after the superclass constructor, so line charts start with no
     * shadow offset and no value texts.
     */
    @Override
    protected void init() {
        shadowOffset = 0;
        valueTextVisible = false;
    }

    /**
     * Returns the tallest x scale label height, measured with the label orientation and font, plus
     * textGap; it returns 0 when labels are hidden, the list is null or every label measures zero.
     * Example: heights 12 and 15 with textGap 4 give 19.
     */
    @Override
    protected int getXAxisExtraGap(Graphics2D g) {
        int extraHeight = 0;
        if (this.xScaleTextVisible && xScaleTextList != null) {
            int xScaleCount = xScaleTextList.size();
            for (int i = 0; i < xScaleCount; i++) {
                String data = getXScaleText(i);
                int theHeight = getOrientedTextBounds(this.xScaleTextOrientation, data, this.xScaleTextFont).height;
                if (theHeight > extraHeight) {
                    extraHeight = theHeight;
                }
            }
        }
        if (extraHeight > 0) {
            extraHeight = extraHeight + this.textGap;
        }
        return extraHeight;
    }

    protected void paintContent(Graphics2D g, int wi, int hi, int yAxisTextGap, int xAxisTextGap, int xAxisWidth, int yAxisHeight, int datumLineY, double yScalePixelGap, double yScaleValueGap) {
        // Reset first so getStartX and getEndX report 0 whenever an early return below leaves
        // nothing drawn.
        this.startX = 0.0D;
        this.endX = 0.0D;

        if ((this.publishedElements.size() > 0) && (this.proportions != null)) {
            Element firstElement = (Element) this.publishedElements.get(0);

            // The first element's proportion list fixes the number of positions for every series;
            // without it nothing is drawn.
            List firstPropList = (List) this.proportions.get(firstElement);
            if (firstPropList == null) {
                return;
            }
            // Count of positions in range: the list size capped by endIndex, minus startIndex.
            int endIndex = firstPropList.size();
            if (this.endIndex < endIndex) {
                endIndex = this.endIndex;
            }
            if (this.startIndex != 0) {
                endIndex -= this.startIndex;
            }

            // number of values actually drawn after applying the span
            endIndex = (endIndex - 1) / this.valueSpanCount + 1;

            // Example: size 10, endIndex 10, startIndex 2 and span 3 give (8 - 1) / 3 + 1 = 3
            // drawn points, at indices 2, 5 and 8.
            if (endIndex <= 0) {
                return;
            }
            // Converts min from value units to pixels (min / valueGap * pixelGap) and offsets
            // datumLineY by it; points are then measured upward from this line. Example:
            // datumLineY 300, min 20, value gap 10, pixel gap 25 give 350.
            double baseLine = datumLineY + this.min / yScaleValueGap * yScalePixelGap;

            // Each drawn point gets an equal slice of the axis width and sits at its centre, hence
            // the half slice added to startX. Example: width 600 with 3 points gives 200-pixel
            // slices and a first point 100 pixels in. The 0.1 fallback only applies when the width
            // is 0, keeping positions advancing.
            double spanPixel = (double) xAxisWidth / endIndex;
            if (spanPixel == 0.0D) {
                spanPixel = 0.1D;

            }

            this.startX = this.xGap + this.shadowOffset + yAxisTextGap + spanPixel / 2.0D;

            // Recomputed as an absolute upper index rather than a count, because paintElementLines
            // loops from startIndex up to it.
            endIndex = firstPropList.size();
            if (this.endIndex < endIndex) {
                endIndex = this.endIndex;
            }

            // Two passes so selected elements, with their selection outline, are painted after and
            // over the others.
            for (int j = 0; j < this.publishedElements.size(); j++) {
                Element element = (Element) this.publishedElements.get(j);
                if (!element.isSelected()) {
                    paintElementLines(g, wi, hi, yAxisTextGap, xAxisTextGap, xAxisWidth, yAxisHeight, datumLineY, yScalePixelGap, yScaleValueGap, element, j, endIndex, baseLine, spanPixel);
                }
            }

            for (int j = 0; j < this.publishedElements.size(); j++) {
                Element element = (Element) this.publishedElements.get(j);
                if (element.isSelected()) {
                    paintElementLines(g, wi, hi, yAxisTextGap, xAxisTextGap, xAxisWidth, yAxisHeight, datumLineY, yScalePixelGap, yScaleValueGap, element, j, endIndex, baseLine, spanPixel);
                }
            }
        }
    }

    /**
     * Walks the element's positions from startIndex in steps of valueSpanCount, advancing nextX by
     * one slot per position even for null values so gaps keep their place. Segments, bars and
     * areas are drawn during the walk; markers and value texts are drawn in a second loop over the
     * collected points.
     */
    private void paintElementLines(Graphics2D g, int wi, int hi, int yAxisTextGap, int xAxisTextGap, int xAxisWidth, int yAxisHeight, int datumLineY, double yScalePixelGap, double yScaleValueGap, Element element, int elementIndex, int endIndex, double baseLine, double spanPixel) {
        double nextX = this.startX;
        // These three lists run in parallel, one entry per non-null point; the text list is filled
        // and read only when valueTextVisible is set.
        List pointList = new ArrayList();
        List pointValueObjectList = new ArrayList();
        List theValueTextList = new ArrayList();

        List propList = (List) this.proportions.get(element);

        Point prePoint = null;

        Stroke stroke = getStroke(element);
        for (int i = this.startIndex; i < endIndex; i += this.valueSpanCount) {
            boolean showScaleText = true;
            // Labels and grid lines appear only every xScaleTextSpanCount-th index counted from
            // startIndex, in raw index units. Example: startIndex 0, valueSpanCount 2 and text
            // span 4 visit 0, 2, 4, 6, 8 and label 0, 4 and 8. A span of 0 or less labels every
            // position.
            if (this.xScaleTextSpanCount > 0) {
                if ((i - this.startIndex) % this.xScaleTextSpanCount != 0) {
                    showScaleText = false;
                }

            }

            if (showScaleText) {
                // Restricted to the first element so grid lines and labels are drawn once, not
                // once per series.
                if ((elementIndex == 0) && (this.xScaleLineVisible)) {
                    g.setStroke(TUIManager.getStrokeByType(this.xScaleLineStroke));
                    g.setColor(this.xScaleLineColor);
                    g.drawLine((int) nextX, this.yGap, (int) nextX, hi - this.yGap - xAxisTextGap - shadowOffset);
                }

                if ((elementIndex == 0) && (this.xScaleTextVisible)) {
                    paintXScaleText(g, this.xScaleTextOrientation, getXScaleText(i), this.xScaleTextColor, this.xScaleTextFont, (int) nextX, hi - this.yGap - xAxisTextGap + 2, 3);
                }

            }

            Double percent = (Double) propList.get(i);

            // A null proportion marks a missing value: nothing is drawn and no point is collected.
            if (percent == null) {
                if (interruptedWhenNullValue) {
                    prePoint = null;
                }
            } else {
                // Example: baseLine 350, proportion 0.5 and a valid height of 200 from
                // toValidHeight give y = 250.
                double nextY = baseLine - percent.doubleValue() * toValidHeight(yAxisHeight);

                Point nextPoint = new Point((int) nextX, (int) nextY);

                Shape shape = null;
                if (this.lineType == 3) {
                    // vertical bar from the point down to the base line
                    Line2D line = new Line2D.Double(nextPoint.x, nextPoint.y, nextPoint.x, baseLine);
                    shape = stroke.createStrokedShape(line);

                    // For a selected element the stroked outline is drawn with the selected stroke
                    // and colour first, then filled with the element colour, leaving the selection
                    // visible as a border.
                    if (element.isSelected()) {
                        g.setStroke(getSelectedStroke(element));
                        g.setColor(getSelectedColor(element));
                        g.draw(shape);
                    }

                    Color color = getColor(element);
                    g.setColor(color);
                    g.fill(shape);
                } else {
                    // The first point, or the first after a break, has no previous point, so no
                    // segment is drawn and shape stays null, which also skips the segment tooltip
                    // below.
                    if (prePoint != null) {
                        Line2D line = new Line2D.Double(prePoint, nextPoint);
                        shape = stroke.createStrokedShape(line);

                        if (element.isSelected()) {
                            g.setStroke(getSelectedStroke(element));
                            g.setColor(getSelectedColor(element));
                            g.draw(shape);
                        }

                        Color color = getColor(element);
                        g.setColor(color);
                        g.fill(shape);

                        // The area is the quadrilateral from the base line up to both segment
                        // ends, filled after the segment with the colour from getAreaColor; a null
                        // colour skips it.
                        if (this.lineType == 2) {
                            Color areaColor = getAreaColor(element);
                            if (areaColor != null) {
                                GeneralPath areaPath = new GeneralPath();
                                areaPath.moveTo(prePoint.x, (int) baseLine);

                                areaPath.lineTo(prePoint.x, prePoint.y);

                                areaPath.lineTo(nextPoint.x, nextPoint.y);

                                areaPath.lineTo(nextPoint.x, (int) baseLine);

                                areaPath.closePath();

                                g.setColor(areaColor);
                                g.fill(areaPath);
                            }

                        }

                    }

                }

                pointList.add(nextPoint);

                // The position comes from the proportion, while tooltips and value texts use the
                // raw value at the same index.
                Double value = (Double) getValues(element).get(i);
                pointValueObjectList.add(new Double(value.doubleValue()));

                if (this.valueTextVisible) {
                    theValueTextList.add(getFormatedText(element, value.doubleValue(), i));
                }

                if (shape != null) {
                    String toolTipText = getLineToolTip(element, i);
                    ShapeStruct ls = new ShapeStruct(shape, element, toolTipText, shape, -1);
                    // Inserted at the front, so shapeStructs ends up in reverse order of painting.
                    this.shapeStructs.add(0, ls);
                }

                prePoint = nextPoint;
            }

            nextX += spanPixel;
        }

        // Centre of the last visited slot; if the loop never runs this is startX minus one slot.
        this.endX = nextX - spanPixel;

        for (int i = 0; i < pointList.size(); i++) {
            Point nextPoint = (Point) pointList.get(i);

            // Marker tooltips receive i, the position among collected points, which skips null
            // values, unlike getLineToolTip which receives the data index.
            double value = Double.parseDouble(pointValueObjectList.get(i).toString());

            Rectangle bounds = getInflexionBounds(element, nextPoint);

            String toolTipText = getToolTipText(element, value, i);
            ShapeStruct ls = new ShapeStruct(bounds, element, toolTipText, bounds, i);
            this.shapeStructs.add(0, ls);

            if (this.inflexionVisible) {
                paintInflexion(g, element, nextPoint);
            }

            if (this.valueTextVisible) {
                String theText = (String) theValueTextList.get(i);
                // Value text starts textGap + 1 pixels to the right of the point.
                paintValueText(g, theText, this.valueTextColor, this.valueTextFont, nextPoint.x + this.textGap + 1, nextPoint.y, getValueTextPosition(element, i));
            }
        }
    }

    /**
     * Segment and bar tooltips are null here; a subclass can override this to supply them.
     */
    protected String getLineToolTip(Element element, int index) {
        return null;
    }

    /**
     * An Integer client property "chart.value.text.position" on the element wins; otherwise 1 when
     * value text is centred, else the chart default.
     */
    protected int getValueTextPosition(Element element, int index) {
        Object obj = element.getClientProperty("chart.value.text.position");
        if ((obj instanceof Integer)) {
            return ((Integer) obj).intValue();
        }

        if (isValueTextCenter()) {
            return 1;
        }

        return this.valueTextPosition;
    }

    /**
     * The element colour at alpha 128, roughly half opaque, so grid lines and other series show
     * through the filled area.
     */
    public Color getAreaColor(Element element) {
        Color color = getColor(element);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), 128);
    }

    /**
     * Style 1 is a circle, 2 a diamond, 3 a square and 4 an upward triangle; any other style draws
     * nothing. Styles 2 and 4 shift the box up and left by one pixel, which only affects this
     * freshly built Rectangle, not the hit-test bounds.
     */
    protected void paintInflexion(Graphics2D g, Element element, Point point) {
        int style = getInflexionStyle(element);
        Rectangle bounds = getInflexionBounds(element, point);

        Shape shape = null;
        if (style == 1) {
            int tempX = bounds.x;
            int tempY = bounds.y;
            int tempWidth = bounds.width;
            int tempHeight = bounds.height;

            shape = new Ellipse2D.Float(tempX, tempY, tempWidth, tempHeight);
        } else if (style == 2) {
            bounds.x -= 1;
            bounds.y -= 1;

            GeneralPath diamondShape = new GeneralPath();
            diamondShape.moveTo(bounds.x + bounds.width / 2, bounds.y);

            diamondShape.lineTo(bounds.x, bounds.y + bounds.height / 2);
            diamondShape.lineTo(bounds.x + bounds.width / 2, bounds.y + bounds.height);

            diamondShape.lineTo(bounds.x + bounds.width, bounds.y + bounds.height / 2);

            diamondShape.closePath();

            shape = diamondShape;
        } else if (style == 3) {
            shape = bounds;
        } else if (style == 4) {
            bounds.x -= 1;
            bounds.y -= 1;

            GeneralPath diamondShape = new GeneralPath();
            diamondShape.moveTo(bounds.x + bounds.width / 2, bounds.y);

            diamondShape.lineTo(bounds.x, bounds.y + bounds.height);
            diamondShape.lineTo(bounds.x + bounds.width, bounds.y + bounds.height);

            diamondShape.closePath();

            shape = diamondShape;
        }

        if (shape != null) {
            Color color = getColor(element);
            g.setColor(color);
            g.fill(shape);
        }
    }

    /**
     * Half-size is the BasicStroke line width truncated plus 1, or 2 for other strokes, and the
     * square has side 2 * half + 1 centred on the point. Example: width 2 gives half 3 and a 7 by
     * 7 box at (x - 3, y - 3).
     */
    protected Rectangle getInflexionBounds(Element element, Point point) {
        Stroke stroke = getStroke(element);
        int thick = 2;
        if ((stroke instanceof BasicStroke)) {
            BasicStroke bs = (BasicStroke) stroke;
            thick = (int) bs.getLineWidth() + 1;
        }
        Rectangle bounds = new Rectangle(point.x - thick, point.y - thick, thick * 2 + 1, thick * 2 + 1);

        // Diamonds need an even size so width / 2 and height / 2 land on whole pixels; 7 becomes
        // 8.
        if (getInflexionStyle(element) == 2) {
            if (bounds.width % 2 == 1) {
                bounds.width += 1;
            }
            if (bounds.height % 2 == 1) {
                bounds.height += 1;
            }

        }

        return bounds;
    }

    public boolean isInflexionVisible() {
        return this.inflexionVisible;
    }

    /**
     * Display-only settings such as this one just repaint; the index and span settings further
     * down republish the data instead.
     */
    public void setInflexionVisible(boolean inflexionVisible) {
        this.inflexionVisible = inflexionVisible;
        this.chartPane.repaint();
    }

    /**
     * Removes the first valueCount values from every published element, and the same number of x
     * scale labels while handling the first element, then republishes. valueCount must not exceed
     * any element's value count.
     */
    public void removeHead(int valueCount) {
        int size = this.publishedElements.size();
        for (int i = 0; i < size; i++) {
            Element element = (Element) this.publishedElements.get(i);
            List values = getValues(element);

            for (int j = valueCount; j > 0; j--) {
                values.remove(0);
                if ((i == 0) && (this.xScaleTextList != null) && (this.xScaleTextList.size() > 0)) {
                    this.xScaleTextList.remove(0);
                }
            }
        }
        publishData(false);
    }

    /**
     * Uses the first published element as the reference series; returns 0 when none are published.
     */
    public int valueCount() {
        if (this.publishedElements.size() == 0) {
            return 0;
        }

        Element element = (Element) this.publishedElements.get(0);

        List values = getValues(element);

        return values.size();
    }

    /**
     * Empties each published element's value list but keeps the elements, then republishes.
     */
    public void clear() {
        for (int i = 0; i < this.publishedElements.size(); i++) {
            Element element = (Element) this.publishedElements.get(i);
            List values = getValues(element);
            values.clear();
        }
        publishData(false);
    }

    protected void calculate() {
        calculateValuesProportionsOfRange(true, -1);

        calculateYScaleValueGap();
    }

    public boolean isXScaleLineVisible() {
        return this.xScaleLineVisible;
    }

    public void setXScaleLineVisible(boolean xScaleLineVisible) {
        this.xScaleLineVisible = xScaleLineVisible;
        this.chartPane.repaint();
    }

    /**
     * An Integer client property "chart.inflexion.style" on the element overrides the chart-wide
     * style.
     */
    public int getInflexionStyle(Element element) {
        Object obj = element.getClientProperty("chart.inflexion.style");
        if ((obj instanceof Integer)) {
            return ((Integer) obj).intValue();
        }

        return this.inflexionStyle;
    }

    /**
     * Chart-wide style only, ignoring per-element overrides; this is the value the SVG export
     * copies.
     */
    public int getInflexionStyle() {
        return this.inflexionStyle;
    }

    public void setInflexionStyle(int style) {
        this.inflexionStyle = style;
        this.chartPane.repaint();
    }

    public String getXScaleLineStroke() {
        return this.xScaleLineStroke;
    }

    public void setXScaleLineStroke(String xScaleLineStroke) {
        this.xScaleLineStroke = xScaleLineStroke;
        this.chartPane.repaint();
    }

    public Color getXScaleLineColor() {
        return this.xScaleLineColor;
    }

    public void setXScaleLineColor(Color xScaleLineColor) {
        this.xScaleLineColor = xScaleLineColor;
        this.chartPane.repaint();
    }

    public int getLineType() {
        return this.lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
        this.chartPane.repaint();
    }

    public boolean isInterruptedWhenNullValue() {
        return this.interruptedWhenNullValue;
    }

    public void setInterruptedWhenNullValue(boolean interruptedWhenNullValue) {
        this.interruptedWhenNullValue = interruptedWhenNullValue;
        this.chartPane.repaint();
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public void setEndIndex(int endIndex) {
        // Negative or unchanged values are ignored, so no republish happens.
        if ((endIndex >= 0) && (this.endIndex != endIndex)) {
            this.endIndex = endIndex;
            publishData();
        }
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int startIndex) {
        if ((startIndex >= 0) && (this.startIndex != startIndex)) {
            this.startIndex = startIndex;
            publishData();
        }
    }

    public int getValueSpanCount() {
        return this.valueSpanCount;
    }

    public void setValueSpanCount(int valueSpanCount) {
        // Values below 1 are ignored, which keeps the loop step and the divisions in paintContent
        // positive.
        if (valueSpanCount >= 1) {
            this.valueSpanCount = valueSpanCount;
            publishData();
        }
    }

    public int getXScaleTextSpanCount() {
        return this.xScaleTextSpanCount;
    }

    public void setXScaleTextSpanCount(int xScaleTextSpanCount) {
        this.xScaleTextSpanCount = xScaleTextSpanCount;
        this.chartPane.repaint();
    }

    /**
     * Pixel x of the first and last drawn slot centres, set during painting; both stay 0 before
     * painting or when nothing was drawn.
     */
    private double startX = 0.0D;
    private double endX = 0.0D;

    public double getEndX() {
        return this.endX;
    }

    public double getStartX() {
        return this.startX;
    }

    /**
     * The argument must be an SVGLineChart, since it is cast after the shared attributes are
     * copied; only chart-wide settings are copied here, not per-element client properties.
     */
    public void setChartSVGAttribute(AbstractSVGChart svgChart) {
        super.setChartSVGAttribute(svgChart);

        SVGLineChart lineChart = (SVGLineChart) svgChart;

        lineChart.setInflexionVisible(isInflexionVisible());
        lineChart.setXScaleLineVisible(isXScaleLineVisible());

        lineChart.setInflexionStyle(getInflexionStyle());

        lineChart.setXScaleLineStroke(getXScaleLineStroke());
        lineChart.setXScaleLineColor(getXScaleLineColor());

        lineChart.setLineType(getLineType());

        lineChart.setInterruptedWhenNullValue(isInterruptedWhenNullValue());

        lineChart.setEndIndex(getEndIndex());
        lineChart.setStartIndex(getStartIndex());

        lineChart.setValueSpanCount(getValueSpanCount());
        lineChart.setXScaleTextSpanCount(getXScaleTextSpanCount());
    }

    /**
     * A null file name does nothing; ".svg" is appended when the lower-cased name lacks it, so
     * "report" becomes "report.svg" while "A.SVG" is kept. The chart is rendered at the given
     * width and height with a new SVGContext.
     */
    public void exportSVG(String file, int width, int height) {
        if (file == null) {
            return;
        }
        if (!file.toLowerCase().endsWith(".svg")) {
            file = new StringBuffer().append(file).append(".svg").toString();
        }

        SVGLineChart svgLineChart = new SVGLineChart();

        setChartSVGAttribute(svgLineChart);
        SVGContext svgContext = new SVGContext();
        FileHelper.writeFile(file, svgLineChart.toSVG(svgContext, width, height));
    }
}
