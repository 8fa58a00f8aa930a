/*
 * A right-aligned button row for the worksheet: a save button plus four buttons that insert dates.
 * The insert buttons call mainUI.insertDate with true for earlier dates and false for later ones,
 * passing 7 for a week and null for a single day. The save button starts disabled and is enabled
 * or disabled only through dataChanged. Left to right, the add order gives save, last week, last
 * day, next day, next week.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.BB2UIButton;

import free.FreeIconStore;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AppWorksheetToolbar extends JPanel{
    
    private AppWorksheetUI mainUI = null;
    private JButton btnSave = new BB2UIButton(FreeIconStore.SAVE_ICON);
    
    private JButton btnInsertLastDay = new BB2UIButton(FreeIconStore.PREVIOUS_ICON);
    private JButton btnInsertLastWeek = new BB2UIButton(SchUtil.getImageIcon("previous-previous.png"));
    private JButton btnInsertNextDay = new BB2UIButton(FreeIconStore.NEXT_ICON);
    private JButton btnInsertNextWeek = new BB2UIButton(SchUtil.getImageIcon("next-next.png"));
    
    
    public AppWorksheetToolbar(AppWorksheetUI mainUI){
        this.mainUI = mainUI;
        init();
    }
    
    private void init(){
        setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        // Zero gaps pack the buttons tightly against the right edge.
        setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        
        add(btnSave);
        btnSave.setEnabled(false);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Errors from the server save are shown in a dialog over the main UI rather
                    // than thrown out of the listener.
                    mainUI.getDataHandler().saveData();
                } catch (ServerActionException ex) {
                    ClientUtil.showException(mainUI, ex);
                }
            }
        });
        
        btnInsertLastWeek.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mainUI.insertDate(true, 7);
            }
        });
        add(btnInsertLastWeek);
        
        btnInsertLastDay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mainUI.insertDate(true, null);
            }
        });
        btnInsertNextDay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mainUI.insertDate(false, null);
            }
        });

        // Adding the day buttons here, after the last-week button, places them between the two
        // week buttons.
        add(btnInsertLastDay);
        add(btnInsertNextDay);

        btnInsertNextWeek.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mainUI.insertDate(false, 7);
            }
        });
        add(btnInsertNextWeek);
    }
    
    /**
     * Called by the owner when unsaved changes appear or are cleared. It only toggles the save
     * button.
     */
    public void dataChanged(boolean needSave){
        btnSave.setEnabled(needSave);
    }
    
}
