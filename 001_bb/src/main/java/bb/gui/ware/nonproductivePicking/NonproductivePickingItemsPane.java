/*
 * Shows one picking's items and issued lines in tabs, plus comments and private-notes tabs that
 * appear only when the picking has them. setVO refills all tabs from a NonproductivePickingVO. The
 * items come from the VO, while the issued lines are fetched from WarehouseServerActionManager.
 */
package bb.gui.ware.nonproductivePicking;

import bb.common.NonproductivePickingVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class NonproductivePickingItemsPane extends JPanel {
	private NonproductivePickingItemTable itemsTable = new NonproductivePickingItemTable();
	private NonproductivePickingItemIssuedTable issuedTable = new NonproductivePickingItemIssuedTable(); 
	/**
	 * Tabs 0 and 1 (items and issued) are fixed. Any tab from index 2 onward is added per VO by
	 * setVO.
	 */
	private JTabbedPane tab=new JTabbedPane();
	private JTextArea txtComments=new JTextArea();
	private JTextArea txtPrivateNotes=new JTextArea();
	public NonproductivePickingItemsPane() {
		setLayout(new BorderLayout());
		add(tab);
		tab.addTab(GeneralUtil.getString("General.Items"), new JScrollPane(itemsTable));
		tab.addTab(WareHouseUtil.getString("NonproductivePickingItemsPane.ItemIssued"), new JScrollPane(issuedTable));
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		txtComments.setEditable(false);
		txtPrivateNotes.setEditable(false);
	}

	public void setVO(NonproductivePickingVO vo) {
		// A null VO leaves the pane exactly as it was.
		if (vo != null) {
			itemsTable.installTableData(vo.getPickingItems());
			// Trims back to the two fixed tabs so a previous VO's tabs do not pile up. If the last
			// VO had both comments and notes, four tabs drop to two before this VO's tabs are
			// added.
			while (tab.getTabCount() > 2) {
				tab.removeTabAt(2);
			}
			txtComments.setText("");
			txtPrivateNotes.setText("");
			if (vo.getComments()!=null && !vo.getComments().isEmpty()) {
				// A new JScrollPane wraps the same text area each time its tab is added.
				tab.addTab(GeneralUtil.getString("General.Comments"), new JScrollPane(txtComments));
				txtComments.setText(vo.getComments());
			}
			if (vo.getNotes()!=null && !vo.getNotes().isEmpty()) {
				tab.addTab(GeneralUtil.getString("General.PrivateNotes"), new JScrollPane(txtPrivateNotes));
				txtPrivateNotes.setText(vo.getNotes());
			}
			
			try {
				// Only the picking number is given as a filter; the others are null or "". The
				// MIN_VALUE to MAX_VALUE window fetches every issued line in one call.
				List list=WarehouseServerActionManager.getInstance().findNonproductivePickingIssuedItems(null, null, null, vo.getPickingNumber(), "", null, null, "", null, null, null, Integer.MIN_VALUE, Integer.MAX_VALUE);
				issuedTable.installTableData(list);
			} catch (ServerActionException e) {
				// On a server failure the error is shown and the issued table keeps its previous
				// rows, while the items tab already shows the new VO.
				ClientUtil.showException(e);
			}
		}
	}
}
