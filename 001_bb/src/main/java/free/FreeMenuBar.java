package free;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * The menu bar of the main window; a logo component may stand at its end.
 */
public class FreeMenuBar extends JMenuBar {
	private static final long serialVersionUID = 1L;

	private JComponent logoComponent = null;
	/**
	 * This field is only held here; it is never added to the bar.
	 */
	private FreeMainUILogo lbLogo = null;

	/**
	 * Only one logo component is kept at a time. The previous one is removed, and null just
	 * removes it. A new one is added after the menus already present.
	 */
	public void setLogoComponent(JComponent component) {
		if (logoComponent != null)
			remove(logoComponent);
		logoComponent = component;
		if (component != null)
			add(component);
	}

	public FreeMainUILogo getLbLogo() {
		return lbLogo;
	}

	public void setLbLogo(FreeMainUILogo lbLogo) {
		this.lbLogo = lbLogo;
	}
}
