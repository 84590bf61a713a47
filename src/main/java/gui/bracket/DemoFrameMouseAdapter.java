package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks go to componentListMouseClicked and presses to componentListMousePressed; other
 * mouse events do nothing.
 */
final class DemoFrameMouseAdapter extends MouseAdapter {

	private DemoFrame frame;

	DemoFrameMouseAdapter(DemoFrame frame) {
		this.frame = frame;
	}

	public final void mouseClicked(MouseEvent evt)  {
		DemoFrame.componentListMouseClicked(this.frame, evt);
	}

	public final void mousePressed(MouseEvent evt)  {
		DemoFrame.componentListMousePressed(this.frame, evt);
	}
}
