/*
 * Opens the order named by the pane's text whenever the pane fires an action event; null or blank
 * text is ignored.
 */
package bb.app.leather;

import bb.gui.swing.BrowserPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OrderBrowserPane extends BrowserPane {

    public OrderBrowserPane() {
        this.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showOrder();
            }
        });
    }

    private void showOrder() {
        String text = getText();
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        AppUtil.showOrder(text);
    }
}
