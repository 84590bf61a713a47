package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.popupEditItemActionPerformed for its frame.
 */
final class PopupEditListener implements ActionListener {

	private DemoFrame frame;

	PopupEditListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.popupEditItemActionPerformed(this.frame, e);
	}
}
