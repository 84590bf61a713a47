package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DemoFrame.exportItemActionPerformed for its frame.
 */
final class ExportListener implements ActionListener {

	private DemoFrame frame;

	ExportListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		DemoFrame.exportItemActionPerformed(this.frame, e);
	}
}
