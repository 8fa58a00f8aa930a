/*
 * Builds right-click menus for the worksheet network view, picking entries from the type and state
 * of the single selected element. Each action reads input through dialogs and validates it. It
 * then sends the change to the server through SchUtil and updates the element locally only after
 * that call returns, so a failed call leaves the view as it was. Longer job actions go through
 * terminateJob, reopenJob and deleteJob, which use the owning AppWorksheetUI as dialog parent and
 * as the source of the logged-in user. Server exceptions are shown to the user and not rethrown.
 */
package bb.app.m2.sch;

import bb.common.BB2TimeFactory;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.man.workcenter.WorkCenterActionManager;

import free.FreeIconStore;
import free.MainUI;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import calralia.Element;
import calralia.PopupMenuGenerator;
import calralia.TView;
import calralia.network.TNetwork;

/*
 * Popup menu generator for the worksheet network view
 */
public class AppWorksheetPopupGenerator implements PopupMenuGenerator {

	/**
	 * Owning worksheet UI. It is the parent of most dialogs, supplies the current user's name and
	 * reference ID for job termination, and exposes the network whose data box the job actions
	 * reorder or edit.
	 */
	private AppWorksheetUI mainUI = null;

	public AppWorksheetPopupGenerator(AppWorksheetUI mainUI) {
		this.mainUI = mainUI;
	}

