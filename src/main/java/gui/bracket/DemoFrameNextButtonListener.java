/*
 * Relays button actions to DemoFrame's static handler, passing along the frame it was built with.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards to nextButtonActionPerformed, the same target as DemoFrameNextButtonAltListener.
 */
final class DemoFrameNextButtonListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameNextButtonListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		// The listener does no work of its own, so changing the handler also changes what this
		// listener triggers.
		DemoFrame.nextButtonActionPerformed(this.frame, e);
	}
}
