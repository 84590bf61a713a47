package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.access$2100 for its frame.
 */
final class DemoFrameAction2100Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction2100Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.access$2100(this.frame, e);
	}
}
