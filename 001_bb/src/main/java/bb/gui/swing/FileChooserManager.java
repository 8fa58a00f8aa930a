package bb.gui.swing;

import bb.gui.CommonUI;
import bb.gui.base.GeneralUtil;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The file dialogs of the client. The next dialog opens in the folder of the last chosen file.
 */
public class FileChooserManager {
	/** Text files (.txt, .csv). */
	public static final FileFilter TXT_FILTER = new FileNameExtensionFilter(
			GeneralUtil.getString("FileChooserManager.TextFiles"), "txt", "csv");

	/** Images that Swing shows (.png, .gif, .jpg). */
	public static final FileFilter IMAGE_FILTER = new FileNameExtensionFilter(
			GeneralUtil.getString("FileChooserManager.ImageFiles"), "png", "gif", "jpg", "jpeg");

	/**
	 * Shared by every dialog. While it is null, the chooser opens in its default folder.
	 */
	private static File lastDirectory = null;

	private FileChooserManager() {
	}

	/**
	 * Lets the user choose a file of the filter's kind; null when the dialog is cancelled.
	 */
	public static File getSelectedFile(Component parent, FileFilter filter) {
		JFileChooser chooser = new JFileChooser(lastDirectory);
		if (filter != null)
			chooser.setFileFilter(filter);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		// Remembered only after an approved choice, so cancelling keeps the previous folder.
		lastDirectory = file.getParentFile();
		return file;
	}

	/**
	 * Lets the user choose an image file and gives its image; null when the dialog is cancelled or
	 * the file is no image (the user is told).
	 */
	public static ImageIcon getSelectedImageIcon(Component parent) {
		File file = getSelectedFile(parent, IMAGE_FILTER);
		if (file == null)
			return null;
		ImageIcon icon = new ImageIcon(file.getPath());
		// ImageIcon does not throw on a file it cannot read; it reports width -1 instead, and that
		// is how a non-image is caught.
		if (icon.getIconWidth() <= 0) {
			CommonUI.showMessage(parent, GeneralUtil.getString("FileChooserManager.NotAnImage", file.getName()));
			return null;
		}
		return icon;
	}
}
