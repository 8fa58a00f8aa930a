/*
 * Builds a non-closeable dashboard window that stacks fixed rows of chart screens in a scrolling
 * vertical panel. The constructor lays out the frame with a loading label, then queues
 * createCharts on the Swing event thread, so the charts are built after the constructor has
 * returned. createChart instantiates every chart class and groups each row in a grid panel, and
 * only then swaps the rows in for the label. fixChart restyles each chart for the compact view and
 * turns its OK button into a link that opens the same chart in its own tab.
 */
package bb.app.dashboard;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.VerticalLayout;

import free.FreeIconStore;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class AppHomeUI extends ClientUI {

    /**
     * Holds the loading label until createChart replaces it with one panel per chart row; the
     * vertical layout spaces rows 10 pixels apart.
     */
    private JPanel chartPane = new JPanel(new VerticalLayout(10, false));

    public AppHomeUI() {
        init();
        // Deferred so the window can be set up with its loading label first; failures while
        // building charts are reported by createCharts instead of escaping the constructor.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createCharts();
            }
        });
        ClientUtil.setupWindow(this);
    }

    private void init() {
        setTitle(Util.getString("AppHomeUI.Title"));
        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        centerPane.add(new JScrollPane(chartPane), BorderLayout.CENTER);
        add(centerPane, BorderLayout.CENTER);
        JLabel label = new JLabel(Util.getString("AppHomeUI.Loading"));
        label.setHorizontalAlignment(JLabel.CENTER);
        chartPane.add(label);
    }

    private void createCharts() {
        try {
            // Each array is one row shown side by side; a single-element row, such as the salesman
            // performance chart, takes the whole width. The eight rows hold fifteen charts in all.
            ArrayList<Class[]> charts = new ArrayList<Class[]>();
            charts.add(new Class[] { SalesMapChartUI.class, PurchaseMapChartUI.class });
            charts.add(new Class[] { PieTopVendorChartUI.class, PieTopBuyerChartUI.class });
            charts.add(new Class[] { PieTopCustomerChartUI.class, PieTopSalesmanChartUI.class });
            charts.add(new Class[] { HistorySalesmanPerformanceChartUI.class });
            charts.add(new Class[] { HistoryInvoicedAmountChartUI.class, HistoryInventoryBalanceChartUI.class });
            charts.add(new Class[] { HistoryArBalanceChartUI.class, HistoryApBalanceChartUI.class });
            charts.add(new Class[] { BubbleNcrChartUI.class, BubbleWoiDaysChartUI.class });
            charts.add(new Class[] { DialWoCompleteQuantityChartUI.class, DialWoCompleteAmountChartUI.class });
            createChart(charts);
        }
        catch (Exception ex) {
            // A failure in any chart leaves the loading label in place, because chartPane is only
            // cleared after every row has been built.
            ClientUtil.showException(MainUI.getInstance(), ex);
        }
    }

    /**
     * All rows are built into a local list first, and chartPane is touched only once every chart
     * class has been instantiated, so a partly built dashboard is never shown.
     */
    private void createChart(ArrayList<Class[]> charts) throws Exception {
        ArrayList<JPanel> panels = new ArrayList<JPanel>();
        for (Class[] classes : charts) {
            int count = classes.length;
            JComponent[] components = new JComponent[count];
            int i = 0;
            while (i < classes.length) {
                Class clazz = classes[i];
                try {
                    // Uses the class's no-argument constructor; a class without one, or one that
                    // is not a JComponent, raises an exception that is wrapped and stops the whole
                    // build.
                    components[i] = (JComponent) clazz.newInstance();
                    // The grid sizes a row from these values: a two-chart row prefers 2 × 500 plus
                    // one 10-pixel gap, 1010 pixels wide.
                    components[i].setPreferredSize(new Dimension(500, 500));
                    i++;
                }
                catch (Exception ex) {
                    throw new ServerActionException(ex);
                }
            }
            JPanel pane = new JPanel(new GridLayout(1, count, 10, 0));
            panels.add(pane);
            for (JComponent component : components) {
                fixChart(component);
                pane.add(component);
            }
        }
        // Removes the loading label, and anything from an earlier build, before the new rows go
        // in.
        chartPane.removeAll();
        for (JPanel pane : panels) {
            chartPane.add(pane);
        }
        // Needed because components are added after the panel is already on screen.
        chartPane.revalidate();
        chartPane.repaint();
    }

    /**
     * Adapts a full chart screen for embedding: it hides a map chart's total table, whitens the
     * direct children, relabels any ButtonPane's OK button as a detail link, and frames the chart
     * with a light grey line.
     */
    private void fixChart(final JComponent chart) {
        if (chart instanceof MapChartUI) {
            MapChartUI map = (MapChartUI) chart;
            map.setTotalTableVisible(false);
        }
        // Only direct children are visited; nested components keep their own backgrounds.
        for (int i = 0; i < chart.getComponentCount(); i++) {
            Component c = chart.getComponent(i);
            if (c instanceof ButtonPane) {
                final ButtonPane buttonPane = (ButtonPane) c;
                buttonPane.getLeftButtonPane().setBackground(Color.white);
                buttonPane.getOkButton().setText(Util.getString("AppHomeUI.Detail"));
                buttonPane.getOkButton().setIcon(FreeIconStore.SEARCH_ICON);
                // Opens a full-size instance of the same chart in its own tab
                buttonPane.getOkButton().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // A new instance is made on every click, so each tab gets its own
                            // screen; the cast needs the chart class to be a ClientUI.
                            ClientUI newChartUI = (ClientUI) chart.getClass().newInstance();
                            MainUI.getInstance().showTab(newChartUI);
                        }
                        catch (Exception ex) {
                            ClientUtil.showException(buttonPane, ex);
                        }
                    }
                });
            }
            c.setBackground(Color.white);
        }
        chart.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        chart.setBackground(Color.white);
    }

    /**
     * Returns false so the dashboard reports itself as not closeable.
     */
    public boolean isCloseable() {
        return false;
    }

}
