/*
 * Shows one AR invoice as a read-only record view with Print and Close buttons, and supplies what
 * the print framework needs. Print calls PrintDetailSettingUI.print on this screen, which uses the
 * setting pane, print data and generator returned here. setVO must run before printing, because
 * the generator's title and header table read the stored vo. After the default custom info, the
 * generator adds the invoice's own signature image, or else the one given by setSignature.
 */
package bb.gui.acc.ar;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import bb.common.AccountsReceivableVO;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordViewUI;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

/**
 * An AR invoice (or credit memo) read-only, printable as a PDF with the customer's signature.
 */
public class ARInvoiceUI extends ClientUI implements PrintableDetailUI {
	private static final long serialVersionUID = 1L;

	private final ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("print|close");
	private AccountsReceivableVO vo;
	/**
	 * Fallback signature, used only when the invoice carries none; null means no fallback.
	 */
	private ImageIcon signature;

	public ARInvoiceUI() {
		setLayout(new BorderLayout());
		add(windowButtonPane, BorderLayout.SOUTH);
		windowButtonPane.getPrintButton().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				PrintDetailSettingUI.print(ARInvoiceUI.this);
			}
		});
	}

	public void setVO(AccountsReceivableVO vo) {
		this.vo = vo;
		String title = GeneralUtil.getString("RecordLinks.ARInvoice", vo.getArNumber());
		add(new RecordViewUI(title, vo), BorderLayout.CENTER);
		setTitle(title);
	}

	/** The signature printed on the invoice, when the invoice has none of its own. */
	public void setSignature(ImageIcon signature) {
		this.signature = signature;
	}

	public ButtonPane getWindowButtonPane() {
		return windowButtonPane;
	}

	public PrintSettingPane getConcretSettingPane() {
		return new PrintSettingPane();
	}

	public Object[] getTemplatePrintData() {
		return new Object[] { vo };
	}

	public TemplateGenerator getConcretGenerator() {
		return new TemplateGenerator() {
			protected String getHeadTableTitle() {
				return GeneralUtil.getString("RecordLinks.ARInvoice", vo.getArNumber());
			}

			protected ArrayList<String> getHeardTableData() {
				ArrayList<String> data = new ArrayList<String>();
				// Pairs of label key and value: amounts have two decimals and the date uses the
				// local format.
				String[][] pairs = { { "ARInvoiceUI.Customer", vo.getCustomerId() },
						{ "ARInvoiceUI.InvoiceDate", ClientUtil.getDateLocalString(vo.getInvoiceDate()) },
						{ "ARInvoiceUI.PONumber", vo.getPoNumber() },
						{ "ARInvoiceUI.Currency", vo.getCurrency() },
						{ "ARInvoiceUI.Net", ClientUtil.getNumberString(vo.getTotalNet(), 2) },
						{ "ARInvoiceUI.Tax", ClientUtil.getNumberString(vo.getTotalTax(), 2) },
						{ "ARInvoiceUI.Freight", ClientUtil.getNumberString(vo.getFreight(), 2) },
						{ "ARInvoiceUI.GrandTotal", ClientUtil.getNumberString(vo.getGrandTotal(), 2) } };
				// Flattens each pair into two entries, label then value, so the list alternates. A
				// null value becomes an empty string, so a missing PO number yields its label
				// followed by "".
				for (String[] pair : pairs) {
					data.add(GeneralUtil.getString(pair[0]));
					data.add(pair[1] == null ? "" : pair[1]);
				}
				return data;
			}

			protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
				super.addCustomInfo(writer, document);
				// The invoice's stored signature takes precedence. The screen's icon is converted
				// to bytes only when the invoice has none, and when both are missing no image is
				// added.
				byte[] bytes = vo.getSignature() != null ? vo.getSignature()
						: signature == null ? null : bb.common.BB2Util.getByteArrayFromImageIcon(signature);
				if (bytes != null) {
					Image image = Image.getInstance(bytes);
					// Fits the image inside a 180 by 60 point box, keeping its proportions.
					image.scaleToFit(180, 60);
					document.add(image);
				}
			}
		};
	}
}
