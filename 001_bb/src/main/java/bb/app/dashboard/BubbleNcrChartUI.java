/*
 * Draws a bubble chart on a network canvas from rows of name, x, y and s. reloadData runs
 * getBubbleSql on a background thread with the from-date, one year back by default. showData then
 * maps the rows onto a plot area of w by h pixels, offset by LEFT and TOP. The background painter
 * draws the axes and range labels from the shared fields w, h and range, so showData sets them
 * before it calls repaint. A resize reruns showData on the last rows kept. Subclasses replace the
 * query and the axis labels.
 */
package bb.app.dashboard;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.JDatePicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import calralia.TDataBox;
import calralia.network.TNetwork;
import calralia.network.background.Background;

/**
 * Bubbles of the non-conformance reports since the date, one a part: across the number of its
 * reports, up the quantity pulled, the size the value pulled (at average cost). Its subclass
 * plots work order deliveries the same way.
 */
public class BubbleNcrChartUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixel margins left of and above the plot area. The left margin leaves room for the y labels,
	 * which are drawn at x=5.
	 */
	private static final int LEFT = 60, TOP = 20;

	/** The plot size, following the size of the network. */
	private int w = 440, h = 320;

	/**
	 * The rows last shown, kept so a resize can lay them out again without a new query; empty
	 * until the first query returns.
	 */
	private Collection<Map> rows = new ArrayList<Map>();

	private TDataBox box = new TDataBox();

	private TNetwork network = new TNetwork(box);

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");

	private JDatePicker txtFromDate;

	/** The ranges shown: min x, max x, min y, max y. */
	private double[] range = { 0, 1, 0, 1 };

	public BubbleNcrChartUI() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		// The default from-date is one year back from now.
		txtFromDate = new JDatePicker(c.getTime());
		setTitle(getChartName());
		setLayout(new BorderLayout());
		JLabel title = new JLabel(getChartName(), JLabel.CENTER);
		title.setFont(Util.FONT_TITLE);
		add(title, BorderLayout.NORTH);
		network.setToolbar(null);
		network.setNetworkBackground(new Background() {
			public void paint(Graphics g, double zoom, Rectangle bounds) {
				g.setColor(Color.white);
				g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
				g.setColor(Color.gray);
				g.drawLine(LEFT, TOP, LEFT, TOP + h);
				g.drawLine(LEFT, TOP + h, LEFT + w, TOP + h);
				g.drawString(ClientUtil.getNumberString(range[0]), LEFT, TOP + h + 15);
				g.drawString(ClientUtil.getNumberString(range[1]), LEFT + w - 30, TOP + h + 15);
				g.drawString(getXAxisLabel(), LEFT + w / 2 - 40, TOP + h + 30);
				g.drawString(ClientUtil.getNumberString(range[2]), 5, TOP + h);
				g.drawString(ClientUtil.getNumberString(range[3]), 5, TOP + 10);
				g.drawString(getYAxisLabel(), 5, TOP + h / 2);
			}

			public Dimension getBackgroundSize() {
				return new Dimension(LEFT + w + 20, TOP + h + 40);
			}
		});
		add(network, BorderLayout.CENTER);
		network.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// A resize can come before the first query returns; rows is then empty and the
				// chart is simply cleared.
				showData(rows);
			}
		});
		add(buttonPane, BorderLayout.SOUTH);
		Util.addFromDateRefresh(buttonPane, txtFromDate, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});
		reloadData();
		ClientUtil.setupWindow(this);
	}

	private void reloadData() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("from", txtFromDate.getSelectedDate());
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				return Util.query(getBubbleSql(), params);
			}

			public void actionPerformed(Object rows) {
				showData((Collection<Map>) rows);
			}
		}.execute();
	}

	/**
	 * A null column counts as 0; any other value must be a Number.
	 */
	private static double d(Map row, String key) {
		return row.get(key) == null ? 0 : ((Number) row.get(key)).doubleValue();
	}

	private void showData(Collection<Map> rows) {
		this.rows = rows;
		// The plot area follows the canvas size, with a floor of 200 by 150 pixels so a small
		// window still places the bubbles.
		w = Math.max(200, network.getWidth() - LEFT - 90);
		h = Math.max(150, network.getHeight() - TOP - 60);
		box.clear();
		// The ranges start at 0..1 and only widen, so 0 always lies inside them and the divisions
		// below never divide by zero. Example: x values 3 and 8 give the range 0..8, and x=3 lands
		// at LEFT + 3/8*w.
		double[] r = { 0, 1, 0, 1 };
		double maxSize = 0;
		for (Map row : rows) {
			r[0] = Math.min(r[0], d(row, "x"));
			r[1] = Math.max(r[1], d(row, "x"));
			r[2] = Math.min(r[2], d(row, "y"));
			r[3] = Math.max(r[3], d(row, "y"));
			maxSize = Math.max(maxSize, d(row, "s"));
		}
		range = r;
		for (Map row : rows) {
			// y is flipped because screen y grows downward: the range minimum sits on the bottom
			// axis at TOP + h and the maximum at TOP.
			double x = LEFT + (d(row, "x") - r[0]) / (r[1] - r[0]) * w, y = TOP + h - (d(row, "y") - r[2]) / (r[3] - r[2]) * h;
			// The text shows x, y and s. The bubble size is scaled from s against the largest s of
			// this set.
			box.addElement(Util.createBubble(String.valueOf(row.get("name")), row.get("name") + ": " + ClientUtil.getNumberString(d(row, "x"))
					+ ", " + ClientUtil.getNumberString(d(row, "y")) + ", " + ClientUtil.getNumberStringWithTwoDigits(d(row, "s")), x, y,
					Util.bubbleSize(d(row, "s"), maxSize), Util.createRandomAlphaColor()));
		}
		network.repaint();
	}

	/** select name, x, y, s: one bubble a row since :from. */
	protected String getBubbleSql() {
		// Groups reports by part number and type since :from, leaving out rows without a pn. The
		// type follows the number after a space only when it is not empty. x counts the reports, y
		// sums pulled_qty and s prices them at pt.avg_cost. For a part missing from pt the product
		// is null, and sum skips it.
		return "select concat(n.pn, if(n.pa is null or n.pa='', '', concat(' ', n.pa))) name, count(*) x, coalesce(sum(n.pulled_qty), 0) y,"
				+ " coalesce(sum(n.pulled_qty*pt.avg_cost), 0) s from ncr n left join pt on pt.pn=n.pn and pt.pa=n.pa"
				+ " where n.ncr_date>=:from and n.pn is not null group by n.pn, n.pa";
	}

	protected String getXAxisLabel() {
		return Util.getString("BubbleNcrChartUI.XAxis");
	}

	protected String getYAxisLabel() {
		return Util.getString("BubbleNcrChartUI.YAxis");
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.NCRAnalysis");
	}
}
