/*
 * Keeps the canvas wheel handling in a static DemoFrame method. Each instance pairs every wheel
 * event with the frame it was built with.
 */
package gui.bracket;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Forwards wheel events to DemoFrame.canvasMouseWheelMoved for its frame.
 */
final class DemoFrameWheelListener
  implements MouseWheelListener
{
  private DemoFrame frame;

  DemoFrameWheelListener(DemoFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public final void mouseWheelMoved(MouseWheelEvent event)
  {
    DemoFrame.canvasMouseWheelMoved(this.frame, event);
  }
}
