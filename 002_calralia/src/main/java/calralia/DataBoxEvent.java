package calralia;

import java.util.EventObject;

/**
 * The source is the data box; the element is null for elementsCleared.
 */
public class DataBoxEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Element element;

	public DataBoxEvent(TDataBox box, Element element) {
		super(box);
		this.element = element;
	}

	/**
	 * The cast holds, because the constructor only takes a TDataBox.
	 */
	public TDataBox getDataBox() {
		return (TDataBox) getSource();
	}

	public Element getElement() {
		return element;
	}
}
