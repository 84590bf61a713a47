/*
 * Hands each action event to the static DemoFrame handler together with the frame stored at
 * construction, so a second control shares that handler.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards to nextButtonActionPerformed, the same target as DemoFrameNextButtonListener.
 */
final class DemoFrameNextButtonAltListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameNextButtonAltListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		// The handler is static, so the frame must travel as an argument. A null frame is passed
		// on unchecked.
		DemoFrame.nextButtonActionPerformed(this.frame, e);
	}
}
