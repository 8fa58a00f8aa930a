package bb.gui.swing.homepage;

import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import calralia.swing.LabelValueLayout;

/**
 * A home-page search form of several labelled inputs. The list screen it opens reads the inputs
 * by index (getValue(i)), in the order they were given.
 */
public class HomePageMultiRowSearchPane extends HomePageBaseSearchPane {
	private static final long serialVersionUID = 1L;

	private final JPanel inputPane = new JPanel(new LabelValueLayout(8, 4, false));
	/**
	 * The array stays empty until initComponent runs, so a form built with only a title has no
	 * inputs.
	 */
	private JComponent[] inputs = new JComponent[0];

	public HomePageMultiRowSearchPane(String[] labels, JComponent[] inputs, String title) {
		this(title);
		initComponent(labels, inputs);
	}

	/**
	 * A form whose inputs come later through initComponent.
	 */
	public HomePageMultiRowSearchPane(String title) {
		super(title);
		inputPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(inputPane, BorderLayout.CENTER);
	}

	/**
	 * Lays out the inputs, each beside its label; the same index reads them later.
	 */
	protected void initComponent(String[] labels, JComponent[] inputs) {
		this.inputs = inputs;
		// Earlier inputs are removed first, so initComponent may be called again with new ones.
		inputPane.removeAll();
		for (int i = 0; i < inputs.length; i++) {
			// When there are fewer labels than inputs, the extra inputs get an empty label; extra
			// labels are ignored.
			inputPane.add(new JLabel(i < labels.length ? labels[i] : ""));
			inputPane.add(inputs[i]);
		}
		// Calling revalidate makes a panel that is already shown lay out its new inputs.
		inputPane.revalidate();
	}

	public JComponent getInputComponent(int i) {
		// An index outside the inputs throws ArrayIndexOutOfBoundsException.
		return inputs[i];
	}

	/**
	 * The list screen readied to read this form's inputs; a server error comes as an
	 * IllegalStateException around it (a screen may build its list in its constructor).
	 */
	@Override
	public ClientUI initSearchResultUI() {
		ClientUI ui;
		try {
			ui = getSearchResultUI();
		} catch (ServerActionException ex) {
			// The exception is wrapped because this override declares no checked exception; search
			// catches it like any other.
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		if (ui instanceof AbstractListUI)
			((AbstractListUI) ui).setCacheComponents(inputs);
		return ui;
	}
}
