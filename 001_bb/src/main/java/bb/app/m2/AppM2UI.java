/*
 * Builds the main M2 client window, whose menus depend on whether the server-side app is
 * installed. initMenuBar first calls tryInitApp, which asks the user to confirm and installs the
 * app when it is missing. The result decides whether the System menu offers Uninstall or Install,
 * and whether the What-if, Time Card and Schedule menus are built at all. Each menu item opens a
 * new screen in a tab; the settings screen is first loaded with the current app configuration. A
 * confirmed uninstall is always followed by a logout prompt, even when uninstalling fails.
 */
package bb.app.m2;

import bb.app.m2.sch.AppConfigUI;
import bb.app.m2.sch.AppManager;
import bb.app.m2.sch.AppWorksheetUI;
import bb.app.m2.sch.JobOverdueReviewUI;
import bb.app.m2.sch.MapMonitorUI;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.WorkCenterAssignmentUI;
import bb.app.m2.sch.terminal.AppWorkCenterListUI;
import bb.app.m2.tc.ProgressListUI;
import bb.app.m2.tc.TimeCardManagerUI;
import bb.app.m2.tc.TimeCardReportUI;
import bb.app.m2.whatif.MainClientUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.Main;
import bb.gui.ServerActionException;
import bb.gui.main.MainUIActionManager;

import free.AppMainUI;
import free.FreeMenuBar;
import free.FreeRootMenu;
import free.MainUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * AppM2TimeCardUI replaces initMenuBar but inherits tryInitApp, so both windows share one install
 * check.
 */
public class AppM2UI extends AppMainUI {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initMenuBar(FreeMenuBar menubar) {
        FreeRootMenu menuSystem = new FreeRootMenu(M2Util.getString("AppTrialUI.SystemMenu"));
        menubar.add(menuSystem);

        // A failed check is shown to the user and then treated exactly like a declined install, so
        // the app menus are left out.
        boolean inited = false;
        try {
            inited = tryInitApp();
        } catch (Exception ex) {
            inited = false;
            ClientUtil.showException(this, ex);
        }

