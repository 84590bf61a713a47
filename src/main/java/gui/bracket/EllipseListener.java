/*
 * Action listener that the dialog attaches to its Ellipse radio button; its handler makes no
 * change to the dialog.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EllipseListener implements ActionListener {

	private CutLineDialog dialog;


	EllipseListener(CutLineDialog dialog) {
		this.dialog = dialog;

	}

    @Override
	public final void actionPerformed(ActionEvent e) {

	}

}