	/**
	 * Returns a menu only when exactly one day, work center or job element is selected; any other
	 * selection yields null. Date elements have their calendar menu shown directly at the click
	 * point, so null is returned for them as well.
	 */
	@Override
	public JPopupMenu generate(final TView view, MouseEvent me) {
		final TNetwork network = (TNetwork) view;
		if (view.getDataBox().getSelectionModel().size() == 1) {
			Element element = view.getDataBox().getSelectionModel().lastElement();
			if (element instanceof DateElement) {
				DateElement date = (DateElement) element;
				CalendarPopupMenuFactory.showPopupMenu(mainUI, date.getDate(), network.getCanvas(), me.getPoint());
				return null;
			} else if (element instanceof DayElement) {
				final DayElement day = (DayElement) element;
				JPopupMenu menu = new JPopupMenu();
				JMenuItem item = new JMenuItem("Set outage hour");
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int oldOutageHour = day.getOutageHour();
						String input = JOptionPane.showInputDialog("Input outage hour of the day:", oldOutageHour);
						// Cancel gives null and blank text is ignored, so neither reaches the
						// parser. Only emptiness is tested on trimmed text, so an entry such as "
						// 4" still fails parsing and shows "Invalid input."
						if (input != null && !input.trim().isEmpty()) {
							try {
								int newOutageHour = Integer.valueOf(input);
								// The limit comes from the day's working minutes. With 480 working
								// minutes, 8 passes because 8 * 60 = 480, while 9 is rejected with
								// the message "Valid outage hour range is 0-8." (integer
								// division).
								if (newOutageHour >= 0 && newOutageHour * 60 <= day.getWorkingMinutes()) {
									String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
									try {
										// The server save comes first; the element is updated and
										// the selection cleared only if it succeeds.
										SchUtil.saveDayOutageHour(wcID, day.getDateElement().getDate(), newOutageHour);
										day.setOutageHour(newOutageHour);
										network.getDataBox().getSelectionModel().clearSelection();
									} catch (ServerActionException ex) {
										ClientUtil.showException(network, ex);
									}
								} else {
									String message = "Valid outage hour range is 0-" + day.getWorkingMinutes() / 60 + ".";
									JOptionPane.showMessageDialog(network, message);
								}
							} catch (NumberFormatException ex) {
								JOptionPane.showMessageDialog(network, "Invalid input.");
							}
						}
					}
				});
				menu.add(item);
				// Removal is offered only while an outage is set. After confirmation it is cleared
				// on the server and the element is reset to 0 only if that call succeeds.
				if (day.getOutageHour() > 0) {
					item = new JMenuItem("Remove outage time");
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							int option = CommonUI.showWarningConfirm(mainUI, "Remove outage hour?", JOptionPane.YES_NO_OPTION);
							if (option == JOptionPane.YES_OPTION) {
								try {
									SchUtil.removeOutageHour(day);
									day.setOutageHour(0);
								} catch (ServerActionException ex) {
									ClientUtil.showException(mainUI, ex);
								}
							}
						}
					});
					menu.add(item);
				}
				menu.addSeparator();
				item = new JMenuItem("Set extra hour");
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int oldExtraHour = day.getExtraHour();
						String input = JOptionPane.showInputDialog("Input extra hour of the day in hours:", oldExtraHour);
						if (input != null && !input.trim().isEmpty()) {
							try {
								int newExtraHour = Integer.valueOf(input);
								// Extra hours have no upper bound, unlike outage hours; only
								// negative values are rejected.
								if (newExtraHour >= 0) {
									String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
									try {
										SchUtil.saveDayExtraHour(wcID, day.getDateElement().getDate(), newExtraHour);
										day.setExtraHour(newExtraHour);
										network.getDataBox().getSelectionModel().clearSelection();
									} catch (ServerActionException ex) {
										ClientUtil.showException(network, ex);
									}
								} else {
									String message = "Negative extra hour is not allowed.";
									JOptionPane.showMessageDialog(network, message);
								}
							} catch (NumberFormatException ex) {
								JOptionPane.showMessageDialog(network, "Invalid input.");
							}
						}
					}
				});
				menu.add(item);
				// Removal is offered only while extra hours are set, and the element is reset to 0
				// only after the server removal succeeds.
				if (day.getExtraHour() > 0) {
					item = new JMenuItem("Remove extra hour");
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							int option = CommonUI.showWarningConfirm(mainUI, "Remove extra hour?", JOptionPane.YES_NO_OPTION);
							if (option == JOptionPane.YES_OPTION) {
								try {
									SchUtil.removeExtraHour(day);
									day.setExtraHour(0);
								} catch (ServerActionException ex) {
									ClientUtil.showException(mainUI, ex);
								}
							}
						}
					});
					menu.add(item);
				}
				return menu;
			} else if (element instanceof WorkCenterElement) {
				final WorkCenterElement wcElement = (WorkCenterElement) element;
				JPopupMenu menu = new JPopupMenu();

				// Work center elements get two entries: navigation by the work center ID and a
				// property dialog over its value object.
				JMenuItem item = new JMenuItem("Go to Work Center...");
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String wcID = wcElement.getWorkCenterVO().getWorkCenterId();
						WorkCenterActionManager.showWorkCenter(network, wcID);
					}
				});
				menu.add(item);
				item = new JMenuItem("Work Center Properties...");
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						ElementPropertyDialog ui = new ElementPropertyDialog(wcElement.getWorkCenterVO());
						ui.setVisible(true);
					}
				});
				menu.add(item);
				return menu;
			} else if (element instanceof JobElement) {
				final JobElement job = (JobElement) element;
				JPopupMenu menu = new JPopupMenu();
				JMenuItem jobPropertyMenuItem = new JMenuItem("Job details");
				jobPropertyMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						ElementPropertyDialog ui = new ElementPropertyDialog(job.getVO());
						ui.setVisible(true);
					}
				});
				menu.add(jobPropertyMenuItem);
				JMenuItem timeDetailMenuItem = new JMenuItem("All logged times...");
				timeDetailMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Opens the logged-time view as a tab in the main UI, passing the frame
						// that contains the worksheet.
						JFrame frame = (JFrame) ClientUtil.getWindowForComponent(mainUI);
						JobTimeDetailUI ui = new JobTimeDetailUI(frame, job);
						MainUI.getInstance().showTab(ui);
					}
				});
				menu.add(timeDetailMenuItem);
				// Reordering, splitting, retiming and deleting are offered only for waiting or
				// stopped jobs. Each move entry shifts the job's order in the data box and then
				// has its day lay out its jobs again so they reflect the new order.
				if (job.isWaiting() || job.isStopped()) {
					menu.addSeparator();
					JMenuItem item2 = new JMenuItem("Move to first");
					item2.setIcon(FreeIconStore.FIRST_ICON);
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							mainUI.getNetwork().getDataBox().moveToTop(job);
							job.getDayElement().layoutJobElements();
						}
					});
					menu.add(item2);
					
					item2 = new JMenuItem("Move to left");
					item2.setIcon(FreeIconStore.PREVIOUS_ICON);
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							mainUI.getNetwork().getDataBox().moveToUp(job);
							job.getDayElement().layoutJobElements();
						}
					});
					menu.add(item2);
					
					item2 = new JMenuItem("Move to right");
					item2.setIcon(FreeIconStore.NEXT_ICON);
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							mainUI.getNetwork().getDataBox().moveToDown(job);
							job.getDayElement().layoutJobElements();
						}
					});
					menu.add(item2);

					item2 = new JMenuItem("Move to last");
					item2.setIcon(FreeIconStore.LAST_ICON);
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							mainUI.getNetwork().getDataBox().moveToBottom(job);
							job.getDayElement().layoutJobElements();
						}
					});
					menu.add(item2);
					
					menu.addSeparator();
					item2 = new JMenuItem("Split this job");
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							int jobTime = job.getJobTime();
							String input = JOptionPane.showInputDialog("Input time to split out (in minutes):", jobTime);
							if (input != null && !input.trim().isEmpty()) {
								try {
									int inputSplitTime = Integer.valueOf(input);
									// The split must lie strictly between 0 and the job time. For
									// a 120-minute job, 1 to 119 minutes go to splitScheduledJob,
									// while 0 or 120 show "Invalid input."
									if (inputSplitTime < jobTime && inputSplitTime > 0) {
										mainUI.splitScheduledJob(job, inputSplitTime);
									} else {
										JOptionPane.showMessageDialog(network, "Invalid input.");
									}
								} catch (NumberFormatException ex) {
									JOptionPane.showMessageDialog(network, "Invalid input.");
								}
							}
						}
					});
					menu.add(item2);
					item2 = new JMenuItem("Extend new job");
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// The prompt starts at 0, which is itself rejected, so the user must
							// enter a positive number of minutes.
							String input = JOptionPane.showInputDialog("Input time to extend (in minutes):", 0);
							if (input != null && !input.trim().isEmpty()) {
								try {
									int inputExtendTime = Integer.valueOf(input);
									if (inputExtendTime <= 0) {
										JOptionPane.showMessageDialog(network, "Invalid input.");
									} else {
										mainUI.extendScheduledJob(job, inputExtendTime);
									}
								} catch (NumberFormatException ex) {
									JOptionPane.showMessageDialog(network, "Invalid input.");
								}
							}
						}
					});
					menu.add(item2);
					item2 = new JMenuItem("Change job time");
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							int jobTime = job.getJobTime();
							String input = JOptionPane.showInputDialog("Input new job scheduled time (in minutes):", jobTime);
							if (input != null && !input.trim().isEmpty()) {
								try {
									int newTime = Integer.valueOf(input);
									// Any positive minute count is passed on; no upper bound is
									// checked here.
									if (newTime <= 0) {
										JOptionPane.showMessageDialog(network, "Invalid input.");
									} else {
										mainUI.changeScheduledJobTime(job, newTime);
									}
								} catch (NumberFormatException ex) {
									JOptionPane.showMessageDialog(network, "Invalid input.");
								}
							}
						}
					});
					menu.add(item2);
					item2 = new JMenuItem("Delete this job");
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							deleteJob(job);
						}
					});
					menu.add(item2);
				}
				// Running jobs get cancel (finishJob null) and stop (false), and any unfinished
				// job gets force finish (true). The outer test holds exactly when one of the inner
				// tests will add an item, so the separator is never left without an entry after
				// it.
				if (job.isRunning() || !job.isFinished()) {
					menu.addSeparator();
					if (job.isRunning()) {
						JMenuItem item2 = new JMenuItem("Cancel current running time");
						item2.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								terminateJob(job, null);
							}
						});
						menu.add(item2);
						item2 = new JMenuItem("Stop this job");
						item2.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								terminateJob(job, false);
							}
						});
						menu.add(item2);
					}
					if (!job.isFinished()) {
						JMenuItem item2 = new JMenuItem("Force finish this job");
						item2.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								terminateJob(job, true);
							}
						});
						menu.add(item2);
					}
				}
				// Finished jobs get only the reopen entry in this section.
				if (job.isFinished()) {
					menu.addSeparator();
					JMenuItem item2 = new JMenuItem("Reopen this finished job");
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							reopenJob(job);
						}
					});
					menu.add(item2);
				}
				return menu;
			}
		}
		return null;
	}

	/**
	 * One form serves cancel, stop and force finish, with finishJob null, false or true choosing
	 * the action; the title and the default comment follow the same three-way choice. The cancel
	 * path calls unstartJob with only the job and employee IDs, so the chosen type, quantities and
	 * comments are used only when stopping or finishing.
	 */
	private void terminateJob(final JobElement job, Boolean finishJob) {
		JPanel typePane = new JPanel(new GridLayout(1, 2, 10, 0));
		JRadioButton rbSetup = new JRadioButton("Setup");
		JRadioButton rbRun = new JRadioButton("Run");
		typePane.add(rbSetup);
		typePane.add(rbRun);
		ButtonGroup group = new ButtonGroup();
		group.add(rbSetup);
		group.add(rbRun);
		// Run is preselected and both buttons share a group, so one type is always selected and
		// setupOrRun is set before it is sent.
		rbRun.setSelected(true);
		final JTextField txtFinishedQty = new JTextField("0");
		txtFinishedQty.setColumns(40);
		JTextField txtRejectedQty = new JTextField("0");
		txtRejectedQty.setColumns(40);
		JTextArea txtComments = new JTextArea();
		txtComments.setRows(10);
		txtComments.setLineWrap(true);
		txtComments.setWrapStyleWord(false);
		txtComments.setBackground(Color.white);
		String timeString = ClientUtil.getTimeLocalString(BB2TimeFactory.getBB2Time(), false);
		String action = "canceled";
		if (finishJob != null) {
			if (finishJob) {
				action = "finished";
			} else {
				action = "stopped";
			}
		}
		// Prefills the comment with the action, the user name and the current local time, e.g.
		// "Force stopped by " followed by the name, " at " and the time.
		txtComments.setText("Force " + action + " by " + mainUI.getBizboxUserVO().getUserName() + " at " + timeString);
		JScrollPane scroll = new JScrollPane(txtComments);
		Object[] message = { "Type:", typePane, "Finished Quantity:", txtFinishedQty, "Rejected Quantity:", txtRejectedQty, "Comments:", scroll };
		// showConfirmDialog blocks until the dialog closes, so the focus request for the finished
		// quantity field is made from a separate thread after a short pause that gives the dialog
		// time to appear.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				txtFinishedQty.requestFocus();
			}
		};
		thread.start();
		String title = "Cancel Job";
		if (finishJob != null) {
			if (finishJob) {
				title = "Finish Job";
			} else {
				title = "Stop Job";
			}
		}
		int option = JOptionPane.showConfirmDialog(mainUI, message, title, JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION) {
			try {
				// Quantities are parsed only after OK. Non-numeric text makes the BigDecimal
				// constructor throw; the catch below reports it, and no server call is made.
				BigDecimal finishedQty = new BigDecimal(txtFinishedQty.getText());
				BigDecimal rejectedQty = new BigDecimal(txtRejectedQty.getText());
				String empID = mainUI.getBizboxUserVO().getRefId();
				String comments = txtComments.getText().trim();
				String setupOrRun = null;
				if (rbSetup.isSelected()) {
					setupOrRun = "SETUP";
				}
				if (rbRun.isSelected()) {
					setupOrRun = "RUN";
				}
				// The local operate state is set only after the matching server call returns: 0
				// after unstart, 3 after finish, 2 after stop.
				if (finishJob == null) {
					// unstart job
					SchUtil.unstartJob(job.getID().toString(), empID);
					job.setOperateState(0);
				} else if (finishJob) {
					// finish job
					SchUtil.finishJob(job.getID().toString(), empID, setupOrRun, finishedQty, rejectedQty, comments);
					job.setOperateState(3);
				} else {
					// stop job
					SchUtil.stopJob(job.getID().toString(), empID, setupOrRun, finishedQty, rejectedQty, comments);
					job.setOperateState(2);
				}
			} catch (Exception ex) {
				ClientUtil.showException(mainUI, ex);
			}
		}
	}
	
	/**
	 * After reopening on the server, the job is fetched again and JobHelper derives its operate
	 * state, so the element takes the state the server now reports rather than a fixed value.
	 */
	private void reopenJob(JobElement job) {
		String jobID = job.getID().toString();
		int option = JOptionPane.showConfirmDialog(mainUI, "Reopen this finished job?", "Confirm", JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			try {
				SchUtil.reopenJob(jobID);
				JobHelper helper = new JobHelper(SchUtil.getJob(jobID));
				job.setOperateState(helper.getOperateState());
			} catch (Exception ex) {
				ClientUtil.showException(mainUI, ex);
			}
		}
	}
	
	/**
	 * A running job is refused before any confirmation, with a message naming the employee who
	 * last began it. After confirmation, the logged times fetched from the server decide. With
	 * none, the job is removed from the data box and its day lays out the remaining jobs again.
	 * Otherwise deletion is refused and force finish is suggested.
	 */
	private void deleteJob(JobElement job) {
		if (job.isRunning()) {
			String message = "This job is running by ";
			message += job.getLastBeginEmployeeID() + " (" + job.getLastBeginEmployeeName() + ").";
			message += " Cancel current running time and try again.";
			CommonUI.showMessage(mainUI, message);
			return;
		}
		String jobID = job.getID().toString();
		int option = JOptionPane.showConfirmDialog(mainUI, "Delete this job?", "Confirm", JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			try {
				Collection<TimeVO> times = SchUtil.findTimes(jobID);
				if (times == null || times.isEmpty()) {
					DayElement day = job.getDayElement();
					mainUI.getNetwork().getDataBox().removeElement(job);
					day.layoutJobElements();
				} else {
					String message = "Can't delete job if times have been logged. ";
					message += "Force finish this job if it is not applicable.";
					CommonUI.showMessage(mainUI, message);
				}
			} catch (Exception ex) {
				ClientUtil.showException(mainUI, ex);
			}
		}
	}
	
}
