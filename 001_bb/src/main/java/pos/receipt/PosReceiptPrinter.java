/*
 * run sets up a PrinterJob on the given service, or the default one, with paper the size of the
 * roll. It hands the job a PosReceiptPrinterTemplate for the order and asks for every copy in a
 * single job. The work runs on this thread, so messages and errors are passed to the Swing event
 * thread with invokeLater.
 */
package pos.receipt;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.swing.SwingUtilities;

import bb.common.CommonPrintTemplateVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;

/**
 * Prints copies of the ticket of a receipt or return on the receipt printer (a print service of
 * this machine: the one given, else the default one) in the background; without a printer the
 * user is told.
 */
public class PosReceiptPrinter extends Thread {
	/** The ticket roll: 80 mm wide, in points. */
	private static final double WIDTH = 80 / 25.4 * 72;
	/**
	 * The roll length is 297 mm converted the same way as the width: 297 / 25.4 * 72 ≈ 841.9
	 * points, against about 226.8 points of width.
	 */
	private static final double HEIGHT = 297 / 25.4 * 72;

	private final CommonPrintTemplateVO templateVO;
	private final RunningAccountOrderVO vo;
	private final int copies;
	private final PrintService printService;

	public PosReceiptPrinter(CommonPrintTemplateVO templateVO, RunningAccountOrderVO vo, int copies) {
		this(templateVO, vo, copies, null);
	}

	public PosReceiptPrinter(CommonPrintTemplateVO templateVO, RunningAccountOrderVO vo, int copies,
			PrintService printService) {
		super("Receipt printer");
		this.templateVO = templateVO;
		this.vo = vo;
		this.copies = copies;
		this.printService = printService;
	}

	public void run() {
		// Zero or negative copies prints nothing and shows no message; the Copies attribute below
		// would reject a value under 1.
		if (copies <= 0)
			return;
		try {
			PrintService service = printService != null ? printService : PrintServiceLookup.lookupDefaultPrintService();
			if (service == null) {
				tell(CompanySettingsUtil.getString("PosUtil.NoPrinter"));
				return;
			}
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(service);
			PageFormat format = job.defaultPage();
			Paper paper = new Paper();
			paper.setSize(WIDTH, HEIGHT);
			// The imageable area is the whole paper, with no margins, so template coordinates
			// start at the paper's edge.
			paper.setImageableArea(0, 0, WIDTH, HEIGHT);
			format.setPaper(paper);
			format.setOrientation(PageFormat.PORTRAIT);
			job.setPrintable(new PosReceiptPrinterTemplate(templateVO, vo), format);
			HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
			attributes.add(new Copies(copies));
			attributes.add(new JobName("Ticket " + vo.getRunningAccountOrderNumber(), null));
			job.print(attributes);
		} catch (final Exception e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ClientUtil.showException(e);
				}
			});
		}
	}

	private static void tell(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ClientUtil.showMessage(null, message);
			}
		});
	}
}
