/*
 * Escape-key action bound by the coreSize constructor. It clicks the dialog's Cancel button, so
 * the Cancel listeners decide what happens.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelDashAction extends AbstractAction {

	private CutLineDialog dialog;

	CancelDashAction(CutLineDialog dialog,String name) {
		super(name);
		this.dialog = dialog;

	}

    @Override
	public final void actionPerformed(ActionEvent e) {
		 dialog.cancelButton.doClick();
	}

}
