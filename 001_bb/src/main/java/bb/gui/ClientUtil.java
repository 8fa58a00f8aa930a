package bb.gui;

import bb.gui.base.ClientUI;

import free.FreeUtil;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * Helpers of the client: messages, window setup, look and feel, and the client's own settings
 * (a properties file in the user's home, or where the system property "erp.client.properties"
 * points).
 */
public class ClientUtil {
	private static Properties clientProperties = null;

	private ClientUtil() {
	}

	public static void showMessage(Component parent, String message) {
		CommonUI.showMessage(parent, message);
	}

	public static void showException(Exception ex) {
		showException(AbstractMainUI.getInstance(), ex);
	}

	public static void showException(Component parent, Exception ex) {
		ex.printStackTrace();
		String message = ex.getMessage();
		if (message == null || message.trim().isEmpty())
			message = ex.toString();
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Readies a screen's components: the user's font and the locale's orientation.
	 */
	public static void setupWindow(Container container) {
		container.applyComponentOrientation(ComponentOrientation.getOrientation(ClientContext.getLocale()));
		applyFont(container, FreeUtil.getFontName(), FreeUtil.getFontSize());
	}

	/**
	 * The look and feel of the platform, with the user's font as default.
	 */
	public static void setupLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				Font font = (Font) value;
				UIManager.put(key, new FontUIResource(FreeUtil.getFontName(), font.getStyle(), FreeUtil.getFontSize()));
			}
		}
	}

	/**
	 * Gives the tree the user's font (each component keeps its style).
	 */
	public static void updateComponentTreeFont(Component component, Locale locale) {
		applyFont(component, FreeUtil.getFontName(), FreeUtil.getFontSize());
		component.applyComponentOrientation(ComponentOrientation.getOrientation(locale));
	}

	private static void applyFont(Component component, String name, int size) {
		Font font = component.getFont();
		if (font == null || font instanceof UIResource)
			component.setFont(new FontUIResource(name, font == null ? Font.PLAIN : font.getStyle(), size));
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents())
				applyFont(child, name, size);
		}
	}

	public static String[] getAllFontNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	private static File getClientPropertyFile() {
		return new File(System.getProperty("erp.client.properties",
				System.getProperty("user.home") + File.separator + ".erp-client.properties"));
	}

	private static synchronized Properties getClientProperties() {
		if (clientProperties == null) {
			clientProperties = new Properties();
			File file = getClientPropertyFile();
			if (file.exists()) {
				try {
					InputStream in = new FileInputStream(file);
					clientProperties.load(in);
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return clientProperties;
	}

	public static String getClientProperty(String key) {
		return getClientProperties().getProperty(key);
	}

	/**
	 * Reads the saved setting again from the file.
	 */
	public static synchronized String loadClientProperty(String key) {
		clientProperties = null;
		return getClientProperty(key);
	}

	/**
	 * Sets a setting for this run only.
	 */
	public static void putClientProperty(String key, String value) {
		getClientProperties().setProperty(key, value);
	}

	/**
	 * Sets a setting and saves the settings file.
	 */
	public static synchronized void saveClientProperty(String key, String value) {
		Properties properties = getClientProperties();
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
		try {
			OutputStream out = new FileOutputStream(getClientPropertyFile());
			properties.store(out, "client settings");
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The screen that holds the component, or null.
	 */
	public static ClientUI getClientUIForComponent(Component component) {
		return (ClientUI) SwingUtilities.getAncestorOfClass(ClientUI.class, component);
	}

	/**
	 * The window that holds the component, or the main window.
	 */
	public static Window getWindowForComponent(Component component) {
		if (component == null)
			return AbstractMainUI.getInstance();
		if (component instanceof Window)
			return (Window) component;
		Window window = SwingUtilities.getWindowAncestor(component);
		return window != null ? window : AbstractMainUI.getInstance();
	}
}
