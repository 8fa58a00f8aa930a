/*
 * Lists every row of the all-statements result from the accounting server. On E-mail it builds one
 * statement PDF per customer in the list and opens an e-mail tab with those files and all the
 * rows. The table is filled once, in the constructor; a server failure there leaves it empty and
 * shows the error. createStatement is static and package-visible, so it works without an instance
 * of this screen.
 */
package bb.gui.acc.ar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import bb.common.AccountReceivableInfoWithPrepayResult;
import bb.common.AllStatementsListResult;
import bb.common.BB2AttachFile;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.BaseListTable;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * The statements of all customers with open AR; E-mail makes each customer's statement PDF (its
 * open invoices) and opens the e-mail of the statements to their contacts.
 */
public class AllCustomerStatementsUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final BaseListTable table = new BaseListTable(AllStatementsListResult.class);

	public AllCustomerStatementsUI() {
		setTitle(AccountingUtil.getString("AllCustomerStatementsUI.Title"));
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnMail = new JButton(AccountingUtil.getString("AllCustomerStatementsUI.Email"));
		buttons.add(btnMail);
		add(buttons, BorderLayout.SOUTH);
		btnMail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				email();
			}
		});
		try {
			table.installTableData(AccountingServerActionManager.getInstance().findAllStatementsList());
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private void email() {
		List<BB2Node> rows = new ArrayList<BB2Node>();
		HashMap<String, BB2AttachFile> files = new HashMap<String, BB2AttachFile>();
		try {
			// Walks all rows of the table, not only the selected ones.
			for (Object o : table.getDataBox().getAllElements()) {
				BB2Node node = (BB2Node) o;
				rows.add(node);
				String id = ((AllStatementsListResult) node.getUserObject()).getCustomerId();
				// Because files is keyed by customer ID, only a customer's first row triggers
				// createStatement, and a customer with several rows gets one PDF.
				if (!files.containsKey(id))
					files.put(id, createStatement(id));
			}
		} catch (Exception ex) {
			// Any failure, on the server or while building a PDF, shows the error and returns
			// before the e-mail tab opens, so a partial set of files is never passed on.
			ClientUtil.showException(this, ex);
			return;
		}
		AbstractMainUI.getInstance().showTab(new AllCustomerStatementEmailUI(files, rows, true));
	}

	/** The customer's statement as PDF: its open invoices with what is still due. */
	static BB2AttachFile createStatement(String customerId) throws Exception {
		// Fetches the customer's receivables with the four remaining filters passed as null, and
		// prints each returned item as one table row.
		Collection<AccountReceivableInfoWithPrepayResult> open = AccountingServerActionManager.getInstance()
				.findARToBatchReceivebyAddressId(customerId, null, null, null, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		// The writer must be bound to the document before open(), so the content goes into the
		// in-memory stream.
		PdfWriter.getInstance(document, out);
		document.open();
		document.add(new Paragraph(AccountingUtil.getString("CustomerStatementEmailUI.KCustomerStatement") + customerId));
		// Five columns, matching the five header keys below and the five cells added per
		// receivable. Cells fill left to right, so these counts must stay equal or the rows shift.
		PdfPTable pdfTable = new PdfPTable(5);
		for (String title : new String[] { "AR", "Date", "Currency", "Total", "Due" })
			pdfTable.addCell(AccountingUtil.getString("AllCustomerStatementsUI." + title));
		for (AccountReceivableInfoWithPrepayResult ar : open) {
			pdfTable.addCell(ar.getArNumber());
			pdfTable.addCell(ClientUtil.getDateLocalString(ar.getInvoiceDate()));
			pdfTable.addCell(ar.getCurrency());
			pdfTable.addCell(ClientUtil.getNumberString(ar.getGrandTotal()));
			pdfTable.addCell(ClientUtil.getNumberString(ar.getDue()));
		}
		document.add(pdfTable);
		// close() completes the PDF; the bytes are read only after it.
		document.close();
		BB2AttachFile file = new BB2AttachFile();
		// For customer C100, for example, the attachment is named statement-C100.pdf.
		file.setFileName("statement-" + customerId + ".pdf");
		file.setContent(out.toByteArray());
		return file;
	}
}
