package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.zoomBoxActionPerformed for its frame.
 */
final class DemoFrameAction2100Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction2100Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.zoomBoxActionPerformed(this.frame, e);
	}
}
