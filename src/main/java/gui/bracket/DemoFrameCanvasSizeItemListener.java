package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.canvasSizeItemActionPerformed for its frame.
 */
final class DemoFrameCanvasSizeItemListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameCanvasSizeItemListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.canvasSizeItemActionPerformed(this.frame, e);
	}
}
