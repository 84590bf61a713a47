package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.siteItemActionPerformed for its frame.
 */
final class DemoFrameSiteItemListener implements ActionListener {

	private DemoFrame frame;

	DemoFrameSiteItemListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.siteItemActionPerformed(this.frame, e);
	}
}
