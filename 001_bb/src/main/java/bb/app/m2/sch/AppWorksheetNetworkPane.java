package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import calralia.TDataBox;
import calralia.network.TNetwork;

/**
 * The worksheet view: one network of work centers, dates, days and jobs that scrolls both ways,
 * with its left strip (work centers, up to viewX) and its top strip (dates, up to viewY) frozen.
 * The frozen strips are two more networks over the same data box, laid over the main view and
 * scrolled with it in one direction only; a message sits in the top left corner.
 */
public class AppWorksheetNetworkPane extends JLayeredPane {
	private TNetwork network = new TNetwork() {
		// the loader puts a new box into the main network; the strips follow it
		public void setDataBox(TDataBox box) {
			// When the main network gets a new box, the strips are switched to it too.
			super.setDataBox(box);
			followDataBox();
		}
	};
	/**
	 * Both strips start on the main network's box, so all three views show the same elements.
	 */
	private TNetwork leftNetwork = new TNetwork(network.getDataBox());
	private TNetwork topNetwork = new TNetwork(network.getDataBox());
	private JPanel leftPort = new JPanel(null);
	private JPanel topPort = new JPanel(null);
	private JLabel lbLeftMessage = new JLabel();
	private Point viewPoint;

	public AppWorksheetNetworkPane(int viewX, int viewY) {
		this.viewPoint = new Point(viewX, viewY);
		network.setToolbar(null);
		leftNetwork.setToolbar(null);
		topNetwork.setToolbar(null);
		network.setEnableAutoScroll(false);
		leftPort.add(leftNetwork.getCanvas());
		topPort.add(topNetwork.getCanvas());
		leftPort.setBackground(Color.white);
		topPort.setBackground(Color.white);
		lbLeftMessage.setOpaque(true);
		lbLeftMessage.setBackground(Color.white);
		lbLeftMessage.setFont(SchUtil.FONT_DEFAULT_BOLD);
		lbLeftMessage.setVerticalAlignment(JLabel.TOP);
		// Layer order: the main view at the bottom, then the top strip, then the left strip, and
		// the corner message on top where the two strips meet.
		add(network, JLayeredPane.DEFAULT_LAYER);
		add(topPort, JLayeredPane.PALETTE_LAYER);
		add(leftPort, JLayeredPane.MODAL_LAYER);
		add(lbLeftMessage, JLayeredPane.POPUP_LAYER);
		// Every scroll of the main view moves the strips along with it.
		network.getCanvasScrollPane().getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				syncStrips();
			}
		});
	}

	private void followDataBox() {
		// leftNetwork is still null if a box is set while the main network is being built; there
		// is then nothing to follow.
		if (leftNetwork != null && leftNetwork.getDataBox() != network.getDataBox()) {
			leftNetwork.setDataBox(network.getDataBox());
			topNetwork.setDataBox(network.getDataBox());
		}
	}

	private void syncStrips() {
		followDataBox();
		Point p = network.getCanvasScrollPane().getViewport().getViewPosition();
		// The left strip's canvas size bounds the scroll range of both strips.
		Dimension size = leftNetwork.getCanvas().getPreferredSize();
		// The top canvas is shifted left by the scroll x only, so the dates follow horizontal
		// scrolling but stay at the top. Scrolled 300 in an 800-wide pane, it needs a width of at
		// least 1100.
		topNetwork.getCanvas().setBounds(-p.x, 0, Math.max(size.width, p.x + getWidth()), viewPoint.y);
		Rectangle view = network.getCanvasScrollPane().getViewport().getBounds();
		// Math.max keeps the height at 0 when the view is shorter than the top strip.
		leftPort.setBounds(0, viewPoint.y, viewPoint.x, Math.max(0, view.height - viewPoint.y));
		topPort.setBounds(0, 0, view.width, viewPoint.y);
		lbLeftMessage.setBounds(0, 0, viewPoint.x, viewPoint.y);
		// Shifted up by the scroll y plus viewY, because the left port itself starts at viewY.
		// With viewY 40 and a scroll of 200 the canvas sits at -240, so canvas row 240 shows just
		// below the top strip. x stays fixed, so the work centers stay at the left.
		leftNetwork.getCanvas().setBounds(0, -p.y - viewPoint.y, viewPoint.x, Math.max(size.height, p.y + getHeight()));
	}

	public void doLayout() {
		network.setBounds(0, 0, getWidth(), getHeight());
		// Validated before syncing, so the viewport bounds read in syncStrips are current.
		network.validate();
		syncStrips();
	}

	public TNetwork getNetwork() {
		return network;
	}

	public TNetwork getLeftNetwork() {
		return leftNetwork;
	}

	public TNetwork getTopNetwork() {
		return topNetwork;
	}

	public void setLeftMessage(final String message) {
		lbLeftMessage.setText(message);
	}

	/** Where the frozen strips end: x of the first day column, y of the first work center row. */
	public Point getViewPoint() {
		return viewPoint;
	}
}
