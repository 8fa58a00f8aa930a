package free;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The logo at the right of the menu bar: the logo image of /free/images/ and the company.
 */
public class FreeMainUILogo extends JLabel {
	private static final long serialVersionUID = 1L;

	public FreeMainUILogo() {
		// Pads 8 px left and right, nothing above or below.
		setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		reLoad();
	}

	/**
	 * Reads the logo again.
	 */
	public void reLoad() {
		// Without a logo image the icon is cleared, but the company text still shows.
		java.net.URL url = FreeMainUILogo.class.getResource("/free/images/logo.png");
		setIcon(url == null ? null : new javax.swing.ImageIcon(url));
		setText(bb.gui.ClientContext.getCompany());
	}
}
