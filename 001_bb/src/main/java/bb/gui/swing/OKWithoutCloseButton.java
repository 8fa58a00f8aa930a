package bb.gui.swing;

import bb.gui.base.GeneralUtil;

/**
 * The button "OK" of a dialog that closes itself only when its input is right: its listeners
 * check, save and close.
 */
public class OKWithoutCloseButton extends BB2UIButton {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds no listener; the dialog's listeners decide whether to close.
	 */
	public OKWithoutCloseButton() {
		super(GeneralUtil.getString("ButtonPane.OK"));
	}
}
