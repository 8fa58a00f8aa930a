/*
 * Shows the picked work order items as fixed elements in a network view, with a second tab holding
 * a pie chart of item counts per scheduled state and a dial of the on-time rate. Listeners on the
 * data box keep the pie counts in step as items are added, removed, cleared or change state. Only
 * a state change refreshes the dial. Clicking an item moves an arrow cursor beside it and shows
 * its sequence chart in the main UI. The chart comes either from per-key caches filled by
 * saveCachedTopo or from the auto scheduler's loadChart. Reloading and picking first offer to save
 * unsaved data; reloading then empties the box and starts a background loader that receives this
 * pane and a progress element.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.VerticalLayout;
import bb.gui.swing.WaitingUI;

import free.FreeIconStore;
import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.Element;
import calralia.MovableFilter;
import calralia.Node;
import calralia.TDataBox;
import calralia.network.TNetwork;
import calralia.network.background.ColorBackground;

/**
 * Left-hand list of picked work order items, drawn as elements in a CalraLia network, with a
 * statistics tab. Per-item chart data is cached by key so that switching between items can skip
 * reloading from the server.
 */
public class WorkOrderListPane extends JPanel {

    /**
     * Owner of this pane; it supplies the sequence chart pane, the data handler, the calendar pane
     * and reloadData.
     */
    private AppWorksheetUI mainUI = null;
    private TDataBox box = new TDataBox();
    private TNetwork network = new TNetwork(box);
    /**
     * Arrow placed beside the item whose chart is shown; loadTopo(null) hides it.
     */
    private IconFollowerElement cursorElement = new IconFollowerElement("arrow-left.gif");
    /**
     * Both maps are keyed by the same item key and are filled, removed and cleared together.
     * cachedTopo holds the sequence chart's elements and cachedSeqs holds its sequence list, each
     * as it was at saveCachedTopo.
     */
    private HashMap<WorkOrderItemPK, Collection<Element>> cachedTopo = new HashMap<WorkOrderItemPK, Collection<Element>>();
    private HashMap<WorkOrderItemPK, ArrayList<SeqElement>> cachedSeqs = new HashMap<WorkOrderItemPK, ArrayList<SeqElement>>();
    /**
     * Also used as the background of the progress title, so the title sits on the same colour as
     * the network.
     */
    private Color networkBackground = Color.white;
    private JButton btnSchedule = new BB2UIButton("Schedule");
    private JButton btnPick = new BB2UIButton("Pick");
    private AppPieChart pieChart = new AppPieChart();
    private AppDialChart dialChart = new AppDialChart();
    private JTabbedPane tab = new JTabbedPane();
    private JPanel chartPane = new JPanel(new VerticalLayout(10, false));

