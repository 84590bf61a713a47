package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to IBSFrame.handle7000.
 */
final
class IBSFrameActionRelay7000
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameActionRelay7000(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    IBSFrame.handle7000(this.frame, ae);
  }
}
