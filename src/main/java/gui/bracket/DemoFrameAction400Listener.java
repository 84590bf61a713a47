package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards to access$400, the same target as DemoFrameAction400AltListener.
 */
final class DemoFrameAction400Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction400Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.access$400(this.frame, e);
	}
}
