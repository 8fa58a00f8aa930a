/*
 * Checks that the wizard from UpdateUIFactory calls the current step's beforeLeave before next or
 * finish, and that it neither moves nor submits while the step refuses.
 */
package bb.gui.swing;

import static org.junit.Assert.*;

import bb.gui.base.ClientUI;

import java.util.Vector;

import org.junit.Test;

public class UpdatePaneTest {

	private static class Step extends UpdateStepPane {
		private static final long serialVersionUID = 1L;
		boolean leave;
		int left;

		Step(boolean leave) {
			this.leave = leave;
		}

		@Override
		public boolean beforeLeave() {
			left++;
			return leave;
		}
	}

	@Test
	public void aStepThatRefusesToLeaveKeepsTheWizardThere() {
		Step first = new Step(false);
		Step second = new Step(true);
		Vector<UpdateStep> steps = new Vector<UpdateStep>();
		steps.add(first);
		steps.add(second);
		final int[] submitted = { 0 };
		UpdatePane wizard = (UpdatePane) UpdateUIFactory.createUpdateUI("edit", steps, new AbstractFinishAction("vo", null) {
			public Object submitToServer() {
				submitted[0]++;
				return vo;
			}

			public ClientUI getDetailUI() {
				return null;
			}
		});

		// The first step refuses, so next stays on it and finish submits nothing.
		wizard.next();
		assertSame(first, wizard.getCurrentStep());
		wizard.finish();
		assertEquals(0, submitted[0]);

		// Once the step allows leaving, next moves on and finish submits exactly once.
		first.leave = true;
		wizard.next();
		assertSame(second, wizard.getCurrentStep());
		wizard.finish();
		assertEquals(1, submitted[0]);
	}
}
