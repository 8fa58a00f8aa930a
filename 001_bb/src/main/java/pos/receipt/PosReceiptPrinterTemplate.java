/*
 * Prints a receipt for a running account order through the Printable interface. print hands the
 * template and order to AddTemplateUI, shifts the origin and calls its paintPrint with 0.4,
 * reporting only page index 0 as existing. The private helpers lay out receipt content on a shared
 * PrintPage. They use the vertical cursor lastY, the row step ROWHEIGHT and the column positions
 * labelX and methodX. The layout centers text within pageWidth, places template labels at their
 * coordinates, draws a Code 128 barcode of the order number and adds payment-method details.
 */
package pos.receipt;

import bb.common.CommonPrintTemplateVO;
import bb.common.CompanyVO;
import bb.common.Constant;
import bb.common.CustomerVendorAddressInfoVO;
import bb.common.LabelTemplateItemVO;
import bb.common.PointOfSaleVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;

import com.lowagie.text.pdf.Barcode128;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pos.PosUtil;
import pos.print.AddTemplateUI;

public class PosReceiptPrinterTemplate implements Printable {
    private RunningAccountOrderVO vo;
    private ImageIcon logo = null;
    private CustomerVendorAddressInfoVO addrVO = null;

    /**
     * TreeSet keeps items in their natural ordering and holds only one of any items that compare
     * as equal.
     */
    private TreeSet<LabelTemplateItemVO> topLabel =  new TreeSet ();
    private TreeSet<LabelTemplateItemVO> itemLabel =  new TreeSet ();
    private TreeSet<LabelTemplateItemVO> bottomLabel =  new TreeSet ();

    private final int ROWHEIGHT = 12;
    private int pageWidth = 0;
    /**
     * Running y position of the next row, moved downward by each helper that adds items.
     */
    private int lastY = 0;
    private int itemY = 0;
    /**
     * x of the last Property item placed; payment values are written at this column.
     */
    private int methodX = 0;
    private int labelX = 0;

    PrintPage page = new PrintPage();

    private CommonPrintTemplateVO templateVO;

