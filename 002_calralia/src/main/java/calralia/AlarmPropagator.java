package calralia;

import java.util.Iterator;

/**
 * Gives each parent the highest severity found among its children (their own alarms or what
 * was propagated to them), so a collapsed parent shows the alarms below it. A box calls it for
 * every alarm change of its elements; the change it makes on the parent climbs on up the same way.
 */
public class AlarmPropagator {

	/**
	 * Only the direct parent is recomputed, and it may get null, which clears an earlier severity.
	 * A root has nothing to do.
	 */
	public void propagate(Element element) {
		Element parent = element.getParent();
		if (parent == null) {
			return;
		}
		AlarmSeverity highest = null;
		for (Iterator<Element> it = parent.children(); it.hasNext();) {
			AlarmSeverity severity = it.next().getAlarmState().getHighestSeverity();
			// On a tie the first child found wins.
			if (severity != null && (highest == null || severity.getValue() > highest.getValue())) {
				highest = severity;
			}
		}
		parent.getAlarmState().setPropagateSeverity(highest);
	}
}
