/*
 * Enter-key action for the first constructor. It clicks the OK button, so validation and the
 * result build happen in OkButtonListener.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkAction extends AbstractAction {

	private CutLineDialog dialog;

	OkAction(CutLineDialog dialog,String name) {
		super(name);
		this.dialog = dialog;

	}

    @Override
	public final void actionPerformed(ActionEvent e) {
		 dialog.okButton.doClick();
	}

}
