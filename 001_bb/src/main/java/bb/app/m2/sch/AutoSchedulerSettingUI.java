/*
 * Provides the modal dialog in which the user picks auto-scheduling options, starts or stops an
 * AutoScheduler, and watches its progress. The scheduler reads the chosen options back through the
 * public getters and reports progress through the update methods, which drive two bars: a major
 * bar counting work orders and a minor bar counting sequences within one. prepareSchedule must be
 * called before the dialog is used, because it sets whether a whole list or a single chart is
 * scheduled and sizes the major bar. The Schedule button toggles between starting and stopping,
 * depending on the scheduler's stop flag, and scheduleFinished restores the controls and closes
 * the dialog.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.WindowUtil;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.VerticalLayout;

import free.FreeIconStore;
import free.FreeProgressBar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import calralia.CalraLiaUtil;
import calralia.network.TNetwork;

public class AutoSchedulerSettingUI extends JDialog
{
  private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,cancel");
  private JButton btnSchedule = buttonPane.getOkButton();
  private JButton btnCancel = buttonPane.getCancelButton();
  /**
   * True schedules every work order in the list pane, false schedules only the current chart; set
   * by prepareSchedule.
   */
  private boolean scheduleList = true;
  private AutoScheduler scheduler = null;
  private JProgressBar barMajor = new FreeProgressBar();
  private JProgressBar barMinor = new FreeProgressBar();
  private JRadioButton rbSeqJointNextDay = new JRadioButton("Next day of last sequence");
  private JRadioButton rbSeqJointSameDay = new JRadioButton("Same day of last sequence");
  private JRadioButton rbScheduleFromToday = new JRadioButton("Forward, from Today");
  private JRadioButton rbScheduleFromTomorrow = new JRadioButton("Forward, from Tomorrow");
  private JRadioButton rbScheduleFromDueDay = new JRadioButton("Backward, from Due Day");
  private JRadioButton rbHolidayBreak = new JRadioButton("Don't schedule holidays");
  private JRadioButton rbHolidayWork = new JRadioButton("Schedule holidays");
  private JTextField txtWiTimeLimit = new JTextField();
  private JPanel propPane = new JPanel(new VerticalLayout(5, false));
  /**
   * Indents each option group 40 pixels to the left under its separator.
   */
  private Border indentBorder = BorderFactory.createEmptyBorder(0, 40, 0, 0);

  public AutoSchedulerSettingUI(AppWorksheetUI mainUI, AutoScheduler scheduler)
  {
    // The dialog is modal, so the owner window is blocked until it is disposed.
    super((JFrame) ClientUtil.getWindowForComponent(mainUI), true);
    this.scheduler = scheduler;
    setTitle("Auto Scheduler");
    setIconImage(FreeIconStore.BB2_FRAME_ICON);
    // Closing is ignored here so that the window listener in init can route it to the
    // Schedule/Stop or Cancel button instead.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    init();
    ClientUtil.setupWindow(this);
    pack();
    // Keeps the height that pack computed but fixes the width at 700.
    setSize(700, getHeight());
    CalraLiaUtil.centerWindow(this);
  }

  /**
   * Resets both bars to zero with a "Ready to schedule" label; in chart mode the major bar is
   * hidden and given a maximum of 1, since only one item is scheduled.
   */
  public void prepareSchedule(boolean scheduleList)
  {
    this.scheduleList = scheduleList;
    barMajor.setMinimum(0);
    barMinor.setMinimum(0);
    barMajor.setVisible(scheduleList);
    if (scheduleList)
    {
      // In list mode the major maximum equals the number of work-order elements, so each finished
      // work order can advance the bar by one.
      int size = scheduler.getSeqChartPane().getMainUI().getWorkOrderListPane().getWorkOrderElements().size();
      barMajor.setMaximum(size);
    }
    else
    {
      barMajor.setMaximum(1);
    }
    barMajor.setValue(0);
    barMinor.setValue(0);
    barMajor.setString("Ready to schedule");
    barMinor.setString("Ready to schedule");
  }

  private LabelSeparator createSeparator(String title)
  {
    return new LabelSeparator(title);
  }

  private void init()
  {
    addWindowListener(new WindowAdapter()
    {
      // While the scheduler reports it is scheduling, closing acts like the Schedule/Stop button;
      // otherwise it acts like Cancel.
      public void windowClosing(WindowEvent e)
      {
        if (scheduler.isScheduling())
        {
          buttonPane.getOkButton().doClick();
        }
        else
        {
          buttonPane.getCancelButton().doClick();
        }
      }
    }
    );
    getContentPane().add(buttonPane, BorderLayout.SOUTH);

    JPanel borderPane = new JPanel(new BorderLayout());
    JPanel centerPane = new JPanel(new BorderLayout());
    centerPane.add(propPane, BorderLayout.CENTER);
    JPanel progressPane = new JPanel(new GridLayout(2, 1, 0, 2));
    progressPane.add(barMajor);
    progressPane.add(barMinor);
    centerPane.add(progressPane, BorderLayout.SOUTH);
    borderPane.add(centerPane, BorderLayout.CENTER);
    borderPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    getContentPane().add(borderPane, BorderLayout.CENTER);

    propPane.setBorder(ClientUtil.createGeneralTitleBorder());
    propPane.add(createSeparator("Schedule From"));
    // Holds the three start-date choices; "Forward, from Today" is the default, and its code is
    // read back by getScheduleFrom.
    JPanel scheduleFromDatePane = new JPanel(new GridLayout(3, 1, 0, 0));
    scheduleFromDatePane.setBorder(indentBorder);
    ButtonGroup scheduleFromDateGroup = new ButtonGroup();
    scheduleFromDatePane.add(rbScheduleFromToday);
    scheduleFromDateGroup.add(rbScheduleFromToday);
    scheduleFromDatePane.add(rbScheduleFromTomorrow);
    scheduleFromDateGroup.add(rbScheduleFromTomorrow);
    scheduleFromDatePane.add(rbScheduleFromDueDay);
    scheduleFromDateGroup.add(rbScheduleFromDueDay);
    rbScheduleFromToday.setSelected(true);
    propPane.add(scheduleFromDatePane);

    propPane.add(createSeparator("Sequence Joint Date"));
    JPanel seqJointDatePane = new JPanel(new GridLayout(2, 1, 0, 0));
    seqJointDatePane.setBorder(indentBorder);
    ButtonGroup seqJointDateGroup = new ButtonGroup();
    seqJointDatePane.add(rbSeqJointNextDay);
    seqJointDateGroup.add(rbSeqJointNextDay);
    seqJointDatePane.add(rbSeqJointSameDay);
    seqJointDateGroup.add(rbSeqJointSameDay);
    rbSeqJointNextDay.setSelected(true);
    propPane.add(seqJointDatePane);
    barMajor.setStringPainted(true);
    barMajor.setIndeterminate(false);
    barMajor.setFont(SchUtil.FONT_SMALL);
    barMinor.setStringPainted(true);
    barMinor.setIndeterminate(false);
    barMinor.setFont(SchUtil.FONT_SMALL);

    btnSchedule.setText("Schedule");
    btnSchedule.setIcon(FreeIconStore.NEXT_ICON);
    btnSchedule.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        scheduleClicked();
      }
    });
    propPane.add(createSeparator("Holiday Policy"));
    JPanel workCalendarPane = new JPanel(new GridLayout(2, 1, 0, 0));
    workCalendarPane.setBorder(indentBorder);
    ButtonGroup workCalendarGroup = new ButtonGroup();
    workCalendarGroup.add(rbHolidayBreak);
    workCalendarGroup.add(rbHolidayWork);
    rbHolidayBreak.setSelected(true);
    propPane.add(workCalendarPane);
    workCalendarPane.add(rbHolidayBreak);
    workCalendarPane.add(rbHolidayWork);

    propPane.add(createSeparator("Work Instruction Time Limit"));
    JPanel wiTimeLimitPane = new JPanel(new BorderLayout(10, 0));
    wiTimeLimitPane.setBorder(indentBorder);
    wiTimeLimitPane.add(new JLabel("Ignore if WI total sequences time longer than"), BorderLayout.WEST);
    wiTimeLimitPane.add(txtWiTimeLimit, BorderLayout.CENTER);
    // Default limit of 24 hours; checkInput accepts any whole number of zero or more.
    txtWiTimeLimit.setText("24");
    wiTimeLimitPane.add(new JLabel("hours (0 no limit)"), BorderLayout.EAST);
    propPane.add(wiTimeLimitPane);

  }

  /**
   * Nothing happens unless checkInput passes; the branch then depends on whether the scheduler is
   * idle (start) or running (stop).
   */
  private void scheduleClicked()
  {
    if (!checkInput())
    {
      return;
    }
    if (scheduler.isStop())
    {
      // Options are locked while scheduling so the values the scheduler reads cannot change
      // mid-run.
      WindowUtil.setEditable(propPane, false);
      if (scheduleList)
      {
        // In list mode Cancel is disabled and the button becomes Stop, so the run can only be
        // ended through the stop flag.
        btnCancel.setEnabled(false);
        scheduler.scheduleList();
        btnSchedule.setText("Stop");
        btnSchedule.setIcon(IconStore.STOP_ICON);
      }
      else
      {
        // The chart is scheduled on its own thread, and scheduleFinished is posted back with
        // invokeLater because Swing components must be updated on the event dispatch thread.
        Thread thread = new Thread()
        {
          public void run()
          {
            scheduler.scheduleChart();
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                scheduleFinished(false);
              }
            }
            );
          }
        };
        thread.start();
      }
    }
    else
    {
      // Stopping only sets the flag; Schedule stays disabled until scheduleFinished re-enables it,
      // which keeps a second stop or start from being pressed meanwhile.
      scheduler.setStop(true);
      btnSchedule.setEnabled(false);
      btnCancel.setEnabled(true);
      WindowUtil.setEditable(propPane, true);
    }
  }

  private boolean checkInput()
  {
    // The trimmed text is written back into the field so that getWiTimeLimit later parses exactly
    // the validated value.
    txtWiTimeLimit.setText(txtWiTimeLimit.getText().trim());
    String wiTimeLimit = txtWiTimeLimit.getText();
    boolean wiTimeLimitInputOK = false;
    try
    {
      // Text that is not a whole number throws NumberFormatException and leaves the flag false;
      // negative values also fail, so "-1" and "abc" are both rejected.
      int timeLimitHours = Integer.valueOf(wiTimeLimit).intValue();
      if (timeLimitHours >= 0)
      {
        wiTimeLimitInputOK = true;
      }
    }
    catch (NumberFormatException ex)
    {
    }
    if (!wiTimeLimitInputOK)
    {
      txtWiTimeLimit.requestFocus();
      CommonUI.showMessage(this, "Invalid work instruction time limit.");
      return false;
    }
    return true;
  }

  /**
   * The label shows the work order and item number when an element is given, then the integer
   * percentage; for example value 3 with maximum 8 gives 300 / 8 = 37, so "37% 3 of 8".
   */
  public void updateMajorProgressValue(WorkOrderItemElement woElement, int value)
  {
    int progressMax = getMajorProgressMaximum();
    String text = "";
    if (woElement != null)
    {
      WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
      text += "Scheduling " + pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber() + ", ";
    }
    text += (value * 100 / progressMax);
    text += "% " + value + " of " + progressMax;
    barMajor.setValue(value);
    barMajor.setString(text);
  }

  /**
   * The minor maximum is reset on every call, so each work order can have a different sequence
   * count; seqIndex 2 of 5 gives "40% 2 of 5".
   */
  public void updateMinorProgressValue(SeqElement seq, int seqIndex, int totalSeqCount)
  {
    barMinor.setMaximum(totalSeqCount);
    String text = "Scheduling seq ";
    text += seq.getVO().getSeqNumber() + ", ";
    String description = seq.getVO().getSeqDescription().trim();
    // Descriptions are cut to 30 characters and trimmed again, so a cut that ends on a space
    // leaves no trailing blank before the comma.
    int descriptionMaxLength = 30;
    if (description.length() > descriptionMaxLength)
    {
      description = description.substring(0, descriptionMaxLength);
    }
    description = description.trim();
    text += description + ", ";
    text += (seqIndex * 100 / totalSeqCount);
    text += "% " + seqIndex + " of " + totalSeqCount;
    barMinor.setValue(seqIndex);
    barMinor.setString(text);
  }

  public void resetMinorProgressValue()
  {
    barMinor.setValue(0);
    barMinor.setString("");
  }

  public int getMajorProgressValue()
  {
    return barMajor.getValue();
  }

  public int getMajorProgressMaximum()
  {
    return barMajor.getMaximum();
  }

  /**
   * Re-enables both buttons, fills both bars, and unlocks the options; the Point(0, 0) call
   * scrolls the network canvas back to its top-left corner before the result message is shown and
   * the dialog is disposed.
   */
  public void scheduleFinished(boolean abort)
  {
    btnSchedule.setEnabled(true);
    btnCancel.setEnabled(true);
    btnSchedule.setText("Schedule");
    barMajor.setValue(barMajor.getMaximum());
    barMinor.setValue(barMinor.getMaximum());
    barMajor.setString("Schedule has been finished");
    WindowUtil.setEditable(propPane, true);
    String message = "Done";
    if (abort)
    {
      message = "Abort";
    }
    TNetwork network = scheduler.getSeqChartPane().getMainUI().getNetwork();
    network.getCanvasScrollPane().getViewport().setViewPosition(new Point(0, 0));
    JOptionPane.showMessageDialog(this, message);
    dispose();
  }

  /**
   * Returns 1 for the next day, 2 for the same day, or -1 if neither button is selected.
   */
  public int getSeqJoinDate()
  {
    if (rbSeqJointNextDay.isSelected())
    {
      return 1;
    }
    if (rbSeqJointSameDay.isSelected())
    {
      return 2;
    }
    return -1;
  }

  /**
   * Returns 1 for today, 2 for tomorrow, 3 for backward from the due day, or -1 if none is
   * selected.
   */
  public int getScheduleFrom()
  {
    if (rbScheduleFromToday.isSelected())
    {
      return 1;
    }
    if (rbScheduleFromTomorrow.isSelected())
    {
      return 2;
    }
    if (rbScheduleFromDueDay.isSelected())
    {
      return 3;
    }
    return -1;
  }

  public boolean isWorkOnHoliday()
  {
    return rbHolidayWork.isSelected();
  }

  /**
   * The text is parsed without further checks, so this relies on checkInput having passed;
   * unparsable text would throw NumberFormatException here.
   */
  public int getWiTimeLimit()
  {
    String wiTimeLimit = txtWiTimeLimit.getText();
    return Integer.valueOf(wiTimeLimit).intValue();
  }
}
