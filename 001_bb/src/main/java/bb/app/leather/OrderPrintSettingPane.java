/*
 * Print-dialog panel that takes an order number and a print language, prefilled from the owning
 * order window and the client locale. checkInputAndGetData trims the fields and looks the order
 * up, then stores the result in the inherited data field, which OrderPrintGenerator later reads
 * and casts. A missing order shows a message and blocks the print.
 */
package bb.app.leather;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.LanguageComboBox;
import bb.gui.print.PrintSettingPane;
import bb.gui.swing.TableLayout;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class OrderPrintSettingPane extends PrintSettingPane
{

    TableLayout layout = new TableLayout();

    JLabel lbOrderNumber = new JLabel();

    JLabel lbLanguage = new JLabel();

    JTextField txtOrderNumber = new JTextField();

    LanguageComboBox txtLanguage = new LanguageComboBox();

    /**
     * Owning window; OrderPrintGenerator reaches the window's tables through this field.
     */
    OrderUI parent = null;

    public OrderPrintSettingPane(OrderUI parent)
    {
        this.parent = parent;
        try
        {
            jinit();
        }
        catch (Exception e)
        {
            ClientUtil.showException(e);
        }
        // Prefill runs even when jinit threw and the exception was only shown.
        txtOrderNumber.setText(parent.getOrderNumber());
        txtLanguage.setSelectedLocal(ClientContext.getLocale());
    }

    void jinit()
    {
        this.setLayout(layout);
        lbLanguage.setText("Language:");
        lbOrderNumber.setText("Order #:");

        add(lbOrderNumber);
        add(txtOrderNumber);
        add(lbLanguage);
        add(txtLanguage);
    }

    @Override
    public boolean checkInputAndGetData() throws Exception
    {
        ClientUtil.trimWindowTextFields(this);
        // Fields are trimmed first, so " 123 " is looked up as "123"; a null result means no such
        // order.
        data = AppUtil.getOrder(txtOrderNumber.getText());
        if (data != null)
            return true;
        CommonUI.showMessage(this, "Order does not exist");
        return false;
    }

    @Override
    public String getPrintFileName()
    {
        // Returns the field's current text, which is the trimmed value once the input check has
        // run.
        return txtOrderNumber.getText();
    }

    @Override
    public Locale getSelectedLocale()
    {
        return txtLanguage.getSelectedLocale();
    }

    @Override
    public String getPrintDialogTitle()
    {
        return "Print Order";
    }
}
