/*
 * Key-binding action that clicks the dialog's Cancel button, so pressing Escape runs the same
 * listeners as a mouse click.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction {

	private CutLineDialog dialog;


	CancelAction(CutLineDialog dialog,String name) {
		super(name);
		this.dialog = dialog;

	}

    @Override
	public final void actionPerformed(ActionEvent e) {


		 dialog.cancelButton.doClick();
	}

}
