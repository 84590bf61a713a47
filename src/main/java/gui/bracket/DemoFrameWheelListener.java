package gui.bracket;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Forwards wheel events to DemoFrame.access$1700 for its frame.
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
    DemoFrame.access$1700(this.frame, event);
  }
}
