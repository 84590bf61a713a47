package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to its frame's moveUpItemActionPerformed.
 */
final class IBSFrameAction1000Listener implements ActionListener {

	private IBSFrame frame;

	IBSFrameAction1000Listener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		this.frame.moveUpItemActionPerformed(e);
	}
}
