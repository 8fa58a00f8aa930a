/*
 * Provides a reduced M2 client that opens the time card manager tab when constructed and offers
 * only a System menu. Its menu bar reuses the install check inherited from AppM2UI. If the app is
 * not installed because the user declined or the check failed, an "Install App" item is added so
 * installation can be retried later. The remaining items reopen the job manager, log out or exit.
 * main launches this client with its own configuration resource.
 */
package bb.app.m2;

import bb.app.m2.tc.TimeCardManagerUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.Main;
import bb.gui.main.MainUIActionManager;

import free.FreeMenuBar;
import free.FreeRootMenu;
import free.MainUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Replaces initMenuBar entirely, so none of the parent's What-if, Time Card or Schedule menus
 * appear here.
 */
public class AppM2TimeCardUI extends AppM2UI {

    public AppM2TimeCardUI() {
        showTimeCard();
    }

    @Override
    protected void initMenuBar(FreeMenuBar menubar) {
        FreeRootMenu menuSystem = new FreeRootMenu("System");
        menubar.add(menuSystem);

        boolean inited = false;
        // tryInitApp may prompt the user; an exception from it is shown and then treated as not
        // installed.
        try {
            inited = tryInitApp();
        } catch (Exception ex) {
            inited = false;
            ClientUtil.showException(this, ex);
        }

        if (!inited) {
            JMenuItem item = new JMenuItem("Install App");
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        boolean installed = tryInitApp();
                        if (installed) {
                            // The menu bar is not rebuilt after a successful install, so the user
                            // is told to restart instead.
                            CommonUI.showMessage(AppM2TimeCardUI.this, "Installed. Restart program to get started.");
                        }
                    } catch (Exception ex) {
                        ClientUtil.showException(AppM2TimeCardUI.this, ex);
                    }
                }
            });
            menuSystem.add(item);
        }

        JMenuItem item = new JMenuItem("Job Manager");
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens a new TimeCardManagerUI each time, even if one is already shown.
                showTimeCard();
            }
        });
        menuSystem.add(item);
        menuSystem.addSeparator();

        item = new JMenuItem("Logout");
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainUIActionManager.logoutWithConfirm();
            }
        });
        menuSystem.add(item);

        item = new JMenuItem("Exit");
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainUIActionManager.exitWithConfirm();
            }
        });
        menuSystem.add(item);

        menubar.add(menuSystem);
    }
    
    private void showTimeCard() {
        MainUI.getInstance().showTab(new TimeCardManagerUI());
    }

    /**
     * Returns app full title.
     *
     * @return Returns app full title.
     */
    @Override
    public String getTitle() {
        return "2BizBox M2 TimeCard";
    }

    public static void main(String[] args) {
        // Uses app-timecard.conf rather than the app.conf used by AppM2UI.
        Main.launchBizBox(AppM2TimeCardUI.class.getName(), "/bb/app/m2/app-timecard.conf");
    }
}
