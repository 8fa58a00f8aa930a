/*
 * Lists invoices, or credit memos when the sheet pane is not in AR mode, filtered by AR number,
 * customer ID and a date range, and prints them to PDF and Excel. The count, page, and totals
 * queries all send the same filter values to AccountingServerActionManager. queryFromServer also
 * keeps the full unpaged result via setData, and the PDF page event later reads that stored list.
 * So a query must run before printing, or the customer table on page one reflects a stale or empty
 * list.
 */
package pos;

import bb.common.AccountingTotalMoneyResult;
import bb.common.CheckInvoiceItemListResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.print.BaseReportJobForPdf;
import bb.gui.print.PrintHeaderFooterPageEvents;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.server.AccountingServerActionManager;

import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import jxl.write.WritableSheet;

import pos.report.PosCheckInvoiceItemList;

/**
 * Keeps the owning sheet pane so its isAR flag and title texts can be read during queries and
 * printing.
 */
final class PosCheckSheetPaneList extends PosCheckInvoiceItemList {
	private PosCheckSheetPane sheetPane;
	
	/**
	 * Add and edit are turned off at once, so this list only views and prints records.
	 */
	PosCheckSheetPaneList(PosCheckSheetPane sp) {
		super();
		this.sheetPane = sp;
		this.getOperationPane().getAddButton().setEnabled(false);
		this.getOperationPane().getEditButton().setEnabled(false);
	}
	
	private String getArNumber() {
		return (String) this.getValue(0);
	}
	
	private String getCustomerID() {
		return (String) this.getValue(1);
	}
	
	/**
	 * Besides returning the date, this copies it into the inherited from-date, so every query also
	 * refreshes that state.
	 */
	private Date getFromDate() {
		Date fDate = (Date)getValue(2); 
		this.setFromDate(fDate);
		return fDate;
	}
	
	/**
	 * Mirrors getFromDate and updates the inherited to-date as a side effect.
	 */
	private Date getToDate() {
		Date tDate = (Date)getValue(3);
		this.setToDate(tDate);
		return tDate;
	}
	/**
	 * Passes false as the fourth argument, the same as the other queries, so the count matches the
	 * rows that paging returns.
	 */
	public int getTotalCount() throws ServerActionException {
		return AccountingServerActionManager.getInstance().getInvoiceByDateCount(this.sheetPane.isAR,
				getArNumber(),
				getCustomerID(),
				false,
				getFromDate(),
				getToDate());
	}


	public java.util.Collection queryFromServer(int startIndex, int maxAmount)
			throws ServerActionException {
		// Load every matching invoice to decide whether the "sign for all" button is needed
		Collection data = AccountingServerActionManager.getInstance()
							.findInvoiceByDate(this.sheetPane.isAR,
									getArNumber(),
									getCustomerID(),
									false,
									getFromDate(),
									getToDate(),
									0,
					java.lang.Integer.MAX_VALUE);
		// The complete result is stored here rather than the page, because the PDF body later
		// lists every customer from it.
		this.setData(data);
		// The loop stops at the first invoice without a signature, since one is enough to need
		// signing.
		boolean needSign = false;
		for(Iterator iter = data.iterator(); iter.hasNext();) {
			CheckInvoiceItemListResult result = (CheckInvoiceItemListResult) iter.next();
			if(result.getSignature() == null) {
				needSign = true;
				break;
			}
		}
		// The button shows only when one customer is chosen (non-null, non-empty ID) and at least
		// one of their invoices is unsigned.
		this.getBtnSignForAll().setVisible(getCustomerID() != null && ! "".equals(getCustomerID()) && needSign);
		// A second query returns just the requested page; the full list above is used only for the
		// button and for printing.
		return AccountingServerActionManager.getInstance()
				.findInvoiceByDate(this.sheetPane.isAR,
								getArNumber(),
								getCustomerID(),
								false,
								getFromDate(),
								getToDate(),
								startIndex,
								maxAmount);
	}

	/**
	 * Returns the per-currency totals for the same filter; printTotalXLS casts this result to a
	 * Collection of AccountingTotalMoneyResult.
	 */
	public Object getInfoPaneData() throws ServerActionException {
		
		return AccountingServerActionManager.getInstance()
							.findARTotalMoneyByDate(
									this.sheetPane.isAR,
									getArNumber(),
									getCustomerID(),
									false,
									getFromDate(),
									getToDate());
	}

	public int getTopMargin() {
		return 140;
	}
	
