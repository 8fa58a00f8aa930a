/*
 * Shows one JobDocButton for each picture of a work instruction sequence, laid out in a centered
 * flow. setVO replaces everything shown, and a null sequence or null picture set leaves the pane
 * empty.
 */
package bb.app.m2.sch.terminal;

import bb.common.WorkInstructionPictureVO;
import bb.common.WorkInstructionSequenceVO;

import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class JobDetailDocPane extends JPanel {

	public JobDetailDocPane() {
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public void setVO(WorkInstructionSequenceVO seqVO) {
		removeAll();
		if (seqVO != null) {
			Set<WorkInstructionPictureVO> pics = seqVO.getWorkInstructionPictures();
			if (pics != null) {
				// Buttons appear in the set's iteration order.
				for (WorkInstructionPictureVO pic : pics) {
					JobDocButton docPane = new JobDocButton(pic);
					add(docPane);
				}
			}
		}
		// Runs in every case, so clearing also takes the old buttons off the screen.
		revalidate();
		repaint();
	}

}
