package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks go to access$2300 and presses to access$2400; other mouse events do nothing.
 */
final class DemoFrameMouseAdapter extends MouseAdapter {

	private DemoFrame frame;

	DemoFrameMouseAdapter(DemoFrame frame) {
		this.frame = frame;
	}

	public final void mouseClicked(MouseEvent evt)  {
		DemoFrame.access$2300(this.frame, evt);
	}

	public final void mousePressed(MouseEvent evt)  {
		DemoFrame.access$2400(this.frame, evt);
	}
}