        // Once the app is installed, Uninstall is the only install-related item offered; Install
        // appears only in the else branch.
        if (inited) {
            JMenuItem item = new JMenuItem(M2Util.getString("AppTrialUI.UninstallAppMenu"));
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    uninstall();
                }
            });
            menuSystem.add(item);
            menuSystem.addSeparator();
        } else {
            JMenuItem item = new JMenuItem(M2Util.getString("AppTrialUI.InstallApp"));
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Re-runs the same confirm-and-install flow; a false result, meaning the
                        // user cancelled, shows nothing.
                        boolean installed = tryInitApp();
                        if (installed) {
                            // The menu bar is not rebuilt here, so the app menus appear only after
                            // the program restarts.
                            CommonUI.showMessage(AppM2UI.this, "Installed. Restart program to get started.");
                        }
                    } catch (Exception ex) {
                        ClientUtil.showException(AppM2UI.this, ex);
                    }
                }
            });
            menuSystem.add(item);
        }

        JMenuItem item = new JMenuItem(M2Util.getString("AppTrialUI.Logout"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainUIActionManager.logoutWithConfirm();
            }
        });
        menuSystem.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.Exit"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainUIActionManager.exitWithConfirm();
            }
        });
        menuSystem.add(item);

        menubar.add(menuSystem);
        
        // The What-if, Time Card and Schedule menus below are added only when tryInitApp returned
        // true.
        if (!inited) {
            return;
        }

        FreeRootMenu mnWhatif = new FreeRootMenu(M2Util.getString("AppTrialUI.WhatifMenu"));
        menubar.add(mnWhatif);
        item = new JMenuItem(M2Util.getString("AppTrialUI.WhatifWorksheet"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainClientUI ui = new MainClientUI();
                showTab(ui);
            }
        });
        mnWhatif.add(item);

        // Unlike the other screens, time card screens open through the MainUI singleton rather
        // than through this window's showTab.
        FreeRootMenu mnTimeCard = new FreeRootMenu(M2Util.getString("AppTrialUI.TimeCardMenu"));
        item = new JMenuItem(M2Util.getString("AppTrialUI.TimeCardManager"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click creates a new screen instance, so a repeated click opens another tab
                // rather than reusing one.
                MainUI.getInstance().showTab(new TimeCardManagerUI());
            }
        });
        mnTimeCard.add(item);
        mnTimeCard.addSeparator();
        
        item = new JMenuItem(M2Util.getString("AppTrialUI.WorkOrderProgress"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainUI.getInstance().showTab(new ProgressListUI());
            }
        });
        mnTimeCard.add(item);
        
        item = new JMenuItem(M2Util.getString("AppTrialUI.ClosedJobs"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainUI.getInstance().showTab(new TimeCardReportUI());
            }
        });
        mnTimeCard.add(item);
        menubar.add(mnTimeCard);

        FreeRootMenu mnSchedule = new FreeRootMenu(M2Util.getString("AppScheduleUI.ScheduleMenu"));
        item = new JMenuItem(M2Util.getString("AppScheduleUI.ScheduleMenuItem"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showScheduleUI();
            }
        });
        mnSchedule.add(item);
        mnSchedule.addSeparator();

        item = new JMenuItem(M2Util.getString("AppTrialUI.ReviewOverdueJobs"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showReviewOverdueJobUI();
            }
        });
        mnSchedule.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.JobMonitoring"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showMonitoringUI();
            }
        });
        mnSchedule.add(item);
        menubar.add(mnSchedule);

        item = new JMenuItem(M2Util.getString("AppTrialUI.WorkCenterAssignment"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showWorkCenterAssignmentUI();
            }
        });
        mnSchedule.add(item);
        // mnSchedule is the same menu object added above, and the items after this line still go
        // into it.
        menubar.add(mnSchedule);
        
        mnSchedule.addSeparator();
        item = new JMenuItem(M2Util.getString("AppTrialUI.ScheduleTimeCard"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showSchTimeCardUI();
            }
        });
        mnSchedule.add(item);
        mnSchedule.addSeparator();
        item = new JMenuItem(M2Util.getString("AppTrialUI.SchedulingSettings"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showAppConfUI();
            }
        });
        mnSchedule.add(item);
    }
    
    private void uninstall() {
        // The dialog offers Yes and No, and JOptionPane.YES_OPTION equals OK_OPTION (both are 0),
        // so choosing Yes passes the check below.
        int option = CommonUI.showWarningConfirm(this, M2Util.getString("AppTrialUI.UninstallConfirm"), JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            try {
                // Any exception is shown, and control still falls through to the logout prompt.
                AppManager.getInstance().uninstallApp();
                CommonUI.showMessage(this, M2Util.getString("AppTrialUI.UninstallDone"));
            } catch (Exception ex) {
                ClientUtil.showException(this, ex);
            }
            // Reached whether or not uninstalling succeeded, so after a confirmed uninstall the
            // user is always asked to log out.
            MainUIActionManager.logoutWithConfirm();
        }
    }

    private void showScheduleUI() {
        AppWorksheetUI ui = new AppWorksheetUI();
        showTab(ui);
    }

    private void showReviewOverdueJobUI() {
        JobOverdueReviewUI ui = new JobOverdueReviewUI();
        showTab(ui);
    }

    private void showMonitoringUI() {
        MapMonitorUI ui = new MapMonitorUI();
        showTab(ui);
    }

    private void showWorkCenterAssignmentUI() {
        WorkCenterAssignmentUI ui = new WorkCenterAssignmentUI();
        showTab(ui);
    }

    private void showAppConfUI() {
        AppConfigUI ui = new AppConfigUI();
        try {
            // If loading the configuration fails, the error is shown but the tab still opens
            // without the configuration having been set.
            ui.setVO(SchUtil.getAppConfigVO());
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
        showTab(ui);
    }

    /**
     * Returns true without prompting when the app is already installed, and also returns true when
     * the user confirms and installApp completes. Returns false only when the user does not choose
     * OK. Server errors from the check or the install propagate as ServerActionException;
     * initMenuBar catches them and shows them.
     */
    protected boolean tryInitApp() throws ServerActionException {
        if (!AppManager.getInstance().isInstalled()) {
            String name = AppManager.getInstance().getAppName();
            // The app name reported by AppManager is passed as the argument of the confirmation
            // text.
            String message = M2Util.getString("AppTrialUI.InitConfirm", name);
            int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
            // Any answer other than OK, including closing the dialog, counts as a refusal, and
            // nothing is installed.
            if (option != JOptionPane.OK_OPTION) {
                return false;
            }
            AppManager.getInstance().installApp();
        }
        return true;
    }

    private void showSchTimeCardUI() {
        AppWorkCenterListUI ui = new AppWorkCenterListUI();
        showTab(ui);
    }

    /**
     * Returns app full title.
     *
     * @return Returns app full title.
     */
    @Override
    public String getTitle() {
        return "2BizBox M2";
    }

    public static void main(String[] args) {
        // Starts the client with this class name and the app.conf resource.
        Main.launchBizBox(AppM2UI.class.getName(), "/bb/app/m2/app.conf");
    }
}
