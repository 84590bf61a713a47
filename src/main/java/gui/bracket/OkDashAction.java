/*
 * Enter-key action bound by the coreSize constructor. It clicks the OK button, so the same
 * OkButtonListener validation and build run.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkDashAction extends AbstractAction {

	private CutLineDialog dialog;

	OkDashAction(CutLineDialog dialog,String name) {
		super(name);
		this.dialog = dialog;

	}

    @Override
	public final void actionPerformed(ActionEvent e) {
		 dialog.okButton.doClick();
	}

}
