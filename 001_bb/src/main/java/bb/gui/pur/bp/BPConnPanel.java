/*
 * Lays out a purchase-order boilerplate's ID, description and PO text as labelled fields in a
 * grid, with each label on the left and its input on the right. The three inputs have package
 * access and no getters, so only code in this package can read or set them.
 */
package bb.gui.pur.bp;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import bb.gui.pur.PurchasingUtil;
import bb.gui.swing.TableLayoutEx;

/**
 * The fields of a purchase order boilerplate: its ID, description and the text it puts on a PO.
 */
public class BPConnPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel jLabel1 = new JLabel(PurchasingUtil.getString("BPConnPanel.ID"));
	JLabel jLabel2 = new JLabel(PurchasingUtil.getString("BPConnPanel.Description"));
	JLabel jLabel3 = new JLabel(PurchasingUtil.getString("BPConnPanel.POText"));
	JTextField txtID = new JTextField(5);
	JTextField txtDescription = new JTextField(30);
	JTextArea txtPO = new JTextArea(8, 40);

	public BPConnPanel() {
		super(new TableLayoutEx(new double[] { -2, -1 }, new double[] { -2, -2, -1 }, 5, 5));
		// The constraint strings are "column,row". The labels sit in column 0 and the inputs in
		// column 1, one field per row.
		add(jLabel1, "0,0");
		add(txtID, "1,0");
		add(jLabel2, "0,1");
		add(txtDescription, "1,1");
		add(jLabel3, "0,2");
		// Wrapping keeps long PO text inside the area's width, so the scroll pane only has to
		// scroll vertically.
		txtPO.setLineWrap(true);
		add(new JScrollPane(txtPO), "1,2");
	}
}
