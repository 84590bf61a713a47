package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to its frame's moveDownItemActionPerformed.
 */
final class IBSFrameMoveDownListener implements ActionListener {

	private IBSFrame frame;

	IBSFrameMoveDownListener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		this.frame.moveDownItemActionPerformed(e);
	}
}
