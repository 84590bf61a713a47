package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to DemoFrame.proteinItemActionPerformed for its frame.
 */
final class DemoFrameActionListener
  implements ActionListener
{
  private DemoFrame frame;

  DemoFrameActionListener(DemoFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    DemoFrame.proteinItemActionPerformed(this.frame, event);
  }
}
