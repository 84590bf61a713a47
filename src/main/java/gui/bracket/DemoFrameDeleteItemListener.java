package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.deleteItemActionPerformed for its frame.
 */
final class DemoFrameDeleteItemListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameDeleteItemListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.deleteItemActionPerformed(this.frame, e);
	}
}
