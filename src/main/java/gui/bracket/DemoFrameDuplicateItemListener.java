package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.duplicateItemActionPerformed for its frame.
 */
final class DemoFrameDuplicateItemListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameDuplicateItemListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.duplicateItemActionPerformed(this.frame, e);
	}
}
