package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to its frame's editPopupItemActionPerformed.
 */
final class IBSFrameAction000Listener implements ActionListener {

	private IBSFrame frame;

	IBSFrameAction000Listener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		this.frame.editPopupItemActionPerformed(e);
	}
}