    public WorkOrderListPane(AppWorksheetUI mainUI) {
        chartPane.add(pieChart);
        chartPane.add(new LabelSeparator("Statistic"));
        chartPane.add(dialChart);
        chartPane.add(new LabelSeparator("WO Ontime %"));

        tab.setTabPlacement(JTabbedPane.BOTTOM);
        tab.addTab("Work Orders", network);
        tab.addTab("Statistic", chartPane);
        dialChart.setPreferredSize(new Dimension(300, 200));
        this.mainUI = mainUI;
        setLayout(new BorderLayout());
        add(tab, BorderLayout.CENTER);
        JPanel buttonPane = new JPanel(new GridLayout(1, 2));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        btnPick.setIcon(FreeIconStore.PICK_ICON);
        buttonPane.add(btnPick);
        btnPick.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showPickList();
            }

        });
        btnSchedule.setIcon(FreeUtil.getImageIcon("start.gif"));
        // Stays off until dataLoadFinished reports that the load produced data.
        btnSchedule.setEnabled(false);
        btnSchedule.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mainUI.getSeqChartPane().getAutoScheduler().showScheduleDialog(true);
            }
        });
        buttonPane.add(btnSchedule);
        add(buttonPane, BorderLayout.NORTH);
        network.setToolbar(null);
        network.setEnableAutoScroll(false);
        // Refuses every element, so items cannot be dragged; getWorkOrderElements relies on their
        // y positions for order.
        network.addMovableFilter(new MovableFilter() {

            public boolean isMovable(Element element) {
                return false;
            }
        });
        network.setNetworkBackground(new ColorBackground(networkBackground));
        network.getCanvas().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // Only a release over a work order item loads a chart, without scheduling.
                // Releases on empty space or on the progress title do nothing.
                Element source = network.getElementPhysicalAt(e.getPoint());
                if (source instanceof WorkOrderItemElement) {
                    WorkOrderItemElement element = (WorkOrderItemElement) source;
                    loadTopo(element, false);
                }
            }

        });
        network.setPopupMenuGenerator(new WorkOrderListPopupMenuGenerator(this));
        // Keep the pie chart counts in step with the work order elements in the list
        box.addDataBoxListener(new DataBoxListener() {

            public void elementAdded(DataBoxEvent e) {
                Element element = e.getElement();
                if (element instanceof WorkOrderItemElement) {
                    WorkOrderItemElement woElement = (WorkOrderItemElement) element;
                    int scheduledState = woElement.getScheduledState();
                    addChartValue(scheduledState);
                }
            }

            public void elementRemoved(DataBoxEvent e) {
                Element element = e.getElement();
                if (element instanceof WorkOrderItemElement) {
                    WorkOrderItemElement woElement = (WorkOrderItemElement) element;
                    int scheduledState = woElement.getScheduledState();
                    removeChartValue(scheduledState);
                }
            }

            public void elementsCleared(DataBoxEvent e) {
                clearChartValue();
            }
        });
        box.addElementPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                // State changes move one count from the old slice to the new one. For example, an
                // item going from 500 to 100 lowers slice 500 by one and raises slice 100 by one,
                // and then the dial is recomputed.
                if (e.getPropertyName().equalsIgnoreCase("scheduledState")) {
                    int oldValue = (Integer) e.getOldValue();
                    int newValue = (Integer) e.getNewValue();
                    removeChartValue(oldValue);
                    addChartValue(newValue);
                    updateDialChart();
                }
            }

        });
        // Creates the nine state slices that addChartValue and removeChartValue look up. No item
        // can arrive before this, because the box is still empty.
        initChart();
    }

    /**
     * Stores the sequence chart's current elements and a new list of its sequence elements under
     * the item's key; a null element is ignored. The new ArrayList holds the same SeqElement
     * objects, but later adds or removes in the pane's list do not change the cached list.
     */
    public void saveCachedTopo(WorkOrderItemElement element) {
        if (element != null) {
            Collection<Element> topoData = mainUI.getSeqChartPane().getNetwork().getDataBox().getAllElements();
            cachedTopo.put(element.getWorkOrderItemPK(), topoData);
            ArrayList<SeqElement> seqElements = mainUI.getSeqChartPane().getSeqElements();
            ArrayList<SeqElement> cachedSeqElements = new ArrayList<SeqElement>(seqElements);
            cachedSeqs.put(element.getWorkOrderItemPK(), cachedSeqElements);
        }
    }

    /**
     * Does nothing when no element in the box has this key. Otherwise it makes that item the only
     * selection, scrolls it into view and loads its chart without scheduling.
     */
    public void loadTopo(WorkOrderItemPK pk) {
        WorkOrderItemElement woElement = (WorkOrderItemElement) box.getElementByID(pk);
        if (woElement != null) {
            box.getSelectionModel().clearSelection();
            woElement.setSelected(true);
            network.ensureVisible(woElement);
            loadTopo(woElement, false);
        }
    }

    /**
     * A null element hides the cursor and, having no cache entry, goes to loadChart(null, …);
     * reset uses this to empty the chart. A cached item is restored through loadCacheData. An
     * uncached item is handed to loadChart together with the scheduling flag.
     */
    public void loadTopo(WorkOrderItemElement element, boolean scheduleAfterLoaded) {
        if (element == null) {
            cursorElement.setVisible(false);
        } else {
            moveCursorElement(element);
        }
        if (element != null && cachedTopo.containsKey(element.getWorkOrderItemPK())) {
            final Collection<Element> cachedElementTopo = cachedTopo.get(element.getID());
            ArrayList<SeqElement> cachedSeqElements = cachedSeqs.get(element.getID());
            mainUI.getSeqChartPane().loadCacheData(element, cachedElementTopo, cachedSeqElements);
            if (scheduleAfterLoaded) {
                // Scheduling after a cached load runs on its own thread, so this method returns
                // without waiting for scheduleChart.
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        mainUI.getSeqChartPane().getAutoScheduler().scheduleChart();
                    }
                };
                thread.start();
            }
        } else {
            mainUI.getSeqChartPane().getAutoScheduler().loadChart(element, scheduleAfterLoaded);
        }
    }

    public void moveCursorElement(WorkOrderItemElement element) {
        // Puts the arrow 11 px left of and 7 px above the item; an item at (20, 50) gets the
        // cursor at (9, 43).
        cursorElement.setLocation(element.getLocation().x - 11, element.getLocation().y - 7);
        cursorElement.setVisible(true);
    }

    /**
     * With force set, the main data is reloaded with no save prompt. Otherwise unsaved data raises
     * a prompt: Cancel or closing the prompt aborts, Yes saves and aborts if the save fails, and
     * No reloads the main data only when that data itself needs saving.
     */
    public void reloadWorkOrderItems(boolean forceReloadMainUI) {
        if (forceReloadMainUI) {
            mainUI.reloadData();
        } else if (mainUI.getDataHandler().isNeedSave()) {
            int option = CommonUI.showWarningConfirm(mainUI, "Did not save. Save current data?", JOptionPane.YES_NO_CANCEL_OPTION);
            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
                return;
            } else if (option == JOptionPane.YES_OPTION) {
                try {
                    mainUI.getDataHandler().saveData();
                } catch (ServerActionException ex) {
                    ClientUtil.showException(mainUI, ex);
                    return;
                }
            } else if (mainUI.getDataHandler().isMainDataNeedSave()) {
                mainUI.reloadData();
            }
        }
        reset();
        // Clearing fires elementsCleared, which sets every pie slice back to zero.
        box.clear();
        String message = "Loading work order...";
        // Placeholder title shown while the loader runs; the loader is given this element.
        Element progress = SchUtil.createWoiTitleElement(message, Color.darkGray, networkBackground);
        progress.setLocation(5.0, 10.0);
        network.getDataBox().addElement(progress);
        WorkOrderListDataLoader loader = new WorkOrderListDataLoader(this, progress);
        loader.start();
    }

    /**
     * The cached charts belong to the list being replaced, so both caches are emptied and both
     * buttons disabled until dataLoadFinished.
     */
    public void beforeLoading() {
        btnSchedule.setEnabled(false);
        btnPick.setEnabled(false);
        cachedTopo.clear();
        cachedSeqs.clear();
    }

    public void dataLoadFinished(boolean noData) {
        // Pick is always enabled again, but Schedule is enabled only when items were loaded.
        btnSchedule.setEnabled(!noData);
        btnPick.setEnabled(true);
    }

    public ArrayList<WorkOrderItemElement> getWorkOrderElements() {
        ArrayList<WorkOrderItemElement> woiElements = new ArrayList<WorkOrderItemElement>();
        for (Iterator it = box.iterator(); it.hasNext();) {
            Object o = it.next();
            // Skips anything that is not a work order item, such as the progress title.
            if (o instanceof WorkOrderItemElement) {
                woiElements.add((WorkOrderItemElement) o);
            }
        }
        // Order by vertical position in the list
        Comparator<Element> comparator = new Comparator<Element>() {

            public int compare(Element e1, Element e2) {
                Integer y1 = e1.getLocation().y;
                Integer y2 = e2.getLocation().y;
                return y1.compareTo(y2);
            }
        };
        // Collections.sort is stable, so items with the same y keep their box order.
        Collections.sort(woiElements, comparator);
        return woiElements;
    }

    public void finishSchedule(WorkOrderItemElement woElement) {
        // Only sets the scheduled flag; the scheduled state and therefore the pie counts are left
        // as they are.
        woElement.setScheduled(true);
    }

    public void reset() {
        // Hides the cursor and asks the auto scheduler to load a chart for no item, then drops any
        // selection.
        loadTopo(null, false);
        box.getSelectionModel().clearSelection();
    }

    public Collection<Element> getCachedTopo(WorkOrderItemPK pk) {
        // Returns null when the key has no cached chart.
        return cachedTopo.get(pk);
    }

    public TNetwork getNetwork() {
        return network;
    }

    public IconFollowerElement getCursorElement() {
        return cursorElement;
    }

    public void initChart() {
        // Each slice is a Node whose ID is the boxed state, starting at value zero. Only these
        // nine states have slices.
        createScheduledStateElement(100);
        createScheduledStateElement(500);
        createScheduledStateElement(600);
        createScheduledStateElement(700);
        createScheduledStateElement(800);
        createScheduledStateElement(900);
        createScheduledStateElement(1000);
        createScheduledStateElement(0);
        createScheduledStateElement(-1);
        pieChart.setPreferredSize(new Dimension(200, 200));
        // The dial starts at zero because no item has arrived yet.
        dialChart.setWorkOrderOntimeRate(0d);
    }

    private void createScheduledStateElement(int scheduledState) {
        // The ID is an Integer so that getElementByID with an int state, autoboxed, finds this
        // slice.
        Element element = new Node(Integer.valueOf(scheduledState));
        element.setName(SchUtil.getScheduledStateName(scheduledState));
        element.putChartValue(0d);
        element.putChartColor(SchUtil.getScheduledStateColor(scheduledState));
        pieChart.getDataBox().addElement(element);
    }

    private void addChartValue(int scheduledState) {
        // The state must be one of the nine created in initChart, because no slice is ever created
        // here for another state.
        Element chartElement = pieChart.getDataBox().getElementByID(scheduledState);
        chartElement.putChartValue(chartElement.getChartValue() + 1d);
    }

    private void removeChartValue(int scheduledState) {
        Element chartElement = pieChart.getDataBox().getElementByID(scheduledState);
        // Undoes one addChartValue for the same state; it is called with the removed element's
        // state or an item's old state.
        chartElement.putChartValue(chartElement.getChartValue() - 1d);
    }

    private void clearChartValue() {
        // Zeroes every slice but keeps all nine in the chart, so later counts can still find them.
        for (Iterator it = pieChart.getDataBox().iterator(); it.hasNext();) {
            Element chartElement = (Element) it.next();
            chartElement.putChartValue(0d);
        }
    }

    // On-time share among states 100 and 500..1000; states 0 and -1 are not counted
    private void updateDialChart() {
        // For example, 6 items in state 100, 2 in 500 and 2 in 1000 give ontime 6 and total 10, so
        // the dial shows 60.
        Element element = pieChart.getDataBox().getElementByID(100);
        double ontime = element.getChartValue();
        double total = ontime;

        element = pieChart.getDataBox().getElementByID(1000);
        total += element.getChartValue();

        element = pieChart.getDataBox().getElementByID(900);
        total += element.getChartValue();

        element = pieChart.getDataBox().getElementByID(800);
        total += element.getChartValue();

        element = pieChart.getDataBox().getElementByID(700);
        total += element.getChartValue();

        element = pieChart.getDataBox().getElementByID(600);
        total += element.getChartValue();

        element = pieChart.getDataBox().getElementByID(500);
        total += element.getChartValue();

        double workOrderOntimeRate = ontime / total * 100d;
        dialChart.setWorkOrderOntimeRate(workOrderOntimeRate);
    }

    private void showPickList() {
        // Uses the same save prompt as reloadWorkOrderItems before the pick search is opened.
        if (mainUI.getDataHandler().isNeedSave()) {
            int option = CommonUI.showWarningConfirm(mainUI, "Did not save. Save current data?", JOptionPane.YES_NO_CANCEL_OPTION);
            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
                return;
            } else if (option == JOptionPane.YES_OPTION) {
                try {
                    mainUI.getDataHandler().saveData();
                } catch (ServerActionException ex) {
                    ClientUtil.showException(mainUI, ex);
                }
            } else if (mainUI.getDataHandler().isMainDataNeedSave()) {
                mainUI.reloadData();
            }
        }
        WorkOrderPickSearchPane pane = new WorkOrderPickSearchPane(this);
        // Clicks the search button in code, so the pick pane runs its first search straight away.
        pane.getSearchButton().doClick();
    }

    public void cancelWorkOrderItemJobs(WorkOrderItemElement woElement) {
        // Does nothing for an item that is not scheduled.
        if (woElement.isScheduled()) {
            WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
            try {
                // The server is asked first; a started item only gets a message and nothing is
                // changed. Server errors are shown to the user.
                boolean started = SchUtil.isWorkOrderItemStarted(pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
                if (started) {
                    CommonUI.showMessage(this, "Work Order Item has been started, can not cancel.");
                } else {
                    // After the jobs are cancelled on the server, the item is marked unscheduled
                    // with state 0, its jobs are removed from the main UI and calendar highlights
                    // are cleared.
                    SchUtil.cancelWorkOrderItemJobs(pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
                    woElement.setScheduledState(0);
                    woElement.setScheduled(false);
                    mainUI.removeWorkOrderItemJobs(pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
                    mainUI.getCalendarPane().clearHighlightDates();
                    // The cache entry is dropped before loadTopo, so the reload goes to loadChart
                    // instead of the chart from before the cancel.
                    removeCachedTopo(woElement);
                    loadTopo(pk);
                }
            } catch (ServerActionException ex) {
                ClientUtil.showException(this, ex);
            }
        }
    }

    public void cancelAllWorkOrderItemJobs() {
        final WaitingUI instance = WaitingUI.getInstance();
        instance.getBar().setIndeterminate(false);
        instance.getBar().setMinimum(0);
        instance.getBar().setValue(0);
        // The maximum counts every element in the box, including any that are not work order
        // items.
        instance.getBar().setMaximum(network.getDataBox().size());
        Thread thread = new Thread() {

            @Override
            public void run() {
                // The worker walks the elements in reverse order and moves the bar itself.
                Iterator<Element> it = network.getDataBox().getAllElementsReverse().iterator();
                int i = 0;
                while (it.hasNext()) {
                    instance.getBar().setValue(i);
                    final Element element = it.next();
                    if (element instanceof WorkOrderItemElement) {
                        final WorkOrderItemElement woElement = (WorkOrderItemElement) element;
                        try {
                            // invokeAndWait runs each cancel on the Swing event thread, because it
                            // updates components and may show dialogs. The worker waits for it, so
                            // items are cancelled one at a time; exceptions from the wait are
                            // ignored and the loop goes on.
                            SwingUtilities.invokeAndWait(new Runnable() {

                                public void run() {
                                    instance.setHeadTitle("Cancel " + woElement.getID().toString());
                                    cancelWorkOrderItemJobs(woElement);
                                }
                            });
                        } catch (InterruptedException ex) {
                        } catch (InvocationTargetException ex) {
                        }
                    }
                    // Counted for every element, matching the maximum taken from the box size.
                    i++;
                }
                // Closes the waiting UI once every element has been visited.
                instance.dispose();
            }
        };
        thread.start();
        // Shown after the worker has been started.
        instance.setVisible(true);
    }

    private void removeCachedTopo(WorkOrderItemElement element) {
        removeCachedTopo(element.getWorkOrderItemPK());
        removeCachedTopo(element.getWorkOrderItemPK());
    }

    private void removeCachedTopo(WorkOrderItemPK pk) {
        // Both maps are changed together so a chart entry and its sequence list never come apart.
        cachedTopo.remove(pk);
        cachedSeqs.remove(pk);
    }

    public AppWorksheetUI getMainUI() {
        return mainUI;
    }

    public void unpickAllWorkOrderItems() {
        try {
            // Cancels all schedules, clears the picks on the server and forces a reload with no
            // save prompt. A server error from clearPicks is shown.
            cancelAllWorkOrderItemJobs();
            SchUtil.clearPicks();
            reloadWorkOrderItems(true);
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }

    /**
     * Matches items by the "workOrderNumber.itemNumber" text, ignoring case. If the state is
     * unchanged, the method returns before touching the caches. The state comes from the database,
     * so the item is left with nothing to save.
     */
    public void scheduleStateChanged(String woi, Integer newState) {
        for (Iterator it = box.iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof WorkOrderItemElement)) {
                continue;
            }
            WorkOrderItemElement element = (WorkOrderItemElement) o;
            // Key text such as "W1.2" for work order W1, item 2.
            String thisWoi = element.getWorkOrderNumber() + "." + element.getWorkOrderItemNumber();
            if (thisWoi.equalsIgnoreCase(woi)) {
                // newState is unboxed, so the states are compared by value.
                if (element.getScheduledState() == newState) {
                    return;
                }
                element.setScheduledState(newState);
                element.setDatabasePropertyChanged(false);
                // Only the first matching item is updated.
                break;
            }
        }
        // Runs even when no list item matched, so a cached chart for the item is still dropped and
        // reloaded.
        for (WorkOrderItemPK thisPK : cachedSeqs.keySet()) {
            String thisWoi = thisPK.getWorkOrderNumber() + "." + thisPK.getWorkOrderItemNumber();
            if (thisWoi.equalsIgnoreCase(woi)) {
                removeCachedTopo(thisPK);
                // loadTopo does nothing when the key is not in the box.
                loadTopo(thisPK);
                // Returning right after the removal stops the key set iterator from going on over
                // a map it has just changed.
                return;
            }
        }
    }
}
