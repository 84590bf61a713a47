package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's checkUpdateItemActionPerformed.
 */
final
class IBSFrameCheckUpdateRelay
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameCheckUpdateRelay(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.frame.checkUpdateItemActionPerformed(ae);
  }
}
