package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to IBSFrame.handle1200.
 */
final
class IBSFrameActionRelay1200
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameActionRelay1200(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    IBSFrame.handle1200(this.frame, ae);
  }
}
