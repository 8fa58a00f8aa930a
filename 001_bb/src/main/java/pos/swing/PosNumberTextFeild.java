/*
 * Numeric text field that inserts each piece of typed text first, then checks the whole result and
 * restores the earlier text if it does not parse as a number or has too many fraction digits. The
 * no-argument form allows two fraction digits and swaps between a thick themed border while
 * focused and an underline border otherwise. Both forms attach the POS text-field key adapter.
 */
package pos.swing;

import bb.gui.ThemeManager;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.UnderlineBorder;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import pos.PosUtil;

public class PosNumberTextFeild extends NumberTextField {

    public PosNumberTextFeild() {
        // Delegates to the digit-limited constructor, so this field also gets the filtering
        // document and the key listener.
        this(2);
        this.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                setBorder(BorderFactory.createLineBorder(ThemeManager.getReviewBackground(), 5));
            }

            public void focusLost(FocusEvent e) {
                setBorder(UnderlineBorder.INSTANCE_NORMAL);
            }
        });
    }

    public PosNumberTextFeild(final int digitNumber) {
        super();
        setDocument(new PlainDocument() {

            // Example with digitNumber 2: "1.2" plus "5" gives "1.25", which is kept; adding "9"
            // gives "1.259", which has three fraction digits and is reset to "1.25".
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                String oldValue = PosNumberTextFeild.this.getText();
                super.insertString(offs, str, a);
                String newValue = PosNumberTextFeild.this.getText();
                // A lone "." would fail both parses and be reverted, so it is rewritten as "0."
                // instead.
                if ("".equals(oldValue) && ".".equals(newValue)) {
                    setText("0.");
                } else {
                    try {
                        // Both parses must pass, because NumberFormat.parse accepts a leading
                        // number and ignores trailing text (e.g. "1a"), while Float.valueOf
                        // rejects it.
                        NumberFormat.getNumberInstance().parse(newValue);
                        Float.valueOf(newValue);
                        if (newValue.contains(".")) {
                            int idx = newValue.indexOf(".");
                            // Counts the characters after the first dot: for "12.345" the dot is
                            // at 2 and the length is 6, so 3.
                            int after = newValue.length() - idx - 1;
                            if (after > digitNumber) {
                                // Thrown only to reach the catch below, which restores the
                                // previous text.
                                throw new RuntimeException("too many fraction digits");
                            }
                        }
                    } catch (Exception e) {
                        setText(oldValue);
                    }
                }
            }
        });
        this.addKeyListener(PosUtil.getTextFieldKeyAdapter(PosNumberTextFeild.this));
    }
}
