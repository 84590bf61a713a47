/*
 * Cancel-button handler for the canvas size dialog that closes the dialog without touching the
 * canvas size or zoom.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener{

	/**
	 * Parent caller.
	 */
	private CanvasSizeDialog dialog;

	/**
	 * Constructor.
	 */
	CancelListener(CanvasSizeDialog d) {
		this.dialog = d;
	}

	/**
	 * Implement actionperformed method.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Disposing is all it does, so values typed into the fields are dropped.
		dialog.dispose();
	}
}
