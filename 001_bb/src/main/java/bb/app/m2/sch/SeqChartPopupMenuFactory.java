/*
 * Builds the right-click menu for a sequence element on the chart pane. A draggable sequence gets
 * one submenu per related work center, listing upcoming dates that schedule the sequence onto that
 * work center's day when chosen, then the fixed Change Time and Seq Property items. A
 * non-draggable sequence gets only the fixed items while unscheduled and no menu once scheduled.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SeqChartPopupMenuFactory {
	private SeqChartPane chartPane = null;
	
	public SeqChartPopupMenuFactory(SeqChartPane chartPane) {
		this.chartPane = chartPane;
	}
	
	/**
	 * Returns null when there is nothing to offer: a draggable sequence with no related work
	 * centers, or a non-draggable one that is already scheduled. Callers must check for null
	 * before showing the menu.
	 */
	public JPopupMenu createPopupMenu(final SeqElement seq) {
		AppWorksheetUI mainUI = chartPane.getMainUI();
		
		if (chartPane.isSeqDraggable(seq)) {
			JPopupMenu popupMenu = new JPopupMenu();

			String workcenterID = seq.getVO().getWorkCenterID();
			
			Collection<WorkCenterElement> wcElements = mainUI.getRelatedWorkCenterElements(workcenterID);
			if (wcElements != null && wcElements.size() > 0) {
				// Only dates with a day offset of zero or more are kept. They appear in the order
				// the main network data box's reverse iterator yields them.
				ArrayList<DateElement> legalDateElements = new ArrayList<DateElement>();
				Iterator iterator = mainUI.getNetwork().getDataBox().iteratorReverse();
				while (iterator.hasNext()) {
					Object o = iterator.next();
					if (o instanceof DateElement) {
						DateElement dateElement  = (DateElement) o;
						if (dateElement.getDayOffset() >= 0) {
							legalDateElements.add(dateElement);
						}
					}
				}
				
				for (final WorkCenterElement wcElement : wcElements) {
					// A work center is treated as a group and left out only when its group flag
					// has non-blank text and it has no host.
					boolean isGroup = (wcElement.getWorkCenterVO().getWorkCenterGroupFlag()!= null) && (!wcElement.getWorkCenterVO().getWorkCenterGroupFlag().trim().isEmpty()) && (wcElement.getHost() == null); 
					if (isGroup) {
						continue;
					}
					
					
					String wcID = wcElement.getWorkCenterVO().getWorkCenterId();
					JMenu item = new JMenu(wcID);
					item.setFont(SchUtil.FONT_DEFAULT);
					
					popupMenu.add(item);
					
					int limit = 40;
					// At most 40 dates go into each submenu. With 55 legal dates, count is 40,
					// trimmed is true and a disabled "Omit more days..." entry is appended; with
					// 12 dates, all 12 are shown.
					int count = legalDateElements.size() > limit ? limit : legalDateElements.size();
					boolean trimmed = legalDateElements.size() > count;
					
					for (int i = 0; i < count; i++) {
						final DateElement dateElement = legalDateElements.get(i);
						// An offset of 3 gives "+3 " followed by the date string; offset zero
						// becomes a bold label ending in "Today".
						String dateString = "+"+dateElement.getDayOffset()+" " + dateElement.getDateString();
						if (dateElement.getDayOffset() == 0) {
							dateString = "<html><b>"+ dateElement.getDateString() + " Today";
						}
						
						final JMenuItem childItem = new JMenuItem(dateString);
						childItem.setFont(SchUtil.FONT_DEFAULT);
						final DayElement day = mainUI.getDayElement(wcID, dateElement);
						childItem.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e) {
								chartPane.scheduleSeq(seq, day);
							}
						});
						// Arming a date item highlights its day in the main network and scrolls
						// the day into view; disarming clears the highlight.
						childItem.addChangeListener(new ChangeListener(){
							public void stateChanged(ChangeEvent e) {  
								boolean armed = childItem.isArmed();
								day.setHighlight(armed);
								mainUI.getNetwork().ensureVisible(day);
							}
						});
						// Dates later than the work order item's due date are shown in red.
						if (day.getDateElement().getDate().after(chartPane.getWorkOrderItemElement().getDueDate())) {
							childItem.setForeground(Color.red);
						}
						item.add(childItem);
					}

					if (trimmed) {
						JMenuItem childItem = new JMenuItem("Omit more days...");
						childItem.setEnabled(false);
						childItem.setFont(SchUtil.FONT_DEFAULT);
						item.add(childItem);
					}
					
					
				}
				// The separator and fixed items are added even when every related work center was
				// skipped as a group.
				popupMenu.addSeparator();
				popupMenu.add(createChangeTimeMenuItem(seq));
				popupMenu.add(createSeqPropertyMenuItem(seq));
				
				
				return popupMenu;
				
			}
			return null;

		}
		else {
			if (!seq.isScheduled()) {
				JPopupMenu popupMenu = new JPopupMenu();
				popupMenu.add(createChangeTimeMenuItem(seq));
				popupMenu.add(createSeqPropertyMenuItem(seq));
				return popupMenu;
			}
			else {
				return null;
			}
		}
		
	}
	
	private JMenuItem createChangeTimeMenuItem(final SeqElement seq) {
		JMenuItem item = new JMenuItem("Change Time");
		item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	try {
            		chartPane.changeEstTime(seq);
				} catch (Exception ex) {
					ClientUtil.showException(chartPane, ex);
				}
            }
        });
		return item;
	}
	
	private JMenuItem createSeqPropertyMenuItem(final SeqElement seq) {
		JMenuItem item = new JMenuItem("Seq Property");
		item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ElementPropertyDialog ui = new ElementPropertyDialog(seq.getVO());
            	ui.setVisible(true);
            }
        });
		return item;
	}
	
	
}
