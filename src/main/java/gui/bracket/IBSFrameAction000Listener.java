package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to IBSFrame.access$000 for its frame.
 */
final class IBSFrameAction000Listener implements ActionListener {

	private IBSFrame frame;

	IBSFrameAction000Listener(IBSFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)  {
		IBSFrame.access$000(this.frame, e);
	}
}
