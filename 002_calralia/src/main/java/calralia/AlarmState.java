package calralia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarms of one element: a count of new alarms per severity, plus the severity propagated from
 * its children by the box's {@link AlarmPropagator}. Every change fires "alarmState" on the
 * element.
 */
public class AlarmState {

	private final Element element;

	/**
	 * Counts are always at least 1. A severity whose count would drop to 0 is removed.
	 */
	private final Map<AlarmSeverity, Integer> newAlarms = new LinkedHashMap<AlarmSeverity, Integer>();

	private AlarmSeverity propagateSeverity;

	public AlarmState(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public void addNewAlarm(AlarmSeverity severity) {
		Integer count = newAlarms.get(severity);
		// Fires on every add, even for a severity already present.
		newAlarms.put(severity, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
		fireChanged();
	}

	/**
	 * Removing a severity that is not present changes nothing and fires nothing.
	 */
	public void removeNewAlarm(AlarmSeverity severity) {
		Integer count = newAlarms.get(severity);
		if (count != null) {
			if (count.intValue() <= 1) {
				newAlarms.remove(severity);
			} else {
				newAlarms.put(severity, Integer.valueOf(count.intValue() - 1));
			}
			fireChanged();
		}
	}

	public int getNewAlarmCount(AlarmSeverity severity) {
		Integer count = newAlarms.get(severity);
		return count == null ? 0 : count.intValue();
	}

	public List<AlarmSeverity> getSeverities() {
		return new ArrayList<AlarmSeverity>(newAlarms.keySet());
	}

	/**
	 * Removes the element's own alarms; the propagated severity stays.
	 */
	public void clear() {
		if (!newAlarms.isEmpty()) {
			newAlarms.clear();
			fireChanged();
		}
	}

	/**
	 * True when the element has no alarm of its own (propagated severities do not count).
	 */
	public boolean isEmpty() {
		return newAlarms.isEmpty();
	}

	/**
	 * The most severe own alarm, or null.
	 */
	public AlarmSeverity getHighestNewAlarmSeverity() {
		AlarmSeverity highest = null;
		for (AlarmSeverity severity : newAlarms.keySet()) {
			if (highest == null || severity.getValue() > highest.getValue()) {
				highest = severity;
			}
		}
		return highest;
	}

	public AlarmSeverity getPropagateSeverity() {
		return propagateSeverity;
	}

	public void setPropagateSeverity(AlarmSeverity severity) {
		// Compared by identity; setting the same severity again fires nothing.
		if (severity != propagateSeverity) {
			propagateSeverity = severity;
			fireChanged();
		}
	}

	/**
	 * The most severe of the own alarms and the propagated severity, or null.
	 */
	public AlarmSeverity getHighestSeverity() {
		AlarmSeverity own = getHighestNewAlarmSeverity();
		if (own == null) {
			return propagateSeverity;
		}
		// On equal value the own alarm is returned.
		if (propagateSeverity == null || own.getValue() >= propagateSeverity.getValue()) {
			return own;
		}
		return propagateSeverity;
	}

	private void fireChanged() {
		// Old value null and new value the state itself: listeners read the change from the state,
		// not from the event.
		element.firePropertyChange("alarmState", null, this);
	}
}