	public PrintPageEvents getPageEvent() throws Exception {
		return new PrintHeaderFooterPageEvents(null, true){			
			protected void drawContent(int aPageNum, PdfContentByte aContentByte) throws Exception {
				BaseFont font = BaseReportJobForPdf.getFont();
				// The stamp is optional; when it is present, it is drawn at fixed page coordinates
				// at 70 percent size before the text columns.
				Image image = this.getStampImage();
				if(image != null) {
					image.setAbsolutePosition(390, 660);
					image.scalePercent(70f);
					this.addImage(image, aContentByte);
				}
				// The signature image goes into the left column, and the right column is filled
				// after it.
				createColumn1Start(aContentByte, aPageNum, font, Element.ALIGN_LEFT, this.getSignatureImage());
				createColumn1Finish(aContentByte, aPageNum, font, Element.ALIGN_LEFT, true);
				createColumn2Start(aContentByte, aPageNum, font, Element.ALIGN_RIGHT);
				createColumn2Finish(aContentByte, aPageNum, font, Element.ALIGN_RIGHT);
			}
			
			protected void addBody(PdfPTable detailTable, int pageNum) {
				// The customer table is added on the first page only, so later pages hold just the
				// detail rows.
				if(pageNum != 1)
					return;
				String[] titleArr = {sheetPane.getTitleExtension2(),
									 sheetPane.getTitleExtension3(),
				};
				int rowHeight = 20;
				PdfPTable aaaTable = new PdfPTable(titleArr.length);
				
				for(int i=0; i< titleArr.length; i++) {
					PdfPCell cell = new PdfPCell(new Phrase(titleArr[i], BaseReportJobForPdf.getBoldFont()));
					cell.setFixedHeight(rowHeight);
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);		
					aaaTable.addCell(cell);
				}

				// Each stored result adds two cells, name and flat number, which fill one row of
				// the two-column table.
				Iterator iter = getData().iterator();
				Object aData;
				while(iter.hasNext()) {
					aData = iter.next();
					
					PdfPCell cell = new PdfPCell(new Phrase((((CheckInvoiceItemListResult) aData).getCustomerName())));
					cell.setFixedHeight(rowHeight);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);		
					aaaTable.addCell(cell);
					
					cell = new PdfPCell(new Phrase((((CheckInvoiceItemListResult) aData).getCustomerFlatNo())));
					cell.setFixedHeight(rowHeight);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);		
					aaaTable.addCell(cell);
				}

				// The nested table is wrapped in a single cell that spans 20 columns of the detail
				// table, and an empty row follows as spacing.
				PdfPCell tableCell = new PdfPCell(aaaTable);
				tableCell.setColspan(20);
				detailTable.addCell(tableCell);
				this.addEmptyRow(detailTable, 1, 25);
			}
			
		};
	}
	
	public int printTotalXLS(
		int startRow,
		WritableSheet sheet,
		Object data,
		PrintJobSwingWorker worker)
		throws Exception {
		
		Collection result = (Collection) data;
		// Output starts at column 2 and fills six columns, 2 to 7, per row.
		int startColumn = 2;
		// One row is skipped after startRow before the header; for example, startRow 10 gives
		// headers on row 11, currency rows on 12 and 13 for two currencies, and a return value of
		// 14.
		int row = startRow + 1;
		worker.addXLSCell(
			StringUtil.removeLastColon(
				AccountingUtil.getString(
					"ARAgingInvoiceByIdListUI.Currency")),
			row,
			startColumn++,
			sheet);
		worker.addXLSCell(
			StringUtil.removeLastColon(
				AccountingUtil.getString(
					"ARHomePageByDateSearchPane.UnitTotal")),
			row,
			startColumn++,
			sheet);
		worker.addXLSCell(
			StringUtil.removeLastColon(
				AccountingUtil.getString(
					"ARHomePageByDateSearchPane.TotalDiscount")),
			row,
			startColumn++,
			sheet);
		worker.addXLSCell(
			StringUtil.removeLastColon(
				AccountingUtil.getString(
					"ARHomePageByDateSearchPane.TotalNet")),
			row,
			startColumn++,
			sheet);
		worker.addXLSCell(
			StringUtil.removeLastColon(
				AccountingUtil.getString(
					"ARHomePageByDateSearchPane.TotalTax")),
			row,
			startColumn++,
			sheet);
		worker.addXLSCell(
				StringUtil.removeLastColon(
						AccountingUtil.getString(
								"ARHomePageByDateSearchPane.GrandTotal")),
				row,
				startColumn++,
				sheet);
		row++;
		AccountingTotalMoneyResult total;
		for (Iterator it = result.iterator(); it.hasNext();) {
			total = (AccountingTotalMoneyResult) it.next();
			startColumn = 2;
			worker.addXLSCell(
				StringUtil.removeLastColon(total.getCurrency()),
				row,
				startColumn++,
				sheet);
			worker.addXLSCell(total.getUnitTotal(), row, startColumn++, sheet);
			worker.addXLSCell(
				total.getDiscountTotal(),
				row,
				startColumn++,
				sheet);
			worker.addXLSCell(total.getTotalNet(), row, startColumn++, sheet);
			worker.addXLSCell(total.getTotalTax(), row, startColumn++, sheet);
			
			// Unlike the other amounts, the grand total is written as text formatted to two
			// decimals.
			worker.addXLSCell(
					StringUtil.removeLastColon(
									ClientUtil.getNumberStringWithTwoDigits(
											total.getGrandTotal())),
					row,
					startColumn++,
					sheet);
			row++;
		}
		// Returns the first row after the last currency line, where the caller can keep writing.
		return row;
	}

	/**
	 * The title follows isAR: the date-search title in AR mode, otherwise the credit-memo
	 * date-search title.
	 */
	public String getHeaderTitle() {
		return this.sheetPane.isAR?
				AccountingUtil.getString("ARHomePageByDateSearchPane.2SearchbyDate"):
					AccountingUtil.getString("ARHomePageByDateSearchPane.2SearchCMByDate");
	}

}
