package calralia;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;

/**
 * Sent once per change of a selection model. The elements are those whose selected state changed,
 * in the order they changed.
 */
public class DataBoxSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final List<Element> elements;

	public DataBoxSelectionEvent(DataBoxSelectionModel model, List<Element> elements) {
		super(model);
		// The list is wrapped, not copied, so it must not change after the event is made.
		this.elements = Collections.unmodifiableList(elements);
	}

	public DataBoxSelectionModel getBoxSelectionModel() {
		return (DataBoxSelectionModel) getSource();
	}

	public List<Element> getElements() {
		return elements;
	}
}
