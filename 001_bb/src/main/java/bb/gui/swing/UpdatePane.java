package bb.gui.swing;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An update wizard: its steps one after the other, with Back, Next, Finish, Cancel and Help. A
 * step may refuse to be left. Finish submits the record and shows the detail screen.
 */
public class UpdatePane extends UpdateUI {
	private static final long serialVersionUID = 1L;

	private final Vector<UpdateStep> steps;
	private final UpdateFinishAction finishAction;
	private final ArrayList<Component> cards = new ArrayList<Component>();
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel stepPane = new JPanel(cardLayout);
	private final JButton btnBack = new JButton("< Back");
	private final JButton btnNext = new JButton("Next >");
	private final JButton btnFinish = new JButton("Finish");
	private final JButton btnCancel = new JButton("Cancel");
	private final JButton btnHelp = new JButton("Help");
	private int current = 0;

	public UpdatePane(String title, Vector<UpdateStep> steps, UpdateFinishAction finishAction) {
		this.steps = steps;
		this.finishAction = finishAction;
		setTitle(title);
		setLayout(new BorderLayout());
		JLabel lbTitle = new JLabel(title);
		lbTitle.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		add(lbTitle, BorderLayout.NORTH);
		for (int i = 0; i < steps.size(); i++) {
			// Each step must be a Component; the cards list keeps the same indexes as the steps.
			Component card = new JScrollPane((Component) steps.get(i));
			cards.add(card);
			// Cards are named by their index, which showStep and removeScrollPane rely on.
			stepPane.add(card, String.valueOf(i));
		}
		add(stepPane, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnHelp);
		buttons.add(btnBack);
		buttons.add(btnNext);
		buttons.add(btnFinish);
		buttons.add(btnCancel);
		add(buttons, BorderLayout.SOUTH);
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Going back runs none of the step's checks.
				showStep(current - 1);
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});
		btnFinish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Set before dispose so closing the tab does not ask for confirmation.
				setNormalClose(true);
				dispose();
			}
		});
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getCurrentStep().doHelp();
			}
		});
		// An empty step list fails here, as there is no step 0.
		showStep(0);
	}

	public UpdateStep getCurrentStep() {
		return steps.get(current);
	}

	private void showStep(int index) {
		current = index;
		cardLayout.show(stepPane, String.valueOf(index));
		UpdateStep step = getCurrentStep();
		btnBack.setEnabled(index > 0);
		btnNext.setEnabled(index < steps.size() - 1);
		btnFinish.setEnabled(step.isFinishable());
		btnCancel.setEnabled(step.isCancelable());
		// Runs on every showing, going back included, and first for step 0 from the constructor.
		step.afterActive();
	}

	/**
	 * Goes to the next step when the current one lets itself be left.
	 */
	public void next() {
		if (current < steps.size() - 1 && getCurrentStep().beforeLeave())
			showStep(current + 1);
	}

	/**
	 * Submits the record when the current step lets itself be left and finished, then closes the
	 * wizard and shows the detail screen (loading its record when it has none yet).
	 */
	public void finish() {
		UpdateStep step = getCurrentStep();
		// Finish runs no check on the steps before the current one.
		if (!step.beforeLeave() || !step.beforeFinish())
			return;
		try {
			// Its result is not used; a failure shows the error and leaves the wizard open.
			finishAction.submitToServer();
			ClientUI detail = finishAction.getDetailUI();
			// Set before dispose so the tab closes without asking.
			setNormalClose(true);
			dispose();
			if (detail != null) {
				if (detail instanceof DetailUI)
					DetailUI.refresh((DetailUI) detail, null);
				AbstractMainUI.getInstance().showTab(detail);
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * Shows the step without the scroll pane around it.
	 */
	public void removeScrollPane(Component step) {
		int index = steps.indexOf(step);
		if (index < 0)
			return;
		stepPane.remove(cards.get(index));
		cards.set(index, step);
		stepPane.add(step, String.valueOf(index), index);
		// Shows the current card again, as removing and adding a card can change the one shown.
		cardLayout.show(stepPane, String.valueOf(current));
	}
}