    public PosReceiptPrinterTemplate(CommonPrintTemplateVO templateVO, RunningAccountOrderVO vo) {
        this.vo = vo;
        this.templateVO = templateVO;
    }


    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(Color.black);
        AddTemplateUI ui = new AddTemplateUI(templateVO, vo);
        // Moves the origin 10 units left and 20 up before the template paints itself.
        g2.translate(-10, -20);
        ui.paintPrint(g2, 0.4);
        // Only page 0 exists, so the print system stops after the first page.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        return PAGE_EXISTS;
    }

    /**put logo into receipt*/
    private void printLogo() {
        if (logo != null) {
            Image image = logo.getImage();
            // The logo is drawn 120 by 60 at the top, with its left edge at pageWidth/2 - 30; with
            // pageWidth 200 that is x = 70.
            page.addItem(new PageItem(image, pageWidth/2-30, 0, 120, 60));
        }
    }

    /**put the customer information into receipt*/
    private void printCustomerInfor() {
        JLabel label = new JLabel();
        FontMetrics metrics = label.getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
        int x = 0;

        // Each line first moves the cursor down one row and is then centered by getPrintX. The
        // rows are name, address, "city,state", phone, email and zip, six in all.
        lastY = lastY + ROWHEIGHT;
        x = getPrintX(metrics, addrVO.getName());
        page.addItem(new PageItem(addrVO.getName(), x, lastY));

        lastY = lastY + ROWHEIGHT;
        x = getPrintX(metrics, addrVO.getAddress());
        page.addItem(new PageItem(addrVO.getAddress(), x, lastY));

        lastY = lastY + ROWHEIGHT;
        x = getPrintX(metrics, addrVO.getCity() + "," + addrVO.getState());
        page.addItem(new PageItem(addrVO.getCity() + "," + addrVO.getState(), x, lastY));

        lastY = lastY + ROWHEIGHT;
        x = getPrintX(metrics, addrVO.getPhone());
        page.addItem(new PageItem(addrVO.getPhone(), x, lastY));

        lastY = lastY + ROWHEIGHT;
        x = getPrintX(metrics, addrVO.getEmail());
        page.addItem(new PageItem(addrVO.getEmail(), x, lastY));

        lastY = lastY + ROWHEIGHT;
        x = getPrintX(metrics, addrVO.getZip());
        page.addItem(new PageItem(addrVO.getZip(), x, lastY));
    }

    /**get the x position which refer to the str*/
    private int getPrintX(FontMetrics metrics, String str) {
        // Centers the text: with pageWidth 200 and a string 80 wide, x = 100 - 40 = 60. Text wider
        // than the page would give a negative x, which is clamped to 0.
        int x = pageWidth / 2 - metrics.stringWidth(str) / 2;
        return x < 0 ? 0 : x;
    }

    private void printReceipt() {
        classfiyLabelProperty();

        Iterator iter = topLabel.iterator();
        while (iter.hasNext()) {
            LabelTemplateItemVO item = (LabelTemplateItemVO) iter.next();
            String name = "";
            int x = item.getX();
            int y = item.getY();

            // Only Label items give text in the top section. Other types and empty names are
            // skipped, and labels are drawn at their template x and y.
            if (!"Property".equals(item.getItemType())&&"Label".equals(item.getItemType())) {
                name = item.getName();
            }

            if (name == null || name.isEmpty()) {
                continue;
            }
            page.addItem(new PageItem(name, x, y));
        }

        // The bottom section starts at the item area's y; bottomY keeps that start while lastY
        // moves.
        lastY = itemY;
        iter = bottomLabel.iterator();
        int bottomY = lastY;
        boolean isBarcode = false;
        boolean hasPrintPM = false;
        while (iter.hasNext()) {
            LabelTemplateItemVO item = (LabelTemplateItemVO) iter.next();
            String name = "";
            int x = item.getX();
            // The offset below the item area is added back onto bottomY. Since bottomY starts
            // equal to itemY, y equals the item's template y.
            Integer tempY = item.getY() - itemY;
            int y = tempY.intValue() + bottomY;

            if (!"Property".equals(item.getItemType()) && !"Barcode".equals(item.getItemType()) &&
                "Label".equals(item.getItemType())) {
                name = item.getName();
            }
            if (!"Barcode".equals(item.getItemType()) && (name == null || name.isEmpty())) {
                continue;
            }

            if ("Label".equals(item.getItemType()) || "Property".equals(item.getItemType())) {
                // Before a barcode is drawn, items keep their template y. After it, they stack
                // downward from lastY one row at a time, below the barcode's height.
                if (!isBarcode) {
                    // Alignment is 1 while hasPrintPM is false and 0 once it is set.
                    int align = hasPrintPM ? 0 : 1;
                    if ("Label".equals(item.getItemType())) {
                      labelX = x;
                    }
                    if ("Property".equals(item.getItemType())) {
                      methodX = x;
                    }
                    page.addItem(new PageItem(name, x, y, align));
                    lastY = y;
                } else {
                    page.addItem(new PageItem(name, x, lastY));
                    lastY += ROWHEIGHT;
                }
            } else if ("Barcode".equals(item.getItemType())) {
                lastY += ROWHEIGHT;
                drawBarCode(x, lastY, item.getWidth(), item.getHeight());
                isBarcode = true;
            }
        }
    }

    /**get the barcode into receipt*/
    private void drawBarCode(int x, int y, int width, int height) {
        Barcode128 barcode128 = new Barcode128();
        barcode128.setCode(vo.getRunningAccountOrderNumber());
        Image codeImg = barcode128.createAwtImage(Color.black, Color.white);
        page.addItem(new PageItem(codeImg, x, y, width, height));
        // Moves the cursor below the barcode image plus one row less 2, e.g. a code 40 high at y
        // 100 puts the number at y 150.
        lastY += height + ROWHEIGHT - 2;
        int numberX = x + codeImg.getWidth(null)/2 + 16;
        page.addItem(new PageItem(vo.getRunningAccountOrderNumber(), numberX, lastY));
        lastY += 24;
    }

    /**print the additional information which related to the pay method into receipt*/
    private void printPayInfoByMethod(int x, int y) {
        // The payable method is compared case-insensitively. Methods other than cash, check and
        // credit card add nothing and leave lastY unchanged.
        if (vo.getPayableMethod().equalsIgnoreCase(Constant.PayableMethod.CASH)) {
            // Change is the amount received minus the amount due, rounded half up to 2 decimals,
            // e.g. 20.00 - 17.456 = 2.544 prints as 2.54.
            String change = ClientUtil.getNumberString(vo.getRealReceivable().subtract(vo.getAccountsReceivable()).
                                              setScale(2, BigDecimal.ROUND_HALF_UP),
                                              2);
            page.addItem(new PageItem(CompanySettingsUtil.getString("SendCOmm.Change"), x, y, 1));
            page.addItem(new PageItem(change, methodX, y, 1));
            lastY = y;
            lastY += ROWHEIGHT;
        } else if (vo.getPayableMethod().equalsIgnoreCase(Constant.PayableMethod.CHECK)) {
            page.addItem(new PageItem(CompanySettingsUtil.getString("SendCOmm.Check"), x, y, 1));
            page.addItem(new PageItem(vo.getCheckNumber(), methodX, y, 1));
            lastY = y;
            lastY += ROWHEIGHT;
        } else if (vo.getPayableMethod().equalsIgnoreCase(Constant.PayableMethod.CREDIT_CARD)) {
            String cardNumber = vo.getCreditCardNumber();
            if (cardNumber != null && cardNumber.length() > 4) {
                // Masks all but the last four characters, e.g. 4111222233334444 prints as eleven
                // asterisks then 4444. A null number, or one of four or fewer characters, prints
                // empty.
                cardNumber = "***********" + cardNumber.substring(cardNumber.length() - 4);
            } else {
                cardNumber = "";
            }
            page.addItem(new PageItem(CompanySettingsUtil.getString("SendCOmm.BankCard"), x, y, 1));
            page.addItem(new PageItem(cardNumber, methodX, y, 1));
            lastY = y;
            /**print the signature which related to the pay method into receipt*/
            ImageIcon sig = ClientUtil.getImageIconFromByteArray(vo.
                                                                 getElecSignature());
            page.addItem(new PageItem(sig.getImage(), x, lastY));
            // The cursor moves below the signature image plus one row.
            lastY += sig.getIconHeight() + ROWHEIGHT;
        }
    }

    private void getGeneralInfo() {
        try {
            // Loads company and point-of-sale settings, then the company's address and the logo
            // image. On a server error the message is shown, and fields not yet assigned keep
            // their earlier values.
            CompanyVO companyVO = CompanySettingServerActionManager
                .getInstance().getCompanySettings();
            PointOfSaleVO posVO = CompanySettingServerActionManager
                .getInstance().getPointOfSale();
            addrVO = CVAddressActionManager.getCustomerVendorAddressInfoVO(
                    companyVO.getId());
            logo = ClientUtil.getImageIconFromByteArray(posVO.getLogo());
        } catch (ServerActionException ex) {
            ClientUtil.showException(ex);
        }
    }

    private void classfiyLabelProperty() {
        Set<LabelTemplateItemVO> templateItemSet = PosUtil.getTemplateVO()
                .getItems();
        Iterator<LabelTemplateItemVO> iter = templateItemSet.iterator();
        while (iter.hasNext()) {
            LabelTemplateItemVO item = iter.next();
        }
        iter = templateItemSet.iterator();
        while (iter.hasNext()) {
            LabelTemplateItemVO item = iter.next();
        }
    }
}
