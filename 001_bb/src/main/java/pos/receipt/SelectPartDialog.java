/*
 * setVO fills the parts list and the table model in the same order, so a selected row index picks
 * its PartVO directly. choose is reached by a double-click or by OK, which is also the default
 * button, so Enter triggers it. It hands the part's key to the register with setPartPK and closes
 * the dialog. The dialog is application-modal, so showing it blocks the caller until it closes.
 */
package pos.receipt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import bb.common.PartVO;
import bb.gui.company.CompanySettingsUtil;

/**
 * Lets the cashier choose one of the parts a typed or scanned number stands for; the choice goes
 * back to the register.
 */
public class SelectPartDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final AbstractReceiptUI parent;
	private final DefaultTableModel model = new DefaultTableModel(new Object[] {
			CompanySettingsUtil.getString("SelectPartDialog.PartNumber"),
			CompanySettingsUtil.getString("SelectPartDialog.PartType") }, 0) {
		private static final long serialVersionUID = 1L;

		// Cells are read-only, so a double-click picks a part instead of starting an edit.
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(model);
	/**
	 * This list runs parallel to the model rows; the table has no row sorter, so a view row, a
	 * model row and a list index are the same number.
	 */
	private final List<PartVO> parts = new ArrayList<PartVO>();

	public SelectPartDialog(AbstractReceiptUI parent) {
		super(SwingUtilities.getWindowAncestor(parent), CompanySettingsUtil.getString("SelectPartDialog.Title"),
				ModalityType.APPLICATION_MODAL);
		this.parent = parent;
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					choose();
			}
		});
		JButton ok = new JButton(CompanySettingsUtil.getString("SelectPartDialog.OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setSize(420, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * Earlier contents are replaced, and the first row is preselected so Enter picks it at once;
	 * with an empty collection nothing is selected.
	 */
	public void setVO(Collection<PartVO> list) {
		parts.clear();
		parts.addAll(list);
		model.setRowCount(0);
		for (PartVO part : parts)
			model.addRow(new Object[] { part.getPk().getPartNumber(), part.getPk().getPartType() });
		if (!parts.isEmpty())
			table.setRowSelectionInterval(0, 0);
	}

	/**
	 * With no row selected, choose does nothing and the dialog stays open.
	 */
	private void choose() {
		int row = table.getSelectedRow();
		if (row >= 0) {
			parent.setPartPK(parts.get(row).getPk());
			dispose();
		}
	}
}
