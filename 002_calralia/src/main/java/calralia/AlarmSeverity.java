package calralia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A kind of alarm with a level (higher is more severe) and a colour. The five standard severities
 * are predefined; applications register more with {@link #registerAlarmSeverity}.
 */
public final class AlarmSeverity {

	/**
	 * Insertion order is kept, so getAll lists the predefined severities first, critical to
	 * indeterminate.
	 */
	private static final Map<String, AlarmSeverity> SEVERITIES = new LinkedHashMap<String, AlarmSeverity>();

	/**
	 * Severities compare by value only, so a registered one with value 50 ranks between critical
	 * and major.
	 */
	public static final AlarmSeverity CRITICAL = registerAlarmSeverity("critical", "Critical", 60, Color.red, "C");

	public static final AlarmSeverity MAJOR = registerAlarmSeverity("major", "Major", 45, Color.orange, "M");

	public static final AlarmSeverity MINOR = registerAlarmSeverity("minor", "Minor", 35, Color.yellow, "m");

	public static final AlarmSeverity WARNING = registerAlarmSeverity("warning", "Warning", 25, Color.cyan, "W");

	public static final AlarmSeverity INDETERMINATE = registerAlarmSeverity("indeterminate", "Indeterminate", 15,
			new Color(204, 153, 255), "N");

	private final String name;

	private final String displayName;

	private final int value;

	private Color color;

	private final String nickName;

	private AlarmSeverity(String name, String displayName, int value, Color color, String nickName) {
		this.name = name;
		this.displayName = displayName;
		this.value = value;
		this.color = color;
		this.nickName = nickName;
	}

	/**
	 * Registers a severity, replacing one of the same name, and returns it.
	 */
	public static AlarmSeverity registerAlarmSeverity(String name, String displayName, int value, Color color,
			String nickName) {
		AlarmSeverity severity = new AlarmSeverity(name, displayName, value, color, nickName);
		synchronized (SEVERITIES) {
			// Replacing by name leaves any held reference, such as these constants, on the old
			// object; getByName returns the new one.
			SEVERITIES.put(name, severity);
		}
		return severity;
	}

	/**
	 * Null when no severity of that name is registered.
	 */
	public static AlarmSeverity getByName(String name) {
		synchronized (SEVERITIES) {
			return SEVERITIES.get(name);
		}
	}

	public static List<AlarmSeverity> getAll() {
		synchronized (SEVERITIES) {
			return new ArrayList<AlarmSeverity>(SEVERITIES.values());
		}
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getValue() {
		return value;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * The colour can change after registration, and every holder of this severity sees the change.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	public String getNickName() {
		return nickName;
	}

	public String toString() {
		return displayName;
	}
}
