/*
 * Builds a scrollable summary of one part's balance from its part number and two document
 * references. A titled border shows the overall quantity, followed by one block per process with
 * that process's total and, when the part has an attribute for that process, a D2Table grid. The
 * constructor lays out the scroll pane first and then calls reloadData, which can be called again
 * to rebuild everything from fresh server data. The process passed as highlightProcessID gets its
 * label drawn in the enlarged bold font.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PartOnhandPane extends JPanel {
	private String partNumber = null;
	private String refdoc = null;
	private String originDoc = null;
	private JPanel centerPane = new JPanel(new VerticalLayout(false));
	
	private PartOnhandVO partOnhandVO = null;
	private Integer highlightProcessID = null;
	
	public PartOnhandPane(String partNumber, String refdoc, String originDoc) {
		this(partNumber, refdoc, originDoc, null);
	}
	
	public PartOnhandPane(String partNumber, String refdoc, String originDoc, Integer highlightProcessID) {
		this.partNumber = partNumber;
		this.refdoc = refdoc;
		this.originDoc = originDoc;
		this.highlightProcessID = highlightProcessID;
		init();
		reloadData();
	}

	public PartOnhandVO getPartOnhandVO() {
		return partOnhandVO;
	}

	public void reloadData() {
		try {
			partOnhandVO = AppUtil.getPartOnHand(partNumber, refdoc, originDoc);
			
			String title = "Total Balance: " + ClientUtil.getNumberString(partOnhandVO.getQuantity());
			centerPane.setBorder(ClientUtil.createTitleBorder(title,
					new Insets(10, 10, 0, 10)));
			// Clears centerPane before blocks are added, so a repeated reload replaces the old
			// blocks instead of stacking them.
			centerPane.removeAll();
			
			Collection<ProcessVO> procs = AppUtil.findAllProcess();
			Collection<PartAttributeVO> attrs = AppUtil.findPartAttribute(partNumber);

			// Keyed by process ID; if two attributes share a process, the later one wins and only
			// it gets a table.
			HashMap<Integer, PartAttributeVO> procWithAttr = new HashMap<Integer, PartAttributeVO>();
			if (attrs != null) {
				for (PartAttributeVO attr : attrs) {
					procWithAttr.put(attr.getProcessID(), attr);
				}
			}

			HashMap<Integer, ProcessVO> procMap = new HashMap<Integer, ProcessVO>();
			for (ProcessVO procVO : procs) {
				Integer procID = procVO.getId();
				procMap.put(procID, procVO);
			}

			// Blocks appear in HashMap key order, which need not follow the order findAllProcess
			// returned.
			for (Integer processID : procMap.keySet()) {
				final ProcessVO vo = procMap.get(processID);
				JPanel processPane = new JPanel(new BorderLayout());
				processPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
				centerPane.add(processPane);

				boolean hasAttribute = procWithAttr.containsKey(processID);
				if (hasAttribute) {
					PartAttributeVO attributeVO = procWithAttr.get(processID);
					D2Table d2Table = new D2Table(attributeVO.getPartNumber(), attributeVO.getProcessID(), attributeVO.getAttributeOneID(), attributeVO.getAttributeTwoID(), refdoc, originDoc, false, false, true, true);
					JPanel tablePane = new JPanel(new BorderLayout());
					tablePane.setBorder(BorderFactory.createEmptyBorder(1, 0, 10, 0));
					tablePane.add(d2Table.getTableHeader(), BorderLayout.NORTH);
					tablePane.add(d2Table, BorderLayout.CENTER);
					processPane.add(tablePane, BorderLayout.CENTER);
					// The preferred width is fixed at 100 while the height stays natural, so the
					// table's own width does not set the block's preferred width.
					tablePane.setPreferredSize(new Dimension(100, tablePane.getPreferredSize().height));
				}

				JPanel topPane = new JPanel(new BorderLayout());
				// The total row keeps a preferred width of 400 pixels at its natural height.
				JPanel totalPane = new JPanel(new BorderLayout()) {
					public Dimension getPreferredSize()
					{															    
					    return new Dimension(400, super.getPreferredSize().height);
					}
				};
				topPane.add(totalPane, BorderLayout.WEST);
				processPane.add(topPane, BorderLayout.NORTH);
		
				BigDecimal procTotal = AppUtil.getPartProcessOnhandTotal(partNumber, processID, refdoc, originDoc);
				final JLabel lbProcess = new JLabel(vo.getName() + " Total:  ");
				totalPane.add(lbProcess, BorderLayout.WEST);

				final DisplayTextField txtSubTotal = new DisplayTextField();
				txtSubTotal.setHorizontalAlignment(SwingConstants.RIGHT);
				Font font = txtSubTotal.getFont();
				// Bold at one and a half times the field's size, truncated to int: a 12-point font
				// gives 18.
				final Font newFont = new Font(font.getName(), Font.BOLD, (int)(font.getSize() * 1.5));
				final boolean highlight = (highlightProcessID != null && highlightProcessID.equals(processID));
				// Fonts are applied later on the event thread. The process label is enlarged only
				// for the highlighted process.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						txtSubTotal.setFont(newFont);
						if (highlight) {
							lbProcess.setFont(newFont);
						}
					}
				});
				if (procTotal != null) {
					// intValue drops any fraction, so 12.7 shows as 12.
					txtSubTotal.setText(ClientUtil.getNumberString(Integer.valueOf(procTotal.intValue()), 0));
					txtSubTotal.setForeground(Color.black);
				} else {
					// A null total shows 0 in light gray and, unlike a zero total, does not hide
					// the block.
					txtSubTotal.setText("0");
					txtSubTotal.setForeground(Color.lightGray);
				}
				totalPane.add(txtSubTotal, BorderLayout.CENTER);
				
				// compareTo ignores scale, so a total of 0.00 also counts as zero and hides the
				// whole block.
				if (procTotal != null && procTotal.compareTo(BigDecimal.ZERO) == 0) {
					processPane.setVisible(false);
				}
			}
		} catch (ServerActionException ex) {
			// A server failure is shown as an error dialog; blocks added before the failure stay
			// in place.
			CommonUI.showException(this, ex);
		}
	}
	
	private void init() {
		setLayout(new BorderLayout());
		
		JPanel parent = new JPanel(new BorderLayout());
		parent.add(centerPane, BorderLayout.CENTER);
		
		JScrollPane scroll = new JScrollPane(parent);
		add(scroll, BorderLayout.CENTER);
	}
	
}
