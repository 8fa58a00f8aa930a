/*
 * Edits the layout of the monitor map: a tree of work centers sits beside a network where checked
 * tree leaves are added as MapWorkCenterElement nodes, then moved, resized or deleted. Listeners
 * on the network's data box set needSave and enable Save on every add, remove, clear or location
 * change, and dataInitialized resets both. The listeners are installed in initCalraLia before
 * MapMonitorEditDataLoader runs, so elements the loader adds also mark the map dirty until
 * dataInitialized is called. Saving stores the data box through SchUtil.saveMap and replaces this
 * editor with a fresh MapMonitorUI.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.UpdateUI;

import free.FreeSplitPane;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calralia.CheckableFilter;
import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.Element;
import calralia.ResizableFilter;
import calralia.ResizableNode;
import calralia.network.TNetwork;
import calralia.tree.TTree;

public class MapMonitorUpdateUI
    extends UpdateUI
{
    private TNetwork network = new TNetwork();
    private TTree tree = new TTree();

    private ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("add|okWithoutClose");
    private JButton btnSave = windowButtonPane.getOkButton();
    /**
     * Mirrors the enabled state of btnSave; both start out false.
     */
    private boolean needSave = false;

    public MapMonitorUpdateUI() {
        init();
        initCalraLia();

        ClientUtil.setupWindow(this);
        ClientUtil.setUpdateHighlightBorder(this);

        MapMonitorEditDataLoader dataLoader = new MapMonitorEditDataLoader(this);
        dataLoader.loadData();
    }

    private void init() {
        this.setNormalClose(true);
        setTitle(M2Util.getString("MapMonitorUpdateUI.Title"));
        setLayout(new BorderLayout());
        add(windowButtonPane, BorderLayout.SOUTH);

        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        final FreeSplitPane split = new FreeSplitPane(true, true,
                                                      new JScrollPane(tree),
                                                      network);

        centerPane.add(split, BorderLayout.CENTER);
        add(centerPane, BorderLayout.CENTER);

        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // Runs on every show, so the tree pane is put back to 300 pixels each time the
                // editor becomes visible.
                split.setDividLocation(300);
            }
        });

        windowButtonPane.getAddButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addToNetwork();
            }
        });
        windowButtonPane.getAddButton().setText(M2Util.getString("MapMonitorUpdateUI.AddtoMap"));

        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveMap();
            }
        });
        btnSave.setText(M2Util.getString("MapMonitorUpdateUI.Save"));
        btnSave.setEnabled(needSave);

        BB2UIButton btnSelectAll = new BB2UIButton(M2Util.getString("MapMonitorUpdateUI.SelectAll"));
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Select all clears the tree selection and then selects every checkable element,
                // which are the leaves whose IDs are not yet on the map.
                tree.getDataBox().getSelectionModel().clearSelection();

                Iterator it = tree.getDataBox().iterator();
                while (it.hasNext()) {
                    Element element = (Element)it.next();
                    if (tree.isCheckable(element)) {
                        element.setSelected(true);
                    }
                }
            }
        });
        windowButtonPane.getLeftButtonPane().add(btnSelectAll);

        BB2UIButton btnUnSelectAll = new BB2UIButton(M2Util.getString("MapMonitorUpdateUI.UnselectAll"));
        btnUnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tree.getDataBox().getSelectionModel().clearSelection();
            }
        });
        windowButtonPane.getLeftButtonPane().add(btnUnSelectAll);
    }

    private void initCalraLia() {
        network.setPopupMenuGenerator(new MapMonitorNetworkPopupMenu(network));
        network.setEnableDeleteWithKeyboard(true);

        network.setResizableFilter(new ResizableFilter() {
            public boolean isResizable(Element element) {
                // MapWorkCenterElement extends ResizableNode, so the work center nodes added here
                // can be resized while other elements cannot.
                return (element instanceof ResizableNode);
            }
        });
        network.setToolbar(null);

        tree.setRootVisible(false);
        tree.setIconVisible(false);
        // single selection
        tree.setTTreeSelectionMode(1);

        tree.setCheckableFilter(new CheckableFilter() {
            public boolean isCheckable(Element element) {
                // A leaf, taken as an element with isEmpty true, is checkable only while no
                // network element has its ID, so a work center cannot be added twice, and it
                // becomes checkable again after its node is deleted.
                boolean leaf = element.isEmpty();
                if (leaf) {
                    Object id = element.getID();
                    boolean existInNetwork =
                            network.getDataBox().containsByID(id);
                    return !existInNetwork;
                } else {
                    return false;
                }
            }
        });

        network.getDataBox().addDataBoxListener(new DataBoxListener() {
            public void elementAdded(DataBoxEvent arg0) {
                dataChanged();
            }

            public void elementRemoved(DataBoxEvent arg0) {
                dataChanged();
                // Removal can free a leaf to be checked again, so the tree is repainted to show
                // it.
                tree.repaint();
            }

            public void elementsCleared(DataBoxEvent arg0) {
                dataChanged();
                tree.repaint();
            }
        });

        network.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only a property named location, in any case, counts as an edit; other element
                // property changes leave needSave as it is.
                if (evt.getPropertyName().equalsIgnoreCase("location")) {
                    dataChanged();
                }
            }
        });
    }

    private void dataChanged() {
        btnSave.setEnabled(true);
        needSave = true;
    }

    public void dataInitialized() {
        needSave = false;
        btnSave.setEnabled(false);
    }

    /**
     * Every tree selection becomes a new node whose element ID is the work center ID, which the
     * checkable filter later matches. Nodes are staggered diagonally by 20 pixels: three selected
     * centers land at (20,20), (40,40) and (60,60). The previous network selection is cleared
     * first so only the new nodes end up selected.
     */
    private void addToNetwork() {
        network.getDataBox().getSelectionModel().clearSelection();

        Iterator it = tree.getDataBox().getSelectionModel().selection();
        int i = 1;
        while (it.hasNext()) {
            Element element = (Element)it.next();
            // Each selected tree element must carry a WorkCenterVO as its user object, or the cast
            // fails.
            WorkCenterVO vo = (WorkCenterVO)element.getUserObject();
            MapWorkCenterElement node =
                    new MapWorkCenterElement(vo.getWorkCenterId(),
                                             vo.getDescription());

            node.setLocation(20 * i, 20 * i);
            node.setSelected(true);
            network.getDataBox().addElement(node);

            i++;

            network.ensureVisible(node);
        }

        // Clearing the tree selection and repainting shows the added leaves as no longer
        // checkable.
        tree.getDataBox().getSelectionModel().clearSelection();
        tree.repaint();
    }

    private void saveMap() {
        try {
            // On success the editor closes and a new MapMonitorUI loads the saved map; on a
            // ServerActionException the editor stays open with its edits and shows the error.
            SchUtil.saveMap(network.getDataBox());

            setNormalClose(true);
            dispose();

            MapMonitorUI ui = new MapMonitorUI();
            MainUI.getInstance().showTab(ui);
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }
    }

    public TNetwork getNetwork() {
    	return network;
    }

    public TTree getTree() {
    	return tree;
    }
}
