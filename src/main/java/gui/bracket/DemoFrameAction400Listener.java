package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards to nextButtonActionPerformed, the same target as DemoFrameAction400AltListener.
 */
final class DemoFrameAction400Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction400Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.nextButtonActionPerformed(this.frame, e);
	}
}
