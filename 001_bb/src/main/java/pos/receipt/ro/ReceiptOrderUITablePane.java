/*
 * Detail panel for a receipt: a tabbed pane whose first tab holds the item table above a totals
 * panel. setVO fills the table, copies each total into the totals panel and attaches a comments
 * tab. Until setVO is called, the panel shows an empty table and no comments tab.
 */
package pos.receipt.ro;

import bb.common.RunningAccountOrderVO;
import bb.gui.base.TotalNumbersPane;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.CommentNotePane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ReceiptOrderUITablePane extends JPanel {

    private ReceiptOrderItemTable itemTable = new ReceiptOrderItemTable();
    private JPanel itemPane = new JPanel(new BorderLayout());
    private JTabbedPane tab = new JTabbedPane();
    private TotalNumbersPane totalNumbersPane = new TotalNumbersPane(false, true,
            true, 2);
    private CommentNotePane commentsPane = new CommentNotePane(false);

    public ReceiptOrderUITablePane() {
        super();
        init();
    }

    private void init() {
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        itemPane.add(new JScrollPane(itemTable), BorderLayout.CENTER);
        itemPane.add(totalNumbersPane, BorderLayout.SOUTH);

        tab.add(itemPane, CompanySettingsUtil
                .getString("ReceiptOrderUITablePane.Items"));
        this.setLayout(new BorderLayout());
        this.add(tab, BorderLayout.CENTER);

    }

    /**
     * Each amount is converted with toString, so a null subtotal, tax, discount, freight or
     * receivable total throws NullPointerException. The margins are passed through without
     * conversion.
     */
    public void setVO(RunningAccountOrderVO vo) {
        itemTable.installTableData(vo.getRunningAccountOrderItems());
        totalNumbersPane.setSubTotal(vo.getSubTotal().toString());
        totalNumbersPane.setTax(vo.getTax().toString());
        totalNumbersPane.setDiscount(vo.getDiscTotal().toString());
        totalNumbersPane.setFreight(vo.getFreight().toString());
        totalNumbersPane.setGrantTotal(vo.getAccountsReceivable().toString());
        totalNumbersPane.setMarginByAvgCost(vo.getProfitTotal(),
                vo.getProfitPercentTotal());
        totalNumbersPane.setMarginByStdCost(vo.getProfitTotalByStdCost(),
                vo.getProfitPercentTotalByStdCost());
        commentsPane.setComments(vo.getComments());
        commentsPane.setPrivateNote(vo.getNotes());
        // The comments tab is attached only here, not in init, so it appears once a VO has been
        // set.
        CommentNotePane.addCommentNotePane(tab, commentsPane);
    }

}
