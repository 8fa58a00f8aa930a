/*
 * Builds a PrintPage of placed texts and images from the template and the order, then paints it
 * through a scaled copy of the graphics context. paintPrint is the one painting path:
 * paintComponent calls it at scale 1.0, and each call rebuilds the page through createPage. A
 * vertical cursor y starts below the lowest template item, and every later row moves it down by
 * LINE. Amounts go through amount, which shows a missing value as 0.00, and template properties go
 * through format.
 */
package pos.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

import com.lowagie.text.pdf.Barcode128;

import bb.common.CommonPrintTemplateVO;
import bb.common.LabelTemplateItemVO;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.base.BB2Node;
import bb.gui.company.CompanySettingsUtil;
import pos.receipt.PageItem;
import pos.receipt.PrintPage;

/**
 * The layout of a ticket of a receipt or return: the template's items where they are placed
 * (fixed texts, properties of the order, the order number as barcode), below them the order's
 * number, date and customer, its lines, its totals and its payment. Coordinates are in template
 * units; {@link #paintPrint(Graphics2D, double)} scales them to the paper. The panel shows the
 * ticket at full scale.
 */
public class AddTemplateUI extends JPanel {
	private static final long serialVersionUID = 1L;
	/** Width of the ticket in template units. */
	public static final int WIDTH = 540;
	private static final int LEFT = 40;
	private static final int LINE = 30;

	private final CommonPrintTemplateVO templateVO;
	private final RunningAccountOrderVO vo;

	public AddTemplateUI(CommonPrintTemplateVO templateVO, RunningAccountOrderVO vo) {
		this.templateVO = templateVO;
		this.vo = vo;
		setBackground(Color.white);
		// The width adds the left margin to the ticket width, so amounts aligned right at LEFT +
		// WIDTH - 20 stay inside the panel; the height is fixed at 1200 units whatever the number
		// of lines.
		setPreferredSize(new Dimension(WIDTH + LEFT, 1200));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintPrint((Graphics2D) g, 1.0);
	}

