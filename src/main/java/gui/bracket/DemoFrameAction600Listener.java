package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.deleteItemActionPerformed for its frame.
 */
final class DemoFrameAction600Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction600Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.deleteItemActionPerformed(this.frame, e);
	}
}
