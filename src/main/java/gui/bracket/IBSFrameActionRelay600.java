package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to IBSFrame.handle600.
 */
final
class IBSFrameActionRelay600
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameActionRelay600(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    IBSFrame.handle600(this.frame, ae);
  }
}
