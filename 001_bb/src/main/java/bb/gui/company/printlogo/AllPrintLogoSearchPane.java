/*
 * Builds a result screen that shows the company logo and the point-of-sale logo together, each
 * read from the server settings as image bytes. getSearchResultUI fetches both records first. It
 * then adds a caption and an image label for each logo to a panel, and wraps that panel in a
 * scrollable ClientUI that carries this pane's title.
 */
package bb.gui.company.printlogo;

import bb.common.BB2Util;
import bb.common.CompanyVO;
import bb.common.PointOfSaleVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.TableLayout;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Finds the logos the prints use (the company logo and the point-of-sale ticket logo) and shows
 * them in one screen.
 */
public class AllPrintLogoSearchPane extends HomePageBaseSearchPane {
	private static final long serialVersionUID = 1L;

	public AllPrintLogoSearchPane() {
		super(CompanySettingsUtil.getString("CompanyUI.AllPrintLogo"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		// Both records are read before any layout. A ServerActionException from either read goes
		// to the caller, and no screen is built.
		CompanyVO company = server.getCompanySettings();
		PointOfSaleVO pos = server.getPointOfSale();
		JPanel pane = new JPanel(new TableLayout(10, 10, false));
		pane.setBorder(ClientUtil.createGeneralTitleBorder());
		// A missing company or point-of-sale record passes null bytes, so it is drawn the same way
		// as an absent logo.
		addLogo(pane, CompanySettingsUtil.getString("CompanyEditUI.CompanyLogo"), company == null ? null : company.getLogo());
		addLogo(pane, CompanySettingsUtil.getString("AllPrintLogoSearchPane.PosLogo"), pos == null ? null : pos.getLogo());
		ClientUI ui = new ClientUI();
		ui.setTitle(getTitle());
		ui.setLayout(new BorderLayout());
		ui.add(new JScrollPane(pane));
		return ui;
	}

	private static void addLogo(JPanel pane, String name, byte[] bytes) {
		// When the bytes yield no icon, the label shows the CompanyUI.ImgLOGO text in place of a
		// picture.
		ImageIcon icon = BB2Util.getImageIconFromByteArray(bytes);
		JLabel image = icon == null ? new JLabel(CompanySettingsUtil.getString("CompanyUI.ImgLOGO")) : new JLabel(icon);
		image.setBorder(BorderFactory.createEtchedBorder());
		// The caption is added before its image, so the panel receives caption, picture, caption,
		// picture in that order.
		pane.add(new JLabel(name));
		pane.add(image);
	}
}
