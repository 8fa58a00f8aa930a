/*
 * Menu item that, when clicked, builds an instance of a configured class through its public
 * no-argument constructor and shows it according to its type. A search pane opens in a
 * QuickActionUI, a ClientUI opens as a tab of the main window, and a JDialog is made visible. Text
 * and tooltip come from "file:key" specs resolved through AppI18nHelper, and setJars adds listed
 * jar URLs through ClientUtil.addJarToClassPath.
 */
package free;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.swing.textfield.QuickActionUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.net.URL;

import javax.swing.JDialog;

public class AppPluginMenuItem extends FreeMenuItem {
	private String clientUIClassName = null;
	private String[] jars = null;

	public AppPluginMenuItem() {
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showClientUI();
			}
		});
	}

	// key 格式为 "资源文件:键"
	public void setI18nTextKey(String key) {
		setText(getI18nString(key));
	}

	public void setI18nTooltipKey(String key) {
		setToolTipText(getI18nString(key));
	}

	/**
	 * Example: "msgs:Menu.Open" reads key "Menu.Open" from the "msgs" files; text without a colon
	 * throws ArrayIndexOutOfBoundsException, and a new helper is built per call, so no bundle
	 * cache is shared.
	 */
	private String getI18nString(String key) {
		String[] splits = key.split(":");
		String i18nFile = splits[0];
		String i18nKey = splits[1];
		AppI18nHelper i18n = new AppI18nHelper(i18nFile);
		return i18n.getString(i18nKey);
	}

	public String getClientUIClassName() {
		return clientUIClassName;
	}

	public void setClientUIClassName(String clientUIClassName) {
		this.clientUIClassName = clientUIClassName;
	}

	public void setJars(String jarString) {
		if (jarString == null || jarString.trim().isEmpty())
			return;

		// Semicolon-separated URLs; the first bad URL stops the loop, so later jars are not added,
		// and the error is shown to the user.
		jars = jarString.split(";");
		try {
			for (String jar : jars) {
				ClientUtil.addJarToClassPath(new URL(jar));
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private void showClientUI() {
		if (clientUIClassName == null)
			return;
		try {
			Class clazz = Class.forName(clientUIClassName);
			Constructor con = clazz.getConstructor(null);
			Object ui = con.newInstance(null);
			// These checks are separate ifs, so an instance that is both a search pane and a
			// ClientUI or JDialog is shown twice.
			if (ui instanceof HomePageBaseSearchPane) {
				HomePageBaseSearchPane pane = (HomePageBaseSearchPane) ui;
				QuickActionUI dlg = new QuickActionUI(pane);
				dlg.setVisible();
			}
			if (ui instanceof ClientUI) {
				ClientUI clientUI = (ClientUI) ui;
				AbstractMainUI.getInstance().showTab(clientUI);
			} else if (ui instanceof JDialog) {
				JDialog dlg = (JDialog) ui;
				dlg.setVisible(true);
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

}
