/*
 * Closes the cut-line dialog when Cancel is clicked. It never sets result, so getData returns
 * whatever result already held.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

	private CutLineDialog dialog;


	CancelButtonListener(CutLineDialog dialog) {
		this.dialog = dialog;

	}

        @Override
	public final void actionPerformed(ActionEvent e) {

		 dialog.dispose();

	}

}
