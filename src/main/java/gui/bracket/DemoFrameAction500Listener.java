package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.duplicateItemActionPerformed for its frame.
 */
final class DemoFrameAction500Listener implements ActionListener {

	private DemoFrame frame;

	DemoFrameAction500Listener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.duplicateItemActionPerformed(this.frame, e);
	}
}
