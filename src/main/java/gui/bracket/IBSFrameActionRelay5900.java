package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to IBSFrame.handle5900.
 */
final
class IBSFrameActionRelay5900
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameActionRelay5900(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    IBSFrame.handle5900(this.frame, ae);
  }
}
