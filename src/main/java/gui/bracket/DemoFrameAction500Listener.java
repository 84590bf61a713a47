package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.access$500 for its frame.
 */
final class DemoFrameAction500Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction500Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.access$500(this.frame, e);
	}
}
