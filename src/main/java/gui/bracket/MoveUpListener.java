package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.upItemActionPerformed for its frame.
 */
final class MoveUpListener implements ActionListener {

	private DemoFrame frame;

	MoveUpListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.upItemActionPerformed(this.frame, e);
	}
}
