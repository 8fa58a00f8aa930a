/*
 * Base screen for historical charts: a subclass supplies one or more date-keyed series through
 * getHistoryData, and the screen draws them as a line chart above a bar chart that share one data
 * box. The constructor lays out the inputs and charts in init and loads at once when no part
 * number is required; later reloads come from the Search button or the Enter key. reloadData
 * checks the input, clears the box and hands getHistoryData's result to dataLoaded. dataLoaded
 * aligns every series on the union of their dates and sets the axis labels, lower limit and title.
 * Several protected hooks are called from field initialisers and the constructor, so overrides run
 * before the subclass's own fields are set.
 */
package bb.app.dashboard;

import bb.common.PartBasicInfo;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.Node;
import calralia.SelectableFilter;
import calralia.TDataBox;
import calralia.chart.AbstractScaleChart;
import calralia.chart.BarChart;
import calralia.chart.LineChart;

public abstract class HistoryBaseChartUI extends ClientUI {

    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");

    private TDataBox box = new TDataBox();

    private LineChart lineChart = new LineChart(box);

    private BarChart barChart = new BarChart(box);

    /**
     * Both charts draw the same box, so every node added in dataLoaded appears as a line and as
     * bars; dataLoaded shows the legend on the last chart in this array only.
     */
    protected AbstractScaleChart[] charts = { lineChart, barChart };

    private PartNumberBrowsePane txtPartNumber = new PartNumberBrowsePane();

    private PartTypeWithAllComboBox cbPartType = new PartTypeWithAllComboBox();

    /**
     * Built during field initialisation, so an override of getAvailablePeriodOptions runs before
     * any subclass field exists.
     */
    private PeriodComboBox cbPeriod = createHistoryPeriodComboBox();

    /**
     * Subclasses add their own inputs here; it sits first in the button pane's left area, ahead of
     * the part, date and period inputs.
     */
    private JPanel extraComponentPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

    private HistoryLineChartTypeComboBox cbLineChartType = new HistoryLineChartTypeComboBox();

    protected JLabel lbChartTitle = new JLabel();

    /**
     * Two rows: the line chart on top, the bar chart beneath.
     */
    private JPanel chartPane = new JPanel(new GridLayout(2, 1));

    /**
     * getPreferredFromDate likewise runs during base field initialisation.
     */
    private JDatePicker txtFromDate = new JDatePicker(getPreferredFromDate());

    public HistoryBaseChartUI() {
        init();
        // Screens that need a part number wait for the user to enter one instead of loading
        // straight away.
        if (!isPartInputRequired()) {
            reloadData();
        }
        ClientUtil.setupWindow(this);
    }

    protected JButton getRefreshButton() {
        return buttonPane.getRefreshButton();
    }

    private PeriodComboBox createHistoryPeriodComboBox() {
        PeriodComboBox cbPeriod = new PeriodComboBox();
        // The given options replace whatever PeriodComboBox starts with; a null list leaves it
        // empty.
        cbPeriod.removeAllItems();
        String[] options = getAvailablePeriodOptions();
        if (options != null) {
            for (String option : options) {
                cbPeriod.addItem(option);
            }
        }
        return cbPeriod;
    }

    protected String[] getAvailablePeriodOptions() {
        return new String[] { "Daily", "Monthly", "Yearly" };
    }

    protected TDataBox getDataBox() {
        return box;
    }

