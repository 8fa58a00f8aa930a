package bb.gui.swing;

import bb.gui.base.GeneralUtil;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The comments (printed on the documents) and the private note (for the company only) of a
 * record, one above the other.
 */
public class CommentNotePane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextArea txtComments = new JTextArea(4, 40);
	private final JTextArea txtPrivateNote = new JTextArea(4, 40);

	/**
	 * @param editable
	 *            whether the user may change the texts
	 */
	public CommentNotePane(boolean editable) {
		// Two rows of one grid, so both areas get the same height, 5 pixels apart.
		super(new GridLayout(2, 1, 0, 5));
		add(createArea(txtComments, "General.Comments", editable));
		add(createArea(txtPrivateNote, "General.PrivateNotes", editable));
	}

	private static JScrollPane createArea(JTextArea area, String titleKey, boolean editable) {
		area.setLineWrap(true);
		// Wraps at word boundaries, so long lines do not need horizontal scrolling.
		area.setWrapStyleWord(true);
		area.setEditable(editable);
		JScrollPane scroll = new JScrollPane(area);
		scroll.setBorder(BorderFactory.createTitledBorder(GeneralUtil.getString(titleKey)));
		return scroll;
	}

	/**
	 * Adds the pane as the tab "Comments" of the tabbed pane.
	 */
	public static void addCommentNotePane(JTabbedPane tab, CommentNotePane pane) {
		// The tab takes the comments title, although the pane holds the note too.
		tab.addTab(GeneralUtil.getString("General.Comments"), pane);
	}

	public void setComments(String comments) {
		txtComments.setText(comments);
		// Caret to the start, so long text shows from its first line.
		txtComments.setCaretPosition(0);
	}

	public void setPrivateNote(String note) {
		txtPrivateNote.setText(note);
		txtPrivateNote.setCaretPosition(0);
	}
}
