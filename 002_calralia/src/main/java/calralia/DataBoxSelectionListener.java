/*
 * Receives one event per call that actually changes a DataBoxSelectionModel's selection.
 */
package calralia;

import java.util.EventListener;

public interface DataBoxSelectionListener extends EventListener {

	void selectionChanged(DataBoxSelectionEvent e);
}