	/** Paints the ticket at the scale. */
	public void paintPrint(Graphics2D g2, double scale) {
		// Scale, colour and font are set on a copy, so they do not carry over to the caller's
		// context; dispose releases only that copy.
		Graphics2D g = (Graphics2D) g2.create();
		g.scale(scale, scale);
		g.setColor(Color.black);
		// Right-aligned items measure their text with the font metrics of this context, so the
		// font must be set before the page is painted.
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 22));
		createPage(g).paint(g);
		g.dispose();
	}

	/** The items of the ticket. */
	PrintPage createPage(Graphics2D g) {
		PrintPage page = new PrintPage();
		// y only grows: each template item pushes it to just below itself, so the order header
		// starts under the lowest item. For example, a barcode at y 100 with height 60 leaves y at
		// 100 + 60 + 30 = 190.
		int y = 60;
		List<LabelTemplateItemVO> items = new ArrayList<LabelTemplateItemVO>();
		if (templateVO != null && templateVO.getItems() != null)
			items.addAll(templateVO.getItems());
		// Sorting by y and then x sets the paint order, and later items paint over earlier ones
		// where they overlap; y is a maximum, so the order does not change it.
		Collections.sort(items, new Comparator<LabelTemplateItemVO>() {
			public int compare(LabelTemplateItemVO a, LabelTemplateItemVO b) {
				return a.getY() != b.getY() ? a.getY() - b.getY() : a.getX() - b.getX();
			}
		});
		for (LabelTemplateItemVO item : items) {
			if ("Barcode".equals(item.getItemType())) {
				Barcode128 code = new Barcode128();
				// The barcode always encodes the order number; the item's name is not used for it.
				code.setCode(vo.getRunningAccountOrderNumber());
				Image image = code.createAwtImage(Color.black, Color.white);
				// A width of zero or less falls back to twice the image's own width, and a height
				// of zero or less falls back to 60 units.
				int width = item.getWidth() > 0 ? item.getWidth() : image.getWidth(null) * 2;
				int height = item.getHeight() > 0 ? item.getHeight() : 60;
				page.addItem(new PageItem(image, item.getX(), item.getY(), width, height));
				y = Math.max(y, item.getY() + height + LINE);
			} else {
				// A Property item names a property of the order. format shows a BigDecimal as a
				// two-decimal amount, a Date as a local date and null as empty; any other item
				// type prints its name as fixed text.
				String text = "Property".equals(item.getItemType()) ? format(BB2Node.getProperty(vo, item.getName()))
						: item.getName();
				page.addItem(new PageItem(text, item.getX(), item.getY()));
				y = Math.max(y, item.getY() + LINE);
			}
		}
		// The right edge for amounts is 40 + 540 - 20 = 560 units.
		int right = LEFT + WIDTH - 20;
		String title = vo.isCheckReturn() ? "CashRegisterUI.ReturnTicket" : "CashRegisterUI.ReceiptTicket";
		page.addItem(new PageItem(CompanySettingsUtil.getString(title) + " " + vo.getRunningAccountOrderNumber(), LEFT, y));
		page.addItem(new PageItem(ClientUtil.getDateLocalString(vo.getSalesDate()), LEFT, y += LINE));
		page.addItem(new PageItem(CompanySettingsUtil.getString("CashRegisterUI.CustomerId") + " "
				+ vo.getCustomerId(), LEFT, y += LINE));
		y += LINE / 2;
		// The lines are copied into a new list, so sorting does not reorder the order's own
		// collection.
		List<RunningAccountOrderItemVO> lines = new ArrayList<RunningAccountOrderItemVO>(vo.getRunningAccountOrderItems());
		// The sort compares item numbers as strings, so 10 comes before 2; numbers of equal length
		// sort numerically.
		Collections.sort(lines, new Comparator<RunningAccountOrderItemVO>() {
			public int compare(RunningAccountOrderItemVO a, RunningAccountOrderItemVO b) {
				return String.valueOf(a.getPk().getRunningAccountOrderItemNumber()).compareTo(
						String.valueOf(b.getPk().getRunningAccountOrderItemNumber()));
			}
		});
		for (RunningAccountOrderItemVO line : lines) {
			// An empty description falls back to the part number, and the text is cut to 36
			// characters.
			String desc = line.getDesc() == null || line.getDesc().length() == 0 ? line.getPartNumber() : line.getDesc();
			page.addItem(new PageItem(desc.length() > 36 ? desc.substring(0, 36) : desc, LEFT, y += LINE));
			// This row holds the quantity, the optional unit, " x " and the price. A discount is
			// added only when it is nonzero, and a trailing asterisk marks a duty-free line.
			String qty = ClientUtil.getNumberString(line.getUnitQty(), 2) + (line.getUnit() == null ? "" : " " + line.getUnit())
					+ " x " + amount(line.getUnitPrice())
					+ (line.getDiscount() != null && line.getDiscount().signum() != 0 ? " -" + amount(line.getDiscount()) + "%" : "")
					+ (line.isDutyFree() ? " *" : "");
			page.addItem(new PageItem(qty, LEFT + 20, y += LINE));
			page.addItem(new PageItem(amount(line.getNetTotal()), right, y, 1));
		}
		y += LINE / 2;
		// Each row is a label key and its value. The grand total is the tax total plus freight,
		// with missing parts taken as zero, and the tax row also shows the rate in percent.
		String[][] totals = { { "CashRegisterUI.SubTotal", amount(vo.getSubTotal()) },
				{ "CashRegisterUI.Discount", amount(vo.getDiscTotal()) },
				{ "CashRegisterUI.NetTotal", amount(vo.getNetTotal()) },
				{ "CashRegisterUI.Tax", amount(vo.getTax()) + " (" + amount(vo.getTaxRate()) + "%)" },
				{ "CashRegisterUI.Freight", amount(vo.getFreight()) },
				{ "ReceiptOrderPrintGenerator.GrantTotal", amount(add(vo.getTaxTotal(), vo.getFreight())) },
				{ "ReceiptOrderDetailUI.PayableMethod", vo.getPayableMethod() },
				{ "CashRegisterUI.RealReceivable", amount(vo.getRealReceivable()) },
				{ "CashRegisterUI.Change", amount(vo.getChangeNote()) } };
		for (String[] total : totals) {
			page.addItem(new PageItem(CompanySettingsUtil.getString(total[0]), LEFT, y += LINE));
			page.addItem(new PageItem(total[1], right, y, 1));
		}
		// The check number row is printed only when a check number is present.
		if (vo.getCheckNumber() != null && vo.getCheckNumber().length() > 0)
			page.addItem(new PageItem(CompanySettingsUtil.getString("CashRegisterUI.CheckNumber") + " "
					+ vo.getCheckNumber(), LEFT, y += LINE));
		page.addItem(new PageItem(CompanySettingsUtil.getString("ReceiptOrderDetailUI.Salesman") + " "
				+ (vo.getSalesman() == null ? "" : vo.getSalesman()), LEFT, y += LINE));
		return page;
	}

	private static BigDecimal add(BigDecimal a, BigDecimal b) {
		return (a == null ? BigDecimal.ZERO : a).add(b == null ? BigDecimal.ZERO : b);
	}

	private static String amount(BigDecimal value) {
		return value == null ? "0.00" : ClientUtil.getNumberString(value, 2);
	}

	private static String format(Object value) {
		if (value instanceof BigDecimal)
			return amount((BigDecimal) value);
		if (value instanceof java.util.Date)
			return ClientUtil.getDateLocalString((java.util.Date) value);
		return value == null ? "" : value.toString();
	}
}
