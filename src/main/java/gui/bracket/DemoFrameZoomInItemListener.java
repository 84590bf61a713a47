package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.zoomInItemActionPerformed for its frame.
 */
final class DemoFrameZoomInItemListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameZoomInItemListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.zoomInItemActionPerformed(this.frame, e);
	}
}
