/*
 * An on-screen numeric keypad that types into whichever text component currently holds keyboard
 * focus. Each digit and decimal-point button builds a KEY_TYPED event carrying its character and
 * dispatches it to the focused JTextComponent. The backspace button sends a KEY_PRESSED
 * VK_BACK_SPACE event instead. The buttons decline focus on click, so the text field stays the
 * focus owner that findFocusedTextComponent looks up.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.tc.TimeCardUtil;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class NumberKeyboardPane extends JPanel {

	private class NumberButton extends JButton {

		public NumberButton(NumberKeyboardPane parent, final char number) {
			this.setText(number + "");
			this.setFont(TimeCardUtil.FONT_CLOCK);
			// Without this, a mouse click would move focus to the button, findFocusedTextComponent
			// would find no text component, and the key would be lost.
			this.setRequestFocusEnabled(false);
			this.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JTextComponent txtComponent = findFocusedTextComponent();
					if (txtComponent != null) {
						// A KEY_TYPED event carries the character with VK_UNDEFINED as its key
						// code, which is the form in which text components insert typed text.
						KeyEvent event = new KeyEvent(txtComponent, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
								KeyEvent.VK_UNDEFINED, number);
						txtComponent.dispatchEvent(event);
						// Focus is requested again so that typing continues in the same field.
						txtComponent.requestFocus();
					}
				}
			});
		}
	}

	private class BackspaceButton extends JButton {

		public BackspaceButton(NumberKeyboardPane parent) {
			this.setText("<");
			this.setFont(TimeCardUtil.FONT_CLOCK);
			this.setRequestFocusEnabled(false);
			this.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JTextComponent txtComponent = findFocusedTextComponent();
					if (txtComponent != null) {
						// Backspace is a key action, not a character, so it is sent as KEY_PRESSED
						// with CHAR_UNDEFINED and left to the field's key bindings to delete.
						KeyEvent event = new KeyEvent(txtComponent, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE,
								KeyEvent.CHAR_UNDEFINED);
						txtComponent.dispatchEvent(event);
						txtComponent.requestFocus();
					}
				}
			});
		}
	}

	public NumberKeyboardPane() {
		// The twelve buttons fill the 4x3 grid row by row: 1-3, 4-6, 7-9, then 0, '.', and
		// backspace.
		this.setLayout(new GridLayout(4, 3, 5, 5));

		this.add(new NumberButton(this, '1'));
		this.add(new NumberButton(this, '2'));
		this.add(new NumberButton(this, '3'));

		this.add(new NumberButton(this, '4'));
		this.add(new NumberButton(this, '5'));
		this.add(new NumberButton(this, '6'));
		this.add(new NumberButton(this, '7'));
		this.add(new NumberButton(this, '8'));
		this.add(new NumberButton(this, '9'));
		this.add(new NumberButton(this, '0'));
		this.add(new NumberButton(this, '.'));

		this.add(new BackspaceButton(this));
	}

	public JTextComponent findFocusedTextComponent() {
		// Returns null when focus is on a non-text component or outside this application; the
		// buttons then do nothing.
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (c instanceof JTextComponent) {
			return (JTextComponent) c;
		}
		return null;
	}
}
