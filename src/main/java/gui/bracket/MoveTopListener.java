package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.topItemActionPerformed for its frame.
 */
final class MoveTopListener implements ActionListener {

	private DemoFrame frame;

	MoveTopListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.topItemActionPerformed(this.frame, e);
	}
}
