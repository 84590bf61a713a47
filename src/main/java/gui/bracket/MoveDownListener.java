package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.downItemActionPerformed for its frame.
 */
final class MoveDownListener implements ActionListener {

	private DemoFrame frame;

	MoveDownListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.downItemActionPerformed(this.frame, e);
	}
}
