package bb.gui.print;

import java.awt.Component;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * Writes Swing tables (the client's TTable, HyperElementTable and tree tables are JTables) into
 * jxl sheets: a header row of column names, then one row per table row holding what the screen
 * shows. Numbers and dates stay numbers and dates in the sheet. A renderer that has a method
 * addPrintExcelCell(int column, int row, Object rowObject, Object value, WritableCellFormat,
 * WritableSheet) writes its cells itself.
 */
public class XlsPrintUtil {
	/**
	 * One format array per sheet, holding whole-number, decimal and date formats, so all cells of
	 * a kind share one format. The map holds sheets weakly and lets go of a sheet's formats once
	 * the sheet is no longer referenced.
	 */
	private static final Map<WritableSheet, WritableCellFormat[]> VALUE_FORMATS = new WeakHashMap<WritableSheet, WritableCellFormat[]>();

	private XlsPrintUtil() {
	}

	/**
	 * Writes the table from the row down and returns the first free row.
	 *
	 * @param generator
	 *            the report, whose cell formats are used; null for the default formats
	 */
	public static int addTableToSheet(WritableSheet sheet, int row, JTable table, TemplateGenerator generator)
			throws Exception {
		return addTableToSheet(sheet, row, table, generator, null);
	}

	/**
	 * Writes the table from the row down and returns the first free row.
	 *
	 * @param generator
	 *            the report, whose cell formats are used; null for the default formats
	 * @param columnWidths
	 *            the width of each sheet column in characters; null sizes the columns to their
	 *            text
	 */
	public static int addTableToSheet(WritableSheet sheet, int row, JTable table, TemplateGenerator generator,
			int[] columnWidths) throws Exception {
		return writeTable(sheet, row, table, generator, columnWidths, -1);
	}

	/**
	 * Writes an expanded tree table from the row down, each row's first column indented by
	 * indent spaces per tree level. Returns the first free row.
	 */
	public static int addTreeTableToSheet(WritableSheet sheet, int row, JTable table, int indent) throws Exception {
		return writeTable(sheet, row, table, null, null, Math.max(0, indent));
	}

	private static int writeTable(WritableSheet sheet, int row, JTable table, TemplateGenerator generator,
			int[] columnWidths, int indent) throws Exception {
		int columns = table.getColumnCount();
		// Without a generator the header format is built fresh on each call, and text cells get
		// the default format because valueFormat stays null.
		WritableCellFormat headerFormat = generator != null ? generator.getXlsColumnFormat() : createHeaderFormat();
		WritableCellFormat valueFormat = generator != null ? generator.getXlsValueFormat() : null;
		int[] widths = new int[columns];
		for (int column = 0; column < columns; column++) {
			String name = table.getColumnName(column);
			sheet.addCell(new Label(column, row, name, headerFormat));
			// Each column starts as wide as its heading, so a short column is never narrower than
			// its name.
			widths[column] = name == null ? 0 : name.length();
		}
		row++;
		for (int r = 0; r < table.getRowCount(); r++) {
			// The row's element and user object are read once per row, and both are null for a
			// table without getElementByRowIndex.
			Object element = getRowElement(table, r);
			Object rowObject = getUserObject(element);
			for (int column = 0; column < columns; column++) {
				Object value = table.getValueAt(r, column);
				TableCellRenderer renderer = table.getCellRenderer(r, column);
				// The shown text is worked out even when the renderer writes the cell itself,
				// because the column width is measured from it.
				String text = getCellText(table, renderer, value, r, column);
				// Found with getMethod, so it must be public and take exactly these parameter
				// types, with primitive ints.
				Method own = findMethod(renderer, "addPrintExcelCell", int.class, int.class, Object.class,
						Object.class, WritableCellFormat.class, WritableSheet.class);
				if (own != null) {
					// The renderer writes this cell and nothing else is added for it. valueFormat
					// may be null here.
					own.invoke(renderer, column, row, rowObject, value, valueFormat, sheet);
				} else if (column == 0 && indent >= 0) {
					// indent is -1 except for tree tables, so in a tree table the first column is
					// always text, even for a number. For example, indent 2 at level 3 gives 6
					// leading spaces.
					sheet.addCell(new Label(column, row, spaces(indent * getLevel(element)) + text,
							valueFormat != null ? valueFormat : new WritableCellFormat()));
				} else if (value instanceof Number || value instanceof Date) {
					addValueCell(sheet, column, row, value, null);
				} else {
					addValueCell(sheet, column, row, text, valueFormat);
				}
				// The indented first column is widened by a flat 6 characters, not by the real
				// number of indent spaces.
				widths[column] = Math.max(widths[column], text.length() + (column == 0 && indent > 0 ? 6 : 0));
			}
			row++;
		}
		for (int column = 0; column < columns; column++) {
			// Given widths ignore the content. Columns beyond the end of the array keep jxl's
			// default width.
			if (columnWidths != null) {
				if (column < columnWidths.length)
					sheet.setColumnView(column, columnWidths[column]);
			} else {
				// The width is the longest text plus 2, kept within 8 to 50. Lengths 3, 20 and 60
				// give 8, 22 and 50.
				sheet.setColumnView(column, Math.min(50, Math.max(8, widths[column] + 2)));
			}
		}
		// The first row below the data. An empty table returns the start row plus one, for the
		// header.
		return row;
	}

	/**
	 * Writes one value: numbers with two decimals (whole numbers without), dates as dates,
	 * anything else as text in the format (null for the default); null writes nothing.
	 */
	static void addValueCell(WritableSheet sheet, int column, int row, Object value, WritableCellFormat format)
			throws WriteException {
		if (value == null)
			return;
		if (value instanceof Number) {
			// Only these four types count as whole. BigDecimal, BigInteger, Double and Float
			// always get two decimals, so a BigDecimal of 5 shows as 5.00.
			boolean whole = value instanceof Integer || value instanceof Long || value instanceof Short
					|| value instanceof Byte;
			WritableCellFormat numberFormat = getValueFormat(sheet, whole ? 0 : 1);
			// A BigDecimal becomes a double, so digits beyond double precision are rounded.
			double number = value instanceof BigDecimal ? ((BigDecimal) value).doubleValue()
					: ((Number) value).doubleValue();
			sheet.addCell(new jxl.write.Number(column, row, number, numberFormat));
		} else if (value instanceof Date) {
			// The cell keeps the full date, but the yyyy-MM-dd format shows no time of day.
			sheet.addCell(new DateTime(column, row, (Date) value, getValueFormat(sheet, 2)));
		} else if (format != null) {
			sheet.addCell(new Label(column, row, value.toString(), format));
		} else {
			sheet.addCell(new Label(column, row, value.toString()));
		}
	}

	/**
	 * The sheet's shared format for whole numbers (0), decimals (1) or dates (2).
	 */
	private static WritableCellFormat getValueFormat(WritableSheet sheet, int kind) throws WriteException {
		// WeakHashMap is not thread safe, so every read and write goes through this lock.
		synchronized (VALUE_FORMATS) {
			WritableCellFormat[] formats = VALUE_FORMATS.get(sheet);
			if (formats == null) {
				formats = new WritableCellFormat[3];
				VALUE_FORMATS.put(sheet, formats);
			}
			// Formats are made on first use. Number formats use 8-point Arial plus the size
			// offset, while the date format keeps jxl's default font.
			if (formats[kind] == null)
				formats[kind] = kind == 2 ? new WritableCellFormat(new DateFormat("yyyy-MM-dd"))
						: new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 8 + PrintConstant.getSizeOffset()),
								new NumberFormat(kind == 0 ? "#,##0" : "#,##0.00"));
			return formats[kind];
		}
	}

	/**
	 * Bold header cells, white on black or black on white as "PrintBlackBackground" says.
	 */
	static WritableCellFormat createHeaderFormat() throws WriteException {
		boolean black = PrintConstant.isBlackBackground();
		WritableFont font = new WritableFont(WritableFont.ARIAL, 8 + PrintConstant.getSizeOffset(), WritableFont.BOLD,
				false, UnderlineStyle.NO_UNDERLINE, black ? Colour.WHITE : Colour.BLACK);
		WritableCellFormat format = new WritableCellFormat(font);
		format.setBackground(black ? Colour.BLACK : Colour.WHITE);
		return format;
	}

	/**
	 * What the table shows in the cell: the renderer's text without HTML, "X" for a ticked check
	 * box, otherwise the value's text.
	 */
	static String getCellText(JTable table, TableCellRenderer renderer, Object value, int row, int column) {
		String text = null;
		try {
			// Rendered as neither selected nor focused, so the renderer gives its plain look.
			Component c = renderer.getTableCellRendererComponent(table, value, false, false, row, column);
			if (c instanceof JLabel)
				text = ((JLabel) c).getText();
			else if (c instanceof AbstractButton)
				text = ((AbstractButton) c).isSelected() ? "X" : "";
			else if (c instanceof JTextComponent)
				text = ((JTextComponent) c).getText();
		} catch (RuntimeException ex) {
			// A renderer that cannot draw this value outside the screen: print the value itself.
			text = null;
		}
		// Falls back to the value itself when the renderer gave no text or its component is of
		// another kind.
		if (text == null)
			text = value == null ? "" : value.toString();
		return stripHtml(text);
	}

	/**
	 * The text of HTML markup (as in "&lt;html&gt;&lt;font color=red&gt;-5.00"), plain text unchanged.
	 */
	static String stripHtml(String text) {
		// Text without '<' or '&' cannot hold markup and is returned as it is. Null becomes "".
		if (text == null || text.indexOf('<') < 0 && text.indexOf('&') < 0)
			return text == null ? "" : text;
		// Tags are removed before entities are decoded, so an escaped "&lt;b&gt;" stays as text.
		// &amp; is decoded last, so "&amp;lt;" gives "&lt;" and not "<". For example, "<html><font
		// color=red>-5.00" gives "-5.00". Only this path trims.
		return text.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
	}

	/**
	 * The object a table row stands for: the user object of the row's element when the table
	 * has getElementByRowIndex(int) (calralia element tables), otherwise null.
	 */
	static Object getRowObject(JTable table, int row) {
		return getUserObject(getRowElement(table, row));
	}

	/**
	 * Null when the element has no public getUserObject() or the call fails.
	 */
	private static Object getUserObject(Object element) {
		if (element == null)
			return null;
		Method getter = findMethod(element, "getUserObject");
		try {
			return getter != null ? getter.invoke(element) : null;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Null when the table has no public getElementByRowIndex(int) or the call fails.
	 */
	private static Object getRowElement(JTable table, int row) {
		Method getter = findMethod(table, "getElementByRowIndex", int.class);
		try {
			return getter != null ? getter.invoke(table, row) : null;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The depth of a row's element in its tree (0 for a root), by its getParent() chain.
	 */
	private static int getLevel(Object element) {
		// Each parent found adds one level. A null element or one without getParent() is level 0.
		int level = 0;
		Object parent = element;
		// The bound guards against a parent chain that loops.
		while (level < 100) {
			Method getter = findMethod(parent, "getParent");
			try {
				parent = getter != null ? getter.invoke(parent) : null;
			} catch (Exception ex) {
				parent = null;
			}
			if (parent == null)
				break;
			level++;
		}
		return level;
	}

	static Method findMethod(Object target, String name, Class<?>... types) {
		if (target == null)
			return null;
		try {
			Method method = target.getClass().getMethod(name, types);
			// Lets a public method declared in a non-public class, such as an anonymous renderer,
			// still be invoked.
			method.setAccessible(true);
			return method;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * A count of zero or less gives "".
	 */
	private static String spaces(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
			sb.append(' ');
		return sb.toString();
	}
}
