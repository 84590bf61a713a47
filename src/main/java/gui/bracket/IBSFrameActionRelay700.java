package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to IBSFrame.handle700.
 */
final
class IBSFrameActionRelay700
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameActionRelay700(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    IBSFrame.handle700(this.frame, ae);
  }
}
