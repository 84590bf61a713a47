package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.access$800 for its frame.
 */
final class DemoFrameAction800Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction800Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.access$800(this.frame, e);
	}
}
