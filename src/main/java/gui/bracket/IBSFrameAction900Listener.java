package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to IBSFrame.access$900 for its frame.
 */
final class IBSFrameAction900Listener implements ActionListener {

	private IBSFrame frame;

	IBSFrameAction900Listener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		IBSFrame.access$900(this.frame, e);
	}
}
