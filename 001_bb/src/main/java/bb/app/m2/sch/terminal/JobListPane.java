/*
 * Lists the jobs of the work center selected in a WorkCenterList, one bordered card per job.
 * loadData clears the panel, queries the jobs of the single selected center, and builds a card for
 * each returned Map through JobHelper. If nothing was added, it falls back to a centred "No job
 * found" label. Each card has an HTML table of job details, a button that opens a JobDetailUI tab,
 * and a summary giving days left or delayed in the helper's due-date warning colour. The layout
 * switches between SingleFiledLayout for cards and BorderLayout for the empty label.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.SingleFiledLayout;
import bb.gui.swing.VerticalLayout;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import calralia.Element;
import calralia.CalraLiaUtil;

public class JobListPane extends JPanel {

	/**
	 * The selection is read on every load, so loadData must be called again after the selection
	 * changes to show the new center's jobs.
	 */
	private WorkCenterList wcList = null;

	public JobListPane(WorkCenterList wcList) {
		this.wcList = wcList;
		this.setLayout(new SingleFiledLayout(0, 2, 10));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.setBackground(Color.white);
	}

	public void loadData() {
		try {
			// Clearing comes first, so if the query throws, the panel stays empty after the error
			// is shown and not even the no-job label is added.
			this.removeAll();
			Object vo = queryServer();
			if (vo instanceof Collection) {
				// The layout is reset here because an earlier empty load may have left
				// BorderLayout in place.
				this.setLayout(new SingleFiledLayout(0, 2, 10));

				Collection items = (Collection) vo;
				for (Object item : items) {
					JPanel pane = createItemPane(item);
					this.add(pane);
				}
			}
			// Also reached when the query returned null or a non-collection, which happens with no
			// selection or more than one selected element, so those cases show the label too.
			if (this.getComponentCount() == 0) {
				this.setLayout(new BorderLayout());
				WorkCenterBasicVO wc = getSelectedWorkCenter();
				String text = "<html><center><b>";
				if (wc != null) {
					// With no single selection the label reads only "No job found". With center
					// "wc1" it reads "WC1 - No job found".
					text += wc.getID().toUpperCase() + " - ";
				}
				text += "No job found";
				JLabel label = new JLabel(text);
				label.setBackground(Color.white);
				label.setOpaque(true);
				label.setHorizontalAlignment(SwingConstants.CENTER);
				this.add(label, BorderLayout.CENTER);
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
		this.revalidate();
		this.repaint();
	}

	private WorkCenterBasicVO getSelectedWorkCenter() {
		 // get selected work center
		if (wcList.getDataBox().getSelectionModel().size() ==1 ){
			Element selectedWorkCenterElement = wcList.getDataBox().getSelectionModel().lastElement();
			 // The cast relies on the list elements carrying WorkCenterBasicVO user objects, as
			 // WorkCenterList.loadData sets them.
			 WorkCenterBasicVO wcVO = (WorkCenterBasicVO) selectedWorkCenterElement.getUserObject();
			 return wcVO;
		}
		return null;
	}

	private Object queryServer() throws ServerActionException {
		WorkCenterBasicVO wcVO = getSelectedWorkCenter();
		if (wcVO != null) {
			Object data = SchUtil.findWorkCenterJobs(wcVO.getID());
			return data;
		}
		// Returning null instead of an empty collection makes loadData go straight to the
		// empty-label branch.
		return null;
	}

	private JPanel createItemPane(Object vo) throws Exception {
		// Each job item must be a Map. Any other type throws ClassCastException, which loadData's
		// catch reports, keeping the cards built so far and adding no empty label.
		Map map = (Map) vo;

		// Declared final so the button listener can read the job ID when the button is clicked.
		final JobHelper helper = new JobHelper(map);

		String name = "<html><table>";
		name += "<tr><td><b>Est Time:</b></td><td>" + helper.getJobTimeString() + "</td></tr>";
		name += "<tr><td><b>Used Time:</b></td><td>" + helper.getUsedTimeString() + "</td></tr>";
		name += "<tr><td><b>Work Order:</b></td><td>" + helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber()
				+ "  #" + helper.getSeqNumber() + "</td></tr>";

		name += "<tr><td><b>Due Date:</b></td><td>" + ClientUtil.getDateLocalString(helper.getDueDate()) + "</td></tr>";;
		name += "<tr><td><b>Part:</b></td><td>" + helper.getPartNumber() + ", " + helper.getPartType() + ", " + helper.getPartDescription() + "</td></tr>";
		// The status cell's background comes from the helper's colour string. Its text pairs the
		// state string with SchUtil's description of the numeric state.
		name += "<tr><td><b>Scheduled Status:</b></td><td bgcolor='"+ helper.getScheduledStateColorString()+"'>"  + helper.getScheduledStateString() + " ("
					+ SchUtil.getScheduledStateDescription(helper.getScheduledState()) + ")" + "</td></tr>";
		name += "<tr><td><b>Job Comments:</b></td><td color=red>" + helper.getComments() + "</td></tr>";
		name += "<tr><td valign='top'><b>Seq Description:</b></td><td>" + helper.getSeqHtmlDescription() + "</td></tr>";
		
		JPanel pane = new JPanel(new BorderLayout());
		
		final JButton button = new JButton();
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JobDetailUI ui = new JobDetailUI(helper.getID());
				MainUI.getInstance().showTab(ui);
			}
		});

		button.setIcon(getJobIcon(helper));
		Date dueDate = helper.getDueDate();
		// The code below treats the offset as days until due: zero or more means days left,
		// negative means days of delay.
		int dueDateOffset = SchUtil.getDateOffset(dueDate);
		Color dueWarningColor = helper.getDueDateWarningColor();

		button.setText("<html><center><br><b>Job Detail<br>&nbsp;");
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);

		JLabel label = new JLabel(name);
		pane.add(label, BorderLayout.CENTER);
	
		// create the left panel
		JPanel buttonPane = new JPanel(new VerticalLayout(10));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPane.setOpaque(true);

		buttonPane.add(button);

		String info = "<html><b><center>";
		info += helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber() + "   #" + helper.getSeqNumber();
		info += "<br>" + helper.getPartNumber();
		info += "<br>" + helper.getOperateStateString();

		String warningDescription = "";
		String s = "";
		// The plural is used only when the magnitude exceeds one. So 0 gives "0 Day Left", 1 gives
		// "1 Day Left", 3 gives "3 Days Left", and -2 gives "2 Days Delay".
		if ((Math.abs(dueDateOffset) > 1)) {
			s = "s";
		}
		if (dueDateOffset >= 0) {
			warningDescription += dueDateOffset + " Day" + s + " Left";
		} else {
			warningDescription += (-dueDateOffset) + " Day" + s + " Delay";
		}

		String warningText = "<br><br><font";
		// Without a warning colour the font tag gets no attributes, and the text uses the default
		// colours.
		if (dueWarningColor != null) {
			warningText += " bgcolor='" + SchUtil.getHtmlColorString(dueWarningColor) + "' ";
			warningText += " color=white ";
		}
		warningText += ">";
		warningText += "&nbsp;" + warningDescription + "&nbsp;";
		warningText += "</font><br>";
		info += "<br>" + warningText;

		JLabel lbInfo = new JLabel(info);
		lbInfo.setHorizontalAlignment(SwingConstants.CENTER);
		buttonPane.add(lbInfo);

		pane.add(buttonPane, BorderLayout.WEST);
		pane.setBackground(Color.white);
		// The same warning colour frames the whole card with a 5-pixel border.
		pane.setBorder(BorderFactory.createLineBorder(dueWarningColor, 5) );
		return pane;
	}

	/**
	 * Operate states 1, 2 and 3 map to the running, stopped and finished images. State 0, and any
	 * other value, keep the plain job image assigned first.
	 */
	private Icon getJobIcon(JobHelper helper) {
		Icon icon = CalraLiaUtil.getIcon("/bb/app/m2/sch/images/job.png");
		int jobState = helper.getOperateState();
		if (jobState == 0) {
			icon = CalraLiaUtil.getIcon("/bb/app/m2/sch/images/job.png");
		}
		if (jobState == 1) {
			icon = CalraLiaUtil.getIcon("/bb/app/m2/sch/images/job-running.png");
		}
		if (jobState == 2) {
			icon = CalraLiaUtil.getIcon("/bb/app/m2/sch/images/job-stopped.png");
		}
		if (jobState == 3) {
			icon = CalraLiaUtil.getIcon("/bb/app/m2/sch/images/job-finished.png");
		}
		return icon;
	}
}
