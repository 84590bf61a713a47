package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.domainItemActionPerformed for its frame.
 */
final class DemoFrameDomainItemListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameDomainItemListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.domainItemActionPerformed(this.frame, e);
	}
}
