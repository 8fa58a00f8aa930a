/*
 * Global AWT event listener that routes key presses to the receipt screen. It acts only on
 * KEY_PRESSED events, while the POS main window instance exists, isBB2Showing is false and the
 * current pane is an AbstractReceiptUI. Home, End, Tab and Shift+Tab are handed to the receipt
 * table when it owns focus or is editing. Every press is then passed to handlePosUIUpDownEvent.
 * Shift with F, S, D, Delete or Backspace runs a shortcut-pane action or changes screen, deferred
 * to the event queue with invokeLater.
 */
package pos.swing;

import bb.gui.company.CompanySettingsUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pos.POSMainUI;
import pos.receipt.AbstractReceiptUI;

public class PosShortcutsKeyListener implements AWTEventListener {

    public void eventDispatched(AWTEvent event) {
        if (POSMainUI.isInstanced() && POSMainUI.getInstance() instanceof POSMainUI && !((POSMainUI) POSMainUI.getInstance()).isBB2Showing()) {
            Component com = ((POSMainUI) POSMainUI.getInstance()).getCurrentPane();
            if (com instanceof AbstractReceiptUI) {
                final AbstractReceiptUI posUI = (AbstractReceiptUI) com;
                if (event instanceof KeyEvent) {
                    KeyEvent e = (KeyEvent) event;
                    if (e.getID() == KeyEvent.KEY_PRESSED) {
                        // Table navigation keys are handled only while the table owns focus or has
                        // an active editor; consuming them stops the normal Swing handling from
                        // also acting.
                        if (posUI.getTable().isFocusOwner() || posUI.getTable().isEditing()) {
                            if (e.getKeyCode() == KeyEvent.VK_HOME || e.getKeyCode() == KeyEvent.VK_END) {
                                posUI.getTable().handleHomeAndEndKey(e);
                                e.consume();
                            }
                            if (e.getKeyCode() == KeyEvent.VK_TAB) {
                                int onmask = KeyEvent.SHIFT_DOWN_MASK;
                                // True whenever Shift is held, whatever other modifiers are down.
                                boolean withShift = (e.getModifiersEx() & onmask) == onmask;
                                if (withShift) {
                                    posUI.getTable().handleShiftTabKey(e);
                                    e.consume();
                                } else {
                                    posUI.getTable().handleTabKey(e);
                                    e.consume();
                                }
                            }
                        }
                        // Runs for every key press on the receipt screen, including those consumed
                        // above.
                        posUI.handlePosUIUpDownEvent(e);
                        int onmask = KeyEvent.SHIFT_DOWN_MASK;
                        // Shift shortcuts apply regardless of which component has focus.
                        if ((e.getModifiersEx() & onmask) == onmask) {
                            if (e.getKeyCode() == KeyEvent.VK_F) {
                                // Actions run later on the event dispatch thread, after this event
                                // finishes dispatching.
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        posUI.getFunctionPane().getShortcutsPane().btnFreeAll_Action();
                                    }
                                });
                                // Only Shift+F consumes the event; the S, D, Delete and Backspace
                                // shortcuts still let the key reach the focused component.
                                e.consume();
                            } else if (e.getKeyCode() == KeyEvent.VK_S) {
                                // Shift+S acts only on a return receipt.
                                if (posUI.isReturn()) {
                                    SwingUtilities.invokeLater(new Runnable() {

                                        public void run() {
                                            posUI.getFunctionPane().getShortcutsPane().btnSelectAll_Action();
                                        }
                                    });
                                }
                            } else if (e.getKeyCode() == KeyEvent.VK_D) {
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        posUI.getFunctionPane().getShortcutsPane().btnShowInfo_Action();
                                    }
                                });
                            } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        // The main window must still be focused when this runs; 0
                                        // is YES_OPTION, so data is cleared only after Yes.
                                        if (POSMainUI.getInstance().isFocused()) {
                                            if (0 == JOptionPane.showConfirmDialog(posUI, CompanySettingsUtil.getString("PosShortcutsPane.SureToClearData"), CompanySettingsUtil.getString("PosShortcutsPane.ClearData"), JOptionPane.YES_NO_OPTION)) {
                                                posUI.clearData();
                                            }
                                        }
                                    }
                                });
                            } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                                // Shift+Backspace leaves the receipt screen for the main pane.
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        ((POSMainUI) POSMainUI.getInstance()).setMainPane();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }
}
