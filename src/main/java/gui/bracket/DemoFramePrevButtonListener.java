package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.prevButtonActionPerformed for its frame.
 */
final class DemoFramePrevButtonListener implements ActionListener {

	private DemoFrame frame;

	DemoFramePrevButtonListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.prevButtonActionPerformed(this.frame, e);
	}
}
