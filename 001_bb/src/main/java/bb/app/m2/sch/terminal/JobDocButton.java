/*
 * A button that shows a scaled thumbnail of a work-instruction picture, labelled with its item
 * number and extension. Clicking it copies the picture's identifying fields into a shared
 * MiscDocAgent and starts a download. downLoadFile first asks the server whether the file exists.
 * If it does, the fetch is handed to an AbstractDetailThread, whose queryFromServer retrieves the
 * file and whose actionPerformed receives it as an Object and either opens it or shows a no-data
 * notice.
 */
package bb.app.m2.sch.terminal;

import bb.common.BB2File;
import bb.common.BB2Util;
import bb.common.MiscDocAgent;
import bb.common.WorkInstructionPictureVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.AbstractDetailThread;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class JobDocButton extends JButton {

	/**
	 * Edge length in pixels of the scaled icon. The preferred button size is twice this, so 50
	 * gives a 100x100 button.
	 */
	private int iconSize = 50;
	/**
	 * One agent per button. The click listener fills it, and downLoadFile and the detail thread
	 * read it, so its fields always hold the values from the most recent click.
	 */
	private MiscDocAgent agent = new MiscDocAgent();
	public JobDocButton(final WorkInstructionPictureVO vo) {
		super();

		this.setHorizontalTextPosition(SwingConstants.CENTER);
		this.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setVerticalAlignment(SwingConstants.CENTER);
		// If getImageIconFromByteArray returns null, that null goes to setIcon unchanged and the
		// button shows text only.
		ImageIcon imageIcon = BB2Util.getImageIconFromByteArray(vo.getPicture());
		if (imageIcon != null) {
			Image image = imageIcon.getImage();
			// Scaling to a fixed square of iconSize by iconSize ignores the source picture's
			// aspect ratio.
			image = image.getScaledInstance(iconSize, iconSize,
					Image.SCALE_SMOOTH);
			imageIcon = new ImageIcon(image);
		}
		this.setIcon(imageIcon);
		this.setPreferredSize(new Dimension(iconSize * 2, iconSize * 2));
		this.setText(vo.getItemNumber() + "." + vo.getExtension());
		this.setToolTipText(ManufacturingUtil.getString("UpdateWorkInstructionSequencePane.clickforlargepic"));
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				agent.setPartNumber(vo.getPartNumber());
				agent.setPartType(vo.getPartType());
				agent.setPartFrom(vo.getPartFrom());
				agent.setSetId(vo.getSetId());
				agent.setOrderItemNumber(vo.getItemNumber());
				agent.setExtension(vo.getExtension());
				agent.setOrderNumber(vo.getSequenceNumber());
				agent.setLanIp(ClientUtil.getLocalIpAddress());
				agent.setMacAdd(ClientUtil.getHardwareAddress());
				agent.setControlNumber(vo.getIi());
				downLoadFile();
			}
		} );

	}
	
	private void downLoadFile(){
		try {
			// The existence check runs before any background work. A ServerActionException here is
			// caught by the outer catch and shown without a parent component.
			if (CompanySettingServerActionManager.getInstance().isFileExistent(agent, "WI_PICTURE")) {
				(new AbstractDetailThread(JobDocButton.this) {
					public void actionPerformed(Object vo) throws Exception {
						BB2File document = (BB2File) vo;
						// A null file, null content and zero-length content are all treated the
						// same way, as no data.
						if (document == null || document.getContext()==null ||document.getContext().length==0) {
							CommonUI.showNoData(parent);
						} else {
							ClientUtil.createAndOpenFile(parent, document.getFilename(), agent.getExtension(), document.getContext());
						}
					}
					public Object queryFromServer() throws ServerActionException {
						try {
							return ManServerActionManager.getInstance().downloadWorkInstructionPicture(agent);
						} catch (ServerActionException ex) {
							ClientUtil.showException(parent, ex);
						}
						return null;
					}
				}).execute();
			} else {
				ClientUtil.showMessage(this, ManufacturingUtil.getString("UpdateWorkInstructionSequencePane.cannotfindfileinftp"));
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}	
	}
}
