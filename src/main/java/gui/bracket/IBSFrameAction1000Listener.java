package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to IBSFrame.access$1000 for its frame.
 */
final class IBSFrameAction1000Listener implements ActionListener {

	private IBSFrame frame;

	IBSFrameAction1000Listener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		IBSFrame.access$1000(this.frame, e);
	}
}
