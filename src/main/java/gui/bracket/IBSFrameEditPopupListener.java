/*
 * Turns ActionListener callbacks into direct calls on one IBSFrame held from construction, keeping
 * no other state.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to its frame's editPopupItemActionPerformed.
 */
final class IBSFrameEditPopupListener implements ActionListener {

	/**
	 * Set only in the constructor; if null, every action throws NullPointerException.
	 */
	private IBSFrame frame;

	IBSFrameEditPopupListener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		this.frame.editPopupItemActionPerformed(e);
	}
}
