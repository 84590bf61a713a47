/*
 * Sends canvas clicks and presses to DemoFrame's static handlers, passing along the frame given at
 * construction; other mouse events do nothing.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DemoFrameClickListener extends MouseAdapter {

	private DemoFrame frame;

	DemoFrameClickListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void mouseClicked(MouseEvent e)  {
		DemoFrame.canvasMouseClicked(this.frame, e);
	}

	public final void mousePressed(MouseEvent e)  {
		DemoFrame.canvasMousePressed(this.frame, e);
	}
}
