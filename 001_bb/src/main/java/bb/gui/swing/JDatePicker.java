package bb.gui.swing;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.IconStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A date field: the user types the date in the user's date format
 * ({@link ClientUtil#getDateLocalFormat()}) or picks it from a month calendar that the button
 * opens. An empty field holds no date.
 */
public class JDatePicker extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField txtDate = new JTextField(10);
	private final JButton btnCalendar = new JButton(IconStore.DOWN_ICON);
	private Date selectedDate = null;

	/**
	 * A field that holds today.
	 */
	public JDatePicker() {
		this(new Date());
	}

	/**
	 * A field that holds the date; null leaves it empty.
	 */
	public JDatePicker(Date date) {
		super(new BorderLayout());
		btnCalendar.setMargin(new Insets(0, 2, 0, 2));
		// Not focusable, so a click leaves the focus in place. The action reads the typed text
		// itself.
		btnCalendar.setFocusable(false);
		add(txtDate, BorderLayout.CENTER);
		add(btnCalendar, BorderLayout.EAST);
		btnCalendar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Typed text is read first, so the calendar opens on the month of the date just
				// typed.
				readText();
				showCalendar();
			}
		});
		txtDate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				readText();
			}
		});
		txtDate.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Leaving the field takes or reverts the typed text.
				readText();
			}
		});
		setSelectedDate(date);
	}

	/**
	 * The date in the field (typed text is read first); null when the field is empty.
	 */
	public Date getSelectedDate() {
		// Read on every call, since text may have been typed without Enter or loss of focus.
		readText();
		return selectedDate;
	}

	public void setSelectedDate(Date date) {
		selectedDate = date;
		txtDate.setText(ClientUtil.getDateLocalString(date));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		txtDate.setEnabled(enabled);
		btnCalendar.setEnabled(enabled);
	}

	/**
	 * Takes the typed text as the date; text that is no date brings back the last date.
	 */
	private void readText() {
		String text = txtDate.getText().trim();
		if (text.isEmpty()) {
			selectedDate = null;
			return;
		}
		try {
			// A failed parse leaves selectedDate as it was.
			selectedDate = ClientUtil.getDateLocalFormat().parse(text);
		} catch (ParseException ex) {
			// not a date: the field shows the last valid one again
		}
		// Rewrites the field in the date format: accepted input shows in that format, and rejected
		// input brings back the last date.
		txtDate.setText(ClientUtil.getDateLocalString(selectedDate));
	}

	private void showCalendar() {
		JPopupMenu popup = new JPopupMenu();
		Calendar month = Calendar.getInstance();
		month.setTime(selectedDate != null ? selectedDate : new Date());
		// Day 1 keeps month steps exact. From 31 January, +1 month clamps to 28 February, and the
		// next step would give 28 March. It also makes DAY_OF_WEEK in fill() the weekday of the
		// 1st.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		popup.add(new MonthPane(popup, month));
		// Opens just below the field, at its left edge.
		popup.show(this, 0, getHeight());
	}

	/**
	 * The calendar of one month; the arrows go to the month before and after, a day click picks
	 * that day.
	 */
	private class MonthPane extends JPanel {
		private static final long serialVersionUID = 1L;

		private final JPopupMenu popup;
		private final Calendar month;
		private final JLabel lbMonth = new JLabel("", SwingConstants.CENTER);
		/**
		 * Seven columns, one per weekday; rows are added as needed.
		 */
		private final JPanel daysPane = new JPanel(new GridLayout(0, 7, 1, 1));

		MonthPane(JPopupMenu popup, Calendar month) {
			super(new BorderLayout(0, 3));
			this.popup = popup;
			this.month = month;
			setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			JPanel head = new JPanel(new BorderLayout());
			head.add(createMoveButton("<", -1), BorderLayout.WEST);
			head.add(lbMonth, BorderLayout.CENTER);
			head.add(createMoveButton(">", 1), BorderLayout.EAST);
			add(head, BorderLayout.NORTH);
			add(daysPane, BorderLayout.CENTER);
			fill();
		}

		private JButton createMoveButton(String text, final int months) {
			JButton button = new JButton(text);
			button.setMargin(new Insets(0, 4, 0, 4));
			button.setFocusable(false);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					month.add(Calendar.MONTH, months);
					fill();
				}
			});
			return button;
		}

		private void fill() {
			lbMonth.setText(new SimpleDateFormat("MMMM yyyy", ClientContext.getLocale()).format(month.getTime()));
			// Cleared first, because fill() runs again on every month step.
			daysPane.removeAll();
			String[] weekdays = new DateFormatSymbols(ClientContext.getLocale()).getShortWeekdays();
			int first = month.getFirstDayOfWeek();
			for (int i = 0; i < 7; i++) {
				// getShortWeekdays is indexed by Calendar.SUNDAY (1) to SATURDAY (7) and starts at
				// the locale's first day. For example, first = 2 (Monday) and i = 6 give (1 + 6) %
				// 7 + 1 = 1, Sunday.
				JLabel label = new JLabel(weekdays[(first - 1 + i) % 7 + 1], SwingConstants.CENTER);
				daysPane.add(label);
			}
			// Blank cells before the 1st. With Monday first and the 1st on a Wednesday (4): (4 - 2
			// + 7) % 7 = 2.
			int offset = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
			for (int i = 0; i < offset; i++)
				daysPane.add(new JLabel());
			// Compared by year and day of year, so the time of day plays no part.
			Calendar selected = Calendar.getInstance();
			if (selectedDate != null)
				selected.setTime(selectedDate);
			int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int day = 1; day <= days; day++) {
				// Each button keeps its own copy, because month changes when the arrows are used.
				final Calendar date = (Calendar) month.clone();
				date.set(Calendar.DAY_OF_MONTH, day);
				JButton button = new JButton(String.valueOf(day));
				button.setMargin(new Insets(1, 1, 1, 1));
				button.setFocusable(false);
				if (selectedDate != null && selected.get(Calendar.YEAR) == date.get(Calendar.YEAR)
						&& selected.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR))
					button.setForeground(Color.RED);
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setSelectedDate(date.getTime());
						popup.setVisible(false);
					}
				});
				daysPane.add(button);
			}
			revalidate();
			// Packed only while shown; the first fill runs before the popup opens. After that, the
			// popup must resize for months with more week rows.
			if (popup.isVisible())
				popup.pack();
		}
	}
}
