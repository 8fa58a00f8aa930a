/*
 * Singleton global key listener that picks out barcode-scanner input framed by configured prefix
 * and suffix key-code sequences. Each key code is shifted into a sliding prefix window, and a
 * match switches to scanning mode. In that mode keys are consumed, appended to the content and
 * shifted through a suffix window; on a suffix match, the content without the suffix goes to
 * PosUtil.handleScanerAction. An Enter arriving within 200 ms after a finished scan is swallowed.
 * initCaches builds the windows lazily, and clearQueue makes them rebuild.
 */
package pos.swing;

import bb.gui.ClientUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

import pos.POSMainUI;
import pos.PosUtil;

public class ScanListener implements AWTEventListener {
    /**
     * Created on the first getInstance call.
     */
    private static ScanListener instance = null;
    /**
     * Null between scans; during a scan it holds every key received after the prefix, suffix keys
     * included.
     */
    private String scannedContent = null;
    private String prefix = null;
    private String suffix = null;
    private char[] prefixQueue = null;
    private char[] suffixQueue = null;
    /**
     * True from the prefix match until the suffix match.
     */
    private boolean scanning = false;
    /**
     * Marks that the previous key press completed a scan, for the trailing-Enter filter; cleared
     * on the next press.
     */
    private boolean scanJustFinished = false;
    private long scanJustFinishedTime;

    public static ScanListener getInstance() {
        if (instance == null) {
            instance = new ScanListener();
        }
        return instance;
    }

    private ScanListener() {
    }

    public void eventDispatched(AWTEvent event) {
        if (POSMainUI.isInstanced() && POSMainUI.getInstance() instanceof POSMainUI && !((POSMainUI) POSMainUI.getInstance()).isBB2Showing()) {
            initCaches();
            if (event instanceof KeyEvent) {
                Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                if (component instanceof JComponent) {
                    JComponent jcomponent = (JComponent) component;
                    // A focused component opts out by setting client property "NoListener" to
                    // Boolean.TRUE.
                    if (jcomponent.getClientProperty("NoListener") instanceof Boolean) {
                        Boolean b = (Boolean) jcomponent.getClientProperty("NoListener");
                        if (b == Boolean.TRUE) {
                            return;
                        }
                    }
                }
                // Both a prefix and a suffix must be configured; otherwise key events pass through
                // untouched.
                if (PosUtil.getPosPrefix().length() <= 0 || PosUtil.getPosSuffix().length() <= 0) {
                    return;
                }
                KeyEvent e = (KeyEvent) event;
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    // The key code, not the typed character, is recorded, so configured values are
                    // compared as key codes; the Enter key's code 10 equals '\n'.
                    char keyChar = (char) e.getKeyCode();
                    if (scanJustFinished) {
                        // swallow an Enter that arrives right after a finished scan
                        if (keyChar == '\n') {
                            long timeDif = e.getWhen() - scanJustFinishedTime;
                            // The window is measured between event timestamps, from the key that
                            // completed the scan.
                            if (timeDif < 200) {
                                ((KeyEvent) event).consume();
                            }
                        }
                        scanJustFinished = false;
                    }
                    if (!scanning) {
                        // Drops the oldest slot and appends the new key. With prefix "1+2",
                        // presses 5, 1, 2 leave the window as {1, 2}, which matches.
                        for (int i = 1; i < prefixQueue.length; i++) {
                            prefixQueue[i - 1] = prefixQueue[i];
                        }
                        prefixQueue[prefixQueue.length - 1] = keyChar;
                        // The key that completes the prefix is not consumed, so prefix keys still
                        // reach the focused component.
                        if (new String(prefixQueue).equals(prefix)) {
                            scanning = true;
                        }
                    } else {
                        e.consume();
                        if (scannedContent == null) {
                            scannedContent = "";
                        }
                        scannedContent += keyChar;
                        for (int i = 1; i < suffixQueue.length; i++) {
                            suffixQueue[i - 1] = suffixQueue[i];
                        }
                        suffixQueue[suffixQueue.length - 1] = keyChar;
                        // Example with a one-code suffix: content "ABC" followed by the suffix key
                        // becomes four characters and is trimmed back to "ABC".
                        if (new String(suffixQueue).equals(suffix)) {
                            scanning = false;
                            scannedContent = scannedContent.substring(0, scannedContent.length() - suffixQueue.length);
                            PosUtil.handleScanerAction(scannedContent);
                            scannedContent = null;
                            scanJustFinished = true;
                            scanJustFinishedTime = e.getWhen();
                        }
                    }
                }
            }
        }
    }

    private void initCaches() {
        // With both settings empty, nothing is built; eventDispatched then returns before using
        // the windows.
        if (PosUtil.getPosPrefix().length() == 0 && PosUtil.getPosSuffix().length() == 0) {
            return;
        }
        if (prefixQueue == null) {
            // Entries are separated by "+", and each integer entry is cast to a char; e.g. "1+2"
            // gives a two-slot window and a two-character prefix.
            String[] codes = PosUtil.getPosPrefix().split("\\+");
            prefixQueue = new char[codes.length];
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                if (ClientUtil.isInteger(codes[i], false)) {
                    int intValue = Integer.valueOf(codes[i]);
                    char charValue = (char) intValue;
                    builder.append(charValue);
                }
            }
            prefix = builder.toString();
        }
        if (suffixQueue == null) {
            String[] codes = PosUtil.getPosSuffix().split("\\+");
            suffixQueue = new char[codes.length];
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                if (ClientUtil.isInteger(codes[i], false)) {
                    int intValue = Integer.valueOf(codes[i]);
                    char charValue = (char) intValue;
                    builder.append(charValue);
                }
            }
            suffix = builder.toString();
        }
    }

    /**
     * The next event rebuilds both windows and strings from the current settings; scanning state
     * and partial content are left as they are.
     */
    public void clearQueue() {
        prefixQueue = null;
        suffixQueue = null;
    }

    /**
     * True while keys are being collected between prefix and suffix.
     */
    public boolean isScanning() {
        return scanning;
    }
}
