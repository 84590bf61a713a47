package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.bottomItemActionPerformed for its frame.
 */
final class MoveBottomListener implements ActionListener {

	private DemoFrame frame;

	MoveBottomListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.bottomItemActionPerformed(this.frame, e);
	}
}
