package bb.gui.swing;

import java.awt.Component;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import bb.gui.ClientUtil;

/**
 * A choice of the Java time zones (items are TimeZone objects, equal by ID), shown as the
 * client's time-zone text; the default time zone is chosen first.
 */
public class TimeZoneComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	public TimeZoneComboBox() {
		String[] ids = TimeZone.getAvailableIDs();
		// Sorted so the list runs alphabetically by ID.
		Arrays.sort(ids);
		for (String id : ids)
			addItem(TimeZone.getTimeZone(id));
		// Goes through the ID-matching override below, so the default zone selects its listed
		// item.
		setSelectedItem(TimeZone.getDefault());
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				// Any other value, such as null with nothing chosen, shows an empty row.
				String text = value instanceof TimeZone
						? ((TimeZone) value).getID() + "  " + ClientUtil.getTimeZoneString((TimeZone) value, false)
						: "";
				return super.getListCellRendererComponent(list, text, index, selected, focus);
			}
		});
	}

	/** Chooses the time zone of the same ID (TimeZone objects do not compare by ID). */
	public void setSelectedItem(Object item) {
		if (item instanceof TimeZone) {
			String id = ((TimeZone) item).getID();
			for (int i = 0; i < getItemCount(); i++) {
				if (((TimeZone) getItemAt(i)).getID().equals(id)) {
					super.setSelectedItem(getItemAt(i));
					return;
				}
			}
		}
		// An item with no matching ID, or no TimeZone, is passed on unchanged.
		super.setSelectedItem(item);
	}
}