    private void init() {
        // getChartName and getYAxisLabel are called here, from the constructor.
        setTitle(getChartName());
        lbChartTitle.setText(getChartName());
        lbChartTitle.setFont(Util.FONT_TITLE);
        for (AbstractScaleChart chart : charts) {
            chart.setYScaleValueGapAutoCalculate(true);
            chart.setEnableYTranslate(false);
            chart.setEnableYZoom(false);
            chart.setXScaleTextOrientation(4);
            chart.setYScaleTextVisible(true);
            chart.setLegendLayout(2);
            chart.getLegendPane().setVisible(false);
            chart.setEnableToolTipText(false);
            chart.setYAxisText("(" + getYAxisLabel() + ")");
            chart.setXScaleTextVisible(true);
            chart.addSelectableFilter(new SelectableFilter() {

                // Returning false for every element makes no chart element selectable.
                public boolean isSelectable(Element element) {
                    return false;
                }

            });
        }
        barChart.setBarType(2);
        barChart.setShadowOffset(0);
        barChart.setValueTextVisible(false);
        if (showLineChartTypeComboBox()) {
            getExtraComponentPane().add(cbLineChartType);
        }
        cbLineChartType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Keeps the line style in step with the combo; the call after the listener applies
                // the initial selection, because the listener only runs on later changes.
                HistoryBaseChartUI.this.lineChart.setLineType(HistoryBaseChartUI.this.cbLineChartType.getSelectedLineChartType());
            }

        });
        lineChart.setLineType(cbLineChartType.getSelectedLineChartType());

        lbChartTitle.setHorizontalAlignment(JLabel.CENTER);
        lbChartTitle.setOpaque(true);
        // Gives the title strip the chart's background so the two look continuous.
        lbChartTitle.setBackground(lineChart.getBackground());

        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        chartPane.add(lineChart);
        chartPane.add(barChart);
        centerPane.add(chartPane, BorderLayout.CENTER);
        centerPane.add(lbChartTitle, BorderLayout.NORTH);
        add(centerPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);

        buttonPane.getRefreshButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                reloadData();
            }

        });

        buttonPane.getLeftButtonPane().add(extraComponentPane);
        extraComponentPane.setOpaque(false);

        if (isShowPartInput()) {
            String partLabelText = Util.getString("HistoryBaseChartUI.PartNumber");
            if (isPartInputRequired()) {
                partLabelText = ClientUtil.getRequisiteLabelString(partLabelText);
            }
            buttonPane.getLeftButtonPane().add(new JLabel(partLabelText));
            buttonPane.getLeftButtonPane().add(txtPartNumber);
            buttonPane.getLeftButtonPane().add(cbPartType);
        }

        if (isFromDateInputRequired()) {
            buttonPane.getLeftButtonPane().add(txtFromDate);
        }

        buttonPane.getLeftButtonPane().add(cbPeriod);
        // Move the refresh button to the end of the input row
        final JButton btnRefresh = buttonPane.getRefreshButton();
        buttonPane.getLeftButtonPane().remove(btnRefresh);
        buttonPane.getLeftButtonPane().add(btnRefresh);
        // Relabelled Search; the listener below makes it the main window's default button each
        // time this screen is shown, so Enter reloads the chart.
        btnRefresh.setText(Util.getString("HistoryBaseChartUI.Search"));
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MainUI.getInstance().getRootPane().setDefaultButton(btnRefresh);
                    }
                });
            }
        });
        if (isShowPartInput()) {
            addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent event) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            txtPartNumber.requestFocus();
                        }
                    });
                }
            });
        }
        txtPartNumber.getTextField().setColumns(10);
        // Matches the part field's height to the button so the input row lines up.
        txtPartNumber.setPreferredSize(new Dimension(txtPartNumber.getPreferredSize().width, btnRefresh.getPreferredSize().height));

        // Set last, after the items have been added; subclasses choose the start-up period by
        // overriding getPreferredPeriodOption.
        cbPeriod.setSelectedItem(getPreferredPeriodOption());
    }

    /**
     * Stops without a further message when checkInput rejects the input, since checkInput shows
     * its own. Any exception raised before the query is handed off is shown to the user.
     */
    protected void reloadData() {
        try {
            if (!checkInput()) {
                return;
            }
            // Old nodes are removed first; otherwise each reload would add its series on top of
            // the previous ones.
            box.clear();
            String title = getChartName();
            // getPartPK also trims and upper-cases the text field as it reads it.
            String pn = getPartPK().getPartNumber();
            if (pn != null && !pn.trim().isEmpty()) {
                // For example, part AB-1 on a chart named Sales gives the window title "AB-1
                // Sales".
                title = pn + " " + title;
            }
            setTitle(title);
            // getHistoryData is called from queryFromServer, and its result is passed to
            // dataLoaded through actionPerformed.
            AbstractDetailThread thread = new AbstractDetailThread(this) {
                public Object queryFromServer() throws ServerActionException {
                    return HistoryBaseChartUI.this.getHistoryData();
                }

                public void actionPerformed(Object vo) throws Exception {
                    dataLoaded((TreeMap[]) vo);
                }
            };
            thread.execute();
        }
        catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Turns the series into chart nodes. It first collects the sorted union of all dates, then
     * gives each series one node whose values line up with that union, with null wherever the
     * series has no entry. Series {Jan:5, Mar:7} and {Feb:2} become 5, null, 7 and null, 2, null.
     * A null series still gets a node, with every value null.
     */
    private void dataLoaded(TreeMap<Date, BigDecimal>[] allData) throws ServerActionException {
        // Labels are kept in a sorted set of strings, so two dates that format to the same text
        // produce a single label.
        TreeSet<String> labels = new TreeSet<String>();
        // Starts at zero, so the lower limit drops below zero only for negative values: values 5,
        // -3 and 8 give -3, while 5 and 8 give 0.
        double minValue = 0;
        TreeSet<Date> dates = new TreeSet<Date>();
        if (allData != null) {
            for (TreeMap<Date, BigDecimal> data : allData) {
                if (data != null) {
                    dates.addAll(data.keySet());
                }
            }
        }
        for (Date date : dates) {
            String label = getDateString(date);
            labels.add(label);
        }

        if (allData != null) {
            int nodeIndex = 0;
            for (TreeMap<Date, BigDecimal> data : allData) {
                Node node = new Node();
                node.putChartStroke("solid.3");
                // Colour and name come from overridable hooks keyed by the series' position in the
                // array.
                node.putChartColor(createNodeColor(nodeIndex));
                node.setName(createNodeName(nodeIndex));
                box.addElement(node);
                for (Date date : dates) {
                    if (data != null && data.get(date) != null) {
                        double value = data.get(date).doubleValue();
                        node.getChartValues().add(value);
                        minValue = minValue > value ? value : minValue;
                    }
                    else {
                        node.getChartValues().add(null);
                    }
                }
                nodeIndex++;
            }
        }

        if (dates != null && dates.size() > 0) {
            lbChartTitle.setText(createChartTitle(dates.first(), dates.last()));
        }
        else {
            // Reached when no series had any date; the title is then built with null dates.
            lbChartTitle.setText(createChartTitle(null, null));
        }
        // Thin out the x-axis labels when there are more than 50
        ArrayList<String> xLabels = new ArrayList<String>(labels);
        int xTextSpanCount = 1;
        int labelCount = labels.size();
        // Above 50 labels, only every xTextSpanCount-th label is kept and the rest become null.
        // 120 labels give a span of 2, keeping indexes 0, 2, 4 and so on; 60 labels give a span of
        // 1 and keep all of them.
        if (labelCount > 50) {
            xTextSpanCount = labelCount / 50;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (i % xTextSpanCount != 0) {
                xLabels.set(i, null);
            }
        }
        int i = 0;
        for (AbstractScaleChart chart : charts) {
            chart.setXScaleTextList(xLabels);
            chart.setXScaleTextVisible(true);
            chart.setLowerLimit(minValue);
            // Only the last chart, the bar chart in the default array, shows a legend, and only
            // when at least one series was returned.
            if (i == charts.length - 1) {
                chart.getLegendPane().setVisible(allData != null && allData.length > 0);
                chart.setLegendLayout(6);
            }
            i++;
        }
    }

    /**
     * Null by default; subclasses return a start date to preset the date picker.
     */
    protected Date getPreferredFromDate() {
        return null;
    }

    public PartPK getPartPK() {
        // Normalises the field in place, so " ab12 " becomes "AB12", and pairs it with the
        // selected part type.
        txtPartNumber.setText(txtPartNumber.getText().trim().toUpperCase());
        return new PartPK(txtPartNumber.getText(), (String) cbPartType.getSelectedItem());
    }

    public Date getFromDate() {
        return txtFromDate.getSelectedDate();
    }

    public String getPeriodOption() {
        // Requires a selected period; the text is matched against the option names in
        // getDateString.
        return cbPeriod.getSelectedItem().toString();
    }

    protected String getDateString(Date date) {
        // The date is formatted by the selected period: the full date for Daily, year and month
        // for Monthly, and the year for Yearly, compared without regard to case. Any other option
        // gives null.
        String periodOption = getPeriodOption();
        if (periodOption.equalsIgnoreCase("Daily")) {
            return Util.getDateSqlString(date);
        }
        if (periodOption.equalsIgnoreCase("Monthly")) {
            return Util.getYearMonthString(date);
        }
        if (periodOption.equalsIgnoreCase("Yearly")) {
            return Util.getYearString(date);
        }
        return null;
    }

    protected String getPreferredPeriodOption() {
        return "Monthly";
    }

    protected JPanel getExtraComponentPane() {
        return extraComponentPane;
    }

    protected boolean checkInput() throws ServerActionException {
        // Only screens that require a part are checked. An empty field shows the part-required
        // message, and a part the server returns no info for shows the not-found message with the
        // entered text. Returning false makes reloadData stop before the charts are cleared.
        if (isPartInputRequired()) {
            if (txtPartNumber.getText().trim().isEmpty()) {
                CommonUI.showMessage(this, Util.getString("HistoryBaseChartUI.PartRequired"));
                return false;
            }
            PartBasicInfo vo = EngServerActionManager.getInstance().getPartBasicInfo(getPartPK());
            if (vo == null || txtPartNumber.getText().trim().isEmpty()) {
                CommonUI.showMessage(this, Util.getString("HistoryBaseChartUI.PartNotExist", txtPartNumber.getText()));
                return false;
            }
        }
        return true;
    }

    protected String createChartTitle(Date minDate, Date maxDate) throws ServerActionException {
        // Builds an HTML label. When the part field is filled, the part exists and part input is
        // shown, the bold part number and type and the part description come first, followed by
        // the chart name and then the date range on its own line.
        String title = "<html><center>";
        if (!txtPartNumber.getText().trim().isEmpty()) {
            PartBasicInfo vo = EngServerActionManager.getInstance().getPartBasicInfo(getPartPK());
            if (vo != null && isShowPartInput()) {
                title += "<b>" + getPartPK().getPartNumber() + ", " + getPartPK().getPartType() + "</b>";
                title += "<br>" + vo.getDescription() + "<br>";
            }
        }
        title += this.getChartName();
        title += "<br>" + Util.getDateSqlString(minDate) + " ~ " + Util.getDateSqlString(maxDate);
        return title;
    }

    protected boolean isShowPartInput() {
        return true;
    }

    protected boolean isPartInputRequired() {
        return false;
    }

    protected boolean isFromDateInputRequired() {
        return true;
    }

    protected JPanel getChartPane() {
        return chartPane;
    }

    protected boolean showLineChartTypeComboBox() {
        return true;
    }

    protected TreeMap<Date, BigDecimal>[] createSingleDataArray(TreeMap<Date, BigDecimal> data) {
        // Wraps a single series in a one-element array that a subclass's getHistoryData can
        // return; the series then has node index 0.
        TreeMap<Date, BigDecimal>[] array = new TreeMap[1];
        array[0] = data;
        return array;
    }

    protected Color createNodeColor(int index) {
        // The index is not used; the colour comes from Util.createRandomAlphaColor on each call,
        // so each reload can colour a series differently.
        return Util.createRandomAlphaColor();
    }

    protected String createNodeName(int index) {
        // Every series is named after the chart unless a subclass overrides this.
        return getChartName();
    }

    /**
     * One map per series, keyed by date; the array order sets each series' node index for colour
     * and name, and a null array adds no nodes.
     */
    public abstract TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException;

    /**
     * Used for the window title, the title label and, by default, every series name; it is called
     * from the constructor.
     */
    public abstract String getChartName();

    /**
     * Shown in brackets as the y-axis text of both charts; it is called from the constructor.
     */
    public abstract String getYAxisLabel();

}
