/*
 * Queries the subclass's amount SQL since the from date, sorted by amount descending, and turns
 * the rows into pie slices. The first TOP rows each get a slice, and the remaining amounts are
 * added into one "others" slice. The constructor lays out the chart and loads once, and the
 * refresh button reloads. Each reload clears the data box first, so slices from an earlier load do
 * not remain.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import calralia.Node;
import calralia.TDataBox;
import calralia.chart.PieChart;

/**
 * Pie of the customers that bought the most on sales orders since the date (in the company
 * currency): the first nine and the rest together. Its subclasses rank salesmen, vendors and
 * buyers the same way.
 */
public class PieTopCustomerChartUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	/**
	 * With nine named slices plus others, the pie has at most ten slices.
	 */
	private static final int TOP = 9;

	private TDataBox box = new TDataBox();

	private PieChart chart = new PieChart(box);

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");

	private JDatePicker txtFromDate;

	public PieTopCustomerChartUI() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		txtFromDate = new JDatePicker(c.getTime());
		setTitle(getChartName());
		setLayout(new BorderLayout());
		JLabel title = new JLabel(getChartName(), JLabel.CENTER);
		title.setFont(Util.FONT_TITLE);
		add(title, BorderLayout.NORTH);
		chart.setLegendLayout(2);
		chart.setValueTextVisible(true);
		add(chart, BorderLayout.CENTER);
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
				return Util.query(getAmountSql() + " order by v desc", params);
			}

			public void actionPerformed(Object rows) {
				box.clear();
				BigDecimal others = BigDecimal.ZERO;
				int i = 0;
				for (Map row : (Collection<Map>) rows) {
					// i counts every row, so after the loop it equals the row count. For example,
					// 12 rows give 9 slices plus an others slice summing rows 10 to 12. With
					// exactly 9 rows, i is 9 and no others slice is added.
					if (i++ < TOP)
						addSlice((String) row.get("name"), (BigDecimal) row.get("v"));
					else
						others = others.add((BigDecimal) row.get("v"));
				}
				if (i > TOP)
					addSlice(Util.getString("PieChartUI.Others"), others);
			}
		}.execute();
	}

	private void addSlice(String name, BigDecimal value) {
		Node node = new Node();
		// A null or empty name, such as an order with no salesman, shows as "?". The label carries
		// the amount with two decimals.
		node.setName((name == null || name.isEmpty() ? "?" : name) + " (" + ClientUtil.getNumberStringWithTwoDigits(value) + ")");
		node.putChartValue(value.doubleValue());
		// Colours are drawn at random on each load, so a name's colour changes with every refresh.
		node.putChartColor(Util.createRandomAlphaColor());
		box.addElement(node);
	}

	/** select name, v: the amount (v) of each one ranked (name) since :from. */
	protected String getAmountSql() {
		// A customer without an address-book row is labelled by its id. Grouping by id as well
		// keeps two customers with the same name apart.
		return "select coalesce(ab.name, so.id) name, sum(" + HistorySalesVolumeChartUI.SALES_AMOUNT + ") v from soi join so on so.so=soi.so"
				+ " left join ab on ab.id=so.id where so.so_date>=:from group by so.id, ab.name";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.TopCustomers");
	}
}
