package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to its frame's moveUpItemActionPerformed.
 */
final class IBSFrameMoveUpListener implements ActionListener {

	private IBSFrame frame;

	IBSFrameMoveUpListener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		this.frame.moveUpItemActionPerformed(e);
	}
}
