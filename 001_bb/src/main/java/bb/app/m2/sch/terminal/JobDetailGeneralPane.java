/*
 * Read-only detail panel for one job. The left column holds label/value rows, and a wrapping text
 * area in the center shows the sequence description. updateData copies every value from a
 * JobHelper into its field. updateUsedTimeString changes only the used-time field, without reading
 * a helper.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.JobHelper;
import bb.gui.ClientUtil;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.PartPKPane;
import bb.gui.swing.browserpane.WOBrowserPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import calralia.swing.LabelValueLayout;

public class JobDetailGeneralPane extends JPanel {

	private JTextField txtID = new DisplayTextField();
	private JTextField txtJobIndex = new DisplayTextField();
	private WOBrowserPane txtWO = new WOBrowserPane();
	private JTextField txtSeqEstTime = new DisplayTextField();
	private JTextField txtSeqNumber = new DisplayTextField();
	private PartPKPane txtPartNumber = new PartPKPane();
	private JTextField txtPartDescription = new DisplayTextField();
	private JTextField txtQty = new NumberDisplayTextField();
	private JTextField txtJobEstTime = new DisplayTextField();
	private JTextField txtJobUsedTime = new DisplayTextField();
	private JTextField txtLastBeginTime = new DisplayTextField();
	private JTextField txtLastOperator = new DisplayTextField();
	private JTextField txtComments = new DisplayTextField();
	private JTextArea txtSeqDescription = new JTextArea();
	/**
	 * LabelValueLayout pairs components in the order they are added. This is why addPropertyRow
	 * always adds the label first and its value second.
	 */
	private JPanel propPane = new JPanel(new LabelValueLayout(10, 10, false));

	public JobDetailGeneralPane() {
		setLayout(new BorderLayout(10, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(propPane, BorderLayout.WEST);
		add(new JScrollPane(txtSeqDescription), BorderLayout.CENTER);

		// Wrapping is on, but by character rather than at word boundaries, because word wrap is
		// set to false.
		txtSeqDescription.setLineWrap(true);
		txtSeqDescription.setWrapStyleWord(false);
		txtSeqDescription.setEditable(false);

		// Rows appear in the order of these calls, not the order the fields are declared. For
		// example, Seq # comes before Seq Est Time here.
		addPropertyRow("ID:", txtID);
		addPropertyRow("Job Index:", txtJobIndex);
		addPropertyRow("Work Order:", txtWO);
		addPropertyRow("Seq #:", txtSeqNumber);
		addPropertyRow("Seq Est Time:", txtSeqEstTime);
		addPropertyRow("Part Number:", txtPartNumber);
		addPropertyRow("Part Description:", txtPartDescription);
		addPropertyRow("Quantity:", txtQty);
		addPropertyRow("Job Est Time:", txtJobEstTime);
		addPropertyRow("Job Used Time:", txtJobUsedTime);
		addPropertyRow("Last Begin Time:", txtLastBeginTime);
		addPropertyRow("Last Operator:", txtLastOperator);
		// Job comments are drawn in red, so they stand out from the other values.
		txtComments.setForeground(Color.red);
		addPropertyRow("Job Comments:", txtComments);
	}

	private void addPropertyRow(String text, JComponent component) {
		propPane.add(new JLabel(text));
		propPane.add(component);
	}

	public void updateData(JobHelper helper) {
		txtID.setText(helper.getID());
		txtJobIndex.setText(helper.getJobIndex());
		// Shows the work order and item joined by a dot, so order 1001, item 2 reads "1001.2".
		txtWO.setText(helper.getWorkOrderNumber() + "."
				+ helper.getWorkOrderItemNumber());
		txtSeqNumber.setText(helper.getSeqNumber());

		// Concatenates the three helper values as they are returned. With setup 5, run 2 and total
		// 7 it reads "Setup + Run = 5 + 2 = 7 [min/each]".
		String estTime = "Setup + Run = ";
		estTime += helper.getSeqEstSetupTime();
		estTime += " + ";
		estTime += helper.getSeqEstRunTime();
		estTime += " = ";
		estTime += helper.getSeqEstTotalTime();
		estTime += " [min/each]";
		txtSeqEstTime.setText(estTime);

		// The part is set by key, not by text, so the PartPKPane renders it itself.
		txtPartNumber.setPK(helper.getPartPK());
		txtPartDescription.setText(helper.getPartDescription());
		// Quantity is the only value formatted through ClientUtil.getNumberString. The other text
		// fields get the helper's strings unchanged.
		txtQty.setText(ClientUtil.getNumberString(helper.getQuantity()));
		txtJobEstTime.setText(helper.getJobTimeString());
		txtJobUsedTime.setText(helper.getUsedTimeString());
		txtLastBeginTime.setText(helper.getLastBeginTimeString());
		txtLastOperator.setText(helper.getLastOperator());
		txtComments.setText(helper.getComments());
		txtSeqDescription.setText(helper.getSeqDescription());
	}

	public void updateUsedTimeString(String usedTimeString) {
		txtJobUsedTime.setText(usedTimeString);
	}

}
