package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.zoomBoxActionPerformed for its frame.
 */
final class DemoFrameZoomBoxListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameZoomBoxListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.zoomBoxActionPerformed(this.frame, e);
	}
}
