package bb.gui.swing.browserpane;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import bb.gui.ClientUtil;
import bb.gui.swing.BrowserPane;

/**
 * A web address; its button opens it in the desktop's browser ("http://" is assumed when the
 * address names no scheme).
 */
public class OpenUrlBrowserPane extends BrowserPane {
	private static final long serialVersionUID = 1L;

	public OpenUrlBrowserPane() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				open();
			}
		});
	}

	private void open() {
		String url = getKey();
		if (url == null)
			return;
		try {
			Desktop.getDesktop().browse(new URI(url.contains("://") ? url : "http://" + url));
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
