package bb.gui;

import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.UpdatePane;

import free.FreeUtil;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Helpers of the client: messages, window setup, look and feel, the client's own settings
 * (a properties file in the user's home, or where the system property "erp.client.properties"
 * points), number and date texts, input checks, borders and labels.
 */
public class ClientUtil {
	/**
	 * Read from the file on first use; null makes the next access read the file again.
	 */
	private static Properties clientProperties = null;

	private ClientUtil() {
	}

	public static void showMessage(Component parent, String message) {
		CommonUI.showMessage(parent, message);
	}

	public static void showException(Exception ex) {
		showException(AbstractMainUI.getInstance(), ex);
	}

	public static void showException(Component parent, Exception ex) {
		ex.printStackTrace();
		String message = ex.getMessage();
		// A blank message falls back to toString, so the dialog still names the exception class.
		if (message == null || message.trim().isEmpty())
			message = ex.toString();
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Readies a screen's components: the user's font and the locale's orientation.
	 */
	public static void setupWindow(Container container) {
		// Right-to-left locales turn the layout around.
		container.applyComponentOrientation(ComponentOrientation.getOrientation(ClientContext.getLocale()));
		applyFont(container, FreeUtil.getFontName(), FreeUtil.getFontSize());
	}

	/**
	 * The look and feel of the platform, with the user's font as default.
	 */
	public static void setupLookAndFeel() {
		try {
			// On failure the current look and feel stays and the fonts below are still set.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			// Only fonts that the look and feel supplies change; each keeps its style and takes
			// the user's family and size.
			if (value instanceof FontUIResource) {
				Font font = (Font) value;
				UIManager.put(key, new FontUIResource(FreeUtil.getFontName(), font.getStyle(), FreeUtil.getFontSize()));
			}
		}
	}

	/**
	 * Gives the tree the user's font (each component keeps its style).
	 */
	public static void updateComponentTreeFont(Component component, Locale locale) {
		applyFont(component, FreeUtil.getFontName(), FreeUtil.getFontSize());
		component.applyComponentOrientation(ComponentOrientation.getOrientation(locale));
	}

	private static void applyFont(Component component, String name, int size) {
		Font font = component.getFont();
		// A font that the code set itself (not a UIResource) is kept; the new font is a
		// UIResource, so a later call can replace it again.
		if (font == null || font instanceof UIResource)
			component.setFont(new FontUIResource(name, font == null ? Font.PLAIN : font.getStyle(), size));
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents())
				applyFont(child, name, size);
		}
	}

	public static String[] getAllFontNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	private static File getClientPropertyFile() {
		// The system property, when set, wins over the file in the user's home.
		return new File(System.getProperty("erp.client.properties",
				System.getProperty("user.home") + File.separator + ".erp-client.properties"));
	}

	private static synchronized Properties getClientProperties() {
		if (clientProperties == null) {
			clientProperties = new Properties();
			File file = getClientPropertyFile();
			// With no file the settings start empty; a read failure is printed and keeps whatever
			// was read before it.
			if (file.exists()) {
				try {
					InputStream in = new FileInputStream(file);
					clientProperties.load(in);
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return clientProperties;
	}

	public static String getClientProperty(String key) {
		return getClientProperties().getProperty(key);
	}

	/**
	 * Reads the saved setting again from the file.
	 */
	public static synchronized String loadClientProperty(String key) {
		// Values set with putClientProperty but never saved are lost here.
		clientProperties = null;
		return getClientProperty(key);
	}

	/**
	 * Sets a setting for this run only.
	 */
	public static void putClientProperty(String key, String value) {
		// Memory only, but the next saveClientProperty writes it as well, as it stores the same
		// Properties object.
		getClientProperties().setProperty(key, value);
	}

	/**
	 * Sets a setting and saves the settings file.
	 */
	public static synchronized void saveClientProperty(String key, String value) {
		Properties properties = getClientProperties();
		// A null value removes the key, since Properties cannot hold null.
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
		try {
			OutputStream out = new FileOutputStream(getClientPropertyFile());
			// The whole file is rewritten with every setting in memory.
			properties.store(out, "client settings");
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The screen that holds the component, or null.
	 */
	public static ClientUI getClientUIForComponent(Component component) {
		return (ClientUI) SwingUtilities.getAncestorOfClass(ClientUI.class, component);
	}

	/**
	 * The window that holds the component, or the main window.
	 */
	public static Window getWindowForComponent(Component component) {
		if (component == null)
			return AbstractMainUI.getInstance();
		if (component instanceof Window)
			return (Window) component;
		Window window = SwingUtilities.getWindowAncestor(component);
		return window != null ? window : AbstractMainUI.getInstance();
	}

	// ---- numbers ----------------------------------------------------------------------------

	/** Digits grouped with ',' and '.' as decimal point, the form the callers parse back. */
	private static final DecimalFormatSymbols NUMBER_SYMBOLS = new DecimalFormatSymbols(Locale.US);

	/**
	 * Accepts e.g. "-1,234.5", "1234.", ".5" and "+3"; groups must have three digits after one to
	 * three leading ones, so "12,34" fails.
	 */
	private static final Pattern DECIMAL = Pattern.compile("[+-]?((\\d{1,3}(,\\d{3})+|\\d+)(\\.\\d*)?|\\.\\d+)");

	/**
	 * No grouping and no decimal point.
	 */
	private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");

	private static DecimalFormat createNumberFormat(int digits) {
		// The fraction digits of the pattern are overridden by the two calls below.
		DecimalFormat format = new DecimalFormat("#,##0", NUMBER_SYMBOLS);
		format.setMinimumFractionDigits(digits);
		format.setMaximumFractionDigits(digits);
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format;
	}

	private static BigDecimal toBigDecimal(Number number) {
		if (number instanceof BigDecimal)
			return (BigDecimal) number;
		if (number instanceof BigInteger)
			return new BigDecimal((BigInteger) number);
		if (number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte)
			return BigDecimal.valueOf(number.longValue());
		// Taken from the text, so the double 2.445 stays 2.445 and rounds to 2.45; NaN and
		// infinity throw NumberFormatException here.
		return new BigDecimal(number.toString());
	}

	/**
	 * The number with grouping and as many decimals as it has (trailing zeros dropped), e.g.
	 * 1234.500 gives "1,234.5"; null gives "".
	 */
	public static String getNumberString(Number number) {
		if (number == null)
			return "";
		BigDecimal value = toBigDecimal(number);
		// A zero of any scale, such as 0.000, becomes plain 0 and shows as "0".
		if (value.signum() == 0)
			value = BigDecimal.ZERO;
		else
			value = value.stripTrailingZeros();
		// Stripping can leave a negative scale (1200 becomes 1.2E+3, scale -2), so zero decimals
		// are used: "1,200".
		return createNumberFormat(Math.max(0, value.scale())).format(value);
	}

	/**
	 * The number with grouping and exactly the given decimals, rounded half up, e.g. (2.445, 2)
	 * gives "2.45"; null gives "".
	 */
	public static String getNumberString(Number number, int digits) {
		if (number == null)
			return "";
		return createNumberFormat(digits).format(toBigDecimal(number));
	}

	/**
	 * The amount with two decimals, e.g. 1234.5 gives "1,234.50".
	 */
	public static String getNumberStringWithTwoDigits(Number number) {
		return getNumberString(number, 2);
	}

	/**
	 * The number of the text with at least two decimals and no trailing zeros beyond them, e.g.
	 * "5" gives "5.00" and "1.2340" gives "1.234". Text that is no number comes back as it is.
	 */
	public static String getNumberStringWithTwoZero(String text) {
		if (!isDoubleDigit(text, false))
			return text;
		// The regex allows grouping, which getStringNumber removes before BigDecimal reads it.
		BigDecimal value = new BigDecimal(getStringNumber(text));
		value = value.signum() == 0 ? BigDecimal.ZERO : value.stripTrailingZeros();
		// 1200 strips to scale -2 and is raised to 2, giving "1200.00" without grouping.
		if (value.scale() < 2)
			value = value.setScale(2);
		return value.toPlainString();
	}

	/**
	 * The text of a shown number as plain digits that BigDecimal reads: grouping and blanks
	 * removed, e.g. " 1,234.50" gives "1234.50"; null or blank text gives "0".
	 */
	public static String getStringNumber(String text) {
		if (text == null)
			return "0";
		// Only commas and blanks go; any other stray character makes BigDecimal throw.
		String result = text.replace(",", "").replace(" ", "").trim();
		return result.isEmpty() ? "0" : result;
	}

	/**
	 * The number of a shown text (see {@link #getStringNumber(String)}); blank text gives zero.
	 * 
	 * @throws NumberFormatException
	 *             if the text is no number
	 */
	public static BigDecimal getStringBigDeciaml(String text) {
		return new BigDecimal(getStringNumber(text));
	}

	/**
	 * Like {@link #getStringBigDeciaml(String)}, rounded half up to the given decimals.
	 */
	public static BigDecimal getStringBigDeciaml(String text, int scale) {
		return getStringBigDeciaml(text).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Whether the text is a decimal number (grouping allowed, e.g. "-1,234.5").
	 * 
	 * @param positive
	 *            true to accept only numbers above zero
	 */
	public static boolean isDoubleDigit(String text, boolean positive) {
		if (text == null || !DECIMAL.matcher(text.trim()).matches())
			return false;
		// The sign is checked on the value, so "0.00" fails when positive is true.
		return !positive || new BigDecimal(getStringNumber(text)).signum() > 0;
	}

	/**
	 * Whether the field holds a decimal number; if not, tells the user which input is wrong and
	 * puts the focus there.
	 */
	public static boolean isDoubleDigit(String label, JTextComponent field, Component parent) {
		return isDoubleDigit(label, field, parent, false);
	}

	/**
	 * Like {@link #isDoubleDigit(String, JTextComponent, Component)}.
	 * 
	 * @param positive
	 *            true to accept only numbers above zero
	 */
	public static boolean isDoubleDigit(String label, JTextComponent field, Component parent, boolean positive) {
		if (isDoubleDigit(field.getText(), positive))
			return true;
		String key = positive ? "ClientUtil.MustBePositiveNumber" : "ClientUtil.MustBeNumber";
		showInvalidInput(parent, GeneralUtil.getString(key, StringUtil.removeLastColon(label)), field);
		return false;
	}

	/**
	 * Whether the text is a whole number that fits an int, without grouping (e.g. "-12").
	 * 
	 * @param positive
	 *            true to accept only numbers above zero
	 */
	public static boolean isInteger(String text, boolean positive) {
		if (text == null || !INTEGER.matcher(text.trim()).matches())
			return false;
		try {
			// The regex passes digits of any length; parseInt rejects those past the int range,
			// e.g. "2147483648" gives false.
			int value = Integer.parseInt(text.trim());
			return !positive || value > 0;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Whether the field holds a whole number; if not, tells the user which input is wrong and
	 * puts the focus there.
	 */
	public static boolean isInteger(String label, JTextComponent field, Component parent) {
		if (isInteger(field.getText(), false))
			return true;
		showInvalidInput(parent, GeneralUtil.getString("ClientUtil.MustBeInteger", StringUtil.removeLastColon(label)),
				field);
		return false;
	}

	private static void showInvalidInput(Component parent, String message, JComponent field) {
		CommonUI.showMessage(parent, message);
		field.requestFocus();
		// Selected so the next keystroke replaces the wrong input.
		if (field instanceof JTextComponent)
			((JTextComponent) field).selectAll();
	}

	// ---- empty values -----------------------------------------------------------------------

	/**
	 * Whether the value is missing: null, or a text that is blank.
	 */
	public static boolean isNullObject(Object value) {
		// Only text counts as blank; any other non-null object is a value.
		return value == null || (value instanceof CharSequence && value.toString().trim().isEmpty());
	}

	/**
	 * Whether the text is null or blank.
	 */
	public static boolean stringIsEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	/**
	 * Whether the required input is empty (a text component's text, or a combo box's selection);
	 * if so, tells the user that the labelled input is required and puts the focus there.
	 */
	public static boolean isNullString(String label, JComponent field, Component parent) {
		Object value;
		if (field instanceof JTextComponent)
			value = ((JTextComponent) field).getText();
		else if (field instanceof JComboBox)
			value = ((JComboBox) field).getSelectedItem();
		else
			value = null;
		if (!isNullObject(value))
			return false;
		CommonUI.showInputRequied(parent, StringUtil.removeLastColon(label));
		field.requestFocus();
		return true;
	}

	// ---- dates ------------------------------------------------------------------------------

	/**
	 * The date format of the user's locale (its short form with a four-digit year, e.g.
	 * M/d/yyyy in the US). Date fields show and read dates in this form.
	 */
	public static DateFormat getDateLocalFormat() {
		Locale locale = ClientContext.getLocale();
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		if (format instanceof SimpleDateFormat)
			format = new SimpleDateFormat(((SimpleDateFormat) format).toPattern().replaceAll("y+", "yyyy"), locale);
		// Strict: "2/30/2024" fails to parse instead of rolling over into March.
		format.setLenient(false);
		return format;
	}

	/**
	 * The date in the user's date format; null gives "".
	 */
	public static String getDateLocalString(Date date) {
		return date == null ? "" : getDateLocalFormat().format(date);
	}

	/**
	 * The date and time in the user's format, with the time zone.
	 */
	public static String getTimeLocalString(Date date) {
		return getTimeLocalString(date, true);
	}

	/**
	 * The date and time in the user's format; null gives "".
	 * 
	 * @param withTimeZone
	 *            whether the time zone follows the time
	 */
	public static String getTimeLocalString(Date date, boolean withTimeZone) {
		if (date == null)
			return "";
		Locale locale = ClientContext.getLocale();
		DateFormat time = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
		// Fixed patterns stand in when the locale's format is not a SimpleDateFormat.
		String timePattern = time instanceof SimpleDateFormat ? ((SimpleDateFormat) time).toPattern() : "HH:mm:ss";
		DateFormat date0 = getDateLocalFormat();
		String datePattern = date0 instanceof SimpleDateFormat ? ((SimpleDateFormat) date0).toPattern() : "yyyy-MM-dd";
		return new SimpleDateFormat(datePattern + " " + timePattern + (withTimeZone ? " z" : ""), locale).format(date);
	}

	/**
	 * The date as MM/dd/yyyy, e.g. 03/07/2024.
	 */
	public static String getDateMonthDateYearString(Date date) {
		return date == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(date);
	}

	/**
	 * The time zone as "(GMT+08:00) China Standard Time".
	 * 
	 * @param daylight
	 *            whether to name its daylight saving time
	 */
	public static String getTimeZoneString(TimeZone zone, boolean daylight) {
		// The raw offset ignores daylight saving, which only changes the name; -300 minutes gives
		// "-05:00", 330 gives "+05:30".
		int minutes = zone.getRawOffset() / 60000;
		String offset = String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
		return "(GMT" + offset + ") " + zone.getDisplayName(daylight, TimeZone.LONG, ClientContext.getLocale());
	}

	/**
	 * The first day of this month at midnight, the usual start of a date search.
	 */
	public static Date getMonthFirstDay() {
		Calendar calendar = Calendar.getInstance();
		// The default time zone of the JVM decides where the month starts.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return startOfDay(calendar).getTime();
	}

	private static Calendar startOfDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * The calendar days from the first date to the second, e.g. from the 3rd to the 5th gives 2
	 * and back gives -2; the time of day does not count. A missing date gives 0.
	 */
	public static long getDaysBetween(Date from, Date to) {
		if (from == null || to == null)
			return 0;
		Calendar start = Calendar.getInstance();
		start.setTime(from);
		Calendar end = Calendar.getInstance();
		end.setTime(to);
		long millis = startOfDay(end).getTimeInMillis() - startOfDay(start).getTimeInMillis();
		// Rounded, because a day with a daylight saving change is an hour shorter or longer.
		return Math.round(millis / 86400000.0);
	}

	/**
	 * The calendar days from today to the date; negative when the date has passed.
	 */
	public static long getDaysFromNow(Date date) {
		return getDaysBetween(new Date(), date);
	}

	/**
	 * The start of a document number of this year: the prefix and the two-digit year, e.g. "N24".
	 */
	public static String getSearchPrefixWithYear(String prefix) {
		return prefix + new SimpleDateFormat("yy").format(new Date());
	}

	// ---- borders and labels -----------------------------------------------------------------

	public static Border createTitleBorder(String title) {
		return BorderFactory.createTitledBorder(title);
	}

	/**
	 * A titled border with the insets between the border and the content.
	 */
	public static Border createTitleBorder(String title, Insets insets) {
		return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
	}

	/**
	 * The titled border of a screen's general information.
	 */
	public static Border createGeneralTitleBorder() {
		return createTitleBorder(GeneralUtil.getString("ClientUtil.General"), new Insets(5, 10, 5, 10));
	}

	/**
	 * The margin around a screen's content.
	 */
	public static Border createEmptyBorder() {
		return BorderFactory.createEmptyBorder(10, 10, 10, 10);
	}

	/**
	 * Marks a screen that changes data, with a coloured frame around its own border.
	 */
	public static void setUpdateHighlightBorder(JComponent component) {
		Border line = BorderFactory.createLineBorder(ColorStore.UPDATE_HIGHLIGHT, 2);
		Border old = component.getBorder();
		// The line goes outside the existing border, so its insets stay.
		component.setBorder(old == null ? line : BorderFactory.createCompoundBorder(line, old));
	}

	private static final String REQUISITE_MARK = "<font color=red>*</font>";

	/**
	 * The label text marked as a required input (a red star after it).
	 */
	public static String getRequisiteLabelString(String label) {
		if (label == null)
			label = "";
		// Already marked labels come back unchanged, so repeated calls add no second star.
		if (label.contains(REQUISITE_MARK))
			return label;
		// HTML text loses its wrapper (6 is the length of "<html>"); plain text has & and <
		// escaped so it shows as typed.
		String text = label.startsWith("<html>") ? label.substring(6).replace("</html>", "")
				: label.replace("&", "&amp;").replace("<", "&lt;");
		return "<html>" + text + REQUISITE_MARK + "</html>";
	}

	/**
	 * Marks the label as the label of a required input.
	 */
	public static void setRequisiteLabel(JLabel label) {
		label.setText(getRequisiteLabelString(label.getText()));
	}

	/**
	 * The plain text of an HTML text: tags removed, common entities decoded.
	 */
	public static String getStringFromHtml(String html) {
		if (html == null)
			return null;
		// Line breaks turn into newlines before the other tags are removed.
		String text = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
		// &amp; is decoded last, so "&amp;lt;" gives "&lt;" and not "<".
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&").trim();
	}

	// ---- components -------------------------------------------------------------------------

	/**
	 * Trims the text of every text field in the window, so input of blanks only counts as empty.
	 */
	public static void trimWindowTextFields(Container container) {
		trimWindowTextFields(container, false);
	}

	/**
	 * Like {@link #trimWindowTextFields(Container)}.
	 * 
	 * @param includeTextAreas
	 *            whether text areas and other multi-line inputs are trimmed too
	 */
	public static void trimWindowTextFields(Container container, boolean includeTextAreas) {
		for (Component child : container.getComponents()) {
			// Password fields keep their text as typed; without includeTextAreas only single-line
			// fields are trimmed.
			if (child instanceof JTextComponent && !(child instanceof JPasswordField)
					&& (includeTextAreas || child instanceof JTextField)) {
				JTextComponent field = (JTextComponent) child;
				String text = field.getText();
				// Set only when trimming changes the text, so other fields fire no document
				// events.
				if (field.isEditable() && text != null && !text.equals(text.trim()))
					field.setText(text.trim());
			}
			if (child instanceof Container)
				trimWindowTextFields((Container) child, includeTextAreas);
		}
	}

	/**
	 * Keeps the component's preferred width and gives it the height.
	 */
	public static void setPreferredHeight(JComponent component, int height) {
		Dimension size = component.getPreferredSize();
		component.setPreferredSize(new Dimension(size.width, height));
	}

	/**
	 * Makes Enter, pressed anywhere in the pane, click the button.
	 */
	public static void setupEnterKey(JComponent pane, final AbstractButton button) {
		String name = "bb.enterKey";
		// Applies while the focus is anywhere inside the pane; bindings of the focused component
		// itself are looked up first.
		pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				name);
		pane.getActionMap().put(name, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// A disabled button ignores Enter.
				if (button.isEnabled())
					button.doClick();
			}
		});
	}

	/**
	 * Sets the component and all components in it (not) opaque.
	 */
	public static void setOpaque(JComponent component, boolean opaque) {
		component.setOpaque(opaque);
		for (Component child : component.getComponents()) {
			if (child instanceof JComponent)
				setOpaque((JComponent) child, opaque);
		}
	}

	/**
	 * The image of the bytes (PNG, GIF or JPEG); null for no bytes.
	 */
	public static ImageIcon getImageIconFromByteArray(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		return new ImageIcon(bytes);
	}

	/**
	 * The image /bb/gui/images/&lt;name&gt; (name with its extension); a placeholder icon where it
	 * does not ship.
	 */
	public static Icon getIcon(String name) {
		URL url = ClientUtil.class.getResource("/bb/gui/images/" + name);
		if (url != null)
			return new ImageIcon(url);
		// Images not on the class path come from IconStore.
		return IconStore.getImageIcon(name);
	}

	// ---- numbers of items and locales -------------------------------------------------------

	/**
	 * The number after the item number, padded with zeros to the length, e.g. ("009", 3, false)
	 * gives "010".
	 * 
	 * @param alphanumeric
	 *            whether the number counts with 0-9 and A-Z ("00Z" is followed by "010")
	 */
	public static String getNextItemNumber(String itemNumber, int length, boolean alphanumeric) {
		int radix = alphanumeric ? 36 : 10;
		String text = itemNumber == null ? "" : itemNumber.trim();
		// Text that is not a number in this radix throws NumberFormatException; in radix 36
		// parsing ignores case.
		long value = text.isEmpty() ? 0 : Long.parseLong(text, radix);
		String next = Long.toString(value + 1, radix).toUpperCase();
		StringBuilder result = new StringBuilder();
		// Only pads, never cuts: ("999", 3, false) gives "1000".
		for (int i = next.length(); i < length; i++)
			result.append('0');
		return result.append(next).toString();
	}

	/**
	 * The locale of a code like "en_US", "zh-cn" or "en" (any case).
	 */
	public static Locale getLocaleByCode(String code) {
		if (code == null || code.trim().isEmpty())
			return null;
		// Only language and country are used; any further part is ignored.
		String[] parts = code.trim().split("[_-]");
		if (parts.length == 1)
			return new Locale(parts[0].toLowerCase());
		return new Locale(parts[0].toLowerCase(), parts[1].toUpperCase());
	}

	/**
	 * The name of the locale of the code in the user's language, e.g. "English (United States)";
	 * "" for no code.
	 */
	public static String getLocaleDisplayNameByCode(String code) {
		Locale locale = getLocaleByCode(code);
		return locale == null ? "" : locale.getDisplayName(ClientContext.getLocale());
	}

	// ---- this computer ----------------------------------------------------------------------

	private static NetworkInterface getLanInterface() throws Exception {
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements()) {
			NetworkInterface network = interfaces.nextElement();
			// Interfaces that are down, loopback or virtual are skipped; the first remaining one
			// with an IPv4 address wins, in the order the system lists them.
			if (!network.isUp() || network.isLoopback() || network.isVirtual())
				continue;
			Enumeration<InetAddress> addresses = network.getInetAddresses();
			while (addresses.hasMoreElements()) {
				if (addresses.nextElement() instanceof Inet4Address)
					return network;
			}
		}
		return null;
	}

	/**
	 * The IPv4 address of this computer in its network; the loopback address when it has none.
	 */
	public static String getLocalIpAddress() {
		try {
			NetworkInterface network = getLanInterface();
			if (network != null) {
				Enumeration<InetAddress> addresses = network.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet4Address)
						return address.getHostAddress();
				}
			}
			// Without such an interface this can still be the loopback address.
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception ex) {
			return "127.0.0.1";
		}
	}

	/**
	 * The MAC address of the network card of {@link #getLocalIpAddress()}, as "00-1A-2B-3C-4D-5E";
	 * "" when it cannot be read.
	 */
	public static String getHardwareAddress() {
		try {
			NetworkInterface network = getLanInterface();
			byte[] mac = network == null ? null : network.getHardwareAddress();
			if (mac == null)
				return "";
			StringBuilder text = new StringBuilder();
			for (byte b : mac)
				text.append(text.length() == 0 ? "" : "-").append(String.format("%02X", b));
			return text.toString();
		} catch (Exception ex) {
			return "";
		}
	}

	// ---- files and class path ---------------------------------------------------------------

	/**
	 * Writes the content to a file of that name in the temporary folder and opens it with the
	 * program the desktop uses for its type.
	 */
	public static void createAndOpenFile(Component parent, String fileName, String extension, byte[] content) {
		try {
			// Only the last path element of the given name is kept.
			String name = fileName == null || fileName.trim().isEmpty() ? "document" : new File(fileName).getName();
			if (extension != null && !extension.trim().isEmpty()) {
				String suffix = extension.startsWith(".") ? extension : "." + extension;
				// Compared without case, so "report.PDF" does not become "report.PDF.pdf".
				if (!name.toLowerCase().endsWith(suffix.toLowerCase()))
					name += suffix;
			}
			// A file of the same name from an earlier call is overwritten.
			File file = new File(System.getProperty("java.io.tmpdir"), name);
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(content);
			} finally {
				out.close();
			}
			// Removed when the JVM ends normally, not when the viewer closes.
			file.deleteOnExit();
			Desktop.getDesktop().open(file);
		} catch (Exception ex) {
			showException(parent, ex);
		}
	}

	/**
	 * Adds the jar to the class path of the client, so its classes load by name (plug-in menus).
	 * The client's class loader must accept URLs: a URLClassLoader with a public addURL (e.g. the
	 * one of "mvn exec:java"), or the one of Java 8.
	 */
	public static void addJarToClassPath(URL url) throws Exception {
		ClassLoader loader = ClientUtil.class.getClassLoader();
		try {
			// Finds only a public addURL, such as the one of AppClassLoader.
			Method method = loader.getClass().getMethod("addURL", URL.class);
			method.invoke(loader, url);
			return;
		} catch (NoSuchMethodException ex) {
			// addURL is protected in URLClassLoader itself.
		}
		if (loader instanceof URLClassLoader) {
			// Reached only for a URLClassLoader whose addURL stays protected; the JDK's own one
			// has to be made accessible first.
			Method method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			method.setAccessible(true);
			method.invoke(loader, url);
			return;
		}
		throw new Exception("The class loader " + loader.getClass().getName() + " does not take the jar " + url);
	}

	/**
	 * Shows the wizard's step without the scroll pane around it.
	 */
	public static void removeUpdateUIScrollPane(UpdatePane pane, Component step) {
		pane.removeScrollPane(step);
	}

	/**
	 * The part key of a text "number,type" or of a plain number (type ""); both trimmed.
	 */
	public static bb.common.PartPK getPartPKByPartString(String text) {
		String value = text == null ? "" : text.trim();
		// The last comma divides, so "A,B,C" gives number "A,B" and type "C".
		int comma = value.lastIndexOf(',');
		return comma < 0 ? new bb.common.PartPK(value, "")
				: new bb.common.PartPK(value.substring(0, comma).trim(), value.substring(comma + 1).trim());
	}

	/**
	 * Asks for a new location and adds its row (ui.getNewNode) to the table; a location already in
	 * the table, or one holding another part that ui refuses, is not added. With upperCase the
	 * location is taken in capitals.
	 */
	public static void addLocation(Component parent, bb.gui.ware.IAddPartOnhandUI ui, bb.common.BB2Part part,
			bb.gui.swing.HyperElementTable table, boolean upperCase) {
		String location = JOptionPane.showInputDialog(parent,
				bb.gui.ware.WareHouseUtil.getString("AddPartOnhandLocationDialog.Location"));
		// Cancel (null) or blank input adds nothing.
		if (location == null || location.trim().isEmpty())
			return;
		location = upperCase ? location.trim().toUpperCase() : location.trim();
		String key = (ui.hasBB2Prefix() ? "bb2." : "") + ui.getLocationKey();
		if (table.isValueExist(key, location, null, true, true)) {
			showMessage(parent, bb.gui.ware.WareHouseUtil.getString(
					"ReceiverOrShipperItemLocationAndQtyDialog.DuplicateLocationNumber", location));
			return;
		}
		// Checked after the duplicate test, so a location already in the table gets only the
		// duplicate message.
		if (!ui.checkOneLocationContainTwoParts(location))
			return;
		table.getDataBox().addElement(ui.getNewNode(location));
	}
}
