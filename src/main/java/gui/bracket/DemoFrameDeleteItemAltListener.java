/*
 * Keeps the delete-item handling in a static DemoFrame method. Each instance serves one frame: it
 * pairs every action event with the frame it was built with.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to DemoFrame.deleteItemActionPerformed for its frame.
 */
final class DemoFrameDeleteItemAltListener
  implements ActionListener
{
  private DemoFrame frame;

  DemoFrameDeleteItemAltListener(DemoFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
     DemoFrame.deleteItemActionPerformed(this.frame, event);
  }
}
