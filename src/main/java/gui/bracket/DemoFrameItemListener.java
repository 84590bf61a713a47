package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards every item state change to DemoFrame.grayscaleBoxItemStateChanged, both selections
 * and deselections.
 */
final class DemoFrameItemListener implements ItemListener {

	private DemoFrame frame;

	DemoFrameItemListener(DemoFrame frame) {
		this.frame = frame;
	}

	public final void itemStateChanged(ItemEvent e)  {
		DemoFrame.grayscaleBoxItemStateChanged(this.frame, e);
	}
}
