/*
 * Draws a 720×360 world map with a bubble for each address whose amount, from the subclass's SQL,
 * falls since the chosen from date. A table beside it lists every address's total. The constructor
 * builds the view and loads once, and the refresh button reloads. reloadData runs the query
 * through AbstractDetailThread and hands the rows to showData. showData rebuilds the node box and
 * the table model from scratch.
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
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import calralia.TDataBox;
import calralia.network.TNetwork;
import calralia.network.background.Background;

/**
 * World map of an amount by address: a point at each address's position (app_db_location) sized
 * by its amount since the date, and a table of the totals of all addresses.
 */
public abstract class MapChartUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	/**
	 * Loaded once for the class from the resource beside it. The background stretches it to
	 * 720×360, two pixels per degree.
	 */
	private static final Image MAP = new ImageIcon(MapChartUI.class.getResource("world_map.png")).getImage();

	private TDataBox box = new TDataBox();

	private TNetwork network = new TNetwork(box);

	private DefaultTableModel totals = new DefaultTableModel(new Object[] { Util.getString("MapChartUI.Address"),
			Util.getString("MapChartUI.Name"), Util.getString("MapChartUI.Amount") }, 0);

	private JScrollPane totalPane = new JScrollPane(new JTable(totals));

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");

	private JDatePicker txtFromDate;

	/**
	 * The from date starts one year before now. getChartName is called here before a subclass
	 * constructor has run, so overrides must not rely on subclass fields.
	 */
	public MapChartUI() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		txtFromDate = new JDatePicker(c.getTime());
		setTitle(getChartName());
		setLayout(new BorderLayout());
		network.setToolbar(null);
		network.setNetworkBackground(new Background() {
			public void paint(Graphics g, double zoom, Rectangle bounds) {
				g.setColor(Color.white);
				g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
				g.drawImage(MAP, 0, 0, 720, 360, null);
				g.setColor(new Color(200, 215, 230));
				// Grid lines every 60 pixels fall every 30 degrees of longitude and latitude.
				for (int x = 0; x <= 720; x += 60)
					g.drawLine(x, 0, x, 360);
				for (int y = 0; y <= 360; y += 60)
					g.drawLine(0, y, 720, y);
			}

			public Dimension getBackgroundSize() {
				return new Dimension(720, 360);
			}
		});
		JLabel title = new JLabel(getChartName(), JLabel.CENTER);
		title.setFont(Util.FONT_TITLE);
		add(title, BorderLayout.NORTH);
		add(network, BorderLayout.CENTER);
		totalPane.setPreferredSize(new Dimension(260, 100));
		add(totalPane, BorderLayout.EAST);
		add(buttonPane, BorderLayout.SOUTH);
		Util.addFromDateRefresh(buttonPane, txtFromDate, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});
		reloadData();
		ClientUtil.setupWindow(this);
	}

	public void setTotalTableVisible(boolean visible) {
		totalPane.setVisible(visible);
	}

	private void reloadData() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("from", txtFromDate.getSelectedDate());
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				// The amount query is wrapped as subquery t and left-joined, so addresses without
				// a name or a location still reach the table. Ordering by v desc lists the largest
				// totals first.
				return Util.query("select t.id, ab.name, t.v, l.latitude, l.longitude from (" + getAmountSql()
						+ ") t left join ab on ab.id=t.id left join app_db_location l on l.id=t.id order by t.v desc", params);
			}

			public void actionPerformed(Object rows) {
				showData((Collection<Map>) rows);
			}
		}.execute();
	}

	private void showData(Collection<Map> rows) {
		box.clear();
		totals.setRowCount(0);
		// max is the largest absolute amount, which bubble sizes are scaled against, so negative
		// amounts are sized by their magnitude. With every amount zero, bubbleSize gives each
		// bubble 8 pixels.
		double max = 0;
		for (Map row : rows)
			max = Math.max(max, Math.abs(((BigDecimal) row.get("v")).doubleValue()));
		for (Map row : rows) {
			BigDecimal v = (BigDecimal) row.get("v");
			totals.addRow(new Object[] { row.get("id"), row.get("name"), ClientUtil.getNumberStringWithTwoDigits(v) });
			// Rows lacking either coordinate stay in the table but get no bubble. Position is x =
			// (longitude + 180) × 2 and y = (90 − latitude) × 2. For example, longitude 10 and
			// latitude 50 land at (380, 80).
			if (row.get("latitude") != null && row.get("longitude") != null)
				box.addElement(Util.createBubble((String) row.get("id"), row.get("name") + ": " + ClientUtil.getNumberStringWithTwoDigits(v),
						(((BigDecimal) row.get("longitude")).doubleValue() + 180) * 2, (90 - ((BigDecimal) row.get("latitude")).doubleValue()) * 2,
						Util.bubbleSize(v.doubleValue(), max), getPointColor()));
		}
	}

	/**
	 * Subclasses may override this for another bubble colour. Alpha 170 lets overlapping bubbles
	 * show through.
	 */
	protected Color getPointColor() {
		return new Color(220, 60, 40, 170);
	}

	/** select id, v: the amount (v) of each address (id) since :from. */
	protected abstract String getAmountSql();

	public abstract String getChartName();
}
