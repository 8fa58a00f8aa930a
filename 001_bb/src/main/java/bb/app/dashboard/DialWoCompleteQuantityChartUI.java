/*
 * Shows a dial that compares one total for work order items finished this calendar month with the
 * same total for items due this month. reloadData works out the month bounds and runs a single
 * aggregate query on a background thread. It then puts one node holding the finished total into
 * the data box and writes "done / due" in the label. getValueSql supplies the per-item expression
 * summed on both sides, so a subclass changes what is measured without touching the query.
 */
package bb.app.dashboard;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import calralia.Node;
import calralia.TDataBox;
import calralia.chart.DialChart;

/**
 * Dial of the work order item quantity finished this month against the quantity due this month.
 */
public class DialWoCompleteQuantityChartUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	private TDataBox box = new TDataBox();

	private DialChart chart = new DialChart(box);

	private JLabel lbValue = new JLabel("", JLabel.CENTER);

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|ok");

	public DialWoCompleteQuantityChartUI() {
		setTitle(getChartName());
		setLayout(new BorderLayout());
		JLabel title = new JLabel(getChartName(), JLabel.CENTER);
		title.setFont(Util.FONT_TITLE);
		add(title, BorderLayout.NORTH);
		chart.setDialType(2);
		chart.setValueTextVisible(true);
		JPanel center = new JPanel(new BorderLayout());
		center.add(chart, BorderLayout.CENTER);
		center.add(lbValue, BorderLayout.SOUTH);
		add(center, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getLeftButtonPane().add(buttonPane.getRefreshButton());
		buttonPane.getRefreshButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});
		reloadData();
		ClientUtil.setupWindow(this);
	}

	private void reloadData() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		Calendar c = Calendar.getInstance();
		// Bounds are the period starts of this month and of one month on; the query uses them as
		// the half-open range from <= date < to, so the first of next month is excluded.
		params.put("from", Util.periodStart(c.getTime(), "Monthly"));
		c.add(Calendar.MONTH, 1);
		params.put("to", Util.periodStart(c.getTime(), "Monthly"));
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				String v = getValueSql();
				// Both totals come from one pass over all woi rows. A case with no else gives null
				// outside the range, which sum skips, and coalesce turns an empty sum into 0. The
				// left join keeps items that have no pt row.
				return Util.query("select coalesce(sum(case when woi.finish_date>=:from and woi.finish_date<:to then " + v
						+ " end), 0) done, coalesce(sum(case when woi.delivery>=:from and woi.delivery<:to then " + v
						+ " end), 0) due from woi left join pt on pt.pn=woi.pn and pt.pa=woi.pa", params).iterator().next();
			}

			public void actionPerformed(Object vo) {
				Map row = (Map) vo;
				// Both sums are read as BigDecimal.
				double done = ((BigDecimal) row.get("done")).doubleValue();
				double due = ((BigDecimal) row.get("due")).doubleValue();
				box.clear();
				// The dial maximum is the larger of done and due, and at least 1 so an empty month
				// still has a scale. Example: done 40 and due 100 give a 0..100 dial showing 40;
				// done 120 and due 100 give a 0..120 dial.
				chart.setMaxValue(Math.max(1, Math.max(done, due)));
				Node node = new Node();
				node.setName(getChartName());
				node.putChartValue(done);
				box.addElement(node);
				// The label shows both totals with two decimals, done before due.
				lbValue.setText(Util.getString("DialChartUI.DoneOfDue", ClientUtil.getNumberStringWithTwoDigits((BigDecimal) row.get("done")) + " / "
						+ ClientUtil.getNumberStringWithTwoDigits((BigDecimal) row.get("due"))));
			}
		}.execute();
	}

	/** What an item counts with: its quantity. */
	protected String getValueSql() {
		return "woi.qty";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.WorkOrderFinishedQuantity");
	}
}
